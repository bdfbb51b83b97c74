/*
 * Loads every team of the selected group one at a time, optionally fetching each team's
 * substitutions first, and builds the ranked team list that listeners display.
 * getTeamsInformations fills a work queue through TeamsTask, and checkAsyncTeamsList takes the
 * queue head as the loading team. A cached copy from TeamDAO is reused when it matches the current
 * round and market status; otherwise the team is fetched over HTTP and parsed in
 * TeamInformationsTask. handleTeam applies substitutions, computes scores, counts starters across
 * teams and saves the result, and each finished team calls checkAsyncTeamsList again until the
 * queue is empty. PlayerTeamsTask then publishes the downloaded teams, sorts them and tells the
 * listener; all shared state lives in one singleton guarded by six separate lock objects.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.team;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseIntArray;
import android.widget.Toast;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.bean.filter.TeamsFilterItemType;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerRoomBean;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutRoomBean;
import br.com.jalmerix.cartoleiro.model.bean.subs.SubsTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamDBBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamScoreBean;
import br.com.jalmerix.cartoleiro.model.bean.team.error.TeamErrorBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.TeamGroupBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.room.RoomManager;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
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
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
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
 * Every public entry point works on the one shared instance. A new load started through
 * getTeamsInformations discards the previous run's queue, downloaded teams and starter counts,
 * while mTeamsList keeps the last published ranking until PlayerTeamsTask replaces it.
 */
public final class TeamsManager {

    /**
     * Variáveis usadas nas requisições HTTP.
     */
    private static final String LOG_TAG = TeamsManager.class.getSimpleName();
    /**
     * Set on every team-download request so that stopTeamsInformations can cancel all of them with
     * one cancelAll call without touching substitution requests.
     */
    private static final String REQUEST_TAG = "TEAM_TAG";
    /**
     * A separate tag for substitution requests, which only stopTeamsSubs cancels.
     */
    private static final String REQUEST_SUBS_TAG = "TEAM_SUBS_TAG";

    /**
     * Variável usada no controle do Singleton.
     */
    private static TeamsManager sInstance;

    /**
     * Variáveis dos objetos usados em threads.
     */
    private TeamsTask mTeamsTask;
    /**
     * Each task field holds only the most recently started task of its kind. The stop methods
     * pause that instance, so a task that has already been replaced by a newer one can no longer
     * be paused through these fields.
     */
    private PlayerTeamsTask mPlayerTeamsTask;
    private TeamSubsTask mTeamSubsTask;
    private TeamInformationsTask mTeamInformationsTask;
    private TeamErrorTask mTeamErrorTask;
    private TeamsFilterTask mTeamsFilterTask;

    /**
     * Variáveis dos objetos que serão usados em toda a classe.
     */
    private Resources mResources;
    /**
     * Called from onPostExecute on the main thread. It is null after removeListener, and then
     * finished loads and filter runs end without notifying anyone.
     */
    private TeamsManagerListener mListener;
    /**
     * Decides which of the two sorts runs last in sortTeams, and so which order mTeamsList keeps.
     * A null value behaves like any value other than CHAMPIONSHIP.
     */
    private TeamsFilterItemType mFilterType;
    /**
     * The group being loaded. Its team list feeds the queue, its withoutCaptain flag controls the
     * captain multiplier and the round score, and its id keys the substitution refresh timer.
     * Guarded by mTeamGroupDataLock.
     */
    private TeamGroupBean mTeamGroupBean;
    /**
     * The team currently being processed. It stays set after the download path removes the team
     * from the queue, so TeamErrorTask and TeamSubsTask can still name the team whose response
     * arrived.
     */
    private SavedTeamBean mLoadingTeamBean;
    /**
     * The leaders recorded by the last round-score sort and the last championship sort.
     * clearTeamsList resets both.
     */
    private TeamBean mScoreFirstTeam;
    private TeamBean mChampionshipFirstTeam;

    /**
     * Variáveis dos objetos que serão salvas em toda a classe.
     */
    private final List<TeamBean> mTeamsList = new ArrayList<>();
    /**
     * Teams that handleTeam finished during the current load. They are copied into mTeamsList only
     * when the queue empties, so readers of getTeamsList see the previous ranking until then.
     */
    private final List<TeamBean> mDownloadedTeamsList = new ArrayList<>();
    /**
     * The work queue of teams still to load, with index 0 as the team being handled. A team is
     * removed either right after its download request is queued, or after its cached copy has gone
     * through handleTeam.
     */
    private final List<SavedTeamBean> mAsyncTeamsList = new ArrayList<>();
    /**
     * Maps a player id to the number of loaded teams that field that player as a starter after
     * substitutions. For example, a player who starts in three teams ends with 3.
     */
    private final SparseIntArray mPlayersTeamsMap = new SparseIntArray();

    /**
     * Decided once per load in getTeamsInformations. It is false while the market is open, so no
     * substitution requests are made then, and it also controls whether PlayerTeamsTask refreshes
     * the group's substitution timer.
     */
    private boolean isTimeToUpdateSubs;

    /**
     * One lock per piece of shared state. Where locks are nested, the code takes mAsyncDataLock
     * before mLoadingDataLock, mLoadingDataLock before mTeamGroupDataLock, mTeamGroupDataLock
     * before mDataLock and mPlayersTeamsDataLock, and mDataLock before mDownloadedDataLock and
     * mPlayersTeamsDataLock. New code that nests locks must keep this order.
     */
    private final Object mDataLock = new Object();
    private final Object mDownloadedDataLock = new Object();
    private final Object mAsyncDataLock = new Object();
    private final Object mPlayersTeamsDataLock = new Object();
    private final Object mLoadingDataLock = new Object();
    private final Object mTeamGroupDataLock = new Object();

    private TeamsManager() {
        // Construtor vazio intencional. A instanciação dessa classe deve ser feita por meio do
        // getInstance que está presente nela.
    }

    /**
     * Creates the instance lazily. The method is synchronized on the class, so two threads calling
     * it for the first time cannot create two managers.
     */
    public static synchronized TeamsManager getInstance() {

        if (sInstance == null) {
            sInstance = new TeamsManager();
        }

        return sInstance;
    }

    /**
     * Sorts the current mTeamsList again, off the main thread, after setFilterType, and reports
     * through onTeamsFilterApplied. It does not reload any team.
     */
    public void applyTeamsFilter() {

        mTeamsFilterTask = new TeamsFilterTask();
        mTeamsFilterTask.execute();
    }

    /**
     * Empties the work queue. If this happens during a load, the next checkAsyncTeamsList sees an
     * empty queue and ends the load through PlayerTeamsTask.
     */
    public void clearAsyncTeamsList() {

        synchronized (mAsyncDataLock) {
            mAsyncTeamsList.clear();
        }
    }

