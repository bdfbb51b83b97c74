/*
 * Stand-in for CircleImageView by abdularis (not served here): an AppCompatImageView that draws its
 * image clipped to a circle, with an optional coloured ring (setStrokeColor) and a dark overlay
 * while pressed when highlighting is enabled (setHighlightEnable). It reads no custom attributes.
 */
package com.github.abdularis.civ;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round image view. The ring is drawn only once a stroke colour is set; highlighting is on by
 * default.
 */
public class CircleImageView extends AppCompatImageView {

    private static final float STROKE_WIDTH_DP = 2f;
    private static final int HIGHLIGHT_COLOR = 0x50000000;

    private final Path mClipPath = new Path();
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mStrokeWidth;

    @ColorInt
    private int mStrokeColor = Color.TRANSPARENT;
    private boolean mHighlightEnable = true;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mStrokeWidth = STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density;

        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setColor(HIGHLIGHT_COLOR);

        // A round view shows a cropped image filling the circle, unless the layout chose another
        // scale type than the default one.
        if (getScaleType() == ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    /**
     * Colour of the ring around the image; transparent removes the ring.
     */
    public void setStrokeColor(@ColorInt int color) {
        mStrokeColor = color;
        invalidate();
    }

    /**
     * Whether a pressed view is darkened.
     */
    public void setHighlightEnable(boolean enable) {
        mHighlightEnable = enable;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The pressed overlay follows the pressed state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0f) {
            return;
        }
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        boolean drawRing = Color.alpha(mStrokeColor) != 0;
        float imageRadius = drawRing ? Math.max(radius - mStrokeWidth, 0f) : radius;

        mClipPath.reset();
        mClipPath.addCircle(centerX, centerY, imageRadius, Path.Direction.CW);

        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();

        if (drawRing) {
            mStrokePaint.setColor(mStrokeColor);
            canvas.drawCircle(centerX, centerY, radius - mStrokeWidth / 2f, mStrokePaint);
        }

        if (mHighlightEnable && isPressed()) {
            canvas.drawCircle(centerX, centerY, radius, mHighlightPaint);
        }
    }
}
