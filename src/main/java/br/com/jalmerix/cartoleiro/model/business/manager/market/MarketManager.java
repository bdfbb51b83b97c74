package br.com.jalmerix.cartoleiro.model.business.manager.market;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketRoomBean;
import br.com.jalmerix.cartoleiro.model.business.manager.room.RoomManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.model.persistence.room.dao.MarketRoomDAO;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide singleton that fetches the market status, keeps the latest MarketBean in memory and
 * mirrors it to the local Room table, so a failed request can fall back to the stored copy.
 */
public final class MarketManager {

	private static final String LOG_TAG = MarketManager.class.getSimpleName();
	private static final String REQUEST_TAG = "MARKET_TAG";
	private static MarketManager sInstance;
	private MarketManagerListener mListener;
	/**
	 * Utilizado para fazer o locking de acesso ao objeto {@link #mMarketBean}.
	 */
	private final Object mDataLock = new Object();
	/**
	 * Read and written only under mDataLock. Null means no data yet, a request in progress, or a
	 * reset.
	 */
	private MarketBean mMarketBean;
	private MarketStatusTask mMarketStatusTask;

	private MarketManager() {}

	@NonNull
	public static synchronized MarketManager getInstance() {
		if (sInstance == null) {
			sInstance = new MarketManager();
		}
		return sInstance;
	}

	/**
	 * Devolve o objeto resposnsável por armazenar os dados gerais do mercado.
	 *
	 * @return objeto resposnsável por armazenar os dados gerais do mercado.
	 */
	public MarketBean getMarketBean() {
		synchronized (mDataLock) {
			return mMarketBean;
		}
	}

