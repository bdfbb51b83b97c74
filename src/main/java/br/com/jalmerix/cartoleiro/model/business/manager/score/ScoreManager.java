package br.com.jalmerix.cartoleiro.model.business.manager.score;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerPositionType;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Classe responsável pelo gerenciamento da obtenção da pontuação dos jogadores na rodada vigente.
 * </p>
 */

public final class ScoreManager {

    /**
     * Holds the scores of the current round for the whole process. The list is replaced only by a
     * successful, non-empty parse and is emptied by resetManager.
     */
    private static final String LOG_TAG = ScoreManager.class.getSimpleName();
    private static final String REQUEST_TAG = "SCORE_TAG";
    private static ScoreManager sInstance;

    //Atributos referentes a listeners
    private final List<ScoreManagerListener> mListenerList;
    /**
     * Guards mListenerList when listeners are added, removed or notified.
     */
    private final Object mListenerLock;

    //Controle sobre a task de parsing dos dados da pontuação
    private ScoreTask mScoreTask;

    //Dados sobre o score
    private final List<PlayerBean> mScoreList;
    private final Object mDataLock;

    /**
     * Guards mLastDataTime. Where both locks are held, mDataLock is taken first and mTimeLock
     * inside it, so keep that order.
     */
    private final Object mTimeLock;
    /**
     * Time in milliseconds of the last stored non-empty score list. It is null until the first
     * store and again after resetManager.
     */
    private Long mLastDataTime;

    //Construtor privado
    private ScoreManager() {
        mListenerList = new ArrayList<>();
        mListenerLock = new Object();

        mScoreList = new ArrayList<>();
        mDataLock = new Object();

        mTimeLock = new Object();
    }

    /**
     * <p>
     * Recupera a instância do {@link ScoreManager}.
     * </p>
     *
     * @return instância do {@link ScoreManager}.
     */
    public static synchronized ScoreManager getInstance() {
        if (sInstance == null) {
            sInstance = new ScoreManager();
        }
        return sInstance;
    }

    /**
     * <p>
     * Adiciona {@link ScoreManagerListener} se o mesmo ainda não tiver sido adicionado.
     * </p>
     *
     * @param listener {@link ScoreManagerListener} que deseja ser adicionado.
     */
    public void addListener(ScoreManagerListener listener) {
        synchronized (mListenerLock) {
            // Duplicates are ignored, so a listener registered twice is notified only once.
            if (!mListenerList.contains(listener)) {
                mListenerList.add(listener);
            }
        }
    }

    /**
     * <p>
     * Recupera os dados sobre o jogador de acordo com o id recebido.
     * </p>
     *
     * @param id id do jogador que deseja ser recuperado.
     * @return {@link PlayerBean} com o jogador solicitado. Se o mesmo não for encontrado será retornado <code>null</code>.
     */
    public PlayerBean getPlayer(int id) {
        PlayerBean player = null;

        synchronized (mDataLock) {
            // Returns the first match found, or null when the list is empty or holds no such id.
            Optional<PlayerBean> playerOptional = mScoreList.stream().filter(bean -> bean.getId() == id).findAny();
            if (playerOptional.isPresent()) {
                player = playerOptional.get();
            }
        }

        return player;
    }

    /**
     * <p>
     * Dispara a requisição para recuperar a lista de pontuação com todos os jogadores na rodada vigente.
     * </p>
     */
    public void getScore() {
        Uri.Builder uriBuilder = Uri.parse("https://api.cartola.globo.com/atletas/pontuados").buildUpon();
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null, new ResponseListener(), new ErrorResponseListener()) {
            @Override
            public Map<String, String> getHeaders() {
                return Utils.getRequestHeaders();
            }
        };
        // The timeout is 10 s with one retry and a backoff multiplier of 1.0, so the retry also
        // waits 10 s, for at most two attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setTag(REQUEST_TAG);
        // Caching is off, so each call fetches the current scores instead of a stored response.
        request.setShouldCache(false);
        VolleyManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * <p>
     * Recupera a lista sobre a pontuação dos jogadores na rodada vigente.
     * </p>
     *
     * @return {@link List<PlayerBean>} com a pontuação dos jogadores na rodada vigente.
     */
    public List<PlayerBean> getScoreList() {
        synchronized (mDataLock) {
            // Returns a read-only snapshot, so later updates to the score list do not show in it.
            return Collections.unmodifiableList(new ArrayList<>(mScoreList));
        }
    }