    public void clearDownloadedTeamsList() {

        synchronized (mDownloadedDataLock) {
            mDownloadedTeamsList.clear();
        }
    }

    /**
     * Resets the starter counts so that a new load does not add to the previous run's totals.
     */
    public void clearPlayersTeamsMap() {

        synchronized (mPlayersTeamsDataLock) {

            mPlayersTeamsMap.clear();
        }
    }

    /**
     * Without resources, the toast shown by TeamErrorTask has an empty text.
     */
    public void clearResources() {
        mResources = null;
    }

    /**
     * The list and both leaders are cleared together under mDataLock, so the getters never return
     * a leader that is gone from the list.
     */
    public void clearTeamsList() {

        synchronized (mDataLock) {

            mTeamsList.clear();
            mScoreFirstTeam = null;
            mChampionshipFirstTeam = null;
        }
    }

    /**
     * Moves the queue forward by one step. An empty queue ends the load by starting
     * PlayerTeamsTask and clearing the loading team. Otherwise the head becomes the loading team,
     * and either its substitutions are requested first or getTeamInformations is called directly.
     * Every completion path (cached team, download, download error, substitution response or
     * substitution error) returns here, so teams are processed strictly one after another.
     */
    private void checkAsyncTeamsList() {

        // Each call makes a new single-thread executor. Calling shutdown after execute lets the
        // submitted job run to completion and then releases the thread.
        ExecutorService task = Executors.newSingleThreadExecutor();

        task.execute(() -> {

            /**
             * Processando o próximo time da lista assíncrona. Quando a lista estiver vazia, os
             * times baixados são contabilizados.
             */

            synchronized (mAsyncDataLock) {

                if (mAsyncTeamsList.isEmpty()) {

                    mPlayerTeamsTask = new PlayerTeamsTask();
                    mPlayerTeamsTask.execute();

                    resetLoadingTeamBean();
                } else {

                    synchronized (mLoadingDataLock) {

                        mLoadingTeamBean = mAsyncTeamsList.get(0);

                        // Substitutions are fetched only when this load allows it and
                        // Utils.needToDownloadSubs agrees for this team id. The response path
                        // stores them and then calls getTeamInformations, so handleTeam sees them.
                        if (isTimeToUpdateSubs && Utils.needToDownloadSubs(mLoadingTeamBean.getId())) {

                            Uri.Builder builder = Uri.parse("https://api.cartola.globo.com/time/substituicoes/" + mLoadingTeamBean.getId()).buildUpon();

                            JsonArrayRequest request = new JsonArrayRequest(
                                    Request.Method.GET,
                                    builder.build().toString(),
                                    null,
                                    new SubsResponseListener(),
                                    new SubsErrorResponseListener()) {

                                @Override
                                public Map<String, String> getHeaders() {
                                    return Utils.getRequestHeaders();
                                }
                            };

                            // Volley retry policy: a 10000 ms timeout, one retry, and a backoff
                            // multiplier of 1.0, so the retry uses the same timeout.
                            request.setRetryPolicy(new DefaultRetryPolicy(
                                    10000,
                                    1,
                                    1.0F));

                            request.setTag(REQUEST_SUBS_TAG);

                            VolleyManager.getInstance().getRequestQueue().add(request);

                        } else {
                            // When no substitution request is needed, the team is loaded right
                            // away and the queue head stays in place for getTeamInformations.
                            getTeamInformations();
                        }
                    }
                }
            }
        });

        task.shutdown();
    }

    public TeamBean getChampionshipFirstTeam() {

        synchronized (mDataLock) {
            return mChampionshipFirstTeam;
        }
    }

    public TeamBean getScoreFirstTeam() {

        synchronized (mDataLock) {
            return mScoreFirstTeam;
        }
    }

    public TeamGroupBean getGroup() {

        synchronized (mTeamGroupDataLock) {
            return mTeamGroupBean;
        }
    }

