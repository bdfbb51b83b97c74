package br.com.jalmerix.cartoleiro.model.business.manager.player.details;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Nullable;

import br.com.jalmerix.cartoleiro.model.bean.player.details.PlayerDetailsBean;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Classe responsável pelo gerenciamento da obtenção do histórico de um jogador: o preço e a
 * pontuação dele em cada rodada.
 * </p>
 * <p>
 * GET https://api.cartola.globo.com/auth/mercado/atleta/{id}/pontuacao returns a JSON array of
 * {@code {"rodada_id", "pontos", "preco"}} objects, one per round.
 * </p>
 */
public final class PlayerDetailsManager {

    private static final String LOG_TAG = PlayerDetailsManager.class.getSimpleName();
    private static final String REQUEST_TAG = "PLAYER_DETAILS_TAG";
    private static PlayerDetailsManager sInstance;

    //Listeners
    private PlayerDetailsManagerListener mListener;

    //Task para parsear o histórico do jogador
    private PlayerDetailsTask mPlayerDetailsTask;

    //Histórico do último jogador pedido
    private PlayerDetailsBean mPlayerDetailsBean;
    //Id do último jogador pedido
    private int mRequestedPlayerId;
    /**
     * Guards mPlayerDetailsBean and mRequestedPlayerId between the parsing task and the readers.
     */
    private final Object mDataLock;

    //Construtor privado
    private PlayerDetailsManager() {
        mDataLock = new Object();
    }

