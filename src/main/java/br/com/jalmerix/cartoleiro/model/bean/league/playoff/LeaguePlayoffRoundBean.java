/*
 * Groups one playoff round for the playoff screen: this object is the ROUND_TITLE row, and its key
 * list holds the ROUND_KEY rows under it. No field carries a Gson annotation; its values are set
 * through the setters.
 */
package br.com.jalmerix.cartoleiro.model.bean.league.playoff;

import java.util.ArrayList;
import java.util.List;

/**
 * A playoff round: its number, its phase and its keys. Built from "chaves_mata_mata".
 */
public class LeaguePlayoffRoundBean implements LeaguePlayoffItem {

    private int mRoundNumber;

    private LeaguePlayoffRoundKeyBean.RoundKeyType mRoundKeyType;

    /**
     * Raw phase text, kept alongside the parsed type.
     */
    private String mRoundKeyTypeString;

    /**
     * Starts empty, so getLeaguePlayoffRoundKeysList returns an empty list before any keys are
     * set.
     */
    private List<LeaguePlayoffRoundKeyBean> mLeaguePlayoffRoundKeysList = new ArrayList<>();

    public int getRoundNumber() {
        return mRoundNumber;
    }

    public void setRoundNumber(int roundNumber) {
        mRoundNumber = roundNumber;
    }

    public LeaguePlayoffRoundKeyBean.RoundKeyType getRoundKeyType() {
        return mRoundKeyType;
    }

    public void setRoundKeyType(LeaguePlayoffRoundKeyBean.RoundKeyType roundKeyType) {
        mRoundKeyType = roundKeyType;
    }

    public String getRoundKeyTypeString() {
        return mRoundKeyTypeString;
    }

    public void setRoundKeyTypeString(String roundKeyTypeString) {
        mRoundKeyTypeString = roundKeyTypeString;
    }

    public List<LeaguePlayoffRoundKeyBean> getLeaguePlayoffRoundKeysList() {
        return mLeaguePlayoffRoundKeysList;
    }

    public void setLeaguePlayoffRoundKeysList(List<LeaguePlayoffRoundKeyBean> leaguePlayoffRoundKeysList) {
        mLeaguePlayoffRoundKeysList = leaguePlayoffRoundKeysList;
    }

    @Override
    public LeaguePlayoffItemType getLeaguePlayoffItemType() {
        // Marks the round itself as a title row; its keys report ROUND_KEY.
        return LeaguePlayoffItemType.ROUND_TITLE;
    }
}
