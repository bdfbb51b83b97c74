/*
 * Finds which of the user's teams contain a given player on a background task, and reports
 * completion to a single listener. Callers set the player with setPlayerBean and choose the team
 * source with setIsFavoriteTeams, then call getPlayerTeams. The task copies teams from
 * TeamsManager or LeagueTeamsManager, keeps each team whose players include the player's id, and
 * replaces the stored result under mDataLock. getPlayerTeamsList hands out a read-only snapshot of
 * that result. stopPlayerTeams only suppresses the callback; the search still runs and still
 * stores its result.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.player;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeagueTeamsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.team.TeamsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlayerTeamsManager {

    private static PlayerTeamsManager sInstance;

    private static final String LOG_TAG = PlayerTeamsManager.class.getSimpleName();

    private PlayerBean mPlayerBean;
    /**
     * Guards mPlayerBean so the background search reads one consistent player while setPlayerBean
     * may run on another thread.
     */
    private final Object mPlayerLock;
    private final List<TeamBean> mPlayerTeamsList;
    /**
     * Guards mPlayerTeamsList; the task writes it and readers copy it only while holding this
     * lock.
     */
    private final Object mDataLock;

    private PlayerTeamsTask mPlayerTeamsTask;
    private PlayerTeamsManagerListener mListener;

    /**
     * Read when doInBackground starts, so it has to be set before getPlayerTeams to affect that
     * run.
     */
    private boolean mIsFavoriteTeams;
    /**
     * Only stored here and returned by withoutCaptain.
     */
    private boolean mNoCaptain;

    private PlayerTeamsManager() {
        mPlayerTeamsList = new ArrayList<>();
        mDataLock = new Object();
        mPlayerLock = new Object();
    }

    @SuppressLint("StaticFieldLeak")
    private class PlayerTeamsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Checked only in onPostExecute, so pausing hides the callback but not the stored result.
         */
        private boolean mPaused;

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... params) {
            final List<TeamBean> teamsList = new ArrayList<>();
            final List<TeamBean> playerTeamsList = new ArrayList<>();

            if (mIsFavoriteTeams) {
                teamsList.addAll(TeamsManager.getInstance().getTeamsList());
            } else {
                teamsList.addAll(LeagueTeamsManager.getInstance().getTeamsList(false, true));
            }

            synchronized (mPlayerLock) {
                // A null player or an empty team source leaves playerTeamsList empty, which clears
                // the stored result below.
                if (mPlayerBean != null && !teamsList.isEmpty()) {

                    for (TeamBean teamBean : teamsList) {
                        List<TeamPlayerBean> teamPlayersList = teamBean.getPlayersList();

                        if (!teamPlayersList.isEmpty()) {

                            for (PlayerBean playerBean : teamPlayersList) {

                                // The break adds a team at most once even if the player appears in
                                // it twice; e.g. player 42 found in teams A and C of [A, B, C]
                                // gives [A, C].
                                if (mPlayerBean.getId() == playerBean.getId()) {
                                    playerTeamsList.add(teamBean);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // The whole list is replaced, so results from an earlier run vanish even when this run
            // finds nothing.
            synchronized (mDataLock) {
                mPlayerTeamsList.clear();
                mPlayerTeamsList.addAll(playerTeamsList);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the background work; with no listener or a paused task
            // the result is only logged, yet it is already stored.
            if (mListener == null || mPaused) {
                Log.w(LOG_TAG, "Task responsável por obter os times com o jogador " +
                    "finalizada. mListener " + mListener + " | mPaused " + mPaused);

                return;
            }

            mListener.onPlayerTeamsFinished();
        }
    }

    public static synchronized PlayerTeamsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerTeamsManager();
        }

        return sInstance;
    }

    public PlayerBean getPlayerBean() {
        synchronized (mPlayerLock) {
            return mPlayerBean;
        }
    }

    public void getPlayerTeams() {
        // Each call starts a new task and overwrites this reference, so stopPlayerTeams can pause
        // only the latest one.
        mPlayerTeamsTask = new PlayerTeamsTask();
        mPlayerTeamsTask.execute((Void[]) null);
    }

    public List<TeamBean> getPlayerTeamsList() {
        List<TeamBean> playerTeamsList = null;

        synchronized (mDataLock) {
            // Copying under the lock means later task runs cannot change a list a caller already
            // holds.
            playerTeamsList = Collections.unmodifiableList(new ArrayList<>(mPlayerTeamsList));
        }

        return playerTeamsList;
    }

    public boolean isFavoriteTeams() {
        return mIsFavoriteTeams;
    }

    public void removeListener() {
        mListener = null;
    }

    public void setIsFavoriteTeams(boolean favoriteTeams) {
        mIsFavoriteTeams = favoriteTeams;
    }

    public void setListener(PlayerTeamsManagerListener listener) {
        mListener = listener;
    }

    public void setNoCaptain(boolean noCaptain) {
        mNoCaptain = noCaptain;
    }

    public void setPlayerBean(PlayerBean playerBean) {
        synchronized (mPlayerLock) {
            mPlayerBean = playerBean;
        }
    }

    public void stopPlayerTeams() {
        if (mPlayerTeamsTask != null) {
            mPlayerTeamsTask.setPaused(true);
        }
    }

    public boolean withoutCaptain() {
        return mNoCaptain;
    }

    public interface PlayerTeamsManagerListener {

        void onPlayerTeamsFinished();
    }
}
