package br.com.jalmerix.cartoleiro.model.business.manager.invitation;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.invitation.InvitationsBean;
import br.com.jalmerix.cartoleiro.model.bean.invitation.RequestItemBean;
import br.com.jalmerix.cartoleiro.model.bean.invitation.SolicitationBean;
import br.com.jalmerix.cartoleiro.model.bean.invitation.SolicitationItemBean;
import br.com.jalmerix.cartoleiro.model.bean.invitation.error.InvitationsMessageErrorBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesItem;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Classe singelton que faz a comunicação com a API da Globo para efetuar operações com convites
 * 
 */
public final class InvitationsManager {

	/**
	 * Interface de callback que informa o resultado das operações com convites.
	 *
	 */
	public interface InvitationsManagerListener {
		void onInvitationsInformationsFinished();
		void onInvitationsMessageError(String errorMessage);
		void onInvitationAcceptSuccess();
		void onInvitationDeclineSuccess();
	}
	
	private final static String LOG_TAG = "InvitationsManager";

	private final static String INVITATIONS_REQUEST_TAG = "INVITATIONS_TAG";
	private final static String INVITATIONS_MESSAGE_REQUEST_TAG = "INVITATIONS_MESSAGE_TAG";

	private static InvitationsManager sInstance = null;

	private final List<LeaguesItem> mInvitationsList;
	private final Object mDataLock;
	private InvitationsInformationsTask mInvitationsInformationsTask;
	private InvitationsMessageErrorTask mInvitationsMessageErrorTask;
	private InvitationsManagerListener mListener;
	private Resources mResources;

	private InvitationsManager() {
		super();
		mInvitationsList = new ArrayList<LeaguesItem>();
		mDataLock = new Object();
	}

	/**
	 * Obtém a instancia desta classe.
	 * @return Instancia desta classe.
	 */
	public static synchronized InvitationsManager getInstance() {
		// Lazy creation is guarded by the synchronized method, so only one instance is ever built.
		if (sInstance == null) {
			sInstance = new InvitationsManager();
		}
		return sInstance;
	}

	/**
	 * Efetua a requisição na API da Globo para aceitar um convite.
	 * @param pMessageId O código do convite
	 */
	public void acceptInvitation(int pMessageId) {
		// Accept and decline use the same URL with the message id in the path. Only the HTTP
		// method differs: POST here, DELETE in declineInvitation.
		Uri.Builder builder = Uri
				.parse("https://api.cartola.globo.com/auth/mensagem/%d/"
						.replace("%d", Integer.toString(pMessageId)))
				.buildUpon();

		Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, builder.build().toString(), null, new InvitationAcceptResponseListener(),
				new InvitationsMessageErrorResponseListener()) {

				@Override
				public Map<String, String> getHeaders() {
					return Utils.getAuthorizedRequestHeaders();
				}
		};
		// The timeout is 10 s with one retry. With a multiplier of 1.0 the retry timeout grows to
		// 10000 + 10000 = 20000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));

