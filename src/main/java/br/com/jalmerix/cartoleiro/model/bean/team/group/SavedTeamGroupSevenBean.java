package br.com.jalmerix.cartoleiro.model.bean.team.group;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Team saved in group seven (table id of its TeamGroupBean). Columns come from
 * {@link SavedTeamBean}.
 */
@DatabaseTable(tableName = "saved_team_group_seven")
public class SavedTeamGroupSevenBean extends SavedTeamBean {

    public SavedTeamGroupSevenBean() {
        // Required by ORMLite.
    }
}
