package br.com.jalmerix.cartoleiro.model.persistence.dao.player;

import android.util.Log;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.persistence.dao.AbstractDAO;
import br.com.jalmerix.cartoleiro.model.persistence.db.DatabaseHelper;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

/**
 * Data access for the scouts table of the ORMLite database. The scouts are now kept in Room
 * (ScoutRoomDAO); this table is only emptied, when the cache is cleared or old data is wiped.
 */
public class ScoutDAO extends AbstractDAO {

    private static final String LOG_TAG = ScoutDAO.class.getSimpleName();

    public ScoutDAO() {
        super(new DatabaseHelper(CartoleiroApplication.getInstance()));
    }

    /**
     * Removes every row of the scouts table but keeps the table. If it fails, the rows stay, and
     * only the log shows it.
     */
    public void clearScouts() {
        final ConnectionSource connectionSource = getHelper().getConnectionSource();
        try {
            TableUtils.clearTable(connectionSource, ScoutBean.class);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível limpar os scouts no banco de dados.", e);
        }
    }

}
