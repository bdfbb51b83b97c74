package br.com.jalmerix.cartoleiro.view.standings.viewholder;

import android.view.View;

import br.com.jalmerix.cartoleiro.model.bean.standings.StandingsItemBean;

/**
 * A club row of the standings (standings_card). StandingsItemBean carries no data and no
 * standings source exists in the app, so there is nothing to bind yet; the listener is kept for
 * the adapter's contract and asks nothing.
 */
public class StandingsViewHolder extends AbstractStandingsViewHolder<StandingsItemBean> {

    private StandingsViewHolderListener mListener;

    public interface StandingsViewHolderListener {
    }

    public StandingsViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(StandingsItemBean item) {
        // Nothing to show: the bean has no members.
    }

    public void setListener(StandingsViewHolderListener listener) {
        mListener = listener;
    }
}
