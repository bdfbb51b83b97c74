package br.com.jalmerix.cartoleiro.model.persistence.dao.user;

import android.util.Log;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;
import br.com.jalmerix.cartoleiro.model.persistence.dao.AbstractDAO;
import br.com.jalmerix.cartoleiro.model.persistence.db.DatabaseHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the logged users, one row per user keyed by the user id. The active user is the
 * row with active = 1. Every method catches any exception, logs it and returns normally, so
 * callers never see a database failure.
 */
public class UserDAO extends AbstractDAO {

    private static final String LOG_TAG = UserDAO.class.getSimpleName();

    public UserDAO() {
        super(new DatabaseHelper(CartoleiroApplication.getInstance()));
    }

    /**
     * Removes every user but keeps the table. If it fails, the rows stay, and only the log shows
     * it.
     */
    public void clearUsers() {
        final ConnectionSource connectionSource = getHelper().getConnectionSource();
        try {
            TableUtils.clearTable(connectionSource, UserBean.class);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível limpar os usuários no banco de dados.", e);
        }
    }

    /**
     * Deletes the user with this id. An id with no row changes nothing and does not count as an
     * error.
     */
    public void deleteUser(Long id) {
        final Dao dao = getDao(UserBean.class);
        try {
            dao.deleteById(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível excluir o usuário pelo id: " + id, e);
        }
    }

    /**
     * Returns the first user with active = 1, or null when no user is active or the query fails.
     */
    public UserBean getActiveUser() {
        UserBean user = null;

        final Dao dao = getDao(UserBean.class);
        try {
            final QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq(UserBean.ACTIVE_COLUMN, 1);
            user = (UserBean) queryBuilder.queryForFirst();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter o usuário ativo no banco de dados.", e);
        }

        return user;
    }

    /**
     * Returns every stored user, in the order the database gives. The list is never null; on
     * failure it is empty.
     */
    public List<UserBean> getUsersList() {
        List<UserBean> list = new ArrayList<UserBean>();

        final Dao dao = getDao(UserBean.class);
        try {
            final QueryBuilder queryBuilder = dao.queryBuilder();
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter a lista de usuários no banco de dados.", e);
        }

        return list;
    }

    /**
     * Insert-or-update by user id, in two statements (lookup, then create or update).
     */
    public void insertOrUpdateUser(UserBean user) {
        final Dao dao = getDao(UserBean.class);
        try {
            if (dao.queryForId(user.getId()) == null) {
                dao.create(user);
            } else {
                dao.update(user);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível inserir ou atualizar o usuário no banco de dados.", e);
        }
    }

}
