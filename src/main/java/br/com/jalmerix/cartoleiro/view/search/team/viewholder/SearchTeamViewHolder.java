/*
 * Shows one team search result in a recycled card, with its shield, team name and user name. Taps
 * go by adapter position to a listener that also decides whether the team counts as added.
 * bindData sets click handling and the added mark before the content. Every use of the listener
 * checks for null, so without setListener each card shows as not added and taps are ignored. The
 * margin setters switch only the top or only the bottom margin between the small and the regular
 * card size.
 */
package br.com.jalmerix.cartoleiro.view.search.team.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

/**
 * One team found by the team search (search_team_card). A team already added shows the "added"
 * mark and takes no tap; any other hands its adapter position to the listener, which adds it.
 */
public class SearchTeamViewHolder extends RecyclerView.ViewHolder {

    private SearchTeamViewHolderListener mListener;

    //<editor-fold desc="Bindings">
    @BindView(R.id.search_team_card_container)
    CardView mContainer;
    @BindView(R.id.search_team_card_shield)
    ImageView mShield;
    @BindView(R.id.search_team_card_name)
    TextView mName;
    @BindView(R.id.search_team_card_user_name)
    TextView mUserName;
    @BindView(R.id.search_team_card_added)
    TextView mAdded;
    //</editor-fold>

    //<editor-fold desc="Listener">
    public interface SearchTeamViewHolderListener {
        void onCardClicked(int position);
        boolean isAdded(int position);
    }
    //</editor-fold>

    public SearchTeamViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * The position may be NO_POSITION while the adapter is updating; it is handed to the listener
     * as is.
     */
    private boolean isAdded() {
        return mListener != null ? mListener.isAdded(getAdapterPosition()) : false;
    }

    private void notifyCardClicked() {
        if (mListener != null)
            mListener.onCardClicked(getAdapterPosition());
    }

    private void setShield(String shieldUrl) {
        // A null url still goes through Picasso, so the default shield replaces a recycled one.
        if (shieldUrl == null)
            shieldUrl = "http://localhost";

        // Placeholder and error each get their own shield drawable, built from the vector resource
        // on every bind. Larger images are scaled down to fit 1024 by 1024, and smaller ones keep
        // their size.
        Picasso.with(mShield.getContext())
                .load(Uri.parse(shieldUrl))
                .resize(1024, 1024)
                .onlyScaleDown()
                .placeholder(VectorDrawableCompat.create(mShield.getResources(),
                        R.drawable.ic_team_shield, null))
                .error(VectorDrawableCompat.create(mShield.getResources(),
                        R.drawable.ic_team_shield, null))
                .into(mShield);
    }

    public void bindData(TeamBaseBean team) {
        // Recycled holders need both branches: setOnClickListener makes the card clickable again
        // after an earlier added bind turned clickability off.
        if (isAdded()) {
            itemView.setOnClickListener(null);
            itemView.setClickable(false);

            mAdded.setVisibility(View.VISIBLE);
        } else {
            itemView.setOnClickListener(new CardClickListener());

            mAdded.setVisibility(View.GONE);
        }

        setShield(team.getShieldUrl());
        mName.setText(team.getName());
        // The texts are set as given, with no trimming or hiding; a null value shows as an empty
        // line.
        mUserName.setText(team.getUserName());
    }

    /**
     * The four margin setters assume the card's parent is a LinearLayout (the row's root).
     */
    public void setContainerDefaultMarginBottom() {
        // The edited params take effect only once passed back through setLayoutParams; the cast
        // throws if the parent's params are not LinearLayout ones.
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
     * The regular card_view_margin replaces the small one on this side only.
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

    public void setListener(SearchTeamViewHolderListener listener) {
        mListener = listener;
    }

    /**
     * The position is read at tap time, so a card that moved after binding reports its current
     * row.
     */
    private final class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            notifyCardClicked();
        }
    }
}
