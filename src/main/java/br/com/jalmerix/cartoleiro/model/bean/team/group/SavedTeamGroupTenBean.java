package br.com.jalmerix.cartoleiro.model.bean.team.group;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Team saved in group ten (table id of its TeamGroupBean). Columns come from
 * {@link SavedTeamBean}.
 */
@DatabaseTable(tableName = "saved_team_group_ten")
public class SavedTeamGroupTenBean extends SavedTeamBean {

    public SavedTeamGroupTenBean() {
        // Required by ORMLite.
    }
}