	/**
	 * Realiza a requisição da API 'mercado/status'.
	 * <p>
	 * Params:
	 * <li>GET: API 'https://api.cartola.globo.com/mercado/status'.
	 */
	@AnyThread
	public void getMarketStatus() {
		// Reseta a variável antes de começar a requisição dos dados
		synchronized (mDataLock) {
			// Clearing first makes getMarketBean return null until the new task finishes, so the
			// previous result never stands in for this request.
			mMarketBean = null;
		}

		Uri baseUri = Uri.parse("https://api.cartola.globo.com/mercado/status");
		Uri.Builder uriBuilder = baseUri.buildUpon();

		JsonObjectRequest request =
				new JsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null,
									  new ResponseListener(), new ErrorResponseListener()) {
					@Override
					public Map<String, String> getHeaders() {
						return Utils.getRequestHeaders();
					}
				};
		// Each attempt gets a 10000 ms initial timeout, while Volley's default retry count and
		// backoff multiplier still apply.
		request.setRetryPolicy(new DefaultRetryPolicy(10000,
													  DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
													  DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// The tag lets stopMarketStatus cancel this request with cancelAll(REQUEST_TAG).
		request.setTag(REQUEST_TAG);

		VolleyManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Filtra e passa para a Task apropriada as informações recebidas no
	 * JSON que representa o status do mercado do Cartola FC.
	 */
	private class ResponseListener implements Response.Listener<JSONObject> {

		@AnyThread
		@Override
		public void onResponse(JSONObject response) {
			// Each response replaces the task reference, so stopMarketStatus can pause only the
			// most recent task.
			mMarketStatusTask = new MarketStatusTask(response);
			mMarketStatusTask.execute();
		}
	}

	/**
	 * Verifica se acorreu um erro ao tentar se conectar ao Cartola FC.
	 */
	private class ErrorResponseListener implements Response.ErrorListener {

		@AnyThread
		@Override
		public void onErrorResponse(VolleyError error) {
			// Errors are not passed to the listener directly. A task with a null response loads
			// the stored market row instead. onMarketFinished still fires when nothing is stored,
			// and getMarketBean then returns null.
			mMarketStatusTask = new MarketStatusTask(null);
			mMarketStatusTask.execute();
		}
	}

	/**
	 * Task responsável por tratar a resposta fornecida pela API do mercado do
	 * Cartola FC.
	 */
	@SuppressLint("StaticFieldLeak")
	private class MarketStatusTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Null marks a failed request and selects the local database path in doInBackground.
		 */
		private final JSONObject mResponse;
		/**
		 * Set by stopMarketStatus on the main thread and read in the worker thread only inside the
		 * mDataLock blocks, and again in onPostExecute.
		 */
		private volatile boolean mPaused;

		MarketStatusTask(@Nullable JSONObject response) { mResponse = response; }

		public void setPaused(boolean paused) { mPaused = paused; }

		@WorkerThread
		@Nullable
		@Override
		protected Void doInBackground(@Nullable Void... voids) {
			if (mResponse != null) {
				MarketBean marketBean =
						VolleyManager.getInstance().getGson().fromJson(mResponse.toString(), MarketBean.class);

				synchronized (mDataLock) {
					// É necessário atualizar o estado dos dados no banco local do app.
					// Isto deve ser feito somente se a Task não tiver sido pausada.
					// Esta variável é verificada somente dentro deste bloco, porque
					// somente nesta parte do método a flag pode ter sido alterada.
					if (!mPaused && marketBean != null) {
						mMarketBean = marketBean;

						MarketRoomDAO marketRoomDAO = RoomManager.getInstance().getAppDatabase().marketRoomDAO();
						// Deleta os dados existentes no banco de dados do aplicativo
						try {
							// A failing deleteAll is swallowed so the insert still runs. The
							// failure path reads back only the first stored row.
							marketRoomDAO.deleteAll();
						} catch (RuntimeException ignored) {
						}
						// Insere os novos dados no banco de dados do aplicaticativo
						marketRoomDAO.insert(mMarketBean.toMarketRoomBean());
					}
				}
			} else {
				// Houve algum problema durante a conexão com a API de status do mercado do Cartola FC.
				// Deve-se recuperar a informação do banco local do app.
				List<MarketRoomBean> marketRoomBeanList =
						RoomManager.getInstance().getAppDatabase().marketRoomDAO().getMarket();

				if (marketRoomBeanList != null && !marketRoomBeanList.isEmpty()) {
					// Only the first row is used, since each successful response deletes the table
					// before inserting its single row.
					MarketRoomBean marketRoomBean = marketRoomBeanList.get(0);

					// Sincronizando para manter a visibilidade de todas as threads, após a alteração do objeto mMarketBean
					synchronized (mDataLock) {
						// Este bloco só deve ser executado se a task não tiver sido pausada
						// Esta variável é verificada somente dentro deste bloco, porque
						// somente nesta parte do método a flag pode ter sido alterada.
						if (!mPaused) {
							mMarketBean = marketRoomBean.toMarketBean();
						}
					}
				}
			}

			return null;
		}

		@MainThread
		@Override
		protected void onPostExecute(@Nullable Void result) {
			// Este bloco só deve ser executado se o listener tiver sido adicionado e
			// a task não tiver sido pausada
			if (mListener != null && !mPaused) {
				// Runs on the main thread after doInBackground, so getMarketBean already returns
				// whatever was set inside the lock.
				mListener.onMarketFinished();
			} else {
				Log.d(LOG_TAG, "Task responsável por parsear as informações do mercado finalizada. "
						+ "mListener " + mListener + " | mPaused " + mPaused);
			}
		}
	}

	/** Remove o listener. */
	@MainThread
	public void removeListener() { mListener = null; }

	/** Reseta todas as variáveis internas. */
	@AnyThread
	public void resetMarketBean() {
		// É realizado o locking com o uso de objeto, pois dessa forma é possível propagar
		// a visibilidade das alterações para as outras threads, sem depender da cosntrução
		// synchronized (ClassName.class).
		synchronized (mDataLock) {
			mMarketBean = null;
		}
	}

	/**
	 * Adiciona o listener para as informações do mercado.
	 *
	 * @param listener listener para as informações do mercado.
	 */
	@MainThread
	public void setListener(@NonNull MarketManagerListener listener) { mListener = listener; }

	/** Pede a parada da requisições para a API de status do mercado. */
	@MainThread
	public void stopMarketStatus() {
		// Cancela todas as requisições que ainda não se iniciaram.
		// No caso de haver alguma task rodando, não adianta cancelar a requisição, pois
		// o responda já voltou.
		VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);

		// Avisa a task que deve parar de executar.
		// Isso evita que a task atualize as informações de forma inconsistente.
		if (mMarketStatusTask != null) {
			// Pausing stops the task from writing mMarketBean or the database and from calling the
			// listener. A task already past its locked block has written its result, and the pause
			// only suppresses the callback.
			mMarketStatusTask.setPaused(true);
		}
	}

	/**
	 * Listener para notificar a classe responsável por mostrar as informações do mercado que os dados já
	 * foram parseados.
	 */
	public interface MarketManagerListener {

		/**
		 * Notifica a classe responsável que os dados do mercado já foram recebidos e parseados e estão
		 * disponíveis através do método {@link MarketManager#getMarketBean()}.
		 */
		@MainThread
		void onMarketFinished();
	}
}
