/*
 * Marks the clubs section of the market filters list and holds the clubs to offer in it.
 */
package br.com.jalmerix.cartoleiro.model.bean.schedule.filters;

import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Club filter section, with the clubs offered as checkboxes.
 */
public class ScheduleFiltersTeamsBean implements ScheduleFiltersItem {

    /**
     * Starts empty, so the section can be shown with no clubs before setTeamsList is called; the
     * setter stores the given list itself, including null.
     */
    private List<TeamBaseBean> mTeamsList = new ArrayList<>();

    @Override
    public ScheduleFiltersItemType getScheduleFiltersItemType() {
        return ScheduleFiltersItemType.TEAMS;
    }

    public List<TeamBaseBean> getTeamsList() {
        return mTeamsList;
    }

    public void setTeamsList(List<TeamBaseBean> teamsList) {
        mTeamsList = teamsList;
    }
}
