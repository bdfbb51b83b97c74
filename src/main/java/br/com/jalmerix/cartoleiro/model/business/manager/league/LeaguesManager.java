package br.com.jalmerix.cartoleiro.model.business.manager.league;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueDBBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueServerBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesItem;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesListBean;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.league.error.LeaguesErrorBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that builds the leagues screen list. When the user is authorized it runs two requests
 * in a chain: first the finished playoff leagues, then the user's leagues. It then merges the
 * server leagues with the leagues stored in the database into one list with section headers.
 * Volley callbacks and AsyncTask onPostExecute run on the main thread; the merge work runs on
 * background threads.
 */
@SuppressWarnings("WeakerAccess")
public final class LeaguesManager {

    // TAGS
    private static final String REQUEST_TAG = "LEAGUES_TAG";
    private static final String FINISHED_REQUEST_TAG = "FINISHED_LEAGUES_TAG";
    private static final String LOG_TAG = "LeaguesManager";

    // LISTA QUE ARMAZENA AS INFORMAÇÕES DAS LIGAS
    private final List<LeaguesItem> mLeaguesList = new ArrayList<>();

    private final List<LeagueServerBean> mServerLeaguesList = new ArrayList<>();

    // LOCK PARA CONTROLAR A VARIÁVEL QUE GUARDA O RESULTADO
    private final Object mResultLock = new Object();

    // LOCK PARA CONTROLAR AS LISTAS UTILIZADAS
    private final Object mDataLock = new Object();
    private final Object mServerDataLock = new Object();

    // INSTÂNCIA DA CLASSE SINGLETON
    private static LeaguesManager sInstance;

    // LISTENER QUE SERÁ NOTIFICADO COM O RESULTADO
    private LeaguesManagerListener mListener;

    // RESULTADO
    private int mResult;

    // TASKS PARA DESSERIALIZAR O JSON RECEBIDO DA REQUISIÇÃO AO SERVER
    private LeaguesInformationsTask mLeaguesInformationsTask;

    // TASKS PARA DESSERIALIZAR ERROS NO JSON RECEBIDO DA REQUISIÇÃO AO SERVER
    private LeaguesErrorTask mLeaguesErrorTask;

    // TASK PARA UNIR AS INFORMAÇÕES DAS LIGAS DO SERVIDOR E DO BANCO
    private LeaguesUniteInformationsTask mLeaguesUniteInformationsTask;

    private FinishedLeaguesInformationsTask mFinishedLeaguesInformationsTask;

    /**
     * Codes 1, 6 and 9 are the coarse states fed into LeaguesUniteInformationsTask. The task
     * refines them into the detailed codes, which record whether the server and the database each
     * contributed leagues. INVALID passes through unchanged.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Result {
        int INVALID = 0;
        int SERVER_OK = 1;
        int SERVER_OK_WITH_LEAGUES_DB_WITH_LEAGUES = 2;
        int SERVER_OK_WITH_LEAGUES_DB_WITHOUT_LEAGUES = 3;
        int SERVER_OK_WITHOUT_LEAGUES_DB_WITH_LEAGUES = 4;
        int SERVER_OK_WITHOUT_LEAGUES_DB_WITHOUT_LEAGUES = 5;
        int SERVER_NOK = 6;
        int SERVER_NOK_DB_WITH_LEAGUES = 7;
        int SERVER_NOK_DB_WITHOUT_LEAGUES = 8;
        int NO_SERVER = 9;
        int NO_SERVER_DB_WITH_LEAGUES = 10;
        int NO_SERVER_DB_WITHOUT_LEAGUES = 11;
        int LOGIN_ERROR = 12;
    }

    /**
     * Called on the main thread once per completed run, with a detailed Result or LOGIN_ERROR.
     */
    public interface LeaguesManagerListener {
        void onLeaguesInformationsFinished(@Result int result);
    }

    /**
     * Start as INVALID so an update before any download rebuilds only from the database.
     */
    private LeaguesManager() {
        resetResult();
    }

    private void clearServerLeaguesList() {
        synchronized (mServerDataLock) {
            mServerLeaguesList.clear();
        }
    }

