/*
 * Builds a league's playoff bracket view by walking the league's teams one at a time through a
 * queue. Each team's lineup is loaded from the local cache or the Cartola API, then gets bench
 * substitutions and scores applied before being paired with the bracket keys. The chain runs
 * getLeaguePlayoffInformations, then a task that fills mAsyncTeamsList, then checkAsyncTeamsList,
 * which fetches the head team's substitutions first or goes straight to getTeamInformations; that
 * result passes through handleTeam and back to checkAsyncTeamsList. When the queue empties,
 * finalizeData fills the list returned by getLeaguePlayoffList and the listener is told. Shared
 * lists are guarded by separate lock objects, and the stop methods cancel tagged requests and
 * pause tasks.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.league.playoff;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueBean;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffItem;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundBean;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundKeyBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerRoomBean;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutRoomBean;
import br.com.jalmerix.cartoleiro.model.bean.subs.SubsTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.LeagueTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamDBBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamScoreBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.room.RoomManager;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.model.business.manager.subs.SubsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.model.persistence.dao.team.TeamDAO;
import br.com.jalmerix.cartoleiro.model.persistence.room.dao.PlayerRoomDAO;
import br.com.jalmerix.cartoleiro.model.persistence.room.dao.ScoutRoomDAO;
import br.com.jalmerix.cartoleiro.util.Constants;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LeaguePlayoffManager {

    private static final String LOG_TAG = LeaguePlayoffManager.class.getSimpleName();

    /**
     * Decided once per run in getLeaguePlayoffInformations; when true, substitutions are fetched
     * for teams that need them and the league's subs timestamp is refreshed once the queue
     * empties.
     */
    private boolean isTimeToUpdateSubs;

    /**
     * Most recent team task, kept so stopLeaguePlayoffInformations can pause it; replaced on each
     * downloaded response or cache hit.
     */
    private TeamInformationsTask mTeamInformationsTask;

    /**
     * League whose teams and bracket rounds are processed; read and written under mLeagueDataLock,
     * and a null value makes a run finish without building anything.
     */
    private LeagueBean mLeagueBean;

    /**
     * Most recent seeding task, kept so stopLeaguePlayoffInformations can pause it.
     */
    private LeaguePlayoffInformationsTask mLeaguePlayoffInformationsTask;

    /**
     * Final list of processed teams handed to the LeagueBean as its playoff teams; guarded by
     * mDataLock.
     */
    private final List<TeamBean> mTeamsList = new ArrayList<>();

    /**
     * Collects each team handleTeam finished, in completion order; guarded by mDownloadedDataLock
     * and copied into mTeamsList when the queue runs dry.
     */
    private final List<TeamBean> mDownloadedTeamsList = new ArrayList<>();

    /**
     * Queue of league teams still to process; index 0 is the team currently being fetched, and
     * removing it advances the chain. Guarded by mAsyncDataLock.
     */
    private final List<LeagueTeamBean> mAsyncTeamsList = new ArrayList<>();

    /**
     * Flat bracket list mixing round headers and their keys, in the order finalizeData adds them;
     * guarded by mLeagueListDataLock.
     */
    private final List<LeaguePlayoffItem> mLeaguePlayoffList = new ArrayList<>();

    /**
     * Tag for lineup requests, so stopLeaguePlayoffInformations can cancel them all at once.
     */
    private static final String REQUEST_TAG = "LEAGUE_TEAM_TAG";

    /**
     * Tag for substitution requests, cancelled separately by stopTeamsSubs.
     */
    private static final String REQUEST_SUBS_TAG = "LEAGUE_TEAM_SUBS_TAG";

    /**
     * Where locks nest they are taken in the order mAsyncDataLock, mLeagueDataLock, mDataLock,
     * mDownloadedDataLock, with mLeagueListDataLock innermost inside finalizeData; keeping that
     * order stops two threads from each holding a lock the other waits for.
     */
    private final Object mLeagueDataLock = new Object();

    private final Object mLeagueListDataLock = new Object();

    private final Object mDataLock = new Object();

    private final Object mDownloadedDataLock = new Object();

    private final Object mAsyncDataLock = new Object();

    /**
     * Created lazily by getInstance.
     */
    private static LeaguePlayoffManager sInstance;

    /**
     * Receives the completion callback, which is invoked from the executor's worker thread, not
     * the main thread.
     */
    private LeaguePlayoffManagerListener mListener;

    /**
     * Most recent substitution task, kept so stopTeamsSubs can pause it.
     */
    private TeamSubsTask mTeamSubsTask;

    private LeaguePlayoffManager() {}

    /**
     * synchronized so threads racing on the first call still share one instance.
     */
    public static synchronized LeaguePlayoffManager getInstance() {
        if (sInstance == null) {
            sInstance = new LeaguePlayoffManager();
        }
        return sInstance;
    }

    /**
     * Seeds the team queue from the league; its onPostExecute starts the processing loop.
     */
    @SuppressLint("StaticFieldLeak")
    private class LeaguePlayoffInformationsTask extends AsyncTask<Void, Void, Void> {

        /**
         * volatile because setPaused runs on the caller's thread while doInBackground may read the
         * flag on a worker thread.
         */
        private volatile boolean mPaused;

        LeaguePlayoffInformationsTask() { }

        public void setPaused(boolean paused) {
            this.mPaused = paused;
        }

        /**
         * Copies the league's teams into the queue unless paused or no league is set; with nothing
         * copied the next step finds an empty queue and finishes the run at once.
         */
        @Override
        protected Void doInBackground(Void... params) {
            synchronized (mAsyncDataLock) {
                synchronized (mLeagueDataLock) {
                    if (!this.mPaused && mLeagueBean != null) {
                        mAsyncTeamsList.addAll(mLeagueBean.getTeamsList());
                    }
                }
            }
            return null;
        }

        /**
         * Runs after the copy; when paused, the chain stops here.
         */
        @Override
        protected void onPostExecute(final Void aVoid) {
            if (!this.mPaused) {
                checkAsyncTeamsList();
            } else {
            }
        }

    }

    /**
     * One step of the processing loop, run on a fresh single-thread executor. An empty queue
     * finishes the run; otherwise the head team either gets its substitutions fetched first or
     * goes straight to getTeamInformations. Each team's path comes back here through
     * TeamInformationsTask.onPostExecute or the lineup error listener, so the loop repeats until
     * the queue is empty or a task is paused.
     */
    private void checkAsyncTeamsList() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // Holding the queue lock while deciding keeps the head from changing between the empty
            // check and the get(0) calls below.
            synchronized (mAsyncDataLock) {
                if (mAsyncTeamsList.isEmpty()) {
                    synchronized (mLeagueDataLock) {
                        synchronized (mDataLock) {
                            synchronized (mDownloadedDataLock) {
                                if (mLeagueBean != null) {
                                    // Rebuilt from scratch so teams left from an earlier run don't
                                    // sit beside this run's downloads.
                                    mTeamsList.clear();
                                    mTeamsList.addAll(mDownloadedTeamsList);
                                    mLeagueBean.setPlayoffTeamsList(mTeamsList);
                                    // finalizeData runs with the league and both team-list locks
                                    // held, so the bracket is built from a stable team list.
                                    this.finalizeData();
                                }
                            }
                        }
                    }

                    // The subs timestamp is refreshed only after the queue empties, so a run that
                    // stops midway leaves it untouched.
                    synchronized (mLeagueDataLock) {
                        if (isTimeToUpdateSubs && mLeagueBean != null && mLeagueBean.getLeague() != null) {
                            SubsManager.getInstance().updateTimeToUpdate(mLeagueBean.getLeague().getId());
                        }
                    }
                    // Called on the executor thread, once the queue is empty.
                    if (mListener != null) {
                        mListener.onLeaguePlayoffInformationsFinished();
                    }
                }
                else {
                    // Substitutions are requested only when this run allows them and
                    // Utils.needToDownloadSubs says so for the head team; the head is not removed
                    // here, so TeamSubsTask still finds it at index 0.
                    if (isTimeToUpdateSubs && Utils.needToDownloadSubs(mAsyncTeamsList.get(0).getId())) {
                        Uri uri = Uri.parse("https://api.cartola.globo.com/time/substituicoes/" + mAsyncTeamsList.get(0).getId());
                        Uri.Builder builder = uri.buildUpon();
                        Response.Listener<JSONArray> listener = new SubsResponseListener();
                        Response.ErrorListener errorListener = new SubsErrorResponseListener();
                        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET, builder.build().toString(), null, listener, errorListener) {
                            @Override
                            public Map<String, String> getHeaders() {
                                return Utils.getRequestHeaders();
                            }
                        };
                        // 10 second timeout with one retry at the default backoff.
                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                                10000,
                                1,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        jsonObjectRequest.setTag(REQUEST_SUBS_TAG);
                        VolleyManager.getInstance().getRequestQueue().add(jsonObjectRequest);
                    }
                    else {
                        // No substitutions are needed, so the lineup is loaded directly.
                        this.getTeamInformations();
                    }
                }
            }
        });
        // shutdown lets the submitted task finish and then ends the thread, so each call leaves no
        // idle executor behind.
        executor.shutdown();
    }

    /**
     * Orders the bracket rounds, fills mLeaguePlayoffList and links each key to the TeamBean of
     * its home and away teams. Rounds sort by round number descending, ties by key type text
     * compared with a primary-strength collator so case and accents are ignored. A round header is
     * added just before its first key with a home team id above zero, so a round whose keys all
     * lack a home team is left out. Example: round 3 with keys whose home ids are 10 and 0
     * contributes the round header and the key with id 10 only.
     */
    private void finalizeData() {
        if (mLeagueBean != null) {
            try {
                // A failed sort is swallowed and the rounds are walked in whatever order it left
                // them.
                Collections.sort(mLeagueBean.getLeaguePlayoffRoundsList(), (lhs, rhs) -> {
                    final Integer firstInt = lhs.getRoundNumber();
                    final Integer secondInt =  rhs.getRoundNumber();
                    int result = secondInt.compareTo(firstInt);
                    if (result != 0) {
                        return result;
                    }
                    final Collator collator = Collator.getInstance(Locale.getDefault());
                    collator.setStrength(Collator.PRIMARY);
                    result = collator.compare(lhs.getRoundKeyTypeString(), rhs.getRoundKeyTypeString());

                    return result;
                });
            }
            catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException e) {

            }

            // These are the teams just set in checkAsyncTeamsList.
            final List<TeamBean> teamsList = mLeagueBean.getPlayoffTeamsList();
            for (LeaguePlayoffRoundBean leaguePlayoffRoundBean : mLeagueBean.getLeaguePlayoffRoundsList()) {
                boolean added = false;
                // Keys with no home team are not listed but are still linked to teams below.
                for (LeaguePlayoffRoundKeyBean leaguePlayoffRoundKeyBean : leaguePlayoffRoundBean.getLeaguePlayoffRoundKeysList()) {
                    if (leaguePlayoffRoundKeyBean.getHomeTeamId() != null && leaguePlayoffRoundKeyBean.getHomeTeamId() > 0) {
                        // The list lock is taken per addition so a reader copying the list from
                        // another thread never sees it mid-add.
                        synchronized (mLeagueListDataLock) {
                            if (!added) {
                                added = true;
                                mLeaguePlayoffList.add(leaguePlayoffRoundBean);
                            }
                            mLeaguePlayoffList.add(leaguePlayoffRoundKeyBean);
                        }
                    }
                    // Because of the else-if, a team matching the home id is not also checked
                    // against the away id; an id matching no team leaves that side unset.
                    for (TeamBean teamBean : teamsList) {
                        if (leaguePlayoffRoundKeyBean.getHomeTeamId() != null && teamBean.getTeam().getId() == leaguePlayoffRoundKeyBean.getHomeTeamId()) {
                            leaguePlayoffRoundKeyBean.setHomeTeamBean(teamBean);
                        }
                        else if (leaguePlayoffRoundKeyBean.getAwayTeamId() != null && teamBean.getTeam().getId() == leaguePlayoffRoundKeyBean.getAwayTeamId()) {
                            leaguePlayoffRoundKeyBean.setAwayTeamBean(teamBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses a substitution response off the main thread, stores it for the head team, then
     * continues to the lineup.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamSubsTask extends AsyncTask<Void, Void, Void> {

        private final JSONArray mResponse;

        private boolean mPaused;

        TeamSubsTask(final JSONArray response) {
            this.mResponse = response;
        }

        public void setPaused(boolean paused) {
            this.mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mResponse != null) {
                SubsTeamBean subsTeamBean;
                List<SubsTeamBean> subsList = new ArrayList<>();
                for (int subIndex = 0; subIndex < mResponse.length(); subIndex++) {
                    try {
                        JSONObject subsObject = mResponse.getJSONObject(subIndex);
                        if (subsObject != null) {
                            subsTeamBean = VolleyManager.getInstance().getGson().fromJson(subsObject.toString(), SubsTeamBean.class);
                            if (subsTeamBean != null) {
                                subsList.add(subsTeamBean);
                            }
                        }
                    } catch (JSONException e) {

                    }
                }
                // The head is the team the request was made for, because nothing removes it before
                // getTeamInformations; if the queue was cleared meanwhile, nothing is stored.
                synchronized (mAsyncDataLock) {
                    if (!mAsyncTeamsList.isEmpty()) {
                        SubsManager.getInstance().add(mAsyncTeamsList.get(0).getId(), subsList);
                    }
                }
            }
            return null;
        }

        /**
         * Unless paused, moves on to load the lineup; handleTeam then reads these substitutions
         * through SubsManager.
         */
        @Override
        protected void onPostExecute(final Void aVoid) {
            if (!this.mPaused) {
                getTeamInformations();
            } else {
            }
        }

    }

    /**
     * Hands the array to TeamSubsTask, whose parsing runs in the background.
     */
    private class SubsResponseListener implements Response.Listener<JSONArray> {

        @Override
        public void onResponse(final JSONArray response) {
            mTeamSubsTask = new TeamSubsTask(response);
            mTeamSubsTask.execute();
        }

    }

    /**
     * A failed substitution fetch doesn't stop the run; the lineup is loaded without fresh
     * substitutions.
     */
    private class SubsErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(final VolleyError volleyError) {
            getTeamInformations();
        }

    }

    /**
     * Finishes one team: a cached TeamBean or a downloaded JSON lineup goes through handleTeam,
     * then the loop continues.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamInformationsTask extends AsyncTask<Void, Void, Void> {

        private final JSONObject mResponse;

        private final TeamBean mTeamBean;

        private boolean mPaused;

        /**
         * Callers pass exactly one of the two: a response from ResponseListener or a cached bean
         * from getTeamInformations.
         */
        TeamInformationsTask(final JSONObject response, final  TeamBean teamBean) {
            this.mResponse = response;
            this.mTeamBean = teamBean;
        }

        public void setPaused(boolean paused) {
            this.mPaused = paused;
        }

        /**
         * A cached team is still at the head of the queue, so it is removed here after handling; a
         * downloaded team was removed when its request was queued, so the JSON path removes
         * nothing.
         */
        @Override
        protected Void doInBackground(Void... params) {
            if (mTeamBean != null) {
                handleTeam(mTeamBean);
                synchronized (mAsyncDataLock) {
                    if (!mAsyncTeamsList.isEmpty()) {
                        mAsyncTeamsList.remove(0);
                    }
                }
            }
            if (mResponse != null) {
                TeamBean team = VolleyManager.getInstance().getGson().fromJson(mResponse.toString(), TeamBean.class);
                if(team != null){
                    handleTeam(team);
                }
            }
            return null;
        }

        /**
         * Unless paused, returns to checkAsyncTeamsList for the next team.
         */
        @Override
        protected void onPostExecute(final Void aVoid) {
            if (!this.mPaused) {
                checkAsyncTeamsList();
            } else {
            }
        }

    }

    /**
     * The head was already removed when the request was queued, so a failed lineup fetch skips
     * that team; it will be missing from the downloaded list and no bracket key can be linked to
     * it.
     */
    private class ErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(final VolleyError volleyError) {
            checkAsyncTeamsList();
        }

    }

    /**
     * Wraps the downloaded lineup in a TeamInformationsTask with no cached bean.
     */
    private class ResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(final JSONObject response) {
            mTeamInformationsTask = new TeamInformationsTask(response, null);
            mTeamInformationsTask.execute();
        }

    }

    /**
     * Applies substitutions, scores each player, stores players, scouts and the team locally, and
     * appends the team to mDownloadedTeamsList. Starters and bench are rebuilt into remaining and
     * bench lists; with the market open stored scores are kept, with it closed live scores from
     * ScoreManager apply. Runs on TeamInformationsTask's background thread.
     */
    private void handleTeam(final TeamBean teamBean) {
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();
        boolean marketOpened = Utils.isMarketOpened(CartoleiroApplication.getContext());

        List<TeamPlayerBean> remainingPlayerBeanList = new ArrayList<>();
        List<TeamPlayerBean> exitingPlayersBenchList = new ArrayList<>();

        // Each substitution pairs an exiting and an entering player. Example: with a substitution
        // out 7, in 21 and captain 7, starter 7 moves to the bench list flagged as exiting, bench
        // player 21 joins the starters flagged as entering, and the captain becomes 21.
        List<SubsTeamBean> subsTeamBeanList =  SubsManager.getInstance().get(teamBean.getTeam().getId());
        if (!subsTeamBeanList.isEmpty()) {
            boolean entering;
            boolean exiting;
            for (TeamPlayerBean teamPlayerBean : teamBean.getPlayersList()) {
                entering = false;
                exiting = false;
                // For a starter the exit side is checked first, and the first matching
                // substitution decides.
                for (SubsTeamBean subsTeamBean : subsTeamBeanList) {
                    if (teamPlayerBean.getId() == subsTeamBean.getExitPlayer().getId()) {
                        // The armband follows the substitution, so the captain multiplier below
                        // goes to the player who came in.
                        if (teamPlayerBean.getId() == teamBean.getCaptainId()) {
                            teamBean.setCaptainId(subsTeamBean.getEnterPlayer().getId());
                        }
                        exiting = true;
                        break;
                    } else if (teamPlayerBean.getId() == subsTeamBean.getEnterPlayer().getId()) {
                        entering = true;
                        teamPlayerBean.setEnter(true);
                        break;
                    }
                }
                if (exiting) {
                    exitingPlayersBenchList.add(teamPlayerBean);
                    teamPlayerBean.setExit(true);
                } else {
                    remainingPlayerBeanList.add(teamPlayerBean);
                }
            }
            // Only bench players that enter become starters; every other bench player, including
            // one flagged as exiting, stays on the bench.
            for (TeamPlayerBean teamPlayerBean : teamBean.getBenchPlayersList()) {
                entering = false;
                exiting = false;
                for (final SubsTeamBean s : subsTeamBeanList) {
                    if (teamPlayerBean.getId() == s.getEnterPlayer().getId()) {
                        entering = true;
                        break;
                    }
                    else if (teamPlayerBean.getId() == s.getExitPlayer().getId()){
                        exiting = true;
                        teamPlayerBean.setExit(true);
                        break;
                    }
                }
                if (entering) {
                    teamPlayerBean.setEnter(true);
                    remainingPlayerBeanList.add(teamPlayerBean);
                } else {
                    exitingPlayersBenchList.add(teamPlayerBean);
                }
            }
        }
        else {
            // Without substitutions the lineup stays as given.
            remainingPlayerBeanList.addAll(teamBean.getPlayersList());
            exitingPlayersBenchList.addAll(teamBean.getBenchPlayersList());
        }

        // The bench flag is set from the final lists, overriding whatever the source data carried.
        for (PlayerBean playerBean : remainingPlayerBeanList) {
            playerBean.setBench(false);
        }
        for (PlayerBean playerBean : exitingPlayersBenchList) {
            playerBean.setBench(true);
        }

        List<ScoutRoomBean> scoutsList = new ArrayList<>();
        List<PlayerRoomBean> playersList = new ArrayList<>();
        // teamScore sums the starters for a closed market; teamProjScore stays null unless the
        // market is open and a starter has a stored score.
        Double teamScore = 0.0;
        Double teamProjScore = null;
        int playedPlayers = 0;
        Double playerScore;
        Double playerProjScore;
        for (PlayerBean playerBean : remainingPlayerBeanList) {
            playerScore = 0.0;
            playerProjScore = null;
            // With the market open the stored score is kept and summed into teamProjScore; e.g.
            // stored 5.0 and 3.5 give 8.5, and a starter with no score adds nothing.
            if (marketOpened) {
                if (playerBean.getScore() != null) {
                    playerScore = playerBean.getScore();
                    teamProjScore = teamProjScore == null ? playerScore : teamProjScore + playerScore;
                }
            }
            else {
                // With the market closed the live player from ScoreManager supplies the score;
                // when it is missing the score stays 0.0 and the real score null.
                PlayerBean p = ScoreManager.getInstance().getPlayer(playerBean.getId());
                if (p != null) {
                    playerProjScore = Utils.getPlayerScore(p);
                    // playedPlayers counts starters whose club is playing, checked by the live
                    // player's club when there is no live score and by the lineup player's club
                    // when there is.
                    if (playerProjScore == null) {
                        if (ScoreManager.getInstance().isTeamPlaying(p.getTeamId())) {
                            playedPlayers++;
                        }
                    }
                    else {
                        if (mLeagueBean != null && mLeagueBean.getLeague() != null) {
                            // The captain multiplier applies unless the league runs without a
                            // captain; with no league set it is not applied.
                            if (!mLeagueBean.getLeague().withoutCaptain() && p.getId() == teamBean.getCaptainId()) {
                                playerProjScore *= Constants.CAPTAIN_MULTIPLIER;
                            }
                        }
                        if (ScoreManager.getInstance().isTeamPlaying(playerBean.getTeamId())) {
                            playedPlayers++;
                        }
                        playerScore = playerProjScore;
                    }
                    // The live scout is copied onto the player and queued for storage under the
                    // player's id.
                    ScoutBean scoutBean = p.getScout();
                    if (scoutBean != null) {
                        playerBean.setScout(scoutBean);
                        scoutsList.add(scoutBean.toScoutRoomBean(playerBean.getId()));
                    }
                }
                else {
                    if (ScoreManager.getInstance().isTeamPlaying(playerBean.getTeamId())) {
                        playedPlayers++;
                    }
                }
            }
            // score holds the value used for display and totals; realScore keeps the live value,
            // null when there was none.
            playerBean.setScore(playerScore);
            playerBean.setRealScore(playerProjScore);
            playersList.add(playerBean.toPlayerRoomBean());
            // Each starter adds its Utils.getPlayerScore result to teamScore; bench players are
            // scored below but never added.
            teamScore += Utils.getPlayerScore(playerBean);
        }
        // Bench players get the same scoring as starters, without counting played players or
        // adding to any team total.
        for (PlayerBean playerBean : exitingPlayersBenchList) {
            playerScore = 0.0;
            playerProjScore = null;
            if (marketOpened) {
                if (playerBean.getScore() != null) {
                    playerScore = playerBean.getScore();
                }
            }
            else {
                PlayerBean p = ScoreManager.getInstance().getPlayer(playerBean.getId());
                if (p != null) {
                    playerProjScore = Utils.getPlayerScore(p);
                    if (playerProjScore != null) {
                        if (mLeagueBean != null && mLeagueBean.getLeague() != null) {
                            if (!mLeagueBean.getLeague().withoutCaptain() && p.getId() == teamBean.getCaptainId()) {
                                playerProjScore *= Constants.CAPTAIN_MULTIPLIER;
                            }
                        }
                        playerScore = playerProjScore;
                    }
                    ScoutBean scoutBean = p.getScout();
                    if (scoutBean != null) {
                        playerBean.setScout(scoutBean);
                        scoutsList.add(scoutBean.toScoutRoomBean(playerBean.getId()));
                    }
                }
            }
            playerBean.setScore(playerScore);
            playerBean.setRealScore(playerProjScore);
            playersList.add(playerBean.toPlayerRoomBean());
        }

        // Scouts and players are stored in bulk so getTeamInformations can rebuild this lineup
        // from the cache later.
        RoomManager.getInstance().getAppDatabase().scoutRoomDAO().insertAll(scoutsList);
        RoomManager.getInstance().getAppDatabase().playerRoomDAO().insertAll(playersList);

        TeamScoreBean teamScoreBean = new TeamScoreBean();
        teamScoreBean.setPlayersPlayed(playedPlayers);

        // A missing championship score counts as 0.0.
        Double teamLeagueMarketScore = teamBean.getChampionshipScoreScore();
        if (teamLeagueMarketScore == null) {
            teamLeagueMarketScore = 0.0;
        }
        // With the market open the team's own stored score is shown, unless the league runs
        // without a captain, in which case the starters' summed stored scores are used; a null
        // result shows 0.0.
        if (marketOpened) {
            Double teamScoreValue = teamProjScore;
            if (mLeagueBean == null || mLeagueBean.getLeague() == null || !mLeagueBean.getLeague().withoutCaptain()) {
                teamScoreValue = teamBean.getScore();
            }
            if (teamScoreValue == null) {
                teamScoreValue = 0.0;
            }
            teamScoreBean.setScore(Utils.formatDouble(teamScoreValue, 2));
            teamScoreBean.setChampionshipScore(Utils.formatDouble(teamLeagueMarketScore, 2));
        }
        else {
            // With the market closed the live total is shown and added to the stored championship
            // score; e.g. a live total of 10.0 on a stored 100.0 gives 110.0, each formatted to 2
            // digits.
            teamScoreBean.setScore(Utils.formatDouble(teamScore, 2));
            teamScoreBean.setChampionshipScore(Utils.formatDouble(teamLeagueMarketScore + teamScore, 2));
        }

        try {
            // Both lists sort by position id, then by nickname compared with a primary-strength
            // collator; a failed sort is swallowed and the list keeps the order it was left in.
            Collections.sort(remainingPlayerBeanList, (lhs, rhs) -> {
                int firstInt = lhs.getPositionId();
                int secondInt = rhs.getPositionId();
                int result = ((Integer) firstInt).compareTo(secondInt);
                if (result != 0) {
                    return result;
                }
                final Collator collator = Collator.getInstance(Locale.getDefault());
                collator.setStrength(Collator.PRIMARY);
                result = collator.compare(lhs.getNickname(), rhs.getNickname());

                return result;
            });
        }
        catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException e) {

        }
        try {
            Collections.sort(exitingPlayersBenchList, (lhs, rhs) -> {
                int firstInt = lhs.getPositionId();
                int secondInt = rhs.getPositionId();
                int result = ((Integer) firstInt).compareTo(secondInt);
                if (result != 0) {
                    return result;
                }
                final Collator collator = Collator.getInstance(Locale.getDefault());
                collator.setStrength(Collator.PRIMARY);
                result = collator.compare(lhs.getNickname(), rhs.getNickname());

                return result;
            });
        }
        catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException e) {

        }
        // The rebuilt lists replace the team's own, so later readers of this bean see the lineup
        // after substitutions.
        teamBean.setPlayersList(remainingPlayerBeanList);
        teamBean.setBenchPlayersList(exitingPlayersBenchList);
        teamBean.setTeamScore(teamScoreBean);

        // The stored team records the round and market status so getTeamInformations reuses it
        // only while both still match; with no market bean nothing is stored.
        if (marketBean != null) {
            TeamDAO teamDAO = new TeamDAO();
            teamDAO.insertOrUpdateTeam(teamBean.toTeamDBBean(marketBean.getRound(), marketBean.getMarketStatusValue(), Utils.isMarketOpened(CartoleiroApplication.getContext())));
        }
        // Appended under its own lock because lineups finish on background threads.
        synchronized (mDownloadedDataLock) {
            mDownloadedTeamsList.add(teamBean);
        }
    }

    /**
     * Loads the head team's lineup, preferring the local cache over the API. A cached team is
     * reused only when a market bean exists, the stored round and market status equal the current
     * ones, and all twelve starters are in the Room store. A cache hit goes to
     * TeamInformationsTask directly; a miss queues a request and removes the head at once.
     */
    private void getTeamInformations() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // The queue lock is held throughout so the head stays the same from the cache read to
            // its removal.
            synchronized (mAsyncDataLock) {
                MarketBean marketBean = MarketManager.getInstance().getMarketBean();
                int teamId = 0;
                TeamBean teamGotFromDatabase = null;
                if (marketBean != null) {
                    TeamDAO teamDAO = new TeamDAO();
                    TeamDBBean teamDBBean = null;
                    if (!mAsyncTeamsList.isEmpty()) {
                        teamDBBean = teamDAO.getTeam(mAsyncTeamsList.get(0).getId());
                    }
                    if (teamDBBean != null) {
                        teamId = teamDBBean.getId();
                        if (marketBean.getRound() == teamDBBean.getRound() && marketBean.getMarketStatusValue() == teamDBBean.getMarketStatusValue()) {
                            List<TeamPlayerBean> playersList = new ArrayList<>();
                            List<TeamPlayerBean> benchPlayersList = new ArrayList<>();

                            PlayerRoomDAO playerRoomDAO = RoomManager.getInstance().getAppDatabase().playerRoomDAO();
                            ScoutRoomDAO scoutRoomDAO = RoomManager.getInstance().getAppDatabase().scoutRoomDAO();

                            // Slots one to twelve are read as starters whatever their stored ids;
                            // slots thirteen to seventeen are the bench and are queried only when
                            // their id is above zero.
                            PlayerRoomBean playerOne = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdOne());
                            PlayerRoomBean playerTwo = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdTwo());
                            PlayerRoomBean playerThree = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdThree());
                            PlayerRoomBean playerFour = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdFour());
                            PlayerRoomBean playerFive = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdFive());
                            PlayerRoomBean playerSix = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdSix());
                            PlayerRoomBean playerSeven = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdSeven());
                            PlayerRoomBean playerEight = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdEight());
                            PlayerRoomBean playerNine = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdNine());
                            PlayerRoomBean playerTen = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdTen());
                            PlayerRoomBean playerEleven = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdEleven());
                            PlayerRoomBean playerTwelve = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdTwelve());
                            PlayerRoomBean playerThirteen = teamDBBean.getPlayerIdThirteen() > 0 ? playerRoomDAO.getPlayer(teamDBBean.getPlayerIdThirteen()) : null;
                            PlayerRoomBean playerFourteen = teamDBBean.getPlayerIdFourteen() > 0 ? playerRoomDAO.getPlayer(teamDBBean.getPlayerIdFourteen()) : null;
                            PlayerRoomBean playerFifteen = teamDBBean.getPlayerIdFifteen() > 0 ? playerRoomDAO.getPlayer(teamDBBean.getPlayerIdFifteen()) : null;
                            PlayerRoomBean playerSixteen = teamDBBean.getPlayerIdSixteen() > 0 ? playerRoomDAO.getPlayer(teamDBBean.getPlayerIdSixteen()) : null;
                            PlayerRoomBean playerSeventeen = teamDBBean.getPlayerIdSeventeen() > 0 ? playerRoomDAO.getPlayer(teamDBBean.getPlayerIdSeventeen()) : null;

                            TeamPlayerBean playerBean;
                            ScoutRoomBean scoutRoomBean;
                            // Each found player gets its stored scout attached, if any; a player
                            // not found is left out, which then fails the size check below.
                            if (playerOne != null) {
                                playerBean = playerOne.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerOne.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(playerBean);
                            }
                            if (playerTwo != null) {
                                playerBean = playerTwo.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerTwo.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(playerBean);
                            }
                            if (playerThree != null) {
                                playerBean = playerThree.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerThree.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(playerBean);
                            }
                            if (playerFour != null) {
                                playerBean = playerFour.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerFour.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(playerBean);
                            }
                            if (playerFive != null) {
                                playerBean = playerFive.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerFive.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(playerBean);
                            }
                            if (playerSix != null) {
                                playerBean = playerSix.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerSix.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(playerBean);
                            }
                            if (playerSeven != null) {
                                playerBean = playerSeven.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerSeven.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(playerBean);
                            }
                            if (playerEight != null) {
                                playerBean = playerEight.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerEight.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(playerBean);
                            }
                            if (playerNine != null) {
                                playerBean = playerNine.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerNine.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(playerBean);
                            }
                            if (playerTen != null) {
                                playerBean = playerTen.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerTen.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(playerBean);
                            }
                            if (playerEleven != null) {
                                playerBean = playerEleven.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerEleven.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(playerBean);
                            }
                            if (playerTwelve != null) {
                                playerBean = playerTwelve.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerTwelve.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(playerBean);
                            }
                            if (playerThirteen != null) {
                                playerBean = playerThirteen.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerThirteen.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                benchPlayersList.add(playerBean);
                            }
                            if (playerFourteen != null) {
                                playerBean = playerFourteen.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerFourteen.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                benchPlayersList.add(playerBean);
                            }
                            if (playerFifteen != null) {
                                playerBean = playerFifteen.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerFifteen.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                benchPlayersList.add(playerBean);
                            }
                            if (playerSixteen != null) {
                                playerBean = playerSixteen.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerSixteen.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                benchPlayersList.add(playerBean);
                            }
                            if (playerSeventeen != null) {
                                playerBean = playerSeventeen.toTeamPlayerBean();
                                scoutRoomBean = scoutRoomDAO.getScout(playerSeventeen.getUid());
                                if (scoutRoomBean != null) {
                                    playerBean.setScout(scoutRoomBean.toScoutBean());
                                }
                                benchPlayersList.add(playerBean);
                            }
                            // Only a complete cached lineup is reused; otherwise the team is downloaded again
                            if (playersList.size() == 12) {
                                // Only the fields kept in the team row are restored; the team
                                // score is rebuilt by handleTeam.
                                teamGotFromDatabase = new TeamBean();
                                teamGotFromDatabase.setPlayersList(playersList);
                                teamGotFromDatabase.setBenchPlayersList(benchPlayersList);
                                teamGotFromDatabase.setTeam(teamDBBean.toTeamBaseBean());
                                teamGotFromDatabase.setScore(teamDBBean.getScore());
                                teamGotFromDatabase.setChampionshipScoreScore(teamDBBean.getChampionshipScoreScore());
                                teamGotFromDatabase.setPatrimony(teamDBBean.getPatrimony());
                                teamGotFromDatabase.setSchemeId(teamDBBean.getSchemeId());
                                teamGotFromDatabase.setCaptainId(teamDBBean.getCaptainId());
                            }
                        }
                    }
                }
                // With no cache hit and an empty queue nothing is requested, and the chain stops
                // here.
                if (teamGotFromDatabase == null) {
                    if (!mAsyncTeamsList.isEmpty()) {
                        Uri uri = Uri.parse("https://api.cartola.globo.com/time/id/" + mAsyncTeamsList.get(0).getId());
                        Uri.Builder builder = uri.buildUpon();
                        Response.Listener<JSONObject> listener = new ResponseListener();
                        Response.ErrorListener errorListener = new ErrorResponseListener();
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, builder.build().toString(), null, listener, errorListener) {
                            @Override
                            public Map<String, String> getHeaders() {
                                return Utils.getRequestHeaders();
                            }
                        };
                        // 10 second timeout and one retry, tagged so stopLeaguePlayoffInformations
                        // can cancel it.
                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                                10000,
                                1,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        jsonObjectRequest.setTag(REQUEST_TAG);
                        VolleyManager.getInstance().getRequestQueue().add(jsonObjectRequest);
                        // The head is removed as soon as the request is queued, so neither the
                        // response nor the error path removes it again.
                        mAsyncTeamsList.remove(0);
                    }
                }
                else {
                    // The cached team is still at the head; TeamInformationsTask removes it after
                    // handling.
                    mTeamInformationsTask = new TeamInformationsTask(null, teamGotFromDatabase);
                    mTeamInformationsTask.execute();
                }
            }
        });
        executor.shutdown();
    }

    /**
     * Starts a run: clears results from any earlier run, decides whether substitutions are
     * fetched, and starts the task that seeds the queue. setLeagueBean must come first, or the run
     * finishes with nothing built. Substitutions are skipped when the market is open, left to
     * SubsManager when a league is known, and allowed otherwise.
     */
    public void getLeaguePlayoffInformations() {
        clearLeaguePlayoffList();
        synchronized (mLeagueDataLock) {
            if (Utils.isMarketOpened(CartoleiroApplication.getContext())) {
                isTimeToUpdateSubs = false;
            }
            else if (mLeagueBean != null && mLeagueBean.getLeague() != null) {
                isTimeToUpdateSubs = SubsManager.getInstance().isTimeToUpdate(mLeagueBean.getLeague().getId());
            }
            else {
                isTimeToUpdateSubs = true;
            }
        }
        mLeaguePlayoffInformationsTask = new LeaguePlayoffInformationsTask();
        mLeaguePlayoffInformationsTask.execute();
    }

    /**
     * Cancels pending lineup requests and pauses the seeding and team tasks so their onPostExecute
     * doesn't continue the chain; substitution requests and TeamSubsTask are stopped separately by
     * stopTeamsSubs.
     */
    public void stopLeaguePlayoffInformations() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
        if (mLeaguePlayoffInformationsTask != null) {
            mLeaguePlayoffInformationsTask.setPaused(true);
        }
        if (mTeamInformationsTask != null) {
            mTeamInformationsTask.setPaused(true);
        }
    }

    /**
     * Cancels pending substitution requests and pauses the latest TeamSubsTask so it doesn't go on
     * to the lineup.
     */
    public void stopTeamsSubs() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_SUBS_TAG);
        if (mTeamSubsTask != null) {
            mTeamSubsTask.setPaused(true);
        }
    }

    /**
     * Returns a read-only copy, so callers can iterate it while a run is still adding to the live
     * list.
     */
    public List<LeaguePlayoffItem> getLeaguePlayoffList() {
        synchronized (mLeagueListDataLock) {
            return Collections.unmodifiableList(new ArrayList<>(mLeaguePlayoffList));
        }
    }

    /**
     * Empties the bracket list, the finished teams and the queue; a later checkAsyncTeamsList then
     * sees an empty queue.
     */
    public void clearLeaguePlayoffList() {
        synchronized (mLeagueListDataLock) {
            mLeaguePlayoffList.clear();
        }
        synchronized (mDownloadedDataLock) {
            mDownloadedTeamsList.clear();
        }
        synchronized (mAsyncDataLock) {
            mAsyncTeamsList.clear();
        }
    }

    public void clearTeamsList() {
        synchronized (mDataLock) {
            mTeamsList.clear();
        }
    }

    /**
     * The listener is called from a background thread when a run's queue empties; removeListener
     * stops later callbacks.
     */
    public void setListener(LeaguePlayoffManagerListener listener) {
        this.mListener = listener;
    }

    public void removeListener() {
        this.mListener = null;
    }

    /**
     * Must be set before getLeaguePlayoffInformations, since both the seeding task and the final
     * step read it.
     */
    public void setLeagueBean(final LeagueBean leagueBean) {
        synchronized (mLeagueDataLock) {
            this.mLeagueBean = leagueBean;
        }
    }

    public LeagueBean getLeagueBean() {
        synchronized (mLeagueDataLock) {
            return mLeagueBean;
        }
    }

    /**
     * Dropping the league mid-run makes the final step skip building the bracket, though the
     * listener is still called.
     */
    public void resetLeagueBean() {
        synchronized (mLeagueDataLock) {
            this.mLeagueBean = null;
        }
    }

    /**
     * Completion callback, invoked from a worker thread once a run's queue is empty.
     */
    public interface LeaguePlayoffManagerListener {
        void onLeaguePlayoffInformationsFinished();
    }

}
