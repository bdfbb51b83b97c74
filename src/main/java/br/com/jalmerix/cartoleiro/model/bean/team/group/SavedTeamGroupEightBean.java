package br.com.jalmerix.cartoleiro.model.bean.team.group;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Team saved in group eight (table id of its TeamGroupBean). Columns come from
 * {@link SavedTeamBean}.
 */
@DatabaseTable(tableName = "saved_team_group_eight")
public class SavedTeamGroupEightBean extends SavedTeamBean {

    public SavedTeamGroupEightBean() {
        // Required by ORMLite.
    }
}
