package br.com.jalmerix.cartoleiro.model.bean.team.group;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Team saved in group three (table id of its TeamGroupBean). Columns come from
 * {@link SavedTeamBean}.
 */
@DatabaseTable(tableName = "saved_team_group_three")
public class SavedTeamGroupThreeBean extends SavedTeamBean {

    public SavedTeamGroupThreeBean() {
        // Required by ORMLite.
    }
}
