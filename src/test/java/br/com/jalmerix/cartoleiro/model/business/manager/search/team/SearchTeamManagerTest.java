package br.com.jalmerix.cartoleiro.model.business.manager.search.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.business.manager.volley.VolleyManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTeamManagerTest {

    private StandInServer mServer;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons(SearchTeamManager.class, VolleyManager.class);
        mServer = AppTestSupport.server();
    }

    @Test
    public void searchListsTheTeamsWhoseNameHoldsTheText() {
        search("fúria");

        assertTrue(mServer.requests().contains("GET /api.cartola.globo.com/times?q=f%C3%BAria"));
        List<TeamBaseBean> teams = SearchTeamManager.getInstance().getTeamsList();
        assertEquals(1, teams.size());
        assertEquals(1502334, teams.get(0).getId());
        assertEquals("Fúria FC", teams.get(0).getName());
        assertEquals("Rafael Lima", teams.get(0).getUserName());
    }

    @Test
    public void errorAnswerFinishesWithNoTeam() {
        search("boleiros");
        // An unknown host of the stand-in server: every request gets a 404 {"mensagem": ...}.
        System.setProperty(VolleyManager.SERVER_PROPERTY, mServer.baseUrl() + "/fora-do-ar");

        search("boleiros");

        assertTrue(SearchTeamManager.getInstance().getTeamsList().isEmpty());
    }

    private static void search(String text) {
        AtomicBoolean finished = new AtomicBoolean();
        SearchTeamManager.getInstance().setListener(() -> finished.set(true));
        SearchTeamManager.getInstance().stopSearch();
        SearchTeamManager.getInstance().searchTeamsList(text);
        AppTestSupport.waitFor(finished::get);
    }
}
