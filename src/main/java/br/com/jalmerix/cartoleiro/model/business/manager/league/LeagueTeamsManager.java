/*
 * Builds the ranked list of a league's teams by working through them one at a time. setTeamsList
 * supplies the league entries and getTeamsInformations queues them; for each queued team, its
 * substitutions may be downloaded first. The team is then rebuilt from the local database when the
 * stored copy matches the current round and market status, and downloaded otherwise. handleTeam
 * applies the substitutions, scores starters and bench, counts how many teams field each starter,
 * saves players, scouts and the team, and appends the team to the downloaded list. When the queue
 * is empty, PlayerTeamsTask publishes that list into mTeamsList, sorts it by the chosen filter and
 * notifies the listener; getTeamsList reads the result with rank, favourite and search handling.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.league;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseIntArray;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.model.bean.filter.LeagueFilterItemType;
import br.com.jalmerix.cartoleiro.model.bean.league.LeagueBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerRoomBean;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutBean;
import br.com.jalmerix.cartoleiro.model.bean.player.ScoutRoomBean;
import br.com.jalmerix.cartoleiro.model.bean.subs.SubsTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.LeagueTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamDBBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamScoreBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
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
 * Process-wide singleton created by getInstance, so every caller shares the same lists, filter,
 * search text and listener; a new run or a reset affects all of them.
 */
public final class LeagueTeamsManager {

    private static final String LOG_TAG = "LeagueTeamsManager";

    /**
     * Tag put on every team download so stopTeamsInformations can cancel them with one cancelAll
     * call, leaving substitution requests alone.
     */
    private static final String REQUEST_TAG = "LEAGUE_TEAM_TAG";

    /**
     * Separate tag for substitution downloads, cancelled only by stopTeamsSubs.
     */
    private static final String REQUEST_SUBS_TAG = "LEAGUE_TEAM_SUBS_TAG";

    private static LeagueTeamsManager sInstance;

    /**
     * League entries given by setTeamsList. TeamsTask copies them into the work queue, and
     * handleTeam reads patrimony and score totals from them by team id.
     */
    private final List<LeagueTeamBean> mAuxTeamsList = new ArrayList<>();

    /**
     * Published, sorted result of the last finished run. PlayerTeamsTask refills it, applyFilter
     * reorders it, and getTeamsList reads it.
     */
    private final List<TeamBean> mTeamsList = new ArrayList<>();

    /**
     * Teams finished by handleTeam during the current run, in processing order; copied into
     * mTeamsList only when the run ends.
     */
    private final List<TeamBean> mDownloadedTeamsList = new ArrayList<>();

    /**
     * Work queue of the current run. Index 0 is always the team being handled, and each step reads
     * or removes that head.
     */
    private final List<LeagueTeamBean> mAsyncTeamsList = new ArrayList<>();

    /**
     * Maps a player id to the number of processed teams that field that player as a starter;
     * cleared at the start of each run.
     */
    private final SparseIntArray mPlayersTeamsMap = new SparseIntArray();

    /**
     * Each lock guards the collection with the matching name. Where two are nested, the code takes
     * mAsyncDataLock before mAuxDataLock, mDownloadedDataLock before mAuxDataLock, and mDataLock
     * before mDownloadedDataLock or mPlayersTeamsDataLock; new code should keep that order.
     */
    private final Object mAuxDataLock = new Object();

    private final Object mDataLock = new Object();

    private final Object mDownloadedDataLock = new Object();

    private final Object mAsyncDataLock = new Object();

    private final Object mPlayersTeamsDataLock = new Object();

    /**
     * Runs checkAsyncTeamsList and getTeamInformations steps one after another on a single thread,
     * so two steps never work on the queue head at the same time.
     */
    private final ExecutorService mStepExecutor = Executors.newSingleThreadExecutor();

    /**
     * When true, handleTeam applies no captain multiplier, and with an open or ended market it
     * keeps the plain sum of starter scores instead of the team's own score.
     */
    private boolean mNoCaptain;

    /**
     * Chooses the value applyFilter sorts by; null makes every value 0, so the order then comes
     * from team names alone.
     */
    private LeagueFilterItemType mFilterType;

    /**
     * Case-insensitive substring that getTeamsList matches against team and user names; null or
     * empty returns every team.
     */
    private String mSearchText;

    /**
     * Decided once per run in getTeamsInformations. It gates substitution downloads in
     * checkAsyncTeamsList and the timer update in PlayerTeamsTask.
     */
    private boolean isTimeToUpdateSubs;

    /**
     * May be null at any time after removeListener, so each callback site checks it first.
     */
    private TeamsManagerListener mListener;

    /**
     * Last task of each kind is kept so the stop methods can pause it; a newer task replaces the
     * reference, so only the latest can be paused.
     */
    private TeamSubsTask mTeamSubsTask;

    private TeamsTask mTeamsTask;

    private TeamInformationsTask mTeamInformationsTask;

    private PlayerTeamsTask mPlayerTeamsTask;

    private TeamsFilterTask mTeamsFilterTask;

    private LeagueTeamsManager() {

    }

