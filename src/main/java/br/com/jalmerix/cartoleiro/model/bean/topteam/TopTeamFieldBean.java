/*
 * Holds the values for drawing a lineup on a field (a height, a scheme id and the players) as
 * plain mutable state with no checks between them.
 */
package br.com.jalmerix.cartoleiro.model.bean.topteam;

import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Field drawing of the round's best lineup.
 */
public class TopTeamFieldBean {

    private int mFieldHeight;
    private int mSchemeId;
    /**
     * Starts empty, so it is never null until setPlayersList stores a null; the setter keeps the
     * given list itself.
     */
    private List<PlayerBean> mPlayersList = new ArrayList<>();

    public int getFieldHeight() {
        return mFieldHeight;
    }

    public void setFieldHeight(int fieldHeight) {
        mFieldHeight = fieldHeight;
    }

    public int getSchemeId() {
        return mSchemeId;
    }

    public void setSchemeId(int schemeId) {
        mSchemeId = schemeId;
    }

    /**
     * Returns the stored list itself, so a caller's changes change this bean.
     */
    public List<PlayerBean> getPlayersList() {
        return mPlayersList;
    }

    public void setPlayersList(List<PlayerBean> playersList) {
        mPlayersList = playersList;
    }
}
