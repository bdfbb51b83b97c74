/*
 * Stand-in for MPAndroidChart's BarChart (not served here): a View that keeps its BarData and draws
 * the bars scaled to the view, each with its value text, plus the x labels, y labels, grid lines and
 * zero line its axes ask for. At most the visible x range is shown; a horizontal drag pans over the
 * rest. There is no zoom, highlight, description or legend drawing.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Bar chart. Offsets, text sizes and line widths given to it are in dp.
 */
public class BarChart extends View {

    private static final float AXIS_TEXT_SIZE_DP = 10f;
    private static final float TEXT_MARGIN_DP = 4f;
    private static final float GRID_LINE_WIDTH_DP = 1f;
    private static final int Y_LABEL_COUNT = 6;
    private static final int AXIS_TEXT_COLOR = Color.DKGRAY;
    private static final int GRID_LINE_COLOR = Color.LTGRAY;

    private final float mDensity;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContentRect = new RectF();
    private final RectF mBarRect = new RectF();
    private final DecimalFormat mDefaultFormat = new DecimalFormat("###,###,##0.#");

    @Nullable
    private BarData mData;
    private float mExtraTopOffset;
    private float mExtraBottomOffset;
    private float mExtraLeftOffset;
    private float mExtraRightOffset;
    private boolean mFitBars;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    /**
     * X value at the left edge of the content area.
     */
    private float mViewportLeft;
    /**
     * Share of each bar's height drawn, from 0 to 1, moved by animateY.
     */
    private float mPhaseY = 1f;
    @Nullable
    private ValueAnimator mAnimator;
    private float mLastTouchX;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mDensity = context.getResources().getDisplayMetrics().density;

