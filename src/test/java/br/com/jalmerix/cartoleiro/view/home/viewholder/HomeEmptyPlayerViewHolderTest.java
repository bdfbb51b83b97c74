/*
 * Binds two empty-slot beans through a real HomeAdapter inside a RecyclerView built by
 * ScreenTestSupport.list, then reads the bound rows. The listener from ScreenTestSupport.listener
 * appends each callback to calls as "name(args)", so the test can check which callback a tap
 * produced.
 */
package br.com.jalmerix.cartoleiro.view.home.viewholder;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.home.HomeAdapter;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeEmptyPlayerBean;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeItem;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;

/**
 * The card of an empty lineup slot names the missing position, marks a bench slot, and a tap asks
 * for a player for that slot's position in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEmptyPlayerViewHolderTest {

    @Test
    public void anEmptySlotNamesItsPositionAndATapAsksForAPlayer() {
        List<String> calls = new ArrayList<>();
        HomeAdapter adapter = new HomeAdapter();
        // Row 0 is position 1 off the bench and row 1 is position 3 on the bench; these ids give
        // the position names asserted below.
        adapter.setItems(List.<HomeItem>of(slot(1, false), slot(3, true)));
        adapter.setListener(ScreenTestSupport.listener(HomeAdapter.HomeAdapterListener.class, calls));

        RecyclerView list = ScreenTestSupport.list(adapter);
        View goalkeeper = ScreenTestSupport.row(list, 0);
        View benchDefender = ScreenTestSupport.row(list, 1);
        // Only the bench row is clicked, so exactly one call is expected. Its argument is 1, the
        // row's index in the list, not its position id 3.
        benchDefender.performClick();

        assertEquals("Goleiro", ((TextView) goalkeeper.findViewById(R.id.home_empty_player_card_position)).getText().toString());
        assertEquals(View.GONE, goalkeeper.findViewById(R.id.home_empty_player_card_bench).getVisibility());
        assertEquals("Zagueiro", ((TextView) benchDefender.findViewById(R.id.home_empty_player_card_position)).getText().toString());
        assertEquals(View.VISIBLE, benchDefender.findViewById(R.id.home_empty_player_card_bench).getVisibility());
        assertEquals(List.of("onEmptyCardClicked(1)"), calls);
    }

    /**
     * Builds a bare bean with only the position id and bench flag set; every other field keeps its
     * default.
     */
    private static HomeEmptyPlayerBean slot(int positionId, boolean bench) {
        HomeEmptyPlayerBean slot = new HomeEmptyPlayerBean();
        slot.setPositionId(positionId);
        slot.setBench(bench);
        return slot;
    }
}
