/*
 * Parses three player beans from JSON that differs only in status_id, binds them through
 * HomeAdapter, and checks which drawable each row's status ImageView received.
 * ManagerTestSupport.start and loadMarket run before any row is bound, so the market is loaded
 * when binding happens.
 */
package br.com.jalmerix.cartoleiro.view.home.viewholder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.home.HomeAdapter;
import br.com.jalmerix.cartoleiro.model.bean.home.HomeItem;
import br.com.jalmerix.cartoleiro.model.bean.home.HomePlayerBean;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;

/**
 * The home player card of an open market shows the icon of the player's status (doubt, probable)
 * and none for a status without one.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePlayerOpenedViewHolderTest {

    @Test
    public void theStatusIconFollowsThePlayersStatus() {
        ManagerTestSupport.start();
        ManagerTestSupport.loadMarket();
        HomeAdapter adapter = new HomeAdapter();
        // Status ids 2 and 7 expect the doubt and probable icons; status 6 expects the icon
        // hidden.
        adapter.setItems(List.<HomeItem>of(player(2), player(7), player(6)));
        // No calls list is passed because this test makes no taps.
        adapter.setListener(ScreenTestSupport.listener(HomeAdapter.HomeAdapterListener.class));
        RecyclerView list = ScreenTestSupport.list(adapter);

        assertEquals(R.drawable.ic_player_status_doubt, statusIcon(ScreenTestSupport.row(list, 0)));
        assertEquals(R.drawable.ic_player_status_probable, statusIcon(ScreenTestSupport.row(list, 1)));
        assertEquals(View.GONE, ScreenTestSupport.row(list, 2).findViewById(R.id.home_player_opened_card_status)
                .getVisibility());
    }

    private static HomePlayerBean player(int statusId) {
        // Gson fills the bean through its JSON field names, so the bean's mapping is exercised
        // too; only status_id varies between calls.
        return new Gson().fromJson("{\"atleta_id\":95334,\"apelido\":\"Caio Brandão\",\"clube_id\":1371,"
                + "\"posicao_id\":5,\"status_id\":" + statusId + ",\"preco_num\":9.0}", HomePlayerBean.class);
    }

    /**
     * Fails first if the icon is hidden, then returns the resource id the drawable was created
     * from, read through Robolectric's shadow and compared with R.drawable ids.
     */
    private static int statusIcon(View card) {
        ImageView status = card.findViewById(R.id.home_player_opened_card_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }
}
