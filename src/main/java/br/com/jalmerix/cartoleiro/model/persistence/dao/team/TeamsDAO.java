/*
 * Stores saved teams split into ten groups, each kept in its own ORMLite table mapped by a
 * separate bean class. Each operation gets a Dao for that group's bean class from the inherited
 * getDao and makes one ORMLite call: clear a table, delete by id, read every row, or
 * insert-or-update one bean. Errors raised inside the try blocks are logged under LOG_TAG and
 * swallowed, never rethrown. A caller therefore learns of a failure only by getting an empty list,
 * or by the write not happening. There is no shared mutable state beyond the helper passed to the
 * superclass.
 */
package br.com.jalmerix.cartoleiro.model.persistence.dao.team;

import android.util.Log;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupEightBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupFiveBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupFourBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupNineBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupOneBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupSevenBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupSixBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupTenBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupThreeBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamGroupTwoBean;
import br.com.jalmerix.cartoleiro.model.persistence.dao.AbstractDAO;
import br.com.jalmerix.cartoleiro.model.persistence.db.DatabaseHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The ten groups share no table, so every delete, list and save is written out once per group bean
 * class instead of taking a class parameter; clearGroup is the only method that takes the class as
 * an argument.
 */
public class TeamsDAO extends AbstractDAO {

    /**
     * Resolves to the simple class name "TeamsDAO" and tags every error logged by this class.
     */
    private static final String LOG_TAG = TeamsDAO.class.getSimpleName();

    /**
     * Each new instance builds its own DatabaseHelper from the application singleton, so
     * CartoleiroApplication.getInstance() must already return the running application when this is
     * constructed.
     */
    public TeamsDAO() {
        super(new DatabaseHelper(CartoleiroApplication.getInstance()));
    }

    public void clearGroup(Class<?> clazz) {
        // The connection source comes from the helper handed to the superclass in the constructor.
        final ConnectionSource connectionSource = getHelper().getConnectionSource();
        try {
            // TableUtils.clearTable deletes every row of the table mapped by clazz but keeps the
            // table itself; clazz is expected to be one of the group bean classes.
            TableUtils.clearTable(connectionSource, clazz);
        } catch (Exception e) {
            // The failure is only logged, so a caller cannot tell whether the group was actually
            // emptied.
            Log.e(LOG_TAG, "Não foi possível limpar o grupo " + clazz,  e);
        }
    }