    /**
     * Loads mLoadingTeamBean either from the local team table or from the network. Both locks are
     * held for the whole job, including the database lookups, so the queue and the loading team
     * cannot change during it.
     */
    private void getTeamInformations() {

        ExecutorService task = Executors.newSingleThreadExecutor();

        task.execute(() -> {

            synchronized (mAsyncDataLock) {

                synchronized (mLoadingDataLock) {

                    MarketBean marketBean = MarketManager.getInstance().getMarketBean();

                    TeamBean teamBean = null;

                    /**
                     * Tentando obter o time do banco de dados. Se não for possível, o time será
                     * baixado pela internet.
                     */

                    if (marketBean != null) {

                        /**
                         * Obtendo o banco de dados.
                         */
                        TeamDAO teamDAO = new TeamDAO();

                        // The queue may have been cleared by a new load after checkAsyncTeamsList
                        // picked the head. In that case nothing is read from the database.
                        if (!mAsyncTeamsList.isEmpty()) {

                            if (mLoadingTeamBean != null) {

                                /**
                                 * Verificando se os dados do time existem no banco de dados.
                                 */

                                TeamDBBean teamDBBean = teamDAO.getTeam(mLoadingTeamBean.getId());

                                if (teamDBBean != null) {

                                    /**
                                     * Os dados do banco só são usados se forem da rodada e da
                                     * situação do mercado atuais.
                                     */

                                    if (marketBean.getRound() == teamDBBean.getRound() && marketBean.getMarketStatusValue() == teamDBBean.getMarketStatusValue()) {

                                        List<TeamPlayerBean> teamPlayersList = new ArrayList<>();
                                        List<TeamPlayerBean> teamBenchPlayersList = new ArrayList<>();

                                        PlayerRoomDAO playerRoomDAO = RoomManager.getInstance().getAppDatabase().playerRoomDAO();
                                        ScoutRoomDAO scoutRoomDAO = RoomManager.getInstance().getAppDatabase().scoutRoomDAO();

                                        /**
                                         * Titulares.
                                         */

                                        PlayerRoomBean playerOneRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdOne());
                                        PlayerRoomBean playerTwoRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdTwo());
                                        PlayerRoomBean playerThreeRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdThree());
                                        PlayerRoomBean playerFourRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdFour());
                                        PlayerRoomBean playerFiveRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdFive());
                                        PlayerRoomBean playerSixRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdSix());
                                        PlayerRoomBean playerSevenRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdSeven());
                                        PlayerRoomBean playerEightRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdEight());
                                        PlayerRoomBean playerNineRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdNine());
                                        PlayerRoomBean playerTenRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdTen());
                                        PlayerRoomBean playerElevenRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdEleven());
                                        PlayerRoomBean playerTwelveRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdTwelve());

                                        /**
                                         * Reservas.
                                         */

                                        PlayerRoomBean playerThirteenRoomBean = null;

                                        // Bench slots with an id of zero or less are empty and are
                                        // not looked up. All twelve starter ids, by contrast, are
                                        // queried every time.
                                        if (teamDBBean.getPlayerIdThirteen() > 0) {
                                            playerThirteenRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdThirteen());
                                        }

                                        PlayerRoomBean playerFourteenRoomBean = null;

                                        if (teamDBBean.getPlayerIdFourteen() > 0) {
                                            playerFourteenRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdFourteen());
                                        }

                                        PlayerRoomBean playerFifteenRoomBean = null;

                                        if (teamDBBean.getPlayerIdFifteen() > 0) {
                                            playerFifteenRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdFifteen());
                                        }

                                        PlayerRoomBean playerSixteenRoomBean = null;

                                        if (teamDBBean.getPlayerIdSixteen() > 0) {
                                            playerSixteenRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdSixteen());
                                        }

                                        PlayerRoomBean playerSeventeenRoomBean = null;

                                        if (teamDBBean.getPlayerIdSeventeen() > 0) {
                                            playerSeventeenRoomBean = playerRoomDAO.getPlayer(teamDBBean.getPlayerIdSeventeen());
                                        }

                                        // Each starter that is found is converted, and gets its
                                        // stored scout attached when one exists for its uid. A
                                        // starter missing from the player table is skipped, and
                                        // the size check further down then rejects the cached
                                        // team.
                                        if (playerOneRoomBean != null) {

                                            TeamPlayerBean playerBean = playerOneRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerOneRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamPlayersList.add(playerBean);
                                        }

                                        if (playerTwoRoomBean != null) {

                                            TeamPlayerBean playerBean = playerTwoRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerTwoRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamPlayersList.add(playerBean);
                                        }

                                        if (playerThreeRoomBean != null) {

                                            TeamPlayerBean playerBean = playerThreeRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerThreeRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamPlayersList.add(playerBean);
                                        }

                                        if (playerFourRoomBean != null) {

                                            TeamPlayerBean playerBean = playerFourRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerFourRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamPlayersList.add(playerBean);
                                        }

                                        if (playerFiveRoomBean != null) {

                                            TeamPlayerBean playerBean = playerFiveRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerFiveRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamPlayersList.add(playerBean);
                                        }

                                        if (playerSixRoomBean != null) {

                                            TeamPlayerBean playerBean = playerSixRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerSixRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamPlayersList.add(playerBean);
                                        }

                                        if (playerSevenRoomBean != null) {

                                            TeamPlayerBean playerBean = playerSevenRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerSevenRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamPlayersList.add(playerBean);
                                        }

                                        if (playerEightRoomBean != null) {

                                            TeamPlayerBean playerBean = playerEightRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerEightRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamPlayersList.add(playerBean);
                                        }

                                        if (playerNineRoomBean != null) {

                                            TeamPlayerBean playerBean = playerNineRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerNineRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamPlayersList.add(playerBean);
                                        }

                                        if (playerTenRoomBean != null) {

                                            TeamPlayerBean playerBean = playerTenRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerTenRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamPlayersList.add(playerBean);
                                        }

                                        if (playerElevenRoomBean != null) {

                                            TeamPlayerBean playerBean = playerElevenRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerElevenRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamPlayersList.add(playerBean);
                                        }

                                        if (playerTwelveRoomBean != null) {

                                            TeamPlayerBean playerBean = playerTwelveRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerTwelveRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamPlayersList.add(playerBean);
                                        }

                                        // Bench players go through the same steps but land in the
                                        // bench list. A missing bench player does not stop the
                                        // cached team from being used.
                                        if (playerThirteenRoomBean != null) {

                                            TeamPlayerBean playerBean = playerThirteenRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerThirteenRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamBenchPlayersList.add(playerBean);
                                        }

                                        if (playerFourteenRoomBean != null) {

                                            TeamPlayerBean playerBean = playerFourteenRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerFourteenRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamBenchPlayersList.add(playerBean);
                                        }

                                        if (playerFifteenRoomBean != null) {

                                            TeamPlayerBean playerBean = playerFifteenRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerFifteenRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamBenchPlayersList.add(playerBean);
                                        }

                                        if (playerSixteenRoomBean != null) {

                                            TeamPlayerBean playerBean = playerSixteenRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerSixteenRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamBenchPlayersList.add(playerBean);
                                        }

                                        if (playerSeventeenRoomBean != null) {

                                            TeamPlayerBean playerBean = playerSeventeenRoomBean.toTeamPlayerBean();
                                            ScoutRoomBean scoutRoomBean = scoutRoomDAO.getScout(playerSeventeenRoomBean.getUid());

                                            if (scoutRoomBean != null) {
                                                playerBean.setScout(scoutRoomBean.toScoutBean());
                                            }

                                            teamBenchPlayersList.add(playerBean);
                                        }

                                        /**
                                         * O time do banco só é usado se todos os 12 titulares
                                         * foram encontrados.
                                         */
                                        if (teamPlayersList.size() == 12) {

                                            // Built from the cached row only after the size check.
                                            // For example, if 11 of the 12 starters were found,
                                            // teamBean stays null and the team is downloaded
                                            // instead.
                                            teamBean = new TeamBean();

                                            teamBean.setPlayersList(teamPlayersList);
                                            teamBean.setBenchPlayersList(teamBenchPlayersList);
                                            teamBean.setTeam(teamDBBean.toTeamBaseBean());
                                            teamBean.setScore(teamDBBean.getScore());
                                            teamBean.setChampionshipScoreScore(teamDBBean.getChampionshipScoreScore());
                                            teamBean.setPatrimony(teamDBBean.getPatrimony());
                                            teamBean.setSchemeId(teamDBBean.getSchemeId());
                                            teamBean.setCaptainId(teamDBBean.getCaptainId());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Reached both on a cache miss and when no market data exists yet, because
                    // without marketBean the cache is never consulted.
                    if (teamBean == null) {

                        if (!mAsyncTeamsList.isEmpty()) {

                            if (mLoadingTeamBean != null) {

                                StringBuilder sb = new StringBuilder();

                                sb.append("Fazendo o download do time: ");
                                sb.append(mLoadingTeamBean.getId());

                                Uri.Builder builder = Uri.parse("https://api.cartola.globo.com/time/id/" + mLoadingTeamBean.getId()).buildUpon();

                                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                                        builder.build().toString(),
                                        null,
                                        new ResponseListener(),
                                        new ErrorResponseListener()) {

                                    @Override
                                    public Map<String, String> getHeaders() {
                                        return Utils.getRequestHeaders();
                                    }
                                };

                                request.setRetryPolicy(new DefaultRetryPolicy(
                                        10000,
                                        1,
                                        1.0F));

                                request.setTag(REQUEST_TAG);
                                // Response caching is turned off, so each load asks the server for
                                // the current lineup and score instead of reusing a stored
                                // response.
                                request.setShouldCache(false);

                                VolleyManager.getInstance().getRequestQueue().add(request);

                                // The head is dropped as soon as the request is queued, before any
                                // response arrives. mLoadingTeamBean still points at it, and
                                // TeamErrorTask relies on that to name and remove a team whose
                                // download failed.
                                mAsyncTeamsList.remove(0);
                            } else {

                                // With no loading team, the head cannot be loaded, so it is
                                // discarded and the queue moves on.
                                mAsyncTeamsList.remove(0);
                                checkAsyncTeamsList();
                            }
                        }
                    } else {

                        if (mLoadingTeamBean != null) {

                            StringBuilder sb = new StringBuilder();

                            sb.append("Time obtido do banco de dados: ");
                            sb.append(mLoadingTeamBean.getId());
                        }

                        // The cached team goes through the same handleTeam processing as a
                        // downloaded one. TeamInformationsTask removes the queue head afterwards,
                        // because this path did not.
                        mTeamInformationsTask = new TeamInformationsTask(null, teamBean);
                        mTeamInformationsTask.execute();
                    }
                }
            }
        });

        task.shutdown();
    }

    /**
     * Turns a loaded team into its displayed and stored form: it applies the team's substitutions
     * from SubsManager, marks starters and bench, gives each player a score, computes the round
     * and total scores, sorts both lists, saves players, scouts and the team to the database, and
     * adds the team to mDownloadedTeamsList. When paused is true, the team is still scored and
     * saved, but the starter counts and the downloaded list are left untouched.
     */
    private void handleTeam(TeamBean teamBean, boolean paused) {

        MarketBean marketBean = MarketManager.getInstance().getMarketBean();
        // True when the market is open or ended. In that case scores come from the team data
        // itself; otherwise live scores are read from ScoreManager.
        boolean isRoundStarted = Utils.isMarketOpened(CartoleiroApplication.getContext()) || Utils.isMarketEnded(CartoleiroApplication.getContext());

        /**
         * Variáveis usadas no processamento de substituições.
         */
        List<TeamPlayerBean> teamPlayersList = new ArrayList<>();
        List<TeamPlayerBean> teamBenchPlayersList = new ArrayList<>();

        List<SubsTeamBean> subsList = new ArrayList<>();

        /**
         * Adicionando todas as substituições do time.
         */
        if (teamBean.getTeam() != null) {
            // Substitutions are looked up by team id. A team without base data gets none and keeps
            // its lineup as loaded.
            subsList.addAll(SubsManager.getInstance().get(teamBean.getTeam().getId()));
        }

        /**
         * Pegando todos os titulares e reservas que sofreram uma substituição.
         */
        if (!subsList.isEmpty()) {

            // For each starter, only the first matching substitution counts, because of the
            // breaks. A starter listed as leaving is flagged exit and moved to the bench, and if
            // it was the captain, the captaincy passes to the player who entered, e.g. captain 10
            // replaced by 20 makes 20 the captain. A starter listed as entering is flagged enter
            // and stays.
            for (TeamPlayerBean playerBean : teamBean.getPlayersList()) {

                boolean removePlayer = false;

                for (SubsTeamBean subsTeamBean : subsList) {

                    /**
                     * Se o id do jogador corresponde ao id de saída, então substitua o id do
                     * capitão se ele for o capitão.
                     */
                    if (playerBean.getId() == subsTeamBean.getExitPlayer().getId()) {

                        if (playerBean.getId() == teamBean.getCaptainId()) {
                            teamBean.setCaptainId(subsTeamBean.getEnterPlayer().getId());
                        }

                        removePlayer = true;
                        break;
                    } else if (playerBean.getId() == subsTeamBean.getEnterPlayer().getId()) {

                        playerBean.setEnter(true);
                        break;
                    }
                }

                if (removePlayer) {

                    playerBean.setExit(true);

                    teamBenchPlayersList.add(playerBean);
                } else {

                    teamPlayersList.add(playerBean);
                }
            }

            // A bench player listed as entering becomes a starter with the enter flag; one listed
            // as leaving stays on the bench, flagged exit. For example, if starter 10 is replaced
            // by bench player 20, then 10 ends on the bench flagged exit and 20 ends among the
            // starters flagged enter.
            for (TeamPlayerBean playerBean : teamBean.getBenchPlayersList()) {

                boolean addPlayer = false;

                for (SubsTeamBean subsTeamBean : subsList) {

                    /**
                     * Se o id do reserva corresponde ao id de entrada, ele passa a ser titular.
                     */
                    if (playerBean.getId() == subsTeamBean.getEnterPlayer().getId()) {

                        addPlayer = true;
                        break;
                    } else if (playerBean.getId() == subsTeamBean.getExitPlayer().getId()) {

                        playerBean.setExit(true);
                        break;
                    }
                }

                if (addPlayer) {

                    playerBean.setEnter(true);

                    teamPlayersList.add(playerBean);
                } else {

                    teamBenchPlayersList.add(playerBean);
                }
            }
        } else {

            // With no substitutions, both lists are copied unchanged.
            teamPlayersList.addAll(teamBean.getPlayersList());
            teamBenchPlayersList.addAll(teamBean.getBenchPlayersList());
        }

        /**
         * Marcando quem é titular e quem é reserva.
         */
        for (PlayerBean playerBean : teamPlayersList) {
            // The bench flag is set after the substitutions, so it matches the list each player
            // ends up in rather than the list the player was loaded in.
            playerBean.setBench(false);
        }

        for (PlayerBean playerBean : teamBenchPlayersList) {
            playerBean.setBench(true);
        }

        Double teamScore = 0.0;

        /**
         * Listas que serão salvas no banco de dados.
         */
        List<ScoutRoomBean> scoutRoomBeanList = new ArrayList<>();
        List<PlayerRoomBean> playerRoomBeanList = new ArrayList<>();

        Double championshipRoundScore = null;
        int playersPlayed = 0;

        // mTeamGroupDataLock is held across both scoring loops, so the captain rule reads the same
        // group for every player of this team.
        synchronized (mTeamGroupDataLock) {

            for (PlayerBean playerBean : teamPlayersList) {

                synchronized (mPlayersTeamsDataLock) {

                    // Paused work skips counting, so a stopped load does not add to the counts
                    // that the next PlayerTeamsTask shows. Because get defaults to 0, the first
                    // team to start a player stores 1.
                    if (!paused) {

                        int playerTeams = mPlayersTeamsMap.get(playerBean.getId(), 0);
                        mPlayersTeamsMap.put(playerBean.getId(), (playerTeams + 1));
                    }
                }

                Double playerScore = 0.0;
                Double playerRealScore = null;

                // With the round started, the player's own score is kept and also added to
                // championshipRoundScore. That sum stays null until some starter has a score.
                if (isRoundStarted) {

                    Double score = playerBean.getScore();

                    if (score != null) {

                        playerScore = score;

                        if (championshipRoundScore == null) {
                            championshipRoundScore = playerScore;
                        } else {
                            championshipRoundScore += playerScore;
                        }
                    }
                } else {

                    PlayerBean player = ScoreManager.getInstance().getPlayer(playerBean.getId());

                    if (player != null) {

                        /**
                         * Jogadores sem pontuação ficam com a pontuação 0.
                         */
                        Double score = Utils.getPlayerScore(player);

                        // A player with no live score keeps 0 but still counts as played if the
                        // player's club is playing.
                        if (score == null) {

                            if (ScoreManager.getInstance().isTeamPlaying(player.getTeamId())) {
                                playersPlayed += 1;
                            }
                        } else {

                            playerScore = score;

                            // The captain multiplier applies only when a group is set and that
                            // group does not run without a captain. With no group, the captain
                            // earns the plain score.
                            if (mTeamGroupBean != null && !mTeamGroupBean.withoutCaptain() && player.getId() == teamBean.getCaptainId()) {
                                playerScore *= Constants.CAPTAIN_MULTIPLIER;
                            }

                            // realScore holds the score including any captain multiplier. It stays
                            // null for players who have no live score.
                            playerRealScore = playerScore;

                            /**
                             * Contando os jogadores cujo time está jogando.
                             */
                            if (ScoreManager.getInstance().isTeamPlaying(playerBean.getTeamId())) {
                                playersPlayed += 1;
                            }

                        }

                        ScoutBean scoutBean = player.getScout();

                        if (scoutBean != null) {

                            playerBean.setScout(scoutBean);
                            scoutRoomBeanList.add(scoutBean.toScoutRoomBean(playerBean.getId()));
                        }
                    } else {

                        // A player that ScoreManager does not know keeps a score of 0, but still
                        // counts as played when the player's club is playing.
                        if (ScoreManager.getInstance().isTeamPlaying(playerBean.getTeamId())) {
                            playersPlayed += 1;
                        }
                    }
                }

                // The starter's score is written back before Utils.getPlayerScore reads it for the
                // team total, so teamScore adds up the values set just above.
                playerBean.setScore(playerScore);
                playerBean.setRealScore(playerRealScore);

                playerRoomBeanList.add(playerBean.toPlayerRoomBean());

                teamScore += Utils.getPlayerScore(playerBean);
            }

            // Bench players are scored the same way, but they add nothing to teamScore,
            // championshipRoundScore or playersPlayed, and are not counted in mPlayersTeamsMap.
            for (PlayerBean playerBean : teamBenchPlayersList) {

                Double playerScore = 0.0;
                Double playerRealScore = null;

                if (isRoundStarted) {

                    Double score = playerBean.getScore();

                    if (score != null) {
                        playerScore = score;
                    }
                } else {

                    PlayerBean player = ScoreManager.getInstance().getPlayer(playerBean.getId());

                    if (player != null) {

                        /**
                         * Jogadores sem pontuação ficam com a pontuação 0.
                         */
                        Double score = Utils.getPlayerScore(player);

                        if (score != null) {

                            playerScore = score;

                            if (mTeamGroupBean != null && !mTeamGroupBean.withoutCaptain() && player.getId() == teamBean.getCaptainId()) {
                                playerScore *= Constants.CAPTAIN_MULTIPLIER;
                            }

                            playerRealScore = playerScore;
                        }

                        ScoutBean scoutBean = player.getScout();

                        if (scoutBean != null) {

                            playerBean.setScout(scoutBean);
                            scoutRoomBeanList.add(scoutBean.toScoutRoomBean(playerBean.getId()));
                        }
                    }
                }

                playerBean.setScore(playerScore);
                playerBean.setRealScore(playerRealScore);

                playerRoomBeanList.add(playerBean.toPlayerRoomBean());
            }
        }

        // The scouts and players gathered above are written in two batch inserts, outside the
        // group lock.
        RoomManager.getInstance().getAppDatabase().scoutRoomDAO().insertAll(scoutRoomBeanList);
        RoomManager.getInstance().getAppDatabase().playerRoomDAO().insertAll(playerRoomBeanList);

        /**
         * Armazenando a pontuação do time em um objeto.
         */
        TeamScoreBean teamScoreBean = new TeamScoreBean();

        teamScoreBean.setPlayersPlayed(playersPlayed);

        // A missing stored total is treated as 0.
        Double championshipScore = teamBean.getChampionshipScoreScore();

        if (championshipScore == null) {
            championshipScore = 0.0;
        }

        if (isRoundStarted) {

            // With the round started, the team's own score replaces the sum of starter scores
            // unless the group runs without a captain. For example, starters summing 60.0 with a
            // stored team score of 72.5 give 72.5 in a captain group or with no group, and 60.0 in
            // a group without a captain.
            if (mTeamGroupBean == null || !mTeamGroupBean.withoutCaptain()) {
                championshipRoundScore = teamBean.getScore();
            }

            if (championshipRoundScore == null) {
                championshipRoundScore = 0.0;
            }

            teamScoreBean.setScore(Utils.formatDouble(championshipRoundScore, 2));
            // Here the total is shown as stored, without adding the round score.
            teamScoreBean.setChampionshipScore(Utils.formatDouble(championshipScore, 2));
        } else {

            // Before the round, the live round score is added to the stored total, e.g. 1000.5 +
            // 52.3 = 1052.8, and both values pass through Utils.formatDouble with 2.
            teamScoreBean.setScore(Utils.formatDouble(teamScore, 2));
            teamScoreBean.setChampionshipScore(Utils.formatDouble((championshipScore + teamScore), 2));
        }

        /**
         * Ordenando as listas pela posição e, em seguida, pelo apelido.
         */
        try {

            // Sorts by position id, then by nickname with a PRIMARY-strength collator, which
            // ignores case and accents, so "Ana" and "ána" tie. If the sort throws one of the
            // caught exceptions, the list keeps its previous order.
            Collections.sort(teamPlayersList, (valueSource, valueCompare) -> {

                Integer firstValue = valueSource.getPositionId();
                Integer secondValue = valueCompare.getPositionId();

                int result = firstValue.compareTo(secondValue);

                if (result == 0) {

                    Collator collator = Collator.getInstance(Locale.getDefault());
                    collator.setStrength(Collator.PRIMARY);

                    result = collator.compare(valueSource.getNickname(), valueCompare.getNickname());
                }

                return result;
            });
        } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException exception) {
            // Ignorando catch.
        }

        try {

            // The bench list uses the same position-then-nickname order.
            Collections.sort(teamBenchPlayersList, (valueSource, valueCompare) -> {

                Integer firstValue = valueSource.getPositionId();
                Integer secondValue = valueCompare.getPositionId();

                int result = firstValue.compareTo(secondValue);

                if (result == 0) {

                    Collator collator = Collator.getInstance(Locale.getDefault());
                    collator.setStrength(Collator.PRIMARY);

                    result = collator.compare(valueSource.getNickname(), valueCompare.getNickname());
                }

                return result;
            });
        } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException exception) {
            // Ignorando catch.
        }

        // The rebuilt lists replace the originals, so the team now holds its lineup after
        // substitutions.
        teamBean.setPlayersList(teamPlayersList);
        teamBean.setBenchPlayersList(teamBenchPlayersList);

        /**
         * Salvando a pontuação no time.
         */
        teamBean.setTeamScore(teamScoreBean);

        if (marketBean != null) {

            TeamDAO teamDAO = new TeamDAO();
            // The row is stored with the current round and market status. getTeamInformations
            // compares these two values later before reusing the row instead of downloading.
            teamDAO.insertOrUpdateTeam(teamBean.toTeamDBBean(marketBean.getRound(), marketBean.getMarketStatusValue(), Utils.isMarketOpened(CartoleiroApplication.getContext())));
        }

        synchronized (mDownloadedDataLock) {

            // Only unpaused runs add to the downloaded list, and only teams with base data,
            // because removeTeam reads each team's id through getTeam.
            if (!paused) {

                if (teamBean.getTeam() != null) {
                    mDownloadedTeamsList.add(teamBean);
                }
            }
        }
    }

    public void removeListener() {
        mListener = null;
    }

    /**
     * Removes the first team with that id from the published list. The break right after remove
     * stops the loop before the iterator can see the changed list.
     */
    public void removeTeam(int teamId) {

        synchronized (mDataLock) {

            for (TeamBean teamBean : mTeamsList) {

                if (teamId == teamBean.getTeam().getId()) {

                    mTeamsList.remove(teamBean);
                    break;
                }
            }
        }
    }

    public void resetLoadingTeamBean() {

        synchronized (mLoadingDataLock) {
            mLoadingTeamBean = null;
        }
    }

    public void resetTeamGroupBean() {

        synchronized (mTeamGroupDataLock) {
            mTeamGroupBean = null;
        }
    }

    /**
     * Takes effect on the next sort, either from applyTeamsFilter or at the end of a load.
     */
    public void setFilterType(TeamsFilterItemType filterType) {
        mFilterType = filterType;
    }

    public void setGroup(TeamGroupBean teamGroupBean) {

        synchronized (mTeamGroupDataLock) {
            mTeamGroupBean = teamGroupBean;
        }
    }

    public void setListener(TeamsManagerListener listener) {
        mListener = listener;
    }

    public void setResources(Resources resources) {
        mResources = resources;
    }

    /**
     * Runs both sorts so that both leaders are recorded every time; the list ends in the order of
     * the sort that runs last. With the CHAMPIONSHIP filter and a group that uses a captain, the
     * championship sort runs last; in every other case the round score decides the final order.
     * Because Collections.sort is stable, teams that are equal under the last comparator keep the
     * order from the first sort.
     */
    private void sortTeams() {

        synchronized (mTeamGroupDataLock) {

            if (TeamsFilterItemType.CHAMPIONSHIP.equals(mFilterType) && mTeamGroupBean != null && !mTeamGroupBean.withoutCaptain()) {

                sortTeamsByScore();
                sortTeamsByChampionship();
            } else {

                sortTeamsByChampionship();
                sortTeamsByScore();
            }
        }
    }

    /**
     * Sorts in descending order of total: comparing second to first puts 1052.8 ahead of 980.0.
     * Equal totals fall back to the team name, with a missing team treated as an empty name. The
     * first team after sorting becomes the championship leader; an empty list leaves the leader
     * unchanged.
     */
    private void sortTeamsByChampionship() {

        synchronized (mDataLock) {

            /**
             * Ordenando os times pela pontuação total.
             */
            try {

                Collections.sort(mTeamsList, (valueSource, valueCompare) -> {

                    Double firstValue = valueSource.getTeamScore().getChampionshipScore();
                    Double secondValue = valueCompare.getTeamScore().getChampionshipScore();

                    int result = secondValue.compareTo(firstValue);

                    if (result == 0) {

                        Collator collator = Collator.getInstance(Locale.getDefault());
                        collator.setStrength(Collator.PRIMARY);

                        String firstName = "";
                        String secondName = "";

                        if (valueSource.getTeam() != null) {
                            firstName = valueSource.getTeam().getName();
                        }

                        if (valueCompare.getTeam() != null) {
                            secondName = valueCompare.getTeam().getName();
                        }

                        result = collator.compare(firstName, secondName);
                    }

                    return result;
                });
            } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException exception) {
                // Ignorando catch.
            }

            if (!mTeamsList.isEmpty()) {
                mChampionshipFirstTeam = mTeamsList.get(0);
            }
        }
    }

    /**
     * Same scheme as the championship sort, but on the round score, and it records
     * mScoreFirstTeam.
     */
    private void sortTeamsByScore() {

        synchronized (mDataLock) {

            /**
             * Ordenando os times pela pontuação na rodada.
             */
            try {

                Collections.sort(mTeamsList, (valueSource, valueCompare) -> {

                    Double firstValue = valueSource.getTeamScore().getScore();
                    Double secondValue = valueCompare.getTeamScore().getScore();

                    int result = secondValue.compareTo(firstValue);

                    if (result == 0) {

                        Collator collator = Collator.getInstance(Locale.getDefault());
                        collator.setStrength(Collator.PRIMARY);

                        String firstName = "";
                        String secondName = "";

                        if (valueSource.getTeam() != null) {
                            firstName = valueSource.getTeam().getName();
                        }

                        if (valueCompare.getTeam() != null) {
                            secondName = valueCompare.getTeam().getName();
                        }

                        result = collator.compare(firstName, secondName);
                    }

                    return result;
                });
            } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException exception) {
                // Ignorando catch.
            }

            if (!mTeamsList.isEmpty()) {
                mScoreFirstTeam = mTeamsList.get(0);
            }
        }
    }

    /**
     * Pausing keeps the filter task from sorting if it has not yet started, and from notifying the
     * listener when it ends.
     */
    public void stopApplyTeamsFilter() {

        if (mTeamsFilterTask != null) {
            mTeamsFilterTask.setPaused(true);
        }
    }

    /**
     * Cancels queued team downloads and pauses the last started task of each kind. Paused team
     * tasks do not move the queue forward, and a paused PlayerTeamsTask does not notify the
     * listener. Substitution requests and TeamSubsTask are left to stopTeamsSubs.
     */
    public void stopTeamsInformations() {

        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);

        if (mTeamsTask != null) {
            mTeamsTask.setPaused(true);
        }

        if (mTeamErrorTask != null) {
            mTeamErrorTask.setPaused(true);
        }

        if (mTeamInformationsTask != null) {
            mTeamInformationsTask.setPaused(true);
        }

        if (mPlayerTeamsTask != null) {
            mPlayerTeamsTask.setPaused(true);
        }
    }

    /**
     * Cancels substitution requests and pauses the last TeamSubsTask, so its onPostExecute does
     * not go on to load the team.
     */
    public void stopTeamsSubs() {

        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_SUBS_TAG);

        if (mTeamSubsTask != null) {
            mTeamSubsTask.setPaused(true);
        }
    }

    /**
     * Starts a full load. It clears the loading team, the downloaded teams, the queue and the
     * starter counts, decides whether substitutions are fetched in this run, and starts TeamsTask
     * to fill the queue. With the market open, no substitutions are fetched; otherwise SubsManager
     * decides for the group, and with no group they are always fetched. mTeamsList is not cleared
     * here.
     */
    public void getTeamsInformations() {

        resetLoadingTeamBean();
        clearDownloadedTeamsList();
        clearAsyncTeamsList();
        clearPlayersTeamsMap();

        synchronized (mTeamGroupDataLock) {

            if (Utils.isMarketOpened(CartoleiroApplication.getContext())) {
                isTimeToUpdateSubs = false;
            } else {

                if (mTeamGroupBean != null) {
                    isTimeToUpdateSubs = SubsManager.getInstance().isTimeToUpdate(mTeamGroupBean.getId());
                } else {
                    isTimeToUpdateSubs = true;
                }
            }
        }

        mTeamsTask = new TeamsTask();
        mTeamsTask.execute();
    }

    /**
     * Returns a read-only copy of the list, taken under the lock, so later sorts or removals do
     * not change what the caller holds. The TeamBean objects themselves are shared, not copied.
     */
    public List<TeamBean> getTeamsList() {

        synchronized (mDataLock) {
            return Collections.unmodifiableList(new ArrayList<>(mTeamsList));
        }
    }

    /**
     * Handles a failed team download. The error body, if there is one, is decoded as UTF-8 and
     * given to TeamErrorTask, which decides whether the team is removed and then moves the queue
     * forward. Errors without a response body pass null.
     */
    private class ErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {

            String errorResponse = null;

            if (error.networkResponse != null && error.networkResponse.data != null) {

                try {
                    errorResponse = new String(error.networkResponse.data, "UTF-8");
                } catch (UnsupportedEncodingException exception) {
                    // Ignorando catch.
                }
            }

            mTeamErrorTask = new TeamErrorTask(errorResponse);
            mTeamErrorTask.execute();
        }
    }

    /**
     * Handles a successful download. Parsing and handleTeam run in TeamInformationsTask, away from
     * the main thread where Volley delivers responses.
     */
    private class ResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {

            mTeamInformationsTask = new TeamInformationsTask(response, null);
            mTeamInformationsTask.execute();
        }
    }

    /**
     * A failed substitution request does not stop the team: it is loaded anyway, without new
     * substitutions.
     */
    private class SubsErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            getTeamInformations();
        }
    }

    /**
     * Substitutions are parsed and stored in TeamSubsTask, which then loads the team.
     */
    private class SubsResponseListener implements Response.Listener<JSONArray> {

        @Override
        public void onResponse(JSONArray response) {

            mTeamSubsTask = new TeamSubsTask(response);
            mTeamSubsTask.execute();
        }
    }

    /**
     * Decides whether a failed download means the team should leave the group. That happens only
     * when the parsed error message contains the app's teams_manager_error_message string; the
     * team is then removed from the group through Utils.removeTeamToTeamsList and from the
     * published list, and a toast names it. In every unpaused case the queue moves on.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamErrorTask extends AsyncTask<Void, Void, Boolean> {

        private final String mResponse;
        private boolean mPaused;

        TeamErrorTask(String response) {
            this.mResponse = response;
        }

        public void setPaused(boolean paused) {
            this.mPaused = paused;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean isRemoveNeeded = false;

            if (mResponse != null) {

                TeamErrorBean teamErrorBean = null;

                try {
                    // A body that does not parse as TeamErrorBean leaves it null, and the team is
                    // skipped without being removed.
                    teamErrorBean = VolleyManager.getInstance().getGson().fromJson(mResponse, TeamErrorBean.class);
                } catch (JsonSyntaxException exception) {
                    // Ignorando catch.
                }

                if (teamErrorBean != null) {

                    String message = teamErrorBean.getMessage();

                    if (message != null && message.contains(CartoleiroApplication.getContext().getString(R.string.teams_manager_error_message))) {
                        isRemoveNeeded = true;
                    }

                    synchronized (mLoadingDataLock) {

                        synchronized (mTeamGroupDataLock) {

                            // Removal happens only when not paused, and under the loading and
                            // group locks, so the team removed is the loading team whose request
                            // failed.
                            if (!mPaused && isRemoveNeeded) {

                                Utils.removeTeamToTeamsList(mTeamGroupBean, mLoadingTeamBean);

                                if (mLoadingTeamBean != null) {
                                    removeTeam(mLoadingTeamBean.getId());
                                }
                            }
                        }
                    }
                }
            }

            return isRemoveNeeded;
        }

        @Override
        protected void onPostExecute(Boolean isRemoveNeeded) {

            if (!mPaused) {

                synchronized (mLoadingDataLock) {

                    if (isRemoveNeeded && mLoadingTeamBean != null) {

                        String teamName = "";

                        // Without resources set, the toast is shown with an empty text.
                        if (mResources != null) {
                            teamName = mResources.getString(R.string.teams_manager_error_toast_message, mLoadingTeamBean.getName());
                        }

                        Toast.makeText(CartoleiroApplication.getContext(), teamName, Toast.LENGTH_LONG).show();
                    }
                }

                // The next team is started whether or not this one was removed.
                checkAsyncTeamsList();
            }
        }
    }

    /**
     * Carries either a cached TeamBean or a raw JSON response, and passes each through handleTeam
     * with this task's paused flag.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamInformationsTask extends AsyncTask<Void, Void, Void> {

        private final JSONObject mResponse;
        private final TeamBean mTeamBean;
        private boolean mPaused;

        TeamInformationsTask(JSONObject response, TeamBean teamBean) {
            this.mResponse = response;
            this.mTeamBean = teamBean;
        }

        public void setPaused(boolean paused) {
            this.mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (mTeamBean != null) {
                handleTeam(mTeamBean, mPaused);
            }

            if (mResponse != null) {

                TeamBean teamBean = null;

                try {
                    // The response is parsed with Gson. Malformed JSON leaves teamBean null, and
                    // the team is skipped without being added.
                    teamBean = VolleyManager.getInstance().getGson().fromJson(mResponse.toString(), TeamBean.class);
                } catch (JsonSyntaxException exception) {
                    // Ignorando catch.
                }

                if (teamBean != null) {
                    handleTeam(teamBean, mPaused);
                }
            }

            // The queue head is removed here only for cached teams, because the download path
            // already removed it when it queued the request.
            if (!mPaused) {

                synchronized (mAsyncDataLock) {

                    /**
                     * Removendo da lista assíncrona o time que foi obtido do banco de dados.
                     */
                    if (mTeamBean != null && !mAsyncTeamsList.isEmpty()) {
                        mAsyncTeamsList.remove(0);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (!mPaused) {
                // Runs on the main thread and moves on to the next team.
                checkAsyncTeamsList();
            }
        }
    }

    /**
     * Parses the substitution array, stores it in SubsManager under the loading team's id, and
     * then loads that team.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamSubsTask extends AsyncTask<Void, Void, Void> {

        private final JSONArray mResponse;
        private boolean mPaused;

        TeamSubsTask(JSONArray response) {
            this.mResponse = response;
        }

        public void setPaused(boolean paused) {
            this.mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (mResponse != null) {

                List<SubsTeamBean> subsList = new ArrayList<>();

                // Entries that are not JSON objects are skipped. An empty array still calls
                // SubsManager.add, with an empty list.
                for (int i = 0; i < mResponse.length(); i++) {

                    JSONObject response = null;

                    try {
                        response = mResponse.getJSONObject(i);
                    } catch (JSONException exception) {
                        // Ignorando catch.
                    }

                    if (response != null) {

                        SubsTeamBean subsTeamBean = VolleyManager.getInstance().getGson().fromJson(response.toString(), SubsTeamBean.class);

                        if (subsTeamBean != null) {
                            subsList.add(subsTeamBean);
                        }
                    }
                }

                synchronized (mLoadingDataLock) {

                    if (mLoadingTeamBean != null) {
                        SubsManager.getInstance().add(mLoadingTeamBean.getId(), subsList);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Even with a null response, the team is loaded afterwards, unless the task is paused.
            if (!mPaused) {
                getTeamInformations();
            }

        }
    }

    /**
     * Sorts the published list again in the background and calls onTeamsFilterApplied on the main
     * thread. A paused task neither sorts nor notifies.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamsFilterTask extends AsyncTask<Void, Void, Void> {

        private boolean mPaused;

        public void setPaused(boolean paused) {
            this.mPaused = paused;
        }

        protected Void doInBackground(Void... params) {

            if (!mPaused) {
                sortTeams();
            }

            return null;
        }

        protected void onPostExecute(Void response) {

            if (mListener != null && !mPaused) {
                mListener.onTeamsFilterApplied();
            } else {

                StringBuilder sb = new StringBuilder();

                sb.append("Task responsável por aplicar o filtro de ordenação dos times finalizada. mListener ");
                sb.append(mListener);
                sb.append(" | mPaused ");
                sb.append(mPaused);
            }
        }
    }

    /**
     * Task que monta a lista final de times e conta em quantos times do grupo cada jogador
     * titular está.
     */
    @SuppressLint("StaticFieldLeak")
    private class PlayerTeamsTask extends AsyncTask<Void, Void, Void> {

        private boolean mPaused;

        public void setPaused(boolean paused) {
            this.mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The downloaded teams replace the published list in one step under both locks.
            // sortTeams then sets the order and the two leaders.
            if (!mPaused) {

                synchronized (mDataLock) {

                    synchronized (mDownloadedDataLock) {

                        mTeamsList.clear();
                        mTeamsList.addAll(mDownloadedTeamsList);
                    }
                }

                sortTeams();
            }

            // Starter counts are copied onto each starter only while the market is closed. For
            // example, a player counted in 3 teams shows 3 in every team that starts that player.
            if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {

                synchronized (mDataLock) {

                    synchronized (mPlayersTeamsDataLock) {

                        for (TeamBean teamBean : mTeamsList) {

                            if (!mPaused) {

                                for (TeamPlayerBean teamPlayerBean : teamBean.getPlayersList()) {

                                    int playerTeams = mPlayersTeamsMap.get(teamPlayerBean.getId(), 0);
                                    teamPlayerBean.setPlayerTeams(playerTeams);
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

            // On a normal finish, the group's substitution timer is refreshed, but only in runs
            // that were allowed to fetch substitutions. Then the listener is told that the load is
            // done.
            if (mListener != null && !mPaused) {
                synchronized (mTeamGroupDataLock) {
                    if (isTimeToUpdateSubs && mTeamGroupBean != null) {
                        SubsManager.getInstance().updateTimeToUpdate(mTeamGroupBean.getId());
                    }
                }
                mListener.onTeamsInformationsFinished();
            } else {

                StringBuilder sb = new StringBuilder();

                sb.append("Task responsável por contar a quantidade de times com o jogador finalizada. mListener ");
                sb.append(mListener);
                sb.append(" | mPaused ");
                sb.append(mPaused);
            }
        }
    }

    /**
     * Fills the queue with the group's teams from Utils.getAddedTeamsList and starts processing
     * them. If nothing was added, checkAsyncTeamsList finds an empty queue and ends the load
     * straight away.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamsTask extends AsyncTask<Void, Void, Void> {

        private boolean mPaused;

        public void setPaused(boolean paused) {
            this.mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... params) {

            synchronized (mAsyncDataLock) {

                synchronized (mTeamGroupDataLock) {

                    if (!mPaused) {
                        mAsyncTeamsList.addAll(Utils.getAddedTeamsList(mTeamGroupBean));
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (!mPaused) {
                checkAsyncTeamsList();
            }
        }
    }

    /**
     * Both callbacks are made from onPostExecute, on the main thread, and only while the task that
     * makes them is not paused.
     */
    public interface TeamsManagerListener {

        void onTeamsFilterApplied();

        void onTeamsInformationsFinished();
    }
}
