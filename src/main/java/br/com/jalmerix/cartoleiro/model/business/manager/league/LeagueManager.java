/*
 * Loads one league's data from the Cartola API one page at a time and keeps the merged result in a
 * single shared instance. getLeagueInformations resets state and calls checkProceed, which queues
 * a Volley GET for the current page. The JSON reply is parsed by LeagueInformationsTask off the
 * main thread, and that task's onPostExecute calls checkProceed again, so pages chain until
 * mProceed is cleared. Failed requests go through LeagueErrorTask, which also ends the chain. When
 * the chain ends, the listener hears success if any page was stored and error otherwise.
 * mLoadCount works as a generation number: tasks from an older or paused load drop their work.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.league;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueBean;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.league.error.LeagueErrorBean;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundBean;
import br.com.jalmerix.cartoleiro.model.bean.league.playoff.LeaguePlayoffRoundKeyBean;
import br.com.jalmerix.cartoleiro.model.bean.team.LeagueTeamBean;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LeagueManager {

	private static final String LOG_TAG;
	private static final String PAGE_PARAMETER;
	private static final String REQUEST_TAG;

	static {
		LOG_TAG = LeagueManager.class.getSimpleName();
		PAGE_PARAMETER = "page";
		REQUEST_TAG = "LEAGUE_TAG";
	}

	/**
	 * Created lazily by the synchronized getInstance, so there is one manager per process.
	 */
	private static LeagueManager sInstance;

	/**
	 * Guards mLeagueBean, which background tasks write and getLeagueBean and resetLeagueBean touch
	 * from other threads.
	 */
	private final Object mDataLock;

	/**
	 * The league being loaded. Its slug builds every page URL, and it is passed to
	 * Utils.removeLeagueToLeaguesList on a recognised error.
	 */
	private LeagueBaseBean mLoadingLeagueBean;

	/**
	 * Null until the first page parses. That page's bean becomes the result, and later pages only
	 * append teams and replace playoff rounds.
	 */
	private LeagueBean mLeagueBean;

	private LeagueManagerListener mListener;

	private Resources mResources;

	/**
	 * Next page to request. It starts at 1 and is bumped right after queuing, so while page 2 is
	 * in flight it already holds 3.
	 */
	private int mPage;

	/**
	 * Bumped by every getLeagueInformations. Each task copies it when created and acts only if it
	 * still matches, so replies from an earlier load are ignored.
	 */
	private volatile int mLoadCount;

	/**
	 * Set by stopLeagueInformations and cleared by the next load. While it is set, tasks neither
	 * store data nor continue the chain, and no listener call is made.
	 */
	private volatile boolean mPaused;

	/**
	 * Whether another page should be requested. It is cleared by an empty page, a page repeating a
	 * known team, an unreadable or league-less reply, or any error.
	 */
	private boolean mProceed;

	private LeagueManager() {
		mDataLock = new Object();
	}

	public static synchronized LeagueManager getInstance() {
		if( sInstance == null ) {
			sInstance = new LeagueManager();
		}

		return sInstance;
	}

	public void clearResources() {
		mResources = null;
	}

	public LeagueBean getLeagueBean() {
		synchronized( mDataLock ) {
			return mLeagueBean;
		}
	}

	public void getLeagueInformations( final LeagueBaseBean league ) {
		resetLeagueBean();
		// Cancelling by tag drops pending page requests of an earlier load. Tasks already running
		// are then made stale by the counter bump below.
		VolleyManager.getInstance().getRequestQueue().cancelAll( REQUEST_TAG );
		mLoadCount++;
		mLoadingLeagueBean = league;
		mProceed = true;
		mPaused = false;
		mPage = 1;
		checkProceed();
	}

	public void removeListener() {
		mListener = null;
	}

	public void resetLeagueBean() {
		synchronized( mDataLock ) {
			mLeagueBean = null;
		}
	}

	public void setListener( final LeagueManagerListener listener ) {
		mListener = listener;
	}

	public void setResources( final Resources resources ) {
		mResources = resources;
	}

	/**
	 * Only raises the flag. A request already queued still completes, but its task discards the
	 * result and stops the chain silently.
	 */
	public void stopLeagueInformations() {
		mPaused = true;
	}

	private void checkProceed() {
		if( mProceed && mLoadingLeagueBean != null ) {
			// For the second page the query ends in page=2.
			final Uri uri = Uri.parse( "https://api.cartola.globo.com/auth/liga/" + mLoadingLeagueBean.getSlug() ).buildUpon().appendQueryParameter( PAGE_PARAMETER, Integer.toString( mPage ) ).build();

			final JsonObjectRequest request = new JsonObjectRequest( Request.Method.GET, uri.toString(), null, new ResponseListener(), new ErrorResponseListener() ) {

				@Override
				public Map< String, String > getHeaders() {
					return Utils.getRequestHeaders();
				}
			};
			// 10 second timeout and one retry. A backoff multiplier of 1 keeps the retry at the
			// same timeout.
			request.setRetryPolicy( new DefaultRetryPolicy( 10000, 1, 1 ) );
			request.setTag( REQUEST_TAG );

			VolleyManager.getInstance().getRequestQueue().add( request );

			mPage++;
		}
		else if( mListener != null ) {
			// Success here can follow an error, as long as earlier pages were merged before the
			// chain stopped.
			if( mLeagueBean == null ) {
				mListener.onLeagueInformationsError();
			}
			else {
				mListener.onLeagueInformationsSuccess();
			}
		}
	}

	public interface LeagueManagerListener {

		void onLeagueInformationsError();

		void onLeagueInformationsSuccess();
	}

	private class ErrorResponseListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse( final VolleyError error ) {
			String response = null;

			// Errors without a response, such as timeouts, leave the body null. The task still
			// runs, so the chain always ends and the listener is told.
			if( error.networkResponse != null && error.networkResponse.data != null ) {
				try {
					response = new String( error.networkResponse.data, "UTF-8" );
				}
				catch( final UnsupportedEncodingException ex ) {}
			}

			new LeagueErrorTask( response ).execute();
		}
	}

	@SuppressLint( "StaticFieldLeak" )
	private class LeagueErrorTask extends AsyncTask< Void, Void, Boolean > {

		private final String mResponse;

		/**
		 * Captured at construction, which happens in the Volley error callback.
		 */
		private final int mLoad = mLoadCount;

		LeagueErrorTask( final String response ) {
			mResponse = response;
		}

		@Override
		protected Boolean doInBackground( final Void... params ) {
			boolean result = false;

			if( mResponse != null ) {
				LeagueErrorBean error = null;

				try {
					error = VolleyManager.getInstance().getGson().fromJson( mResponse, LeagueErrorBean.class );
				}
				catch( final JsonSyntaxException ex ) {}

				if( error != null ) {
					String message = error.getMessage();
					// result is true only when the body parses as LeagueErrorBean and its message
					// equals the app's league_manager_error_message string.
					if( ( message != null ) && message.equals( CartoleiroApplication.getContext().getString( R.string.league_manager_error_message ) ) ) {
						result = true;
					}

					synchronized( mDataLock ) {
						// The league is removed only if this error still belongs to the current,
						// unpaused load.
						if( !mPaused && mLoad == mLoadCount && result ) {
							// the response carries the known league error message, so the league is removed from the leagues list
							Utils.removeLeagueToLeaguesList( mLoadingLeagueBean );
						}
					}
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute( final Boolean response ) {
			if( !mPaused && mLoad == mLoadCount ) {
				if( response && mLoadingLeagueBean != null ) {
					String message = "";
					if( mResources != null ) {
						// After clearResources the toast still shows, but with empty text.
						message = mResources.getString( R.string.league_manager_error_toast_message, mLoadingLeagueBean.getName() );
					}
					Toast.makeText( CartoleiroApplication.getContext(), message, Toast.LENGTH_LONG ).show();
				}

				// Any error ends paging, so checkProceed reports the outcome.
				mProceed = false;
				checkProceed();
			}
		}
	}

	@SuppressLint( "StaticFieldLeak" )
	private class LeagueInformationsTask extends AsyncTask< Void, Void, Void > {

		/**
		 * JSON member whose keys are round numbers, each mapping to an array of playoff key
		 * entries.
		 */
		private static final String LEAGUE_PLAYOFF_KEYS_JSON_TAG = "chaves_mata_mata";

		private final JSONObject mResponse;

		private final int mLoad = mLoadCount;

		LeagueInformationsTask( final JSONObject response ) {
			mResponse = response;
		}

		@Override
		protected Void doInBackground( final Void... params ) {
			if( mResponse != null ) {
				try {
					// Gson reads the whole page. The playoff member is read by hand below from the
					// same JSONObject.
					LeagueBean league = VolleyManager.getInstance().getGson().fromJson( mResponse.toString(), LeagueBean.class );

					if( ( league != null ) && ( league.getLeague() != null ) ) {
						synchronized( mDataLock ) {
							if( !mPaused && mLoad == mLoadCount ) {
								// Only the first page's league is passed to Utils.updateLeague.
								if( mLeagueBean == null ) {
									mLeagueBean = league;
									Utils.updateLeague( mLeagueBean.getLeague() );
								}
								else {
									List< LeagueTeamBean > data = league.getTeamsList();

									// An empty team list means the pages are exhausted.
									if( !data.isEmpty() ) {
										List< LeagueTeamBean > teams = mLeagueBean.getTeamsList();

										// a team of this page is already on the teams list, so this page was already loaded. Stopping the loop.
										for( LeagueTeamBean team : data ) {
											if( teams.contains( team ) ) {
												mProceed = false;
												break;
											}
										}

										if( mProceed ) {
											teams.addAll( data );
										}

										// The merged list is set back even when this page was
										// rejected as a repeat.
										mLeagueBean.setTeamsList( teams );
									}
									else {
										mProceed = false;
									}
								}

								// Runs for every accepted page, including the first, and each run
								// replaces the rounds list with one rebuilt from this page.
								if( mProceed && mLeagueBean.getLeague().isPlayoff() ) {
									JSONObject playoffObject = null;
									try {
										playoffObject = mResponse.getJSONObject( LEAGUE_PLAYOFF_KEYS_JSON_TAG );
									}
									catch( final JSONException ex ) {}

									// if json object is not null, there is playoff rounds/keys information.
									if( playoffObject != null ) {
										Iterator< String > iterator = playoffObject.keys();
										List< LeaguePlayoffRoundBean > roundsList = new ArrayList<>();
										while( iterator.hasNext() ) {
											String jsonKey = iterator.next();
											JSONArray roundKeysArray = null;
											try {
												roundKeysArray = playoffObject.getJSONArray( jsonKey );
											}
											catch( JSONException ex ) {}

											LeaguePlayoffRoundBean round = new LeaguePlayoffRoundBean();
											List< LeaguePlayoffRoundKeyBean > keysList = new ArrayList<>();
											if( roundKeysArray != null ) {
												for( int index = 0; index < roundKeysArray.length(); index++ ) {
													JSONObject key = null;
													try {
														key = roundKeysArray.getJSONObject( index );
													}
													catch( JSONException ex ) {}

													if( key != null ) {
														LeaguePlayoffRoundKeyBean roundKey = VolleyManager.getInstance().getGson().fromJson( key.toString(), LeaguePlayoffRoundKeyBean.class );
														// A FINAL entry becomes its own one-key round with
														// the same number. For example, key "3" holding two
														// ordinary entries and one FINAL yields a final
														// round plus a round 3 holding two keys.
														if( LeaguePlayoffRoundKeyBean.RoundKeyType.FINAL.equals( roundKey.getRoundKeyType() ) ) {
															LeaguePlayoffRoundBean finalRound = new LeaguePlayoffRoundBean();
															finalRound.setRoundKeyType( roundKey.getRoundKeyType() );
															finalRound.setRoundKeyTypeString( roundKey.getRoundKeyTypeString() );
															List< LeaguePlayoffRoundKeyBean > finalList = new ArrayList<>();
															finalList.add( roundKey );
															finalRound.setRoundNumber( Integer.parseInt( jsonKey ) );
															finalRound.setLeaguePlayoffRoundKeysList( finalList );
															roundsList.add( finalRound );
														}
														else {
															round.setRoundKeyType( roundKey.getRoundKeyType() );
															round.setRoundKeyTypeString( roundKey.getRoundKeyTypeString() );
															keysList.add( roundKey );
														}
													}
												}
											}

											// This round is added only when it holds an entry that
											// was not FINAL; without one it has no key type text.
											round.setRoundNumber( Integer.parseInt( jsonKey ) );
											round.setLeaguePlayoffRoundKeysList( keysList );
											if( !keysList.isEmpty() ) {
												roundsList.add( round );
											}
										}

										mLeagueBean.setLeaguePlayoffRoundsList( roundsList );
									}
								}
							}
						}
					}
					else {
						// A reply without a league object ends paging. A first page like that
						// leads to the error callback.
						mProceed = false;
					}
				}
				catch( final JsonSyntaxException ex ) {
					// A page that cannot be read ends the loop.
					mProceed = false;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute( final Void param ) {
			// Stale or paused tasks stop here, leaving the chain of the newer load untouched.
			if( !mPaused && mLoad == mLoadCount ) {
				checkProceed();
			}
		}
	}

	private class ResponseListener implements Response.Listener< JSONObject > {

		@Override
		public void onResponse( final JSONObject response ) {
			// Volley calls this on the main thread, so Gson parsing is moved to a background task.
			new LeagueInformationsTask( response ).execute();
		}
	}

}
