/*
 * Builds the player lineup for one round game off the main thread and publishes it to a shared
 * players bean. The task reads the game's home and away team ids from mRoundGameBean, partitions
 * ScoreManager's score list by those ids and sums each side's round score. It then sorts each side
 * by position and nickname and notifies the listener on the main thread. setRoundGameBean must
 * come before getRoundGameInformations, otherwise both lists come out empty and both totals null.
 * mDataLock guards the game bean, while mPlayersDataLock guards the players bean and each task's
 * paused flag.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.round;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.round.RoundGameBean;
import br.com.jalmerix.cartoleiro.model.bean.round.RoundGamePlayersBean;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.util.Utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;

public final class RoundGameManager {
    private static final String LOG_TAG = "RoundGameManager";

    private static RoundGameManager sInstance;

    private final Object mDataLock = new Object();
    private final Object mPlayersDataLock = new Object();

    private RoundGameBean mRoundGameBean;
    /**
     * Callers receive this same object from getRoundGamePlayersBean, so a finished task changes
     * what they already hold instead of handing out a new bean.
     */
    private final RoundGamePlayersBean mRoundGamePlayersBean = new RoundGamePlayersBean();

    /**
     * Only the most recently started task is tracked, so stopRoundGameInformations can pause only
     * that one.
     */
    private RoundGameTask mRoundGameTask;

    private RoundGameManagerListener mListener;

    private RoundGameManager() {
    }

    public static synchronized RoundGameManager getInstance() {
        if (sInstance == null) {
            sInstance = new RoundGameManager();
        }
        return sInstance;
    }

    /**
     * Lists are replaced, not cleared, so list objects obtained earlier are not emptied by this
     * call. The task re-enters here while already holding mPlayersDataLock, which Java monitors
     * allow.
     */
    public void clearPlayersLists() {
        synchronized (mPlayersDataLock) {
            mRoundGamePlayersBean.setHomePlayersList(new ArrayList<PlayerBean>());
            mRoundGamePlayersBean.setAwayPlayersList(new ArrayList<PlayerBean>());
        }
    }

    public RoundGameBean getRoundGameBean() {
        synchronized (mDataLock) {
            return mRoundGameBean;
        }
    }

    /**
     * Passing true empties both lists right away, so readers see no players until the new task
     * publishes. AsyncTask requires execute to be called on the main thread.
     */
    public void getRoundGameInformations(boolean resetManager) {
        if (resetManager) {
            clearPlayersLists();
        }
        mRoundGameTask = new RoundGameTask();
        mRoundGameTask.execute();
    }

    public RoundGamePlayersBean getRoundGamePlayersBean() {
        synchronized (mPlayersDataLock) {
            return mRoundGamePlayersBean;
        }
    }

    public void removeListener() {
        mListener = null;
    }

    public void resetRoundGameBean() {
        synchronized (mDataLock) {
            mRoundGameBean = null;
        }
    }

    public void setListener(RoundGameManagerListener listener) {
        mListener = listener;
    }

    public void setRoundGameBean(RoundGameBean roundGameBean) {
        synchronized (mDataLock) {
            mRoundGameBean = roundGameBean;
        }
    }

    /**
     * Pausing does not cancel the task. It still runs, but it skips publishing and the listener
     * callback. A task started later begins unpaused.
     */
    public void stopRoundGameInformations() {
        if (mRoundGameTask != null) {
            mRoundGameTask.setPaused(true);
        }
    }

    /**
     * Sorts in place by ascending position id, breaking ties with a primary-strength collator for
     * the default locale. With that strength, nicknames differing only in case or accents, such as
     * "Álvaro" and "alvaro", compare equal. If sorting throws, the error is dropped and the list
     * keeps whatever order it has.
     */
    private void sortPlayersList(List<PlayerBean> list) {
        try {
            Collections.sort(list, (Comparator<PlayerBean>) (playerBeanOne, playerBeanTwo) -> {
                int compare = Integer.valueOf(playerBeanOne.getPositionId()).compareTo(playerBeanTwo.getPositionId());

                if (compare != 0) {
                    return compare;
                } else {
                    Collator collator = Collator.getInstance(Locale.getDefault());
                    collator.setStrength(Collator.PRIMARY);
                    return collator.compare(playerBeanOne.getNickname(), playerBeanTwo.getNickname());
                }
            });
        } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException error) {
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class RoundGameTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written under mPlayersDataLock, the same lock held while deciding whether to publish.
         */
        private boolean mPaused;

        public void setPaused(boolean paused) {
            synchronized (mPlayersDataLock) {
                mPaused = paused;
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<PlayerBean> homePlayersList = new ArrayList<>();
            List<PlayerBean> awayPlayersList = new ArrayList<>();
            Double homeTeamTotalScore = null;
            Double awayTeamTotalScore = null;

            List<PlayerBean> scoreList = ScoreManager.getInstance().getScoreList();

            // Holding mDataLock across the loop keeps the home and away ids fixed during
            // partitioning. With no game bean set, nothing is added.
            synchronized (mDataLock) {
                if (mRoundGameBean != null) {
                    for (PlayerBean playerBean : scoreList) {
                        if (playerBean.getTeamId() == mRoundGameBean.getHomeTeamId().intValue()) {
                            homePlayersList.add(playerBean);

                            // A total stays null until the side has at least one player, which
                            // tells "no players" apart from a real score of 0. For example, round
                            // scores 3.5 and 4.25 add up to 7.75.
                            if (homeTeamTotalScore == null) {
                                homeTeamTotalScore = 0d;
                            }
                            homeTeamTotalScore += playerBean.getRoundScore();

                        } else if (playerBean.getTeamId() == mRoundGameBean.getAwayTeamId().intValue()) {
                            awayPlayersList.add(playerBean);

                            if (awayTeamTotalScore == null) {
                                awayTeamTotalScore = 0d;
                            }
                            awayTeamTotalScore += playerBean.getRoundScore();
                        }
                    }
                }
            }

            // Both lists are local to this task, so they are sorted without holding either lock.
            sortPlayersList(homePlayersList);
            sortPlayersList(awayPlayersList);

            synchronized (mPlayersDataLock) {
                // Checking the flag and publishing under one lock means a pause either comes
                // entirely before publication, so nothing is stored, or entirely after it.
                if (!mPaused) {
                    clearPlayersLists();
                    mRoundGamePlayersBean.setHomePlayersList(homePlayersList);
                    mRoundGamePlayersBean.setAwayPlayersList(awayPlayersList);

                    if (homeTeamTotalScore != null) {
                        mRoundGamePlayersBean.setHomeTeamTotalScore(Utils.formatDouble(homeTeamTotalScore, 2));
                    } else {
                        // A side with no players has its stored total cleared instead of keeping a
                        // previous game's value.
                        mRoundGamePlayersBean.setHomeTeamTotalScore(null);
                    }

                    if (awayTeamTotalScore != null) {
                        mRoundGamePlayersBean.setAwayTeamTotalScore(Utils.formatDouble(awayTeamTotalScore, 2));
                    } else {
                        mRoundGamePlayersBean.setAwayTeamTotalScore(null);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread. The callback fires only when a listener is set and this
            // task was not paused, and any other outcome is only logged.
            if (mListener != null && !mPaused) {
                mListener.onRoundGameInformationsFinished();
            } else {
                Log.e(LOG_TAG, "Task responsável por obter as informações de um jogo da rodada finalizada. mListener " + mListener + " | mPaused " + mPaused);
            }
        }
    }

    public interface RoundGameManagerListener {
        void onRoundGameInformationsFinished();
    }
}
