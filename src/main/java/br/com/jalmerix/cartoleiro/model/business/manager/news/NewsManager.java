package br.com.jalmerix.cartoleiro.model.business.manager.news;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import br.com.jalmerix.cartoleiro.model.bean.news.NewsDataItemBean;
import br.com.jalmerix.cartoleiro.model.bean.news.NewsItemBean;
import br.com.jalmerix.cartoleiro.model.bean.news.NewsSectionsBean;
import br.com.jalmerix.cartoleiro.model.bean.news.NewsSectionsItemBean;
import br.com.jalmerix.cartoleiro.model.bean.news.NewsSourceItemBean;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton for the news feed. The first request fills mNewsSectionsBean with sections, and later
 * requests page through the items after the last loaded id into mLastAddedNewsDataItemBean.
 */
public final class NewsManager {

	private static final String LOG_TAG = NewsManager.class.getSimpleName();
	private static final String REQUEST_TAG = "NEWS_TAG";
	/** Valor a ser atribuido para o Header User-Agent. */
	private static final String USER_AGENT_HEADER_VALUE = "Android";
	private static NewsManager sInstance;
	private NewsManagerListener mListener;
	/**
	 * Utilizado para fazer o locking de acesso aos objetos {@link #mNewsSectionsBean} e
	 * {@link #mLastAddedNewsDataItemBean}.
	 */
	private final Object mDataLock = new Object();
	private NewsSectionsBean mNewsSectionsBean;
	/**
	 * Holds only the most recent page, which each successful paging response replaces. It is null
	 * until the first page arrives or after resetLastAddedNewsDataBean.
	 */
	private NewsDataItemBean mLastAddedNewsDataItemBean;
	private NewsTask mNewsTask;

	private NewsManager() {}

	@NonNull
	public static synchronized NewsManager getInstance() {
		if (sInstance == null) {
			sInstance = new NewsManager();
		}
		return sInstance;
	}

	/**
	 * Devolve o último bloco de notícias carregado após a carga inicial das seções.
	 *
	 * @return último bloco de notícias adicionado, ou null caso nenhum tenha sido carregado.
	 */
	@Nullable
	public NewsDataItemBean getLastAddedNewsDataBean() {
		synchronized (mDataLock) {
			return mLastAddedNewsDataItemBean;
		}
	}

	/**
	 * Realiza a requisição das notícias.
	 * <p>
	 * <li>Params rellevantes:
	 * <br>- AfterItem
	 * <li>Headers:
	 * <br>- User-Agent
	 *
	 * @param initRequest true para carregar as seções do início, false para carregar as notícias
	 *                    seguintes à última notícia já carregada.
	 */
	@WorkerThread
	public void getNews(boolean initRequest) {
		// URL for the initial request. Its fixed query parameters are sent as written.
		String url = "http://mobilewsnew.365scores.com/Data/Dashboard/?lang=31&NewsLang=31&tz=63&Countries=&Competitions=113&Competitors=&Games=&UserCountry=21&usc=21&OnlyInLang=true&OnlyInCountry=false&WithTransfers=true&newsSources=&FilterSourcesOut=true&AppType=2&AppVersion=678&IsTablet=false&Sections=News";

		// Faz uma requisição nova para as novas notícias
		if (initRequest) {
			// Clearing the sections makes NewsTask parse the response as a full set of sections
			// rather than as a page. Leaving old sections in place would make an initial response
			// be parsed as NewsDataItemBean.
			resetNewsSectionsBean();
		}
		// Faz uma nova requisição para carregar as notícias seguintes à última já carregada
		else {
			// 0 is sent as AfterItem when nothing has been loaded yet, when the first section has
			// no news data, or when the lists are empty.
			int lastId = 0;

			synchronized (mDataLock) {
				// The last loaded page takes precedence. Only before any page exists does the
				// anchor come from the first section's news.
				if (mLastAddedNewsDataItemBean != null) {
					List<NewsItemBean> newsList = mLastAddedNewsDataItemBean.getNewsList();

					if (!newsList.isEmpty()) {
						// The anchor is the id of the last item in the page. For example, a page
						// ending in ids 10, 11, 12 sends AfterItem=12.
						lastId = newsList.get(newsList.size() - 1).getId();
					}
				} else if (mNewsSectionsBean != null) {
					List<NewsSectionsItemBean> newsSectionsBeanList = mNewsSectionsBean.getNewsSectionsList();

					if (!newsSectionsBeanList.isEmpty()) {
						// Obtém a última notícia da primeira seção das notícias
						NewsDataItemBean newsDataItemBean = newsSectionsBeanList.get(0).getNewsData();
						// Algumas seções não possuem notícias
						if (newsDataItemBean != null) {
							List<NewsItemBean> newsBeanList = newsDataItemBean.getNewsList();

							if (!newsBeanList.isEmpty()) {
								lastId = newsBeanList.get(newsBeanList.size() - 1).getId();
							}
						}
					}
				}
			}

			// Paging URL. MaxNewsItems=20 caps each page, and AfterItem carries the anchor id
			// computed above.
			url = "http://mobilewsnew.365scores.com/Data/News/?&tz=63&Lang=31&OnlyInLang=True&uc=21&OnlyInCountry=False&NewsType=1&Competitions=113&Games=1&LimitNews=True&MinNewsItems=0&MaxNewsItems=20&AfterItem="
					+ lastId;
		}

		Uri baseUri = Uri.parse(url);
		Uri.Builder uriBuilder = baseUri.buildUpon();

		JsonObjectRequest request =
				new JsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null,
									  new ResponseListener(), new ErrorResponseListener()) {
					@Override
					public Map<String, String> getHeaders() {
						Map<String, String> headers = new HashMap<>();
						headers.put("User-Agent", USER_AGENT_HEADER_VALUE);
						return headers;
					}
				};
		// Each attempt gets a 10000 ms initial timeout, with Volley's default retry count and
		// backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(10000,
													  DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
													  DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// The tag lets stopNews cancel this request with cancelAll(REQUEST_TAG).
		request.setTag(REQUEST_TAG);

		VolleyManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Devolve o objeto responsável por armazenar as notícias das várias seções, carregadas
	 * na requisição inicial.
	 *
	 * @return objeto responsável por armazenar as notícias das várias seções.
	 */
	public NewsSectionsBean getNewsSectionsBean() {
		synchronized (mDataLock) {
			return mNewsSectionsBean;
		}
	}

	/**
	 * Passa a resposta da API de notícias para a Task responsável por tratá-la.
	 */
	private class ResponseListener implements Response.Listener<JSONObject> {

		@WorkerThread
		@Override
		public void onResponse(JSONObject response) {
			// Each response replaces the task reference, so stopNews can pause only the most
			// recent task.
			mNewsTask = new NewsTask(response);
			mNewsTask.execute();
		}
	}

	/**
	 * Caso houver algum problema de conexão, notifica o listener que houve um problema.
	 */
	private class ErrorResponseListener implements Response.ErrorListener {

		@WorkerThread
		@Override
		public void onErrorResponse(VolleyError error) {
			// No task is started on error, so mPaused plays no part here and only a null listener
			// silences the callback.
			if (mListener != null) {
				mListener.onNewsError();
			}
		}
	}

	/**
	 * Task responsável por tratar a resposta fornecida pela API de notícias do 365Scores.
	 * Preenche o objeto mNewsSectionsBean ou o objeto mLastAddedNewsDataItemBean.
	 */
	@SuppressLint("StaticFieldLeak")
	private class NewsTask extends AsyncTask<Void, Void, Boolean> {

		private final JSONObject mResponse;
		private volatile boolean mPaused;

		NewsTask(@Nullable JSONObject response) {
			mResponse = response;
		}

		public void setPaused(boolean paused) { mPaused = paused; }

