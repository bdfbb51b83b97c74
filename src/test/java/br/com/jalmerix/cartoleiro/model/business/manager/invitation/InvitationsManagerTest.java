/*
 * Runs InvitationsManager against the local test server, with a logged-in user except in the last
 * test. setUp starts the server through ManagerTestSupport, loads the market and gives the manager
 * the app resources and a listener that appends each callback to mEvents as a short string. Tests
 * answer a message with acceptInvitation or declineInvitation and wait for the matching event.
 * They then relist with getInvitationsInformations(true) and compare describe(), a flat text form
 * of the list in which section headers become "# name" lines.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.invitation.InvitationItemBean;
import br.com.jalmerix.cartoleiro.model.bean.invitation.RequestItemBean;
import br.com.jalmerix.cartoleiro.model.bean.invitation.SolicitationItemBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesHeaderBean;
import br.com.jalmerix.cartoleiro.model.bean.league.LeaguesItem;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.league.LeaguesManager;
import standin.StandInServer;

/**
 * The invitations on the leagues screen: getInvitationsInformations lists the invitations, the
 * user's requests and the requests to the user's leagues; acceptInvitation and
 * declineInvitation answer one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationsManagerTest {

    private StandInServer mServer;
    /**
     * A synchronized list, so the appends from the callbacks and the reads in the waitFor
     * conditions share one lock.
     */
    private final List<String> mEvents = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        mServer = ManagerTestSupport.start();
        ManagerTestSupport.loadMarket();
        // Resources are set before any request; the header items in the list carry resource ids
        // that describe() resolves back to entry names.
        InvitationsManager.getInstance().setResources(RuntimeEnvironment.getApplication().getResources());
        InvitationsManager.getInstance().setListener(new InvitationsManager.InvitationsManagerListener() {
            @Override
            public void onInvitationsInformationsFinished() {
                mEvents.add("listed");
            }

            @Override
            public void onInvitationsMessageError(String errorMessage) {
                mEvents.add("error " + errorMessage);
            }

            @Override
            public void onInvitationAcceptSuccess() {
                mEvents.add("accepted");
            }

            @Override
            public void onInvitationDeclineSuccess() {
                mEvents.add("declined");
            }
        });
    }

    @Test
    public void theInvitationsAreListedBySection() {
        ManagerTestSupport.logIn("token-1893021");

        list();

        // Each section is a header followed by its items: one invitation, one request made by the
        // user and one solicitation from the team Unidos do Morro.
        assertEquals(List.of("# invitations", "invitation 5540011", "# requests", "request 5540012",
                "# solicitations", "solicitation 5540013 Unidos do Morro"), describe());
    }

    @Test
    public void anAcceptedInvitationLeavesTheListAndJoinsMyLeagues() {
        ManagerTestSupport.logIn("token-1893021");

        // Accept is sent by message id directly, with no listing first.
        InvitationsManager.getInstance().acceptInvitation(5540011);
        AppTestSupport.waitFor(() -> mEvents.contains("accepted"));
        // Relisting after the accept shows that the server no longer returns invitation 5540011.
        list();

        assertFalse(describe().contains("invitation 5540011"));
        AtomicInteger result = new AtomicInteger(-1);
        // LeaguesManager's listener takes a single int; -1 is set here, so any result of zero or
        // more ends the wait below.
        LeaguesManager.getInstance().setListener(result::set);
        LeaguesManager.getInstance().getLeaguesInformations();
        AppTestSupport.waitFor(() -> result.get() >= 0);
        // After the accept, league 3412009 is in the user's leagues list.
        assertTrue(LeaguesManager.getInstance().isLeagueAddedToLeaguesList(3412009));
    }

    @Test
    public void aDeclinedRequestLeavesTheList() {
        ManagerTestSupport.logIn("token-1893021");

        InvitationsManager.getInstance().declineInvitation(5540012);
        AppTestSupport.waitFor(() -> mEvents.contains("declined"));
        list();

        // The decline goes out as a DELETE on the message's own path, with a trailing slash.
        assertTrue(mServer.requests().contains("DELETE /api.cartola.globo.com/auth/mensagem/5540012/"));
        // With its only item gone, the requests section loses its header too, so no "# requests"
        // line is left.
        assertEquals(List.of("# invitations", "invitation 5540011", "# solicitations",
                "solicitation 5540013 Unidos do Morro"), describe());
    }

    // ---- rules the answers rest on

    @Test
    public void anAnswerTheServerRefusesReachesTheListenerWithItsMessage() {
        ManagerTestSupport.logIn("token-1893021");

        // The server refuses an answer to message 999.
        InvitationsManager.getInstance().acceptInvitation(999);
        AppTestSupport.waitFor(() -> !mEvents.isEmpty());

        // The refusal produces exactly one event, the error with its message text, and no success
        // event.
        assertEquals(List.of("error Não foi possível responder ao convite."), mEvents);
    }

    @Test
    public void withoutLoginNothingIsAskedAndTheListStaysEmpty() {
        // No logIn here, so the manager has no session to ask with.
        list();

        assertTrue(InvitationsManager.getInstance().getInvitationsList().isEmpty());
        // The list is empty because no request for invitations was sent at all, not because the
        // server answered with nothing.
        assertFalse(mServer.requests().contains("GET /api.cartola.globo.com/auth/convites"));
    }

    private void list() {
        // Counting the "listed" events before the call lets the wait tell this call's event apart
        // from earlier ones in the same test.
        int listed = Collections.frequency(mEvents, "listed");
        InvitationsManager.getInstance().getInvitationsInformations(true);
        AppTestSupport.waitFor(() -> Collections.frequency(mEvents, "listed") > listed);
    }

    /**
     * Turns the manager's list into strings. Headers become "# " plus the resource entry name with
     * its prefix and suffix cut. Invitations and requests become their message ids, and
     * solicitations become their message id and team name.
     */
    private static List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (LeaguesItem item : InvitationsManager.getInstance().getInvitationsList()) {
            if (item instanceof LeaguesHeaderBean) {
                String name = RuntimeEnvironment.getApplication().getResources()
                        .getResourceEntryName(((LeaguesHeaderBean) item).getMessageId());
                // For example, an entry name invitations_manager_requests_header_message becomes
                // "# requests".
                lines.add("# " + name.replace("invitations_manager_", "").replace("_header_message", ""));
            } else if (item instanceof InvitationItemBean) {
                lines.add("invitation " + ((InvitationItemBean) item).getMessageId());
            } else if (item instanceof RequestItemBean) {
                lines.add("request " + ((RequestItemBean) item).getMessageId());
            } else {
                // Any item that is not a header, invitation or request is cast as a solicitation,
                // so any other kind would throw ClassCastException here.
                SolicitationItemBean solicitation = (SolicitationItemBean) item;
                lines.add("solicitation " + solicitation.getMessageId() + " " + solicitation.getTeam().getName());
            }
        }
        return lines;
    }
}
