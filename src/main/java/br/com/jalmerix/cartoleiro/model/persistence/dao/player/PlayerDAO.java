package br.com.jalmerix.cartoleiro.model.persistence.dao.player;

import android.util.Log;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.persistence.dao.AbstractDAO;
import br.com.jalmerix.cartoleiro.model.persistence.db.DatabaseHelper;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

/**
 * Data access for the players table of the ORMLite database. The players are now kept in Room
 * (PlayerRoomDAO); this table is only emptied, when the cache is cleared or old data is wiped.
 */
public class PlayerDAO extends AbstractDAO {

    private static final String LOG_TAG = PlayerDAO.class.getSimpleName();

    public PlayerDAO() {
        super(new DatabaseHelper(CartoleiroApplication.getInstance()));
    }

    /**
     * Removes every row of the players table but keeps the table. If it fails, the rows stay, and
     * only the log shows it.
     */
    public void clearPlayers() {
        final ConnectionSource connectionSource = getHelper().getConnectionSource();
        try {
            TableUtils.clearTable(connectionSource, PlayerBean.class);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível limpar os jogadores no banco de dados.", e);
        }
    }

}
