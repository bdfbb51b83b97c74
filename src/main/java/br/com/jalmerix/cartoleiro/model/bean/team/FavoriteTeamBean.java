package br.com.jalmerix.cartoleiro.model.bean.team;

import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the favourite-team table. The columns are the fields inherited from
 * {@link TeamBaseBean} (id, name, user_name, shield_url, user_photo_url, scheme_id).
 */
@DatabaseTable(tableName = "favorite_team")
public class FavoriteTeamBean extends TeamBaseBean {

    public FavoriteTeamBean() {
        // Required by ORMLite.
    }
}
