/*
 * Tests SubsManager as a plain in-memory store, with no server involved. Each team id maps to a
 * list of substitutions, and each owner id has a stamp saying whether a new download is due.
 * resetManager clears both maps.
 */
package br.com.jalmerix.cartoleiro.model.business.manager.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import br.com.jalmerix.cartoleiro.AppTestSupport;
import br.com.jalmerix.cartoleiro.model.bean.subs.SubsTeamBean;

import com.google.gson.Gson;

/**
 * The store of substitutions the team loads read: a download replaces a team's list, and the
 * per-group (or per-league) clock says when to download again.
 */
@RunWith(RobolectricTestRunner.class)
public class SubsManagerTest {

    /**
     * Builds SubsTeamBean objects from JSON, so the test uses the same field names the bean reads.
     */
    private static final Gson GSON = new Gson();

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons(SubsManager.class);
    }

    @Test
    public void aNewDownloadReplacesTheTeamSubstitutionsAndNullKeepsThem() {
        SubsManager subs = SubsManager.getInstance();

        // The three calls trace the rules: the two-item list is replaced by the one-item list, and
        // the null that follows leaves that single item in place.
        subs.add(1893021, Arrays.asList(subs(80186, 82667), subs(120157, 86809)));
        subs.add(1893021, Collections.singletonList(subs(99667, 86529)));
        subs.add(1893021, null);

        List<SubsTeamBean> stored = subs.get(1893021);
        assertEquals(1, stored.size());
        assertEquals(99667, stored.get(0).getEnterPlayer().getId());
        // An unknown team gives an empty list, not null.
        assertTrue(subs.get(2245718).isEmpty());
        // What get returns is a copy: changing it leaves the store as it was.
        stored.clear();
        assertEquals(1, subs.get(1893021).size());
    }

    @Test
    public void anOwnerIsDueUntilItsSubstitutionsAreStampedAndAgainAfterAReset() {
        SubsManager subs = SubsManager.getInstance();

        // An owner never stamped is due; once stamped it is not due, while any other owner, such
        // as 1, still is.
        assertTrue(subs.isTimeToUpdate(3104567));
        subs.updateTimeToUpdate(3104567);
        assertFalse(subs.isTimeToUpdate(3104567));
        assertTrue(subs.isTimeToUpdate(1));

        // The list is built mutable so the store holds its own entry before the reset.
        subs.add(1893021, new ArrayList<>(Collections.singletonList(subs(80186, 82667))));
        subs.resetManager();
        // After resetManager both the stamps and the stored lists are gone: the owner is due again
        // and the team has no substitutions.
        assertTrue(subs.isTimeToUpdate(3104567));
        assertTrue(subs.get(1893021).isEmpty());
    }

    /**
     * Only the ids of the player who came in and the player who went out are set; every other
     * field keeps the default Gson gives it.
     */
    private static SubsTeamBean subs(int enter, int exit) {
        return GSON.fromJson("{\"entrou\":{\"atleta_id\":" + enter + "},\"saiu\":{\"atleta_id\":" + exit
                + "}}", SubsTeamBean.class);
    }
}
