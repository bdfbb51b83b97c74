package br.com.jalmerix.cartoleiro.model.business.manager.highlight;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import br.com.jalmerix.cartoleiro.model.bean.highlight.HighlightBean;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Classe responsável pelo gerenciamento dos destaques da rodada: os jogadores mais escalados,
 * na ordem em que a API os devolve.
 * </p>
 */
public final class HighlightsManager {

    private static final String LOG_TAG = HighlightsManager.class.getSimpleName();
    private static final String REQUEST_TAG = "HIGHLIGHTS_TAG";
    private static HighlightsManager sInstance;

    //Listeners
    private HighlightsManagerListener mListener;

    //Task para recuperar a lista de destaques
    private HighlightsListTask mHighlightsListTask;

    //Lista com os destaques da rodada.
    private final List<HighlightBean> mHighlightsList;
    /**
     * Guards mHighlightsList between the parsing task and the readers.
     */
    private final Object mDataLock;

    //Construtor privado
    private HighlightsManager() {
        mHighlightsList = new ArrayList<>();
        mDataLock = new Object();
    }

    /**
     * <p>
     * Recupera a instância deste manager.
     * </p>
     *
     * @return instância deste manager.
     */
    public static synchronized HighlightsManager getInstance() {
        if (sInstance == null) {
            sInstance = new HighlightsManager();
        }
        return sInstance;
    }

    /**
     * <p>
     * Dispara a requisição para recuperar os destaques da rodada.
     * </p>
     */
    public void getHighlights() {
        // The list is not cleared here: the previous highlights stay readable until an answer
        // replaces them.
        Uri.Builder uriBuilder = Uri.parse("https://api.cartola.globo.com/mercado/destaques").buildUpon();

        //Definição da requisição
        Request<JSONArray> request = new JsonArrayRequest(Request.Method.GET, uriBuilder.build().toString(), null, new ResponseListener(), new ErrorResponseListener()) {
            @Override
            public Map<String, String> getHeaders() {
                return Utils.getRequestHeaders();
            }
        };
        // The timeout is 10 s with one retry at the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setTag(REQUEST_TAG);
        VolleyManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * <p>
     * Recupera a lista com os destaques da rodada.
     * </p>
     *
     * @return {@link List<HighlightBean>} somente leitura com os destaques, vazia antes da primeira
     * resposta ou após {@link #resetManager()}.
     */
    public List<HighlightBean> getHighlightsList() {
        synchronized (mDataLock) {
            // A read-only snapshot copy, so a later answer does not change it.
            return Collections.unmodifiableList(new ArrayList<>(mHighlightsList));
        }
    }

    /**
     * <p>
     * Remove {@link HighlightsManagerListener} se o mesmo estiver adicionado.
     * </p>
     */
    public void removeListener() {
        // This does not cancel a running request. Its results are still stored, and only the
        // notification is dropped.
        mListener = null;
    }

    /**
     * <p>
     * Limpa a lista de destaques para reutilização deste manager.
     * </p>
     */
    public void resetManager() {
        synchronized (mDataLock) {
            mHighlightsList.clear();
        }
    }

    /**
     * <p>
     * Adiciona {@link HighlightsManagerListener} ao {@link HighlightsManager}. Caso já exista algum
     * listener o mesmo será substituído pelo recebido.
     * </p>
     *
     * @param listener {@link HighlightsManagerListener} que deseja ser adicionado.
     */
    public void setListener(HighlightsManagerListener listener) {
        mListener = listener;
    }

    /**
     * <p>
     * Cancela a requisição dos destaques e pausa a task de parse em andamento.
     * </p>
     */
    public void stopHighlights() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
        // A paused task neither replaces the list nor notifies.
        if (mHighlightsListTask != null) {
            mHighlightsListTask.setPaused(true);
        }
    }

    //Listener para recuperar a resposta da requisição dos destaques
    private class ResponseListener implements Response.Listener<JSONArray> {

        @Override
        public void onResponse(JSONArray response) {
            //Task para parsear a lista de destaques.
            mHighlightsListTask = new HighlightsListTask(response);
            mHighlightsListTask.execute();
        }
    }

    //Listener para recuperar o erro da requisição dos destaques
    private class ErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            if (mListener != null) {
                mListener.onHighlightsError();
            }
        }
    }

    //AsyncTask responsável pelo parsing dos destaques.
    @SuppressLint("StaticFieldLeak")
    private class HighlightsListTask extends AsyncTask<Void, Void, Boolean> {

        private final JSONArray mResponse;
        private volatile boolean mPaused;

        HighlightsListTask(JSONArray response) {
            mResponse = response;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean success = false;

            if (mResponse != null) {

                List<HighlightBean> resultList = new ArrayList<>();

                for (int i = 0; i < mResponse.length(); i++) {
                    try {
                        // A malformed entry skips only that entry, and the rest of the array is
                        // still parsed.
                        JSONObject highlightObject = mResponse.getJSONObject(i);
                        if (highlightObject != null) {

                            HighlightBean highlightBean = VolleyManager.getInstance().getGson().fromJson(highlightObject.toString(), HighlightBean.class);
                            // An item without its player has nothing to show.
                            if (highlightBean != null && highlightBean.getPlayer() != null) {
                                resultList.add(highlightBean);
                            }
                        }
                    } catch (JSONException | JsonSyntaxException ignored) {
                    }
                }

                synchronized (mDataLock) {
                    //Verifica se não pausou antes de atualizar a lista.
                    if (!mPaused) {
                        // A valid answer replaces the list, even when it holds no highlight.
                        mHighlightsList.clear();
                        mHighlightsList.addAll(resultList);
                    }
                }

                success = true;
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            //Evita notificar caso o usuário já tenha cancelado.
            if (mListener == null || mPaused) {
                Log.d(LOG_TAG, "Task responsável por parsear os destaques finalizada. mListener " + mListener + " | mPaused " + mPaused);

                return;
            }

            if (success) {
                mListener.onHighlightsSuccess();
            } else {
                mListener.onHighlightsError();
            }
        }
    }

    //Listener para notificar ao fragment a finalização do request.
    public interface HighlightsManagerListener {

        /**
         * Os destaques foram recebidos e estão em {@link HighlightsManager#getHighlightsList()},
         * que pode estar vazia. Chamado na main thread.
         */
        void onHighlightsSuccess();

        /**
         * A requisição falhou. A lista anterior, se houver, continua disponível. Chamado na main
         * thread.
         */
        void onHighlightsError();
    }
}
