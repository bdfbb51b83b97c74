package br.com.jalmerix.cartoleiro.model.bean.team.group;

import com.j256.ormlite.field.DatabaseField;

/**
 * Columns shared by the ten saved-team group tables. Each group has its own subclass mapped to
 * its own table; the id is the team id.
 */
public class SavedTeamBean {

    public static final String ID_COLUMN = "id";

    @DatabaseField(columnName = ID_COLUMN, id = true)
    private int mId;

    @DatabaseField(columnName = "name")
    private String mName;

    public SavedTeamBean() {
        // Required by ORMLite.
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
