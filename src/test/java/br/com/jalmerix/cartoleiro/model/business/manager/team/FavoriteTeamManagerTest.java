/*
 * Drives FavoriteTeamManager the way the home screen does, against the test server. Login, market
 * state and scores are prepared through ManagerTestSupport before each load. loadAsHome decides
 * whether substitutions must be fetched before the team. Every listener callback is stored by name
 * in Events, so a helper waits for a callback by comparing its count before and after a call. The
 * team is checked through scores, captain, starters, bench and remaining patrimony, including a
 * lineup saved and reloaded, and the error paths for a deleted team, a lost session and a rejected
 * lineup.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeItem;
import br.com.jalmerix.cartoleiro.model.bean.home.HomePlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.schedule.error.ScheduleCustomErrorBean;
import br.com.jalmerix.cartoleiro.model.bean.subs.SubsTeamBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.player.PlayersManager;
import br.com.jalmerix.cartoleiro.model.business.manager.subs.SubsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import standin.StandInServer;

/**
 * The favourite team as HomeFragment drives FavoriteTeamManager: with a closed market or without
 * login the substitutions come first (getTeamSubs, then getTeamInformations on
 * onTeamSubsFinished); a logged user with an open market gets the team at once, with its
 * editable lineup.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTeamManagerTest {

    /**
     * Id of the team the logged user owns on the test server.
     */
    private static final int USER_TEAM = ManagerTestSupport.USER_TEAM_ID;
    /**
     * The captain of USER_TEAM in the stored lineup. Its live score of 10.6 appears doubled as
     * 21.2 when captaincy counts.
     */
    private static final int CAPTAIN = 95334;

    private StandInServer mServer;
    private FavoriteTeamManager mManager;
    private Events mEvents;

    @Before
    public void setUp() {
        // Starts from clean managers and returns the server, so requests() can show what each load
        // asked for.
        mServer = ManagerTestSupport.start();
        mManager = FavoriteTeamManager.getInstance();
        mEvents = new Events();
    }

    @Test
    public void openMarketShowsTheStoredScoreAndAnEditableLineupWithItsBudget() {
        ManagerTestSupport.logIn("token-1893021");
        ManagerTestSupport.loadMarket();

        // The market is open and the user is logged in, so loadAsHome skips the substitutions and
        // loads the team straight away.
        loadAsHome(USER_TEAM);

        HomeTeamBean team = mManager.getTeam();
        assertEquals(72.0, team.getHomeScore().getScore(), 0.001);
        assertEquals(739.3, team.getHomeScore().getChampionshipScore(), 0.001);
        assertEquals(CAPTAIN, mManager.getCaptainId());
        assertEquals(3, mManager.getSchemeId());
        // ids skips placeholders, so the 12 starters and 5 bench players counted are real players.
        assertEquals(12, ids(mManager.getPlayersList()).size());
        assertEquals(5, ids(mManager.getBenchPlayersList()).size());
        // Patrimony 142.44 minus the starters' prices (140.09).
        assertEquals(2.35, mManager.getRemainingPatrimony(), 0.001);
        // A successful load also stores the team as the favourite.
        assertEquals(USER_TEAM, Utils.getFavoriteTeam().getId());
        // With an open market only the team endpoint is read; the substitutions endpoint must not
        // be called.
        assertTrue(mServer.requests().contains("GET /api.cartola.globo.com/auth/time"));
        assertFalse(mServer.requests().contains("GET /api.cartola.globo.com/auth/time/substituicoes"));
    }

    @Test
    public void closedMarketAppliesTheSubstitutionsAndScoresLiveWithTheCaptainDoubled() {
        ManagerTestSupport.logIn("token-1893021");
        ManagerTestSupport.closeMarket();
        ManagerTestSupport.loadScores();

        loadAsHome(USER_TEAM);

        HomeTeamBean team = mManager.getTeam();
        // A closed market makes loadAsHome fetch the substitutions before the team.
        assertTrue(mServer.requests().contains("GET /api.cartola.globo.com/auth/time/substituicoes"));
        // 82667, 86809 and 86529 did not play; 80186, 120157 and 99667 came in from the bench.
        assertEquals(Set.of(104636, 115730, 80186, 83750, 98443, 120157, 125891, 129119, 95736, CAPTAIN,
                99667, 92985), new TreeSet<>(ids(team.getPlayersList())));
        // The incoming player is flagged with getEnter. The one he replaced moves to the bench
        // list, flagged both as having left and as bench.
        assertTrue(find(team.getPlayersList(), 99667).getEnter());
        HomePlayerBean out = find(team.getBenchPlayersList(), 86529);
        assertTrue(out.getExit());
        assertTrue(out.isBench());
        // 10.6 live points counted twice for the captain gives 21.2.
        assertEquals(21.2, find(team.getPlayersList(), CAPTAIN).getScore(), 0.001);
        // The live sum equals the round-9 score the server keeps for the team.
        assertEquals(72.0, team.getHomeScore().getScore(), 0.001);
        // The championship total is the stored 739.3 plus this round's live 72.0.
        assertEquals(739.3 + 72.0, team.getHomeScore().getChampionshipScore(), 0.001);
    }

    @Test
    public void aSavedLineupIsWhatTheTeamAnswersOnReload() {
        ManagerTestSupport.logIn("token-1893021");
        ManagerTestSupport.loadMarket();
        loadAsHome(USER_TEAM);
        PlayerBean newCoach = marketPlayer(123632);

        // Sell the coach (8.43) and buy another (8.28), as the home and schedule screens do.
        buyOrSell(find(mManager.getPlayersList(), 92985));
        buyOrSell(newCoach);
        mManager.updateCaptain(95736);
        mManager.saveSchedule();
        AppTestSupport.waitFor(() -> mEvents.has("saveSuccess"));

        // 2.35 + 8.43 for the sold coach − 8.28 for the new one = 2.50.
        assertEquals(2.50, mManager.getRemainingPatrimony(), 0.001);
        // Reloading reads back what the server stored from the save, so the new coach and the new
        // captain must come from the server's answer.
        loadAsHome(USER_TEAM);
        List<Integer> starters = ids(mManager.getTeam().getPlayersList());
        assertTrue(starters.contains(123632));
        assertFalse(starters.contains(92985));
        assertEquals(12, starters.size());
        assertEquals(95736, mManager.getCaptainId());
        assertEquals(5, ids(mManager.getTeam().getBenchPlayersList()).size());
    }

    // ---- rules the team load rests on

    @Test
    public void aCaptainWhoLeftHandsTheCaptaincyToThePlayerComingIn() {
        ManagerTestSupport.logIn("token-1893021");
        ManagerTestSupport.closeMarket();
        ManagerTestSupport.loadScores();
        // The substitution is put into SubsManager directly and the test calls load, not
        // loadAsHome. No download then replaces the stored list before the team is built.
        SubsManager.getInstance().add(USER_TEAM, Collections.singletonList(subs(99667, CAPTAIN)));

        load(USER_TEAM);

        HomeTeamBean team = mManager.getTeam();
        // Both the team bean and the manager report the incoming player as captain, so the
        // captaincy is moved in both places.
        assertEquals(99667, team.getCaptainId());
        assertEquals(99667, mManager.getCaptainId());
        assertTrue(find(team.getBenchPlayersList(), CAPTAIN).getExit());
        // 1.4 doubled for the new captain; the old one scores 10.6 on the bench.
        assertEquals(2.8, find(team.getPlayersList(), 99667).getScore(), 0.001);
        assertEquals(10.6, find(team.getBenchPlayersList(), CAPTAIN).getScore(), 0.001);
    }

    @Test
    public void noCaptainModeSumsTheLiveScoresWithoutTheMultiplier() {
        ManagerTestSupport.logIn("token-1893021");
        ManagerTestSupport.closeMarket();
        ManagerTestSupport.loadScores();
        // Set before the load, so the team is scored from the start without the captain's
        // multiplier.
        mManager.setNoCaptain(true);

        loadAsHome(USER_TEAM);

        // The captain keeps his single 10.6.
        assertEquals(10.6, find(mManager.getTeam().getPlayersList(), CAPTAIN).getScore(), 0.001);
        // 72.0 with the captain doubled minus the 10.6 no longer counted twice gives 61.4.
        assertEquals(61.4, mManager.getTeam().getHomeScore().getScore(), 0.001);
    }

    @Test
    public void aTeamTheServerNoLongerKnowsIsReportedAndDroppedAsFavourite() {
        ManagerTestSupport.loadMarket();
        // The team is saved as favourite first, so dropping it after the failed load can be seen.
        Utils.addFavoriteTeam(ManagerTestSupport.team(4040404, "Time Apagado"));

        loadAsHome(4040404);

        assertTrue(mEvents.has("teamError"));
        // On this error the manager keeps no team, and the favourite is removed.
        assertNull(mManager.getTeam());
        assertNull(Utils.getFavoriteTeam());
    }

    @Test
    public void anExpiredSessionAsksForLoginAgain() {
        ManagerTestSupport.logIn("");
        ManagerTestSupport.loadMarket();
        Utils.addFavoriteTeam(ManagerTestSupport.team(USER_TEAM, "Tricolor da Vila"));

        mManager.setListener(mEvents);
        mManager.getTeamInformations(USER_TEAM);
        // Waiting for either callback lets the assertion below report a wrong outcome instead of
        // timing out.
        AppTestSupport.waitFor(() -> mEvents.has("loginError") || mEvents.has("teamError"));

        assertTrue(mEvents.has("loginError"));
        assertNull(mManager.getTeam());
    }

    @Test
    public void aRejectedLineupReachesTheListenerWithTheServerMessageAndTheBodySent() {
        ManagerTestSupport.logIn("token-1893021");
        ManagerTestSupport.loadMarket();
        loadAsHome(USER_TEAM);
        // Id 1 is not a player the server knows, so the save is refused.
        PlayerBean unknownCoach = VolleyManager.getInstance().getGson().fromJson(
                "{\"atleta_id\":1,\"apelido\":\"Ninguém\",\"posicao_id\":6,\"preco_num\":1.0}",
                PlayerBean.class);
        buyOrSell(find(mManager.getPlayersList(), 92985));
        buyOrSell(unknownCoach);

        mManager.saveSchedule();
        AppTestSupport.waitFor(() -> mEvents.mSaveError != null);

        // The message is the server's reply text, carried by ScheduleCustomErrorBean.
        assertEquals("Escalação inválida", mEvents.mSaveError.getMessage());
        // The body sent is kept on the error: it starts with scheme 3 and the players, and ends
        // with the captain id, so the caller can see what was rejected.
        assertTrue(mEvents.mSaveError.getBody().startsWith("{\"esquema\":3,\"atletas\":["));
        assertTrue(mEvents.mSaveError.getBody().endsWith(",\"capitao\":" + CAPTAIN + "}"));
    }

    // ---- helpers

    /** HomeFragment's start: substitutions first with a closed market or without login. */
    private void loadAsHome(int teamId) {
        // The manager needs resources before a load.
        mManager.setResources(RuntimeEnvironment.getApplication().getResources());
        mManager.setListener(mEvents);
        // A closed market or a missing login means substitutions must be known before the team is
        // built, so they are fetched first.
        if (Utils.isMarketClosed(RuntimeEnvironment.getApplication()) || !Utils.isUserAuthorized()) {
            // Callbacks accumulate over the whole test, so the count is taken before the call and
            // the wait needs one more.
            int finished = mEvents.count("subsFinished");
            mManager.getTeamSubs(teamId);
            AppTestSupport.waitFor(() -> mEvents.count("subsFinished") > finished);
        }
        load(teamId);
    }

    private void load(int teamId) {
        mManager.setListener(mEvents);
        // A load ends in either success or error. Counting both lets the wait end on whichever
        // comes, even when earlier loads already fired them.
        int done = mEvents.count("teamSuccess") + mEvents.count("teamError");
        mManager.getTeamInformations(teamId);
        AppTestSupport.waitFor(() -> mEvents.count("teamSuccess") + mEvents.count("teamError") > done);
    }

    private void buyOrSell(PlayerBean player) {
        // buyOrSellPlayer is seen to finish through a new broadcast intent. Robolectric's shadow
        // of the application keeps the list of intents sent.
        int sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        mManager.buyOrSellPlayer(player);
        AppTestSupport.waitFor(() ->
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > sent);
    }

    private static PlayerBean marketPlayer(int id) {
        // Set by either callback: an error also ends the wait, and the search below then ends in
        // the AssertionError.
        AtomicBoolean loaded = new AtomicBoolean();
        PlayersManager.getInstance().setListener(new PlayersManager.PlayersManagerListener() {
            @Override
            public void onPlayersInformationsError() {
                loaded.set(true);
            }

            @Override
            public void onPlayersInformationsSuccess() {
                loaded.set(true);
            }
        });
        // Loads the full market list so a player outside the team can be bought.
        PlayersManager.getInstance().getPlayersInformations(true);
        AppTestSupport.waitFor(loaded::get);
        for (PlayerBean player : PlayersManager.getInstance().getFullPlayersList()) {
            if (player.getId() == id) {
                return player;
            }
        }
        // Reached when no loaded player has the id.
        throw new AssertionError("no market player " + id);
    }

    private static SubsTeamBean subs(int enter, int exit) {
        // Builds a substitution for round 9 from JSON, with only the incoming and outgoing player
        // ids.
        return VolleyManager.getInstance().getGson().fromJson("{\"rodada_id\":9,\"entrou\":{\"atleta_id\":"
                + enter + "},\"saiu\":{\"atleta_id\":" + exit + "}}", SubsTeamBean.class);
    }

    /** Ids of the real players of a list, placeholders left out. */
    private static List<Integer> ids(List<? extends HomeItem> items) {
        // Keeps list order, so callers that need a set wrap the result themselves.
        List<Integer> ids = new ArrayList<>();
        for (HomeItem item : items) {
            if (item instanceof HomePlayerBean) {
                ids.add(((HomePlayerBean) item).getId());
            }
        }
        return ids;
    }

    /**
     * Fails the test with the missing id instead of returning null.
     */
    private static HomePlayerBean find(List<? extends HomeItem> items, int id) {
        for (HomeItem item : items) {
            if (item instanceof HomePlayerBean && ((HomePlayerBean) item).getId() == id) {
                return (HomePlayerBean) item;
            }
        }
        throw new AssertionError("no player " + id);
    }

    /** Records the callbacks in the order they come. */
    private static final class Events implements FavoriteTeamManager.FavoriteTeamManagerListener {

        /**
         * Callbacks may run on another thread than the one polling, so the list is synchronized.
         */
        private final List<String> mNames = Collections.synchronizedList(new ArrayList<>());
        /**
         * Volatile so the polling thread sees the error stored by the callback thread.
         */
        private volatile ScheduleCustomErrorBean mSaveError;

        boolean has(String name) {
            return mNames.contains(name);
        }

        int count(String name) {
            // Collections.frequency iterates the list, and iterating a synchronized list requires
            // holding its lock.
            synchronized (mNames) {
                return Collections.frequency(mNames, name);
            }
        }

        @Override
        public void onLoginError() {
            mNames.add("loginError");
        }

        @Override
        public void onTeamSubsFinished() {
            mNames.add("subsFinished");
        }

        @Override
        public void onTeamInformationsSuccess() {
            mNames.add("teamSuccess");
        }

        @Override
        public void onTeamInformationsError() {
            mNames.add("teamError");
        }

        @Override
        public void onTeamInformationsUpdated() {
            mNames.add("teamUpdated");
        }

        @Override
        public void onTeamScheduleUpdated() {
            mNames.add("scheduleUpdated");
        }

        @Override
        public void onSaveScheduleSuccess() {
            mNames.add("saveSuccess");
        }

        @Override
        public void onSaveScheduleError(ScheduleCustomErrorBean schedule) {
            // The error is stored before its name is added, so anyone who sees "saveError" also
            // finds the error set.
            mSaveError = schedule;
            mNames.add("saveError");
        }
    }
}
