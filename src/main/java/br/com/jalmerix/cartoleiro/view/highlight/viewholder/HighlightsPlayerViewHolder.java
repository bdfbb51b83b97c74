/*
 * Fills one card of the highlights list from a HighlightBean. The nickname comes from the nested
 * player, and the position and pick count come from the highlight. The club is resolved from the
 * player's club id, falling back in turn to the highlight's club id, the highlight's club name and
 * a generic shield. The view fields are filled in the constructor, so bindData and the margin
 * setters may run any time after it.
 */
package br.com.jalmerix.cartoleiro.view.highlight.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.highlight.HighlightBean;
import br.com.jalmerix.cartoleiro.model.bean.highlight.HighlightPlayerBean;
import br.com.jalmerix.cartoleiro.util.UtilsTeamsData;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * One highlighted player card (highlights_player_card): nickname, position, club and how many
 * teams picked the player. The listener asks nothing; setListener only serves the adapter's
 * contract.
 */
public class HighlightsPlayerViewHolder extends RecyclerView.ViewHolder {

    //<editor-fold desc="Bindings">
    @BindView(R.id.highlights_player_card_container)
    CardView mContainer;

    @BindView(R.id.highlights_player_card_nickname)
    TextView mNickname;

    @BindView(R.id.highlights_player_card_position)
    TextView mPosition;

    @BindView(R.id.highlights_player_card_club_shield)
    ImageView mClubShield;

    @BindView(R.id.highlights_player_card_club_name)
    TextView mClubName;

    @BindView(R.id.highlights_player_card_picks)
    TextView mPicks;
    //</editor-fold>

    public interface HighlightsPlayerViewHolderListener {
    }

    public HighlightsPlayerViewHolder(View itemView) {
        super(itemView);

        // ButterKnife.bind builds the generated binding for this holder. The returned Unbinder is
        // not kept, so the fields stay bound for the holder's whole life.
        ButterKnife.bind(this, itemView);
    }

    public void bindData(HighlightBean highlight) {
        // The player may be null. Then the nickname shows empty and the club id comes from the
        // highlight alone.
        HighlightPlayerBean player = highlight.getPlayer();

        mNickname.setText(player != null ? player.getNickname() : "");
        // The position text is shown as the highlight gives it, with no mapping through the
        // position utilities.
        mPosition.setText(highlight.getPosition());

        // The club comes from the player; the highlight's own club id is the fallback.
        int clubId = (player != null && player.getClubId() > 0) ? player.getClubId() : highlight.getClubId();

        // A null or empty name from the team table falls back to the club name carried by the
        // highlight.
        String clubName = UtilsTeamsData.getName(clubId);
        if (clubName == null || clubName.isEmpty()) {
            clubName = highlight.getClubName();
        }
        mClubName.setText(clubName);

        // An id with no shield resource (0 or less) shows the generic shield drawable.
        int shieldResId = UtilsTeamsData.getShieldResourceId(clubId);
        if (shieldResId <= 0) {
            shieldResId = R.drawable.ic_team_shield;
        }
        mClubShield.setImageResource(shieldResId);

        int picks = highlight.getPicks();
        // picks is passed twice: once to choose the plural form and once as the format argument.
        // That way 1 and 25 get their own grammatical forms, each with the number filled in.
        mPicks.setText(mPicks.getResources().getQuantityString(R.plurals.highlights_player_card_picks, picks, picks));
    }

    /**
     * The four margin setters assume the card's parent is a LinearLayout (the row's root).
     */
    public void setContainerDefaultMarginBottom() {
        // The small dimension is the default gap. setLayoutParams is called after the margin
        // changes so that the card is laid out again with it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.bottomMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_small_margin);
        mContainer.setLayoutParams(layoutParams);
    }

    public void setContainerDefaultMarginTop() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.topMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_small_margin);
        mContainer.setLayoutParams(layoutParams);
    }

    /**
     * Same as the default setter but with the larger card_view_margin.
     */
    public void setContainerLargeMarginBottom() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.bottomMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_margin);
        mContainer.setLayoutParams(layoutParams);
    }

    public void setContainerLargeMarginTop() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        layoutParams.topMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_margin);
        mContainer.setLayoutParams(layoutParams);
    }

    /**
     * The body is empty: the listener is accepted and dropped, since the interface declares no
     * callbacks.
     */
    public void setListener(HighlightsPlayerViewHolderListener listener) {
    }
}
