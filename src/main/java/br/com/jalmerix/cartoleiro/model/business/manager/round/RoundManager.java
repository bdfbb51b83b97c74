/*
 * Loads the list of games for one championship round over HTTP with Volley and keeps the most
 * recent parsed result as a shared round list. getRoundInformations records the requested round
 * and picks an endpoint: the regular one for rounds up to the market round, a championship-table
 * endpoint for later ones. The matching response listener starts RoundInformationsTask or
 * FutureRoundInformationsTask. That task sorts the games by date and, while the market is closed,
 * overlays live scores built from the score list. It then publishes the list, plus positions and
 * results maps for the market round, under mDataLock. mRoundNumber marks the current request:
 * listeners ignore responses for other rounds, and stopRoundInformations cancels the current
 * round's requests and pauses the tasks so they stop publishing.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.round;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseArray;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.round.RoundBean;
import br.com.jalmerix.cartoleiro.model.bean.round.RoundGameBean;
import br.com.jalmerix.cartoleiro.model.bean.round.future.FutureRoundGameBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.position.PositionsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.result.ResultsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.JsonSyntaxException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one published round list plus the request and task state needed to refresh it; the lookups
 * read the list under the same lock the tasks use to replace it.
 */
public final class RoundManager {

    private static final String LOG_TAG = "RoundManager";

    /**
     * Prefix joined with the round number to tag requests, so round 5 gives "ROUND_TAG5" and
     * stopRoundInformations can cancel just that round's requests.
     */
    private static final String REQUEST_TAG = "ROUND_TAG";

    /**
     * Guards mRoundList so a lookup never sees the list while a background task is swapping in a
     * new one.
     */
    private final Object mDataLock = new Object();

    /**
     * Round of the latest getRoundInformations call; each listener and task compares its own copy
     * against this to tell whether its result is still wanted.
     */
    private int mRoundNumber;

    /**
     * Last published round, or null before the first publish, after resetRoundList, or after a
     * regular response that Gson parsed to null.
     */
    private RoundBean mRoundList;

    /**
     * Only the most recently started task of each kind is kept here, so stopRoundInformations can
     * pause that one but not an earlier one it replaced.
     */
    private FutureRoundInformationsTask mFutureRoundInformationsTask;

    private RoundInformationsTask mRoundInformationsTask;

    /**
     * Receives one callback when a load for the current round ends, whether it succeeded, failed
     * to parse or hit a network error.
     */
    private RoundManagerListener mListener;

