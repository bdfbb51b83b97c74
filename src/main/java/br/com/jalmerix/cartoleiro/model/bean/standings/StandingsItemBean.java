package br.com.jalmerix.cartoleiro.model.bean.standings;

import java.util.ArrayList;
import java.util.List;

/**
 * A club row of the standings: its position, the club and its recent results ("v", "e", "d").
 */
public class StandingsItemBean implements StandingsItem {

    /** Position in the table; 0 when none is known. */
    private int mPosition;
    private int mClubId;
    private String mName;
    private List<String> mResultsList = new ArrayList<>();

    @Override
    public StandingsItemType getStandingsItemType() {
        return StandingsItemType.ITEM;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getClubId() {
        return mClubId;
    }

    public void setClubId(int clubId) {
        mClubId = clubId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public List<String> getResultsList() {
        return mResultsList;
    }

    public void setResultsList(List<String> resultsList) {
        mResultsList = resultsList != null ? resultsList : new ArrayList<String>();
    }
}