    /**
     * Metodo que será execuato para inicializar o download das informações das ligas
     */
    private void downloadLeagues(@Result final int result) {
        // CRIA A URL PARA A REQUISIÇÃO
        Uri leaguesUri = Uri.parse("https://api.cartola.globo.com/auth/ligas").buildUpon().build();

        // CRIA A REQUISÇÃO
        JsonObjectRequest leaguesRequest = new JsonObjectRequest(Request.Method.GET,
                leaguesUri.toString(), null, new ResponseListener(result),
                new ErrorResponseListener(result)) {

            @Override
            public Map<String, String> getHeaders() {
                return Utils.getAuthorizedRequestHeaders();
            }
        };
        // Timeout 10000 ms with one retry. With a backoff multiplier of 1.0, Volley doubles the
        // timeout for the retry, giving 10 s and then 20 s, so one request can take about 30 s
        // before the error listener fires.
        leaguesRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

        // Uses a tag separate from the finished request so stopLeaguesInformations can cancel each
        // stage.
        leaguesRequest.setTag(REQUEST_TAG);

        // INICIA A REQUISIÇÃO
        VolleyManager.getInstance().getRequestQueue().add(leaguesRequest);
    }

    /**
     * Retorna a instancia do LeaguesManager
     * @return instancia do LeaguesManager
     */
    public static synchronized LeaguesManager getInstance() {
        // SE AINDA NÃO EXISTIR UMA INSTANCIA CRIA O OBJETO
        if (sInstance == null) {
            // Lazily created under the class lock, so concurrent first calls share one instance.
            sInstance = new LeaguesManager();
        }
        // RETORNA A INSTANCIA
        return sInstance;
    }

    /**
     * Guarded by mResultLock because onPostExecute and updateLeaguesInformations read and write
     * mResult under the same lock.
     */
    private void resetResult() {
        synchronized (mResultLock) {
            mResult = Result.INVALID;
        }
    }

    /**
     * Método que será executado para obter as informações das ligas
     */
    public void getLeaguesInformations() {
        // Both are reset first so leagues and results from a previous run never mix into this one.
        resetResult();
        clearServerLeaguesList();

        // Only authorized users reach the server. Otherwise the list is rebuilt from the database
        // alone, and the result ends as NO_SERVER_DB_WITH_LEAGUES or NO_SERVER_DB_WITHOUT_LEAGUES.
        if (Utils.isUserAuthorized()) {
            // CRIA A URL PARA A REQUISIÇÃO
            Uri leaguesUri = Uri.parse("https://api.cartola.globo" +
                    ".com/auth/competicoes/mata-mata/finalizados").buildUpon().build();

            // CRIA A REQUISÇÃO
            JsonArrayRequest finishedLeaguesRequest = new JsonArrayRequest(Request.Method.GET,
                    leaguesUri.toString(), null, new LeaguesManager.FinishedResponseListener(),
                    new LeaguesManager.FinishedErrorResponseListener()) {

                @Override
                public Map<String, String> getHeaders() {
                    return Utils.getAuthorizedRequestHeaders();
                }
            };
            finishedLeaguesRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

            finishedLeaguesRequest.setTag(FINISHED_REQUEST_TAG);

            // INICIA A REQUISIÇÃO
            VolleyManager.getInstance().getRequestQueue().add(finishedLeaguesRequest);
        } else {
            // No request is queued here, so stopLeaguesInformations can only pause this task.
            mLeaguesUniteInformationsTask = new LeaguesUniteInformationsTask(Result.NO_SERVER);
            mLeaguesUniteInformationsTask.execute();
        }
    }

    /**
     * Retorna a lista de ligas que será usada para atualizar o recycler view
     * @return lista com informações das ligas
     */
    public List<LeaguesItem> getLeaguesList() {
        // The copy is taken under mDataLock, so callers can iterate it while a merge task rebuilds
        // mLeaguesList.
        synchronized (mDataLock) {
            // RETORNA UMA CÓPIA NÃO MODIFICÁVEL DA LISTA
            return Collections.unmodifiableList(new ArrayList<>(mLeaguesList));
        }
    }