    /**
     * Walks the games in sorted order and returns the other side of the first game that includes
     * teamId; a game with home 10 and away 20 gives 10 for teamId 20. Returns 0 when no list is
     * published or the team has no game.
     */
    public int getOpponentId(int teamId) {
        synchronized (mDataLock) {
            if (mRoundList != null) {
                for (RoundGameBean roundGameBean : mRoundList.getRoundList()) {
                    if (roundGameBean.getHomeTeamId() == teamId) {
                        return roundGameBean.getAwayTeamId();
                    } else if (roundGameBean.getAwayTeamId() == teamId) {
                        return roundGameBean.getHomeTeamId();
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Remembers the round its request was made for, so an error arriving after the user moved to
     * another round does not end the newer load.
     */
    @SuppressWarnings("NullableProblems")
    private final class ErrorResponseListener implements Response.ErrorListener {

        private final int mAuxRoundNumber;

        private ErrorResponseListener(int roundNumber) {
            mAuxRoundNumber = roundNumber;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Even a failed request ends the current load, so the listener can stop waiting; the
            // published list is left as it was.
            if (mAuxRoundNumber == mRoundNumber) {
                if (mListener != null) {
                    mListener.onRoundInformationsFinished();
                }
            }
        }
    }

    /**
     * Starts an asynchronous load and returns at once; the result arrives through the response
     * listeners, the background tasks and finally RoundManagerListener.
     */
    public void getRoundInformations(int roundNumber) {
        // Set before the request is queued, so any response still in flight for a previous round
        // is ignored by its listener. Earlier requests are not cancelled here.
        mRoundNumber = roundNumber;
        // This endpoint answers with one JSON object that Gson maps straight onto RoundBean.
        String apiUrl = "https://api.cartola.globo.com/partidas/" + roundNumber;
        boolean showFutureData = false;
        // With no market data loaded the check below fails, so every round goes to the regular
        // endpoint.
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();

        // Rounds after the current market round are fetched from the championship table instead
        if (marketBean != null && roundNumber > marketBean.getRound()) {
            // This endpoint answers with a JSON array of games; the word numero in the path
            // template is replaced by the round number.
            apiUrl = "https://api.globoesporte.globo.com/tabela/d1a37fa4-e948-43a6-ba53-ab24ab3a45b1/fase/fase-unica-campeonato-brasileiro-2024/rodada/numero/jogos/".replace("numero", Integer.toString(roundNumber));
            showFutureData = true;
        }

        final Uri mainUrl = Uri.parse(apiUrl);

        Uri.Builder builder = mainUrl.buildUpon();
        if (showFutureData) {
            // Array response goes to FutureResponseListener, which converts each game into a
            // RoundGameBean before publishing.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, builder.build().toString(), null, new FutureResponseListener(mRoundNumber), new ErrorResponseListener(mRoundNumber)) {
                @Override
                public Map<String, String> getHeaders() {
                    // Both request kinds send the same headers, built by Utils.
                    return Utils.getRequestHeaders();
                }
            };

            // Each attempt may wait 10 seconds before Volley's default retry count and backoff
            // take over.
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Tagged with the requested round so stopRoundInformations can cancel it while that
            // round is still current.
            jsonArrayRequest.setTag(REQUEST_TAG + roundNumber);
            VolleyManager.getInstance().getRequestQueue().add(jsonArrayRequest);
        } else {
            // Object response goes to ResponseListener and then RoundInformationsTask.
            JsonObjectRequest jsonRoundRequest = new JsonObjectRequest(Request.Method.GET, builder.build().toString(), null, new ResponseListener(mRoundNumber), new ErrorResponseListener(mRoundNumber)) {
                @Override
                public Map<String, String> getHeaders() {
                    return Utils.getRequestHeaders();
                }
            };

            jsonRoundRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonRoundRequest.setTag(REQUEST_TAG + roundNumber);
            VolleyManager.getInstance().getRequestQueue().add(jsonRoundRequest);
        }
    }

    /**
     * Returns the published instance itself, so callers see the same object the tasks built, not a
     * copy made here.
     */
    public RoundBean getRoundList() {
        synchronized (mDataLock) {
            return mRoundList;
        }
    }

    /**
     * True only when the first game containing teamId lists it as home; false covers both the away
     * side and a team with no game or no list, so false alone does not prove the team plays away.
     */
    public boolean isHomeTeam(int teamId) {
        synchronized (mDataLock) {
            if (mRoundList != null) {
                for (RoundGameBean roundGameBean : mRoundList.getRoundList()) {
                    if (roundGameBean.getHomeTeamId() == teamId) {
                        return true;
                    } else if (roundGameBean.getAwayTeamId() == teamId) {
                        return false;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Later callbacks still run and may publish data, but nobody is notified.
     */
    public void removeListener() {
        mListener = null;
    }

    /**
     * Callers then see null from getRoundList, 0 from getOpponentId and false from isHomeTeam
     * until a task publishes again.
     */
    public void resetRoundList() {
        synchronized (mDataLock) {
            mRoundList = null;
        }
    }

    public void setListener(RoundManagerListener listener) {
        mListener = listener;
    }

    /**
     * Cancels only requests tagged with the current mRoundNumber, then pauses the latest tasks so
     * their results are neither published nor reported. A paused task is never resumed; each new
     * response creates a fresh task.
     */
    public void stopRoundInformations() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG + mRoundNumber);

        if (mRoundInformationsTask != null) {
            mRoundInformationsTask.setPaused(true);
        }

        if (mFutureRoundInformationsTask != null) {
            mFutureRoundInformationsTask.setPaused(true);
        }
    }

    /**
     * Turns the championship-table array into a RoundBean, because that format has different
     * fields from the regular round response.
     */
    @SuppressWarnings({"NullableProblems", "StaticFieldLeak"})
    @SuppressLint("StaticFieldLeak")
    private class FutureRoundInformationsTask extends AsyncTask<Void, Void, Void> {

        private final int mAuxRoundNumber;

        private final JSONArray mResponse;

        // Volatile because stopRoundInformations writes it from the calling thread while
        // doInBackground reads it on a worker thread.
        private volatile boolean mPaused;

        FutureRoundInformationsTask(int roundNumber, JSONArray response) {
            mAuxRoundNumber = roundNumber;
            mResponse = response;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A null response publishes nothing, but onPostExecute still reports the load as
            // finished.
            if (mResponse != null) {
                try {
                    List<RoundGameBean> futureRoundGameBeanList = new ArrayList<>();
                    for (int i = 0; i < mResponse.length(); i++) {
                        JSONObject singleGame = mResponse.getJSONObject(i);
                        // Each element is parsed by Gson on its own, so a null parse skips that
                        // game rather than the whole round.
                        FutureRoundGameBean futureRoundGameBean = VolleyManager.getInstance().getGson().fromJson(singleGame.toString(), FutureRoundGameBean.class);
                        if (futureRoundGameBean != null) {
                            RoundGameBean roundGameBean = new RoundGameBean();
                            roundGameBean.setHomeTeamId(futureRoundGameBean.getTeams().getHomeTeam().getTeamId());
                            roundGameBean.setAwayTeamId(futureRoundGameBean.getTeams().getAwayTeam().getTeamId());
                            if (futureRoundGameBean.getPlace() != null) {
                                roundGameBean.setPlace(futureRoundGameBean.getPlace().getPlace());
                            }
                            if (futureRoundGameBean.getDate() != null) {
                                // The T between date and time becomes a space so the string
                                // matches the yyyy-MM-dd HH:mm:ss pattern the sort below parses;
                                // DateFormat.parse ignores any text after the seconds.
                                roundGameBean.setDate(futureRoundGameBean.getDate().replace("T", " "));
                            }
                            if (futureRoundGameBean.getHomeTeamScore() != null) {
                                roundGameBean.setHomeTeamScore(futureRoundGameBean.getHomeTeamScore());
                            }
                            if (futureRoundGameBean.getAwayTeamScore() != null) {
                                roundGameBean.setAwayTeamScore(futureRoundGameBean.getAwayTeamScore());
                            }

                            futureRoundGameBeanList.add(roundGameBean);
                        }
                    }

                    // The array carries no round number, so the task's own round is stored on the
                    // bean.
                    RoundBean roundBean = new RoundBean();
                    roundBean.setRoundNumber(mAuxRoundNumber);
                    roundBean.setRoundList(futureRoundGameBeanList);

                    // Sorts games earliest first; when either date is missing or unparseable the
                    // pair compares as equal, and the stable sort keeps such games in their parsed
                    // order.
                    Collections.sort(roundBean.getRoundList(), (futureRoundGameBean, t1) -> {
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date1 = null;
                        Date date2 = null;

                        if (futureRoundGameBean.getDate() != null && t1.getDate() != null) {
                            try {
                                date1 = formatter.parse(futureRoundGameBean.getDate());
                                date2 = formatter.parse(t1.getDate());
                            } catch (ParseException e) {
                                // Unparseable dates leave the games unordered
                            }
                        }

                        return date1 != null && date2 != null ? date1.compareTo(date2) : 0;
                    });

                    // Maps keyed by team id, filled for every game and handed on only when this is
                    // the market round.
                    SparseArray positions = new SparseArray<>();
                    SparseArray results = new SparseArray<>();

                    // Player scores from ScoreManager are the source for the live goal and point
                    // totals below.
                    List<PlayerBean> scoreListBackup = ScoreManager.getInstance().getScoreList();

                    for (RoundGameBean roundGameBean : roundBean.getRoundList()) {
                        MarketBean marketBean = MarketManager.getInstance().getMarketBean();
                        // Live scores replace the stored values only while the market is closed
                        // and this bean is the market round; otherwise the values from the
                        // response stay.
                        if (Utils.isMarketClosed(CartoleiroApplication.getContext()) && marketBean != null && roundBean.getRoundNumber() == marketBean.getRound()) {
                            boolean homeScoreFound = false;
                            boolean awayScoreFound = false;

                            // Null means no counted player was seen for that side, which the
                            // fallback checks below rely on.
                            Double homeTeamTotalScore = null;
                            Double awayTeamTotalScore = null;
                            Integer homeTeamScore = null;
                            Integer awayTeamScore = null;

                            // Goals (G) count for the player's team, own goals (GC) for the opponent
                            for (PlayerBean playerBean : scoreListBackup) {
                                // A home player counts only while ScoreManager says the home team
                                // is playing. Example: home player with G 1 and GC 0, away player
                                // with G 1 and GC 1, giving home 1+1 = 2 and away 0+1 = 1, so the
                                // game shows 2–1.
                                if ((playerBean.getTeamId() == roundGameBean.getHomeTeamId()) && ScoreManager.getInstance().isTeamPlaying(roundGameBean.getHomeTeamId())) {
                                    homeScoreFound = true;

                                    if (homeTeamTotalScore == null) {
                                        homeTeamTotalScore = 0d;
                                    }
                                    // Sums each counted player's round points into a team total.
                                    homeTeamTotalScore = homeTeamTotalScore + playerBean.getRoundScore();

                                    if (homeTeamScore == null) {
                                        homeTeamScore = 0;
                                    }
                                    if (playerBean.getScout() != null) {
                                        homeTeamScore = homeTeamScore + playerBean.getScout().getG();
                                    }

                                    if (awayTeamScore == null) {
                                        awayTeamScore = 0;
                                    }
                                    if (playerBean.getScout() != null) {
                                        awayTeamScore = awayTeamScore + playerBean.getScout().getGC();
                                    }
                                } else if ((playerBean.getTeamId() == roundGameBean.getAwayTeamId()) && ScoreManager.getInstance().isTeamPlaying(roundGameBean.getAwayTeamId())) {
                                    awayScoreFound = true;

                                    if (awayTeamTotalScore == null) {
                                        awayTeamTotalScore = 0d;
                                    }
                                    awayTeamTotalScore = awayTeamTotalScore + playerBean.getRoundScore();

                                    if (homeTeamScore == null) {
                                        homeTeamScore = 0;
                                    }
                                    if (playerBean.getScout() != null) {
                                        homeTeamScore = homeTeamScore + playerBean.getScout().getGC();
                                    }

                                    if (awayTeamScore == null) {
                                        awayTeamScore = 0;
                                    }
                                    if (playerBean.getScout() != null) {
                                        awayTeamScore = awayTeamScore + playerBean.getScout().getG();
                                    }
                                }
                            }

                            // With no counted home player the home goals come from the response,
                            // even if away own goals had already added to homeTeamScore.
                            if (!homeScoreFound) {
                                homeTeamScore = roundGameBean.getHomeTeamScore();
                            }

                            if (!awayScoreFound) {
                                awayTeamScore = roundGameBean.getAwayTeamScore();
                            }

                            // Totals are rounded to two decimals and left untouched when no player
                            // of that side was counted.
                            if (homeTeamTotalScore != null) {
                                roundGameBean.setHomeTeamTotalScore(Utils.formatDouble(homeTeamTotalScore, 2));
                            }

                            if (awayTeamTotalScore != null) {
                                roundGameBean.setAwayTeamTotalScore(Utils.formatDouble(awayTeamTotalScore, 2));
                            }

                            // Both goal counts are written together, keyed on the home count, so a
                            // game keeps its stored score until some value for the home side
                            // exists.
                            if (homeTeamScore != null) {
                                roundGameBean.setHomeTeamScore(homeTeamScore);
                                roundGameBean.setAwayTeamScore(awayTeamScore);
                            }
                        }

                        // One entry per team id per game; if a team appears twice, the later game
                        // overwrites the earlier entry.
                        positions.put(roundGameBean.getHomeTeamId(), roundGameBean.getHomeTeamPosition());
                        positions.put(roundGameBean.getAwayTeamId(), roundGameBean.getAwayTeamPosition());

                        results.put(roundGameBean.getHomeTeamId(), roundGameBean.getHomeTeamResults());
                        results.put(roundGameBean.getAwayTeamId(), roundGameBean.getAwayTeamResults());
                    }

                    // Publishing is skipped once paused, so a stopped load cannot replace data the
                    // screen already holds. Positions and results are pushed only for the market
                    // round.
                    synchronized (mDataLock) {
                        if (!mPaused) {
                            mRoundList = roundBean;
                            MarketBean marketBean = MarketManager.getInstance().getMarketBean();
                            if (marketBean != null && mAuxRoundNumber == marketBean.getRound()) {
                                PositionsManager.getInstance().setPositionsMap(positions);
                                ResultsManager.getInstance().setResultsMap(results);
                            }
                        }
                    }
                } catch (ArrayStoreException | IllegalStateException | IllegalArgumentException | ConcurrentModificationException | JsonSyntaxException | JSONException e) {
                    // Parsing failures leave the current round list untouched
                }
            }

            return null;
        }

        // Runs on the main thread; notifies only if this task's round is still current, a listener
        // is set and the task was not paused.
        @Override
        protected void onPostExecute(Void unused) {
            if (mAuxRoundNumber == mRoundNumber && mListener != null && !mPaused) {
                mListener.onRoundInformationsFinished();
            } else {
                String message = "Task respons\u00e1vel por parsear os dados dos jogos da rodada futura finalizada. mListener " + mListener + " | mPaused " + mPaused;
            }
        }
    }

    /**
     * Parses the regular round object with Gson and applies the same sort, live-score overlay and
     * publishing rules as the future task.
     */
    @SuppressWarnings({"NullableProblems", "StaticFieldLeak"})
    @SuppressLint("StaticFieldLeak")
    private class RoundInformationsTask extends AsyncTask<Void, Void, Void> {

        private final int mAuxRoundNumber;

        private final JSONObject mResponse;

        // Volatile for the same cross-thread pause signal as in the future task.
        private volatile boolean mPaused;

        RoundInformationsTask(int roundNumber, JSONObject response) {
            mAuxRoundNumber = roundNumber;
            mResponse = response;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (mResponse != null) {
                try {
                    // Gson builds the whole RoundBean, game list and round number included, from
                    // the response object.
                    RoundBean roundBean = VolleyManager.getInstance().getGson().fromJson(mResponse.toString(), RoundBean.class);
                    SparseArray positions = new SparseArray<>();
                    SparseArray results = new SparseArray<>();
                    // A null bean skips sorting and the overlay but still reaches the publish
                    // block, where it clears mRoundList.
                    if (roundBean != null) {
                        // Dates here are parsed as received; a null date raises
                        // NullPointerException, which is caught, so that pair compares as equal.
                        Collections.sort(roundBean.getRoundList(), (roundGameBean, t1) -> {
                            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            Date date1 = null;
                            Date date2 = null;
                            try {
                                date1 = formatter.parse(roundGameBean.getDate());
                                date2 = formatter.parse(t1.getDate());
                            } catch (ParseException | NullPointerException e) {
                                // Unparseable dates leave the games unordered
                            }

                            return date1 != null && date2 != null ? date1.compareTo(date2) : 0;
                        });

                        List<PlayerBean> scoreListBackup = ScoreManager.getInstance().getScoreList();

                        for (RoundGameBean roundGameBean : roundBean.getRoundList()) {
                            MarketBean marketBean = MarketManager.getInstance().getMarketBean();
                            // Uses the round number from the response, while the publish step
                            // below uses the task's stored round.
                            if (Utils.isMarketClosed(CartoleiroApplication.getContext()) && marketBean != null && roundBean.getRoundNumber() == marketBean.getRound()) {
                                boolean homeScoreFound = false;
                                boolean awayScoreFound = false;

                                Double homeTeamTotalScore = null;
                                Double awayTeamTotalScore = null;
                                Integer homeTeamScore = null;
                                Integer awayTeamScore = null;

                                // Goals (G) count for the player's team, own goals (GC) for the opponent
                                for (PlayerBean playerBean : scoreListBackup) {
                                    // Same counting as in the future task: a player's G counts for
                                    // their team, their GC for the opponent, and only for teams
                                    // ScoreManager reports as playing.
                                    if ((playerBean.getTeamId() == roundGameBean.getHomeTeamId()) && ScoreManager.getInstance().isTeamPlaying(roundGameBean.getHomeTeamId())) {
                                        homeScoreFound = true;

                                        if (homeTeamTotalScore == null) {
                                            homeTeamTotalScore = 0d;
                                        }
                                        homeTeamTotalScore = homeTeamTotalScore + playerBean.getRoundScore();

                                        if (homeTeamScore == null) {
                                            homeTeamScore = 0;
                                        }
                                        if (playerBean.getScout() != null) {
                                            homeTeamScore = homeTeamScore + playerBean.getScout().getG();
                                        }

                                        if (awayTeamScore == null) {
                                            awayTeamScore = 0;
                                        }
                                        if (playerBean.getScout() != null) {
                                            awayTeamScore = awayTeamScore + playerBean.getScout().getGC();
                                        }
                                    } else if ((playerBean.getTeamId() == roundGameBean.getAwayTeamId()) && ScoreManager.getInstance().isTeamPlaying(roundGameBean.getAwayTeamId())) {
                                        awayScoreFound = true;

                                        if (awayTeamTotalScore == null) {
                                            awayTeamTotalScore = 0d;
                                        }
                                        awayTeamTotalScore = awayTeamTotalScore + playerBean.getRoundScore();

                                        if (homeTeamScore == null) {
                                            homeTeamScore = 0;
                                        }
                                        if (playerBean.getScout() != null) {
                                            homeTeamScore = homeTeamScore + playerBean.getScout().getGC();
                                        }

                                        if (awayTeamScore == null) {
                                            awayTeamScore = 0;
                                        }
                                        if (playerBean.getScout() != null) {
                                            awayTeamScore = awayTeamScore + playerBean.getScout().getG();
                                        }
                                    }
                                }

                                // Fallback to the response's goals when no counted player belongs
                                // to that side.
                                if (!homeScoreFound) {
                                    homeTeamScore = roundGameBean.getHomeTeamScore();
                                }

                                if (!awayScoreFound) {
                                    awayTeamScore = roundGameBean.getAwayTeamScore();
                                }

                                if (homeTeamTotalScore != null) {
                                    roundGameBean.setHomeTeamTotalScore(Utils.formatDouble(homeTeamTotalScore, 2));
                                }

                                if (awayTeamTotalScore != null) {
                                    roundGameBean.setAwayTeamTotalScore(Utils.formatDouble(awayTeamTotalScore, 2));
                                }

                                if (homeTeamScore != null) {
                                    roundGameBean.setHomeTeamScore(homeTeamScore);
                                    roundGameBean.setAwayTeamScore(awayTeamScore);
                                }
                            }

                            // Positions and results come from the response beans for each team of
                            // each game.
                            positions.put(roundGameBean.getHomeTeamId(), roundGameBean.getHomeTeamPosition());
                            positions.put(roundGameBean.getAwayTeamId(), roundGameBean.getAwayTeamPosition());

                            results.put(roundGameBean.getHomeTeamId(), roundGameBean.getHomeTeamResults());
                            results.put(roundGameBean.getAwayTeamId(), roundGameBean.getAwayTeamResults());
                        }
                    }

                    // Same guarded publish: replace the list unless paused, and update positions
                    // and results only for the market round.
                    synchronized (mDataLock) {
                        if (!mPaused) {
                            mRoundList = roundBean;
                            MarketBean marketBean = MarketManager.getInstance().getMarketBean();
                            if (marketBean != null && mAuxRoundNumber == marketBean.getRound()) {
                                PositionsManager.getInstance().setPositionsMap(positions);
                                ResultsManager.getInstance().setResultsMap(results);
                            }
                        }
                    }
                } catch (ArrayStoreException | IllegalStateException | IllegalArgumentException | ConcurrentModificationException e) {
                    // Parsing failures leave the current round list untouched
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Reports completion only for the current, unpaused round with a listener attached.
            if (mAuxRoundNumber == mRoundNumber && mListener != null && !mPaused) {
                mListener.onRoundInformationsFinished();
            } else {
                String message = "Task respons\u00e1vel por parsear os dados dos jogos da rodada finalizada. mListener " + mListener + " | mPaused " + mPaused;
            }
        }
    }

    /**
     * Drops object responses for rounds that are no longer current without notifying anyone;
     * otherwise starts parsing off the main thread.
     */
    @SuppressWarnings("NullableProblems")
    private final class ResponseListener implements Response.Listener<JSONObject> {

        private final int mAuxRoundNumber;

        private ResponseListener(int roundNumber) {
            mAuxRoundNumber = roundNumber;
        }

        @Override
        public void onResponse(JSONObject response) {
            if (mAuxRoundNumber == mRoundNumber) {
                // The stored reference is replaced, so only this newest task can be paused by
                // stopRoundInformations.
                mRoundInformationsTask = new RoundInformationsTask(mAuxRoundNumber, response);
                mRoundInformationsTask.execute();
            }
        }
    }

    /**
     * Array counterpart of ResponseListener, used for rounds after the market round.
     */
    @SuppressWarnings("NullableProblems")
    private final class FutureResponseListener implements Response.Listener<JSONArray> {

        private final int mAuxRoundNumber;

        private FutureResponseListener(int roundNumber) {
            mAuxRoundNumber = roundNumber;
        }

        @Override
        public void onResponse(JSONArray response) {
            if (mAuxRoundNumber == mRoundNumber) {
                // Replaces the stored future task so stopRoundInformations pauses the newest one.
                mFutureRoundInformationsTask = new FutureRoundInformationsTask(mAuxRoundNumber, response);
                mFutureRoundInformationsTask.execute();
            }
        }
    }

    /**
     * Callback for the screen that requested a round; it then reads the result through
     * getRoundList or the lookups.
     */
    @SuppressWarnings("WeakerAccess")
    public interface RoundManagerListener {
        void onRoundInformationsFinished();
    }
}
