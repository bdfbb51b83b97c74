package br.com.jalmerix.cartoleiro.view.home.viewholder;

import android.view.View;

import br.com.jalmerix.cartoleiro.model.bean.home.HomeBenchHeaderBean;

/**
 * Title card above the bench players of the home list. The title is fixed in the layout and the
 * bean carries no data, so binding changes nothing.
 */
public class HomeBenchHeaderViewHolder extends AbstractHomeViewHolder<HomeBenchHeaderBean> {

    public HomeBenchHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(HomeBenchHeaderBean homeBenchHeaderBean, boolean share) {
        // Intentionally left blank
    }
}
