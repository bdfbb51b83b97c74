package br.com.jalmerix.cartoleiro.model.persistence.dao.team.group;

import android.util.Log;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.team.group.TeamGroupBean;
import br.com.jalmerix.cartoleiro.model.persistence.dao.AbstractDAO;
import br.com.jalmerix.cartoleiro.model.persistence.db.DatabaseHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the ten team groups (the tabs of the teams screen). The groups are seeded by
 * DatabaseHelper and are only read and renamed here, never added or removed. Every method catches
 * any exception, logs it and returns normally, so callers never see a database failure.
 */
public class TeamGroupsDAO extends AbstractDAO {

    private static final String LOG_TAG = TeamGroupsDAO.class.getSimpleName();

    public TeamGroupsDAO() {
        super(new DatabaseHelper(CartoleiroApplication.getInstance()));
    }

    /**
     * Returns the groups ordered by id, so the tabs keep their places. The list is never null; on
     * failure it is empty.
     */
    public List<TeamGroupBean> getTeamGroupsList() {
        List<TeamGroupBean> list = new ArrayList<TeamGroupBean>();

        final Dao dao = getDao(TeamGroupBean.class);
        try {
            final QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy(TeamGroupBean.ID_COLUMN, true);
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter a lista de grupos no banco de dados.", e);
        }

        return list;
    }

    /**
     * Writes every column of the stored group with the same id (name and no-captain flag).
     */
    public void updateTeamGroup(TeamGroupBean teamGroupBean) {
        final Dao dao = getDao(TeamGroupBean.class);
        try {
            dao.update(teamGroupBean);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível atualizar o grupo no banco de dados.", e);
        }
    }

}
