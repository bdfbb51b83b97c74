/*
 * Pages through a league's team ranking from a remote endpoint, one page per call, and gathers the
 * teams into one LeagueBean held by a process-wide singleton. getInitLeagueInformations clears
 * earlier state and asks for page 1, and each later getLeagueInformations call asks for the next
 * page. Each Volley response is parsed on an AsyncTask that merges the new teams under mDataLock,
 * and the listener is then told on the main thread. Paging ends when a page repeats a team already
 * held or brings no teams, and wasLastPageReached reports this. stopLeagueInformations cancels the
 * request in flight, pauses the tasks and steps the page counter back.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.league.official;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;

import br.com.jalmerix.cartoleiro.model.bean.filter.LeagueFilterItemType;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueBean;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.team.LeagueTeamBean;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class LeagueOfficialManager {

    private static final String LOG_TAG = LeagueOfficialManager.class.getSimpleName();
    private static final String REQUEST_TAG = "LEAGUE_TAG";
    private static final String PAGE_PARAMETER = "page";
    private static final String ORDER_BY_PARAMETER = "orderBy";
    private static final String ORDER_BY_PARAMETER_CHAMPIONSHIP = "campeonato";
    private static final String ORDER_BY_PARAMETER_PATRIMONY = "patrimonio";
    private static final String ORDER_BY_PARAMETER_ROUND = "rodada";
    private static final String ORDER_BY_PARAMETER_SHIFT = "turno";
    private static final String ORDER_BY_PARAMETER_MONTH = "mes";

    private static LeagueOfficialManager sInstance;

    /**
     * Holds the latest success task so stopLeagueInformations can pause it; each response replaces
     * it with a new task.
     */
    private LeagueInformationsTask mLeagueInformationsTask;
    private LeagueErrorTask mLeagueErrorTask;

    /**
     * League whose slug builds the request path. Only getInitLeagueInformations sets it, so that
     * call must come before any getLeagueInformations call.
     */
    private LeagueBaseBean mLoadingLeagueBean;
    private LeagueBean mLeagueBean;

    /**
     * Read by the switch in getLeagueInformations, so setFilterType must be called before
     * fetching; a null enum in a switch throws.
     */
    private LeagueFilterItemType mFilterType;
    private LeagueOfficialManagerListener mListener;

    /**
     * Teams from the latest page only. It is cleared at each request, and getLastAddedTeamsList
     * hands out copies so callers can add just the new rows.
     */
    private final List<LeagueTeamBean> mLastAddedTeamsList = new ArrayList<>();
    /**
     * Guards mLeagueBean and mLastAddedTeamsList, and guards mPagePending where the merge and
     * stopLeagueInformations touch it.
     */
    private final Object mDataLock = new Object();

    private boolean mLastPageReached;
    /**
     * Next page to request. getLeagueInformations sends the current value and then increments it,
     * so after page 1 is sent it holds 2; a failed or cancelled pending page decrements it again.
     */
    private int mPage;
    /**
     * True from a page request until its teams are merged or it fails, so stopLeagueInformations
     * steps mPage back only for a page that never arrived.
     */
    private boolean mPagePending;

    private LeagueOfficialManager() {
    }

    public synchronized static LeagueOfficialManager getInstance() {
        if (sInstance == null) {
            sInstance = new LeagueOfficialManager();
        }

        return sInstance;
    }

    //API CALLS
    public void getInitLeagueInformations(final LeagueBaseBean leagueBaseBean) {
        // Clearing the old league first makes the next response become the base bean instead of
        // being merged into stale teams.
        resetManager();

        mLoadingLeagueBean = leagueBaseBean;
        mLastPageReached = false;

        mPage = 1;
        getLeagueInformations();
    }

    public LeagueBean getLeagueBean() {
        synchronized (mDataLock) {
            return mLeagueBean;
        }
    }

    public List<LeagueTeamBean> getLastAddedTeamsList() {
        synchronized (mDataLock) {
            if (mLastAddedTeamsList.isEmpty()) {
                return Collections.unmodifiableList(new ArrayList<LeagueTeamBean>());
            }

            // Copies under the lock, so the caller's list does not change when the next request
            // clears the shared list or the next merge fills it.
            final List<LeagueTeamBean> list = new ArrayList<>(mLastAddedTeamsList);
            return Collections.unmodifiableList(list);
        }
    }

    public void getLeagueInformations() {
        synchronized (mDataLock) {
            // Cleared before sending, so a reader between request and response sees no teams from
            // the previous page.
            mLastAddedTeamsList.clear();
        }

        final String endpoint = "/auth/liga/" + mLoadingLeagueBean.getSlug();
        final Uri uri = Uri.parse("https://api.cartola.globo.com" + endpoint);
        final Uri.Builder uriBuilder = uri.buildUpon();

        uriBuilder.appendQueryParameter(PAGE_PARAMETER, Integer.toString(mPage));

        // Maps the filter to the orderBy value, and a type with no case sends only the page. For
        // example, ROUND on page 3 gives page=3&orderBy=rodada.
        switch (mFilterType) {
            case CHAMPIONSHIP: {
                uriBuilder.appendQueryParameter(ORDER_BY_PARAMETER, ORDER_BY_PARAMETER_CHAMPIONSHIP);
                break;
            }
            case SHIFT: {
                uriBuilder.appendQueryParameter(ORDER_BY_PARAMETER, ORDER_BY_PARAMETER_SHIFT);
                break;
            }
            case MONTH: {
                uriBuilder.appendQueryParameter(ORDER_BY_PARAMETER, ORDER_BY_PARAMETER_MONTH);
                break;
            }
            case ROUND: {
                uriBuilder.appendQueryParameter(ORDER_BY_PARAMETER, ORDER_BY_PARAMETER_ROUND);
                break;
            }
            case PATRIMONY: {
                uriBuilder.appendQueryParameter(ORDER_BY_PARAMETER, ORDER_BY_PARAMETER_PATRIMONY);
                break;
            }
            default: {
                break;
            }
        }

        // getHeaders is overridden so every attempt, retries included, carries the headers from
        // Utils.getRequestHeaders.
        final Request<JSONObject> mRequest = new JsonObjectRequest(Request.Method.GET,
                uriBuilder.build().toString(), null, new ResponseListener(), new ErrorResponseListener()) {
            @Override
            public Map<String, String> getHeaders() {
                return Utils.getRequestHeaders();
            }
        };

        // 10-second timeout, one retry, default backoff multiplier.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The shared tag lets stopLeagueInformations drop every page request with one cancelAll.
        mRequest.setTag(REQUEST_TAG);
        VolleyManager.getInstance().getRequestQueue().add(mRequest);

        // The counter moves on as soon as the request is queued, and mPagePending records that
        // this step may still have to be undone.
        mPage++;
        mPagePending = true;
    }

    public boolean wasLastPageReached() {
        return mLastPageReached;
    }

    //LISTENER
    public void removeListener() {
        mListener = null;
    }

    public void setListener(LeagueOfficialManagerListener listener) {
        mListener = listener;
    }

    //LISTENER RESPONSE
    private class ResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            // Parsing runs off the main thread, and the task is stored so it can be paused.
            mLeagueInformationsTask = new LeagueInformationsTask(response);
            mLeagueInformationsTask.execute();
        }
    }

    private class ErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // The error is routed through a task so the listener hears of it from onPostExecute,
            // as on the success path.
            mLeagueErrorTask = new LeagueErrorTask();
            mLeagueErrorTask.execute();

            mPagePending = false;
            // Steps back so the next call requests the same page again.
            mPage--;
        }
    }

    //ASYNC TASK
    @SuppressLint("StaticFieldLeak")
    private class LeagueInformationsTask extends AsyncTask<Void, Void, Void> {

        /**
         * volatile because setPaused runs on the caller's thread while doInBackground reads it on
         * the worker thread.
         */
        private volatile boolean mPaused;

        private final JSONObject mResponse;

        LeagueInformationsTask(final JSONObject response) {
            mResponse = response;
        }

        public void setPaused(final boolean value) {
            mPaused = value;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mResponse != null) {
                try {
                    final Gson gson = VolleyManager.getInstance().getGson();
                    // A null bean or a parse error leaves all state unchanged, yet onPostExecute
                    // still reports success.
                    final LeagueBean bean = gson.fromJson(mResponse.toString(), LeagueBean.class);

                    if (bean != null) {
                        synchronized (mDataLock) {
                            // A paused task drops its page and leaves mPagePending set, so
                            // stopLeagueInformations can still step mPage back.
                            if (!mPaused) {
                                mPagePending = false;

                                // The first page after a reset becomes the base bean, and its
                                // teams also fill the last-added list.
                                if (mLeagueBean == null) {
                                    mLeagueBean = bean;
                                    mLastAddedTeamsList.addAll(bean.getTeamsList());
                                } else {
                                    mLastAddedTeamsList.addAll(bean.getTeamsList());

                                    // Any team already held (by equals) is treated as the end of
                                    // paging. The whole page is then discarded and the last-added
                                    // list emptied, so no duplicates are added.
                                    if (!mLastAddedTeamsList.isEmpty()) {
                                        final List<LeagueTeamBean> teamsList = mLeagueBean.getTeamsList();
                                        for (LeagueTeamBean teamBean : mLastAddedTeamsList) {
                                            if (teamsList.contains(teamBean)) {
                                                mLastPageReached = true;
                                                break;
                                            }
                                        }

                                        if (!mLastPageReached) {
                                            teamsList.addAll(mLastAddedTeamsList);
                                        } else {
                                            mLastAddedTeamsList.clear();
                                        }

                                        mLeagueBean.setTeamsList(teamsList);
                                    } else {
                                        // A page with no teams also ends paging.
                                        mLastPageReached = true;
                                    }
                                }
                            }
                        }
                    }
                } catch (final JsonParseException e) {
                    // Nothing to do.
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Checking the pause flag keeps a stopped fetch from reaching the listener.
            if ((mListener != null) && !mPaused) {
                mListener.onLeagueInformationsSuccess();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LeagueErrorTask extends AsyncTask<Void, Void, Void> {

        private boolean mPaused;

        public void setPaused(final boolean value) {
            mPaused = value;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if ((mListener != null) && !mPaused) {
                mListener.onLeagueInformationsError();
            }
        }
    }

    /**
     * Leaves mPage, the filter and the loading league alone; getInitLeagueInformations sets those
     * itself.
     */
    public void resetManager() {
        synchronized (mDataLock) {
            mLeagueBean = null;
            mLastAddedTeamsList.clear();
        }
    }

    public void setFilterType(final LeagueFilterItemType itemType) {
        mFilterType = itemType;
    }

    public void stopLeagueInformations() {
        // Volley delivers nothing for cancelled requests, so neither response listener fires for
        // them.
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);

        if (mLeagueInformationsTask != null) {
            mLeagueInformationsTask.setPaused(true);
        }

        if (mLeagueErrorTask != null) {
            mLeagueErrorTask.setPaused(true);
        }

        synchronized (mDataLock) {
            // Only a page that was requested but not yet merged is rolled back. For example, after
            // page 2 is sent mPage is 3; stopping returns it to 2, so the next call asks for page
            // 2 again.
            if (mPagePending) {
                mPagePending = false;
                mPage--;
            }
        }
    }

    public interface LeagueOfficialManagerListener {
        void onLeagueInformationsError();
        void onLeagueInformationsSuccess();
    }
}
