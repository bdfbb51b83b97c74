package br.com.jalmerix.cartoleiro.model.bean.team.group;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Team saved in group six (table id of its TeamGroupBean). Columns come from
 * {@link SavedTeamBean}.
 */
@DatabaseTable(tableName = "saved_team_group_six")
public class SavedTeamGroupSixBean extends SavedTeamBean {

    public SavedTeamGroupSixBean() {
        // Required by ORMLite.
    }
}
