package br.com.jalmerix.cartoleiro.model.persistence.dao.league;

import android.util.Log;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.persistence.dao.AbstractDAO;
import br.com.jalmerix.cartoleiro.model.persistence.db.DatabaseHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the leagues the user added, one row per league keyed by the league id. Every
 * method catches any exception, logs it and returns normally, so callers never see a database
 * failure.
 */
public class LeaguesDAO extends AbstractDAO {

    private static final String LOG_TAG = LeaguesDAO.class.getSimpleName();

    public LeaguesDAO() {
        super(new DatabaseHelper(CartoleiroApplication.getInstance()));
    }

    /**
     * Removes every stored league but keeps the table. If it fails, the rows stay, and only the
     * log shows it.
     */
    public void clearLeagues() {
        final ConnectionSource connectionSource = getHelper().getConnectionSource();
        try {
            TableUtils.clearTable(connectionSource, LeagueBaseBean.class);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível limpar as ligas no banco de dados.", e);
        }
    }

    /**
     * Deletes the league with this id. An id with no row changes nothing and does not count as an
     * error.
     */
    public void deleteLeague(int id) {
        final Dao dao = getDao(LeagueBaseBean.class);
        try {
            dao.deleteById(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível excluir a liga pelo id: " + id, e);
        }
    }

    /**
     * Returns every stored league, in the order the database gives. The list is never null; on
     * failure it is empty.
     */
    public List<LeagueBaseBean> getLeaguesList() {
        List<LeagueBaseBean> list = new ArrayList<LeagueBaseBean>();

        final Dao dao = getDao(LeagueBaseBean.class);
        try {
            final QueryBuilder queryBuilder = dao.queryBuilder();
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter a lista de ligas no banco de dados.", e);
        }

        return list;
    }

    /**
     * Insert-or-update by league id, in two statements (lookup, then create or update). Any
     * LeagueBaseBean subclass (e.g. a league from the server) is stored through its base columns.
     */
    public void insertOrUpdateLeague(LeagueBaseBean leagueBean) {
        final Dao dao = getDao(LeagueBaseBean.class);
        try {
            if (dao.queryForId(leagueBean.getId()) == null) {
                dao.create(leagueBean);
            } else {
                dao.update(leagueBean);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível inserir ou atualizar a liga no banco de dados.", e);
        }
    }

    /**
     * Writes every column of the stored league with the same id. A league that is not stored is
     * not added.
     */
    public void updateLeague(LeagueBaseBean leagueBean) {
        final Dao dao = getDao(LeagueBaseBean.class);
        try {
            dao.update(leagueBean);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível atualizar a liga no banco de dados.", e);
        }
    }

}
