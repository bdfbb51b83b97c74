package br.com.jalmerix.cartoleiro.view.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p>
 * {@link ImageSpan} que desenha a imagem centralizada verticalmente na linha do texto.
 * </p>
 * <p>
 * The drawable is drawn with the bounds it already has (callers set them to the intrinsic size).
 * An icon taller than the text grows the line evenly above and below. A null drawable takes no
 * space and draws nothing.
 * </p>
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(@Nullable Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return 0;
        }

        Rect bounds = drawable.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
            int fontHeight = paintMetrics.descent - paintMetrics.ascent;
            int drawableHeight = bounds.height();

            if (drawableHeight > fontHeight) {
                // Centre of the text, relative to the baseline, is kept as the centre of the icon.
                int centerY = paintMetrics.ascent + fontHeight / 2;
                fm.ascent = centerY - drawableHeight / 2;
                fm.descent = fm.ascent + drawableHeight;
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            } else {
                fm.ascent = paintMetrics.ascent;
                fm.descent = paintMetrics.descent;
                fm.top = paintMetrics.top;
                fm.bottom = paintMetrics.bottom;
            }
        }

        return bounds.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        Rect bounds = drawable.getBounds();
        Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();

        // y is the baseline; the text's vertical centre sits at y + (ascent + descent) / 2.
        int textCenterY = y + (paintMetrics.ascent + paintMetrics.descent) / 2;
        int translateY = textCenterY - (bounds.top + bounds.bottom) / 2;

        canvas.save();
        canvas.translate(x, translateY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
