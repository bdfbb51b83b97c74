package br.com.jalmerix.cartoleiro.view.standings.viewholder;

import android.view.View;

import br.com.jalmerix.cartoleiro.model.bean.standings.StandingsFooterBean;

/**
 * Footer row of the standings (standings_footer_card). It is static: StandingsFooterBean carries
 * no data.
 */
public class StandingsFooterViewHolder extends AbstractStandingsViewHolder<StandingsFooterBean> {

    public StandingsFooterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(StandingsFooterBean footer) {
        // Nothing to show: the bean has no members.
    }
}
