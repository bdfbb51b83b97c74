package br.com.jalmerix.cartoleiro.model.persistence.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.bean.team.FavoriteTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamDBBean;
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
import br.com.jalmerix.cartoleiro.model.bean.team.group.TeamGroupBean;
import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

/**
 * ORMLite helper of the app database: users, favourite teams, added leagues, the team cache, the
 * ten team groups with one saved-team table each, and the old player and scout tables (now kept
 * in Room). Each DAO builds its own instance.
 * <p>
 * Creating the database also seeds the ten team groups, since no screen creates them: group n
 * (1 to 10) has id n, table id n (the SavedTeamGroup bean it uses, One to Ten) and the name
 * "Grupo n", which the user can change.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String LOG_TAG = DatabaseHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "cartoleiro.db";
    private static final int DATABASE_VERSION = 1;

    private static final int TEAM_GROUPS_COUNT = 10;
    private static final String TEAM_GROUP_NAME_PREFIX = "Grupo ";

    /**
     * Every mapped class; each has its own table.
     */
    private static final Class<?>[] TABLE_CLASSES = {
            UserBean.class,
            FavoriteTeamBean.class,
            LeagueBaseBean.class,
            TeamDBBean.class,
            PlayerBean.class,
            ScoutBean.class,
            TeamGroupBean.class,
            SavedTeamGroupOneBean.class,
            SavedTeamGroupTwoBean.class,
            SavedTeamGroupThreeBean.class,
            SavedTeamGroupFourBean.class,
            SavedTeamGroupFiveBean.class,
            SavedTeamGroupSixBean.class,
            SavedTeamGroupSevenBean.class,
            SavedTeamGroupEightBean.class,
            SavedTeamGroupNineBean.class,
            SavedTeamGroupTenBean.class
    };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createTables(connectionSource);
        seedTeamGroups();
    }

    /**
     * Keeps the stored rows: only adds the tables and team groups that are missing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        createTables(connectionSource);
        seedTeamGroups();
    }

    /**
     * Creates each table that does not exist yet. A table that cannot be created is logged and
     * the others are still created.
     */
    private void createTables(ConnectionSource connectionSource) {
        for (Class<?> clazz : TABLE_CLASSES) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, clazz);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Não foi possível criar a tabela de " + clazz, e);
            }
        }
    }

    /**
     * Adds each of the ten groups whose id is not stored yet; stored groups keep their names and
     * flags.
     */
    private void seedTeamGroups() {
        try {
            final Dao<TeamGroupBean, Integer> dao = getDao(TeamGroupBean.class);

            for (int id = 1; id <= TEAM_GROUPS_COUNT; id++) {
                if (dao.queryForId(id) == null) {
                    dao.create(new TeamGroupBean(id, id, TEAM_GROUP_NAME_PREFIX + id));
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível criar os grupos de times no banco de dados.", e);
        }
    }

}
