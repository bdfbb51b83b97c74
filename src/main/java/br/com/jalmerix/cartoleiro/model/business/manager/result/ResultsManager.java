/*
 * Keeps one process-wide map from team id to that team's result strings, replaced as a whole and
 * read one team at a time. mDataLock serializes the setter, the clear and each lookup, so a reader
 * never sees a map being swapped or cleared.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.result;

import android.util.SparseArray;

public final class ResultsManager {

    private static ResultsManager sInstance;

    private final Object mDataLock = new Object();
    private SparseArray mResultsMap;

    private ResultsManager() {

    }

    public static synchronized ResultsManager getInstance() {
        if (sInstance == null) {
            sInstance = new ResultsManager();
        }
        return sInstance;
    }

    public String[] getResults(int teamId) {
        synchronized (mDataLock) {
            // Returns null both before any map has been stored and for a team id absent from the
            // map.
            return mResultsMap != null ? (String[]) mResultsMap.get(teamId) : null;
        }
    }

    public void resetManager() {
        synchronized (mDataLock) {
            if (mResultsMap != null) {
                mResultsMap.clear();
            }
        }
    }

    public void setResultsMap(SparseArray mResultsMap) {
        synchronized (mDataLock) {
            // Here mResultsMap is the parameter, not the field. A null or empty map is ignored and
            // the previous map stays in use. Otherwise the caller's own object is kept, so
            // resetManager later clears that caller's map too.
            if (mResultsMap != null && mResultsMap.size() > 0) {
                this.mResultsMap = mResultsMap;
            }
        }
    }
}
