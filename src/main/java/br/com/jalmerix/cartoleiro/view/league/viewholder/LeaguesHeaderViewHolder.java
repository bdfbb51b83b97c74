package br.com.jalmerix.cartoleiro.view.league.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesHeaderBean;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Section title of the leagues list (leagues_header_card). It has no listener.
 */
public class LeaguesHeaderViewHolder extends AbstractLeaguesViewHolder<LeaguesHeaderBean> {

    //<editor-fold desc="Bindings">
    @BindView(R.id.leagues_header_card_container)
    LinearLayout mContainer;
    @BindView(R.id.leagues_header_card_title)
    TextView mTitle;
    //</editor-fold>

    public LeaguesHeaderViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * The bean carries the string resource of the section title.
     */
    @Override
    public void bindData(LeaguesHeaderBean header) {
        mTitle.setText(header.getMessageId());
    }

    /**
     * The container is the row's root, so its parent is the RecyclerView.
     */
    public void setContainerDefaultMarginTop() {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
        layoutParams.topMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_small_margin);
        mContainer.setLayoutParams(layoutParams);
    }

    public void setContainerLargeMarginTop() {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mContainer.getLayoutParams();
        layoutParams.topMargin = mContainer.getResources()
                .getDimensionPixelSize(R.dimen.card_view_margin);
        mContainer.setLayoutParams(layoutParams);
    }
}