        mBarPaint.setStyle(Paint.Style.FILL);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        // Axis text is always dark grey at 10 dp, and grid lines are always light grey; the axes'
        // own text colour, text size and grid colour are never read here, while MPAndroidChart
        // draws each axis with the values set on it.
        mAxisTextPaint.setColor(AXIS_TEXT_COLOR);
        mAxisTextPaint.setTextSize(dp(AXIS_TEXT_SIZE_DP));
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    //**********************************************************************************************
    // Configuration
    //**********************************************************************************************

    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = offset;
        invalidate();
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
        invalidate();
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = offset;
        invalidate();
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = offset;
        invalidate();
    }

    /**
     * The description; this stand-in never draws it.
     */
    public Description getDescription() {
        return mDescription;
    }

    /**
     * The legend; this stand-in never draws it.
     */
    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Does nothing: this stand-in has no zoom.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /**
     * The left axis; its range is the one the bars are drawn against.
     */
    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Shows the given bars, from the start of their x range.
     */
    public void setData(@Nullable BarData data) {
        mData = data;
        if (hasEntries()) {
            mViewportLeft = getXRange()[0];
        }
        invalidate();
    }

    /**
     * When true, half a bar width is added at both ends of the x range, so the first and last bars
     * are drawn whole.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        if (hasEntries()) {
            mViewportLeft = getXRange()[0];
        }
        invalidate();
    }

    /**
     * Widest x range shown at once; the rest is reached by dragging.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        clampViewport();
        invalidate();
    }

    /**
     * Scrolls so that the given x value is at the left edge, as far as the data allows.
     */
    public void moveViewToX(float xValue) {
        mViewportLeft = xValue;
        clampViewport();
        invalidate();
    }

    /**
     * Grows the bars from zero to their values over the given time.
     */
    public void animateY(int durationMillis) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseY = 0f;
        mAnimator.start();
    }

    //**********************************************************************************************
    // View
    //**********************************************************************************************

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mPhaseY = 1f;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without entries the view stays blank; MPAndroidChart instead writes its no-data text in
        // the chart.
        if (!hasEntries()) {
            return;
        }

        float[] yRange = getYRange();
        // The ticks are six values spaced evenly from the bottom to the top of the range, whatever
        // label count is set on the axis; MPAndroidChart uses the axis' label count and rounds the
        // interval to a readable step.
        float[] yTicks = getYTicks(yRange);
        computeContentRect(yTicks);
        if (mContentRect.width() <= 0 || mContentRect.height() <= 0) {
            return;
        }

        float viewportRight = mViewportLeft + getVisibleXRange();
        float[] xLabels = getXLabels(viewportRight);

        drawGridLines(canvas, xLabels, yTicks, yRange);
        drawBars(canvas, yRange, viewportRight);
        drawZeroLine(canvas, yRange);
        drawValues(canvas, yRange, viewportRight);
        drawXLabels(canvas, xLabels);
        drawYLabels(canvas, yTicks, yRange);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] xRange = hasEntries() ? getXRange() : null;
        if (xRange == null || xRange[1] - xRange[0] <= getVisibleXRange() || mContentRect.width() <= 0) {
            return super.onTouchEvent(event);
        }

        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                // Keeps a scrolling parent from taking the drag away.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastTouchX;
                mLastTouchX = event.getX();
                mViewportLeft -= dx * getVisibleXRange() / mContentRect.width();
                clampViewport();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    //**********************************************************************************************
    // Scale
    //**********************************************************************************************

    private float dp(float value) {
        return value * mDensity;
    }

    private boolean hasEntries() {
        return mData != null && mData.getEntryCount() > 0;
    }

    /**
     * X range of the data, widened by half a bar at both ends when bars are fitted, and to one x
     * unit around a single position.
     */
    private float[] getXRange() {
        float min = mData.getXMin();
        float max = mData.getXMax();
        if (mFitBars) {
            min -= mData.getBarWidth() / 2f;
            max += mData.getBarWidth() / 2f;
        }
        if (max - min <= 0f) {
            min -= 0.5f;
            max += 0.5f;
        }
        return new float[]{min, max};
    }

    private float getVisibleXRange() {
        float[] xRange = getXRange();
        return Math.min(xRange[1] - xRange[0], mVisibleXRangeMaximum);
    }

    private void clampViewport() {
        if (!hasEntries()) {
            return;
        }
        float[] xRange = getXRange();
        float maxLeft = xRange[1] - getVisibleXRange();
        mViewportLeft = Math.max(xRange[0], Math.min(mViewportLeft, maxLeft));
    }

    /**
     * Y range of the left axis: the data and zero, widened by the axis' space percentages, with a
     * fixed maximum used as it is.
     */
    private float[] getYRange() {
        float min = Math.min(mData.getYMin(), 0f);
        float max = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : Math.max(mData.getYMax(), 0f);
        float range = max - min;
        if (range <= 0f) {
            range = 1f;
            if (mAxisLeft.isAxisMaxCustom()) {
                min = max - range;
            } else {
                max = min + range;
            }
        }
        if (!mAxisLeft.isAxisMaxCustom()) {
            max += range * mAxisLeft.getSpaceTop() / 100f;
        }
        min -= range * mAxisLeft.getSpaceBottom() / 100f;
        return new float[]{min, max};
    }

    private float[] getYTicks(float[] yRange) {
        float[] ticks = new float[Y_LABEL_COUNT];
        float step = (yRange[1] - yRange[0]) / (Y_LABEL_COUNT - 1);
        for (int i = 0; i < Y_LABEL_COUNT; ++i) {
            ticks[i] = yRange[0] + step * i;
        }
        return ticks;
    }

    /**
     * X values that get a label within the visible range: spaced to give at most the axis' label
     * count, never closer than its granularity.
     */
    private float[] getXLabels(float viewportRight) {
        float visibleRange = viewportRight - mViewportLeft;
        float interval = mXAxis.getLabelCount() > 0 ? visibleRange / mXAxis.getLabelCount() : visibleRange;
        float granularity = mXAxis.getGranularity();
        if (granularity > 0f) {
            interval = (float) Math.ceil(interval / granularity) * granularity;
        }
        if (interval <= 0f) {
            return new float[0];
        }

        double first = Math.ceil(mViewportLeft / interval) * interval;
        // The small allowance keeps a label that sits exactly on the right edge despite rounding.
        int count = first > viewportRight ? 0 : (int) Math.floor((viewportRight - first) / interval + 1e-4) + 1;
        float[] labels = new float[count];
        for (int i = 0; i < count; ++i) {
            labels[i] = (float) (first + interval * i);
        }
        return labels;
    }

    private float toPixelX(float x) {
        return mContentRect.left + (x - mViewportLeft) * mContentRect.width() / getVisibleXRange();
    }

    private float toPixelY(float y, float[] yRange) {
        return mContentRect.bottom - (y - yRange[0]) * mContentRect.height() / (yRange[1] - yRange[0]);
    }

    private String formatAxisValue(float value) {
        if (value == 0f) {
            // Writes -0 as 0.
            value = 0f;
        }
        if (value == (long) value) {
            return String.format(Locale.getDefault(), "%d", (long) value);
        }
        return mDefaultFormat.format(value);
    }

    /**
     * Area left for the bars once padding, extra offsets and the drawn labels are taken away.
     */
    private void computeContentRect(float[] yTicks) {
        float left = getPaddingLeft() + dp(mExtraLeftOffset);
        float top = getPaddingTop() + dp(mExtraTopOffset);
        float right = getWidth() - getPaddingRight() - dp(mExtraRightOffset);
        float bottom = getHeight() - getPaddingBottom() - dp(mExtraBottomOffset);

        boolean leftLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        boolean rightLabels = mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled();
        if (leftLabels) {
            left += getYLabelsWidth(mAxisLeft, yTicks) + dp(TEXT_MARGIN_DP);
        }
        if (rightLabels) {
            right -= getYLabelsWidth(mAxisRight, yTicks) + dp(TEXT_MARGIN_DP);
        }
        if (leftLabels || rightLabels) {
            // The top and bottom y labels are centred on the content edges: half a line is kept
            // free for them.
            Paint.FontMetrics metrics = mAxisTextPaint.getFontMetrics();
            float halfLine = (metrics.descent - metrics.ascent) / 2f;
            top += halfLine;
            bottom -= halfLine;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mAxisTextPaint.setTypeface(mXAxis.getTypeface());
            Paint.FontMetrics metrics = mAxisTextPaint.getFontMetrics();
            float labelHeight = metrics.descent - metrics.ascent + dp(TEXT_MARGIN_DP);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= labelHeight;
            } else {
                top += labelHeight;
            }
        }

        mContentRect.set(left, top, right, bottom);
    }

    private float getYLabelsWidth(YAxis axis, float[] yTicks) {
        mAxisTextPaint.setTypeface(axis.getTypeface());
        float width = 0f;
        for (float tick : yTicks) {
            width = Math.max(width, mAxisTextPaint.measureText(formatAxisValue(tick)));
        }
        return width;
    }

    //**********************************************************************************************
    // Drawing
    //**********************************************************************************************

    private void drawGridLines(Canvas canvas, float[] xLabels, float[] yTicks, float[] yRange) {
        mLinePaint.setColor(GRID_LINE_COLOR);
        mLinePaint.setStrokeWidth(dp(GRID_LINE_WIDTH_DP));

        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (float x : xLabels) {
                float px = toPixelX(x);
                canvas.drawLine(px, mContentRect.top, px, mContentRect.bottom, mLinePaint);
            }
        }
        // Only the left axis gets horizontal grid lines here; in MPAndroidChart the right axis
        // draws its own grid lines when they are enabled.
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            for (float y : yTicks) {
                float py = toPixelY(y, yRange);
                canvas.drawLine(mContentRect.left, py, mContentRect.right, py, mLinePaint);
            }
        }
    }

    private void drawBars(Canvas canvas, float[] yRange, float viewportRight) {
        float halfWidth = mData.getBarWidth() / 2f;

        canvas.save();
        canvas.clipRect(mContentRect);
        for (IBarDataSet dataSet : mData.getDataSets()) {
            for (int i = 0; i < dataSet.getEntryCount(); ++i) {
                BarEntry entry = dataSet.getEntryForIndex(i);
                if (entry.getX() + halfWidth < mViewportLeft || entry.getX() - halfWidth > viewportRight) {
                    continue;
                }
                float y = entry.getY() * mPhaseY;
                mBarRect.set(toPixelX(entry.getX() - halfWidth), toPixelY(Math.max(y, 0f), yRange),
                        toPixelX(entry.getX() + halfWidth), toPixelY(Math.min(y, 0f), yRange));
                mBarPaint.setColor(dataSet.getColor(i));
                canvas.drawRect(mBarRect, mBarPaint);
            }
        }
        canvas.restore();
    }

    private void drawZeroLine(Canvas canvas, float[] yRange) {
        if (!mAxisLeft.isEnabled() || !mAxisLeft.isDrawZeroLineEnabled() || yRange[0] > 0f || yRange[1] < 0f) {
            return;
        }
        mLinePaint.setColor(mAxisLeft.getZeroLineColor());
        mLinePaint.setStrokeWidth(dp(mAxisLeft.getZeroLineWidth()));
        float py = toPixelY(0f, yRange);
        canvas.drawLine(mContentRect.left, py, mContentRect.right, py, mLinePaint);
    }

    /**
     * Each value is written above its bar, or below it for a negative value, in the bar's value
     * text colour.
     */
    private void drawValues(Canvas canvas, float[] yRange, float viewportRight) {
        mValuePaint.setTextSize(dp(mData.getValueTextSize()));
        mValuePaint.setTypeface(mData.getValueTypeface());
        Paint.FontMetrics metrics = mValuePaint.getFontMetrics();
        float margin = dp(TEXT_MARGIN_DP);

        canvas.save();
        canvas.clipRect(mContentRect.left, 0f, mContentRect.right, getHeight());
        for (IBarDataSet dataSet : mData.getDataSets()) {
            ValueFormatter formatter = dataSet.getValueFormatter();
            // Values are written for every data set, because the data set's draw-values setting is
            // not checked here; MPAndroidChart skips a set whose values are turned off.
            for (int i = 0; i < dataSet.getEntryCount(); ++i) {
                BarEntry entry = dataSet.getEntryForIndex(i);
                if (entry.getX() < mViewportLeft || entry.getX() > viewportRight) {
                    continue;
                }
                float y = entry.getY() * mPhaseY;
                float baseline = y >= 0f
                        ? toPixelY(y, yRange) - margin - metrics.descent
                        : toPixelY(y, yRange) + margin - metrics.ascent;
                String text = formatter != null ? formatter.getFormattedValue(entry.getY()) : mDefaultFormat.format(entry.getY());
                mValuePaint.setColor(dataSet.getValueTextColor(i));
                canvas.drawText(text, toPixelX(entry.getX()), baseline, mValuePaint);
            }
        }
        canvas.restore();
    }

    private void drawXLabels(Canvas canvas, float[] xLabels) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisTextPaint.setTypeface(mXAxis.getTypeface());
        mAxisTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = mAxisTextPaint.getFontMetrics();
        float baseline = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mContentRect.bottom + dp(TEXT_MARGIN_DP) - metrics.ascent
                : mContentRect.top - dp(TEXT_MARGIN_DP) - metrics.descent;
        for (float x : xLabels) {
            // Labels are the x values written as plain numbers; a value formatter set on the x
            // axis is not consulted, while MPAndroidChart takes each label's text from it.
            canvas.drawText(formatAxisValue(x), toPixelX(x), baseline, mAxisTextPaint);
        }
    }

    private void drawYLabels(Canvas canvas, float[] yTicks, float[] yRange) {
        float margin = dp(TEXT_MARGIN_DP);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            drawYAxisLabels(canvas, mAxisLeft, yTicks, yRange, Paint.Align.RIGHT, mContentRect.left - margin);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            // The right axis is labelled with the left axis' ticks at the left axis' positions;
            // MPAndroidChart gives the right axis its own range, computed from the data sets bound
            // to it.
            drawYAxisLabels(canvas, mAxisRight, yTicks, yRange, Paint.Align.LEFT, mContentRect.right + margin);
        }
    }

    private void drawYAxisLabels(Canvas canvas, YAxis axis, float[] yTicks, float[] yRange, Paint.Align align, float x) {
        mAxisTextPaint.setTypeface(axis.getTypeface());
        mAxisTextPaint.setTextAlign(align);
        Paint.FontMetrics metrics = mAxisTextPaint.getFontMetrics();
        float centerOffset = -(metrics.ascent + metrics.descent) / 2f;
        for (float tick : yTicks) {
            canvas.drawText(formatAxisValue(tick), x, toPixelY(tick, yRange) + centerOffset, mAxisTextPaint);
        }
    }
}
