package br.com.jalmerix.cartoleiro.model.persistence.dao.team;

import android.util.Log;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamDBBean;
import br.com.jalmerix.cartoleiro.model.persistence.dao.AbstractDAO;
import br.com.jalmerix.cartoleiro.model.persistence.db.DatabaseHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

/**
 * Data access for the team cache: the last lineup read for each team, keyed by the team id, with
 * the round and market status it was read in. Every method catches any exception, logs it and
 * returns normally, so callers never see a database failure.
 */
public class TeamDAO extends AbstractDAO {

    private static final String LOG_TAG = TeamDAO.class.getSimpleName();

    public TeamDAO() {
        super(new DatabaseHelper(CartoleiroApplication.getInstance()));
    }

    /**
     * Removes every cached team but keeps the table. If it fails, the rows stay, and only the log
     * shows it.
     */
    public void clearTeams() {
        final ConnectionSource connectionSource = getHelper().getConnectionSource();
        try {
            TableUtils.clearTable(connectionSource, TeamDBBean.class);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível limpar os times no banco de dados.", e);
        }
    }

    /**
     * Returns the cached team with this id, or null when there is none or the lookup fails.
     */
    public TeamDBBean getTeam(int id) {
        TeamDBBean teamBean = null;

        final Dao dao = getDao(TeamDBBean.class);
        try {
            teamBean = (TeamDBBean) dao.queryForId(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter o time pelo id: " + id, e);
        }

        return teamBean;
    }

    /**
     * Insert-or-update by team id, in two statements (lookup, then create or update).
     */
    public void insertOrUpdateTeam(TeamDBBean teamBean) {
        final Dao dao = getDao(TeamDBBean.class);
        try {
            if (dao.queryForId(teamBean.getId()) == null) {
                dao.create(teamBean);
            } else {
                dao.update(teamBean);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível inserir ou atualizar o time no banco de dados.", e);
        }
    }

}