    /**
     * Deletes one team row by primary key from group eight's table; the count of deleted rows is
     * discarded, so an id that is not present is silently a no-op.
     */
    public void deleteGroupEightTeam(int id) {
        // The raw Dao type makes deleteById and the later calls unchecked; the int id is autoboxed
        // to an Integer for the key lookup.
        final Dao dao = getDao(SavedTeamGroupEightBean.class);
        try {
            dao.deleteById(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível excluir o time no grupo 8 pelo id: " + id, e);
        }
    }

    public void deleteGroupFiveTeam(int id) {
        // Same delete-by-id pattern as group eight, against the table mapped by
        // SavedTeamGroupFiveBean.
        final Dao dao = getDao(SavedTeamGroupFiveBean.class);
        try {
            dao.deleteById(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível excluir o time no grupo 5 pelo id: " + id, e);
        }
    }

    public void deleteGroupFourTeam(int id) {
        final Dao dao = getDao(SavedTeamGroupFourBean.class);
        try {
            dao.deleteById(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível excluir o time no grupo 4 pelo id: " + id, e);
        }
    }

    public void deleteGroupNineTeam(int id) {
        final Dao dao = getDao(SavedTeamGroupNineBean.class);
        try {
            dao.deleteById(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível excluir o time no grupo 9 pelo id: " + id, e);
        }
    }

    /**
     * Group one's delete; as with every delete here, the row is matched on the id column the bean
     * class declares.
     */
    public void deleteGroupOneTeam(int id) {
        final Dao dao = getDao(SavedTeamGroupOneBean.class);
        try {
            dao.deleteById(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível excluir o time no grupo 1 pelo id: " + id, e);
        }
    }

    public void deleteGroupSevenTeam(int id) {
        final Dao dao = getDao(SavedTeamGroupSevenBean.class);
        try {
            dao.deleteById(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível excluir o time no grupo 7 pelo id: " + id, e);
        }
    }

    public void deleteGroupSixTeam(int id) {
        final Dao dao = getDao(SavedTeamGroupSixBean.class);
        try {
            dao.deleteById(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível excluir o time no grupo 6 pelo id: " + id, e);
        }
    }

    /**
     * Group ten's delete; note that the log messages number the groups 1 to 10, matching the bean
     * class names.
     */
    public void deleteGroupTenTeam(int id) {
        final Dao dao = getDao(SavedTeamGroupTenBean.class);
        try {
            dao.deleteById(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível excluir o time no grupo 10 pelo id: " + id, e);
        }
    }

    public void deleteGroupThreeTeam(int id) {
        final Dao dao = getDao(SavedTeamGroupThreeBean.class);
        try {
            dao.deleteById(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível excluir o time no grupo 3 pelo id: " + id, e);
        }
    }

    public void deleteGroupTwoTeam(int id) {
        final Dao dao = getDao(SavedTeamGroupTwoBean.class);
        try {
            dao.deleteById(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível excluir o time no grupo 2 pelo id: " + id, e);
        }
    }

    /**
     * Returns every saved team in group eight, or an empty list if the query throws.
     */
    public List<SavedTeamGroupEightBean> getGroupEightTeamsList() {
        // This empty list is the fallback result; it is returned untouched when the query fails.
        List<SavedTeamGroupEightBean> list = new ArrayList<SavedTeamGroupEightBean>();

        final Dao dao = getDao(SavedTeamGroupEightBean.class);
        // A query builder with no where clause selects every row, and without an orderBy the row
        // order is whatever the database returns.
        final QueryBuilder queryBuilder = dao.queryBuilder();
        try {
            // Replaces the fallback with the list ORMLite builds; the raw QueryBuilder makes this
            // assignment unchecked.
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter a lista de times no grupo 8 no banco de dados.", e);
        }

        // An empty result means either that the group has no teams or that the query failed, and
        // the caller cannot tell which.
        return list;
    }

    /**
     * Same read-all pattern, for group five's table.
     */
    public List<SavedTeamGroupFiveBean> getGroupFiveTeamsList() {
        List<SavedTeamGroupFiveBean> list = new ArrayList<SavedTeamGroupFiveBean>();

        final Dao dao = getDao(SavedTeamGroupFiveBean.class);
        final QueryBuilder queryBuilder = dao.queryBuilder();
        try {
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter a lista de times no grupo 5 no banco de dados.", e);
        }

        return list;
    }

    public List<SavedTeamGroupFourBean> getGroupFourTeamsList() {
        List<SavedTeamGroupFourBean> list = new ArrayList<SavedTeamGroupFourBean>();

        final Dao dao = getDao(SavedTeamGroupFourBean.class);
        final QueryBuilder queryBuilder = dao.queryBuilder();
        try {
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter a lista de times no grupo 4 no banco de dados.", e);
        }

        return list;
    }

    public List<SavedTeamGroupNineBean> getGroupNineTeamsList() {
        List<SavedTeamGroupNineBean> list = new ArrayList<SavedTeamGroupNineBean>();

        final Dao dao = getDao(SavedTeamGroupNineBean.class);
        final QueryBuilder queryBuilder = dao.queryBuilder();
        try {
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter a lista de times no grupo 9 no banco de dados.", e);
        }

        return list;
    }

    /**
     * Group one's full listing, built the same way as group eight's, with the same empty-list
     * fallback on failure.
     */
    public List<SavedTeamGroupOneBean> getGroupOneTeamsList() {
        List<SavedTeamGroupOneBean> list = new ArrayList<SavedTeamGroupOneBean>();

        final Dao dao = getDao(SavedTeamGroupOneBean.class);
        final QueryBuilder queryBuilder = dao.queryBuilder();
        try {
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter a lista de times no grupo 1 no banco de dados.", e);
        }

        return list;
    }

    public List<SavedTeamGroupSevenBean> getGroupSevenTeamsList() {
        List<SavedTeamGroupSevenBean> list = new ArrayList<SavedTeamGroupSevenBean>();

        final Dao dao = getDao(SavedTeamGroupSevenBean.class);
        final QueryBuilder queryBuilder = dao.queryBuilder();
        try {
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter a lista de times no grupo 7 no banco de dados.", e);
        }

        return list;
    }

    public List<SavedTeamGroupSixBean> getGroupSixTeamsList() {
        List<SavedTeamGroupSixBean> list = new ArrayList<SavedTeamGroupSixBean>();

        final Dao dao = getDao(SavedTeamGroupSixBean.class);
        final QueryBuilder queryBuilder = dao.queryBuilder();
        try {
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter a lista de times no grupo 6 no banco de dados.", e);
        }

        return list;
    }

    /**
     * Group ten's full listing.
     */
    public List<SavedTeamGroupTenBean> getGroupTenTeamsList() {
        List<SavedTeamGroupTenBean> list = new ArrayList<SavedTeamGroupTenBean>();

        final Dao dao = getDao(SavedTeamGroupTenBean.class);
        final QueryBuilder queryBuilder = dao.queryBuilder();
        try {
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter a lista de times no grupo 10 no banco de dados.", e);
        }

        return list;
    }

    public List<SavedTeamGroupThreeBean> getGroupThreeTeamsList() {
        List<SavedTeamGroupThreeBean> list = new ArrayList<SavedTeamGroupThreeBean>();

        final Dao dao = getDao(SavedTeamGroupThreeBean.class);
        final QueryBuilder queryBuilder = dao.queryBuilder();
        try {
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter a lista de times no grupo 3 no banco de dados.", e);
        }

        return list;
    }

    public List<SavedTeamGroupTwoBean> getGroupTwoTeamsList() {
        List<SavedTeamGroupTwoBean> list = new ArrayList<SavedTeamGroupTwoBean>();

        final Dao dao = getDao(SavedTeamGroupTwoBean.class);
        final QueryBuilder queryBuilder = dao.queryBuilder();
        try {
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter a lista de times no grupo 2 no banco de dados.", e);
        }

        return list;
    }

    /**
     * Saves a group eight team by looking up its id first and then either inserting or overwriting
     * the row.
     */
    public void insertOrUpdateGroupEightTeam(SavedTeamGroupEightBean teamInfo) {
        final Dao dao = getDao(SavedTeamGroupEightBean.class);
        try {
            // For example, a bean with id 7 that is not yet stored makes queryForId return null,
            // so create inserts it; saving a bean with id 7 again finds that row and takes the
            // update branch, replacing its stored fields.
            if (dao.queryForId(teamInfo.getId()) == null) {
                dao.create(teamInfo);
            } else {
                // The update writes every mapped field of teamInfo to the row whose id matches.
                dao.update(teamInfo);
            }
        } catch (Exception e) {
            // A null teamInfo throws a NullPointerException at getId inside the try, so it also
            // ends up here, logged and ignored.
            Log.e(LOG_TAG, "Não foi possível inserir ou atualizar o time no grupo 8 no banco de dados.", e);
        }
    }

    /**
     * Insert-or-update for group five; the lookup, create and update are separate statements, the
     * same as in every save method here.
     */
    public void insertOrUpdateGroupFiveTeam(SavedTeamGroupFiveBean teamInfo) {
        final Dao dao = getDao(SavedTeamGroupFiveBean.class);
        try {
            if (dao.queryForId(teamInfo.getId()) == null) {
                dao.create(teamInfo);
            } else {
                dao.update(teamInfo);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível inserir ou atualizar o time no grupo 5 no banco de dados.", e);
        }
    }

    public void insertOrUpdateGroupFourTeam(SavedTeamGroupFourBean teamInfo) {
        final Dao dao = getDao(SavedTeamGroupFourBean.class);
        try {
            if (dao.queryForId(teamInfo.getId()) == null) {
                dao.create(teamInfo);
            } else {
                dao.update(teamInfo);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível inserir ou atualizar o time no grupo 4 no banco de dados.", e);
        }
    }

    public void insertOrUpdateGroupNineTeam(SavedTeamGroupNineBean teamInfo) {
        final Dao dao = getDao(SavedTeamGroupNineBean.class);
        try {
            if (dao.queryForId(teamInfo.getId()) == null) {
                dao.create(teamInfo);
            } else {
                dao.update(teamInfo);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível inserir ou atualizar o time no grupo 9 no banco de dados.", e);
        }
    }

    /**
     * Group one's save follows the same lookup-then-create-or-update order.
     */
    public void insertOrUpdateGroupOneTeam(SavedTeamGroupOneBean teamInfo) {
        final Dao dao = getDao(SavedTeamGroupOneBean.class);
        try {
            if (dao.queryForId(teamInfo.getId()) == null) {
                dao.create(teamInfo);
            } else {
                dao.update(teamInfo);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível inserir ou atualizar o time no grupo 1 no banco de dados.", e);
        }
    }

    public void insertOrUpdateGroupSevenTeam(SavedTeamGroupSevenBean teamInfo) {
        final Dao dao = getDao(SavedTeamGroupSevenBean.class);
        try {
            if (dao.queryForId(teamInfo.getId()) == null) {
                dao.create(teamInfo);
            } else {
                dao.update(teamInfo);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível inserir ou atualizar o time no grupo 7 no banco de dados.", e);
        }
    }

    public void insertOrUpdateGroupSixTeam(SavedTeamGroupSixBean teamInfo) {
        final Dao dao = getDao(SavedTeamGroupSixBean.class);
        try {
            if (dao.queryForId(teamInfo.getId()) == null) {
                dao.create(teamInfo);
            } else {
                dao.update(teamInfo);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível inserir ou atualizar o time no grupo 6 no banco de dados.", e);
        }
    }

    /**
     * Group ten's save; the bean's id decides between insert and update, so it must be set before
     * calling.
     */
    public void insertOrUpdateGroupTenTeam(SavedTeamGroupTenBean teamInfo) {
        final Dao dao = getDao(SavedTeamGroupTenBean.class);
        try {
            if (dao.queryForId(teamInfo.getId()) == null) {
                dao.create(teamInfo);
            } else {
                dao.update(teamInfo);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível inserir ou atualizar o time no grupo 10 no banco de dados.", e);
        }
    }

    public void insertOrUpdateGroupThreeTeam(SavedTeamGroupThreeBean teamInfo) {
        final Dao dao = getDao(SavedTeamGroupThreeBean.class);
        try {
            if (dao.queryForId(teamInfo.getId()) == null) {
                dao.create(teamInfo);
            } else {
                dao.update(teamInfo);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível inserir ou atualizar o time no grupo 3 no banco de dados.", e);
        }
    }

    /**
     * Group two's save, the last of the ten identical insert-or-update methods.
     */
    public void insertOrUpdateGroupTwoTeam(SavedTeamGroupTwoBean teamInfo) {
        final Dao dao = getDao(SavedTeamGroupTwoBean.class);
        try {
            if (dao.queryForId(teamInfo.getId()) == null) {
                dao.create(teamInfo);
            } else {
                dao.update(teamInfo);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível inserir ou atualizar o time no grupo 2 no banco de dados.", e);
        }
    }

}
