/*
 * Stand-in for ScreenShott (not served here): draws a view, as it is laid out, into a new bitmap of
 * the view's size.
 */
package github.nisrulz.screenshott;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Takes screenshots of views.
 */
public final class ScreenShott {

    private static ScreenShott sInstance;

    private ScreenShott() {
    }

    public static synchronized ScreenShott getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenShott();
        }
        return sInstance;
    }

    /**
     * Returns an ARGB_8888 bitmap of the view's current width and height with the view drawn into
     * it. The view must be laid out (non-zero size).
     */
    public Bitmap takeScreenShotOfView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
