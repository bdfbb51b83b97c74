package br.com.jalmerix.cartoleiro.model.bean.team;

import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;

/**
 * Player of a team (starter or bench). Enter/exit mark the players of a substitution; player
 * teams is how many teams of the list have this player.
 */
public class TeamPlayerBean extends PlayerBean implements TeamItem {

    private static final long serialVersionUID = 1L;

    private boolean mEnter;

    private boolean mExit;

    private int mPlayerTeams;

    public TeamPlayerBean() {
        // Required by Gson.
    }

    public boolean getEnter() {
        return mEnter;
    }

    public void setEnter(boolean enter) {
        mEnter = enter;
    }

    public boolean getExit() {
        return mExit;
    }

    public void setExit(boolean exit) {
        mExit = exit;
    }

    public int getPlayerTeams() {
        return mPlayerTeams;
    }

    public void setPlayerTeams(int playerTeams) {
        mPlayerTeams = playerTeams;
    }

    @Override
    public TeamItemType getTeamItemType() {
        return TeamItemType.PLAYER;
    }
}
