package br.com.jalmerix.cartoleiro.model.bean.team.group;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Team saved in group four (table id of its TeamGroupBean). Columns come from
 * {@link SavedTeamBean}.
 */
@DatabaseTable(tableName = "saved_team_group_four")
public class SavedTeamGroupFourBean extends SavedTeamBean {

    public SavedTeamGroupFourBean() {
        // Required by ORMLite.
    }
}
