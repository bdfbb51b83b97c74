/*
 * Singleton that loads one football team, applies its substitutions and scores, and keeps an
 * editable copy of its lineup for buying, selling and saving. Volley requests hand raw JSON to
 * AsyncTasks, which parse and compute in the background and then report through the single
 * FavoriteTeamManagerListener, unless it is null or a stop method paused the task.
 * getTeamInformations resets all lineup state. Its task fills mTeamBean and, for an authorized
 * user with the market open, the editable mPlayersList and mBenchPlayersList. Buy, sell, clear and
 * scheme tasks then edit those lists, mRemainingPatrimony and mCaptainId, keeping
 * HomeEmptyPlayerBean slots in step with the scheme, and saveSchedule posts the real players.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.team;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeEmptyPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeItem;
import br.com.jalmerix.cartoleiro.model.bean.home.HomePlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeScoreBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.ScheduleStatusType;
import br.com.jalmerix.cartoleiro.model.bean.schedule.error.ScheduleCustomErrorBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.error.ScheduleErrorBean;
import br.com.jalmerix.cartoleiro.model.bean.subs.SubsTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.error.TeamErrorBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.model.business.manager.subs.SubsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Constants;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.GenericSignatureFormatError;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields of the one instance returned by getInstance. The inner
 * listeners and tasks are non-static, so they read and write those fields directly, partly from
 * background threads.
 */
public final class FavoriteTeamManager {

    private static final String LOG_TAG = FavoriteTeamManager.class.getSimpleName();

    /**
     * Tags attached to requests so that the matching stop method can cancel queued or running ones
     * with cancelAll on the shared Volley queue.
     */
    private static final String REQUEST_TAG = "FAVORITE_TEAM_TAG";
    private static final String REQUEST_SUBS_TAG = "FAVORITE_TEAM_SUBS_TAG";
    private static final String REQUEST_SCHEDULE_TAG = "REQUEST_SCHEDULE_TAG";

    /**
     * completePlayersList compares the number of real starters it copied against this count: with
     * fewer than 12, the starter placeholders are added.
     */
    private static final int MAX_PLAYERS = 12;

    /**
     * saveSchedule joins these fragments around the scheme id, the starter ids, the bench entries
     * and the captain id to build the JSON body text, which is parsed back into a JSONObject
     * before sending.
     */
    private static final String SCHEDULE_BODY_FIRST_PART = "{\"esquema\":";
    private static final String SCHEDULE_BODY_SECOND_PART = ",\"atletas\":[";
    private static final String SCHEDULE_BODY_THIRD_PART = "],\"reservas\":{";
    private static final String SCHEDULE_BODY_FOURTH_PART = "},\"capitao\":";
    private static final String SCHEDULE_BODY_FIFTH_PART = "}";

    /**
     * Callbacks to the single registered receiver. Each is invoked from a Volley response listener
     * or from a task's onPostExecute, and is skipped when mListener is null or, for the tasks,
     * when the task was paused.
     */
    public interface FavoriteTeamManagerListener {

        /**
         * Raised when a team-load error or a save error carries the configured login error
         * message. For team loads this happens only for an authorized user with a stored favorite
         * team while the market is closed or opened.
         */
        void onLoginError();

        /**
         * Called after a substitutions request whether it succeeded or failed, so a caller waiting
         * on it can continue in both cases.
         */
        void onTeamSubsFinished();

        /**
         * Outcome of TeamInformationsTask, decided by whether mTeamBean is non-null when it
         * finishes. The error variant is also raised by TeamErrorTask.
         */
        void onTeamInformationsSuccess();

        void onTeamInformationsError();

        /**
         * Raised by TeamInformationsUpdateTask after substitutions and live scores were applied
         * again to the loaded team.
         */
        void onTeamInformationsUpdated();

        /**
         * Raised by TeamScheduleUpdateTask after the placeholders were rebuilt for the current
         * scheme.
         */
        void onTeamScheduleUpdated();

        /**
         * Save outcome. The error variant receives the parsed server message together with the
         * JSON body that was sent.
         */
        void onSaveScheduleSuccess();

        void onSaveScheduleError(ScheduleCustomErrorBean schedule);

    }

    /**
     * The only receiver of results. setListener replaces it and removeListener nulls it; after
     * that, finished tasks drop their results instead of notifying.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private FavoriteTeamManagerListener mListener;

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static FavoriteTeamManager sInstance;

    /**
     * Last team built from a response, with starters and bench already split by substitutions and
     * a formatted HomeScoreBean. It is null after resetManager, when parsing failed, or when the
     * loading task was paused.
     */
    private HomeTeamBean mTeamBean;

    /**
     * Editable starters: real HomePlayerBean entries mixed with HomeEmptyPlayerBean slots for
     * positions the scheme allows but nobody fills. completePlayersList fills it for an authorized
     * user with an open market, and the buy, sell, clear and schedule tasks change it afterwards.
     * The getters return copies.
     */
    private final List<HomeItem> mPlayersList = new ArrayList<>();
    /**
     * Editable bench, with the same mix of real players and placeholders. The bench branches of
     * the complete methods add at most one placeholder per position on each call.
     */
    private final List<HomeItem> mBenchPlayersList = new ArrayList<>();
    /**
     * Integers registered by callers through the add and remove methods. This class stores them
     * and clears them on reset, but does not read them itself.
     */
    private final List<Integer> mDeletedPositionsList = new ArrayList<>();

    /**
     * Diagnostic text for the latest save. saveSchedule restarts it with the body and token lines,
     * the error listener appends the status code and the raw response, and ScheduleErrorTask
     * appends the parsed message.
     */
    private final StringBuilder mSaveErrorStringBuilder = new StringBuilder();

    /**
     * Budget left for buying starters: the team patrimony (raised to 100.00 on round 1) minus the
     * price of every real starter, then adjusted by buys, sells and scheme trims. Bench changes
     * leave it as it is. It is null before the first load, and resetManager keeps the old value.
     */
    private Double mRemainingPatrimony;

    /**
     * When true, the score loops skip the captain multiplier. For an unauthorized user with the
     * market open or ended, the team score shown is then the sum of player scores instead of the
     * server's team score.
     */
    private boolean mNoCaptain;

    /**
     * Used only for the toast text in TeamErrorTask; while it is null the toast is shown with
     * empty text.
     */
    private Resources mResources;

    /**
     * Formation id passed to the Utils position-count lookups. It comes from the loaded team (0
     * becomes 4) or from updateTeamSchedule, and saveSchedule sends it as the scheme. It is 0
     * after a reset.
     */
    private int mSchemeId;
    /**
     * Player id whose live score is multiplied in TeamInformationsUpdateTask; 0 means no captain.
     * It is cleared when that player is toggled in the starters or when the schedule is cleared.
     */
    private int mCaptainId;

    /**
     * Latest instance of each task, kept so the stop methods can pause it. Starting a new run
     * replaces the reference, so only the most recent run can be paused.
     */
    private TeamInformationsTask mTeamInformationsTask;
    private TeamErrorTask mTeamErrorTask;
    private TeamSubsTask mTeamSubsTask;
    private TeamInformationsUpdateTask mTeamInformationsUpdateTask;
    private TeamScheduleUpdateTask mTeamScheduleUpdateTask;
    private ScheduleErrorTask mScheduleErrorTask;

    private FavoriteTeamManager() {
        // hide constructor
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized FavoriteTeamManager getInstance() {
        if (sInstance == null) {
            sInstance = new FavoriteTeamManager();
        }
        return sInstance;
    }

    public void clearDeletedPositionsList() {
        mDeletedPositionsList.clear();
    }

    /**
     * Clears the team, both editable lists, the deleted positions, the diagnostic text, the scheme
     * and the captain. mRemainingPatrimony, mNoCaptain, the listener, the resources and the task
     * references keep their values.
     */
    public void resetManager() {
        mTeamBean = null;
        mPlayersList.clear();
        mBenchPlayersList.clear();
        mDeletedPositionsList.clear();
        mSaveErrorStringBuilder.setLength(0);
        mSchemeId = 0;
        mCaptainId = 0;
    }

    /**
     * Kept only for the error toast text; clearResources drops the reference again.
     */
    public void setResources(Resources resources) {
        mResources = resources;
    }

    public void clearResources() {
        mResources = null;
    }

    /**
     * Read by the score loops of the next team load or live update; scores already computed are
     * not recalculated.
     */
    public void setNoCaptain(boolean noCaptain) {
        mNoCaptain = noCaptain;
    }

    public void setListener(FavoriteTeamManagerListener favoriteTeamListener) {
        mListener = favoriteTeamListener;
    }

    public void removeListener() {
        mListener = null;
    }

    /**
     * Cancels queued team requests and pauses any team or error task, so their onPostExecute
     * returns without notifying. A paused TeamInformationsTask that is still in the background
     * also skips assigning mTeamBean.
     */
    public void stopTeamInformations() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
        if (mTeamInformationsTask != null) {
            mTeamInformationsTask.setPaused(true);
        }
        if (mTeamErrorTask != null) {
            mTeamErrorTask.setPaused(true);
        }
    }