    /**
     * Método que irá retornar se a liga em questão já existe na lista de ligas
     * @param leagueId id da liga que será verificada
     * @return true para caso a lista já possua a liga ou false para caso contrario
     */
    public boolean isLeagueAddedToLeaguesList(int leagueId) {
        boolean isLeagueContainedInTheList = false;

        // Checks a snapshot, so the answer reflects the list as of the last completed merge.
        // Header items match neither type and are skipped.
        for (LeaguesItem leaguesItem : LeaguesManager.getInstance().getLeaguesList()) {
            if (leaguesItem instanceof LeagueDBBean
                    && leagueId == ((LeagueDBBean) leaguesItem).getId()) {
                isLeagueContainedInTheList = true;
                break;
            } else if (leaguesItem instanceof LeagueServerBean
                    && leagueId == ((LeagueServerBean) leaguesItem).getId()) {
                isLeagueContainedInTheList = true;
                break;
            }
        }

        return isLeagueContainedInTheList;
    }

    /**
     * Método que será executado para remover o listener de LeaguesManagerListener
     */
    public void removeListener() {
        mListener = null;
    }

    /**
     * Método que reseta as informações do manager
     */
    public void resetManager() {
        // The locks are taken one after the other, never nested, which keeps the lock order used
        // in the merge task (server, then data) free of deadlock.
        synchronized (mDataLock) {
            mLeaguesList.clear();
        }
        clearServerLeaguesList();
        resetResult();
    }

    /**
     * Método que será executado para setar o listener de LeaguesManagerListener
     * @param listener listener de LeaguesManagerListener que será usado para comunicar o resultado
     */
    public void setListener(LeaguesManagerListener listener) {
        mListener = listener;
    }

    /**
     * Método que será executado para parar a requisição das ligas
     */
    public void stopLeaguesInformations() {
        // Cancelling both tags stops whichever stage of the chain is in flight.
        VolleyManager.getInstance().getRequestQueue().cancelAll(FINISHED_REQUEST_TAG);
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);

        // A paused task cannot be resumed; a new run always creates new task instances.
        if (mFinishedLeaguesInformationsTask != null) {
            mFinishedLeaguesInformationsTask.setPaused(true);
        }

        if (mLeaguesInformationsTask != null) {
            mLeaguesInformationsTask.setPaused(true);
        }

        if (mLeaguesErrorTask != null) {
            mLeaguesErrorTask.setPaused(true);
        }

