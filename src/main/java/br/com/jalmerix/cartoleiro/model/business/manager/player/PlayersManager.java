/*
 * Fetches every player from a remote JSON endpoint with Volley, parses and sorts the players on an
 * AsyncTask, and serves filtered snapshots to the UI. getPlayersInformations picks the endpoint by
 * whether the market is closed. ResponseListener passes the JSON to PlayersInformationsTask, which
 * replaces mPlayersList under mDataLock and then calls onPlayersInformationsSuccess or
 * onPlayersInformationsError on the single listener. getPlayersList applies the text set by
 * setSearchText, and updatePlayerOpened toggles a player by its position in that filtered view.
 * stopPlayersInformations cancels tagged requests and pauses the running task.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.player;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayersListBean;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.JsonSyntaxException;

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

public final class PlayersManager {

    private static PlayersManager sInstance;

    private static final String LOG_TAG = PlayersManager.class.getSimpleName();
    private static final String REQUEST_TAG = "PLAYERS_TAG";

    /**
     * Guarded by mDataLock and kept sorted after each parse that is not paused.
     */
    private final List<PlayerBean> mPlayersList;
    private final Object mDataLock;

    /**
     * Not guarded by a lock; null or empty means no filter.
     */
    private String mSearchText;

    private PlayersInformationsTask mPlayersInformationsTask;
    private PlayersManagerListener mListener;

    private PlayersManager() {
        mPlayersList = new ArrayList<>();
        mDataLock = new Object();
    }

    private class ResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            // Each response starts a new parse task; only the latest is kept, so stopping pauses
            // only that one.
            mPlayersInformationsTask = new PlayersInformationsTask(response);
            mPlayersInformationsTask.execute((Void[]) null);
        }
    }

    private class ErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only a missing listener suppresses this callback; the paused flag of a parse task
            // plays no part here.
            if (mListener != null) {
                mListener.onPlayersInformationsError();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class PlayersInformationsTask extends AsyncTask<Void, Void, Boolean> {

        private static final String ATHLETES_JSON_TAG = "atletas";
        private final JSONObject mResponse;
        /**
         * Volatile because the main thread sets it while doInBackground reads it on a worker
         * thread.
         */
        private volatile boolean mPaused;

        PlayersInformationsTask(JSONObject response) {
            this.mResponse = response;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean success = false;

            // A null response skips parsing and returns false, leaving the stored list as it was.
            if (mResponse != null) {
                List<PlayerBean> playersList = new ArrayList<>();

                // In this branch the response holds an object under "atletas" keyed by player id.
                // Each value is parsed into a PlayerBean.
                if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {

                    try {
                        JSONObject jsonObject = mResponse.getJSONObject(ATHLETES_JSON_TAG);
                        Iterator<String> keys = jsonObject.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONObject json = jsonObject.getJSONObject(key);
                            PlayerBean playerBean = VolleyManager.getInstance().getGson().fromJson(
                                    json.toString(), PlayerBean.class);

                            if (playerBean != null) {
                                double score = Utils.getPlayerScore(playerBean);

                                // Coaches without a score are left out while the market is closed
                                if (playerBean.getPositionId() == PlayerPositionType.COACH.ordinal() + 1 &&
                                        (score == 0 || score == 0) &&
                                        Utils.isMarketClosed(CartoleiroApplication.getContext())) {
                                    continue;
                                }

                                // The id comes from the map key, so key "123" gives id 123
                                // whatever the parsed bean held.
                                playerBean.setId(Integer.valueOf(key));

                                playersList.add(playerBean);
                            }
                        }
                    } catch (JSONException e) {
                        // Keeps the players parsed so far
                    }

                } else {
                    // The open-market response is parsed whole into PlayersListBean; a syntax
                    // error leaves it null and yields no players.
                    PlayersListBean playersListBean = null;

                    try {
                        playersListBean = VolleyManager.getInstance().getGson().fromJson(mResponse
                                .toString(), PlayersListBean.class);
                    } catch (JsonSyntaxException e) {
                        // Treated as an empty response
                    }

                    if (playersListBean != null) {
                        playersList.addAll(playersListBean.getList());
                    }
                }

                // An empty result counts as failure and does not replace the stored list.
                success = !playersList.isEmpty();

                synchronized (mDataLock) {
                    // A paused task neither replaces nor sorts the stored list, so stopping before
                    // this point keeps the previous data. A run that is not paused but failed
                    // still re-sorts the old list.
                    if (!mPaused) {

                        if (success) {
                            mPlayersList.clear();
                            mPlayersList.addAll(playersList);
                        }

                        try {
                            // Sorts by average score, highest first, or by the round score while
                            // the market is closed. Ties and null averages fall back to nickname
                            // order. For example, scores 7.5 and 3.0 put the 7.5 player first.
                            Collections.sort(mPlayersList, (playerBeanA, playerBeanB) -> {
                                Double averageA = playerBeanA.getAverageScore();
                                Double averageB = playerBeanB.getAverageScore();
                                int compare = 0;

                                if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {
                                    averageA = Utils.getPlayerScore(playerBeanA);
                                    averageB = Utils.getPlayerScore(playerBeanB);
                                }

                                if (averageA != null && averageB != null) {
                                    compare = averageB.compareTo(averageA);
                                }

                                if (compare != 0) {
                                    return compare;
                                }

                                final Collator collator = Collator.getInstance(Locale.getDefault());

                                // Primary strength ignores case and accent differences, so two
                                // tied players named "Ávila" and "avila" compare equal and keep
                                // their relative order.
                                collator.setStrength(Collator.PRIMARY);
                                return collator.compare(playerBeanA.getNickname(), playerBeanB
                                        .getNickname());
                            });
                        } catch (IllegalStateException | IllegalArgumentException
                                | ConcurrentModificationException e) {
                            // The list stays unsorted
                        }
                    }
                }
            }


            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the main thread; with a paused task or no listener the outcome is only
            // logged.
            if (mListener == null || mPaused) {
                Log.w(LOG_TAG, "Task responsável por parsear as informações dos jogadores " +
                    "finalizada. mListener " + mListener + " | mPaused " + mPaused);

                return;
            }

            if (success) {
                mListener.onPlayersInformationsSuccess();
            } else {
                mListener.onPlayersInformationsError();
            }
        }
    }

    public static synchronized PlayersManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlayersManager();
        }

        return sInstance;
    }

    public void clearPlayersList() {
        synchronized (mDataLock) {
            mPlayersList.clear();
        }
    }

    public List<PlayerBean> getFullPlayersList() {
        List<PlayerBean> playersList;

        synchronized (mDataLock) {
            playersList = Collections.unmodifiableList(new ArrayList<>(mPlayersList));
        }

        return playersList;
    }

    public void getPlayersInformations(boolean cleanList) {
        // Clearing resets the search, which also logs a search event, and empties the list, so
        // readers see nothing until the new parse finishes.
        if (cleanList) {
            setSearchText(null);
            clearPlayersList();
        }

        String urlString = "https://api.cartola.globo.com/atletas/mercado";

        // The parse task checks the same market state to choose how to read the response.
        if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {
            urlString = "https://api.cartola.globo.com/atletas/pontuados";
        }

        Uri uri = Uri.parse(urlString);
        uri = uri.buildUpon().build();

        Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET,
                uri.toString(), null, new ResponseListener(), new
                ErrorResponseListener()) {

            @Override
            public Map<String, String> getHeaders() {
                return Utils.getRequestHeaders();
            }
        };

        // The timeout is 10 seconds, with one retry and the default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets stopPlayersInformations cancel every request this manager queued.
        request.setTag(REQUEST_TAG);

        VolleyManager.getInstance().getRequestQueue().add(request);
    }

    public List<PlayerBean> getPlayersList() {
        List<PlayerBean> playersList;

        synchronized (mDataLock) {

            // The match is a case-insensitive substring test on the nickname in the default
            // locale, so "gab" matches "Gabriel". The filtered result is a new modifiable list,
            // while the unfiltered one is a read-only copy.
            if (mSearchText != null && !mSearchText.isEmpty()) {
                playersList = new ArrayList<>();

                for (PlayerBean playerBean : mPlayersList) {
                    if (playerBean.getNickname().toLowerCase(Locale.getDefault()).contains(mSearchText
                            .toLowerCase(Locale.getDefault()))) {
                        playersList.add(playerBean);
                    }
                }
            } else {
                playersList = Collections.unmodifiableList(new ArrayList<>(mPlayersList));
            }
        }

        return playersList;
    }

    public void removeListener() {
        mListener = null;
    }

    public void setListener(PlayersManagerListener listener) {
        mListener = listener;
    }

    public void setSearchText(String searchText) {
        // Every call logs a "search" event with screen "players", including the null passed when
        // the list is cleared.
        mSearchText = searchText;

        final Bundle bundle = new Bundle();

        bundle.putString("screen", "players");
        CartoleiroApplication.getInstance().logEvent("search", bundle);
    }

    public void stopPlayersInformations() {
        // Volley skips the listeners of requests cancelled by tag, so neither the parse task nor
        // the error callback starts for them.
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);

        if (mPlayersInformationsTask != null) {
            mPlayersInformationsTask.setPaused(true);
        }
    }

    public void updatePlayerOpened(int position) {
        // getPlayersList takes mDataLock again; Java monitors are reentrant, so the nested lock
        // does not block.
        synchronized (mDataLock) {
            List<PlayerBean> playersList = getPlayersList();

            if (position >= 0 && position < playersList.size()) {
                // The position indexes the filtered view. Both lists hold the same bean objects,
                // so the toggle changes the stored bean, and indexOf finds where to write it back.
                PlayerBean playerBean = playersList.get(position);
                int index = mPlayersList.indexOf(playerBean);

                playerBean.setOpened(!playerBean.isOpened());
                mPlayersList.set(index, playerBean);
            }
        }
    }

    public interface PlayersManagerListener {

        void onPlayersInformationsError();

        void onPlayersInformationsSuccess();
    }
}
