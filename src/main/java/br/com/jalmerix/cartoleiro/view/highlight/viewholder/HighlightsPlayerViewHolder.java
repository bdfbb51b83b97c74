package br.com.jalmerix.cartoleiro.view.highlight.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.highlight.HighlightBean;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * One highlighted player card (highlights_player_card). HighlightBean carries no data and no
 * highlights source exists in the app, so only the card's margins are set; the listener is kept
 * for the adapter's contract and asks nothing.
 */
public class HighlightsPlayerViewHolder extends RecyclerView.ViewHolder {

    private HighlightsPlayerViewHolderListener mListener;

    //<editor-fold desc="Bindings">
    @BindView(R.id.highlights_player_card_container)
    CardView mContainer;
    //</editor-fold>

    public interface HighlightsPlayerViewHolderListener {
    }

    public HighlightsPlayerViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bindData(HighlightBean highlight) {
        // Nothing to show: the bean has no members.
    }

    /**
     * The four margin setters assume the card's parent is a LinearLayout (the row's root).
     */
    public void setContainerDefaultMarginBottom() {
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

    public void setListener(HighlightsPlayerViewHolderListener listener) {
        mListener = listener;
    }
}