        if (mLeaguesUniteInformationsTask != null) {
            mLeaguesUniteInformationsTask.setPaused(true);
        }
    }

    /**
     * Metodo que será executado para atualizar as informações das ligas
     */
    public void updateLeaguesInformations() {
        // The whole switch and the task start run under mResultLock, so the result being read
        // cannot change in between.
        synchronized (mResultLock) {
            @Result int temporaryResult;

            // Collapses a detailed result back into its coarse state, so the merge is redone from
            // the server leagues already held in memory, without a new request. For example,
            // SERVER_OK_WITH_LEAGUES_DB_WITHOUT_LEAGUES becomes SERVER_OK, and the rebuild picks
            // up database changes and the current market round.
            switch (mResult) {
                case Result.INVALID:
                    temporaryResult = Result.INVALID;
                    break;

                case Result.SERVER_OK_WITH_LEAGUES_DB_WITH_LEAGUES:
                case Result.SERVER_OK_WITHOUT_LEAGUES_DB_WITHOUT_LEAGUES:
                case Result.SERVER_OK_WITHOUT_LEAGUES_DB_WITH_LEAGUES:
                case Result.SERVER_OK_WITH_LEAGUES_DB_WITHOUT_LEAGUES:
                    temporaryResult = Result.SERVER_OK;
                    break;

                case Result.SERVER_NOK:
                case Result.SERVER_NOK_DB_WITHOUT_LEAGUES:
                case Result.SERVER_NOK_DB_WITH_LEAGUES:
                    temporaryResult = Result.SERVER_NOK;
                    break;

                case Result.NO_SERVER:
                case Result.NO_SERVER_DB_WITH_LEAGUES:
                case Result.NO_SERVER_DB_WITHOUT_LEAGUES:
                    temporaryResult = Result.NO_SERVER;
                    break;

                default:
                    temporaryResult = Result.INVALID;
                    break;
            }

            mLeaguesUniteInformationsTask = new LeaguesUniteInformationsTask(temporaryResult);
            mLeaguesUniteInformationsTask.execute();
        }
    }

    /**
     * Listener de resposta de erro para as requisições
     */
    private class ErrorResponseListener implements Response.ErrorListener {

        /**
         * SERVER_OK here means the finished playoff request succeeded; SERVER_NOK means it failed.
         */
        private final int mResult;

        ErrorResponseListener(int result) {
            mResult = result;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // If the finished leagues were already loaded, the failure of the second request is
            // ignored and those leagues are still shown with SERVER_OK.
            if (mResult == Result.SERVER_OK) {
                mLeaguesUniteInformationsTask = new LeaguesUniteInformationsTask(mResult);
                mLeaguesUniteInformationsTask.execute();
            } else {
                String response = null;

                // A network error without a body leaves response null, and the error task then
                // reports a plain server failure rather than a login error.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        response = new String(error.networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // UNSUPPORTED
                    }
                }

                mLeaguesErrorTask = new LeaguesErrorTask(response);
                mLeaguesErrorTask.execute();
            }
        }
    }

    /**
     * Listener de resposta de sucesso para as requisições
     */
    private class ResponseListener implements Response.Listener<JSONObject> {

        /**
         * Carries the outcome of the finished playoff request into the parse of the user's
         * leagues.
         */
        private final int mResult;

        ResponseListener(int result) {
            mResult = result;
        }

        @Override
        public void onResponse(JSONObject response) {
            mLeaguesInformationsTask = new LeaguesManager.LeaguesInformationsTask(response, mResult);
            mLeaguesInformationsTask.execute();
        }
    }

    /**
     * Listener de resposta de erro para as requisições
     */
    private class FinishedErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Even if the finished playoff leagues fail, the user's leagues are still requested,
            // starting from SERVER_NOK.
            downloadLeagues(Result.SERVER_NOK);
        }
    }

    /**
     * Listener de resposta de sucesso para as requisições
     */
    private class FinishedResponseListener implements Response.Listener<JSONArray> {

        @Override
        public void onResponse(JSONArray response) {
            // Kept in a field so stopLeaguesInformations can pause it.
            mFinishedLeaguesInformationsTask = new LeaguesManager
                    .FinishedLeaguesInformationsTask(response);
            mFinishedLeaguesInformationsTask.execute();
        }
    }

    /**
     * Task que irá desserializar o json com as informações das ligas utilizando o gson
     */
    @SuppressLint("StaticFieldLeak")
    private class LeaguesInformationsTask extends AsyncTask<Void, Void, Void> {

        private final JSONObject mResponse;
        /**
         * Starts as the result of the first stage and becomes SERVER_OK only if this response
         * parses. A parse failure therefore keeps SERVER_OK when the finished leagues succeeded.
         */
        private int mResult;
        private volatile boolean mPaused;

        LeaguesInformationsTask(JSONObject response, int result) {
            mResponse = response;
            mResult = result;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // SE A RESPOSTA DO SERVIDOR FOR DIFERENTE DE NULL
            if (mResponse != null) {
                LeaguesListBean leaguesListBean = null;

                try {
                    // FAZ O PARSE DO OBJECT COM O GSON
                    leaguesListBean = VolleyManager.getInstance().getGson()
                            .fromJson(mResponse.toString(), LeaguesListBean.class);
                } catch (JsonSyntaxException e) {
                    // IGNORA
                }

                // A body that does not parse is dropped silently and treated like an empty
                // response.
                if (leaguesListBean != null) {
                    synchronized (mServerDataLock) {
                        // The pause flag is checked inside the server lock, so a stopped task
                        // never writes into mServerLeaguesList.
                        if (!mPaused) {
                            if (Utils.checkNeedToRemoveLeagues(CartoleiroApplication.getContext())) {
                                Utils.removeLeaguesToLeaguesList(leaguesListBean.getList());
                            }

                            // Appends without clearing, because the list already holds the
                            // finished playoff leagues loaded by the first stage.
                            mServerLeaguesList.addAll(leaguesListBean.getList());

                            mResult = Result.SERVER_OK;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // When paused, the chain ends here and the listener is never called.
            if (!mPaused) {
                mLeaguesUniteInformationsTask = new LeaguesUniteInformationsTask(mResult);
                mLeaguesUniteInformationsTask.execute();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class FinishedLeaguesInformationsTask extends AsyncTask<Void, Void, Integer> {

        private final JSONArray mResponse;

        private volatile boolean mPaused;

        FinishedLeaguesInformationsTask(JSONArray response) {
            mResponse = response;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Defaults to SERVER_NOK, so a null or unparseable body still lets the next request
            // run but marks the first stage as failed.
            int result = Result.SERVER_NOK;

            // SE A RESPOSTA DO SERVIDOR FOR DIFERENTE DE NULL
            if (mResponse != null) {
                LeaguesListBean leaguesListBean = null;

                try {
                    // This endpoint returns a bare JSON array, so it is wrapped into a
                    // LeaguesListBean to share the filtering used for the object response.
                    Type type = new TypeToken<List<LeagueServerBean>>(){}.getType();
                    List<LeagueServerBean> list = VolleyManager.getInstance().getGson()
                            .fromJson(mResponse.toString(), type);
                    leaguesListBean = new LeaguesListBean();
                    leaguesListBean.setList(list);
                } catch (JsonSyntaxException e) {
                    // IGNORA
                }

                if (leaguesListBean != null) {
                    synchronized (mServerDataLock) {
                        if (!mPaused) {
                            if (Utils.checkNeedToRemoveLeagues(CartoleiroApplication.getContext())) {
                                Utils.removeLeaguesToLeaguesList(leaguesListBean.getList());
                            }

                            // This stage is the first to fill mServerLeaguesList in a run, so any
                            // previous content is discarded.
                            mServerLeaguesList.clear();
                            mServerLeaguesList.addAll(leaguesListBean.getList());

                            result = Result.SERVER_OK;
                        }
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The second request is sent only if this task was not stopped.
            if (!mPaused) {
                downloadLeagues(result);
            }
        }
    }

    /**
     * Task que irá desserializar os erros retornados pela requisição ao server de ligas
     */
    @SuppressLint("StaticFieldLeak")
    private class LeaguesErrorTask extends AsyncTask<Void, Void, Boolean> {

        private final String mResponse;
        private boolean mPaused;

        LeaguesErrorTask(String response) {
            mResponse = response;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean error = false;

            if (mResponse != null) {
                LeaguesErrorBean leaguesErrorBean = null;

                try {
                    leaguesErrorBean = VolleyManager.getInstance().getGson()
                            .fromJson(mResponse, LeaguesErrorBean.class);
                } catch (JsonSyntaxException e) {
                    // IGNORA
                }

                if (leaguesErrorBean != null) {
                    String message = leaguesErrorBean.getMessage();

                    if (message != null) {
                        // A login error is recognized only by the server message matching the
                        // localized string resource exactly.
                        error = message.equals(CartoleiroApplication.getContext().getString(R.string
                                .leagues_manager_login_error_message));
                    }
                }
            }

            return error;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // With no listener or when paused, nothing is notified and no merge runs, so the run
            // ends silently.
            if (mListener != null && !mPaused) {
                if (result) {
                    mListener.onLeaguesInformationsFinished(Result.LOGIN_ERROR);
                } else {
                    mLeaguesUniteInformationsTask = new LeaguesManager
                            .LeaguesUniteInformationsTask(Result.SERVER_NOK);
                    mLeaguesUniteInformationsTask.execute();
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LeaguesUniteInformationsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Enters holding a coarse state (SERVER_OK, SERVER_NOK, NO_SERVER or INVALID) and leaves
         * holding the detailed result.
         */
        private int mTemporaryResult;
        private volatile boolean mPaused;

        LeaguesUniteInformationsTask(int temporaryResult) {
            mTemporaryResult = temporaryResult;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            final List<LeaguesItem> classicLeaguesList = new ArrayList<>();
            final List<LeaguesItem> playoffsLeaguesList = new ArrayList<>();
            final List<LeaguesItem> playoffsFinishedLeaguesList = new ArrayList<>();
            final List<LeaguesItem> officialLeaguesList = new ArrayList<>();

            boolean wasServerLeaguesAdded = false;
            boolean wasDBLeaguesAdded = false;

            // The server lock is held for the whole merge, and the data lock is taken inside it.
            // Any other code taking both locks must use the same order.
            synchronized (mServerDataLock) {
                // CASO SEJA RECEBIDA INFORMAÇÕES DAS LIGAS DO SERVIDOR ENTÃO ELAS SÃO ADICIONADAS
                // AS LISTAS QUE ARMAZENA AS LIGAS
                if (mTemporaryResult == Result.SERVER_OK) {
                    for (LeagueServerBean leagueServerBean : mServerLeaguesList) {
                        // Owner team id 0 is checked before the playoff flag, so such a league
                        // goes to the official section even when it is a playoff.
                        if (leagueServerBean.getOwnerTeamId() == 0) {
                            officialLeaguesList.add(leagueServerBean);
                        } else if (leagueServerBean.isPlayoff()) {
                            // PEGA AS INFORMAÇÕES DO MERCADO
                            MarketBean marketBean = MarketManager.getInstance().getMarketBean();

                            // DECIDE A QUE LISTA O ITEM DEVE SER ADICIONADO DE ACORDO COM AS
                            // INFORMAÇÕES DA RODADA DA LIGA E A RODADA ATUAL
                            boolean finished = false;

                            // Without market data, a playoff is always treated as ongoing. An end
                            // round of 0 never counts as past. For example, end round 10 with
                            // market round 12 is finished, and end round 12 with round 12 is not.
                            // A market that has ended marks every playoff finished.
                            if (marketBean != null) {
                                if ((leagueServerBean.getEndRound() > 0 && leagueServerBean
                                        .getEndRound() < marketBean.getRound()) || Utils
                                        .isMarketEnded(CartoleiroApplication.getContext())) {
                                    finished = true;
                                }
                            }

                            if (finished) {
                                playoffsFinishedLeaguesList.add(leagueServerBean);
                            } else {
                                playoffsLeaguesList.add(leagueServerBean);
                            }
                        } else {
                            classicLeaguesList.add(leagueServerBean);
                        }

                        wasServerLeaguesAdded = true;
                    }
                }

                // OBTÉM AS LIGAS ADICIONADAS NO BANCO
                final List<LeagueBaseBean> addedBaseLeaguesList = Utils.getAddedLeaguesList();

                // ADICIONA AS LIGAS DO BANCO AS LISTAS CORRESPONDENTES
                for (LeagueBaseBean leagueBaseBean : addedBaseLeaguesList) {
                    // Database leagues are copied into LeagueDBBean so isLeagueAddedToLeaguesList
                    // and the adapter can tell them apart from server leagues.
                    LeagueDBBean leagueDBBean = new LeagueDBBean();
                    leagueDBBean.setId(leagueBaseBean.getId());
                    leagueDBBean.setName(leagueBaseBean.getName());
                    leagueDBBean.setSlug(leagueBaseBean.getSlug());
                    leagueDBBean.setDescription(leagueBaseBean.getDescription());
                    leagueDBBean.setImageUrl(leagueBaseBean.getImageUrl());
                    leagueDBBean.setStreamerUrl(leagueBaseBean.getStreamerUrl());
                    leagueDBBean.setTrophyUrl(leagueBaseBean.getTrophyUrl());
                    leagueDBBean.setPlayoff(leagueBaseBean.isPlayoff());
                    leagueDBBean.setNoCaptain(leagueBaseBean.withoutCaptain());
                    leagueDBBean.setDrawn(leagueBaseBean.wasDrawn());
                    leagueDBBean.setEndRound(leagueBaseBean.getEndRound());
                    leagueDBBean.setTeamEliminated(leagueBaseBean.wasTeamEliminated());

                    // SE A LIGA FOR DE PLAYOFFS
                    if (leagueBaseBean.isPlayoff()) {
                        // PEGA AS INFORMAÇÕES DO MERCADO
                        MarketBean marketBean = MarketManager.getInstance().getMarketBean();

                        // CONSIDERA A LIGA FINALIZADA CASO A RODADA DE TÉRMINO DA LIGA SEJA
                        // MENOR QUE A RODADA ATUAL OU O MERCADO TENHA ENCERRADO
                        boolean finished = false;
                        if (marketBean != null) {
                            if ((leagueBaseBean.getEndRound() > 0 && leagueBaseBean.getEndRound()
                                    < marketBean.getRound()) || Utils.isMarketEnded(CartoleiroApplication
                                    .getContext())) {
                                finished = true;
                            }
                        }

                        // DECIDE EM QUAL LISTA A LIGA ESTÁ
                        if (finished) {
                            // EVITA QUE INSIRA DUAS LIGAS AO MESMO TEMPO EM DUAS LISTAS NO CASO DA
                            // LIGA JÁ ESTAR ADICIONADA AO SERVIDOR
                            //noinspection SuspiciousMethodCalls
                            if (!playoffsFinishedLeaguesList.contains(leagueBaseBean)) {
                                // The flag is set only when the item is actually added, so a
                                // database league skipped as a duplicate does not count toward the
                                // DB_WITH_LEAGUES results.
                                wasDBLeaguesAdded = true;
                                playoffsFinishedLeaguesList.add(leagueDBBean);
                            }
                        } else {
                            // EVITA QUE INSIRA DUAS LIGAS AO MESMO TEMPO EM DUAS LISTAS NO CASO DA
                            // LIGA JÁ ESTAR ADICIONADA AO SERVIDOR
                            //noinspection SuspiciousMethodCalls
                            if (!playoffsLeaguesList.contains(leagueBaseBean)) {
                                wasDBLeaguesAdded = true;
                                playoffsLeaguesList.add(leagueDBBean);
                            }
                        }
                    } else {
                        // EVITA QUE INSIRA DUAS LIGAS AO MESMO TEMPO EM DUAS LISTAS NO CASO DA
                        // LIGA JÁ ESTAR ADICIONADA AO SERVIDOR
                        //noinspection SuspiciousMethodCalls
                        if (!classicLeaguesList.contains(leagueBaseBean)) {
                            wasDBLeaguesAdded = true;
                            classicLeaguesList.add(leagueDBBean);
                        }
                    }
                }

                try {
                    // DEPOIS DE ADICIONAR TODOS OS ITENS DO BANCO E SE HOVE TUDO OS ITENS DO SERVIDOR
                    // SEM NENHUMA DUPLICATA FAZ A ORDENAÇÃO DA LISTA BASEDA NO SLUG DOS ITENS
                    Collections.sort(classicLeaguesList, (leaguesBeanOne, leaguesBeanTwo) -> {
                        // PRIMARY strength ignores case and accent differences when comparing
                        // slugs. A sort exception is swallowed, which leaves that section in
                        // insertion order.
                        Collator collator = Collator.getInstance(Locale.getDefault());
                        collator.setStrength(Collator.PRIMARY);
                        return collator.compare(((LeagueBaseBean) leaguesBeanOne).getSlug(),
                                ((LeagueBaseBean) leaguesBeanTwo).getSlug());
                    });
                } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException e) {
                    // IGNORA
                }

                try {
                    // DEPOIS DE ADICIONAR TODOS OS ITENS DO BANCO E SE HOVE TUDO OS ITENS DO SERVIDOR
                    // SEM NENHUMA DUPLICATA FAZ A ORDENAÇÃO DA LISTA BASEDA NO SLUG DOS ITENS
                    Collections.sort(playoffsLeaguesList, (leaguesBeanOne, leaguesBeanTwo) -> {
                        Collator collator = Collator.getInstance(Locale.getDefault());
                        collator.setStrength(Collator.PRIMARY);
                        return collator.compare(((LeagueBaseBean) leaguesBeanOne).getSlug(),
                                ((LeagueBaseBean) leaguesBeanTwo).getSlug());
                    });
                } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException e) {
                    // IGNORA
                }

                try {
                    // DEPOIS DE ADICIONAR TODOS OS ITENS DO BANCO E SE HOVE TUDO OS ITENS DO SERVIDOR
                    // SEM NENHUMA DUPLICATA FAZ A ORDENAÇÃO DA LISTA BASEDA NO SLUG DOS ITENS
                    Collections.sort(playoffsFinishedLeaguesList, (leaguesBeanOne, leaguesBeanTwo) -> {
                        Collator collator = Collator.getInstance(Locale.getDefault());
                        collator.setStrength(Collator.PRIMARY);
                        return collator.compare(((LeagueBaseBean) leaguesBeanOne).getSlug(),
                                ((LeagueBaseBean) leaguesBeanTwo).getSlug());
                    });
                } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException e) {
                    // IGNORA
                }

                try {
                    // DEPOIS DE ADICIONAR TODOS OS ITENS DO BANCO E SE HOVE TUDO OS ITENS DO SERVIDOR
                    // SEM NENHUMA DUPLICATA FAZ A ORDENAÇÃO DA LISTA BASEDA NO SLUG DOS ITENS
                    Collections.sort(officialLeaguesList, (leaguesBeanOne, leaguesBeanTwo) -> {
                        Collator collator = Collator.getInstance(Locale.getDefault());
                        collator.setStrength(Collator.PRIMARY);
                        return collator.compare(((LeagueBaseBean) leaguesBeanOne).getSlug(),
                                ((LeagueBaseBean) leaguesBeanTwo).getSlug());
                    });
                } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException e) {
                    // IGNORA
                }

                // Only the three coarse states are refined. INVALID stays INVALID, and with
                // INVALID no server leagues are read.
                if (mTemporaryResult == Result.SERVER_OK) {
                    if (wasServerLeaguesAdded && wasDBLeaguesAdded) {
                        mTemporaryResult = Result.SERVER_OK_WITH_LEAGUES_DB_WITH_LEAGUES;
                    } else if (wasServerLeaguesAdded) {
                        mTemporaryResult = Result.SERVER_OK_WITH_LEAGUES_DB_WITHOUT_LEAGUES;
                    } else if (wasDBLeaguesAdded) {
                        mTemporaryResult = Result.SERVER_OK_WITHOUT_LEAGUES_DB_WITH_LEAGUES;
                    } else {
                        mTemporaryResult = Result.SERVER_OK_WITHOUT_LEAGUES_DB_WITHOUT_LEAGUES;
                    }
                } else if (mTemporaryResult == Result.SERVER_NOK) {
                    if (wasDBLeaguesAdded) {
                        mTemporaryResult = Result.SERVER_NOK_DB_WITH_LEAGUES;
                    } else {
                        mTemporaryResult = Result.SERVER_NOK_DB_WITHOUT_LEAGUES;
                    }
                } else if (mTemporaryResult == Result.NO_SERVER) {
                    if (wasDBLeaguesAdded) {
                        mTemporaryResult = Result.NO_SERVER_DB_WITH_LEAGUES;
                    } else {
                        mTemporaryResult = Result.NO_SERVER_DB_WITHOUT_LEAGUES;
                    }
                }

                synchronized (mDataLock) {
                    // A paused task leaves the previous list intact.
                    if (!mPaused) {
                        // LIMPA A LISTA EXISTENTE
                        mLeaguesList.clear();

                        // ADICIONA TODOS OS ELEMENTOS DA LISTA DE ITENS
                        if (!classicLeaguesList.isEmpty()) {
                            // A section and its header are added only when the section is
                            // non-empty. The order is classic, playoffs, official, then finished
                            // playoffs.
                            LeaguesHeaderBean leaguesHeaderBean = new LeaguesHeaderBean();
                            leaguesHeaderBean.setMessageId(R.string
                                    .leagues_manager_leagues_classic_header_message);
                            mLeaguesList.add(leaguesHeaderBean);
                            mLeaguesList.addAll(classicLeaguesList);
                        }
                        if (!playoffsLeaguesList.isEmpty()) {
                            LeaguesHeaderBean leaguesHeaderBean = new LeaguesHeaderBean();
                            leaguesHeaderBean.setMessageId(R.string
                                    .leagues_manager_leagues_playoff_header_message);
                            mLeaguesList.add(leaguesHeaderBean);
                            mLeaguesList.addAll(playoffsLeaguesList);
                        }
                        if (!officialLeaguesList.isEmpty()) {
                            LeaguesHeaderBean leaguesHeaderBean = new LeaguesHeaderBean();
                            leaguesHeaderBean.setMessageId(R.string
                                    .leagues_manager_leagues_official_header_message);
                            mLeaguesList.add(leaguesHeaderBean);
                            mLeaguesList.addAll(officialLeaguesList);
                        }
                        if (!playoffsFinishedLeaguesList.isEmpty()) {
                            LeaguesHeaderBean leaguesHeaderBean = new LeaguesHeaderBean();
                            leaguesHeaderBean.setMessageId(R.string
                                    .leagues_manager_leagues_playoff_finished_header_message);
                            mLeaguesList.add(leaguesHeaderBean);
                            mLeaguesList.addAll(playoffsFinishedLeaguesList);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // mResult is stored only when a listener is attached. Without one, it keeps its
            // previous value, INVALID after a reset.
            if (mListener != null && !mPaused) {
                synchronized (mResultLock) {
                    mResult = mTemporaryResult;

                    mListener.onLeaguesInformationsFinished(mResult);
                }
            }
        }
    }
}
