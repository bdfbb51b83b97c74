/*
 * Lazily builds the app's single Room database, named "CartoleiroRoom", on the first call and
 * returns that same instance afterwards. Building under mDataLock means concurrent first callers
 * cannot create two databases. Stored data from schema versions 1 and 2 is upgraded through the
 * two registered migrations.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.room;

import androidx.room.Room;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.persistence.room.db.AppDatabase;

public final class RoomManager {

    private static RoomManager sInstance;

    private final Object mDataLock = new Object();
    private AppDatabase mAppDatabase;

    private RoomManager() {

    }

    public static synchronized RoomManager getInstance() {
        if (sInstance == null) {
            sInstance = new RoomManager();
        }
        return sInstance;
    }

    public AppDatabase getAppDatabase() {
        synchronized (mDataLock) {
            if (mAppDatabase == null) {
                mAppDatabase = Room.databaseBuilder(CartoleiroApplication.getContext(),
                        AppDatabase.class, "CartoleiroRoom")
                        .addMigrations(AppDatabase.MIGRATION_1_2, AppDatabase.MIGRATION_2_3).build();
            }
            return mAppDatabase;
        }
    }
}
