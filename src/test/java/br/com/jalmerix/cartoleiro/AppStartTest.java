/*
 * Drives the app from its launcher under Robolectric by following the intent each activity starts,
 * for at most five activities. A PNG of every activity's decor view is saved under target/screens.
 * The test then checks that the activities came in the order LaunchActivity, TutorialActivity,
 * MainActivity, and that HomeFragment is on top in MainActivity.
 */
package br.com.jalmerix.cartoleiro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import br.com.jalmerix.cartoleiro.view.ScreenTestSupport;
import br.com.jalmerix.cartoleiro.view.home.HomeFragment;
import br.com.jalmerix.cartoleiro.view.launch.LaunchActivity;
import br.com.jalmerix.cartoleiro.view.main.MainActivity;

/**
 * Starts the app the way the host does: LaunchActivity under Robolectric against the stand-in
 * server, then each activity it starts in turn, saving a picture of every screen under
 * target/screens (Robolectric's native graphics renders real pixels). A first run shows the
 * tutorial, then MainActivity with Home on top.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private static final File SCREENS = new File("target/screens");

    @Test
    public void startsFromLaunchActivityAndSavesEachScreen() throws IOException {
        // Starts the shared test server and points VolleyManager at it before any activity makes a
        // request.
        AppTestSupport.server();
        SCREENS.mkdirs();

        List<String> screens = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Activity last = null;

        // The five-screen cap ends the loop even if activities keep starting one another; the list
        // assertion then fails on the extra names.
        while (activity != null && screens.size() < 5) {
            // A condition that is already true still idles the main looper once, so posted work
            // finishes before the picture is taken.
            AppTestSupport.waitFor(() -> true);
            screens.add(activity.getClass().getSimpleName());
            // The first file is named 1-LaunchActivity.png, and the numbers keep the files in
            // start order.
            save(activity, screens.size() + "-" + activity.getClass().getSimpleName());
            last = activity;

            // Null when the activity started nothing, which ends the loop.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : startActivity(next);
        }

        assertEquals(List.of("LaunchActivity", "TutorialActivity", "MainActivity"), screens);
        assertTrue(ScreenTestSupport.top((MainActivity) last) instanceof HomeFragment);
    }

    @SuppressWarnings("unchecked")
    private static Activity startActivity(Intent intent) {
        try {
            // Builds the activity from the class named in the intent's component and runs it
            // through setup, the same lifecycle the launch activity got.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void save(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        // Math.max keeps a window that is not laid out from making createBitmap fail: a 0x0 view
        // gives a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
