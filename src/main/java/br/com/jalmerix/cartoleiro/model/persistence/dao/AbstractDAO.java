package br.com.jalmerix.cartoleiro.model.persistence.dao;

import android.util.Log;

import br.com.jalmerix.cartoleiro.model.persistence.db.DatabaseHelper;

import com.j256.ormlite.dao.Dao;

/**
 * Base of the ORMLite DAOs. Holds the DatabaseHelper handed in by the subclass and gives out the
 * ORMLite Dao of each mapped class without a checked exception, so subclasses can ask for it
 * outside their try blocks.
 */
public abstract class AbstractDAO {

    private static final String LOG_TAG = AbstractDAO.class.getSimpleName();

    private final DatabaseHelper mHelper;

    protected AbstractDAO(DatabaseHelper helper) {
        mHelper = helper;
    }

    public DatabaseHelper getHelper() {
        return mHelper;
    }

    /**
     * Returns the ORMLite Dao of clazz, or null when the helper cannot build it (only the log
     * shows why). A null Dao makes the caller fail inside its own try block, where it is logged
     * too.
     */
    public Dao getDao(Class<?> clazz) {
        Dao dao = null;
        try {
            dao = mHelper.getDao(clazz);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Não foi possível obter o DAO de " + clazz, e);
        }

        return dao;
    }

}
