package br.com.jalmerix.cartoleiro.view.team.viewholder;

import android.view.View;

import br.com.jalmerix.cartoleiro.model.bean.team.TeamBenchHeaderBean;

/**
 * Title card above the bench players of a team list. The title is fixed in the layout and the
 * bean carries no data, so binding changes nothing.
 */
public class TeamBenchHeaderViewHolder extends AbstractTeamViewHolder<TeamBenchHeaderBean> {

    public TeamBenchHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(TeamBenchHeaderBean teamBenchHeaderBean, boolean share) {
        // Intentionally left blank
    }
}
