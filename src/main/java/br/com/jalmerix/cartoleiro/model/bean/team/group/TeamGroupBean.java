package br.com.jalmerix.cartoleiro.model.bean.team.group;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the team-groups table. The table id (1 to 10) selects which SavedTeamGroup*Bean table
 * holds the teams of the group. No screen creates groups, so the rows are seeded with the
 * database.
 */
@DatabaseTable(tableName = "team_group")
public class TeamGroupBean {

    public static final String ID_COLUMN = "id";
    public static final String TABLE_ID_COLUMN = "table_id";

    @DatabaseField(columnName = ID_COLUMN, id = true)
    private int mId;

    @DatabaseField(columnName = TABLE_ID_COLUMN)
    private int mTableId;

    @DatabaseField(columnName = "name")
    private String mName;

    @DatabaseField(columnName = "no_captain")
    private boolean mNoCaptain;

    public TeamGroupBean() {
        // Required by ORMLite.
    }

    /**
     * Used when seeding the groups.
     */
    public TeamGroupBean(int id, int tableId, String name) {
        mId = id;
        mTableId = tableId;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public int getTableId() {
        return mTableId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean withoutCaptain() {
        return mNoCaptain;
    }

    public void setNoCaptain(boolean noCaptain) {
        mNoCaptain = noCaptain;
    }
}