		request.setTag(INVITATIONS_MESSAGE_REQUEST_TAG);
		VolleyManager.getInstance().getRequestQueue().add(request);
	}
	
	/**
	 * Limpa toda a lista de convites.
	 */
	public void clearInvitationsList() {
		synchronized (mDataLock) {
			mInvitationsList.clear();
		}
	}
	
	/**
	 * Limpa as referências que possam conter vazamentos.
	 */
	public void clearResources() {
		// After this, error messages fall back to an empty string until setResources is called
		// again.
		mResources = null;
	}

	/**
	 * Obtém a lista de convites obtidas da API da Globo.
	 * @return Lista de convites obtidas da API da Globo.
	 */
	public List<LeaguesItem> getInvitationsList() {
		synchronized (mDataLock) {
			// Returns a read-only copy taken under the lock, so later rebuilds never change a list
			// a caller already holds.
			return Collections.unmodifiableList(new ArrayList<LeaguesItem>(
					mInvitationsList));
		}
	}

	/**
	 * Efetua a requisição na API da Globo para recusar um convite.
	 * @param pMessageId O código do convite
	 */
	public void declineInvitation(int pMessageId) {
		Uri.Builder builder = Uri
				.parse("https://api.cartola.globo.com/auth/mensagem/%d/"
						.replace("%d", Integer.toString(pMessageId)))
				.buildUpon();

		// DELETE on the same message URL that acceptInvitation posts to.
		Request<JSONObject> request = new JsonObjectRequest(Request.Method.DELETE, builder.build().toString(), null, new InvitationDeclineResponseListener(),
				new InvitationsMessageErrorResponseListener()) {

				@Override
				public Map<String, String> getHeaders() {
					return Utils.getAuthorizedRequestHeaders();
				}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));

		request.setTag(INVITATIONS_MESSAGE_REQUEST_TAG);
		VolleyManager.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Efetua a requisição na API da Globo para obter as informações sobre os convites do
	 * usuário.
	 * @param pClear True para limpar a lista atual antes da requisição, ou False para mantê-la.
	 */
	public void getInvitationsInformations(boolean pClear) {
		// The list is cleared before the request, so callers see an empty list until the response
		// is parsed.
		if (pClear) {
			clearInvitationsList();
		}

		// Without an authorized user no request is made, and the listener is told right away that
		// loading finished so the caller is not left waiting.
		if (Utils.isUserAuthorized()) {
			Uri.Builder builder = Uri
					.parse("https://api.cartola.globo.com/auth/convites")
					.buildUpon();

			Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, builder.build().toString(), null, new InvitationsResponseListener(),
					new InvitationsErrorResponseListener()) {

					@Override
					public Map<String, String> getHeaders() {
						return Utils.getAuthorizedRequestHeaders();
					}
			};
			request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));

			request.setTag(INVITATIONS_REQUEST_TAG);
			VolleyManager.getInstance().getRequestQueue().add(request);
		} else {
			if (mListener != null) {
				mListener.onInvitationsInformationsFinished();
			}
		}
	}

	/**
	 * Remove a instância do listener de callback para o controlador.
	 */
	public void removeListener() {
		mListener = null;
	}
	
	/**
	 * Associa o listener de callback para o controlador.
	 * @param pListener Listener de callback para o controlador.
	 */
	public void setListener(InvitationsManagerListener pListener) {
		mListener = pListener;
	}

	/**
	 * Associa uma referência para o objeto de resources do Android.
	 * @param pResources Referência para o objeto de resources do Android.
	 */
	public void setResources(Resources pResources) {
		mResources = pResources;
	}

	/**
	 * Cancela a requisição na API da Globo que obtém as informações dos convites.
	 */
	public void stopInvitationsInformations() {
		// Cancelling the tag drops responses that have not been delivered yet. Pausing covers a
		// response already being parsed, which then neither changes the list nor notifies.
		VolleyManager.getInstance().getRequestQueue().cancelAll(INVITATIONS_REQUEST_TAG);
		if (mInvitationsInformationsTask != null) {
			mInvitationsInformationsTask.setPaused(true);
		}
	}

	/**
	 * Cancela as requisições na API da Globo que aceitam ou recusam um convite.
	 */
	public void stopInvitationsMessage() {
		// Like stopInvitationsInformations, this covers both undelivered responses and an error
		// message already being parsed.
		VolleyManager.getInstance().getRequestQueue().cancelAll(INVITATIONS_MESSAGE_REQUEST_TAG);
		if (mInvitationsMessageErrorTask != null) {
			mInvitationsMessageErrorTask.setPaused(true);
		}
	}

	/**
	 * Classe responsável por parsear o JSON da resposta invitations message.
	 *
	 */
	@SuppressLint("StaticFieldLeak")
	private class InvitationsMessageErrorTask extends AsyncTask<Void, Void, String> {

		private final String mResponse;
		private boolean mPaused;

		/**
		 * Construtor da classe.
		 * @param pResponse O corpo da resposta de erro obtido na requisição para a API da Globo.
		 */
		InvitationsMessageErrorTask(String pResponse) {
			super();

			this.mResponse = pResponse;
		}

		/**
		 * Define se esta task está pausada ou não.
		 * @param pPaused True se está pausada, ou False caso contrário.
		 */
		public void setPaused(boolean pPaused) {
			this.mPaused = pPaused;
		}

		@Override
		protected String doInBackground(Void... params) {
			// This is the default message for any failure. It is an empty string once
			// clearResources has dropped the Resources reference.
			String message = mResources != null ? mResources.getString(R.string.invitations_manager_error_message) : "";
			
			if (mResponse != null) {
				InvitationsMessageErrorBean messageBean = null;
				try {
					messageBean = VolleyManager.getInstance().getGson().fromJson(mResponse,
							InvitationsMessageErrorBean.class);
				} catch(JsonSyntaxException e) {
					// Mantém a mensagem padrão
				}
				
				// The server message replaces the default only when the body parsed into a bean.
				// Invalid JSON keeps the default.
				if (messageBean != null) {
					message = messageBean.getMessage();
				}
			}
			
			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			if (mListener != null && !mPaused) {
				mListener.onInvitationsMessageError(result);
			}
		}
	}
	

	/**
	 * Listener que escuta por respostas da tentiva de aceitar um convite por parte do usuário
	 * para a API da Globo.
	 *
	 */
	private class InvitationAcceptResponseListener implements
			Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			// The response body is ignored; any successful response counts as an accepted
			// invitation.
			if (mListener != null) {
				mListener.onInvitationAcceptSuccess();
			}
		}

	}
	
	/**
	 * Listener que escuta por respostas da tentiva de recusar um convite por parte do usuário
	 * para a API da Globo.
	 *
	 */
	private class InvitationDeclineResponseListener implements
			Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			if (mListener != null) {
				mListener.onInvitationDeclineSuccess();
			}
		}

	}

	/**
	 * Listener que escuta por erros ocorridos ao se comunicar com a API da Globo para obter
	 * os convites do usuário.
	 *
	 */
	private class InvitationsErrorResponseListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// A failed fetch reports completion without an error message, and the list keeps
			// whatever it held before.
			if (mListener != null) {
				mListener.onInvitationsInformationsFinished();
			}
		}

	}

	/**
	 * Listener que escuta por erros ocorridos ao se comunicar com a API da Globo para aceitar
	 * ou recusar um convite do usuário.
	 *
	 */
	private class InvitationsMessageErrorResponseListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			String errorMessage = null;
			// Errors without a response body, such as timeouts, leave errorMessage null, and the
			// task then reports the default message.
			if (error.networkResponse != null && error.networkResponse.data != null) {
				try {
					// Tentando decodificar e transformar em String
					errorMessage = new String(error.networkResponse.data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					errorMessage = null;
				}
			}

			// Faz o parse da resposta e informa ao listener a mensagem de erro a ser exibida ao usuário.
			mInvitationsMessageErrorTask = new InvitationsMessageErrorTask(errorMessage);
			mInvitationsMessageErrorTask.execute();
		}

	}
	
	/**
	 * Listener que escuta por respostas da API da Globo com a requisição de obter os convites do usuário.
	 *
	 */
	private class InvitationsResponseListener implements Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			// Faz o parse do JSONObject e informa ao listener quando terminar
			mInvitationsInformationsTask = new InvitationsInformationsTask(response);
			mInvitationsInformationsTask.execute();
		}

	}

	/**
	 * Classe responsável por parsear o JSON da resposta do endpoint Invitations.
	 *
	 */
	@SuppressLint("StaticFieldLeak")
	private class InvitationsInformationsTask extends AsyncTask<Void, Void, Void> {

		private final JSONObject mResponse;
		private boolean mPaused;

		/**
		 * Construtor da classe.
		 * @param pResponse O JSONObject obtido na requisição para a API da Globo.
		 */
		InvitationsInformationsTask(JSONObject pResponse) {
			super();

			this.mResponse = pResponse;
		}

		/**
		 * Define se esta task está pausada ou não.
		 * @param pPaused True se está pausada, ou False caso contrário.
		 */
		public void setPaused(boolean pPaused) {
			synchronized (mDataLock) {
				this.mPaused = pPaused;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (mResponse != null) {
				InvitationsBean invitationsBean = VolleyManager.getInstance().getGson().fromJson(mResponse.toString(),
						InvitationsBean.class);
				
				// The paused flag is read under the same lock as the list, so a task stopped
				// before this point leaves the list as it was. A null bean also keeps the previous
				// contents.
				synchronized (mDataLock) {
					if (!mPaused && invitationsBean != null){
						// The list is rebuilt in a fixed order: invitations, then requests, then
						// solicitations. Each section gets a header only when it is not empty. For
						// example, 2 invitations, no requests and one solicitation with 3 requests
						// give 1+2 + 1+3 = 7 items.
						mInvitationsList.clear();
						
						if (!invitationsBean.getInvitationsList().isEmpty()) {
							LeaguesHeaderBean headerBean = new LeaguesHeaderBean();
							headerBean.setMessageId(R.string.invitations_manager_invitations_header_message);
							mInvitationsList.add(headerBean);
							mInvitationsList.addAll(invitationsBean.getInvitationsList());
						}
						
						if (!invitationsBean.getRequestsList().isEmpty()) {
							LeaguesHeaderBean headerBean = new LeaguesHeaderBean();
							headerBean.setMessageId(R.string.invitations_manager_requests_header_message);
							mInvitationsList.add(headerBean);
							mInvitationsList.addAll(invitationsBean.getRequestsList());
						}
						
						if (!invitationsBean.getSolicitationsList().isEmpty()) {
							LeaguesHeaderBean headerBean = new LeaguesHeaderBean();
							headerBean.setMessageId(R.string.invitations_manager_solicitations_header_message);
							mInvitationsList.add(headerBean);
							
							// Each solicitation is flattened into one item per request. The league
							// comes from the parent solicitation, while the message id and team
							// come from the request.
							for (SolicitationBean solicitationBean: invitationsBean.getSolicitationsList()) {
								for (RequestItemBean requestItem: solicitationBean.getRequestsList()) {
									SolicitationItemBean solicitationItem = new SolicitationItemBean();
									solicitationItem.setMessageId(requestItem.getMessageId());
									solicitationItem.setLeague(solicitationBean.getLeague());
									solicitationItem.setTeam(requestItem.getTeam());
									
									mInvitationsList.add(solicitationItem);
								}
							}
						}
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A paused task finishes silently, so a stopped screen gets no late callback.
			if (mListener != null && !mPaused) {
				// The callback runs while holding mDataLock, so no other parse task can rebuild
				// the list while the listener is reading it.
				synchronized (mDataLock) {
					mListener.onInvitationsInformationsFinished();
				}
			}
		}
	}

}
