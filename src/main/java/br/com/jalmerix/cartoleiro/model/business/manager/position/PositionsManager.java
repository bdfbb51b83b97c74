package br.com.jalmerix.cartoleiro.model.business.manager.position;

import android.util.SparseArray;

public final class PositionsManager {

    private static PositionsManager sInstance;

    private final Object mDataLock = new Object();
    private SparseArray mPositionsMap;

    private PositionsManager() {

    }

    public static synchronized PositionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PositionsManager();
        }
        return sInstance;
    }

    /**
     * 0 when no map has been set or the team has no entry, which the round card reads as an
     * unknown position. Stored values must be Integers, or the cast throws.
     */
    public int getPosition(int teamId) {
        synchronized (mDataLock) {
            Integer position = mPositionsMap != null ? (Integer) mPositionsMap.get(teamId) : null;
            return position != null ? position : 0;
        }
    }

    public void resetManager() {
        synchronized (mDataLock) {
            if (mPositionsMap != null) {
                mPositionsMap.clear();
            }
        }
    }

    /**
     * Null or empty maps are ignored, and the previous map stays in place.
     */
    public void setPositionsMap(SparseArray mPositionsMap) {
        synchronized (mDataLock) {
            if (mPositionsMap != null && mPositionsMap.size() > 0) {
                this.mPositionsMap = mPositionsMap;
            }
        }
    }
}
