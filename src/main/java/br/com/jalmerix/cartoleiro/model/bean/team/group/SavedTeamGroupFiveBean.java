package br.com.jalmerix.cartoleiro.model.bean.team.group;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Team saved in group five (table id of its TeamGroupBean). Columns come from
 * {@link SavedTeamBean}.
 */
@DatabaseTable(tableName = "saved_team_group_five")
public class SavedTeamGroupFiveBean extends SavedTeamBean {

    public SavedTeamGroupFiveBean() {
        // Required by ORMLite.
    }
}