    /**
     * <p>
     * Verifica se a lista da pontuação possui jogador de acordo com o id recebido.
     * </p>
     *
     * @param playerId id do jogador que deseja ser verificado.
     * @return <code>true</code> se a lista de pontuação contiver jogador com o id recebido ou <code>false</code> c.c.
     */
    public boolean hasPlayer(int playerId) {
        synchronized (mDataLock) {
            PlayerBean player = new PlayerBean();
            player.setId(playerId);
            // The result depends on how PlayerBean equality treats a bean that has only its id
            // set.
            return mScoreList.contains(player);
        }
    }

    /**
     * <p>
     * Verifica se o time correspondente ao id recebido está em uma partida neste momento.
     * </p>
     *
     * @param teamId id do time que deseja ser verificado.
     * @return <code>true</code> caso o time esteja jogando neste momento ou <code>false</code> c.c.
     */
    public boolean isTeamPlaying(int teamId) {
        synchronized (mDataLock) {
            // Position ids are the enum order plus one, so this leaves out coaches. A team counts
            // as playing only when one of its other players has scout data.
            Optional<PlayerBean> playerBeanOptional = mScoreList.stream().filter(bean -> bean.getTeamId() == teamId && bean.getPositionId() != PlayerPositionType.COACH.ordinal() + 1 && bean.hasScout()).findAny();
            return playerBeanOptional.isPresent();
        }
    }

