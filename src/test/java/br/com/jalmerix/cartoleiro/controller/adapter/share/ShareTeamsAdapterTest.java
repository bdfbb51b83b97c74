/*
 * Checks that ShareTeamsAdapter rows render outside a live list. The test loads the market and a
 * three-team group through the managers, then creates and binds each row, measures it to the share
 * card width, lays it out and captures it as a bitmap. Each bitmap must hold at least one pixel
 * that is not transparent. The height checks tie the first and last rows to the middle one by the
 * difference between the card margin and the small card margin.
 */
package br.com.jalmerix.cartoleiro.controller.adapter.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.model.business.manager.ManagerTestSupport;
import br.com.jalmerix.cartoleiro.model.business.manager.team.TeamsManager;
import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.share.viewholder.ShareTeamViewHolder;

import github.nisrulz.screenshott.ScreenShott;

/**
 * The teams ranking drawn off-screen for the share image, as the teams screen builds it: each row
 * created and bound outside any list, measured at the share card width and laid out, then drawn
 * into a bitmap. The first row carries the large top margin and the last the large bottom one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTeamsAdapterTest {

    @Test
    public void offScreenRowsDrawIntoBitmapsOfTheirLaidOutHeight() {
        // Managers and server data are reset first, because Robolectric keeps static singletons
        // between the tests of one class loader.
        ManagerTestSupport.start();
        ManagerTestSupport.loadMarket();
        // Three teams in the group give the three rows that are counted below.
        ManagerTestSupport.loadGroup(ManagerTestSupport.team(1893021, "Tricolor da Vila"),
                ManagerTestSupport.team(2245718, "Esquadrão Azul"), ManagerTestSupport.team(3018457, "Os Boleiros"));
        ShareTeamsAdapter adapter = new ShareTeamsAdapter();
        adapter.setItems(TeamsManager.getInstance().getTeamsList());
        // The teams screen's list, passed only as the parent to inflate in.
        RecyclerView parent = new RecyclerView(ScreenTestSupport.appContext());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        Resources resources = parent.getResources();
        // The share card width in pixels at the test device's density.
        int width = resources.getDimensionPixelSize(R.dimen.share_team_card_container_width);

        List<Bitmap> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The view type is read from the adapter for each position, so every row is created as
            // the adapter would create it.
            ShareTeamViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            View row = holder.itemView;
            // Exact width and unspecified height, so each row takes the height its content and
            // margins ask for.
            row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Layout at the measured size comes before drawing; a view that has not been laid out
            // has zero size.
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            Bitmap bitmap = ScreenShott.getInstance().takeScreenShotOfView(row);
            assertTrue("nothing drawn in row " + i, hasPaint(bitmap));
            rows.add(bitmap);
        }

        assertEquals(3, rows.size());
        // If card_view_margin were 16px and card_view_small_margin 8px, extra would be 8, so a
        // 200px middle row would need first and last rows of 208px each.
        int extra = resources.getDimensionPixelSize(R.dimen.card_view_margin)
                - resources.getDimensionPixelSize(R.dimen.card_view_small_margin);
        assertEquals(rows.get(1).getHeight() + extra, rows.get(0).getHeight());
        assertEquals(rows.get(1).getHeight() + extra, rows.get(2).getHeight());
    }

    private static boolean hasPaint(Bitmap bitmap) {
        // Stops at the first pixel with nonzero alpha; a fully transparent bitmap returns false
        // after checking every pixel.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