    /**
     * <p>
     * Recupera a instância deste manager.
     * </p>
     *
     * @return instância deste manager.
     */
    public static synchronized PlayerDetailsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerDetailsManager();
        }
        return sInstance;
    }

    /**
     * <p>
     * Recupera o histórico do último jogador pedido.
     * </p>
     *
     * @return {@link PlayerDetailsBean} do último jogador pedido, ou null enquanto a requisição
     * não terminou com sucesso.
     */
    @Nullable
    public PlayerDetailsBean getPlayerDetailsBean() {
        synchronized (mDataLock) {
            return mPlayerDetailsBean;
        }
    }

    /**
     * <p>
     * Dispara a requisição para recuperar o histórico do jogador.
     * </p>
     * <p>
     * The stored details are cleared first, so a chart never shows another player's data. A
     * response for an earlier player that arrives later is not stored.
     * </p>
     *
     * @param playerId id do jogador.
     */
    public void getPlayerDetails(int playerId) {
        synchronized (mDataLock) {
            mPlayerDetailsBean = null;
            mRequestedPlayerId = playerId;
        }

        String url = "https://api.cartola.globo.com/auth/mercado/atleta/" + playerId + "/pontuacao";

        //Definição da requisição
        Request<JSONArray> request = new JsonArrayRequest(Request.Method.GET, url, null,
                new ResponseListener(playerId), new ErrorResponseListener(playerId)) {
            @Override
            public Map<String, String> getHeaders() {
                return Utils.getAuthorizedRequestHeaders();
            }
        };
        // The timeout is 10 s with one retry at the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setTag(REQUEST_TAG);
        VolleyManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * <p>
     * Remove {@link PlayerDetailsManagerListener} se o mesmo estiver adicionado
     * </p>
     */
    public void removeListener() {
        mListener = null;
    }

    /**
     * <p>
     * Adiciona {@link PlayerDetailsManagerListener} ao {@link PlayerDetailsManager} de acordo com
     * o recebido. Caso já exista algum listener o mesmo será substituído pelo recebido.
     * </p>
     *
     * @param listener {@link PlayerDetailsManagerListener} que deseja ser adicionado.
     */
    public void setListener(PlayerDetailsManagerListener listener) {
        mListener = listener;
    }

    /**
     * <p>
     * Cancela a requisição para recuperação do histórico do jogador.
     * </p>
     */
    public void stopPlayersDetails() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
        // Pausing stops a running task from storing its result and from notifying.
        if (mPlayerDetailsTask != null) {
            mPlayerDetailsTask.setPaused(true);
        }
    }

    //Listener para recuperar a resposta da chamada de requisição para obtenção do histórico do jogador
    private class ResponseListener implements Response.Listener<JSONArray> {

        private final int mPlayerId;

        ResponseListener(int playerId) {
            mPlayerId = playerId;
        }

        @Override
        public void onResponse(JSONArray response) {
            //Task para parsear o histórico do jogador.
            mPlayerDetailsTask = new PlayerDetailsTask(mPlayerId, response);
            mPlayerDetailsTask.execute();
        }
    }

    //Listener para recuperar o erro da chamada de requisição para obtenção do histórico do jogador
    private class ErrorResponseListener implements Response.ErrorListener {

        private final int mPlayerId;

        ErrorResponseListener(int playerId) {
            mPlayerId = playerId;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            boolean stale;
            synchronized (mDataLock) {
                stale = mPlayerId != mRequestedPlayerId;
            }
            // An error of an earlier player's request is not reported while a newer one runs.
            if (mListener != null && !stale) {
                mListener.onPlayerDetailsError();
            }
        }
    }

    //Dados de uma rodada do histórico
    private static final class RoundEntry {
        private final int mRound;
        private final float mPrice;
        private final float mScore;

        RoundEntry(int round, float price, float score) {
            mRound = round;
            mPrice = price;
            mScore = score;
        }
    }

    //AsyncTask responsável pelo parsing do histórico do jogador.
    @SuppressLint("StaticFieldLeak")
    private class PlayerDetailsTask extends AsyncTask<Void, Void, Void> {

        private final int mPlayerId;
        private final JSONArray mResponse;
        private volatile boolean mPaused;
        private boolean mSuccess;
        //Indica que outro jogador foi pedido depois deste, e o resultado é descartado
        private boolean mStale;

        PlayerDetailsTask(int playerId, JSONArray response) {
            mPlayerId = playerId;
            mResponse = response;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        /**
         * An entry without round or price is skipped; a round without points (the player did not
         * play) counts as 0 points. Entries are sorted by round, which is the x value of the
         * charts.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            if (mResponse != null) {

                List<RoundEntry> entries = new ArrayList<>();

                for (int i = 0; i < mResponse.length(); i++) {
                    try {
                        // A malformed entry skips only that entry, and the rest of the array is
                        // still parsed.
                        JSONObject roundObject = mResponse.getJSONObject(i);
                        if (roundObject != null && !roundObject.isNull("rodada_id") && !roundObject.isNull("preco")) {
                            int round = roundObject.getInt("rodada_id");
                            float price = (float) roundObject.getDouble("preco");
                            float score = roundObject.isNull("pontos") ? 0f : (float) roundObject.getDouble("pontos");
                            entries.add(new RoundEntry(round, price, score));
                        }
                    } catch (JSONException ignored) {
                    }
                }

                Collections.sort(entries, new Comparator<RoundEntry>() {
                    @Override
                    public int compare(RoundEntry first, RoundEntry second) {
                        return Integer.compare(first.mRound, second.mRound);
                    }
                });

                float[] roundsList = new float[entries.size()];
                List<Float> pricesList = new ArrayList<>();
                List<Float> scoresList = new ArrayList<>();
                for (int i = 0; i < entries.size(); i++) {
                    RoundEntry entry = entries.get(i);
                    roundsList[i] = entry.mRound;
                    pricesList.add(entry.mPrice);
                    scoresList.add(entry.mScore);
                }

                PlayerDetailsBean playerDetailsBean = new PlayerDetailsBean();
                playerDetailsBean.setRoundsList(roundsList);
                playerDetailsBean.setPricesList(pricesList);
                playerDetailsBean.setScoresList(scoresList);

                synchronized (mDataLock) {
                    //Verifica se não pausou e se o jogador ainda é o pedido antes de guardar.
                    mStale = mPlayerId != mRequestedPlayerId;
                    if (!mPaused && !mStale) {
                        mPlayerDetailsBean = playerDetailsBean;
                        mSuccess = true;
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            //A task verifica se pausou, a intenção é evitar de notificar sobre a finalização da requisição caso o usuário já tenha saído da tela.
            // A stale result does not notify, because the listener waits for the newer request.
            if (mListener != null && !mPaused && !mStale) {
                if (mSuccess) {
                    mListener.onPlayerDetailsSuccess();
                } else {
                    mListener.onPlayerDetailsError();
                }
            } else {
                Log.d(LOG_TAG, "Task responsável por parsear o histórico do jogador finalizada. mListener " + mListener + " | mPaused " + mPaused + " | mStale " + mStale);
            }
        }
    }

    //Listener para notificar ao fragment a finalização do request.
    public interface PlayerDetailsManagerListener {

        void onPlayerDetailsSuccess();

        void onPlayerDetailsError();
    }
}