    /**
     * Cancels queued substitution requests and pauses the parsing task. A paused task still stores
     * its parsed substitutions in SubsManager; only the listener call is skipped.
     */
    public void stopTeamSubs() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_SUBS_TAG);
        if (mTeamSubsTask != null) {
            mTeamSubsTask.setPaused(true);
        }
    }

    /**
     * Pausing skips the write-back to mTeamBean, if the task has not reached it yet, as well as
     * the updated callback.
     */
    public void stopUpdateTeamInformations() {
        if (mTeamInformationsUpdateTask != null) {
            mTeamInformationsUpdateTask.setPaused(true);
        }
    }

    /**
     * Pausing only suppresses the callback; the placeholder rebuild in the background still
     * changes both lists.
     */
    public void stopUpdateTeamSchedule() {
        if (mTeamScheduleUpdateTask != null) {
            mTeamScheduleUpdateTask.setPaused(true);
        }
    }

    /**
     * Pauses the task that interprets a save error, which suppresses onLoginError and
     * onSaveScheduleError; the save request itself is not cancelled here.
     */
    public void stopSaveSchedule() {
        if (mScheduleErrorTask != null) {
            mScheduleErrorTask.setPaused(true);
        }
    }

    /**
     * Returns the held bean itself, so callers see in-place changes made later, such as those from
     * updatePlayerOpened.
     */
    public HomeTeamBean getTeam() {
        return mTeamBean;
    }

    /**
     * Snapshot copy wrapped read-only, so a caller has to fetch again to see later buys, sells or
     * rebuilds.
     */
    public List<HomeItem> getPlayersList() {
        return Collections.unmodifiableList(new ArrayList<>(mPlayersList));
    }

    public List<HomeItem> getBenchPlayersList() {
        return Collections.unmodifiableList(new ArrayList<>(mBenchPlayersList));
    }

    public int getCaptainId() {
        return mCaptainId;
    }

    public List<Integer> getDeletedPositionsList() {
        return Collections.unmodifiableList(new ArrayList<>(mDeletedPositionsList));
    }

    /**
     * Text collected since the last saveSchedule call; it is empty before any save.
     */
    public String getSaveError() {
        return mSaveErrorStringBuilder.toString();
    }

    /**
     * Starts loading a team. It resets all lineup state first, so the editable lists stay empty
     * until the response has been processed. Both the success and the error listener end in a task
     * that notifies the listener.
     */
    public void getTeamInformations(final int id) {
        resetManager();
        final boolean userAuthorized = Utils.isUserAuthorized();
        final String baseUrl;
        // An authorized user loads their own team from the authenticated endpoint, and id is
        // ignored. Otherwise the public endpoint is addressed by id.
        if (userAuthorized) {
            baseUrl = "https://api.cartola.globo.com/auth/time";
        } else {
            baseUrl = "https://api.cartola.globo.com/time/id/" + id;
        }

        final Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();

        final Request<JSONObject> request =
                new JsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null,
                        new ResponseListener(), new ErrorResponseListener()) {
                    // Headers are chosen from the same authorization flag that picked the URL, so
                    // the endpoint and its headers match.
                    @Override
                    public Map<String, String> getHeaders() {
                        return userAuthorized ? Utils.getAuthorizedRequestHeaders()
                                : Utils.getRequestHeaders();
                    }
                };

        // 10 second timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tag used by stopTeamInformations to cancel this request.
        request.setTag(REQUEST_TAG);
        VolleyManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Applies live scores and substitutions again to the loaded mTeamBean without a network
     * request. When mTeamBean is null, the task only calls onTeamInformationsUpdated.
     */
    public void updateTeamInformations() {
        mTeamInformationsUpdateTask = new TeamInformationsUpdateTask();
        mTeamInformationsUpdateTask.execute();
    }

    /**
     * Fetches the team's substitutions. SubsResponseListener keeps id as the SubsManager key, even
     * on the authenticated path where the URL ignores it. TeamInformationsTask applies only the
     * substitutions already stored when it runs.
     */
    public void getTeamSubs(final int id) {
        final boolean userAuthorized = Utils.isUserAuthorized();
        final String baseUrl;
        if (userAuthorized) {
            baseUrl = "https://api.cartola.globo.com/auth/time/substituicoes";
        } else {
            baseUrl = "https://api.cartola.globo.com/time/substituicoes/" + id;
        }

        final Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();

        final Request<JSONArray> request =
                new JsonArrayRequest(Request.Method.GET, uriBuilder.build().toString(), null,
                        new SubsResponseListener(id), new SubsErrorResponseListener()) {
                    @Override
                    public Map<String, String> getHeaders() {
                        return userAuthorized ? Utils.getAuthorizedRequestHeaders()
                                : Utils.getRequestHeaders();
                    }
                };

        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(REQUEST_SUBS_TAG);
        VolleyManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * A non-positive schemeId keeps the current scheme, so the task only rebuilds the placeholders
     * for it.
     */
    public void updateTeamSchedule(int schemeId) {
        if (schemeId > 0) {
            mSchemeId = schemeId;
        }
        mTeamScheduleUpdateTask = new TeamScheduleUpdateTask();
        mTeamScheduleUpdateTask.execute();
    }

    /**
     * Toggles the expanded flag of one row in mTeamBean. The position counts one leading row
     * before the starters and a title row before the bench. Example with 12 starters: position 1
     * maps to starter 0, while position 14 becomes 13 and then 12, which is bench index 0.
     * Positions past the bench are ignored.
     */
    public void updatePlayerOpened(int position) {
        position = position - 1; // index

        if (mTeamBean != null && position >= 0) {
            if (position < mTeamBean.getPlayersList().size()) {
                final HomePlayerBean playerBean = mTeamBean.getPlayersList().get(position);
                final int index = mTeamBean.getPlayersList().indexOf(playerBean);
                playerBean.setOpened(!playerBean.isOpened());
                mTeamBean.getPlayersList().set(index, playerBean);
            } else {
                position = position - 1; // title
                if (position < mTeamBean.getPlayersList().size() + mTeamBean.getBenchPlayersList()
                        .size()) {
                    final HomePlayerBean playerBean = mTeamBean.getBenchPlayersList()
                            .get(position - mTeamBean.getPlayersList().size());
                    final int index = mTeamBean.getBenchPlayersList().indexOf(playerBean);
                    playerBean.setOpened(!playerBean.isOpened());
                    mTeamBean.getBenchPlayersList().set(index, playerBean);
                }
            }
        }
    }

    /**
     * The task decides between buying and selling by whether the player is already a starter. It
     * checks neither the budget nor free slots; getPlayerState is where those are computed.
     */
    public void buyOrSellPlayer(PlayerBean playerBeanToBuyOrSell) {
        new BuyOrSellPlayerTask(playerBeanToBuyOrSell).execute();
        CartoleiroApplication.getInstance().logEvent("buy_or_sell", null);
    }

    /**
     * Same toggle for the bench. It does not change mRemainingPatrimony or the captain.
     */
    public void buyOrSellBenchPlayer(PlayerBean playerBeanToBuyOrSell) {
        new BuyOrSellBenchPlayerTask(playerBeanToBuyOrSell).execute();
        CartoleiroApplication.getInstance().logEvent("buy_or_sell_bench", null);
    }

    /**
     * Toggle: choosing the current captain again clears it to 0. Example: with captain 15,
     * updateCaptain(15) gives 0 and updateCaptain(22) gives 22.
     */
    public void updateCaptain(int playerId) {
        if (mCaptainId == playerId) {
            mCaptainId = 0;
        } else {
            mCaptainId = playerId;
        }
        CartoleiroApplication.getInstance().logEvent("captain_change", null);
    }

    /**
     * Runs ClearScheduleTask in the background, which refunds and removes every real player and
     * then broadcasts the update.
     */
    public void clearSchedule() {
        new ClearScheduleTask().execute();
    }

    /**
     * Posts the edited lineup built from the editable lists. Placeholders are skipped, so free
     * slots simply leave their ids out. The result arrives through ScheduleResponseListener or
     * ScheduleErrorResponseListener.
     */
    public void saveSchedule() {
        mSaveErrorStringBuilder.setLength(0);

        final Uri.Builder uriBuilder =
                Uri.parse("https://api.cartola.globo.com/auth/time/salvar").buildUpon();

        // Example: scheme 3, starters 10 and 20, a bench player 30 at position id 1 and captain 20
        // give {"esquema":3,"atletas":[10,20],"reservas":{"1":30},"capitao":20}.
        final StringBuilder builder =
                new StringBuilder(SCHEDULE_BODY_FIRST_PART + mSchemeId + SCHEDULE_BODY_SECOND_PART);

        for (int i = 0; i < mPlayersList.size(); i++) {
            if (mPlayersList.get(i) instanceof HomePlayerBean) {
                final HomePlayerBean playerBean = (HomePlayerBean) mPlayersList.get(i);
                // Every id except the first needs a leading comma; the first is detected by the
                // text still ending in the opening bracket.
                if (builder.charAt(builder.length() - 1) != '[') {
                    builder.append(",");
                }
                builder.append(playerBean.getId());
            }
        }

        builder.append(SCHEDULE_BODY_THIRD_PART);

        // first turns true once a bench entry has been written, and from then on a comma is
        // written before each further entry.
        boolean first = false;
        for (int j = 0; j < mBenchPlayersList.size(); j++) {
            if (mBenchPlayersList.get(j) instanceof HomePlayerBean) {
                if (first) {
                    builder.append(",");
                }
                final HomePlayerBean benchPlayerBean = (HomePlayerBean) mBenchPlayersList.get(j);
                // Each bench entry is written as a quoted position id mapped to the player id, so
                // the entries are keyed by position.
                builder.append("\"").append(benchPlayerBean.getPositionId()).append("\":")
                        .append(benchPlayerBean.getId());
                first = true;
            }
        }

        // 0 is sent as the captain when none is chosen.
        builder.append(SCHEDULE_BODY_FOURTH_PART).append(mCaptainId).append(SCHEDULE_BODY_FIFTH_PART);

        // Starts the diagnostic text with the body and the active user's token; error handling
        // appends to it later.
        mSaveErrorStringBuilder.append(builder.toString()).append("\n\n").append("token")
                .append("\n").append(Utils.getActiveUser().getToken());

        try {
            // Round-trips the text through JSONObject. If it does not parse, the exception is
            // swallowed, no request is sent and no callback fires, but the save event below is
            // still logged.
            final JSONObject body = new JSONObject(builder.toString());

            final Request<JSONObject> request =
                    new JsonObjectRequest(Request.Method.POST, uriBuilder.build().toString(), body,
                            new ScheduleResponseListener(),
                            new ScheduleErrorResponseListener(builder.toString())) {
                        @Override
                        public Map<String, String> getHeaders() {
                            // Takes the map from Utils and adds an explicit JSON content type to
                            // it.
                            Map<String, String> headers = Utils.getAuthorizedRequestHeaders();
                            headers.put("Content-Type", "application/json;charset=UTF-8");
                            return headers;
                        }
                    };

            request.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setTag(REQUEST_SCHEDULE_TAG);
            VolleyManager.getInstance().getRequestQueue().add(request);
        } catch (JSONException ignore) {
            // do nothing
        }

        CartoleiroApplication.getInstance().logEvent("save_schedule", null);
    }

    public void addOnDeletedPositionsList(Integer position) {
        mDeletedPositionsList.add(position);
    }

    /**
     * The Integer parameter selects List.remove(Object), so the first equal value is removed, not
     * the element at that index. Example: removing 0 from [3, 0] leaves [3].
     */
    public void removeOnDeletedPositionsList(Integer position) {
        mDeletedPositionsList.remove(position);
    }

    /**
     * Null before the first team load.
     */
    public Double getRemainingPatrimony() {
        return mRemainingPatrimony;
    }

    public int getSchemeId() {
        return mSchemeId;
    }

    public boolean withoutCaptain() {
        return mNoCaptain;
    }

    /**
     * Decides which action to offer for a market player, judged against the editable starters.
     * SELL if the player is already a starter. Otherwise BUY only when the price fits
     * mRemainingPatrimony and the position still has room under mSchemeId. NOTHING in every other
     * case.
     */
    public ScheduleStatusType getPlayerState(PlayerBean playerBean) {
        ScheduleStatusType scheduleStatusType = ScheduleStatusType.NOTHING;
        // Runtime errors from lists being changed by background tasks, or from the position
        // lookup, are swallowed, and the method then returns NOTHING.
        try {
            boolean contains = false;
            // Matches by player id among real starters only; placeholders are skipped.
            for (HomeItem item : mPlayersList) {
                if (item instanceof HomePlayerBean
                        && ((HomePlayerBean) item).getId() == playerBean.getId()) {
                    contains = true;
                    break;
                }
            }
            // A price equal to the remaining budget still counts as affordable. Example: a budget
            // of 12.5 and a price of 12.5 pass.
            if (contains) {
                scheduleStatusType = ScheduleStatusType.SELL;
            } else if (mRemainingPatrimony != null && playerBean != null
                    && playerBean.getPrice() != null
                    && mRemainingPatrimony >= playerBean.getPrice()) {
                final PlayerPositionType playerPositionType =
                        Utils.getPlayerPosition(CartoleiroApplication.getContext(),
                                playerBean.getPositionId());
                switch (playerPositionType) {
                    // Positions outside the listed cases keep NOTHING.
                    default:
                        // do nothing
                        break;
                    // One slot each: BUY only when no real starter shares the position id, so a
                    // second goalkeeper or coach is not offered.
                    case GOALKEEPER:
                    case COACH:
                        contains = false;
                        for (HomeItem item : mPlayersList) {
                            if (item instanceof HomePlayerBean
                                    && ((HomePlayerBean) item).getPositionId() == playerBean
                                    .getPositionId()) {
                                contains = true;
                                break;
                            }
                        }
                        if (!contains) {
                            scheduleStatusType = ScheduleStatusType.BUY;
                        }
                        break;
                    // The other positions compare the starter count at that position with the
                    // scheme's slot count. Example: with 2 full-back slots, 1 owned gives BUY and
                    // 2 owned gives NOTHING.
                    case FULL_BACK:
                        final int fullBackCount =
                                Utils.getPositionFullBackCount(CartoleiroApplication.getContext(),
                                        mSchemeId);
                        scheduleStatusType = canBuyPlayer(playerBean, fullBackCount);
                        break;
                    case DEFENDER:
                        final int defenderCount =
                                Utils.getPositionDefenderCount(CartoleiroApplication.getContext(),
                                        mSchemeId);
                        scheduleStatusType = canBuyPlayer(playerBean, defenderCount);
                        break;
                    case MIDFIELDER:
                        final int midfielderCount =
                                Utils.getPositionMidfielderCount(CartoleiroApplication.getContext(),
                                        mSchemeId);
                        scheduleStatusType = canBuyPlayer(playerBean, midfielderCount);
                        break;
                    case FORWARD:
                        final int forwardCount =
                                Utils.getPositionForwardCount(CartoleiroApplication.getContext(),
                                        mSchemeId);
                        scheduleStatusType = canBuyPlayer(playerBean, forwardCount);
                        break;
                }
            }
        } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException ignore) {
            // do nothing
        }
        return scheduleStatusType;
    }

    /**
     * Same decision for the bench. A bench player gives SELL. A starter gives SELL when no bench
     * player shares its position, and CANT_SELL otherwise. Any other player can be BUY only if its
     * position's starter slots are full, its bench slot is free and it costs no more than the
     * cheapest starter there. The budget is not checked.
     */
    public ScheduleStatusType getBenchPlayerState(PlayerBean playerBean) {
        ScheduleStatusType scheduleStatusType = ScheduleStatusType.NOTHING;
        try {
            boolean contains = false;
            for (HomeItem item : mBenchPlayersList) {
                if (item instanceof HomePlayerBean
                        && ((HomePlayerBean) item).getId() == playerBean.getId()) {
                    contains = true;
                    break;
                }
            }
            // Matches by id among real bench players.
            if (contains) {
                scheduleStatusType = ScheduleStatusType.SELL;
            } else {
                contains = false;
                for (HomeItem item : mPlayersList) {
                    if (item instanceof HomePlayerBean
                            && ((HomePlayerBean) item).getId() == playerBean.getId()) {
                        contains = true;
                        break;
                    }
                }
                // The candidate is a starter, so the result depends on whether the bench already
                // holds a real player of that position.
                if (contains) {
                    contains = false;
                    for (HomeItem item : mBenchPlayersList) {
                        if (item instanceof HomePlayerBean
                                && ((HomePlayerBean) item).getPositionId() == playerBean
                                .getPositionId()) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        scheduleStatusType = ScheduleStatusType.SELL;
                    } else {
                        scheduleStatusType = ScheduleStatusType.CANT_SELL;
                    }
                } else if (playerBean != null && playerBean.getPrice() != null) {

                    // Reached only for a player who is neither on the bench nor among the starters
                    // and has a price.
                    final int maxNumber;
                    final PlayerPositionType playerPositionType =
                            Utils.getPlayerPosition(CartoleiroApplication.getContext(),
                                    playerBean.getPositionId());
                    // Maximum starters for the position: 1 for the goalkeeper, the scheme's count
                    // for outfield positions, and 0 for anything else, such as the coach. A 0
                    // never allows a bench buy.
                    switch (playerPositionType) {
                        default:
                            maxNumber = 0;
                            break;
                        case GOALKEEPER:
                            maxNumber = 1;
                            break;
                        case FULL_BACK:
                            maxNumber = Utils
                                    .getPositionFullBackCount(CartoleiroApplication.getContext(),
                                            mSchemeId);
                            break;
                        case DEFENDER:
                            maxNumber = Utils
                                    .getPositionDefenderCount(CartoleiroApplication.getContext(),
                                            mSchemeId);
                            break;
                        case MIDFIELDER:
                            maxNumber = Utils
                                    .getPositionMidfielderCount(CartoleiroApplication.getContext(),
                                            mSchemeId);
                            break;
                        case FORWARD:
                            maxNumber = Utils
                                    .getPositionForwardCount(CartoleiroApplication.getContext(),
                                            mSchemeId);
                            break;
                    }

                    // A bench buy also needs canBuyBenchPlayer to report full starter slots and a
                    // free bench slot.
                    if (maxNumber > 0) {
                        final ScheduleStatusType scheduleStatusType2 =
                                canBuyBenchPlayer(playerBean, maxNumber);
                        if (scheduleStatusType2.equals(ScheduleStatusType.BUY)) {
                            // Finds the cheapest real starter at the same position; 0.0 means none
                            // seen yet. Example: starters priced 8.0 and 5.5 give 5.5, so a
                            // candidate at 5.0 becomes BUY and one at 6.0 stays NOTHING.
                            double cheaperPlayer = 0.0;
                            for (HomeItem item : mPlayersList) {
                                if (item instanceof HomePlayerBean && ((HomePlayerBean) item)
                                        .getPositionId() == playerBean.getPositionId()) {
                                    final double playerExpensive =
                                            ((HomePlayerBean) item).getPrice();
                                    if (cheaperPlayer == 0 || playerExpensive < cheaperPlayer) {
                                        cheaperPlayer = playerExpensive;
                                    }
                                }
                            }
                            if (cheaperPlayer >= playerBean.getPrice()) {
                                scheduleStatusType = ScheduleStatusType.BUY;
                            }
                        }
                    }
                }
            }
        } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException ignore) {
            // do nothing
        }
        return scheduleStatusType;
    }

    /**
     * BUY when fewer real starters than maxNumber share the candidate's position; placeholders are
     * not counted. A non-positive maxNumber, meaning the scheme has no such position, gives
     * NOTHING.
     */
    private ScheduleStatusType canBuyPlayer(PlayerBean playerBean, int maxNumber) {
        ScheduleStatusType scheduleStatusType = ScheduleStatusType.NOTHING;
        if (maxNumber > 0) {
            int currentNumber = 0;
            for (HomeItem item : mPlayersList) {
                if (item instanceof HomePlayerBean
                        && ((HomePlayerBean) item).getPositionId() == playerBean.getPositionId()) {
                    ++currentNumber;
                }
            }
            if (currentNumber < maxNumber) {
                scheduleStatusType = ScheduleStatusType.BUY;
            }
        }
        return scheduleStatusType;
    }

    /**
     * BUY only when the starters hold exactly maxNumber real players at the position and the bench
     * holds none. Example: with max 3, three starters and an empty bench slot give BUY, while two
     * starters give NOTHING.
     */
    private ScheduleStatusType canBuyBenchPlayer(PlayerBean playerBean, int maxNumber) {
        ScheduleStatusType scheduleStatusType = ScheduleStatusType.NOTHING;
        if (maxNumber > 0) {
            int currentNumber = 0;
            for (HomeItem item : mPlayersList) {
                if (item instanceof HomePlayerBean
                        && ((HomePlayerBean) item).getPositionId() == playerBean.getPositionId()) {
                    ++currentNumber;
                }
            }
            // Exact equality means that spare starter slots, or more real starters than slots,
            // give NOTHING.
            if (currentNumber == maxNumber) {
                currentNumber = 0;
                for (HomeItem item : mBenchPlayersList) {
                    if (item instanceof HomePlayerBean
                            && ((HomePlayerBean) item).getPositionId() == playerBean.getPositionId()) {
                        ++currentNumber;
                    }
                }
                if (currentNumber == 0) {
                    scheduleStatusType = ScheduleStatusType.BUY;
                }
            }
        }
        return scheduleStatusType;
    }

    /**
     * A successful team response goes straight to a background task for parsing and scoring.
     */
    private class ResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject json) {
            // The new task replaces the reference that stopTeamInformations pauses.
            mTeamInformationsTask = new TeamInformationsTask(json);
            mTeamInformationsTask.execute();
        }

    }

    /**
     * Handles failures of the team request. A 417 whose body is valid JSON is processed like a
     * normal team response. Anything else, including a missing body, is passed as raw text
     * (possibly null) to TeamErrorTask.
     */
    private class ErrorResponseListener implements Response.ErrorListener {

        private static final int EXPECTATION_FAILED_CODE = 417;

        @Override
        public void onErrorResponse(VolleyError error) {
            String message = null;
            JSONObject jsonObject = null;
            int statusCode = 0;

            // Without a network response, such as on a timeout, statusCode stays 0 and message
            // stays null.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                statusCode = error.networkResponse.statusCode;
                try {
                    message = new String(error.networkResponse.data, "UTF-8");
                    jsonObject = new JSONObject(message);
                } catch (UnsupportedEncodingException | JSONException ignore) {
                    // do nothing
                }
            }

            // The body of a 417 is parsed by TeamInformationsTask exactly like a success body.
            if (statusCode == EXPECTATION_FAILED_CODE && jsonObject != null) {
                mTeamInformationsTask = new TeamInformationsTask(jsonObject);
                mTeamInformationsTask.execute();
            } else {
                mTeamErrorTask = new TeamErrorTask(message);
                mTeamErrorTask.execute();
            }
        }

    }

    /**
     * Remembers the requested id so the parsed substitutions are stored under it.
     */
    private class SubsResponseListener implements Response.Listener<JSONArray> {

        private final int mId;

        SubsResponseListener(int id) {
            mId = id;
        }

        @Override
        public void onResponse(JSONArray response) {
            mTeamSubsTask = new TeamSubsTask(mId, response);
            mTeamSubsTask.execute();
        }

    }

    /**
     * On failure nothing is stored, but the listener is still told that loading has finished.
     */
    private class SubsErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            if (mListener != null) {
                mListener.onTeamSubsFinished();
            }
        }

    }

    /**
     * The response body is ignored; any successful response counts as saved.
     */
    private class ScheduleResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            if (mListener != null) {
                mListener.onSaveScheduleSuccess();
            }
        }

    }

    /**
     * Keeps the body that was sent so the error callback can hand it back.
     */
    private class ScheduleErrorResponseListener implements Response.ErrorListener {

        private final String mBody;

        ScheduleErrorResponseListener(String body) {
            mBody = body;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            String message = null;
            if (error.networkResponse != null && error.networkResponse.data != null) {
                try {
                    message = new String(error.networkResponse.data, "UTF-8");
                } catch (UnsupportedEncodingException ignore) {
                    // do nothing
                }
            }
            // Appends the status code, when present, and the raw response text to the diagnostic
            // text before parsing. A null response is appended as "null", following StringBuilder.
            mSaveErrorStringBuilder.append("\n\n");

            if (error.networkResponse != null) {
                mSaveErrorStringBuilder.append(error.networkResponse.statusCode).append("\n\n");
            }

            mSaveErrorStringBuilder.append("response").append("\n").append(message).append("\n\n");

            // The message is parsed in the background, and the sent body is carried through to
            // onSaveScheduleError.
            mScheduleErrorTask = new ScheduleErrorTask(message, mBody);
            mScheduleErrorTask.execute();
        }

    }

    /**
     * Turns the raw save-error text into a message in the background and picks the callback on the
     * main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class ScheduleErrorTask extends AsyncTask<Void, Void, String> {

        private final String mResponse;
        private final String mBody;

        private boolean mPaused;

        ScheduleErrorTask(String response, String body) {
            mResponse = response;
            mBody = body;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The message stays empty when there is no body or it does not parse as a
            // ScheduleErrorBean; getMessage may still return null.
            String message = "";
            if (mResponse != null) {
                ScheduleErrorBean scheduleErrorBean = null;
                try {
                    scheduleErrorBean = VolleyManager.getInstance().getGson()
                            .fromJson(mResponse, ScheduleErrorBean.class);
                } catch (JsonSyntaxException ignore) {
                    // do nothing
                }
                if (scheduleErrorBean != null) {
                    message = scheduleErrorBean.getMessage();
                }
            }
            mSaveErrorStringBuilder.append("message").append("\n").append(message);
            return message;
        }

        @Override
        protected void onPostExecute(String message) {
            // The diagnostic text has already been extended in the background, even when this
            // returns early.
            if (mListener == null || mPaused) {
                return;
            }

            // Substring match against the localized login error string, unlike TeamErrorTask,
            // which compares for equality.
            if (message != null && message.contains(CartoleiroApplication.getContext()
                    .getString(R.string.favorite_team_manager_login_error_message))) {
                mListener.onLoginError();
            } else {
                mListener
                        .onSaveScheduleError(new ScheduleCustomErrorBean(message, mBody));
            }
        }

    }

    /**
     * Builds the displayed team from a team response. It parses the team, moves substituted
     * players between starters and bench, computes player and team scores, and sorts both lists.
     * It then sets scheme and captain, fills the editable lists and computes the remaining budget.
     * When parsing fails, mTeamBean stays null and onPostExecute reports an error.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamInformationsTask extends AsyncTask<Void, Void, Void> {

        private final JSONObject mResponse;

        private boolean mPaused;

        TeamInformationsTask(JSONObject response) {
            mResponse = response;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mResponse != null) {
                HomeTeamBean homeTeamBean = null;
                try {
                    homeTeamBean = VolleyManager.getInstance().getGson()
                            .fromJson(mResponse.toString(), HomeTeamBean.class);
                } catch (GenericSignatureFormatError | JsonSyntaxException ignore) {
                    // do nothing
                }
                // Gson failures are swallowed, so a malformed body, or one without a team, leaves
                // mTeamBean null.
                if (homeTeamBean != null && homeTeamBean.getTeam() != null) {

                    // With the market open or ended, scores come from the response itself;
                    // otherwise live scores come from ScoreManager.
                    final boolean isMarketOpenedOrView =
                            Utils.isMarketOpened(CartoleiroApplication.getContext()) || Utils
                                    .isMarketEnded(CartoleiroApplication.getContext());

                    final List<HomePlayerBean> playersList = new ArrayList<>();
                    final List<HomePlayerBean> benchPlayersList = new ArrayList<>();

                    // Substitutions stored under this team id, as TeamSubsTask stores them.
                    final List<SubsTeamBean> subsTeamBeanList =
                            SubsManager.getInstance().get(homeTeamBean.getTeam().getId());
                    // Substitutions are applied only while the market is closed or the user is not
                    // authorized; otherwise the lists are copied as received.
                    if (!subsTeamBeanList.isEmpty() && (Utils
                            .isMarketClosed(CartoleiroApplication.getContext())
                            || !Utils.isUserAuthorized())) {
                        // Each starter is checked against the substitutions until the first one
                        // naming it. If it left as the exit player, it moves to the bench with the
                        // exit flag and passes the captaincy to the entering player. If it is the
                        // entering player, it only gets the enter flag. Example: captain 7
                        // replaced by 9 makes 9 captain and moves 7 to the bench.
                        for (HomePlayerBean playerBean : homeTeamBean.getPlayersList()) {
                            boolean isExit = false;
                            for (SubsTeamBean subsTeamBean : subsTeamBeanList) {
                                if (playerBean.getId() == subsTeamBean.getExitPlayer().getId()) {
                                    if (playerBean.getId() == homeTeamBean.getCaptainId()) {
                                        homeTeamBean.setCaptainId(
                                                subsTeamBean.getEnterPlayer().getId());
                                    }
                                    isExit = true;
                                    break;
                                } else if (playerBean.getId() == subsTeamBean.getEnterPlayer()
                                        .getId()) {
                                    playerBean.setEnter(true);
                                    isExit = false;
                                    break;
                                }
                            }
                            if (isExit) {
                                playerBean.setExit(true);
                                benchPlayersList.add(playerBean);
                            } else {
                                playersList.add(playerBean);
                            }
                        }

                        // Mirror pass for the bench: an entering bench player moves to the
                        // starters with the enter flag, and one named as exit stays on the bench
                        // with the exit flag.
                        for (HomePlayerBean benchPlayerBean : homeTeamBean.getBenchPlayersList()) {
                            boolean isEnter = false;
                            for (SubsTeamBean subsTeamBean : subsTeamBeanList) {
                                if (benchPlayerBean.getId() == subsTeamBean.getEnterPlayer()
                                        .getId()) {
                                    isEnter = true;
                                    break;
                                } else if (benchPlayerBean.getId() == subsTeamBean.getExitPlayer()
                                        .getId()) {
                                    benchPlayerBean.setExit(true);
                                    isEnter = false;
                                    break;
                                }
                            }
                            if (isEnter) {
                                benchPlayerBean.setEnter(true);
                                playersList.add(benchPlayerBean);
                            } else {
                                benchPlayersList.add(benchPlayerBean);
                            }
                        }
                    } else {
                        playersList.addAll(homeTeamBean.getPlayersList());
                        benchPlayersList.addAll(homeTeamBean.getBenchPlayersList());
                    }

                    // The bench flags are rewritten from final list membership, so moved players
                    // carry the side they ended on.
                    for (HomePlayerBean playerBean : playersList) {
                        playerBean.setBench(false);
                    }

                    for (HomePlayerBean benchPlayerBean : benchPlayersList) {
                        benchPlayerBean.setBench(true);
                    }

                    // score sums the starters only and feeds the closed-market display.
                    // openedScore stays null until some starter has a server score.
                    Double score = 0.0;
                    Double openedScore = null;
                    for (HomePlayerBean playerBean : playersList) {
                        Double playerScore = 0.0;
                        Double realScore;
                        // Open or ended market: keep the server's player score, with no live real
                        // score.
                        if (isMarketOpenedOrView) {
                            if (playerBean.getScore() != null) {
                                playerScore = playerBean.getScore();
                                if (openedScore == null) {
                                    openedScore = playerScore;
                                } else {
                                    openedScore = openedScore + playerScore;
                                }
                            }
                            realScore = null;
                        } else {
                            // Live score path. realScore stays null when no live score exists,
                            // which tells a missing score apart from a real 0; score then falls
                            // back to 0.0.
                            final PlayerBean playerWithScore =
                                    ScoreManager.getInstance().getPlayer(playerBean.getId());
                            if (playerWithScore != null) {
                                playerScore = Utils.getPlayerScore(playerWithScore);
                                if (playerScore == null) {
                                    playerScore = 0.0;
                                    realScore = null;
                                } else {
                                    realScore = playerScore;
                                }

                                // The captain's score and realScore are both multiplied unless
                                // mNoCaptain is set. Example: a live 6.0 becomes 6.0 times
                                // CAPTAIN_MULTIPLIER in both fields.
                                if (!mNoCaptain
                                        && playerWithScore.getId() == homeTeamBean.getCaptainId()) {
                                    playerScore = playerScore * Constants.CAPTAIN_MULTIPLIER;
                                    if (realScore != null) {
                                        realScore = playerScore;
                                    }
                                }

                                final ScoutBean scoutBean = playerWithScore.getScout();
                                if (scoutBean != null) {
                                    playerBean.setScout(scoutBean);
                                }
                            } else {
                                // A player missing from ScoreManager loses any previous scout and
                                // gets score 0.0.
                                playerBean.setScout(null);
                                realScore = null;
                            }
                        }
                        playerBean.setScore(playerScore);
                        playerBean.setRealScore(realScore);
                        // The bench players below are scored the same way but are never added to
                        // this total.
                        score = score + Utils.getPlayerScore(playerBean);
                    }

                    // Same scoring for the bench, including the multiplier if the captain sits
                    // there after a substitution.
                    for (HomePlayerBean benchPlayerBean : benchPlayersList) {
                        Double playerScore = 0.0;
                        Double realScore;
                        if (isMarketOpenedOrView) {
                            if (benchPlayerBean.getScore() != null) {
                                playerScore = benchPlayerBean.getScore();
                            }
                            realScore = null;
                        } else {
                            final PlayerBean playerWithScore =
                                    ScoreManager.getInstance().getPlayer(benchPlayerBean.getId());
                            if (playerWithScore != null) {
                                playerScore = Utils.getPlayerScore(playerWithScore);
                                if (playerScore == null) {
                                    playerScore = 0.0;
                                    realScore = null;
                                } else {
                                    realScore = playerScore;
                                }

                                if (!mNoCaptain
                                        && playerWithScore.getId() == homeTeamBean.getCaptainId()) {
                                    playerScore = playerScore * Constants.CAPTAIN_MULTIPLIER;
                                    if (realScore != null) {
                                        realScore = playerScore;
                                    }
                                }

                                final ScoutBean scoutBean = playerWithScore.getScout();
                                if (scoutBean != null) {
                                    benchPlayerBean.setScout(scoutBean);
                                }
                            } else {
                                benchPlayerBean.setScout(null);
                                realScore = null;
                            }
                        }
                        benchPlayerBean.setScore(playerScore);
                        benchPlayerBean.setRealScore(realScore);
                    }

                    final HomeScoreBean homeScoreBean = new HomeScoreBean();

                    if (isMarketOpenedOrView) {
                        // Open or ended market: the server's team score replaces the summed player
                        // scores, except when mNoCaptain is set for an unauthorized user. A null
                        // falls back to 0.0, and the result is formatted with 2 decimals.
                        if (!mNoCaptain || Utils.isUserAuthorized()) {
                            openedScore = homeTeamBean.getScore();
                        }
                        if (openedScore == null) {
                            openedScore = 0.0;
                        }
                        homeScoreBean.setScore(Utils.formatDouble(openedScore, 2));

                        Double championshipScore = homeTeamBean.getChampionshipScore();
                        if (championshipScore == null) {
                            championshipScore = 0.0;
                        }
                        homeScoreBean
                                .setChampionshipScore(Utils.formatDouble(championshipScore, 2));
                    } else {
                        // Closed market: the team score is the live sum, and the championship
                        // total adds it to the stored championship score. Example: 120.5 + 30.25
                        // shows 150.75.
                        homeScoreBean.setScore(Utils.formatDouble(score, 2));

                        Double championshipScore = homeTeamBean.getChampionshipScore();
                        if (championshipScore == null) {
                            championshipScore = 0.0;
                        }
                        championshipScore = championshipScore + score;

                        homeScoreBean
                                .setChampionshipScore(Utils.formatDouble(championshipScore, 2));
                    }

                    // Missing change values default to 0.0.
                    if (homeTeamBean.getScoreChange() == null) {
                        homeTeamBean.setScoreChange(0.0);
                    }

                    if (homeTeamBean.getPatrimonyChange() == null) {
                        homeTeamBean.setPatrimonyChange(0.0);
                    }

                    // Starters are sorted by position id, then by nickname with a primary-strength
                    // Collator, which ignores case and accents. Sort errors are swallowed.
                    try {
                        Collections.sort(playersList, (lhs, rhs) -> {
                            int compare = Integer.compare(lhs.getPositionId(), rhs.getPositionId());
                            if (compare != 0) {
                                return compare;
                            }

                            final Collator collator =
                                    Collator.getInstance(Locale.getDefault());
                            collator.setStrength(Collator.PRIMARY);
                            return collator.compare(lhs.getNickname(), rhs.getNickname());
                        });
                    } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException ignore) {
                        // do nothing
                    }

                    // Same order for the bench.
                    try {
                        Collections.sort(benchPlayersList, (lhs, rhs) -> {
                            int compare = Integer.compare(lhs.getPositionId(), rhs.getPositionId());
                            if (compare != 0) {
                                return compare;
                            }

                            final Collator collator =
                                    Collator.getInstance(Locale.getDefault());
                            collator.setStrength(Collator.PRIMARY);
                            return collator.compare(lhs.getNickname(), rhs.getNickname());
                        });
                    } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException ignore) {
                        // do nothing
                    }

                    // A team without a scheme falls back to scheme id 4, which every later
                    // position count then uses.
                    mSchemeId = homeTeamBean.getTeam().getSchemeId();
                    if (mSchemeId == 0) {
                        mSchemeId = 4;
                    }

                    // This is the captain after substitutions, because a replaced captain was
                    // already handed to the entering player.
                    mCaptainId = homeTeamBean.getCaptainId();

                    // Fills the editable lists from these real players. It runs even when the task
                    // has been paused.
                    completePlayersList(playersList, benchPlayersList);

                    homeTeamBean.setPlayersList(playersList);
                    homeTeamBean.setBenchPlayersList(benchPlayersList);
                    homeTeamBean.setScore(homeScoreBean);

                    // A paused task does not publish the team. With mTeamBean left null, the
                    // budget step below is skipped.
                    if (!mPaused) {
                        mTeamBean = homeTeamBean;
                    }

                    if (mTeamBean != null) {
                        mRemainingPatrimony = mTeamBean.getPatrimony();

                        final MarketBean marketBean =
                                MarketManager.getInstance().getMarketBean();
                        // On round 1 the budget starts at no less than 100.00. Example: a
                        // patrimony of 80.0 becomes 100.00, and starters worth 60.5 leave 39.5.
                        if (marketBean != null && marketBean.getRound() == 1 && (
                                mRemainingPatrimony == null || mRemainingPatrimony < 100.00)) {
                            mRemainingPatrimony = 100.00;
                        }

                        // Subtracts the price of every real starter from the budget.
                        for (HomePlayerBean playerBean : playersList) {
                            mRemainingPatrimony = mRemainingPatrimony - playerBean.getPrice();
                        }

                        // Stores the loaded team as the favorite.
                        if (mTeamBean != null) {
                            Utils.addFavoriteTeam(mTeamBean.getTeam());
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mListener == null || mPaused) {
                return;
            }

            // Success is judged by mTeamBean, which is set in the background only after a
            // successful parse.
            if (mTeamBean != null) {
                mListener.onTeamInformationsSuccess();
            } else {
                mListener.onTeamInformationsError();
            }
        }

    }

    /**
     * Refreshes the loaded mTeamBean in place from ScoreManager's live data without network
     * access. It applies substitutions again, recomputes scores using mCaptainId and collapses
     * every row.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamInformationsUpdateTask extends AsyncTask<Void, Void, Void> {

        private boolean mPaused;

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mTeamBean != null && mTeamBean.getTeam() != null) {

                final List<HomePlayerBean> playersList = new ArrayList<>();
                final List<HomePlayerBean> benchPlayersList = new ArrayList<>();

                final List<SubsTeamBean> subsTeamBeanList =
                        SubsManager.getInstance().get(mTeamBean.getTeam().getId());
                // Substitutions are applied again only when the market is closed or the user is
                // not authorized; otherwise the current lists are copied.
                if (Utils.isMarketClosed(CartoleiroApplication.getContext()) || !Utils
                        .isUserAuthorized()) {
                    if (!subsTeamBeanList.isEmpty()) {
                        // Same moves as in TeamInformationsTask, now starting from lists that may
                        // already reflect them.
                        for (HomePlayerBean playerBean : mTeamBean.getPlayersList()) {
                            boolean isExit = false;
                            for (SubsTeamBean subsTeamBean : subsTeamBeanList) {
                                if (playerBean.getId() == subsTeamBean.getExitPlayer().getId()) {
                                    if (playerBean.getId() == mTeamBean.getCaptainId()) {
                                        mTeamBean.setCaptainId(
                                                subsTeamBean.getEnterPlayer().getId());
                                    }
                                    isExit = true;
                                    break;
                                } else if (playerBean.getId() == subsTeamBean.getEnterPlayer()
                                        .getId()) {
                                    playerBean.setEnter(true);
                                    isExit = false;
                                    break;
                                }
                            }
                            if (isExit) {
                                playerBean.setExit(true);
                                benchPlayersList.add(playerBean);
                            } else {
                                playersList.add(playerBean);
                            }
                        }

                        for (HomePlayerBean benchPlayerBean : mTeamBean.getBenchPlayersList()) {
                            boolean isEnter = false;
                            for (SubsTeamBean subsTeamBean : subsTeamBeanList) {
                                if (benchPlayerBean.getId() == subsTeamBean.getEnterPlayer()
                                        .getId()) {
                                    isEnter = true;
                                    break;
                                } else if (benchPlayerBean.getId() == subsTeamBean.getExitPlayer()
                                        .getId()) {
                                    benchPlayerBean.setExit(true);
                                    isEnter = false;
                                    break;
                                }
                            }
                            if (isEnter) {
                                benchPlayerBean.setEnter(true);
                                playersList.add(benchPlayerBean);
                            } else {
                                benchPlayersList.add(benchPlayerBean);
                            }
                        }
                    } else {
                        playersList.addAll(mTeamBean.getPlayersList());
                        benchPlayersList.addAll(mTeamBean.getBenchPlayersList());
                    }
                } else {
                    playersList.addAll(mTeamBean.getPlayersList());
                    benchPlayersList.addAll(mTeamBean.getBenchPlayersList());
                }

                for (HomePlayerBean playerBean : playersList) {
                    playerBean.setBench(false);
                }

                for (HomePlayerBean benchPlayerBean : benchPlayersList) {
                    benchPlayerBean.setBench(true);
                }

                // Unlike the initial load, a missing live score keeps the player's previous score
                // instead of resetting it to 0.0. The captain is taken from mCaptainId rather than
                // from the team bean.
                Double score = 0.0;
                for (HomePlayerBean playerBean : playersList) {
                    final PlayerBean playerWithScore =
                            ScoreManager.getInstance().getPlayer(playerBean.getId());
                    if (playerWithScore != null) {
                        Double playerScore = Utils.getPlayerScore(playerWithScore);
                        if (playerScore != null) {
                            if (!mNoCaptain && playerWithScore.getId() == mCaptainId) {
                                playerScore = playerScore * Constants.CAPTAIN_MULTIPLIER;
                            }
                            playerBean.setScore(playerScore);
                            playerBean.setRealScore(playerScore);
                        }
                        final ScoutBean scoutBean = playerWithScore.getScout();
                        if (scoutBean != null) {
                            playerBean.setScout(scoutBean);
                        }
                    } else {
                        playerBean.setScout(null);
                    }
                    // Every row is collapsed on refresh.
                    playerBean.setOpened(false);
                    score += Utils.getPlayerScore(playerBean);
                }

                for (HomePlayerBean benchPlayerBean : benchPlayersList) {
                    final PlayerBean playerWithScore =
                            ScoreManager.getInstance().getPlayer(benchPlayerBean.getId());
                    if (playerWithScore != null) {
                        Double playerScore = Utils.getPlayerScore(playerWithScore);
                        if (playerScore != null) {
                            if (!mNoCaptain && playerWithScore.getId() == mCaptainId) {
                                playerScore = playerScore * Constants.CAPTAIN_MULTIPLIER;
                            }
                            benchPlayerBean.setScore(playerScore);
                            benchPlayerBean.setRealScore(playerScore);
                        }
                        final ScoutBean scoutBean = playerWithScore.getScout();
                        if (scoutBean != null) {
                            benchPlayerBean.setScout(scoutBean);
                        }
                    } else {
                        benchPlayerBean.setScout(null);
                    }
                    benchPlayerBean.setOpened(false);
                }

                // Writes back only when not paused. The HomeScoreBean is updated only if the team
                // already has one, adding the live total to the stored championship score.
                if (!mPaused && mTeamBean != null) {
                    mTeamBean.setPlayersList(playersList);
                    mTeamBean.setBenchPlayersList(benchPlayersList);
                    if (mTeamBean.getHomeScore() != null) {
                        mTeamBean.getHomeScore().setScore(Utils.formatDouble(score, 2));
                        Double championshipScore = mTeamBean.getChampionshipScore();
                        if (championshipScore == null) {
                            championshipScore = 0.0;
                        }
                        championshipScore = championshipScore + score;
                        mTeamBean.getHomeScore()
                                .setChampionshipScore(Utils.formatDouble(championshipScore, 2));
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mListener == null || mPaused) {
                return;
            }

            mListener.onTeamInformationsUpdated();
        }

    }

    /**
     * Interprets a failed team load by comparing the server message with two configured strings.
     * The favorite-team error removes the stored favorite team and shows a toast. The login error
     * may raise onLoginError. Anything else, including an unparseable body, reports
     * onTeamInformationsError.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamErrorTask extends AsyncTask<Void, Void, String> {

        private final String mResponse;

        private boolean mPaused;

        TeamErrorTask(String response) {
            mResponse = response;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected String doInBackground(Void... params) {
            String message = null;
            if (mResponse != null) {
                TeamErrorBean teamErrorBean = null;
                try {
                    teamErrorBean = VolleyManager.getInstance().getGson().fromJson(mResponse,
                            TeamErrorBean.class);
                } catch (JsonSyntaxException ignore) {
                    // do nothing
                }
                if (teamErrorBean != null) {
                    message = teamErrorBean.getMessage();
                    final boolean removeFavoriteTeam =
                            message != null && message.equals(CartoleiroApplication.getContext()
                                    .getString(R.string.favorite_team_manager_error_message));
                    // The removal runs on the background thread and is skipped once the task is
                    // paused.
                    if (!mPaused && removeFavoriteTeam) {
                        Utils.removeFavoriteTeam();
                    }
                }
            }
            return message;
        }

        /**
         * Only the pause flag is checked up front, because the toast is shown even when there is
         * no listener.
         */
        @Override
        protected void onPostExecute(String message) {
            if (mPaused) {
                return;
            }

            if (message != null && message.equals(CartoleiroApplication.getContext()
                    .getString(R.string.favorite_team_manager_error_message))) {
                // The toast text is empty while mResources is null.
                String text = "";
                if (mResources != null) {
                    text = mResources.getString(R.string.favorite_team_manager_error_toast_message);
                }
                Toast.makeText(CartoleiroApplication.getContext(), text, Toast.LENGTH_LONG).show();

                if (mListener != null) {
                    mListener.onTeamInformationsError();
                }
            } else if (message != null && message.equals(CartoleiroApplication.getContext()
                    .getString(R.string.favorite_team_manager_login_error_message))) {
                if (mListener != null) {
                    // A login error becomes onLoginError only for an authorized user with a stored
                    // favorite team while the market is closed or opened. Otherwise it is handled
                    // as a plain load error.
                    if (Utils.isUserAuthorized() && Utils.getFavoriteTeam() != null && (
                            Utils.isMarketClosed(CartoleiroApplication.getContext()) || Utils
                                    .isMarketOpened(CartoleiroApplication.getContext()))) {
                        mListener.onLoginError();
                    } else {
                        mListener.onTeamInformationsError();
                    }
                }
            } else {
                if (mListener != null) {
                    mListener.onTeamInformationsError();
                }
            }
        }

    }

    /**
     * Parses the substitutions array element by element and stores the result in SubsManager under
     * the requested team id. Unreadable elements are skipped, and an empty list is still stored.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamSubsTask extends AsyncTask<Void, Void, Void> {

        private final int mId;
        private final JSONArray mResponse;

        private boolean mPaused;

        TeamSubsTask(int id, JSONArray response) {
            mId = id;
            mResponse = response;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mResponse != null) {
                final List<SubsTeamBean> subsTeamBeanList = new ArrayList<>();
                for (int i = 0; i < mResponse.length(); ++i) {
                    try {
                        final JSONObject jsonObject = mResponse.getJSONObject(i);
                        if (jsonObject != null) {
                            final SubsTeamBean subsTeamBean = VolleyManager.getInstance().getGson()
                                    .fromJson(jsonObject.toString(), SubsTeamBean.class);
                            if (subsTeamBean != null) {
                                subsTeamBeanList.add(subsTeamBean);
                            }
                        }
                    } catch (JSONException ignore) {
                        // do nothing
                    }
                }
                // Runs even when the task is paused; pausing only suppresses the callback.
                SubsManager.getInstance().add(mId, subsTeamBeanList);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mListener == null || mPaused) {
                return;
            }

            mListener.onTeamSubsFinished();
        }

    }

    /**
     * Rebuilds the placeholders for the current scheme. It removes all of them, then adds slots
     * for the starters before the bench. The outfield complete methods also remove real players
     * beyond the scheme's counts, refunding the prices of removed starters.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamScheduleUpdateTask extends AsyncTask<Void, Void, Void> {

        private boolean mPaused;

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Placeholders are dropped first because the starter goalkeeper and coach checks count
            // only real players.
            for (Iterator<HomeItem> iterator = mPlayersList.iterator(); iterator.hasNext(); ) {
                if (iterator.next() instanceof HomeEmptyPlayerBean) {
                    iterator.remove();
                }
            }

            for (Iterator<HomeItem> iterator = mBenchPlayersList.iterator(); iterator.hasNext(); ) {
                if (iterator.next() instanceof HomeEmptyPlayerBean) {
                    iterator.remove();
                }
            }

            // If resources are unavailable, the lists are left without placeholders.
            final Resources resources = CartoleiroApplication.getContext().getResources();
            if (resources != null) {
                completeGoalkeeper(resources, false);
                completeCoach(resources);
                completeFullBack(resources, false);
                completeDefender(resources, false);
                completeMidfielder(resources, false);
                completeForward(resources, false);
                completeGoalkeeper(resources, true);
                completeFullBack(resources, true);
                completeDefender(resources, true);
                completeMidfielder(resources, true);
                completeForward(resources, true);
            }

            sortPlayersList();
            sortBenchPlayersList();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mListener == null || mPaused) {
                return;
            }

            mListener.onTeamScheduleUpdated();
        }

    }

    /**
     * Toggles one market player in the starters: it sells when the player is present and buys
     * otherwise. The captaincy is cleared whenever the toggled player is the captain.
     */
    @SuppressLint("StaticFieldLeak")
    private class BuyOrSellPlayerTask extends AsyncTask<Void, Void, Void> {

        private final PlayerBean mPlayerBean;

        BuyOrSellPlayerTask(PlayerBean playerBeanToBuyOrSell) {
            mPlayerBean = playerBeanToBuyOrSell;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mPlayerBean.getId() == mCaptainId) {
                mCaptainId = 0;
            }

            int index = -1;
            for (int i = 0; i < mPlayersList.size(); ++i) {
                final HomeItem item = mPlayersList.get(i);
                if (item instanceof HomePlayerBean
                        && ((HomePlayerBean) item).getId() == mPlayerBean.getId()) {
                    index = i;
                    break;
                }
            }
            // Sell: remove the player, refund the price and put a placeholder back for the
            // position. Except for the coach, the first real bench player at that position is also
            // removed and the bench placeholder restored.
            if (index >= 0 && index < mPlayersList.size()) {

                mPlayersList.remove(index);

                // The refund uses the price of the market bean passed in, not that of the stored
                // starter.
                mRemainingPatrimony = mRemainingPatrimony + mPlayerBean.getPrice();

                final Resources resources = CartoleiroApplication.getContext().getResources();

                if (resources != null) {
                    final PlayerPositionType playerPositionType = Utils
                            .getPlayerPosition(CartoleiroApplication.getContext(),
                                    mPlayerBean.getPositionId());
                    switch (playerPositionType) {
                        case GOALKEEPER:
                            completeGoalkeeper(resources, false);
                            removePlayerPositionBench(resources, mPlayerBean.getPositionId(),
                                    PlayerPositionType.GOALKEEPER);
                            break;
                        case COACH:
                            completeCoach(resources);
                            break;
                        case FULL_BACK:
                            completeFullBack(resources, false);
                            removePlayerPositionBench(resources, mPlayerBean.getPositionId(),
                                    PlayerPositionType.FULL_BACK);
                            break;
                        case DEFENDER:
                            completeDefender(resources, false);
                            removePlayerPositionBench(resources, mPlayerBean.getPositionId(),
                                    PlayerPositionType.DEFENDER);
                            break;
                        case MIDFIELDER:
                            completeMidfielder(resources, false);
                            removePlayerPositionBench(resources, mPlayerBean.getPositionId(),
                                    PlayerPositionType.MIDFIELDER);
                            break;
                        case FORWARD:
                            completeForward(resources, false);
                            removePlayerPositionBench(resources, mPlayerBean.getPositionId(),
                                    PlayerPositionType.FORWARD);
                            break;
                    }
                }
            } else {
                // Buy: replace the first placeholder of the player's position, if there is one,
                // and subtract the price. No budget or slot check happens here.
                for (int i = 0; i < mPlayersList.size(); ++i) {
                    final HomeItem item = mPlayersList.get(i);
                    if (item instanceof HomeEmptyPlayerBean
                            && ((HomeEmptyPlayerBean) item).getPositionId() == mPlayerBean
                            .getPositionId()) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0 && index < mPlayersList.size()) {
                    mPlayersList.remove(index);
                }
                // The new entry is converted from the market bean and moved into its position
                // group by the sort below.
                mPlayersList.add(mPlayerBean.toHomePlayerBean());
                mRemainingPatrimony = mRemainingPatrimony - mPlayerBean.getPrice();
            }

            sortPlayersList();
            sortBenchPlayersList();
            return null;
        }

        /**
         * Sends a custom broadcast so that receivers can refresh. A RuntimeException from sending
         * is swallowed.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                CartoleiroApplication.getContext().sendBroadcast(new Intent(
                        "br.com.jalmerix.custom.intent.action.UPDATE_BUY_OR_SELL_PLAYER_INTENT_ACTION"));
            } catch (RuntimeException ignore) {
                // do nothing
            }
        }

        /**
         * Removes the first real bench player of the given position and refills its bench slot. It
         * does nothing when no such player is on the bench.
         */
        private void removePlayerPositionBench(Resources resources, int positionId,
                PlayerPositionType playerPositionType) {
            int index = -1;
            for (int i = 0; i < mBenchPlayersList.size(); ++i) {
                final HomeItem item = mBenchPlayersList.get(i);
                if (item instanceof HomePlayerBean
                        && ((HomePlayerBean) item).getPositionId() == positionId) {
                    index = i;
                    break;
                }
            }
            if (index >= 0 && index < mBenchPlayersList.size()) {
                mBenchPlayersList.remove(index);
                switch (playerPositionType) {
                    case GOALKEEPER:
                        completeGoalkeeper(resources, true);
                        break;
                    case FULL_BACK:
                        completeFullBack(resources, true);
                        break;
                    case DEFENDER:
                        completeDefender(resources, true);
                        break;
                    case MIDFIELDER:
                        completeMidfielder(resources, true);
                        break;
                    case FORWARD:
                        completeForward(resources, true);
                        break;
                }
            }
        }

    }

    /**
     * Bench counterpart: it removes the player from the bench and restores the placeholder, or it
     * replaces the position's bench placeholder with the player. Budget and captain are untouched.
     */
    @SuppressLint("StaticFieldLeak")
    private class BuyOrSellBenchPlayerTask extends AsyncTask<Void, Void, Void> {

        private final PlayerBean mPlayerBean;

        BuyOrSellBenchPlayerTask(PlayerBean playerBeanToBuyOrSell) {
            mPlayerBean = playerBeanToBuyOrSell;
        }

        @Override
        protected Void doInBackground(Void... params) {
            int index = -1;
            for (int i = 0; i < mBenchPlayersList.size(); ++i) {
                final HomeItem item = mBenchPlayersList.get(i);
                if (item instanceof HomePlayerBean
                        && ((HomePlayerBean) item).getId() == mPlayerBean.getId()) {
                    index = i;
                    break;
                }
            }
            if (index >= 0 && index < mBenchPlayersList.size()) {

                // Bench players do not affect mRemainingPatrimony.
                mBenchPlayersList.remove(index);

                final Resources resources = CartoleiroApplication.getContext().getResources();

                if (resources != null) {
                    final PlayerPositionType playerPositionType = Utils
                            .getPlayerPosition(CartoleiroApplication.getContext(),
                                    mPlayerBean.getPositionId());
                    switch (playerPositionType) {
                        case GOALKEEPER:
                            completeGoalkeeper(resources, true);
                            break;
                        case COACH:
                            completeCoach(resources);
                            break;
                        case FULL_BACK:
                            completeFullBack(resources, true);
                            break;
                        case DEFENDER:
                            completeDefender(resources, true);
                            break;
                        case MIDFIELDER:
                            completeMidfielder(resources, true);
                            break;
                        case FORWARD:
                            completeForward(resources, true);
                            break;
                    }
                }
            } else {
                for (int i = 0; i < mBenchPlayersList.size(); ++i) {
                    final HomeItem item = mBenchPlayersList.get(i);
                    if (item instanceof HomeEmptyPlayerBean
                            && ((HomeEmptyPlayerBean) item).getPositionId() == mPlayerBean
                            .getPositionId()) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0 && index < mBenchPlayersList.size()) {
                    mBenchPlayersList.remove(index);
                }
                // The bench flag is set on the market bean before toHomePlayerBean creates the new
                // bench entry from it.
                mPlayerBean.setBench(true);
                mBenchPlayersList.add(mPlayerBean.toHomePlayerBean());
            }

            sortBenchPlayersList();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                CartoleiroApplication.getContext().sendBroadcast(new Intent(
                        "br.com.jalmerix.custom.intent.action.UPDATE_BUY_OR_SELL_PLAYER_INTENT_ACTION"));
            } catch (RuntimeException ignore) {
                // do nothing
            }
        }

    }

    /**
     * Empties the editable lineup. It refunds and removes every real starter, removes every real
     * bench player, refills the placeholders, sorts both lists and clears the captain.
     */
    @SuppressLint("StaticFieldLeak")
    private class ClearScheduleTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Existing placeholders are kept; only real players are removed and refunded.
            for (Iterator<HomeItem> iterator = mPlayersList.iterator(); iterator.hasNext(); ) {
                final HomeItem item = iterator.next();
                if (item instanceof HomePlayerBean) {
                    mRemainingPatrimony =
                            mRemainingPatrimony + ((HomePlayerBean) item).getPrice();
                    iterator.remove();
                }
            }

            for (Iterator<HomeItem> iterator = mBenchPlayersList.iterator(); iterator.hasNext(); ) {
                if (iterator.next() instanceof HomePlayerBean) {
                    iterator.remove();
                }
            }

            final Resources resources = CartoleiroApplication.getContext().getResources();

            if (resources != null) {
                completeGoalkeeper(resources, false);
                completeCoach(resources);
                completeFullBack(resources, false);
                completeDefender(resources, false);
                completeMidfielder(resources, false);
                completeForward(resources, false);
                completeGoalkeeper(resources, true);
                completeFullBack(resources, true);
                completeDefender(resources, true);
                completeMidfielder(resources, true);
                completeForward(resources, true);
            }

            sortPlayersList();
            sortBenchPlayersList();

            // The captain is reset after the refill, and the broadcast follows in onPostExecute.
            mCaptainId = 0;

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            CartoleiroApplication.getContext().sendBroadcast(new Intent(
                    "br.com.jalmerix.custom.intent.action.UPDATE_BUY_OR_SELL_PLAYER_INTENT_ACTION"));
        }

    }

    /**
     * Copies the real starters and bench into the editable lists and adds placeholders for free
     * slots. This happens only for an authorized user while the market is open; otherwise the
     * editable lists keep their contents, which are empty after resetManager.
     */
    private void completePlayersList(List<HomePlayerBean> playersList,
            List<HomePlayerBean> benchPlayersList) {
        if (Utils.isUserAuthorized() && Utils
                .isMarketOpened(CartoleiroApplication.getContext())) {
            mPlayersList.clear();
            mPlayersList.addAll(playersList);

            mBenchPlayersList.clear();
            mBenchPlayersList.addAll(benchPlayersList);

            final Resources resources = CartoleiroApplication.getContext().getResources();

            if (resources != null) {
                // Starter placeholders are added only when fewer than MAX_PLAYERS real starters
                // were copied.
                if (mPlayersList.size() < MAX_PLAYERS) {
                    completeGoalkeeper(resources, false);
                    completeCoach(resources);
                    completeFullBack(resources, false);
                    completeDefender(resources, false);
                    completeMidfielder(resources, false);
                    completeForward(resources, false);
                }

                // Bench size target: 4 entries for scheme ids 1 and 2, 5 otherwise. Bench
                // placeholders are added only while the bench is below it.
                final int benchMaxNumber;
                if (mSchemeId == 1 || mSchemeId == 2) {
                    benchMaxNumber = 4;
                } else {
                    benchMaxNumber = 5;
                }

                if (mBenchPlayersList.size() < benchMaxNumber) {
                    completeGoalkeeper(resources, true);
                    completeFullBack(resources, true);
                    completeDefender(resources, true);
                    completeMidfielder(resources, true);
                    completeForward(resources, true);
                }
            }

            sortPlayersList();
            sortBenchPlayersList();
        }
    }

    /**
     * Ensures a goalkeeper slot. On the bench, a real player or a placeholder at the position
     * counts as filled. Among the starters only a real goalkeeper counts, so callers remove the
     * placeholders or the real goalkeeper before calling.
     */
    private void completeGoalkeeper(Resources resources, boolean bench) {
        final int position = resources.getInteger(R.integer.player_position_goalkeeper);
        if (bench) {
            boolean contains = false;
            for (HomeItem item : mBenchPlayersList) {
                if (item instanceof HomePlayerBean
                        && ((HomePlayerBean) item).getPositionId() == position) {
                    contains = true;
                    break;
                } else if (item instanceof HomeEmptyPlayerBean
                        && ((HomeEmptyPlayerBean) item).getPositionId() == position) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                final HomeEmptyPlayerBean homePlayerBean = new HomeEmptyPlayerBean();
                homePlayerBean.setPositionId(position);
                homePlayerBean.setBench(true);
                mBenchPlayersList.add(homePlayerBean);
            }
            return;
        }

        boolean contains = false;
        for (HomeItem item : mPlayersList) {
            if (item instanceof HomePlayerBean
                    && ((HomePlayerBean) item).getPositionId() == position) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            final HomeEmptyPlayerBean homePlayerBean = new HomeEmptyPlayerBean();
            homePlayerBean.setPositionId(position);
            mPlayersList.add(homePlayerBean);
        }
    }

    /**
     * Adds a coach placeholder to the starters unless a real coach is present; as with the
     * goalkeeper, existing placeholders are not counted.
     */
    private void completeCoach(Resources resources) {
        final int position = resources.getInteger(R.integer.player_position_coach);
        boolean contains = false;
        for (HomeItem item : mPlayersList) {
            if (item instanceof HomePlayerBean
                    && ((HomePlayerBean) item).getPositionId() == position) {
                contains = true;
                break;
            }
        }
        if (contains) {
            return;
        }
        final HomeEmptyPlayerBean homePlayerBean = new HomeEmptyPlayerBean();
        homePlayerBean.setPositionId(position);
        mPlayersList.add(homePlayerBean);
    }

    /**
     * Full-back slots come from the scheme. With a positive count, the bench gets one slot if it
     * has none, and starters are topped up to the count: with 2 slots and one real full back, one
     * placeholder is added. With a count of 0, every real full back is removed, and starters are
     * refunded.
     */
    private void completeFullBack(Resources resources, boolean bench) {
        final int fullBackPosition = Utils.getPositionFullBackCount(
                CartoleiroApplication.getContext(), mSchemeId);
        final int fullBackId = resources.getInteger(R.integer.player_position_full_back);
        if (fullBackPosition > 0) {
            int currentPosition = 0;
            if (bench) {
                boolean contains = false;
                for (HomeItem item : mBenchPlayersList) {
                    if (item instanceof HomePlayerBean
                            && ((HomePlayerBean) item).getPositionId() == fullBackId) {
                        contains = true;
                        break;
                    } else if (item instanceof HomeEmptyPlayerBean
                            && ((HomeEmptyPlayerBean) item).getPositionId() == fullBackId) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    final HomeEmptyPlayerBean homePlayerBean = new HomeEmptyPlayerBean();
                    homePlayerBean.setPositionId(fullBackId);
                    homePlayerBean.setBench(true);
                    mBenchPlayersList.add(homePlayerBean);
                }
                return;
            }
            for (HomeItem item : mPlayersList) {
                if (item instanceof HomePlayerBean
                        && ((HomePlayerBean) item).getPositionId() == fullBackId) {
                    ++currentPosition;
                } else if (item instanceof HomeEmptyPlayerBean
                        && ((HomeEmptyPlayerBean) item).getPositionId() == fullBackId) {
                    ++currentPosition;
                }
            }
            // Real players and placeholders are counted together, so repeated calls add nothing
            // once the count is reached.
            for (int i = currentPosition; i < fullBackPosition; ++i) {
                final HomeEmptyPlayerBean homePlayerBean = new HomeEmptyPlayerBean();
                homePlayerBean.setPositionId(fullBackId);
                mPlayersList.add(homePlayerBean);
            }
        } else {
            // Scheme without full backs: the real ones are removed, and the price of each removed
            // starter is refunded.
            if (bench) {
                for (Iterator<HomeItem> iterator = mBenchPlayersList.iterator();
                        iterator.hasNext(); ) {
                    final HomeItem item = iterator.next();
                    if (item instanceof HomePlayerBean
                            && ((HomePlayerBean) item).getPositionId() == fullBackId) {
                        iterator.remove();
                    }
                }
                return;
            }
            for (Iterator<HomeItem> iterator = mPlayersList.iterator(); iterator.hasNext(); ) {
                final HomeItem item = iterator.next();
                if (item instanceof HomePlayerBean
                        && ((HomePlayerBean) item).getPositionId() == fullBackId) {
                    iterator.remove();
                    mRemainingPatrimony =
                            mRemainingPatrimony + ((HomePlayerBean) item).getPrice();
                }
            }
        }
    }

    /**
     * Defender slots come from the scheme. Bench: with more than one defender entry, the real ones
     * are removed and one placeholder is added; otherwise one is added when missing. Starters:
     * above the count, every real defender is removed and refunded before refilling, so 4 real
     * with 3 slots leaves 3 placeholders. A count of 0 changes nothing.
     */
    private void completeDefender(Resources resources, boolean bench) {
        final int defenderPosition =
                Utils.getPositionDefenderCount(CartoleiroApplication.getContext(), mSchemeId);
        if (defenderPosition > 0) {
            int currentPosition = 0;
            final int defenderId = resources.getInteger(R.integer.player_position_defender);
            if (bench) {
                boolean contains = false;
                for (HomeItem item : mBenchPlayersList) {
                    if (item instanceof HomePlayerBean
                            && ((HomePlayerBean) item).getPositionId() == defenderId) {
                        ++currentPosition;
                        contains = true;
                    } else if (item instanceof HomeEmptyPlayerBean
                            && ((HomeEmptyPlayerBean) item).getPositionId() == defenderId) {
                        ++currentPosition;
                        contains = true;
                    }
                }
                // More than one bench entry at this position triggers the reset to a single
                // placeholder.
                if (currentPosition > 1) {
                    for (Iterator<HomeItem> iterator = mBenchPlayersList.iterator();
                            iterator.hasNext(); ) {
                        final HomeItem item = iterator.next();
                        if (item instanceof HomePlayerBean
                                && ((HomePlayerBean) item).getPositionId() == defenderId) {
                            iterator.remove();
                        }
                    }
                    contains = false;
                }
                if (!contains) {
                    final HomeEmptyPlayerBean homePlayerBean = new HomeEmptyPlayerBean();
                    homePlayerBean.setPositionId(defenderId);
                    homePlayerBean.setBench(true);
                    mBenchPlayersList.add(homePlayerBean);
                }
                return;
            }
            for (HomeItem item : mPlayersList) {
                if (item instanceof HomePlayerBean
                        && ((HomePlayerBean) item).getPositionId() == defenderId) {
                    ++currentPosition;
                } else if (item instanceof HomeEmptyPlayerBean
                        && ((HomeEmptyPlayerBean) item).getPositionId() == defenderId) {
                    ++currentPosition;
                }
            }
            // The surplus case refills from zero, so every real defender at the position is
            // replaced by placeholders.
            if (currentPosition > defenderPosition) {
                for (Iterator<HomeItem> iterator = mPlayersList.iterator(); iterator.hasNext(); ) {
                    final HomeItem item = iterator.next();
                    if (item instanceof HomePlayerBean
                            && ((HomePlayerBean) item).getPositionId() == defenderId) {
                        iterator.remove();
                        mRemainingPatrimony =
                                mRemainingPatrimony + ((HomePlayerBean) item).getPrice();
                    }
                }
                currentPosition = 0;
            }

            // Fills from the current count up to the scheme count; nothing is added when they are
            // already equal.
            for (int i = currentPosition; i < defenderPosition; ++i) {
                final HomeEmptyPlayerBean homePlayerBean = new HomeEmptyPlayerBean();
                homePlayerBean.setPositionId(defenderId);
                mPlayersList.add(homePlayerBean);
            }
        }
    }

    /**
     * Same rules as completeDefender, applied to midfielders and their scheme count.
     */
    private void completeMidfielder(Resources resources, boolean bench) {
        final int midfielderPosition = Utils
                .getPositionMidfielderCount(CartoleiroApplication.getContext(), mSchemeId);
        if (midfielderPosition > 0) {
            int currentPosition = 0;
            final int midfielderId = resources.getInteger(R.integer.player_position_midfielder);
            if (bench) {
                boolean contains = false;
                for (HomeItem item : mBenchPlayersList) {
                    if (item instanceof HomePlayerBean
                            && ((HomePlayerBean) item).getPositionId() == midfielderId) {
                        ++currentPosition;
                        contains = true;
                    } else if (item instanceof HomeEmptyPlayerBean
                            && ((HomeEmptyPlayerBean) item).getPositionId() == midfielderId) {
                        ++currentPosition;
                        contains = true;
                    }
                }
                if (currentPosition > 1) {
                    for (Iterator<HomeItem> iterator = mBenchPlayersList.iterator();
                            iterator.hasNext(); ) {
                        final HomeItem item = iterator.next();
                        if (item instanceof HomePlayerBean
                                && ((HomePlayerBean) item).getPositionId() == midfielderId) {
                            iterator.remove();
                        }
                    }
                    contains = false;
                }
                if (!contains) {
                    final HomeEmptyPlayerBean homePlayerBean = new HomeEmptyPlayerBean();
                    homePlayerBean.setPositionId(midfielderId);
                    homePlayerBean.setBench(true);
                    mBenchPlayersList.add(homePlayerBean);
                }
                return;
            }
            for (HomeItem item : mPlayersList) {
                if (item instanceof HomePlayerBean
                        && ((HomePlayerBean) item).getPositionId() == midfielderId) {
                    ++currentPosition;
                } else if (item instanceof HomeEmptyPlayerBean
                        && ((HomeEmptyPlayerBean) item).getPositionId() == midfielderId) {
                    ++currentPosition;
                }
            }
            if (currentPosition > midfielderPosition) {
                for (Iterator<HomeItem> iterator = mPlayersList.iterator(); iterator.hasNext(); ) {
                    final HomeItem item = iterator.next();
                    if (item instanceof HomePlayerBean
                            && ((HomePlayerBean) item).getPositionId() == midfielderId) {
                        iterator.remove();
                        mRemainingPatrimony =
                                mRemainingPatrimony + ((HomePlayerBean) item).getPrice();
                    }
                }
                currentPosition = 0;
            }
            for (int i = currentPosition; i < midfielderPosition; ++i) {
                final HomeEmptyPlayerBean homePlayerBean = new HomeEmptyPlayerBean();
                homePlayerBean.setPositionId(midfielderId);
                mPlayersList.add(homePlayerBean);
            }
        }
    }

    /**
     * Same rules as completeDefender, applied to forwards and their scheme count.
     */
    private void completeForward(Resources resources, boolean bench) {
        final int forwardPosition = Utils
                .getPositionForwardCount(CartoleiroApplication.getContext(), mSchemeId);
        if (forwardPosition > 0) {
            int currentPosition = 0;
            final int forwardId = resources.getInteger(R.integer.player_position_forward);
            if (bench) {
                boolean contains = false;
                for (HomeItem item : mBenchPlayersList) {
                    if (item instanceof HomePlayerBean
                            && ((HomePlayerBean) item).getPositionId() == forwardId) {
                        ++currentPosition;
                        contains = true;
                    } else if (item instanceof HomeEmptyPlayerBean
                            && ((HomeEmptyPlayerBean) item).getPositionId() == forwardId) {
                        ++currentPosition;
                        contains = true;
                    }
                }

                if (currentPosition > 1) {
                    for (Iterator<HomeItem> iterator = mBenchPlayersList.iterator();
                            iterator.hasNext(); ) {
                        final HomeItem item = iterator.next();
                        if (item instanceof HomePlayerBean
                                && ((HomePlayerBean) item).getPositionId() == forwardId) {
                            iterator.remove();
                        }
                    }
                    contains = false;
                }
                if (!contains) {
                    final HomeEmptyPlayerBean homePlayerBean = new HomeEmptyPlayerBean();
                    homePlayerBean.setPositionId(forwardId);
                    homePlayerBean.setBench(true);
                    mBenchPlayersList.add(homePlayerBean);
                }
                return;
            }
            for (HomeItem item : mPlayersList) {
                if (item instanceof HomePlayerBean
                        && ((HomePlayerBean) item).getPositionId() == forwardId) {
                    ++currentPosition;
                } else if (item instanceof HomeEmptyPlayerBean
                        && ((HomeEmptyPlayerBean) item).getPositionId() == forwardId) {
                    ++currentPosition;
                }
            }

            if (currentPosition > forwardPosition) {
                for (Iterator<HomeItem> iterator = mPlayersList.iterator(); iterator.hasNext(); ) {
                    final HomeItem item = iterator.next();
                    if (item instanceof HomePlayerBean
                            && ((HomePlayerBean) item).getPositionId() == forwardId) {
                        iterator.remove();
                        mRemainingPatrimony =
                                mRemainingPatrimony + ((HomePlayerBean) item).getPrice();
                    }
                }
                currentPosition = 0;
            }
            for (int i = currentPosition; i < forwardPosition; ++i) {
                final HomeEmptyPlayerBean homePlayerBean = new HomeEmptyPlayerBean();
                homePlayerBean.setPositionId(forwardId);
                mPlayersList.add(homePlayerBean);
            }
        }
    }

    /**
     * Orders the starters by position id, then by nickname with a primary-strength Collator. Other
     * HomeItem types count as position 0 with an empty nickname, so they sort before items with
     * positive position ids. Sort errors are swallowed.
     */
    private void sortPlayersList() {
        try {
            Collections.sort(mPlayersList, (lhs, rhs) -> {
                int position1 = 0;
                if (lhs instanceof HomePlayerBean) {
                    position1 = ((HomePlayerBean) lhs).getPositionId();
                } else if (lhs instanceof HomeEmptyPlayerBean) {
                    position1 = ((HomeEmptyPlayerBean) lhs).getPositionId();
                }

                int position2 = 0;
                if (rhs instanceof HomePlayerBean) {
                    position2 = ((HomePlayerBean) rhs).getPositionId();
                } else if (rhs instanceof HomeEmptyPlayerBean) {
                    position2 = ((HomeEmptyPlayerBean) rhs).getPositionId();
                }

                int compare = Integer.compare(position1, position2);
                if (compare != 0) {
                    return compare;
                }

                // A new Collator is created for every comparison that ties on position.
                final Collator collator = Collator.getInstance(Locale.getDefault());
                collator.setStrength(Collator.PRIMARY);

                // The nickname stays empty for items that are neither players nor placeholders.
                String nickname1 = "";
                if (lhs instanceof HomePlayerBean) {
                    nickname1 = ((HomePlayerBean) lhs).getNickname();
                } else if (lhs instanceof HomeEmptyPlayerBean) {
                    nickname1 = ((HomeEmptyPlayerBean) lhs).getNickname();
                }

                String nickname2 = "";
                if (rhs instanceof HomePlayerBean) {
                    nickname2 = ((HomePlayerBean) rhs).getNickname();
                } else if (rhs instanceof HomeEmptyPlayerBean) {
                    nickname2 = ((HomeEmptyPlayerBean) rhs).getNickname();
                }

                return collator.compare(nickname1, nickname2);
            });
        } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException ignore) {
            // do nothing
        }
    }

    /**
     * Same ordering for the bench, applied to mBenchPlayersList.
     */
    private void sortBenchPlayersList() {
        try {
            Collections.sort(mBenchPlayersList, (lhs, rhs) -> {
                int position1 = 0;
                if (lhs instanceof HomePlayerBean) {
                    position1 = ((HomePlayerBean) lhs).getPositionId();
                } else if (lhs instanceof HomeEmptyPlayerBean) {
                    position1 = ((HomeEmptyPlayerBean) lhs).getPositionId();
                }

                int position2 = 0;
                if (rhs instanceof HomePlayerBean) {
                    position2 = ((HomePlayerBean) rhs).getPositionId();
                } else if (rhs instanceof HomeEmptyPlayerBean) {
                    position2 = ((HomeEmptyPlayerBean) rhs).getPositionId();
                }

                int compare = Integer.compare(position1, position2);
                if (compare != 0) {
                    return compare;
                }

                final Collator collator = Collator.getInstance(Locale.getDefault());
                collator.setStrength(Collator.PRIMARY);

                String nickname1 = "";
                if (lhs instanceof HomePlayerBean) {
                    nickname1 = ((HomePlayerBean) lhs).getNickname();
                } else if (lhs instanceof HomeEmptyPlayerBean) {
                    nickname1 = ((HomeEmptyPlayerBean) lhs).getNickname();
                }

                String nickname2 = "";
                if (rhs instanceof HomePlayerBean) {
                    nickname2 = ((HomePlayerBean) rhs).getNickname();
                } else if (rhs instanceof HomeEmptyPlayerBean) {
                    nickname2 = ((HomeEmptyPlayerBean) rhs).getNickname();
                }

                return collator.compare(nickname1, nickname2);
            });
        } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException ignore) {
            // do nothing
        }
    }

}
