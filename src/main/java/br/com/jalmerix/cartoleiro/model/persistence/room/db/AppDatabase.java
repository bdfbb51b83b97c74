package br.com.jalmerix.cartoleiro.model.persistence.room.db;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import br.com.jalmerix.cartoleiro.model.bean.market.MarketRoomBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerRoomBean;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutRoomBean;
import br.com.jalmerix.cartoleiro.model.persistence.room.dao.MarketRoomDAO;
import br.com.jalmerix.cartoleiro.model.persistence.room.dao.PlayerRoomDAO;
import br.com.jalmerix.cartoleiro.model.persistence.room.dao.ScoutRoomDAO;

/**
 * Room database ("CartoleiroRoom", built once by RoomManager) that keeps the offline copy of the
 * market, the players and their scouts. Schema version 3: the market table got game_over in
 * version 2 and aviso in version 3; player and scout are unchanged since version 1.
 */
@Database(entities = {MarketRoomBean.class, PlayerRoomBean.class, ScoutRoomBean.class}, version = 3, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    /**
     * Adds the game-over flag to the stored market. Rows kept from version 1 read as not over.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `market` ADD COLUMN `game_over` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Adds the market warning text. Rows kept from version 2 have no warning (NULL).
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `market` ADD COLUMN `aviso` TEXT");
        }
    };

    public abstract MarketRoomDAO marketRoomDAO();

    public abstract PlayerRoomDAO playerRoomDAO();

    public abstract ScoutRoomDAO scoutRoomDAO();

}
