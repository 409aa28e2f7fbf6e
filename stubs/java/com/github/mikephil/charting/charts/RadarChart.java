package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x's RadarChart (com.github.mikephil.charting), written from the
 * app's calls: a plain View that keeps its data and settings and draws them plainly: the web
 * (spokes in the web colour, five rings in the inner web colour), each data set as a polygon from
 * the centre scaled to the y axis maximum (filled and/or outlined, values if asked), the spoke
 * labels, the ring values, the legend and the description. animateXY grows the shapes with the
 * given easings. There is no touch handling: rotation and touch settings are only kept.
 */
public class RadarChart extends View {

    private static final int RINGS = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private RadarData data;
    private String description = "Description";
    private int webColor = Color.rgb(122, 122, 122);
    private int webColorInner = Color.rgb(122, 122, 122);
    private boolean rotationEnabled = true;
    private boolean touchEnabled = true;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(RadarData data) {
        this.data = data;
        invalidate();
    }

    public RadarData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setWebColor(int color) {
        this.webColor = color;
        invalidate();
    }

    public void setWebColorInner(int color) {
        this.webColorInner = color;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingOption easingX, Easing.EasingOption easingY) {
        phaseX = 0f;
        phaseY = 0f;
        ValueAnimator x = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillisX);
        x.setInterpolator(easingX);
        x.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator y = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillisY);
        y.setInterpolator(easingY);
        y.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        x.start();
        y.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        if (description != null && description.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - textSize / 2, paint);
        }
        // With null data this draws only the description, where the library's chart writes its
        // no-data text instead; fewer than three spokes also leave the plot blank here.
        if (data == null || data.getXVals() == null || data.getXVals().size() < 3) {
            return;
        }
        List<String> xVals = data.getXVals();
        int count = xVals.size();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - textSize * 3;
        if (radius <= 0) {
            return;
        }
        float yMax = Float.isNaN(yAxis.getAxisMaxValue()) ? data.getYMax() : yAxis.getAxisMaxValue();
        if (yMax <= 0) {
            yMax = 1f;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(webColor);
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, count), y(cy, radius, i, count), paint);
        }
        paint.setColor(webColorInner);
        // The ring count is fixed at five here, while the library draws one inner ring per y axis
        // label.
        for (int ring = 1; ring <= RINGS; ring++) {
            polygon(cx, cy, radius * ring / RINGS, count, null, 1f);
            canvas.drawPath(path, paint);
        }

        for (RadarDataSet set : data.getDataSets()) {
            // Both animation phases only scale the radius here, whereas the library's renderer
            // sweeps the points round the centre with the x phase and scales them with the y phase
            // alone.
            polygon(cx, cy, radius / yMax, count, set.getEntries(), phaseX * phaseY);
            if (set.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, paint);
            }
            if (set.getLineWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(set.getLineWidth());
                paint.setColor(set.getColor());
                canvas.drawPath(path, paint);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                paint.setTextAlign(Paint.Align.CENTER);
                for (Entry entry : set.getEntries()) {
                    // Values and ring labels are written with String.valueOf, so 3 shows as 3.0,
                    // rather than through the library's value formatter.
                    float r = entry.getVal() * radius / yMax * phaseX * phaseY;
                    canvas.drawText(String.valueOf(entry.getVal()), x(cx, r, entry.getXIndex(), count),
                            y(cy, r, entry.getXIndex(), count) - textSize / 2, paint);
                }
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float r = radius + textSize;
            canvas.drawText(xVals.get(i), x(cx, r, i, count), y(cy, r, i, count) + textSize / 2, paint);
        }
        if (yAxis.isDrawLabelsEnabled()) {
            paint.setTextAlign(Paint.Align.LEFT);
            for (int ring = 1; ring <= RINGS; ring++) {
                canvas.drawText(String.valueOf(yMax * ring / RINGS), cx + 2, cy - radius * ring / RINGS, paint);
            }
        }
        if (legend.isEnabled()) {
            paint.setTextAlign(Paint.Align.LEFT);
            float left = getPaddingLeft();
            for (RadarDataSet set : data.getDataSets()) {
                if (set.getLabel() == null) {
                    continue;
                }
                float baseline = getHeight() - getPaddingBottom() - textSize / 2;
                paint.setColor(set.getColor());
                canvas.drawRect(left, baseline - textSize, left + textSize, baseline, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(set.getLabel(), left + textSize * 1.5f, baseline, paint);
                left += textSize * 2.5f + paint.measureText(set.getLabel());
            }
        }
    }

    /** The path through the entries' points (or, with no entries, the ring of the given radius). */
    private void polygon(float cx, float cy, float scale, int count, List<Entry> entries, float phase) {
        path.reset();
        int points = entries == null ? count : entries.size();
        for (int i = 0; i < points; i++) {
            int index = entries == null ? i : entries.get(i).getXIndex();
            float r = (entries == null ? scale : entries.get(i).getVal() * scale) * phase;
            float px = x(cx, r, index, count);
            float py = y(cy, r, index, count);
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        path.close();
    }

    /** Spoke i of count starts at the top and goes clockwise. */
    private static float x(float cx, float r, int i, int count) {
        return cx + r * (float) Math.cos(angle(i, count));
    }

    private static float y(float cy, float r, int i, int count) {
        return cy + r * (float) Math.sin(angle(i, count));
    }

    private static double angle(int i, int count) {
        return Math.toRadians(270 + 360.0 * i / count);
    }
}
