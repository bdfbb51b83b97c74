package br.com.jalmerix.cartoleiro.model.business.manager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.filter.TeamsFilterItemType;
import br.com.jalmerix.cartoleiro.model.bean.league.base.LeagueBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.TeamGroupBean;
import br.com.jalmerix.cartoleiro.model.bean.user.UserBean;
import br.com.jalmerix.cartoleiro.model.business.manager.invitation.InvitationsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeagueManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeagueTeamsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeaguesManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.official.LeagueOfficialManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.official.LeagueOfficialTeamsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.league.playoff.LeaguePlayoffManager;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.player.PlayerTeamsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.player.PlayersManager;
import br.com.jalmerix.cartoleiro.model.business.manager.room.RoomManager;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.model.business.manager.subs.SubsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.team.FavoriteTeamManager;
import br.com.jalmerix.cartoleiro.model.business.manager.team.TeamsManager;
import br.com.jalmerix.cartoleiro.model.business.manager.topteam.TopTeamManager;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import standin.StandInServer;

/**
 * What the team and league manager tests share: a fresh set of managers against the stand-in
 * server, the market state the screens read, the logged user of the stand-in data and the
 * team and league headers the screens pass to the managers.
 */
public final class ManagerTestSupport {

    /** The logged user's team in the stand-in data (Tricolor da Vila). */
    public static final int USER_TEAM_ID = 1893021;

    private ManagerTestSupport() {
    }

    /** Clears the managers these tests drive and starts the stand-in server with its data reset. */
    public static StandInServer start() {
        AppTestSupport.resetSingletons(VolleyManager.class, RoomManager.class, MarketManager.class,
                ScoreManager.class, SubsManager.class, FavoriteTeamManager.class, TeamsManager.class,
                LeagueManager.class, LeagueTeamsManager.class, LeagueOfficialManager.class,
                LeagueOfficialTeamsManager.class, LeaguePlayoffManager.class, LeaguesManager.class,
                InvitationsManager.class, PlayersManager.class, TopTeamManager.class,
                PlayerTeamsManager.class);
        return AppTestSupport.server();
    }

    /** Loads the market status from the server (open for round 10), as the app does on start. */
    public static void loadMarket() {
        AtomicBoolean finished = new AtomicBoolean();
        MarketManager.getInstance().setListener(() -> finished.set(true));
        MarketManager.getInstance().getMarketStatus();
        AppTestSupport.waitFor(finished::get);
        MarketManager.getInstance().removeListener();
    }

    /**
     * The stand-in only serves an open market, so a closed one for round 10 (status 2, round 9
     * scores live in atletas/pontuados) is put in MarketManager as a parsed status answer.
     */
    public static void closeMarket() {
        MarketBean closed = VolleyManager.getInstance().getGson()
                .fromJson("{\"rodada_atual\":10,\"status_mercado\":2}", MarketBean.class);
        try {
            Field field = MarketManager.class.getDeclaredField("mMarketBean");
            field.setAccessible(true);
            field.set(MarketManager.getInstance(), closed);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Loads the live scores (atletas/pontuados), as the screens do before a closed-market load. */
    public static void loadScores() {
        AtomicBoolean finished = new AtomicBoolean();
        ScoreManager.ScoreManagerListener listener = new ScoreManager.ScoreManagerListener() {
            @Override
            public void onScoreSuccess() {
                finished.set(true);
            }

            @Override
            public void onScoreError() {
                finished.set(true);
            }
        };
        ScoreManager.getInstance().addListener(listener);
        ScoreManager.getInstance().getScore();
        AppTestSupport.waitFor(finished::get);
        ScoreManager.getInstance().removeListener(listener);
    }

    /**
     * Stores the stand-in user (authorized, team 1893021) with the given token and makes it the
     * active user, as the login screens do with the user the login answers.
     */
    public static UserBean logIn(String token) {
        UserBean user = VolleyManager.getInstance().getGson().fromJson("{\"id\":48213907,"
                + "\"nome\":\"Lucas Andrade\",\"status\":\"authorized\",\"time_id\":" + USER_TEAM_ID
                + "}", UserBean.class);
        user.setToken(token);
        Utils.addLoggedUser(user);
        Utils.changeActiveUser(user);
        return user;
    }

    /** A team header as the team search gives it. */
    public static TeamBaseBean team(int id, String name) {
        TeamBaseBean team = new TeamBaseBean();
        team.setId(id);
        team.setName(name);
        return team;
    }

    /** A league header as the leagues list gives it. */
    public static LeagueBaseBean league(int id, String slug, String name, boolean playoff) {
        LeagueBaseBean league = new LeagueBaseBean();
        league.setId(id);
        league.setSlug(slug);
        league.setName(name);
        league.setPlayoff(playoff);
        league.setDrawn(playoff);
        return league;
    }

    /** Adds the teams to the first group and loads it ranked by round, as the teams screen does. */
    public static void loadGroup(TeamBaseBean... teams) {
        TeamGroupBean group = Utils.getTeamGroups().get(0);
        for (TeamBaseBean team : teams) {
            Utils.addTeamToTeamsList(group, team);
        }

        AtomicBoolean finished = new AtomicBoolean();
        TeamsManager manager = TeamsManager.getInstance();
        manager.setResources(RuntimeEnvironment.getApplication().getResources());
        manager.setListener(new TeamsManager.TeamsManagerListener() {
            @Override
            public void onTeamsFilterApplied() {
            }

            @Override
            public void onTeamsInformationsFinished() {
                finished.set(true);
            }
        });
        manager.setGroup(group);
        manager.setFilterType(TeamsFilterItemType.ROUND);
        manager.getTeamsInformations();
        AppTestSupport.waitFor(finished::get);
    }

    /** Reads the league through LeagueManager, as the league screens do first. */
    public static void loadLeague(LeagueBaseBean league) {
        AtomicBoolean finished = new AtomicBoolean();
        LeagueManager.getInstance().setResources(RuntimeEnvironment.getApplication().getResources());
        LeagueManager.getInstance().setListener(new LeagueManager.LeagueManagerListener() {
            @Override
            public void onLeagueInformationsError() {
                finished.set(true);
            }

            @Override
            public void onLeagueInformationsSuccess() {
                finished.set(true);
            }
        });
        LeagueManager.getInstance().getLeagueInformations(league);
        AppTestSupport.waitFor(finished::get);
    }
}
