package br.com.jalmerix.cartoleiro.model.business.manager.search.team;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Classe responsável pelo gerenciamento da busca por times com um determinado nome.
 * </p>
 */
public final class SearchTeamManager {

    private static final String LOG_TAG = SearchTeamManager.class.getSimpleName();
    private static final String REQUEST_TAG = "SEARCH_TEAM_TAG";
    private static SearchTeamManager sInstance;

    //Listeners
    private SearchTeamManagerListener mListener;

    //Task para recuperar a lista de times
    private TeamsListTask mTeamsListTask;

    //Lista com os times retornados no search.
    private final List<TeamBaseBean> mTeamsList;
    /**
     * Guards mTeamsList between the parsing task and the readers.
     */
    private final Object mDataLock;

    //Construtor privado
    private SearchTeamManager() {
        mTeamsList = new ArrayList<>();
        mDataLock = new Object();
    }

    /**
     * <p>
     * Recupera a instância deste manager.
     * </p>
     *
     * @return instância deste manager.
     */
    public static synchronized SearchTeamManager getInstance() {
        if (sInstance == null) {
            sInstance = new SearchTeamManager();
        }
        return sInstance;
    }

    /**
     * <p>
     * Limpa a lista com os dados dos times recuperados na busca via nome para reutilização deste manager.
     * </p>
     */
    public void clearTeamsList() {
        synchronized (mDataLock) {
            mTeamsList.clear();
        }
    }

    /**
     * <p>
     * Recupera a lista com os dados referentes a cada time que foi encontrado na busca por nome pelo usuário.
     * </p>
     *
     * @return {@link List<TeamBaseBean>} com os times retornados na busca por nome pelo usuário.
     */
    public List<TeamBaseBean> getTeamsList() {
        synchronized (mDataLock) {
            // Returns a read-only snapshot copy, so later searches do not change it.
            return Collections.unmodifiableList(new ArrayList<>(mTeamsList));
        }
    }

    /**
     * <p>
     * Remove {@link SearchTeamManagerListener} se o mesmo estiver adicionado
     * </p>
     */
    public void removeListener() {
        // This does not cancel a running search. Its results are still stored, and only the
        // notification is dropped.
        mListener = null;
    }

    /**
     * <p>
     * Dispara a requisição para recuperar a lista de times de acordo com o nome recebido.
     * </p>
     *
     * @param teamName nome do time que está sendo procurado pelo usuário.
     */
    public void searchTeamsList(String teamName) {
        // Results are appended rather than replaced, so the list is cleared here before each new
        // search.
        clearTeamsList();

        //Montagem da url
        Uri.Builder uriBuilder = Uri.parse("https://api.cartola.globo.com/times").buildUpon();
        // Uri.Builder percent-encodes the name, which is sent as the q parameter.
        uriBuilder.appendQueryParameter("q", teamName);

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
     * Adiciona {@link SearchTeamManagerListener} ao {@link SearchTeamManager} de acordo com o recebido.
     * Caso já exista algum listener o mesmo será substituído pelo recebido.
     * </p>
     *
     * @param listener {@link SearchTeamManagerListener} que deseja ser adicionado.
     */
    public void setListener(SearchTeamManagerListener listener) {
        // Only one listener is kept. A new call replaces the previous one, and passing null leaves
        // none.
        mListener = listener;
    }

    /**
     * <p>
     * Cancela a requisição para recuperação dos times solicitados pelo usuário durante a pesquisa.
     * </p>
     */
    public void stopSearch() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
        // Pausing stops a running task from adding its results and from notifying. Results already
        // added stay until the next clear.
        if (mTeamsListTask != null) {
            mTeamsListTask.setPaused(true);
        }
    }

    //Listener para recuperar a resposta da chamada de requisição para obtenção dos dados dos times
    private class ResponseListener implements Response.Listener<JSONArray> {

        @Override
        public void onResponse(JSONArray response) {
            //Task para parsear a lista de times.
            mTeamsListTask = new TeamsListTask(response);
            mTeamsListTask.execute();
        }
    }

    //Listener para recuperar o erro da chamada de requisição para obtenção dos dados com os times
    private class ErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            if (mListener != null) {
                // Errors are reported through the same callback as success. The list then holds
                // nothing from this search, because it was cleared when the search started.
                mListener.onSearchTeamFinished();
            }
        }
    }

    //AsyncTask responsável pelo parsing dos times.
    @SuppressLint("StaticFieldLeak")
    private class TeamsListTask extends AsyncTask<Void, Void, Void> {

        private final JSONArray mResponse;
        private volatile boolean mPaused;

        TeamsListTask(JSONArray response) {
            mResponse = response;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @SuppressWarnings("SynchronizationOnLocalVariableOrMethodParameter")
        @Override
        protected Void doInBackground(Void... voids) {
            if (mResponse != null) {

                List<TeamBaseBean> resultList = new ArrayList<>();

                for (int i = 0; i < mResponse.length(); i++) {
                    try {
                        // A malformed entry skips only that entry, and the rest of the array is
                        // still parsed.
                        JSONObject teamInfoObject = mResponse.getJSONObject(i);
                        if (teamInfoObject != null) {

                            TeamBaseBean teamBean = VolleyManager.getInstance().getGson().fromJson(teamInfoObject.toString(), TeamBaseBean.class);
                            if (teamBean != null) {
                                resultList.add(teamBean);
                            }
                        }
                    } catch (JSONException ignored) {
                    }
                }

                synchronized (mDataLock) {
                    //Verifica se não pausou antes de atualizar a lista.
                    if (!mPaused) {
                        // These are appended to whatever the list already holds, relying on
                        // searchTeamsList having cleared it.
                        mTeamsList.addAll(resultList);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            //A task verifica se pausou, a intenção é evitar de notificar sobre a finalização da requisição caso a user já tenha cancelado.
            if (mListener != null && !mPaused) {
                // Completion is reported even when no team was parsed.
                mListener.onSearchTeamFinished();
            } else {
                Log.d(LOG_TAG, "Task responsável por parsear os dados dos times finalizada. mListener " + mListener + " | mPaused " + mPaused);
            }
        }
    }

    //Listener para notificar ao fragment a finalização do request.
    public interface SearchTeamManagerListener {

        void onSearchTeamFinished();
    }
}
