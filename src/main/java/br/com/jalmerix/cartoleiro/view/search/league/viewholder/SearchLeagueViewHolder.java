/*
 * Shows one league search result in a recycled card and sends taps back by adapter position. The
 * listener given to setListener answers both questions the holder cannot answer itself: whether
 * the row's league is already added, and what a tap does. It must be set before bindData for the
 * added mark to be right. Every use of the listener checks for null, so without one each card
 * shows as not added and taps do nothing. bindData sets click handling and the added mark first,
 * then fills image, name and description.
 */
package br.com.jalmerix.cartoleiro.view.search.league.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

/**
 * One league found by the league search (search_league_card). A league the user already follows
 * shows the "added" mark and takes no tap; any other hands its adapter position to the listener,
 * which offers to add it.
 */
public class SearchLeagueViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null until setListener is called; it is read on each bind and each tap rather than captured,
     * so replacing it takes effect on the next bind.
     */
    private SearchLeagueViewHolderListener mListener;

    //<editor-fold desc="Bindings">
    @BindView(R.id.search_league_card_container)
    CardView mContainer;
    @BindView(R.id.search_league_card_image)
    ImageView mImage;
    @BindView(R.id.search_league_card_name)
    TextView mName;
    @BindView(R.id.search_league_card_description)
    TextView mDescription;
    @BindView(R.id.search_league_card_added)
    TextView mAdded;
    //</editor-fold>

    //<editor-fold desc="Listener">
    public interface SearchLeagueViewHolderListener {
        void onCardClicked(int position);
        boolean isAdded(int position);
    }
    //</editor-fold>

    public SearchLeagueViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * Reads the holder's current adapter position, which RecyclerView reports as NO_POSITION while
     * an update is pending; that value is passed to the listener unchanged.
     */
    private boolean isAdded() {
        return mListener != null ? mListener.isAdded(getAdapterPosition()) : false;
    }

    private void notifyCardClicked() {
        if (mListener != null)
            mListener.onCardClicked(getAdapterPosition());
    }

    private void setImage(String imageUrl) {
        // A null url still goes through Picasso, so a recycled card drops the previous image and
        // shows the placeholder.
        if (imageUrl == null)
            imageUrl = "http://localhost";

        // Images are decoded to fit within 1024 by 1024 pixels, and onlyScaleDown leaves smaller
        // images at their own size; the league icon shows while loading and on any load failure.
        Picasso.with(mImage.getContext())
                .load(Uri.parse(imageUrl))
                .resize(1024, 1024)
                .onlyScaleDown()
                .placeholder(R.drawable.ic_league)
                .error(R.drawable.ic_league)
                .into(mImage);
    }

    /**
     * An empty description hides the line.
     */
    private void setDescription(String description) {
        // A blank text such as "   " counts as empty; otherwise the trimmed text is shown, so
        // leading and trailing spaces never reach the view.
        if (description != null && !description.trim().isEmpty()) {
            mDescription.setText(description.trim());
            mDescription.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the card's height shrinks instead of leaving a blank
            // line.
            mDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches set the click state because holders are recycled. setOnClickListener also
     * makes the view clickable again, which undoes setClickable(false) from an earlier bind of an
     * added league.
     */
    public void bindData(LeagueBaseBean league) {
        if (isAdded()) {
            itemView.setOnClickListener(null);
            itemView.setClickable(false);

            mAdded.setVisibility(View.VISIBLE);
        } else {
            itemView.setOnClickListener(new CardClickListener());

            mAdded.setVisibility(View.GONE);
        }

        setImage(league.getImageUrl());
        mName.setText(league.getName());
        setDescription(league.getDescription());
    }

    /**
     * The four margin setters assume the card's parent is a LinearLayout (the row's root).
     */
    public void setContainerDefaultMarginBottom() {
        // Changing the params object alone does not move the card; passing it back through
        // setLayoutParams requests the new layout. The cast throws ClassCastException if the
        // parent gives other params.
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
     * Uses card_view_margin instead of card_view_small_margin; the opposite margin is left as it
     * was, so top and bottom are set separately.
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

    public void setListener(SearchLeagueViewHolderListener listener) {
        mListener = listener;
    }

    /**
     * A new instance is made on each bind; the position is read when the tap happens, not when the
     * card was bound, so a row that moved still reports its current place.
     */
    private final class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            notifyCardClicked();
        }
    }
}
