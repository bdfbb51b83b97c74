package br.com.jalmerix.cartoleiro.model.persistence.dao.team;

import android.util.Log;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.team.FavoriteTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.persistence.dao.AbstractDAO;
import br.com.jalmerix.cartoleiro.model.persistence.db.DatabaseHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the favourite teams, one row per team keyed by the team id (each logged user
 * has one, found through UserBean.getTeamId()). Every method catches any exception, logs it and
 * returns normally, so callers never see a database failure.
 */
public class FavoriteTeamDAO extends AbstractDAO {

    private static final String LOG_TAG = FavoriteTeamDAO.class.getSimpleName();

    public FavoriteTeamDAO() {
        super(new DatabaseHelper(CartoleiroApplication.getInstance()));
    }

    /**
     * Removes every favourite team but keeps the table. If it fails, the rows stay, and only the
     * log shows it.
     */
    public void clearFavoriteTeams() {
        final ConnectionSource connectionSource = getHelper().getConnectionSource();
        try {
            TableUtils.clearTable(connectionSource, FavoriteTeamBean.class);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível limpar os times favoritos no banco de dados.", e);
        }
    }

    /**
     * Deletes the favourite team with this team id. An id with no row changes nothing and does
     * not count as an error.
     */
    public void deleteFavoriteTeam(int id) {
        final Dao dao = getDao(FavoriteTeamBean.class);
        try {
            dao.deleteById(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível excluir o time favorito pelo id: " + id, e);
        }
    }

    /**
     * Returns the favourite team with this team id, or null when there is none or the lookup
     * fails.
     */
    public TeamBaseBean getFavoriteTeam(int id) {
        TeamBaseBean teamBean = null;

        final Dao dao = getDao(FavoriteTeamBean.class);
        try {
            teamBean = (TeamBaseBean) dao.queryForId(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter o time favorito pelo id: " + id, e);
        }

        return teamBean;
    }

    /**
     * Returns every favourite team, in the order the database gives. The list is never null; on
     * failure it is empty.
     */
    public List<FavoriteTeamBean> getFavoriteTeamsList() {
        List<FavoriteTeamBean> list = new ArrayList<FavoriteTeamBean>();

        final Dao dao = getDao(FavoriteTeamBean.class);
        try {
            final QueryBuilder queryBuilder = dao.queryBuilder();
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter a lista de times favoritos no banco de dados.", e);
        }

        return list;
    }

    /**
     * Insert-or-update by team id, in two statements (lookup, then create or update).
     */
    public void insertOrUpdateFavoriteTeam(FavoriteTeamBean teamBean) {
        final Dao dao = getDao(FavoriteTeamBean.class);
        try {
            if (dao.queryForId(teamBean.getId()) == null) {
                dao.create(teamBean);
            } else {
                dao.update(teamBean);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível inserir ou atualizar o time favorito no banco de dados.", e);
        }
    }

}
