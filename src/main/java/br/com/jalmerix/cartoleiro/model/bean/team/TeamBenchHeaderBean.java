package br.com.jalmerix.cartoleiro.model.bean.team;

/**
 * Header row above the bench players of a team.
 */
public class TeamBenchHeaderBean implements TeamItem {

    @Override
    public TeamItemType getTeamItemType() {
        return TeamItemType.BENCH_HEADER;
    }
}
