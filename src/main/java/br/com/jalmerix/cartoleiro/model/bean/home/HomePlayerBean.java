package br.com.jalmerix.cartoleiro.model.bean.home;

import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;

/**
 * Player of the favourite team (element of the "atletas" and "reservas" lists of the team
 * response). Adds the substitution marks to the player fields.
 */
public class HomePlayerBean extends PlayerBean implements HomeItem {

    /**
     * True when the player came in as a substitute. Set from the substitutions list, not read
     * from the team response.
     */
    private boolean mEnter;
    /**
     * True when the player was replaced by a substitute.
     */
    private boolean mExit;

    @Override
    public HomeItemType getHomeItemType() {
        return HomeItemType.PLAYER;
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
}