    /**
     * <p>
     * Verifica se está na hora que os dados sobre a pontuação dos jogadores devem ser atualizados.
     * </p>
     *
     * @return <code>true</code> caso os dados estejam desatualizados ou <code>false</code> c.c.
     */
    public boolean isTimeToUpdate() {
        synchronized (mTimeLock) {
            // True when nothing has been stored yet, or when the seconds since the last store are
            // at least 30. For example, 45 s and 3,610 s both give true.
            return mLastDataTime == null || (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mLastDataTime) >= 30);
        }
    }

    /**
     * <p>
     * Remove {@link ScoreManagerListener} se o mesmo estiver adicionado
     * </p>
     *
     * @param listener {@link ScoreManagerListener} que deseja ser removido.
     */
    public void removeListener(ScoreManagerListener listener) {
        synchronized (mListenerLock) {
            mListenerList.remove(listener);
        }
    }

    /**
     * <p>
     * Limpa a lista com os dados sobre a pontuação dos jogadores para reutilização do {@link ScoreManager}.
     * </p>
     */
    public void resetManager() {
        synchronized (mDataLock) {
            mScoreList.clear();
        }
        synchronized (mTimeLock) {
            // With the time cleared, isTimeToUpdate returns true until the next successful store.
            mLastDataTime = null;
        }
    }

    /**
     * <p>
     * Cancela a requisição para recuperação da pontuação dos jogadores.
     * </p>
     */
    public void stopScore() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
        // Cancelling by tag stops responses not yet delivered. Pausing a running task stops it
        // from storing its result and from reporting success.
        if (mScoreTask != null) {
            mScoreTask.setPaused(true);
        }
    }

    //Listener para recuperar a resposta da chamada de requisição para obtenção dos dados com a pontuação dos jogadores.
    private class ResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            //Task para parsear o retorno da pontuação.
            mScoreTask = new ScoreTask(response);
            // Parsing runs in an AsyncTask. Only the most recently started task is the one
            // stopScore can pause.
            mScoreTask.execute();
        }
    }

    //Listener para recuperar o erro da chamada de requisição para obtenção dos dados com a pontuação dos jogadores.
    private class ErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            synchronized (mListenerLock) {
                for (ScoreManagerListener listener : mListenerList) {
                    // Every registered listener gets the error, and the stored score list is left
                    // unchanged.
                    listener.onScoreError();
                }
            }
        }
    }

    //AsyncTask responsável pelo parsing da pontuação dos jogadores.
    @SuppressLint("StaticFieldLeak")
    private class ScoreTask extends AsyncTask<Void, Void, Void> {

        private static final String ATHLETES_JSON_TAG = "atletas";
        private static final String SCOUT_JSON_TAG = "scout";

        private final JSONObject mResponse;
        private volatile boolean mPaused;
        private boolean mParseFailed;

        ScoreTask(JSONObject response) {
            mResponse = response;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (mResponse != null) {
                List<PlayerBean> scoreList = new ArrayList<>();

                try {
                    JSONObject athletesJson = mResponse.getJSONObject(ATHLETES_JSON_TAG);
                    Iterator<String> athleteIt = athletesJson.keys();
                    while (athleteIt.hasNext()) {
                        String id = athleteIt.next();
                        JSONObject athleteInfoObject = athletesJson.getJSONObject(id);
                        // The keys of the athletes object are the player ids. The bean gets its id
                        // from the key below, and only if it is kept.
                        PlayerBean player = VolleyManager.getInstance().getGson().fromJson(athleteInfoObject.toString(), PlayerBean.class);
                        if (player != null) {

                            Double score = Utils.getPlayerScore(player);

                            //Verifica se possui informação para o scout do jogador.
                            JSONObject scoutObject;
                            boolean hasScout;
                            try {
                                // A missing or non-object scout entry throws here and counts as no
                                // scout, the same as an empty object.
                                scoutObject = athleteInfoObject.getJSONObject(SCOUT_JSON_TAG);
                                hasScout = scoutObject.length() > 0;
                            } catch (JSONException e) {
                                hasScout = false;
                            }
                            player.setHasScout(hasScout);

                            //Regra: caso o técnico tenha pontuação 0 e o mercado esteja fechado desconsidera o dado.
                            boolean ignoreData = player.getPositionId() == PlayerPositionType.COACH.ordinal() + 1 && score == 0 && Utils.isMarketClosed(CartoleiroApplication.getContext());

                            if (!ignoreData) {
                                player.setId(Integer.parseInt(id));
                                scoreList.add(player);
                            }
                        }
                    }

                    synchronized (mDataLock) {
                        // A paused task or an empty result leaves the previous list and time
                        // untouched. Otherwise the list is replaced whole, not merged.
                        if (!mPaused && !scoreList.isEmpty()) {
                            synchronized (mTimeLock) {
                                mLastDataTime = System.currentTimeMillis();
                            }
                            mScoreList.clear();
                            mScoreList.addAll(scoreList);
                        }
                    }

                } catch (JSONException | NullPointerException e) {
                    mParseFailed = true;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            synchronized (mListenerLock) {
                //A task verifica se pausou, a intenção é evitar que leguem sobre a notificação de sucesso caso a user já tenha cancelado.
                if (!mPaused) {
                    //Notifica todos os listeners
                    Log.d(LOG_TAG, "Notificando " + mListenerList.size() + " listeners.");
                    // Success is reported even when the parse stored nothing, as long as the task
                    // was not paused and the parse did not fail; a failed parse is reported as an error.
                    for (ScoreManagerListener listener : mListenerList) {
                        if (mParseFailed) {
                            listener.onScoreError();
                        } else {
                            listener.onScoreSuccess();
                        }
                    }
                } else {
                    Log.d(LOG_TAG, "Task responsável por parsear a pontuação dos jogadores na rodada finalizada. mListenerList.size() " + mListenerList.size() + " | mPaused " + mPaused);
                }
            }
        }
    }

    //Listener para notificar ao fragment a finalização do request
    public interface ScoreManagerListener {

        /**
         * <p>
         * Chamado quando a requisição da pontuação dos jogadores terminou com sucesso, tanto o parse quanto a requisição.
         * </p>
         */
        void onScoreSuccess();

        /**
         * <p>
         * Chamado quando a requisição da pontuação dos jogadores não obteve sucesso.
         * </p>
         */
        void onScoreError();
    }
}
