/*
 * Fetches the full line-up of every team in an official league, one team at a time, and collects
 * the results into a list of TeamBean objects. setTeamsList supplies the league's teams, and
 * getTeamsInformations copies them into a work queue whose head is the team being processed. For
 * that head, checkAsyncTeamsList may first download its substitutions, and getTeamInformations
 * then rebuilds the team from the local database or downloads it through Volley. Each finished
 * team passes through handleTeam, which applies substitutions and captain scoring, sorts the
 * players, saves the team and adds it to the results. Every step schedules the next one, so the
 * chain advances one team per pass and ends with a listener callback when the queue is empty. The
 * queue is read and changed under mAsyncDataLock, and the stop methods cancel tagged requests and
 * pause tasks so the chain halts at its next step.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.league.official;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerRoomBean;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutRoomBean;
import br.com.jalmerix.cartoleiro.model.bean.subs.SubsTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.LeagueTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamDBBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamScoreBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.room.RoomManager;
import br.com.jalmerix.cartoleiro.model.business.manager.subs.SubsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.model.persistence.dao.team.TeamDAO;
import br.com.jalmerix.cartoleiro.model.persistence.room.dao.PlayerRoomDAO;
import br.com.jalmerix.cartoleiro.model.persistence.room.dao.ScoutRoomDAO;
import br.com.jalmerix.cartoleiro.util.Constants;
import br.com.jalmerix.cartoleiro.util.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All per-run state lives in instance fields of one shared instance, so a new run started with
 * getTeamsInformations clears the queue and results of any earlier run.
 */
public final class LeagueOfficialTeamsManager {

    // Singleton
    private static LeagueOfficialTeamsManager sInstance;

    /**
     * Attached to every team download so that stopTeamsInformations can cancel all of them at once
     * with cancelAll.
     */
    private final static String REQUEST_TAG = "LEAGUE_TEAM_TAG";
    /**
     * Attached to every substitution download. Only stopTeamsSubs cancels these;
     * stopTeamsInformations leaves them running.
     */
    private final static String REQUEST_SUBS_TAG = "LEAGUE_TEAM_SUBS_TAG";

    /**
     * Holds the most recently created team-processing task. Each download reply or database hit
     * replaces it, so stopTeamsInformations pauses only the newest one.
     */
    private TeamInformationsTask mTeamInformationsTask;

    /**
     * Holds the most recently created substitution-parsing task, which stopTeamsSubs pauses.
     */
    private TeamSubsTask mTeamSubsTask;

    /**
     * Holds the task that seeds the queue. Pausing it before it runs means the chain never starts.
     */
    private TeamsTask mTeamsTask;

    /**
     * Told once the queue is empty. May be null, in which case the run ends silently.
     */
    private LeagueOfficialTeamsManagerListener mListener;

    /**
     * The league teams as last passed to setTeamsList. They are read to seed the queue and to copy
     * patrimony and scores onto each finished team.
     */
    private final List<LeagueTeamBean> mAuxTeamsList;
    /**
     * The work queue. Index 0 is the team being processed, and it is removed once its download is
     * sent or its cached copy has been handled.
     */
    private final List<LeagueTeamBean> mAsyncTeamsList;
    /**
     * Finished teams, in the order they completed.
     */
    private final List<TeamBean> mTeamsList;

    /**
     * Guards mAuxTeamsList.
     */
    private final Object mAuxDataLock;
    /**
     * Guards mAsyncTeamsList.
     */
    private final Object mAsyncDataLock;
    /**
     * Guards mTeamsList. Where two locks are held together, mDataLock or mAsyncDataLock is always
     * taken before mAuxDataLock.
     */
    private final Object mDataLock;

    /**
     * One thread runs the bodies of checkAsyncTeamsList and getTeamInformations in submission
     * order. A step submitted from inside another step therefore starts only after the current one
     * returns.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Chosen once per run in getTeamsInformations. When false, every team skips the substitution
     * download, and the final subs timestamp update is skipped too.
     */
    private boolean isTimeToUpdateSubs;

