package br.com.jalmerix.cartoleiro.model.bean.team.group;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Team saved in group one (table id of its TeamGroupBean). Columns come from
 * {@link SavedTeamBean}.
 */
@DatabaseTable(tableName = "saved_team_group_one")
public class SavedTeamGroupOneBean extends SavedTeamBean {

    public SavedTeamGroupOneBean() {
        // Required by ORMLite.
    }
}
