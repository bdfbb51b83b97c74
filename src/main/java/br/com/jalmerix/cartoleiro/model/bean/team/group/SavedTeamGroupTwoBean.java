package br.com.jalmerix.cartoleiro.model.bean.team.group;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Team saved in group two (table id of its TeamGroupBean). Columns come from
 * {@link SavedTeamBean}.
 */
@DatabaseTable(tableName = "saved_team_group_two")
public class SavedTeamGroupTwoBean extends SavedTeamBean {

    public SavedTeamGroupTwoBean() {
        // Required by ORMLite.
    }
}