    private static final String LOG_TAG = "LeagueOfficialTeamsManager";

    /**
     * Private, so instances come only from getInstance.
     */
    private LeagueOfficialTeamsManager() {
        mAuxTeamsList = new ArrayList<>();
        mTeamsList = new ArrayList<>();
        mAsyncTeamsList = new ArrayList<>();

        mAuxDataLock = new Object();
        mDataLock = new Object();
        mAsyncDataLock = new Object();
    }

    /**
     * Advances the chain by one team. With a team queued, it either sends the substitution request
     * for the head or goes straight to getTeamInformations; with the queue empty, it ends the run.
     * Every seeded, finished or failed team comes back through here.
     */
    private void checkAsyncTeamsList() {
        // Every step runs on one shared single-thread executor, and every step reading or
        // changing the queue also takes mAsyncDataLock.
        mExecutor.execute(() -> {
            synchronized (mAsyncDataLock) {
                if (!mAsyncTeamsList.isEmpty()) {
                    // Substitutions are fetched only when this run allows it and
                    // Utils.needToDownloadSubs reports that the head team needs them. The head
                    // stays queued so that TeamSubsTask can file the result under its id.
                    if (isTimeToUpdateSubs && Utils.needToDownloadSubs(mAsyncTeamsList.get(0).getId())) {
                        Uri.Builder builder = Uri.parse("https://api.cartola.globo.com/time/substituicoes/" + mAsyncTeamsList.get(0).getId()).buildUpon();
                        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, builder.build().toString(), null, new SubsResponseListener(),
                                new SubsErrorResponseListener()) {
                            @Override
                            public Map<String, String> getHeaders() {
                                return Utils.getRequestHeaders();
                            }
                        };
                        // Uses a 10000 ms initial timeout with Volley's default retry count and
                        // backoff multiplier.
                        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        request.setTag(REQUEST_SUBS_TAG);
                        // The reply reaches SubsResponseListener or SubsErrorResponseListener, and
                        // both continue with getTeamInformations for the same head.
                        VolleyManager.getInstance().getRequestQueue().add(request);
                    } else {
                        getTeamInformations();
                    }
                } else {
                    // The queue is drained. The league's subs timestamp is refreshed only when
                    // this run fetched subs and a league with an id is known.
                    LeagueBean leagueBean = LeagueOfficialManager.getInstance().getLeagueBean();
                    if (isTimeToUpdateSubs && leagueBean != null && leagueBean.getLeague() != null) {
                        SubsManager.getInstance().updateTimeToUpdate(leagueBean.getLeague().getId());
                    }
                    // This callback runs on the executor thread while mAsyncDataLock is held, not
                    // on the main thread.
                    if (mListener != null) {
                        mListener.onTeamsInformationsFinished();
                    }
                }
            }
        });
    }

    /**
     * Lazily creates the one shared instance. The method is synchronized so that two first callers
     * cannot create two instances.
     */
    public static synchronized LeagueOfficialTeamsManager getInstance() {
        if (sInstance == null) {
            sInstance = new LeagueOfficialTeamsManager();
        }
        return sInstance;
    }

    /**
     * Produces the head team. It first tries to rebuild the team from its saved TeamDBBean and the
     * Room player and scout tables, and falls back to a network download when that fails. The
     * result goes to TeamInformationsTask either directly or through the download listeners.
     */
    private void getTeamInformations() {
        mExecutor.execute(() -> {
            synchronized (mAsyncDataLock) {
                TeamBean team = null;
                // Used only in the log line, and stays 0 when no saved team was found.
                int uid = 0;
                MarketBean marketBean = MarketManager.getInstance().getMarketBean();
                TeamDAO teamDAO;
                if (marketBean != null) {
                    teamDAO = new TeamDAO();
                    if (!mAsyncTeamsList.isEmpty()) {
                        TeamDBBean teamDBBean = teamDAO.getTeam(mAsyncTeamsList.get(0).getId());
                        if (teamDBBean != null) {
                            uid = teamDBBean.getId();
                            // The saved copy is trusted only if its round and market status both
                            // match the current market. For example, a team saved in round 10 is
                            // downloaded again once the market reports round 11.
                            if (marketBean.getRound() == teamDBBean.getRound() && marketBean.getMarketStatusValue() == teamDBBean.getMarketStatusValue()) {
                                List<TeamPlayerBean> list = new ArrayList<>();
                                List<TeamPlayerBean> currentListBench = new ArrayList<>();
                                PlayerRoomDAO playerRoomDAO = RoomManager.getInstance().getAppDatabase().playerRoomDAO();
                                ScoutRoomDAO scoutRoomDAO = RoomManager.getInstance().getAppDatabase().scoutRoomDAO();
                                PlayerRoomBean playerRoom1 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdOne());
                                PlayerRoomBean playerRoom2 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdTwo());
                                PlayerRoomBean playerRoom3 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdThree());
                                PlayerRoomBean playerRoom4 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdFour());
                                PlayerRoomBean playerRoom5 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdFive());
                                PlayerRoomBean playerRoom6 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdSix());
                                PlayerRoomBean playerRoom7 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdSeven());
                                PlayerRoomBean playerRoom8 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdEight());
                                PlayerRoomBean playerRoom9 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdNine());
                                PlayerRoomBean playerRoom10 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdTen());
                                PlayerRoomBean playerRoom11 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdEleven());
                                PlayerRoomBean playerRoom12 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdTwelve());
                                // Bench slots are optional. An id of zero or less marks an empty
                                // slot, and no lookup is made for it.
                                PlayerRoomBean playerRoom13 = null, playerRoom14 = null, playerRoom15 = null,
                                        playerRoom16 = null, playerRoom17 = null;
                                if (teamDBBean.getPlayerIdThirteen() > 0) {
                                    playerRoom13 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdThirteen());
                                }
                                if (teamDBBean.getPlayerIdFourteen() > 0) {
                                    playerRoom14 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdFourteen());
                                }
                                if (teamDBBean.getPlayerIdFifteen() > 0) {
                                    playerRoom15 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdFifteen());
                                }
                                if (teamDBBean.getPlayerIdSixteen() > 0) {
                                    playerRoom16 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdSixteen());
                                }
                                if (teamDBBean.getPlayerIdSeventeen() > 0) {
                                    playerRoom17 = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdSeventeen());
                                }
                                // Players one to twelve go to the starters list and thirteen to
                                // seventeen to the bench, in slot order. A slot whose player is
                                // not in the database is skipped, and a missing scout leaves the
                                // player without one.
                                if (playerRoom1 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom1.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom1.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    list.add(teamPlayerBean);
                                }
                                if (playerRoom2 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom2.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom2.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    list.add(teamPlayerBean);
                                }
                                if (playerRoom3 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom3.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom3.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    list.add(teamPlayerBean);
                                }
                                if (playerRoom4 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom4.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom4.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    list.add(teamPlayerBean);
                                }
                                if (playerRoom5 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom5.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom5.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    list.add(teamPlayerBean);
                                }
                                if (playerRoom6 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom6.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom6.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    list.add(teamPlayerBean);
                                }
                                if (playerRoom7 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom7.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom7.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    list.add(teamPlayerBean);
                                }
                                if (playerRoom8 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom8.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom8.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    list.add(teamPlayerBean);
                                }
                                if (playerRoom9 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom9.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom9.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    list.add(teamPlayerBean);
                                }
                                if (playerRoom10 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom10.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom10.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    list.add(teamPlayerBean);
                                }
                                if (playerRoom11 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom11.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom11.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    list.add(teamPlayerBean);
                                }
                                if (playerRoom12 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom12.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom12.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    list.add(teamPlayerBean);
                                }
                                if (playerRoom13 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom13.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom13.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    currentListBench.add(teamPlayerBean);
                                }
                                if (playerRoom14 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom14.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom14.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    currentListBench.add(teamPlayerBean);
                                }
                                if (playerRoom15 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom15.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom15.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    currentListBench.add(teamPlayerBean);
                                }
                                if (playerRoom16 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom16.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom16.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    currentListBench.add(teamPlayerBean);
                                }
                                if (playerRoom17 != null) {
                                    TeamPlayerBean teamPlayerBean = playerRoom17.toTeamPlayerBean();
                                    ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerRoom17.getUid());
                                    if (scoutRoomBean != null) {
                                        teamPlayerBean.setScout(scoutRoomBean.toScoutBean());
                                    }
                                    currentListBench.add(teamPlayerBean);
                                }
                                // The cached copy counts only when all twelve starters were found.
                                // If one starter's row is missing, the list holds eleven, team
                                // stays null and the team is downloaded. Bench size is not
                                // checked.
                                if (list.size() == 12) {
                                    team = new TeamBean();
                                    team.setPlayersList(list);
                                    team.setBenchPlayersList(currentListBench);
                                    team.setTeam(teamDBBean.toTeamBaseBean());
                                    team.setScore(teamDBBean.getScore());
                                    team.setChampionshipScoreScore(teamDBBean.getChampionshipScoreScore());
                                    team.setPatrimony(teamDBBean.getPatrimony());
                                    team.setSchemeId(teamDBBean.getSchemeId());
                                    team.setCaptainId(teamDBBean.getCaptainId());
                                }
                            }
                        }
                    }
                }
                // Reached when there is no market bean, no saved team, a stale round or status, or
                // an incomplete starter list.
                if (team == null) {
                    if (!mAsyncTeamsList.isEmpty()) {
                        Log.d(LOG_TAG, "Fazendo o download do time: " + mAsyncTeamsList.get(0).getId());
                        Uri.Builder builderTeam = Uri.parse("https://api.cartola.globo.com/time/id/" + mAsyncTeamsList.get(0).getId()).buildUpon();
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, builderTeam.build().toString(), null,
                                new ResponseListener(), new ErrorResponseListener()) {
                            @Override
                            public Map<String, String> getHeaders() {
                                return Utils.getRequestHeaders();
                            }
                        };
                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        jsonObjectRequest.setTag(REQUEST_TAG);
                        // ResponseListener or ErrorResponseListener resumes the chain when the
                        // server answers.
                        VolleyManager.getInstance().getRequestQueue().add(jsonObjectRequest);
                        // The head is dropped as soon as the request is queued, not when the reply
                        // arrives, so after a failure checkAsyncTeamsList moves straight on to the
                        // next team.
                        mAsyncTeamsList.remove(0);
                    }
                } else {
                    Log.d(LOG_TAG, "Time obtido do banco de dados: " + uid);
                    // For a cached team, TeamInformationsTask removes the head itself after
                    // handleTeam.
                    mTeamInformationsTask = new TeamInformationsTask(null, team);
                    mTeamInformationsTask.execute();
                }
            }
        });
    }

    /**
     * Finishes one team. It splits the players into starters and bench according to the recorded
     * substitutions, applies captain scoring, sorts both lists and saves the team. Unless the
     * calling task was paused, it also adds the team to the results. It runs on an AsyncTask
     * background thread.
     */
    private void handleTeam(TeamBean teamBean, boolean asyncTaskPaused) {
        boolean marketStatus = false;
        MarketManager marketManager = MarketManager.getInstance();
        MarketBean marketBean = marketManager.getMarketBean();
        // Real scores are set only while the market is opened or ended; otherwise they are cleared
        // to null below.
        if (Utils.isMarketOpened(CartoleiroApplication.getContext())
                || Utils.isMarketEnded(CartoleiroApplication.getContext())) {
            marketStatus = true;
        }

        List<TeamPlayerBean> startersList = new ArrayList<>();
        List<TeamPlayerBean> benchList = new ArrayList<>();
        // These are the substitutions stored for this team earlier by TeamSubsTask. An empty list
        // keeps the line-up exactly as given.
        List<SubsTeamBean> subsList = SubsManager.getInstance().get(teamBean.getTeam().getId());

        if (!subsList.isEmpty()) {
            TeamPlayerBean playerBean;
            // A starter named as the exit player of a substitution moves to the bench with the
            // exit flag. A starter named as an entering player stays a starter with the enter
            // flag. The first matching substitution decides.
            for (TeamPlayerBean teamPlayerBean : teamBean.getPlayersList()) {
                playerBean = teamPlayerBean;
                boolean isStarter = false;
                for (SubsTeamBean subsTeamBean : subsList) {
                    if (playerBean.getId() == subsTeamBean.getExitPlayer().getId()) {
                        // The captaincy follows the substitution. For example, captain 42 replaced
                        // by 77 makes 77 the captain, so the multiplier below applies to 77
                        // instead.
                        if (playerBean.getId() == teamBean.getCaptainId()) {
                            teamBean.setCaptainId(subsTeamBean.getEnterPlayer().getId());
                        }
                        isStarter = true;
                        break;
                    } else if (playerBean.getId() == subsTeamBean.getEnterPlayer().getId()) {
                        playerBean.setEnter(true);
                        break;
                    }
                }
                if (isStarter) {
                    playerBean.setExit(true);
                    benchList.add(playerBean);
                } else {
                    startersList.add(playerBean);
                }
            }

            // Mirror rule for the bench. An entering player moves to the starters with the enter
            // flag, and an exit player stays on the bench with the exit flag.
            for (TeamPlayerBean teamPlayerBean : teamBean.getBenchPlayersList()) {
                playerBean = teamPlayerBean;
                boolean isStarter = false;
                for (SubsTeamBean subsTeamBean : subsList) {
                    if (playerBean.getId() == subsTeamBean.getEnterPlayer().getId()) {
                        isStarter = true;
                        break;
                    } else if (playerBean.getId() == subsTeamBean.getExitPlayer().getId()) {
                        playerBean.setExit(true);
                        break;
                    }
                }
                if (isStarter) {
                    playerBean.setEnter(true);
                    startersList.add(playerBean);
                } else {
                    benchList.add(playerBean);
                }
            }
        } else {
            startersList.addAll(teamBean.getPlayersList());
            benchList.addAll(teamBean.getBenchPlayersList());
        }

        // Bench flags are reset from the final split, so no earlier flag survives on a player.
        for (PlayerBean playerBean : startersList) {
            playerBean.setBench(false);
        }
        for (PlayerBean playerBean : benchList) {
            playerBean.setBench(true);
        }

        Double teamScore;
        // A null score counts as 0.0, and the captain's score is multiplied by
        // Constants.CAPTAIN_MULTIPLIER. For example, a captain's 6.5 becomes 6.5 times that
        // constant, and the result replaces the stored score.
        for (PlayerBean playerBean : startersList) {
            teamScore = 0D;
            if (playerBean.getScore() != null) {
                teamScore = playerBean.getScore();
            }
            if (playerBean.getId() == teamBean.getCaptainId()) {
                teamScore *= Constants.CAPTAIN_MULTIPLIER;
            }
            playerBean.setScore(teamScore);
            if (marketStatus) {
                playerBean.setRealScore(teamScore);
            } else {
                playerBean.setRealScore(null);
            }
        }

        // Bench players get the same scoring. A captain who was substituted out no longer holds
        // captainId, so only the player who came in is multiplied.
        for (PlayerBean playerBean : benchList) {
            teamScore = 0D;
            if (playerBean.getScore() != null) {
                teamScore = playerBean.getScore();
            }
            if (playerBean.getId() == teamBean.getCaptainId()) {
                teamScore *= Constants.CAPTAIN_MULTIPLIER;
            }
            playerBean.setScore(teamScore);
            if (marketStatus) {
                playerBean.setRealScore(teamScore);
            } else {
                playerBean.setRealScore(null);
            }
        }

        Double score, championshipScore;
        TeamScoreBean teamScoreBean = new TeamScoreBean();
        // Null team totals count as zero before being passed to Utils.formatDouble with 2 as its
        // second argument.
        score = teamBean.getScore() == null ? 0D : teamBean.getScore();
        championshipScore = teamBean.getChampionshipScoreScore() == null ? 0D : teamBean.getChampionshipScoreScore();
        teamScoreBean.setScore(Utils.formatDouble(score, 2));
        teamScoreBean.setChampionshipScore(Utils.formatDouble(championshipScore, 2));

        // A comparator or concurrent-modification error is swallowed, and the list keeps whatever
        // order it had reached.
        try {
            // Ordena a lista por: Posição - Nome
            Collections.sort(startersList, (o1, o2) -> {
                int position = Integer.valueOf(o1.getPositionId()).compareTo(o2.getPositionId());
                if (position != 0) {
                    return position;
                }
                // PRIMARY strength compares base letters only, so nicknames that differ just in
                // case or accents compare as equal.
                Collator collator = Collator.getInstance(Locale.getDefault());
                collator.setStrength(Collator.PRIMARY);
                return collator.compare(o1.getNickname(), o2.getNickname());
            });
        } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException ignored) {

        }

        // Gives the bench the same position-then-nickname order.
        try {
            // Ordena a lista por: Posição - Nome
            Collections.sort(benchList, (o1, o2) -> {
                int position = Integer.valueOf(o1.getPositionId()).compareTo(o2.getPositionId());
                if (position != 0) {
                    return position;
                }
                Collator collator = Collator.getInstance(Locale.getDefault());
                collator.setStrength(Collator.PRIMARY);
                return collator.compare(o1.getNickname(), o2.getNickname());
            });
        } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException ignored) {

        }

        // The rebuilt lists replace the ones the bean arrived with.
        teamBean.setPlayersList(startersList);
        teamBean.setBenchPlayersList(benchList);
        teamBean.setTeamScore(teamScoreBean);

        // Saved with the current round and market status, which are the same values
        // getTeamInformations later checks before accepting this cached copy.
        if (marketBean != null) {
            new TeamDAO().insertOrUpdateTeam(teamBean.toTeamDBBean(marketBean.getRound(),
                    marketBean.getMarketStatusValue(), Utils.isMarketOpened(CartoleiroApplication.getContext())));
        }

        // Follows the lock order: mDataLock is taken before mAuxDataLock.
        synchronized (mDataLock) {
            synchronized (mAuxDataLock) {
                // asyncTaskPaused is the task's flag as read when handleTeam was called. A paused
                // run has already saved the team above, but it adds nothing to the results.
                if (!asyncTaskPaused) {
                    // Patrimony and scores come from the league's own entry for this team and
                    // override what the team data carried. The team is then saved again with these
                    // values.
                    for (LeagueTeamBean leagueTeamBean : mAuxTeamsList) {
                        if (leagueTeamBean.getId() == teamBean.getTeam().getId()) {
                            teamBean.setPatrimony(leagueTeamBean.getPatrimony());
                            teamBean.setScores(leagueTeamBean.getScores());
                            break;
                        }
                    }
                    if (marketBean != null) {
                        new TeamDAO().insertOrUpdateTeam(teamBean.toTeamDBBean(marketBean.getRound(),
                                marketBean.getMarketStatusValue(), Utils.isMarketOpened(CartoleiroApplication.getContext())));
                    }
                    mTeamsList.add(teamBean);
                }
            }
        }
    }

    /**
     * Empties all three lists, taking each lock on its own so that no two locks are held at once.
     * It neither cancels requests nor pauses tasks.
     */
    public void clearTeamsList() {
        synchronized (mAuxDataLock) {
            mAuxTeamsList.clear();
        }
        synchronized (mDataLock) {
            mTeamsList.clear();
        }
        synchronized (mAsyncDataLock) {
            mAsyncTeamsList.clear();
        }
    }

    /**
     * Starts a run. It clears the results and the queue, decides whether subs are fetched, and
     * launches TeamsTask to seed the queue from mAuxTeamsList. setTeamsList must be called first;
     * otherwise the queue stays empty and the run ends at once with the listener callback.
     */
    public void getTeamsInformations() {
        synchronized (mDataLock) {
            mTeamsList.clear();
        }
        synchronized (mAsyncDataLock) {
            mAsyncTeamsList.clear();
        }
        // With the market open, no subs are fetched. Otherwise SubsManager decides for the league,
        // and when no league is known, subs are always fetched.
        if (Utils.isMarketOpened(CartoleiroApplication.getContext())) {
            isTimeToUpdateSubs = false;
        } else {
            LeagueBean leagueBean = LeagueOfficialManager.getInstance().getLeagueBean();
            if (leagueBean != null && leagueBean.getLeague() != null) {
                isTimeToUpdateSubs = SubsManager.getInstance().isTimeToUpdate(leagueBean.getLeague().getId());
            } else {
                isTimeToUpdateSubs = true;
            }
        }

        mTeamsTask = new TeamsTask();
        mTeamsTask.execute();
    }

    /**
     * Returns the live list, not a copy. The lock covers only reading the reference, so clears and
     * additions made by later runs show through the returned list.
     */
    public List<TeamBean> getTeamsList() {
        synchronized (mDataLock) {
            return mTeamsList;
        }
    }

    public void removeListener() {
        mListener = null;
    }

    public void setListener(LeagueOfficialTeamsManagerListener listener) {
        mListener = listener;
    }

    /**
     * Copies the given teams, and null leaves the list empty. A queue that is already running is
     * not affected until the next getTeamsInformations.
     */
    public void setTeamsList(List<LeagueTeamBean> teamsList) {
        synchronized (mAuxDataLock) {
            mAuxTeamsList.clear();
            if (teamsList != null) {
                mAuxTeamsList.addAll(teamsList);
            }
        }
    }

    /**
     * Cancels pending team downloads and pauses the seeding and team tasks. A paused task skips
     * its onPostExecute step, so the chain stops. Substitution requests are left running.
     */
    public void stopTeamsInformations() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
        if (mTeamsTask != null) {
            mTeamsTask.setPaused(true);
        }
        if (mTeamInformationsTask != null) {
            mTeamInformationsTask.setPaused(true);
        }
    }

    /**
     * Cancels pending subs downloads and pauses the parse task so that it does not continue to
     * getTeamInformations.
     */
    public void stopTeamsSubs() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_SUBS_TAG);
        if (mTeamSubsTask != null) {
            mTeamSubsTask.setPaused(true);
        }
    }

    /**
     * Receives the end-of-run callback from checkAsyncTeamsList.
     */
    public interface LeagueOfficialTeamsManagerListener {

        void onTeamsInformationsFinished();
    }

    /**
     * The head was already removed when the request was sent, so checking the queue again moves on
     * to the next team. The failed team is left out of the results.
     */
    private class ErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            checkAsyncTeamsList();
        }
    }

    /**
     * Hands the reply to a TeamInformationsTask so that parsing and saving happen off the main
     * thread.
     */
    private class ResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            mTeamInformationsTask = new TeamInformationsTask(response, null);
            mTeamInformationsTask.execute();
        }
    }

    /**
     * Processes one team, either a cached one in mTeamBean or a downloaded one in mResponse, and
     * then resumes the chain from the main thread. Its creators in this class set exactly one of
     * the two.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamInformationsTask extends AsyncTask<Void, Void, Void> {

        private final JSONObject mResponse;
        private final TeamBean mTeamBean;
        /**
         * Volatile, so a pause set from the main thread is seen by doInBackground.
         */
        private volatile boolean mPaused;

        TeamInformationsTask(JSONObject response, TeamBean teamBean) {
            mResponse = response;
            mTeamBean = teamBean;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (mTeamBean != null) {
                handleTeam(mTeamBean, mPaused);
                // Only the cached path removes the head here. The download path removed it when
                // the request was sent.
                synchronized (mAsyncDataLock) {
                    if (!mAsyncTeamsList.isEmpty()) {
                        mAsyncTeamsList.remove(0);
                    }
                }
            }
            if (mResponse != null) {
                // Gson maps the whole reply onto a TeamBean.
                TeamBean teamBean = VolleyManager.getInstance().getGson().fromJson(mResponse.toString(), TeamBean.class);
                if (teamBean != null) {
                    handleTeam(teamBean, mPaused);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread. checkAsyncTeamsList hands the next step back to the
            // executor.
            if (!mPaused) {
                checkAsyncTeamsList();
            } else {
                Log.d(LOG_TAG, "TeamInformationsTask paused");
            }
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }
    }

    /**
     * Seeds the queue from the league list in the background, then starts the chain.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamsTask extends AsyncTask<Void, Void, Void> {

        private volatile boolean mPaused;

        @Override
        protected Void doInBackground(Void... voids) {
            synchronized (mAsyncDataLock) {
                synchronized (mAuxDataLock) {
                    // If paused before it runs, the queue stays empty, and because onPostExecute
                    // is skipped as well, nothing further runs.
                    if (!mPaused) {
                        mAsyncTeamsList.addAll(mAuxTeamsList);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (!mPaused) {
                checkAsyncTeamsList();
            } else {
                Log.d(LOG_TAG, "TeamsTask paused");
            }
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }
    }

    /**
     * Parses the head team's substitution array, stores it in SubsManager, and then continues with
     * getTeamInformations for the same head.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamSubsTask extends AsyncTask<Void, Void, Void> {

        private final JSONArray mResponse;
        private boolean mPaused;

        TeamSubsTask(JSONArray response) {
            mResponse = response;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (mResponse != null) {
                List<SubsTeamBean> subsTeamBeanList = new ArrayList<>();
                SubsTeamBean subsTeamBean;
                JSONObject jsonObject;
                // Each element is parsed on its own. An element that is not a JSON object is
                // skipped and the rest are kept, so an array of three with one bad element stores
                // two.
                for (int i = 0; i < mResponse.length(); i++) {
                    try {
                        jsonObject = mResponse.getJSONObject(i);
                        if (jsonObject != null) {
                            subsTeamBean = VolleyManager.getInstance().getGson().fromJson(jsonObject.toString(),
                                    SubsTeamBean.class);
                            if (subsTeamBean != null) {
                                subsTeamBeanList.add(subsTeamBean);
                            }
                        }
                    } catch (JSONException ignored) {

                    }
                }
                // The head is still queued here, because only getTeamInformations and
                // TeamInformationsTask remove it.
                synchronized (mAsyncDataLock) {
                    if (!mAsyncTeamsList.isEmpty()) {
                        SubsManager.getInstance().add(mAsyncTeamsList.get(0).getId(), subsTeamBeanList);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (!mPaused) {
                getTeamInformations();
            } else {
                Log.d(LOG_TAG, "TeamSubsTask paused");
            }
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }
    }

    /**
     * A failed subs download still moves on to the team, which handleTeam then processes with
     * whatever subs SubsManager already holds.
     */
    private class SubsErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            getTeamInformations();
        }
    }

    /**
     * Parsing the array is left to a TeamSubsTask.
     */
    private class SubsResponseListener implements Response.Listener<JSONArray> {

        @Override
        public void onResponse(JSONArray response) {
            mTeamSubsTask = new TeamSubsTask(response);
            mTeamSubsTask.execute();
        }
    }
}
