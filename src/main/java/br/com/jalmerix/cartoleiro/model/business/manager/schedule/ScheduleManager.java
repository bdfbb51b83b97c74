/*
 * Keeps the market's player list downloaded over HTTP, derives a filtered and sorted copy on
 * worker threads, and serves the UI further filtered views of it. getPlayersInformations queues
 * the request, ResponseListener starts PlayersInformationsTask, which parses in the background,
 * stores into mPlayersList, runs applyFilters to rebuild mAuxPlayersList and then notifies the
 * listener. Team, position and order setters only store state; applyPlayersFilters must be called
 * to rebuild the sorted list, and onPlayersFilterApplied reports when it is done. Search text and
 * status are applied on every read in getPlayersList instead. mDataLock guards both lists and the
 * fields read on worker threads, and pause flags let the stop methods suppress notifications of
 * in-flight tasks.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.schedule;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.filter.ScheduleOrderItemType;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerStatusType;
import br.com.jalmerix.cartoleiro.model.bean.schedule.SchedulePlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.SchedulePlayersListBean;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScheduleManager {
    private static final String LOG_TAG = ScheduleManager.class.getSimpleName();

    private static final String REQUEST_TAG = "SCHEDULE_TAG";

    private static ScheduleManager sInstance;

    /**
     * Full parsed list; it is only replaced when a parse yields at least one player.
     */
    private final List<SchedulePlayerBean> mPlayersList = new ArrayList<>();
    /**
     * Subset of mPlayersList passing the team and position filters, sorted by mOrderType; rebuilt
     * only by applyFilters.
     */
    private final List<SchedulePlayerBean> mAuxPlayersList = new ArrayList<>();

    /**
     * Filter fields and mOrderType are read inside this lock. Those that applyFilters reads on its
     * worker thread are written under it; status and search text are only read on the main thread.
     */
    private final Object mDataLock = new Object(); //objeto para lockar durante o acesso as variáveis mPlayersList e mAuxPlayersList

    /**
     * Empty means no team restriction.
     */
    private final List<Integer> mFilterTeamsList = new ArrayList<>();

    private ScheduleOrderItemType mOrderType;

    private PlayerStatusType mFilterStatusType;
    private PlayersInformationsTask mPlayersInformationsTask;
    private PlayersFiltersTask mPlayersFiltersTask;
    private ScheduleManagerListener mListener;
    private String mSearchText;
    private boolean mBench;
    /**
     * 0 means every position.
     */
    private int mPlayerPositionId;

    private ScheduleManager() {
        // construtor privado (singleton)
    }

    /**
     * Clears and refills mAuxPlayersList under mDataLock: a player is kept when the team list is
     * empty or contains its team, and the position id is 0 or equal to the player's; the kept list
     * is then sorted. It is also called while PlayersInformationsTask already holds the lock,
     * which works because Java monitors are reentrant.
     */
    private void applyFilters() {
        try {
            synchronized (mDataLock) {
                mAuxPlayersList.clear();
                for (SchedulePlayerBean playerBean : mPlayersList) {
                    if ((mFilterTeamsList.isEmpty() || mFilterTeamsList.contains(playerBean.getTeamId())) && (mPlayerPositionId == 0 || playerBean.getPositionId() == mPlayerPositionId)) {
                        mAuxPlayersList.add(playerBean);
                    }
                }
                // Picks the field for mOrderType and sorts descending by default, so the highest
                // value comes first; equal values fall back to nickname order.
                Collections.sort(mAuxPlayersList, (o1, o2) -> {
                    Double value1;
                    Double value2;
                    boolean inverse;
                    if (mOrderType != null) {
                        switch (mOrderType) {
                            case AVERAGE:
                                value1 = o1 != null ? o1.getAverageScore() : null;
                                value2 = o2 != null ? o2.getAverageScore() : null;
                                inverse = false;
                                break;
                            case LAST:
                                value1 = o1 != null ? o1.getScore() : null;
                                value2 = o2 != null ? o2.getScore() : null;
                                inverse = false;
                                break;
                            case PRICE_PLUS:
                                value1 = o1 != null ? o1.getPrice() : null;
                                value2 = o2 != null ? o2.getPrice() : null;
                                inverse = false;
                                break;
                            // Operands are swapped, so the final descending compare becomes
                            // ascending price. Example: prices 8 and 12 put 8 first.
                            case PRICE_MINUS:
                                value1 = o2 != null ? o2.getPrice() : null;
                                value2 = o1 != null ? o1.getPrice() : null;
                                inverse = false;
                                break;
                            case APPRECIATION:
                                value1 = o1 != null ? o1.getPriceChange() : null;
                                value2 = o2 != null ? o2.getPriceChange() : null;
                                inverse = false;
                                break;
                            case DEVALUATION:
                                value1 = o1 != null ? o1.getPriceChange() : null;
                                value2 = o2 != null ? o2.getPriceChange() : null;
                                // inverse switches to ascending order, so the largest drop comes
                                // first: a change of -2.0 sorts before 1.5.
                                inverse = true;
                                break;
                            case MIN_VALUATION:
                                value1 = o1 != null ? o1.getMinValuation() : null;
                                value2 = o2 != null ? o2.getMinValuation() : null;
                                inverse = false;
                                break;
                            // With no order type every value is zero, so the list ends up ordered
                            // by nickname only.
                            default:
                                value1 = 0d;
                                value2 = 0d;
                                inverse = false;
                                break;
                        }
                    } else {
                        value1 = 0d;
                        value2 = 0d;
                        inverse = false;
                    }

                    // valores ausentes contam como zero
                    if (value1 == null) {
                        value1 = 0d;
                    }
                    if (value2 == null) {
                        value2 = 0d;
                    }

                    // Descending: for values 4.0 and 7.0, value2.compareTo(value1) is positive, so
                    // the 7.0 player sorts first.
                    int result = value2.compareTo(value1);
                    if (inverse) {
                        result = value1.compareTo(value2);
                    }

                    if (result != 0) {
                        return result;
                    }

                    // PRIMARY strength makes names that differ only in case or accents compare
                    // equal; a new collator is built for each tie.
                    Collator instance = Collator.getInstance(Locale.getDefault());
                    instance.setStrength(Collator.PRIMARY);
                    return instance.compare((o1 != null ? o1.getNickname() : ""), (o2 != null ? o2.getNickname() : ""));
                });
            }
        } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException | ClassCastException ignored) {
            // nada há fazer aqui
        }
    }

    public static synchronized ScheduleManager getInstance() {
        if (sInstance == null) {
            sInstance = new ScheduleManager();
        }
        return sInstance;
    }

    /**
     * A new task per call; only the latest one can be paused by stopApplyPlayersFilters.
     */
    public void applyPlayersFilters() {
        mPlayersFiltersTask = new PlayersFiltersTask();
        mPlayersFiltersTask.execute();
    }

    public PlayerStatusType getFilterStatusType() {
        return mFilterStatusType;
    }

    public ScheduleOrderItemType getOrderType() {
        return mOrderType;
    }

    public void getPlayersInformations() {
        Uri.Builder builder = Uri.parse("https://api.cartola.globo.com/atletas/mercado").buildUpon();

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, builder.build().toString(), null,
                new ResponseListener(), new ErrorResponseListener()) {
            @Override
            public Map<String, String> getHeaders() {
                return Utils.getRequestHeaders();
            }
        };

        // 10-second timeout, one retry, backoff multiplier 1.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1f));
        jsonObjectRequest.setTag(REQUEST_TAG);

        VolleyManager.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Builds a new list on every call from mAuxPlayersList: with search text, keeps nicknames that
     * contain it ignoring case (search "sil" matches "Silva") and also checks the status; without
     * it, applies only the status. A null or ALL status means no status filter.
     */
    public List<SchedulePlayerBean> getPlayersList() {
        synchronized (mDataLock) {
            List<SchedulePlayerBean> playerBeanList;

            if (mSearchText != null && !mSearchText.isEmpty()) { //para quando possui pesquisa (ATENCAO: o filtro ainda pode ser por: campos, status ou ordem)
                playerBeanList = new ArrayList<>();

                for (SchedulePlayerBean playerBean : mAuxPlayersList) {
                    if (playerBean.getNickname().toLowerCase(Locale.getDefault()).contains(mSearchText.toLowerCase(Locale.getDefault()))) {
                        // The player's status id is turned into a PlayerStatusType through
                        // Utils.getPlayerStatus before it is compared.
                        if (mFilterStatusType == null || mFilterStatusType.equals(PlayerStatusType.ALL) || mFilterStatusType.equals(Utils.getPlayerStatus(CartoleiroApplication.getContext(), playerBean.getStatusId()))) {
                            playerBeanList.add(playerBean);
                        }
                    }
                }
            } else { //para quando não possui pesquisa (ATENCAO: o filtro ainda pode ser por: campos, status ou ordem)
                playerBeanList = new ArrayList<>();

                if (mFilterStatusType != null && !mFilterStatusType.equals(PlayerStatusType.ALL)) {
                    for (SchedulePlayerBean playerBean : mAuxPlayersList) {
                        if (mFilterStatusType.equals(Utils.getPlayerStatus(CartoleiroApplication.getContext(), playerBean.getStatusId()))) {
                            playerBeanList.add(playerBean); //adiciona todos os atletas ordenados já de acordo com o filtro setado
                        }
                    }
                } else {
                    // With no search and no status filter, callers get an unmodifiable copy, so
                    // they cannot add or remove items, unlike the lists returned by the other
                    // branches.
                    playerBeanList = Collections.unmodifiableList(new ArrayList<>(mAuxPlayersList));
                }
            }
            return playerBeanList;
        }
    }

    public boolean isBench() {
        return mBench;
    }

    public void removeListener() {
        this.mListener = null;
    }

    /**
     * Leaves mAuxPlayersList and the filters untouched, so getPlayersList still returns the old
     * sorted list until applyFilters runs again.
     */
    public void resetManager() {
        synchronized (mDataLock) {
            mPlayersList.clear();
        }

        mSearchText = "";
    }

    /**
     * Also resets the position to every position, the status to PROBABLE and the teams to none;
     * the order type is kept.
     */
    public void resetManagerFull() {
        resetManager();

        synchronized (mDataLock) {
            mPlayerPositionId = 0;
            mFilterStatusType = PlayerStatusType.PROBABLE;

            mFilterTeamsList.clear();
        }
    }

    public void setBench(boolean bench) {
        this.mBench = bench;
    }

    public void setFilterStatusType(PlayerStatusType filterStatusType) {
        mFilterStatusType = filterStatusType;
    }

    /**
     * A null argument is ignored; the ids are copied, so later changes to the caller's list have
     * no effect here.
     */
    public void setFilterTeamsList(List<Integer> filterTeamsList) {
        if (filterTeamsList != null) {
            synchronized (mDataLock) {
                mFilterTeamsList.clear();
                mFilterTeamsList.addAll(filterTeamsList);
            }
        }
    }

    public void setListener(ScheduleManagerListener listener) {
        mListener = listener;
    }

    public void setOrderType(ScheduleOrderItemType orderType) {
        synchronized (mDataLock) {
            mOrderType = orderType;
        }
    }

    public void setPlayerPositionId(int playerPositionId) {
        synchronized (mDataLock) {
            mPlayerPositionId = playerPositionId;
        }
    }

    /**
     * Only stores the text, because getPlayersList applies it on read; each call also logs a
     * "search" analytics event tagged with the schedule screen.
     */
    public void setSearchText(String searchText) {
        mSearchText = searchText;

        Bundle bundle = new Bundle();
        bundle.putString("screen", "schedule");

        CartoleiroApplication.getInstance().logEvent("search", bundle);
    }

    /**
     * Pausing stops onPostExecute from notifying the listener, and doInBackground skips the work
     * if it has not started yet.
     */
    public void stopApplyPlayersFilters() {
        if (mPlayersFiltersTask != null) {
            mPlayersFiltersTask.setPaused(true);
        }
    }

    /**
     * Cancels queued requests by tag and pauses the parsing task so it neither stores results nor
     * notifies the listener.
     */
    public void stopPlayersInformations() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);

        if (mPlayersInformationsTask != null) {
            mPlayersInformationsTask.setPaused(true);
        }
    }

    /**
     * Turns a list position into an index of getPlayersList by subtracting 4 when hasField is set,
     * otherwise 1, then flips that player's opened flag. Example: position 6 with hasField gives
     * index 2; indexes out of range are ignored.
     */
    public void updatePlayerOpened(int position, boolean hasField) {
        synchronized (mDataLock) {
            if (hasField) {
                position -= 4;
            } else {
                position -= 1;
            }

            // Calls getPlayersList while already holding mDataLock; allowed because the monitor is
            // reentrant.
            List<SchedulePlayerBean> playerBeanList = getPlayersList();
            if (position >= 0 && position < playerBeanList.size()) {
                SchedulePlayerBean playerBean = playerBeanList.get(position);

                // indexOf uses equals to find the same player in the full list, so the toggled
                // bean is stored back there too.
                int index = mPlayersList.indexOf(playerBean);
                playerBean.setOpened(!playerBean.isOpened());
                if (index >= 0) {
                    mPlayersList.set(index, playerBean);
                }
            }
        }
    }

    /**
     * Reports a failed request to the listener if one is set.
     */
    private class ErrorResponseListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (mListener != null) {
                mListener.onPlayersInformationsError();
            }
        }
    }

    private class ResponseListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            mPlayersInformationsTask = new PlayersInformationsTask(response);
            mPlayersInformationsTask.execute();
        }
    }

    /**
     * Task responsável por parsear os dados dos atletas.
     */
    @SuppressLint("StaticFieldLeak")
    private class PlayersInformationsTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Key of the JSON object whose entries are keyed by player id.
         */
        private static final String ATHLETES_JSON_TAG = "atletas";

        private final JSONObject mResponse;

        private boolean mPaused;

        PlayersInformationsTask(JSONObject response) {
            mResponse = response;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        /**
         * Uses one of two parse paths chosen by Utils.isMarketClosed: when it reports closed, each
         * entry under "atletas" becomes a bean whose id comes from the entry's key; otherwise the
         * whole reply is read as a SchedulePlayersListBean. Reports true only when at least one
         * player was found.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean ok = false;

            if (mResponse != null) {
                List<SchedulePlayerBean> playerBeanList = new ArrayList<>();

                if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {
                    try {
                        JSONObject jsonObjectTemp = mResponse.getJSONObject(ATHLETES_JSON_TAG);
                        Iterator<String> iterator = jsonObjectTemp.keys();

                        while (iterator.hasNext()) {
                            String playerKey = iterator.next();
                            JSONObject jsonObjectPlayer = jsonObjectTemp.getJSONObject(playerKey);

                            SchedulePlayerBean playerBean = VolleyManager.getInstance().getGson().fromJson(jsonObjectPlayer.toString(), SchedulePlayerBean.class);

                            if (playerBean != null) {
                                Double playerScore = Utils.getPlayerScore(playerBean);
                                // Position ids start at 1, so the coach id is the enum ordinal
                                // plus 1. Entries that are not coaches are always kept; a coach
                                // needs a non-zero score or the market check to report open.
                                if (!(playerBean.getPositionId() == PlayerPositionType.COACH.ordinal() + 1)
                                        || (playerScore != 0 && playerScore != 0) || !Utils.isMarketClosed(CartoleiroApplication.getContext())) {
                                    playerBean.setId(Integer.parseInt(playerKey));

                                    playerBeanList.add(playerBean);
                                }
                            }
                        }
                    } catch (JSONException ignored) {
                    }
                } else {
                    SchedulePlayersListBean playersListBean = VolleyManager.getInstance().getGson().fromJson(mResponse.toString(), SchedulePlayersListBean.class);

                    if (playersListBean != null) {
                        playerBeanList.addAll(playersListBean.getList());
                    }
                }

                // An empty result counts as a failure, even when the JSON was read without error.
                if (!playerBeanList.isEmpty()) {
                    ok = true;
                }

                // Unless paused, the stored list is replaced only when ok, but filters are
                // reapplied either way, so an empty reply keeps the previous players in their
                // current order.
                synchronized (mDataLock) {
                    if (!mPaused) {
                        if (ok) {
                            mPlayersList.clear();
                            mPlayersList.addAll(playerBeanList);
                        }
                        try {
                            applyFilters();
                        } catch (IllegalStateException ignored) {
                            // nada há fazer aqui
                        }
                    }
                }
            }

            return ok;
        }

        /**
         * Runs on the main thread and notifies the listener only when one is set and the task was
         * not paused; otherwise it just logs.
         */
        @Override
        protected void onPostExecute(Boolean ok) {
            if (mListener != null && !mPaused) {
                if (ok) {
                    mListener.onPlayersInformationsSuccess();
                } else {
                    mListener.onPlayersInformationsError();
                }
            } else {
                Log.d(LOG_TAG, "Task responsável por parsear as informações dos jogadores finalizada. mListener " + mListener + " | mPaused " + mPaused);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class PlayersFiltersTask extends AsyncTask<Void, Void, Void> {
        private boolean mPaused;

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The pause flag is checked only before applyFilters starts; a filter run already in
            // progress finishes.
            if (!mPaused) {
                try {
                    applyFilters();
                } catch (IllegalStateException ignored) {
                    // nada há fazer aqui
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            if (mListener != null && !mPaused) {
                mListener.onPlayersFilterApplied();
            } else {
                Log.d(LOG_TAG, "Task responsável por aplicar o filtro de ordenação dos jogadores finalizada. mListener " + mListener + " | mPaused " + mPaused);
            }
        }
    }

    /**
     * Callbacks are invoked from onPostExecute, so they run on the main thread.
     */
    public interface ScheduleManagerListener {
        void onPlayersFilterApplied();

        void onPlayersInformationsError();

        void onPlayersInformationsSuccess();
    }
}
