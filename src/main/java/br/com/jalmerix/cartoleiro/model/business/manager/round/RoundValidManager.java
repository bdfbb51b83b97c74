/*
 * Fetches the current round's games over HTTP through the shared Volley queue and parses the JSON
 * reply on a background AsyncTask into a map from team id to that game's validity flag, which
 * isTeamGameValid then reads. getRoundInformations starts the fetch, ResponseListener starts
 * RoundInformationsTask, and stopRoundInformations cancels tagged requests and pauses the task so
 * it stores nothing. mDataLock guards both mRoundMap and the task's paused flag, since the worker
 * thread writes them while callers read them.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.round;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import br.com.jalmerix.cartoleiro.model.bean.round.RoundBean;
import br.com.jalmerix.cartoleiro.model.bean.round.RoundGameBean;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Responsável por controlar as rodadas válidas.
 */
public final class RoundValidManager {
    private static final String LOG_TAG = RoundValidManager.class.getSimpleName();

    /**
     * Every request queued here carries this tag, so stopRoundInformations can drop all of them
     * with one cancelAll call.
     */
    private static final String REQUEST_TAG = "ROUND_VALID_TAG";

    private static RoundValidManager sInstance;

    private final Object mDataLock = new Object(); //objeto para lockar durante o acesso a variável mRoundMap

    private RoundInformationsTask mRoundInformationsTask;
    /**
     * Holds both the home and the away team id of each game, each mapped to that game's validity
     * flag; it is null until a reply is parsed and again after resetRoundMap.
     */
    private Map<Integer, Boolean> mRoundMap;

    /**
     * Created lazily; synchronized so two threads calling first at the same time still get one
     * instance.
     */
    public static synchronized RoundValidManager getInstance() {
        if (sInstance == null) {
            sInstance = new RoundValidManager();
        }
        return sInstance;
    }

    /**
     * Returns before the reply arrives; on success ResponseListener starts the parsing task, and
     * on failure mRoundMap keeps its previous value.
     */
    public void getRoundInformations() {
        Uri.Builder builder = Uri.parse("https://api.cartola.globo.com/partidas/").buildUpon();

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, builder.build().toString(), null,
                new ResponseListener(), new ErrorResponseListener()) {
            @Override
            public Map<String, String> getHeaders() {
                return Utils.getRequestHeaders();
            }
        };

        // 10-second timeout, one retry, backoff multiplier 1, so the retry also waits 10 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1f));
        jsonObjectRequest.setTag(REQUEST_TAG);

        VolleyManager.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Valid is the default: it returns false only when a flag stored for the team is false.
     * Example: with map {5=false}, team 5 gives false, team 7 (absent) gives true, and any team
     * gives true when the map is null.
     */
    public boolean isTeamGameValid(int teamId) {
        synchronized (mDataLock) {
            return mRoundMap == null || mRoundMap.get(teamId) == null || Boolean.TRUE.equals(mRoundMap.get(teamId));
        }
    }

    public void resetRoundMap() {
        synchronized (mDataLock) {
            mRoundMap = null;
        }
    }

    public void stopRoundInformations() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);

        if (mRoundInformationsTask != null) {
            mRoundInformationsTask.setPaused(true);
        }
    }

    private static final class ErrorResponseListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    private final class ResponseListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            // Each reply replaces this reference, so stopRoundInformations can pause only the most
            // recent task.
            mRoundInformationsTask = new RoundInformationsTask(response);
            mRoundInformationsTask.execute();
        }
    }

    /**
     * Task responsável por parsear os dados dos jogos da rodada.
     */
    @SuppressLint("StaticFieldLeak")
    private class RoundInformationsTask extends AsyncTask<Void, Void, Void> {
        private boolean mPaused;

        private final JSONObject mResponse;

        RoundInformationsTask(JSONObject response) {
            mResponse = response;
        }

        /**
         * Taken under mDataLock so the check in doInBackground and this write cannot interleave; a
         * pause that takes the lock after the map was built does not undo it.
         */
        public void setPaused(boolean paused) {
            synchronized (mDataLock) {
                mPaused = paused;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mResponse != null) {
                try {
                    // Gson parsing runs outside the lock, so isTeamGameValid is not blocked while
                    // the JSON is converted.
                    RoundBean roundBean = VolleyManager.getInstance().getGson().fromJson(mResponse.toString(), RoundBean.class);

                    synchronized (mDataLock) {
                        if (!mPaused && roundBean != null) {
                            // A fresh map replaces the old one entirely; a team that shows up in
                            // two games keeps the flag of the later one in the list.
                            mRoundMap = new HashMap<>();
                            for (RoundGameBean roundGameBean : roundBean.getRoundList()) {
                                mRoundMap.put(roundGameBean.getHomeTeamId(), roundGameBean.isValid());
                                mRoundMap.put(roundGameBean.getAwayTeamId(), roundGameBean.isValid());
                            }
                        }
                    }
                } catch (ArrayStoreException | IllegalStateException | IllegalArgumentException | ConcurrentModificationException ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            Log.d(LOG_TAG, "Task responsável por parsear os dados dos jogos da rodada finalizada. mPaused " + mPaused);
        }
    }
}
