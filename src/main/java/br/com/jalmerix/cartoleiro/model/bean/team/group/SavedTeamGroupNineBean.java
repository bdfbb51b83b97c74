package br.com.jalmerix.cartoleiro.model.bean.team.group;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Team saved in group nine (table id of its TeamGroupBean). Columns come from
 * {@link SavedTeamBean}.
 */
@DatabaseTable(tableName = "saved_team_group_nine")
public class SavedTeamGroupNineBean extends SavedTeamBean {

    public SavedTeamGroupNineBean() {
        // Required by ORMLite.
    }
}
