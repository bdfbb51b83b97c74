/*
 * Keeps one team opened from a league and refreshes its players' scores from ScoreManager. setData
 * stores the team and whether captain doubling is turned off. updateLeagueTeamInformations starts
 * a background task that, under mDataLock, copies each player's score and scouts, applies the
 * captain multiplier, collapses every row and sums the starters into the team score. The listener
 * is told afterwards on the main thread unless the task was paused. updatePlayerOpened toggles one
 * row's expanded state by its position in a list of starters followed by bench players.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.league;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.util.Constants;
import br.com.jalmerix.cartoleiro.util.Utils;

import java.util.List;

public final class LeagueTeamManager {

	private static final String LOG_TAG;

	static {
		LOG_TAG = LeagueTeamManager.class.getSimpleName();
	}

	private static LeagueTeamManager sInstance;

	private final Object mDataLock;

	private TeamBean mTeamBean;

	/**
	 * When true, no captain multiplier is applied during updates.
	 */
	private boolean mNoCaptain;

	/**
	 * Only the latest task is kept, so stopUpdateLeagueTeamInformations pauses just that one.
	 */
	private LeagueTeamInformationsUpdateTask mLeagueTeamInformationsUpdateTask;

	private LeagueTeamManagerListener mListener;

	private LeagueTeamManager() {
		mDataLock = new Object();
	}

	public static synchronized LeagueTeamManager getInstance() {
		if( sInstance == null ) {
			sInstance = new LeagueTeamManager();
		}

		return sInstance;
	}

	public TeamBean getLeagueTeamBean() {
		synchronized( mDataLock ) {
			return mTeamBean;
		}
	}

	public void removeListener() {
		mListener = null;
	}

	public void resetLeagueTeamBean() {
		synchronized( mDataLock ) {
			mTeamBean = null;
			mNoCaptain = false;
		}
	}

	public void setData( final TeamBean teamBean, boolean noCaptain ) {
		synchronized( mDataLock ) {
			mTeamBean = teamBean;
			mNoCaptain = noCaptain;
		}
	}

	public void setListener( final LeagueTeamManagerListener listener ) {
		mListener = listener;
	}

	public void stopUpdateLeagueTeamInformations() {
		if( mLeagueTeamInformationsUpdateTask != null ) {
			mLeagueTeamInformationsUpdateTask.setPaused( true );
		}
	}

	public void updateLeagueTeamInformations() {
		mLeagueTeamInformationsUpdateTask = new LeagueTeamInformationsUpdateTask();
		mLeagueTeamInformationsUpdateTask.execute();
	}

	public void updatePlayerOpened( final int position ) {
		// Positions map to one combined list. Position 0 gives index -1 and is ignored, positions
		// 1 to n are starters, index n is skipped, and bench players follow. With 12 starters,
		// position 1 is starter 0, position 13 is skipped and position 14 is bench 0 (13 - 1 -
		// 12).
		final int index = position - 1;
		synchronized( mDataLock ) {
			if( mTeamBean != null && index >= 0 ) {
				if( index < mTeamBean.getPlayersList().size() ) {
					final TeamPlayerBean playerBean = mTeamBean.getPlayersList().get( index );
					final int playerIndex = mTeamBean.getPlayersList().indexOf( playerBean );
					boolean playerOpened = playerBean.isOpened();
					playerBean.setOpened( !playerOpened );
					mTeamBean.getPlayersList().set( playerIndex, playerBean );
				}
				else if( index > mTeamBean.getPlayersList().size() && ( index - 1 ) < mTeamBean.getPlayersList().size() + mTeamBean.getBenchPlayersList().size() ) {
					final TeamPlayerBean playerBean = mTeamBean.getBenchPlayersList().get( index - 1 - mTeamBean.getPlayersList().size() );
					final int playerIndex = mTeamBean.getBenchPlayersList().indexOf( playerBean );
					boolean playerOpened = playerBean.isOpened();
					playerBean.setOpened( !playerOpened );
					mTeamBean.getBenchPlayersList().set( playerIndex, playerBean );
				}
			}
		}
	}

	public boolean withoutCaptain() {
		return mNoCaptain;
	}

	public interface LeagueTeamManagerListener {

		void onLeagueTeamInformationsUpdated();
	}

	@SuppressLint( "StaticFieldLeak" )
	private class LeagueTeamInformationsUpdateTask extends AsyncTask< Void, Void, Void > {

		/**
		 * Volatile because it is set from the caller's thread while doInBackground reads it.
		 */
		private volatile boolean mPaused;

		public void setPaused( final boolean paused ) {
			mPaused = paused;
		}

		@Override
		protected Void doInBackground( final Void... params ) {
			synchronized( mDataLock ) {
				if( mTeamBean != null ) {
					List< TeamPlayerBean > playersList = mTeamBean.getPlayersList();
					List< TeamPlayerBean > benchPlayersList = mTeamBean.getBenchPlayersList();

					// Only starters add to the total. Bench scores are refreshed but not summed.
					Double totalScore = 0.0;
					for( PlayerBean player : playersList ) {
						PlayerBean finalPlayer = ScoreManager.getInstance().getPlayer( player.getId() );
						if( finalPlayer != null ) {
							Double score = Utils.getPlayerScore( finalPlayer );
							if( score != null ) {
								// verify if this player is the captain.
								if( !mNoCaptain && ( finalPlayer.getId() == mTeamBean.getCaptainId() ) ) {
									score *= Constants.CAPTAIN_MULTIPLIER;
								}
								player.setScore( score );
								player.setRealScore( score );
							}

							// updating scouts
							ScoutBean scoutBean = finalPlayer.getScout();
							if( scoutBean != null ) {
								player.setScout( scoutBean );
							}
						}
						player.setOpened( false );
						// The player's own score is summed, so a player ScoreManager does not know
						// keeps its previous score in the total.
						Double playerScore = Utils.getPlayerScore( player );
						if( playerScore != null ) {
							totalScore += playerScore;
						}
					}

					for( PlayerBean player : benchPlayersList ) {
						PlayerBean finalPlayer = ScoreManager.getInstance().getPlayer( player.getId() );
						if( finalPlayer != null ) {
							Double score = Utils.getPlayerScore( finalPlayer );
							if( score != null ) {
								// verify if this player is the captain.
								if( !mNoCaptain && ( finalPlayer.getId() == mTeamBean.getCaptainId() ) ) {
									score *= Constants.CAPTAIN_MULTIPLIER;
								}
								player.setScore( score );
								player.setRealScore( score );
							}

							// updating scouts
							ScoutBean scoutBean = finalPlayer.getScout();
							if( scoutBean != null ) {
								player.setScout( scoutBean );
							}
						}
						player.setOpened( false );
					}

					// Players were already updated in place above. Pausing skips only setting the
					// lists back and the new team score.
					if( !mPaused ) {
						mTeamBean.setPlayersList( playersList );
						mTeamBean.setBenchPlayersList( benchPlayersList );
						// The total is rounded to 2 decimals by Utils.formatDouble before it is
						// stored.
						mTeamBean.getTeamScore().setScore( Utils.formatDouble( totalScore, 2 ) );
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute( final Void param ) {
			if( mListener != null && !mPaused ) {
				mListener.onLeagueTeamInformationsUpdated();
			}
		}
	}
}
