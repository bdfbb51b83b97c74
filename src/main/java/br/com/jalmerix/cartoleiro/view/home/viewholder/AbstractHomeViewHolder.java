package br.com.jalmerix.cartoleiro.view.home.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;

/**
 * Base of every card of the home list (HomeAdapter and ShareHomeAdapter).
 */
public abstract class AbstractHomeViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * The card the margin setters change, or null for a card that sets its margins itself.
     */
    private final View mContainer;

    public AbstractHomeViewHolder(@NonNull View itemView) {
        this(itemView, null);
    }

    public AbstractHomeViewHolder(@NonNull View itemView, View container) {
        super(itemView);

        mContainer = container;
    }

    /**
     * Shows the item. share is true when the card is drawn off-screen for the share image.
     */
    public abstract void bindData(T data, boolean share);

    // Margins --------------------------------------------------------------------------------------

    /**
     * The margin setters cast to LinearLayout.LayoutParams, so the card's parent must be a
     * LinearLayout.
     */
    private void setContainerMarginTop(int dimension) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        params.topMargin = mContainer.getResources().getDimensionPixelSize(dimension);
        mContainer.setLayoutParams(params);
    }

    private void setContainerMarginBottom(int dimension) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        params.bottomMargin = mContainer.getResources().getDimensionPixelSize(dimension);
        mContainer.setLayoutParams(params);
    }

    public void setContainerDefaultMarginBottom() {
        setContainerMarginBottom(R.dimen.card_view_small_margin);
    }

    public void setContainerDefaultMarginTop() {
        setContainerMarginTop(R.dimen.card_view_small_margin);
    }

    public void setContainerLargeMarginBottom() {
        setContainerMarginBottom(R.dimen.card_view_margin);
    }

    public void setContainerLargeMarginTop() {
        setContainerMarginTop(R.dimen.card_view_margin);
    }

    /**
     * Used by the share image for its first card.
     */
    public void setContainerVeryLargeMarginTop() {
        setContainerMarginTop(R.dimen.card_view_very_large_margin);
    }
}