    /**
     * Sorts mTeamsList in place with the highest value first and breaks ties by team name. The
     * value depends on mFilterType and, for several types, on whether the market is closed. The
     * sort holds mDataLock, so getTeamsList never reads a half-sorted list.
     */
    private void applyFilter() {
        try {
            synchronized (mDataLock) {
                // Both values start at 0, so a team missing the data a filter needs sorts below
                // every team with a positive value.
                Collections.sort(mTeamsList, (lhs, rhs) -> {
                    Double lhsValue = 0d,
                            rhsValue = 0d;

                    if (mFilterType != null) {
                        switch (mFilterType) {
                            // PARTIAL uses only the live team score that handleTeam stored through
                            // setTeamScore, whatever the market state.
                            case PARTIAL:
                                if (lhs != null && lhs.getTeamScore() != null) {
                                    lhsValue = lhs.getTeamScore().getScore();
                                }
                                if (rhs != null && rhs.getTeamScore() != null) {
                                    rhsValue = rhs.getTeamScore().getScore();
                                }
                                break;
                            case CHAMPIONSHIP:
                                // Se o mercado estiver fechado, soma a pontuação do campeonato
                                // com a pontuação parcial

                                // Caso o mercado esteja aberto, usa apenas a pontuação do campeonato
                                if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {
                                    // Pontuação parcial
                                    if (lhs != null && lhs.getScores() != null
                                            && lhs.getTeamScore() != null) {
                                        // Pontuação do campeonato
                                        if (lhs.getScores().getChampionshipScore() != null) {
                                            // Example with the market closed: a championship score
                                            // of 120.5 plus a partial of 30.2 gives 150.7. A team
                                            // with a partial but no championship score uses the
                                            // partial alone, and a team lacking getScores or
                                            // getTeamScore keeps 0 even if the other is present.
                                            lhsValue = lhs.getScores().getChampionshipScore()
                                                    + lhs.getTeamScore().getScore();
                                        } else {
                                            lhsValue = lhs.getTeamScore().getScore();
                                        }
                                    }

                                    if (rhs != null && rhs.getScores() != null
                                            && rhs.getTeamScore() != null) {
                                        // Pontuação do campeonato
                                        if (rhs.getScores().getChampionshipScore() != null) {
                                            rhsValue = rhs.getScores().getChampionshipScore()
                                                    + rhs.getTeamScore().getScore();
                                        } else {
                                            rhsValue = rhs.getTeamScore().getScore();
                                        }
                                    }
                                } else {
                                    if (lhs != null && lhs.getScores() != null
                                            && lhs.getScores().getChampionshipScore() != null) {
                                        // With the market not closed, only the championship score
                                        // counts and the partial is ignored.
                                        lhsValue = lhs.getScores().getChampionshipScore();
                                    }
                                    if (rhs != null && rhs.getScores() != null
                                            && rhs.getScores().getChampionshipScore() != null) {
                                        rhsValue = rhs.getScores().getChampionshipScore();
                                    }
                                }
                                break;
                            case SHIFT:
                            case SECOND_SHIFT:
                                // Se mercado estiver fechado é uma soma da pontuação do turno com a parcial
                                // Se mercado estiver aberto é a pontuação do turno

                                if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {
                                    // Read fresh on every comparison. A null market bean means the
                                    // shift score is never added, so closed-market sorting falls
                                    // back to the partial score.
                                    MarketBean marketBean = MarketManager.getInstance().getMarketBean();

                                    // Pontuação parcial
                                    if (lhs != null && lhs.getScores() != null
                                            && lhs.getTeamScore() != null) {
                                        // Pontuação do turno
                                        if (lhs.getScores().getShiftScore() != null
                                                && marketBean != null
                                                && marketBean.getRound() != 20) {
                                            // In round 20 the shift score is left out and only the
                                            // partial counts. For example, shift 80 and partial 25
                                            // give 105 in round 19 but 25 in round 20.
                                            lhsValue = lhs.getScores().getShiftScore()
                                                    + lhs.getTeamScore().getScore();
                                        } else {
                                            lhsValue = lhs.getTeamScore().getScore();
                                        }
                                    }

                                    // Pontuação parcial
                                    if (rhs != null && rhs.getScores() != null
                                            && rhs.getTeamScore() != null) {
                                        // Pontuação do turno
                                        if (rhs.getScores().getShiftScore() != null
                                                && marketBean != null
                                                && marketBean.getRound() != 20) {
                                            rhsValue = rhs.getScores().getShiftScore()
                                                    + rhs.getTeamScore().getScore();
                                        } else {
                                            rhsValue = rhs.getTeamScore().getScore();
                                        }

                                    }
                                } else {
                                    if (lhs != null && lhs.getScores() != null
                                            && lhs.getScores().getShiftScore() != null) {
                                        // With the market not closed, the shift score is used
                                        // alone with no round check, so round 20 is not special
                                        // here.
                                        lhsValue = lhs.getScores().getShiftScore();
                                    }
                                    if (rhs != null && rhs.getScores() != null
                                            && rhs.getScores().getShiftScore() != null) {
                                        rhsValue = rhs.getScores().getShiftScore();
                                    }
                                }
                                break;
                            case FIRST_SHIFT:
                                // Sinaliza se o campeonato ainda está no primeiro turno
                                boolean firstShift = false;

                                // A missing market bean counts as the first shift, as does any
                                // round below 20; round 20 and later take the else branch.
                                MarketBean marketBean = MarketManager.getInstance().getMarketBean();
                                if (marketBean == null
                                        || marketBean.getRound() < 20) {
                                    // Ainda está no primeiro turno
                                    firstShift = true;
                                }

                                if (firstShift) {
                                    // Se o mercado estiver fechado, soma a pontuação do turno com a parcial

                                    // Caso o mercado esteja aberto, usa a pontuação do turno
                                    if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {
                                        // Pontuação parcial
                                        if (lhs != null && lhs.getScores() != null
                                                && lhs.getTeamScore() != null) {
                                            // Pontuação do turno
                                            if (lhs.getScores().getShiftScore() != null
                                                    && marketBean != null
                                                    && marketBean.getRound() != 20) {
                                                // Same sum as in SHIFT: shift 60 plus partial 12.5
                                                // gives 72.5, and a null market bean leaves only the
                                                // partial.
                                                lhsValue = lhs.getScores().getShiftScore()
                                                        + lhs.getTeamScore().getScore();
                                            } else {
                                                lhsValue = lhs.getTeamScore().getScore();
                                            }
                                        }

                                        // Pontuação parcial
                                        if (rhs != null && rhs.getScores() != null
                                                && rhs.getTeamScore() != null) {
                                            // Pontuação do turno
                                            if (rhs.getScores().getShiftScore() != null
                                                    && marketBean != null
                                                    && marketBean.getRound() != 20) {
                                                rhsValue = rhs.getScores().getShiftScore()
                                                        + rhs.getTeamScore().getScore();
                                            } else {
                                                rhsValue = rhs.getTeamScore().getScore();
                                            }
                                        }
                                    } else {
                                        if (lhs != null && lhs.getScores() != null
                                                && lhs.getScores().getShiftScore() != null) {
                                            // Market not closed during the first shift: the shift
                                            // score alone.
                                            lhsValue = lhs.getScores().getShiftScore();
                                        }
                                        if (rhs != null && rhs.getScores() != null
                                                && rhs.getScores().getShiftScore() != null) {
                                            rhsValue = rhs.getScores().getShiftScore();
                                        }
                                    }
                                } else {
                                    // Primeiro turno encerrado: pontuação do campeonato menos a do turno atual
                                    if (lhs != null && lhs.getScores() != null) {
                                        if (marketBean != null
                                                && marketBean.getRound() == 20) {
                                            // Round exactly 20 uses the full championship score.
                                            // Later rounds subtract the current shift score; for
                                            // example, championship 300 minus shift 80 gives 220.
                                            // No partial score is added in this branch.
                                            lhsValue = lhs.getScores().getChampionshipScore();
                                        } else if (lhs.getScores().getShiftScore() != null) {
                                            lhsValue = lhs.getScores().getChampionshipScore()
                                                    - lhs.getScores().getShiftScore();
                                        } else {
                                            lhsValue = lhs.getScores().getChampionshipScore();
                                        }
                                    }
                                    if (rhs != null && rhs.getScores() != null) {
                                        if (marketBean != null
                                                && marketBean.getRound() == 20) {
                                            // Same rule for the right-hand team; a null value
                                            // assigned here becomes 0 after the switch.
                                            rhsValue = rhs.getScores().getChampionshipScore();
                                        } else if (rhs.getScores().getShiftScore() != null) {
                                            rhsValue = rhs.getScores().getChampionshipScore()
                                                    - rhs.getScores().getShiftScore();
                                        } else {
                                            rhsValue = rhs.getScores().getChampionshipScore();
                                        }
                                    }
                                }
                                break;
                            case MONTH:
                                // Se mercado estiver fechado é uma soma da pontuação do mês com a parcial
                                // Se mercado estiver aberto é a pontuação acumulada do mês
                                if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {
                                    // Pontuação parcial
                                    if (lhs != null && lhs.getScores() != null
                                            && lhs.getTeamScore() != null) {
                                        // Pontuação do mês
                                        if (lhs.getScores().getMonthScore() != null) {
                                            // Closed market example: month score 45 plus partial
                                            // 10 gives 55. Without a month score only the partial
                                            // counts.
                                            lhsValue = lhs.getScores().getMonthScore()
                                                    + lhs.getTeamScore().getScore();
                                        } else {
                                            lhsValue = lhs.getTeamScore().getScore();
                                        }
                                    }

                                    // Pontuação parcial
                                    if (rhs != null && rhs.getScores() != null
                                            && rhs.getTeamScore() != null) {
                                        // Pontuação do mês
                                        if (rhs.getScores().getMonthScore() != null) {
                                            rhsValue = rhs.getScores().getMonthScore()
                                                    + rhs.getTeamScore().getScore();
                                        } else {
                                            rhsValue = rhs.getTeamScore().getScore();
                                        }
                                    }
                                } else {
                                    if (lhs != null && lhs.getScores() != null
                                            && lhs.getScores().getMonthScore() != null) {
                                        // Market not closed: the accumulated month score alone.
                                        lhsValue = lhs.getScores().getMonthScore();
                                    }
                                    if (rhs != null && rhs.getScores() != null
                                            && rhs.getScores().getMonthScore() != null) {
                                        rhsValue = rhs.getScores().getMonthScore();
                                    }
                                }
                                break;
                            case ROUND:
                                if (lhs != null && lhs.getScores() != null
                                        && lhs.getScores().getRoundScore() != null) {
                                    // ROUND uses the round score whatever the market state; a team
                                    // without it sorts as 0.
                                    lhsValue = lhs.getScores().getRoundScore();
                                }
                                if (rhs != null && rhs.getScores() != null
                                        && rhs.getScores().getRoundScore() != null) {
                                    rhsValue = rhs.getScores().getRoundScore();
                                }
                                break;
                            case PATRIMONY:
                                if (lhs != null) {
                                    // Patrimony is read directly and may be null; the check after
                                    // the switch turns null into 0.
                                    lhsValue = lhs.getPatrimony();
                                }
                                if (rhs != null) {
                                    rhsValue = rhs.getPatrimony();
                                }
                                break;
                        }
                    }

                    // Valores nulos são tratados como zero
                    if (lhsValue == null) {
                        // Needed because getters such as getPatrimony or getChampionshipScore can
                        // put null into the boxed value even after the checks above.
                        lhsValue = 0d;
                    }
                    if (rhsValue == null) {
                        rhsValue = 0d;
                    }

                    // Ordem decrescente de pontuação
                    //noinspection SimplifiableIfStatement
                    if (rhsValue.compareTo(lhsValue) != 0) {
                        // The arguments are reversed so larger values come first. For 90 against
                        // 70 the result is negative, which places the 90 team ahead.
                        return rhsValue.compareTo(lhsValue);
                    }

                    // Em caso de empate, ordena por ordem alfabética, ignorando acentos
                    Collator collator = Collator.getInstance(Locale.getDefault());
                    // PRIMARY strength ignores accents and case, so "Águia" and "aguia" compare
                    // equal. Collections.sort is stable, so such teams keep their earlier relative
                    // order.
                    collator.setStrength(Collator.PRIMARY);
                    // A null entry compares as an empty name, which comes before any non-empty
                    // name among equal values.
                    return collator.compare((lhs != null ? lhs.getTeam().getName() : ""),
                            (rhs != null ? rhs.getTeam().getName() : ""));
                });
            }
        } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException e) {
        }
    }

    /**
     * One step of the run, on mStepExecutor's thread under mAsyncDataLock. An empty queue means
     * every team was handled, and the run ends with PlayerTeamsTask. Otherwise the head team's
     * substitutions are fetched first when they are due. Both the success and the error listener
     * go on to getTeamInformations, so a failed substitutions download never holds back the team
     * itself.
     */
    private void checkAsyncTeamsList() {
        // Queued instead of run inline, so this step cannot overlap a getTeamInformations step;
        // both read the head of mAsyncTeamsList.
        mStepExecutor.execute(() -> {
            synchronized (mAsyncDataLock) {
                if (mAsyncTeamsList.isEmpty()) {
                    mPlayerTeamsTask = new PlayerTeamsTask();
                    // Ends the run: PlayerTeamsTask publishes mDownloadedTeamsList and calls the
                    // listener.
                    mPlayerTeamsTask.execute();
                } else {
                    // Verifica se é necessário verificar se houve substituição
                    if (isTimeToUpdateSubs
                            && Utils.needToDownloadSubs(mAsyncTeamsList.get(0).getId())) {
                        // The head is not removed here. getTeamInformations, reached through
                        // either listener, handles this same head next.
                        String url =
                                "https://api.cartola.globo.com/time/substituicoes/" + mAsyncTeamsList.get(0).getId();
                        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

                        // SubsResponseListener passes the array to TeamSubsTask, which stores it
                        // in SubsManager under the head team's id.
                        JsonArrayRequest request = new JsonArrayRequest(
                                Request.Method.GET, uriBuilder.build().toString(), null,
                                new SubsResponseListener(), new SubsErrorResponseListener()) {
                            // Every request carries the shared headers from
                            // Utils.getRequestHeaders.
                            @Override
                            public Map<String, String> getHeaders() {
                                return Utils.getRequestHeaders();
                            }
                        };
                        // Ten-second initial timeout with one retry; Volley's default backoff
                        // multiplier sets the retry's timeout.
                        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        request.setTag(REQUEST_SUBS_TAG);
                        VolleyManager.getInstance().getRequestQueue().add(request);
                    } else {
                        // No substitutions are due, or this run does not fetch them, so the team
                        // step runs directly.
                        getTeamInformations();
                    }
                }
            }
        });
    }

    /**
     * Synchronized so two threads calling at the same moment cannot create two instances.
     */
    public static synchronized LeagueTeamsManager getInstance() {
        if (sInstance == null) {
            sInstance = new LeagueTeamsManager();
        }
        return sInstance;
    }

    /**
     * Turns the head of mAsyncTeamsList into a TeamBean, from the local database when the stored
     * copy is fresh enough and by a download otherwise. Either way TeamInformationsTask gets the
     * result, and its onPostExecute calls checkAsyncTeamsList for the next team, which keeps the
     * loop going.
     */
    private void getTeamInformations() {
        mStepExecutor.execute(() -> {
            synchronized (mAsyncDataLock) {
                // Verifica se há dados no banco local e caso afirmativo se os dados são suficientes
                // para simular a requisição padrão
                TeamBean teamFromDB = null;
                int id = 0;
                // Without a market bean the stored copy cannot be checked for freshness, so the
                // database is skipped and the team is downloaded.
                MarketBean marketBean = MarketManager.getInstance().getMarketBean();

                if (marketBean != null) {
                    TeamDAO teamDAO = new TeamDAO();
                    TeamDBBean team = null;
                    // With an empty queue, team stays null and nothing is downloaded either, so
                    // this step ends without starting any task.
                    if (!mAsyncTeamsList.isEmpty()) {
                        // Verifica se o item do banco local é referente ao item que está sendo
                        // processado
                        team = teamDAO.getTeam(mAsyncTeamsList.get(0).getId());
                    }

                    if (team != null) {
                        // id is read only for the log text further down.
                        id = team.getId();

                        // Se o item for o mesmo, é preciso verificar o round e o status de mercado,
                        // para não utilizar um item obsoleto
                        if (marketBean.getRound() == team.getRound()
                                && marketBean.getMarketStatusValue() == team.getMarketStatusValue()) {
                            List<TeamPlayerBean> playersList = new ArrayList<>();
                            List<TeamPlayerBean> benchPlayersList = new ArrayList<>();

                            // Room DAOs for the same player and scout tables that handleTeam fills
                            // with insertAll.
                            PlayerRoomDAO playerRoomDAO = RoomManager.getInstance().getAppDatabase()
                                    .playerRoomDAO();
                            ScoutRoomDAO scoutRoomDAO = RoomManager.getInstance().getAppDatabase().scoutRoomDAO();

                            // Slots one to twelve are the starters and are always looked up. A
                            // missing row just leaves that player out, and the size check below
                            // catches it.
                            PlayerRoomBean playerRoomBean1 = playerRoomDAO
                                    .getPlayer(team.getPlayerIdOne());
                            PlayerRoomBean playerRoomBean2 = playerRoomDAO
                                    .getPlayer(team.getPlayerIdTwo());
                            PlayerRoomBean playerRoomBean3 = playerRoomDAO
                                    .getPlayer(team.getPlayerIdThree());
                            PlayerRoomBean playerRoomBean4 = playerRoomDAO
                                    .getPlayer(team.getPlayerIdFour());
                            PlayerRoomBean playerRoomBean5 = playerRoomDAO
                                    .getPlayer(team.getPlayerIdFive());
                            PlayerRoomBean playerRoomBean6 = playerRoomDAO
                                    .getPlayer(team.getPlayerIdSix());
                            PlayerRoomBean playerRoomBean7 = playerRoomDAO
                                    .getPlayer(team.getPlayerIdSeven());
                            PlayerRoomBean playerRoomBean8 = playerRoomDAO
                                    .getPlayer(team.getPlayerIdEight());
                            PlayerRoomBean playerRoomBean9 = playerRoomDAO
                                    .getPlayer(team.getPlayerIdNine());
                            PlayerRoomBean playerRoomBean10 = playerRoomDAO
                                    .getPlayer(team.getPlayerIdTen());
                            PlayerRoomBean playerRoomBean11 = playerRoomDAO
                                    .getPlayer(team.getPlayerIdEleven());
                            PlayerRoomBean playerRoomBean12 = playerRoomDAO
                                    .getPlayer(team.getPlayerIdTwelve());

                            // Slots thirteen to seventeen are bench slots, and an id of 0 or less
                            // means the slot is empty, so no lookup is made.
                            PlayerRoomBean playerRoomBean13 = null;
                            if (team.getPlayerIdThirteen() > 0) {
                                playerRoomBean13 = playerRoomDAO
                                        .getPlayer(team.getPlayerIdThirteen());
                            }

                            PlayerRoomBean playerRoomBean14 = null;
                            if (team.getPlayerIdFourteen() > 0) {
                                playerRoomBean14 = playerRoomDAO
                                        .getPlayer(team.getPlayerIdFourteen());
                            }

                            PlayerRoomBean playerRoomBean15 = null;
                            if (team.getPlayerIdFifteen() > 0) {
                                playerRoomBean15 = playerRoomDAO
                                        .getPlayer(team.getPlayerIdFifteen());
                            }

                            PlayerRoomBean playerRoomBean16 = null;
                            if (team.getPlayerIdSixteen() > 0) {
                                playerRoomBean16 = playerRoomDAO
                                        .getPlayer(team.getPlayerIdSixteen());
                            }

                            PlayerRoomBean playerRoomBean17 = null;
                            if (team.getPlayerIdSeventeen() > 0) {
                                playerRoomBean17 = playerRoomDAO
                                        .getPlayer(team.getPlayerIdSeventeen());
                            }

                            TeamPlayerBean teamPlayerBean1;
                            ScoutRoomBean scoutRoomBean;
                            // Each found player is converted and given its stored scout when one
                            // exists. A missing scout leaves the player without one; the player is
                            // not skipped.
                            if (playerRoomBean1 != null) {
                                teamPlayerBean1 = playerRoomBean1.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean1.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean1.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(teamPlayerBean1);
                            }

                            TeamPlayerBean teamPlayerBean2;
                            if (playerRoomBean2 != null) {
                                teamPlayerBean2 = playerRoomBean2.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean2.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean2.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(teamPlayerBean2);
                            }

                            TeamPlayerBean teamPlayerBean3;
                            if (playerRoomBean3 != null) {
                                teamPlayerBean3 = playerRoomBean3.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean3.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean3.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(teamPlayerBean3);
                            }

                            TeamPlayerBean teamPlayerBean4;
                            if (playerRoomBean4 != null) {
                                teamPlayerBean4 = playerRoomBean4.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean4.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean4.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(teamPlayerBean4);
                            }

                            TeamPlayerBean teamPlayerBean5;
                            if (playerRoomBean5 != null) {
                                teamPlayerBean5 = playerRoomBean5.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean5.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean5.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(teamPlayerBean5);
                            }

                            TeamPlayerBean teamPlayerBean6;
                            if (playerRoomBean6 != null) {
                                teamPlayerBean6 = playerRoomBean6.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean6.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean6.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(teamPlayerBean6);
                            }

                            TeamPlayerBean teamPlayerBean7;
                            if (playerRoomBean7 != null) {
                                teamPlayerBean7 = playerRoomBean7.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean7.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean7.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(teamPlayerBean7);
                            }

                            TeamPlayerBean teamPlayerBean8;
                            if (playerRoomBean8 != null) {
                                teamPlayerBean8 = playerRoomBean8.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean8.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean8.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(teamPlayerBean8);
                            }

                            TeamPlayerBean teamPlayerBean9;
                            if (playerRoomBean9 != null) {
                                teamPlayerBean9 = playerRoomBean9.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean9.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean9.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(teamPlayerBean9);
                            }

                            TeamPlayerBean teamPlayerBean10;
                            if (playerRoomBean10 != null) {
                                teamPlayerBean10 = playerRoomBean10.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean10.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean10.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(teamPlayerBean10);
                            }

                            TeamPlayerBean teamPlayerBean11;
                            if (playerRoomBean11 != null) {
                                teamPlayerBean11 = playerRoomBean11.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean11.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean11.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(teamPlayerBean11);
                            }

                            TeamPlayerBean teamPlayerBean12;
                            if (playerRoomBean12 != null) {
                                teamPlayerBean12 = playerRoomBean12.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean12.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean12.setScout(scoutRoomBean.toScoutBean());
                                }
                                playersList.add(teamPlayerBean12);
                            }

                            TeamPlayerBean teamPlayerBean13;
                            if (playerRoomBean13 != null) {
                                teamPlayerBean13 = playerRoomBean13.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean13.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean13.setScout(scoutRoomBean.toScoutBean());
                                }
                                // Bench players go to benchPlayersList; a missing bench row is
                                // simply left out, so the bench may be shorter than the stored
                                // slots.
                                benchPlayersList.add(teamPlayerBean13);
                            }

                            TeamPlayerBean teamPlayerBean14;
                            if (playerRoomBean14 != null) {
                                teamPlayerBean14 = playerRoomBean14.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean14.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean14.setScout(scoutRoomBean.toScoutBean());
                                }
                                benchPlayersList.add(teamPlayerBean14);
                            }

                            TeamPlayerBean teamPlayerBean15;
                            if (playerRoomBean15 != null) {
                                teamPlayerBean15 = playerRoomBean15.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean15.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean15.setScout(scoutRoomBean.toScoutBean());
                                }
                                benchPlayersList.add(teamPlayerBean15);
                            }

                            TeamPlayerBean teamPlayerBean16;
                            if (playerRoomBean16 != null) {
                                teamPlayerBean16 = playerRoomBean16.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean16.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean16.setScout(scoutRoomBean.toScoutBean());
                                }
                                benchPlayersList.add(teamPlayerBean16);
                            }

                            TeamPlayerBean teamPlayerBean17;
                            if (playerRoomBean17 != null) {
                                teamPlayerBean17 = playerRoomBean17.toTeamPlayerBean();

                                scoutRoomBean = scoutRoomDAO.getScout(playerRoomBean17.getUid());
                                if (scoutRoomBean != null) {
                                    teamPlayerBean17.setScout(scoutRoomBean.toScoutBean());
                                }
                                benchPlayersList.add(teamPlayerBean17);
                            }

                            // The stored copy is used only when all twelve starters were found. If
                            // one starter row is missing, the size is 11, teamFromDB stays null
                            // and the team is downloaded.
                            if (playersList.size() == 12) {
                                // Insere o resultado no objeto que será aproveitado pelo fluxo padrão
                                TeamBean teamBeanDB = new TeamBean();
                                teamBeanDB.setPlayersList(playersList);
                                teamBeanDB.setBenchPlayersList(benchPlayersList);
                                // Copies the stored team fields that handleTeam reads: base data,
                                // score, championship score and captain, plus patrimony and
                                // scheme.
                                teamBeanDB.setTeam(team.toTeamBaseBean());
                                teamBeanDB.setScore(team.getScore());
                                teamBeanDB.setChampionshipScoreScore(
                                        team.getChampionshipScoreScore());
                                teamBeanDB.setPatrimony(team.getPatrimony());
                                teamBeanDB.setSchemeId(team.getSchemeId());
                                teamBeanDB.setCaptainId(team.getCaptainId());

                                teamFromDB = teamBeanDB;
                            }
                        }
                    }
                }

                if (teamFromDB == null) {
                    if (!mAsyncTeamsList.isEmpty()) {
                        new StringBuilder().append("Fazendo o download do time: ")
                                .append(mAsyncTeamsList.get(0).getId());

                        // The download uses the head team's id; ResponseListener hands the JSON to
                        // TeamInformationsTask, and ErrorResponseListener calls
                        // checkAsyncTeamsList.
                        String url = "https://api.cartola.globo.com/time/id/" + mAsyncTeamsList.get(0).getId();
                        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

                        JsonObjectRequest request = new JsonObjectRequest(
                                Request.Method.GET, uriBuilder.build().toString(), null,
                                new ResponseListener(), new ErrorResponseListener()) {
                            @Override
                            public Map<String, String> getHeaders() {
                                return Utils.getRequestHeaders();
                            }
                        };
                        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        request.setTag(REQUEST_TAG);
                        // The head is removed within this step, right after queuing the request.
                        // By the time either listener runs, the queue already starts at the next
                        // team, so a failed download just moves on.
                        VolleyManager.getInstance().getRequestQueue().add(request);

                        // Remove o item da lista pois apenas serão tratados os itens retornados pelo servidor
                        mAsyncTeamsList.remove(0);
                    }
                } else {
                    new StringBuilder().append("Time obtido do banco de dados: ").append(id);
                    // Passing the bean with a null response makes the task skip parsing and remove
                    // the head itself once handleTeam is done.
                    mTeamInformationsTask = new TeamInformationsTask(null, teamFromDB);
                    mTeamInformationsTask.execute();
                }
            }
        });
    }

    /**
     * Finishes one team on the calling background thread. It moves players between starters and
     * bench according to the team's substitutions, scores every player, writes players, scouts and
     * the team to the database, and appends the team to mDownloadedTeamsList. When paused, the
     * lineup changes and the first team write still happen, but scoring, counting and the append
     * are skipped.
     */
    private void handleTeam(TeamBean team, boolean paused) {
        MarketBean marketBean = MarketManager.getInstance().getMarketBean();
        // With the market opened or ended, each player's score from the team data is used as
        // given. In any other market state, scores are worked out from ScoreManager's live player
        // data.
        boolean updateScore = Utils.isMarketOpened(CartoleiroApplication.getContext())
                || Utils.isMarketEnded(CartoleiroApplication.getContext());

        List<TeamPlayerBean> titularesList = new ArrayList<>();
        List<TeamPlayerBean> suplentesList = new ArrayList<>();

        // Reads the list that TeamSubsTask stored for this team id; an empty list skips to copying
        // both lineups unchanged.
        List<SubsTeamBean> subsTeamBeansList = SubsManager
                .getInstance().get(team.getTeam().getId());

        // Verifica se houveram substituições para este time
        if (!subsTeamBeansList.isEmpty()) {

            for (TeamPlayerBean titular : team.getPlayersList()) {
                // Flag para verificar se o jogador foi substituído
                boolean hasSubOut = false;

                // Varre a lista de substituições procurando por este jogador
                for (SubsTeamBean subsTeamBean : subsTeamBeansList) {
                    // Example: starter 10 left for bench player 20. Starter 10 matches the exit
                    // side, is flagged as exited and moved to the bench list. If 10 was captain,
                    // the captain id becomes 20, so the multiplier follows the entering player.
                    if (titular.getId() == subsTeamBean.getExitPlayer().getId()) {
                        // O jogador saiu, sinalizar no objeto esta informação para posteriormente
                        // mostrar no card do jogador
                        hasSubOut = true;

                        // Se o capitão foi substituído, então o entrante assume a faixa.
                        if (titular.getId() == team.getCaptainId()) {
                            team.setCaptainId(subsTeamBean.getEnterPlayer().getId());
                        }
                        break;
                    } else if (titular.getId() == subsTeamBean.getEnterPlayer().getId()) {
                        // O jogador entrou, sinalizar esta informação no objeto
                        titular.setEnter(true);
                        // A starter found on the enter side stays a starter, flagged as entered.
                        // The first matching substitution decides, and the scan stops there.
                        break;
                    }
                }

                // Se o jogador foi substituído, deve sair da lista de titulares e ir para a lista
                // de reservas
                if (hasSubOut) {
                    titular.setExit(true);
                    suplentesList.add(titular);
                } else {
                    titularesList.add(titular);
                }
            }

            // Mirror of the starter pass. Bench player 20 from the example above matches the enter
            // side and moves to the starters flagged as entered; a bench player on the exit side
            // stays on the bench flagged as exited.
            for (TeamPlayerBean suplente : team.getBenchPlayersList()) {
                // Flag para verificar se o jogador substituiu
                boolean hasSubIn = false;

                // Varre a lista de substituições procurando por este jogador
                for (SubsTeamBean subsTeamBean : subsTeamBeansList) {
                    if (suplente.getId() == subsTeamBean.getEnterPlayer().getId()) {
                        // O jogador entrou, sinalizar esta informação no objeto para
                        // posteriormente mostrar no card do jogador
                        hasSubIn = true;
                        break;
                    } else if (suplente.getId() == subsTeamBean.getExitPlayer().getId()) {
                        // O jogador saiu, sinalizar esta informação no objeto
                        suplente.setExit(true);
                        break;
                    }
                }

                // Caso o jogador tenha substituído, deve aparecer na lista de titulares indicando
                // que ele entrou
                if (hasSubIn) {
                    suplente.setEnter(true);
                    titularesList.add(suplente);
                } else {
                    suplentesList.add(suplente);
                }
            }
        } else {
            titularesList.addAll(team.getPlayersList());
            suplentesList.addAll(team.getBenchPlayersList());
        }

        // Bench flags are set only after both passes, from the list each player finally landed in,
        // and override whatever the data carried.
        for (TeamPlayerBean titular : titularesList) {
            titular.setBench(false);
        }

        for (TeamPlayerBean suplente : suplentesList) {
            suplente.setBench(true);
        }

        // Filled during scoring and written in two batch inserts after both loops.
        List<ScoutRoomBean> scoutRoomBeansList = new ArrayList<>();
        List<PlayerRoomBean> playerRoomList = new ArrayList<>();

        // totalTeamScore sums starters in live mode. finalTeamScore stays null until a starter
        // score arrives with the market opened or ended, and is used only in that mode.
        Double totalTeamScore = 0d,
                finalTeamScore = null;
        // In live mode, counts starters whose club ScoreManager reports as playing, whether or not
        // they have a score yet; it stays 0 when updateScore is true.
        int playerTeamsPlayed = 0;

        for (TeamPlayerBean titular : titularesList) {
            if (!paused && titular != null) {
                synchronized (mPlayersTeamsDataLock) {
                    // Counts how many teams field this player as a starter. get defaults to 0, so
                    // the first team stores 1 and a third team stores 3. Substitutes who entered
                    // are counted and starters who left are not, since this loop runs over the
                    // final starters list.
                    int playerTeams = mPlayersTeamsMap.get(titular.getId(), 0);
                    mPlayersTeamsMap.put(titular.getId(), playerTeams + 1);
                }

                PlayerBean playerFromBD;
                Double realScore = null, playerTeamScore = 0d, gameScore;

                // Com o mercado aberto ou encerrado, usa a pontuação já informada para o jogador
                // e acumula a soma dos titulares
                if (updateScore) {
                    if (titular.getScore() != null) {
                        // Opened or ended market: the stored score is used as is, with no captain
                        // multiplier applied here, and added to finalTeamScore.
                        playerTeamScore = titular.getScore();
                        if (finalTeamScore == null) {
                            finalTeamScore = playerTeamScore;
                        } else {
                            finalTeamScore = finalTeamScore + playerTeamScore;
                        }
                    }
                } else {
                    // Live mode: the current score and scout come from ScoreManager's player data,
                    // looked up by the same player id.
                    playerFromBD = ScoreManager.getInstance().getPlayer(titular.getId());
                    if (playerFromBD != null) {
                        gameScore = Utils.getPlayerScore(playerFromBD);
                        // No live score yet: the player keeps 0 and realScore stays null.
                        if (gameScore == null) {
                            if (ScoreManager.getInstance()
                                    .isTeamPlaying(playerFromBD.getTeamId())) {
                                playerTeamsPlayed++;
                            }
                        } else {
                            playerTeamScore = gameScore;

                            // Se o jogador for o capitão, aplica o multiplicador de capitão
                            if (!mNoCaptain && playerFromBD.getId() == team.getCaptainId()) {
                                // The multiplier applies only to the player whose id equals the
                                // captain id, which may have been moved to a substitute above.
                                playerTeamScore = playerTeamScore
                                        * Constants.CAPTAIN_MULTIPLIER;
                            }
                            // realScore is null only when no live score exists, so a real 0 can be
                            // told apart from a missing score.
                            realScore = playerTeamScore;

                            if (ScoreManager.getInstance().isTeamPlaying(titular.getTeamId())) {
                                playerTeamsPlayed++;
                            }
                        }

                        // A live scout replaces the player's own and is queued for saving under
                        // the player id.
                        ScoutBean scoutBean = playerFromBD.getScout();
                        if (scoutBean != null) {
                            titular.setScout(scoutBean);
                            scoutRoomBeansList.add(scoutBean.toScoutRoomBean(titular.getId()));
                        }
                    } else {
                        // A player missing from ScoreManager still counts as played when the
                        // player's club is playing.
                        if (ScoreManager.getInstance().isTeamPlaying(titular.getTeamId())) {
                            playerTeamsPlayed++;
                        }
                    }
                }

                // Runs in both modes; in opened or ended mode realScore stays null.
                titular.setScore(playerTeamScore);
                titular.setRealScore(realScore);
                playerRoomList.add(titular.toPlayerRoomBean());

                // Adds Utils.getPlayerScore of each starter after its score was set; bench players
                // never add to this total.
                totalTeamScore += Utils.getPlayerScore(titular);
            }
        }

        // Bench players are scored the same way, but never add to totalTeamScore, finalTeamScore,
        // the playing count or mPlayersTeamsMap. The captain multiplier still applies if the
        // captain id points at a bench player.
        for (TeamPlayerBean suplente : suplentesList) {
            if (!paused && suplente != null) {
                PlayerBean playerFromBD;
                Double realScore = null, playerTeamScore = 0d, gameScore;
                if (updateScore) {
                    if (suplente.getScore() != null) {
                        playerTeamScore = suplente.getScore();
                    }
                } else {
                    playerFromBD = ScoreManager.getInstance().getPlayer(suplente.getId());
                    if (playerFromBD != null) {
                        gameScore = Utils.getPlayerScore(playerFromBD);
                        if (gameScore == null) {
                            playerTeamScore = 0d;
                        } else {
                            playerTeamScore = gameScore;

                            // Se o jogador for o capitão, aplica o multiplicador de capitão
                            if (!mNoCaptain && playerFromBD.getId() == team.getCaptainId()) {
                                playerTeamScore = playerTeamScore *
                                        Constants.CAPTAIN_MULTIPLIER;
                            }
                            realScore = playerTeamScore;
                        }

                        ScoutBean scoutBean = playerFromBD.getScout();
                        if (scoutBean != null) {
                            suplente.setScout(scoutBean);
                            scoutRoomBeansList.add(scoutBean.toScoutRoomBean(suplente.getId()));
                        }
                    }
                }

                suplente.setScore(playerTeamScore);
                suplente.setRealScore(realScore);
                playerRoomList.add(suplente.toPlayerRoomBean());
            }
        }

        // Both batch inserts run even when paused, with empty lists in that case.
        RoomManager.getInstance().getAppDatabase().scoutRoomDAO()
                .insertAll(scoutRoomBeansList);
        RoomManager.getInstance().getAppDatabase().playerRoomDAO()
                .insertAll(playerRoomList);

        TeamScoreBean teamScoreBean = new TeamScoreBean();
        teamScoreBean.setPlayersPlayed(playerTeamsPlayed);

        // A missing championship total counts as 0 in both branches below.
        Double championshipScore = team.getChampionshipScoreScore();
        if (championshipScore == null) {
            championshipScore = 0d;
        }

        if (updateScore) {
            // Sem capitão, mantém a soma dos titulares; caso contrário usa a pontuação do time
            if (!mNoCaptain) {
                finalTeamScore = team.getScore();
            }

            if (finalTeamScore == null) {
                finalTeamScore = 0d;
            }

            // Rounded to two decimals through Utils.formatDouble, like every score stored in
            // teamScoreBean.
            Double score = Utils.formatDouble(finalTeamScore, 2);
            teamScoreBean.setScore(score);

            // Opened or ended market: the championship total is shown as given, without the
            // round's score added.
            Double championshipBonus = championshipScore;
            championshipBonus = Utils.formatDouble(championshipBonus, 2);

            teamScoreBean.setChampionshipScore(championshipBonus);
        } else {
            // Live mode: the shown score is the starters' running total, and the championship
            // value adds it on top. For example, 400.0 plus 52.3 gives 452.3.
            teamScoreBean.setScore(Utils.formatDouble(totalTeamScore, 2));

            Double championshipBonus = championshipScore + totalTeamScore;
            championshipBonus = Utils.formatDouble(championshipBonus, 2);

            teamScoreBean.setChampionshipScore(championshipBonus);
        }

        try {
            // Ordena por posição e, em caso de empate, pelo apelido
            Collections.sort(titularesList, (lhs, rhs) -> {
                int lhsPosId = lhs.getPositionId(),
                        rhsPosId = rhs.getPositionId();

                //noinspection SimplifiableIfStatement
                if (Integer.valueOf(lhsPosId).compareTo(rhsPosId) != 0) {
                    return Integer.valueOf(lhsPosId).compareTo(rhsPosId);
                }

                // Em caso de empate, ordena por ordem alfabética, ignorando acentos
                Collator collator = Collator.getInstance(Locale.getDefault());
                collator.setStrength(Collator.PRIMARY);
                return collator.compare(lhs.getNickname(), rhs.getNickname());
            });
        } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException e) {
        }

        try {
            // Ordena por posição e, em caso de empate, pelo apelido
            Collections.sort(suplentesList, (lhs, rhs) -> {
                int lhsPosId = lhs.getPositionId(),
                        rhsPosId = rhs.getPositionId();

                //noinspection SimplifiableIfStatement
                if (Integer.valueOf(lhsPosId).compareTo(rhsPosId) != 0) {
                    return Integer.valueOf(lhsPosId).compareTo(rhsPosId);
                }

                // Em caso de empate, ordena por ordem alfabética, ignorando acentos
                Collator collator = Collator.getInstance(Locale.getDefault());
                collator.setStrength(Collator.PRIMARY);
                return collator.compare(lhs.getNickname(), rhs.getNickname());
            });
        } catch (IllegalStateException | IllegalArgumentException | ConcurrentModificationException e) {
        }

        // The reordered lists and the new score replace the team's own, so later readers see
        // substitutions already applied.
        team.setPlayersList(titularesList);
        team.setBenchPlayersList(suplentesList);
        team.setTeamScore(teamScoreBean);

        if (marketBean != null) {
            // Saved with the current round and market status, the two values getTeamInformations
            // compares before reusing this row.
            new TeamDAO().insertOrUpdateTeam(team.toTeamDBBean(marketBean.getRound(),
                    marketBean.getMarketStatusValue(),
                    Utils.isMarketOpened(CartoleiroApplication.getContext())));
        }

        synchronized (mDownloadedDataLock) {
            synchronized (mAuxDataLock) {
                // When paused, the team is saved but never added, so a stopped run publishes
                // nothing from it.
                if (!paused) {
                    // Atualiza patrimônio e pontuações a partir dos dados da liga
                    for (LeagueTeamBean item : mAuxTeamsList) {
                        if (item.getId() == team.getTeam().getId()) {
                            team.setPatrimony(item.getPatrimony());
                            team.setScores(item.getScores());
                            break;
                        }
                    }

                    if (marketBean != null) {
                        // Saved again, so the stored row also carries the league patrimony copied
                        // just above.
                        new TeamDAO().insertOrUpdateTeam(team.toTeamDBBean(marketBean.getRound(),
                                marketBean.getMarketStatusValue(),
                                Utils.isMarketOpened(CartoleiroApplication.getContext())));
                    }

                    // Appended in processing order; PlayerTeamsTask sorts the list when the run
                    // ends.
                    mDownloadedTeamsList.add(team);
                }
            }
        }
    }

    /**
     * Re-sorts the current list in a background task and then calls onTeamsFilterApplied; call
     * setFilterType first to change the order.
     */
    public void applyTeamsFilter() {
        mTeamsFilterTask = new TeamsFilterTask();
        mTeamsFilterTask.execute();
    }

    public String getSearchText() {
        return mSearchText;
    }

    /**
     * Starts a full run. It clears the results of any earlier run, decides whether substitutions
     * are fetched, and then TeamsTask queues the league entries. mTeamsList is left alone until
     * the run ends, so getTeamsList keeps returning the previous result meanwhile.
     */
    public void getTeamsInformations() {
        synchronized (mDownloadedDataLock) {
            mDownloadedTeamsList.clear();
        }

        synchronized (mAsyncDataLock) {
            mAsyncTeamsList.clear();
        }

        synchronized (mPlayersTeamsDataLock) {
            mPlayersTeamsMap.clear();
        }

        // With the market opened, no substitutions are fetched. Otherwise SubsManager decides per
        // league, and with no league known they are fetched for every team that
        // Utils.needToDownloadSubs accepts.
        if (Utils.isMarketOpened(CartoleiroApplication.getContext())) {
            isTimeToUpdateSubs = false;
        } else {
            LeagueBean leagueBean = LeagueManager.getInstance().getLeagueBean();
            if (leagueBean != null && leagueBean.getLeague() != null) {
                isTimeToUpdateSubs = SubsManager
                        .getInstance().isTimeToUpdate(leagueBean.getLeague().getId());
            } else {
                isTimeToUpdateSubs = true;
            }
        }

        mTeamsTask = new TeamsTask();
        mTeamsTask.execute();
    }

    /**
     * Returns a new list on each call. The TeamBean objects inside are the shared ones from
     * mTeamsList, except the favourite copy.
     */
    public List<TeamBean> getTeamsList(boolean addFavoriteTeam, boolean ignoreSearch) {
        List<TeamBean> teamsListToReturn = new ArrayList<>();

        synchronized (mDataLock) {
            for (int i = 0; i < mTeamsList.size(); i++) {
                TeamBean teamBean = mTeamsList.get(i);
                // Rank is the 1-based index after sorting and is set before the search filter, so
                // a found team keeps its overall rank. For example, the team at index 4 shows 5
                // even when it is the only match.
                teamBean.setOriginalPosition(i + 1);

                if (addFavoriteTeam) {
                    // The favourite is highlighted and a copy is inserted at index 0, so with
                    // addFavoriteTeam it appears on top whatever the search text, and again at its
                    // rank if it matches the search.
                    TeamBaseBean favoriteTeamBean = Utils.getFavoriteTeam();
                    if (favoriteTeamBean != null &&
                            favoriteTeamBean.getId() == teamBean.getTeam().getId()) {
                        teamBean.setHighlithedTeam(true);
                        // Adiciona uma cópia do time favorito no topo da lista
                        teamsListToReturn.add(0, TeamBean.copy(teamBean));
                    }
                }

                // Search is a case-insensitive substring match on the team name or the user name;
                // ignoreSearch, null or empty text returns every team.
                if (mSearchText != null && !mSearchText.isEmpty() && !ignoreSearch) {
                    if (teamBean.getTeam().getName().toLowerCase(Locale.getDefault())
                            .contains(mSearchText.toLowerCase(Locale.getDefault())) ||
                            teamBean.getTeam().getUserName().toLowerCase(Locale.getDefault())
                                    .contains(mSearchText.toLowerCase(Locale.getDefault()))) {
                        teamsListToReturn.add(teamBean);
                    }
                } else {
                    teamsListToReturn.add(teamBean);
                }
            }
        }

        return teamsListToReturn;
    }

    /**
     * Tasks check for null before calling, so clearing it just silences the callbacks; running
     * work goes on.
     */
    public void removeListener() {
        mListener = null;
    }

    /**
     * Clears every list and the player counts, turns the captain multiplier back on and empties
     * the search text. The filter type, the listener and any running tasks are left untouched.
     */
    public void resetManager() {
        synchronized (mAuxDataLock) {
            mAuxTeamsList.clear();
        }

        synchronized (mDataLock) {
            mTeamsList.clear();
        }

        synchronized (mDownloadedDataLock) {
            mDownloadedTeamsList.clear();
        }

        synchronized (mAsyncDataLock) {
            mAsyncTeamsList.clear();
        }

        synchronized (mPlayersTeamsDataLock) {
            mPlayersTeamsMap.clear();
        }

        mNoCaptain = false;
        mSearchText = "";
    }

    /**
     * Takes effect on the next applyFilter, run by applyTeamsFilter or at the end of a run.
     */
    public void setFilterType(LeagueFilterItemType filterType) {
        this.mFilterType = filterType;
    }

    public void setListener(TeamsManagerListener listener) {
        mListener = listener;
    }

    /**
     * Read by handleTeam as each team is scored, so set it before getTeamsInformations; teams
     * already processed keep their scores.
     */
    public void setNoCaptain(boolean noCaptain) {
        mNoCaptain = noCaptain;
    }

    /**
     * Only stores the text and logs a "search" event through the application; filtering happens on
     * the next getTeamsList call.
     */
    public void setSearchText(String searchText) {
        mSearchText = searchText;

        Bundle params = new Bundle();
        params.putString("screen", "league-teams");
        CartoleiroApplication.getInstance().logEvent("search", params);
    }

    /**
     * Copies the entries into its own list, so later changes to the caller's list do not reach
     * this manager; null leaves it empty. TeamsTask reads this list, so call this before
     * getTeamsInformations.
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
     * A paused filter task neither sorts, if not yet started, nor calls onTeamsFilterApplied.
     */
    public void stopApplyTeamsFilter() {
        if (mTeamsFilterTask != null) {
            mTeamsFilterTask.setPaused(true);
        }
    }

    /**
     * Cancels team downloads and pauses the last task of each kind. A paused task's onPostExecute
     * does not continue the chain, so the run ends without onTeamsInformationsFinished. Volley
     * delivers no response to a cancelled request. Substitution downloads are stopped separately
     * by stopTeamsSubs.
     */
    public void stopTeamsInformations() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);

        if (mTeamsTask != null) {
            mTeamsTask.setPaused(true);
        }

        if (mTeamInformationsTask != null) {
            mTeamInformationsTask.setPaused(true);
        }

        if (mPlayerTeamsTask != null) {
            mPlayerTeamsTask.setPaused(true);
        }
    }

    /**
     * Cancels substitution downloads and pauses TeamSubsTask, whose onPostExecute then skips the
     * team step.
     */
    public void stopTeamsSubs() {
        VolleyManager.getInstance().getRequestQueue().cancelAll(REQUEST_SUBS_TAG);

        if (mTeamSubsTask != null) {
            mTeamSubsTask.setPaused(true);
        }
    }

    public boolean withoutCaptain() {
        return mNoCaptain;
    }

    /**
     * Callbacks for the screen using this manager; both are called from onPostExecute, on the main
     * thread.
     */
    public interface TeamsManagerListener {

        /**
         * Called after applyTeamsFilter finished sorting mTeamsList.
         */
        void onTeamsFilterApplied();

        /**
         * Called once a run has processed the whole queue and mTeamsList holds the new sorted
         * result.
         */
        void onTeamsInformationsFinished();

    }

    /**
     * Parsing and storing happen off the main thread in TeamSubsTask, which then starts the team
     * step.
     */
    private class SubsResponseListener implements Response.Listener<JSONArray> {

        @Override
        public void onResponse(final JSONArray response) {
            mTeamSubsTask = new TeamSubsTask(response);
            mTeamSubsTask.execute();
        }
    }

    /**
     * The head team is still in the queue, so the team step handles it without substitutions.
     */
    private class SubsErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Deve tentar carregar as informações, independente se as substituições foram obtidas
            // ou não
            getTeamInformations();
        }

    }

    /**
     * The head was already removed when the request was queued, so the task receives a null bean
     * and does not remove again.
     */
    private class ResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(final JSONObject response) {
            mTeamInformationsTask = new TeamInformationsTask(response, null);
            mTeamInformationsTask.execute();
        }

    }

    /**
     * The head was already removed, so the next check moves on to the following team; the failed
     * team is simply absent from the results.
     */
    private class ErrorResponseListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            checkAsyncTeamsList();
        }

    }

    /**
     * Last step of a run: publishes the finished teams, sorts them and fills each starter's team
     * count.
     */
    @SuppressLint("StaticFieldLeak")
    private class PlayerTeamsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Volatile because setPaused is called from another thread while doInBackground reads it.
         */
        private volatile boolean mPaused;

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (!mPaused) {
                synchronized (mDataLock) {
                    synchronized (mDownloadedDataLock) {
                        mTeamsList.clear();
                        // Replaces the published list with this run's teams under both locks, so
                        // readers see either the old list or the complete new one.
                        mTeamsList.addAll(mDownloadedTeamsList);
                    }
                }

                // Called after leaving the locks; applyFilter takes mDataLock itself.
                applyFilter();
            }

            // Team counts are set only with the market closed, and only on starters; bench players
            // keep what they had.
            if (Utils.isMarketClosed(CartoleiroApplication.getContext())) {
                synchronized (mDataLock) {
                    for (TeamBean teamBean : mTeamsList) {
                        if (!mPaused) {
                            for (TeamPlayerBean playerBean : teamBean.getPlayersList()) {
                                synchronized (mPlayersTeamsDataLock) {
                                    playerBean.setPlayerTeams(
                                            mPlayersTeamsMap.get(playerBean.getId(), 0));
                                }
                            }
                        }
                    }
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // The listener is skipped when removed or paused, and the substitutions timer is then
            // not updated either.
            if (mListener != null && !mPaused) {
                LeagueBean leagueBean = LeagueManager.getInstance().getLeagueBean();
                // The timer for the league's substitutions is updated only after a complete run
                // that fetched them.
                if (isTimeToUpdateSubs && leagueBean != null
                        && leagueBean.getLeague() != null) {
                    // Atualiza o controle de tempo das substituições da liga
                    SubsManager.getInstance()
                            .updateTimeToUpdate(leagueBean.getLeague().getId());
                }

                mListener.onTeamsInformationsFinished();
            } else {
                new StringBuilder()
                        .append("Task responsável por contar a quantidade de times com o jogador "
                                + "finalizada. mListener ").append(mListener)
                        .append(" | mPaused ").append(mPaused);
            }
        }

    }

    /**
     * Parses the substitution array for the head team and stores it, then continues with the team
     * step.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamSubsTask extends AsyncTask<Void, Void, Void> {

        private boolean mPaused;

        private final JSONArray mResponse;

        TeamSubsTask(JSONArray response) {
            this.mResponse = response;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A null response stores nothing and the team step still follows.
            if (mResponse != null) {
                List<SubsTeamBean> subsTeamBeansList = new ArrayList<>();

                // Monta a lista de SubsTeamBean a partir da resposta
                for (int i = 0; i < mResponse.length(); i++) {
                    try {
                        JSONObject jsonObject = mResponse.getJSONObject(i);
                        if (jsonObject != null) {
                            SubsTeamBean subsTeamBean = VolleyManager.getInstance().getGson()
                                    .fromJson(jsonObject.toString(), SubsTeamBean.class);
                            if (subsTeamBean != null) {
                                subsTeamBeansList.add(subsTeamBean);
                            }
                        }
                    } catch (JSONException e) {

                    }
                }

                // The head is still the team whose substitutions were requested, because
                // checkAsyncTeamsList left it in place.
                synchronized (mAsyncDataLock) {
                    // Armazena a lista de substituições no objeto SubsManager
                    if (!mAsyncTeamsList.isEmpty()) {
                        SubsManager.getInstance().add(mAsyncTeamsList.get(0).getId(),
                                subsTeamBeansList);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // When paused the chain stops here, and the team step for this head never runs.
            if (!mPaused) {
                getTeamInformations();
            }
        }

    }

    /**
     * Gets either a team built from the database or a raw response to parse with Gson, runs
     * handleTeam on it, and then continues the loop.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamInformationsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Volatile because setPaused runs on another thread while doInBackground passes the flag
         * to handleTeam.
         */
        private volatile boolean mPaused;

        private final JSONObject mResponse;

        private final TeamBean mTeamBean;

        TeamInformationsTask(JSONObject response, TeamBean teamBean) {
            this.mResponse = response;
            this.mTeamBean = teamBean;
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Verifica se o valor foi retornado por um TeamBean pronto para ser inserido
            // (ou seja, não é necessário nenhum parseamento)
            // ou por um objeto JSONObject
            TeamBean team;
            if (mTeamBean != null) {
                // A database-built team needs no parsing and goes straight to handleTeam.
                handleTeam(mTeamBean, mPaused);
            }

            if (mResponse != null) {
                // A response that Gson turns into null is dropped, and the loop still goes on to
                // the next team.
                team = VolleyManager.getInstance().getGson()
                        .fromJson(mResponse.toString(), TeamBean.class);
                if (team != null) {
                    handleTeam(team, mPaused);
                }
            }

            synchronized (mAsyncDataLock) {
                // Remove o time atual da lista de times assíncronos apenas se não houve pausa
                // e se o time veio do banco local, pois o time baixado já foi removido
                // ao disparar a requisição
                if (!mPaused && mTeamBean != null && !mAsyncTeamsList.isEmpty()) {
                    mAsyncTeamsList.remove(0);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // When paused, no next step is queued, which ends the run.
            if (!mPaused) {
                checkAsyncTeamsList();
            }
        }

    }

    /**
     * First step of a run: fills the work queue from the league entries, then starts the per-team
     * loop.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamsTask extends AsyncTask<Void, Void, Void> {

        private volatile boolean mPaused;

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // mAsyncDataLock is taken before mAuxDataLock, the same nesting that other code using
            // both locks must keep.
            synchronized (mAsyncDataLock) {
                synchronized (mAuxDataLock) {
                    if (!mPaused) {
                        mAsyncTeamsList.addAll(mAuxTeamsList);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!mPaused) {
                // When paused, the queue is filled but the loop never starts.
                checkAsyncTeamsList();
            }
        }

    }

    /**
     * Background re-sort of the published list for applyTeamsFilter.
     */
    @SuppressLint("StaticFieldLeak")
    private class TeamsFilterTask extends AsyncTask<Void, Void, Void> {

        private volatile boolean mPaused;

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (!mPaused) {
                applyFilter();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Only an unpaused task with a listener reports; otherwise the sort result is kept
            // without a callback.
            if (mListener != null && !mPaused) {
                mListener.onTeamsFilterApplied();
            } else {
                new StringBuilder()
                        .append("Task responsável por aplicar o filtro de ordenação dos times "
                                + "finalizada. mListener ").append(mListener)
                        .append(" | mPaused ").append(mPaused);
            }
        }

    }

}
