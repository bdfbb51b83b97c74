/*
 * Checks the team of the round that TopTeamManager picks, once with the market open and once with
 * it closed. setUp prepares the managers and loads the market status, and the closed-market test
 * changes that status before loading. load() then runs two asynchronous loads in order:
 * PlayersManager fills the players list, then TopTeamManager builds the field from it. Each test
 * reads the chosen scheme, the twelve player ids in field order and the summed score.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.topteam;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.player.PlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.topteam.TopTeamFieldBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.player.PlayersManager;

/**
 * The team of the round as the top-team screen asks for it: the players list is loaded by
 * PlayersManager (the players screen), then TopTeamManager.getPlayersInformations picks the best
 * player of each position and the scheme with the highest sum.
 */
@RunWith(RobolectricTestRunner.class)
public class TopTeamManagerTest {

    @Before
    public void setUp() {
        ManagerTestSupport.start();
        // The market status loaded here is what the open-market test picks by; the other test
        // closes the market only after this runs.
        ManagerTestSupport.loadMarket();
    }

    @Test
    public void anOpenMarketPicksTheBestAveragesInTheBestScheme() {
        load();

        TopTeamFieldBean field = TopTeamManager.getInstance().getTopTeamFieldBean();
        // Coach, goalkeeper, then 4-4-2: two full-backs, two defenders, four midfielders, two forwards.
        assertEquals(4, field.getSchemeId());
        // The comparison is on a list, so it checks the order of the field as well as who is in
        // it.
        assertEquals(List.of(123632, 104636, 82667, 100854, 85721, 83750, 97216, 129376, 107734, 112724,
                95334, 89467), ids(field));
        // The score is a double, so it is compared within 0.001 rather than exactly.
        assertEquals(92.66, TopTeamManager.getInstance().getTopTeamScoreBean().getScore(), 0.001);
    }

    // ---- rules the pick rests on

    @Test
    public void aClosedMarketPicksByTheRoundScores() {
        // This must run before load(): TopTeamManager reads the market status when it picks, and
        // here it picks by the round scores.
        ManagerTestSupport.closeMarket();

        load();

        TopTeamFieldBean field = TopTeamManager.getInstance().getTopTeamFieldBean();
        // 3-4-3 with the round-9 scores.
        assertEquals(1, field.getSchemeId());
        assertEquals(List.of(123632, 80198, 83750, 116584, 90245, 97216, 112724, 129376, 129119, 95736,
                103252, 95334), ids(field));
        assertEquals(107.2, TopTeamManager.getInstance().getTopTeamScoreBean().getScore(), 0.001);
    }

    /**
     * The top-team pick reads the players list, so PlayersManager must report back before
     * TopTeamManager is asked.
     */
    private static void load() {
        AtomicBoolean players = new AtomicBoolean();
        PlayersManager.getInstance().setListener(new PlayersManager.PlayersManagerListener() {
            @Override
            public void onPlayersInformationsError() {
                // An error also ends the wait, so a failed load makes the assertions fail instead
                // of leaving waitFor blocked.
                players.set(true);
            }

            @Override
            public void onPlayersInformationsSuccess() {
                players.set(true);
            }
        });
        PlayersManager.getInstance().getPlayersInformations(true);
        AppTestSupport.waitFor(players::get);

        AtomicBoolean finished = new AtomicBoolean();
        // The listener is set before the call so the finishing callback cannot fire unheard.
        TopTeamManager.getInstance().setListener(() -> finished.set(true));
        TopTeamManager.getInstance().getPlayersInformations();
        AppTestSupport.waitFor(finished::get);
    }

    private static List<Integer> ids(TopTeamFieldBean field) {
        List<Integer> ids = new ArrayList<>();
        for (PlayerBean player : field.getPlayersList()) {
            ids.add(player.getId());
        }
        return ids;
    }
}
