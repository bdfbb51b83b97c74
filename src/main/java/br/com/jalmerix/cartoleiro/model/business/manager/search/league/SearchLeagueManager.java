package br.com.jalmerix.cartoleiro.model.business.manager.search.league;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Classe responsável pelo gerenciamento da busca por ligas com um determinado nome.
 * </p>
 */
public final class SearchLeagueManager {

    private static final String LOG_TAG = SearchLeagueManager.class.getSimpleName();
    private static final String REQUEST_TAG = "SEARCH_LEAGUE_TAG";
    private static SearchLeagueManager sInstance;

    //Listeners
    private SearchLeagueManagerListener mListener;

    //Task para recuperar a lista de ligas
    private LeaguesListTask mLeaguesListTask;

    //Lista com as ligas retornadas no search.
    private final List<LeagueBaseBean> mLeaguesList;
    /**
     * Guards mLeaguesList between the parsing task and the readers.
     */
    private final Object mDataLock;

    //Construtor privado
    private SearchLeagueManager() {
        mLeaguesList = new ArrayList<>();
        mDataLock = new Object();
    }

    /**
     * <p>
     * Recupera a instância deste manager.
     * </p>
     *
     * @return instância deste manager.
     */
    public static synchronized SearchLeagueManager getInstance() {
        if (sInstance == null) {
            sInstance = new SearchLeagueManager();
        }
        return sInstance;
    }

    /**
     * <p>
     * Limpa a lista com os dados das ligas recuperadas na busca via nome para reutilização deste manager.
     * </p>
     */
    public void clearLeaguesList() {
        synchronized (mDataLock) {
            mLeaguesList.clear();
        }
    }

    /**
     * <p>
     * Recupera a lista com os dados referentes a cada liga que foi encontrada na busca por nome pelo usuário.
     * </p>
     *
     * @return {@link List<LeagueBaseBean>} com as ligas retornadas na busca por nome pelo usuário.
     */
    public List<LeagueBaseBean> getLeaguesList() {
        synchronized (mDataLock) {
            // Returns a read-only snapshot copy, so later searches do not change it.
            return Collections.unmodifiableList(new ArrayList<>(mLeaguesList));
        }
    }

    /**
     * <p>
     * Remove {@link SearchLeagueManagerListener} se o mesmo estiver adicionado
     * </p>
     */
    public void removeListener() {
        // This does not cancel a running search. Its results are still stored, and only the
        // notification is dropped.
        mListener = null;
    }

    /**
     * <p>
     * Dispara a requisição para recuperar a lista de ligas de acordo com o nome recebido.
     * </p>
     *
     * @param leagueName nome da liga que está sendo procurada pelo usuário.
     */
    public void searchLeaguesList(String leagueName) {
        // Results are appended rather than replaced, so the list is cleared here before each new
        // search.
        clearLeaguesList();

        //Montagem da url
        Uri.Builder uriBuilder = Uri.parse("https://api.cartola.globo.com/ligas").buildUpon();
        // Uri.Builder percent-encodes the name, which is sent as the q parameter.
        uriBuilder.appendQueryParameter("q", leagueName);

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
     * Adiciona {@link SearchLeagueManagerListener} ao {@link SearchLeagueManager} de acordo com o recebido.
     * Caso já exista algum listener o mesmo será substituído pelo recebido.
     * </p>
     *
     * @param listener {@link SearchLeagueManagerListener} que deseja ser adicionado.
     */
    public void setListener(SearchLeagueManagerListener listener) {
        // Only one listener is kept. A new call replaces the previous one, and passing null leaves
        // none.
        mListener = listener;
    }

    /**
     * <p>
     * Cancela a requisição para recuperação das ligas solicitadas pelo usuário durante a pesquisa.
     * </p>
     */
    public void stopSearch() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
        // Pausing stops a running task from adding its results and from notifying. Results already
        // added stay until the next clear.
        if (mLeaguesListTask != null) {
            mLeaguesListTask.setPaused(true);
        }
    }

    //Listener para recuperar a resposta da chamada de requisição para obtenção dos dados das ligas
    private class ResponseListener implements Response.Listener<JSONArray> {

        @Override
        public void onResponse(JSONArray response) {
            //Task para parsear a lista de ligas.
            mLeaguesListTask = new LeaguesListTask(response);
            mLeaguesListTask.execute();
        }
    }

    //Listener para recuperar o erro da chamada de requisição para obtenção dos dados com as ligas
    private class ErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            if (mListener != null) {
                // Errors are reported through the same callback as success. The list then holds
                // nothing from this search, because it was cleared when the search started.
                mListener.onSearchLeagueFinished();
            }
        }
    }

    //AsyncTask responsável pelo parsing das ligas.
    @SuppressLint("StaticFieldLeak")
    private class LeaguesListTask extends AsyncTask<Void, Void, Void> {

        private final JSONArray mResponse;
        private volatile boolean mPaused;

        LeaguesListTask(JSONArray response) {
            mResponse = response;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @SuppressWarnings("SynchronizationOnLocalVariableOrMethodParameter")
        @Override
        protected Void doInBackground(Void... voids) {
            if (mResponse != null) {

                List<LeagueBaseBean> resultList = new ArrayList<>();

                for (int i = 0; i < mResponse.length(); i++) {
                    try {
                        // A malformed entry skips only that entry, and the rest of the array is
                        // still parsed.
                        JSONObject leagueInfoObject = mResponse.getJSONObject(i);
                        if (leagueInfoObject != null) {

                            LeagueBaseBean leagueBean = VolleyManager.getInstance().getGson().fromJson(leagueInfoObject.toString(), LeagueBaseBean.class);
                            if (leagueBean != null) {
                                resultList.add(leagueBean);
                            }
                        }
                    } catch (JSONException | JsonParseException ignored) {
                    }
                }

                synchronized (mDataLock) {
                    //Verifica se não pausou antes de atualizar a lista.
                    if (!mPaused) {
                        // These are appended to whatever the list already holds, relying on
                        // searchLeaguesList having cleared it.
                        mLeaguesList.addAll(resultList);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            //A task verifica se pausou, a intenção é evitar de notificar sobre a finalização da requisição caso a user já tenha cancelado.
            if (mListener != null && !mPaused) {
                // Completion is reported even when no league was parsed.
                mListener.onSearchLeagueFinished();
            } else {
                Log.d(LOG_TAG, "Task responsável por parsear os dados das ligas finalizada. mListener " + mListener + " | mPaused " + mPaused);
            }
        }
    }

    //Listener para notificar ao fragment a finalização do request.
    public interface SearchLeagueManagerListener {

        void onSearchLeagueFinished();
    }
}