		@WorkerThread
		@Override
		protected Boolean doInBackground(@Nullable Void... params) {
			boolean success = false;

			if (mResponse != null) {
				// The parse branch depends on whether sections exist at this moment, not on which
				// URL was requested, so the reset in getNews must happen before the response
				// arrives.
				synchronized (mDataLock) {
					// Quando possuir uma lista de seções de notícias parseadas previamente
					if (mNewsSectionsBean != null) {
						NewsDataItemBean newsDataItemBean = null;

						try {
							newsDataItemBean = VolleyManager.getInstance().getGson()
									.fromJson(mResponse.toString(), NewsDataItemBean.class);
						} catch (JsonSyntaxException ignored) {
						}

						// Este bloco só deve ser executado se a task não tiver sido pausada
						if (!mPaused && newsDataItemBean != null) {
							mLastAddedNewsDataItemBean = newsDataItemBean;

							List<NewsSourceItemBean> newsSourceItemBeanList =
									mLastAddedNewsDataItemBean.getNewsSourcesList();

							// Resolves each item's source name by matching its sourceId against
							// this page's own source list. Items with no match are left without a
							// name set.
							for (NewsItemBean newsItemBean : mLastAddedNewsDataItemBean.getNewsList()) {

								for (NewsSourceItemBean newsSourceItemBean : newsSourceItemBeanList) {
									if (newsSourceItemBean.getId() == newsItemBean.getSourceId()) {
										newsItemBean.setSourceName(newsSourceItemBean.getName());
										break;
									}
								}
							}
							success = true;
						}
					}
					// Quando não possuir seções de notícias parseadas previamente
					else {
						NewsSectionsBean newsSectionsBean = null;

						try {
							newsSectionsBean = VolleyManager.getInstance().getGson()
									.fromJson(mResponse.toString(), NewsSectionsBean.class);
						} catch (JsonSyntaxException ignored) {
						}

						// Este bloco só deve ser executado se a task não tiver sido pausada
						if (!mPaused && newsSectionsBean != null) {
							mNewsSectionsBean = newsSectionsBean;

							// Seta o nome da fonte de cada notícia a partir da lista de fontes da seção.
							for (NewsSectionsItemBean newsSessionsItemBean : mNewsSectionsBean.getNewsSectionsList()) {

								NewsDataItemBean newsDataItemBean = newsSessionsItemBean.getNewsData();
								// Algumas seções de notícias possuem o campo responsável por armazenar as notícias
								// com um valor null
								if (newsDataItemBean != null) {
									List<NewsSourceItemBean> newsSourceItemBeanList = newsDataItemBean.getNewsSourcesList();

									for (NewsItemBean newsItemBean : newsDataItemBean.getNewsList()) {

										for (NewsSourceItemBean newsSourceItemBean : newsSourceItemBeanList) {
											if (newsSourceItemBean.getId() == newsItemBean.getSourceId()) {
												newsItemBean.setSourceName(newsSourceItemBean.getName());
												break;
											}
										}
									}
								}
							}

							success = true;
						}
					}
				}
			}

			// This is false when the response was null, failed to parse, or the task was paused.
			// onPostExecute reports false as onNewsError unless the task is paused or no listener
			// is set.
			return success;
		}

		@MainThread
		@Override
		protected void onPostExecute(Boolean success) {
			// Este bloco só deve ser executado se o listener tiver sido adicionado e
			// a task não tiver sido pausada
			if (mListener != null && !mPaused) {
				if (success) {
					mListener.onNewsSuccess();
				} else {
					mListener.onNewsError();
				}
			} else {
				Log.d(LOG_TAG, "Task responsável por parsear as notícias finalizada. "
						+ "mListener " + mListener + " | mPaused " + mPaused);
			}
		}
	}

	/** Remove o listener. */
	@MainThread
	public void removeListener() { mListener = null; }

	/** Reseta a variável responsável por armazenar a última notícia adicionada na lista de notícias. */
	@AnyThread
	public void resetLastAddedNewsDataBean() {
		// É realizado o locking com o uso de objeto, pois dessa forma é possível propagar
		// a visibilidade das alterações para as outras threads, sem depender da cosntrução
		// synchronized (ClassName.class).
		synchronized (mDataLock) {
			mLastAddedNewsDataItemBean = null;
		}
	}

	/** Reseta a variável responsável por armazenar todas as seções das notícias. */
	@AnyThread
	public void resetNewsSectionsBean() {
		// É realizado o locking com o uso de objeto, pois dessa forma é possível propagar
		// a visibilidade das alterações para as outras threads, sem depender da cosntrução
		// synchronized (ClassName.class).
		synchronized (mDataLock) {
			mNewsSectionsBean = null;
		}
	}

	/**
	 * Adiciona o listener para as notícias.
	 *
	 * @param listener listener para as notícias.
	 */
	@MainThread
	public void setListener(@NonNull NewsManagerListener listener) { mListener = listener; }

	/** Pede a parada da requisições para a API de notícias. */
	@MainThread
	public void stopNews() {
		// Cancela todas as requisições que ainda não se iniciaram.
		// No caso de haver alguma task rodando, não adianta cancelar a requisição, pois
		// o responda já voltou.
		VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);

		// Avisa a task que deve parar de executar.
		// Isso evita que a task atualize as informações de forma inconsistente.
		if (mNewsTask != null) {
			// Pausing keeps the task from storing its parsed result and from calling the listener.
			// A task that already left its locked block has stored its data, and the pause only
			// suppresses the callback.
			mNewsTask.setPaused(true);
		}
	}

	/**
	 * Listener para notificar a classe responsável por mostrar as notícias que o resultado
	 * do carregamento das notícias foi completado. Ou com sucesso ou com erro.
	 */
	public interface NewsManagerListener {

		/** Notifica a classe responsável sobre um possível erro ao carregar as notícias. */
		@MainThread
		void onNewsError();

		/**
		 * Notifica a classe responsável que as notícias já foram recebidas e parseadas e estão
		 * disponíveis através do método {@link NewsManager#getNewsSectionsBean()}.
		 */
		@MainThread
		void onNewsSuccess();
	}
}
