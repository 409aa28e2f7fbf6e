/*
 * A custom View that draws A to Z in equal-height cells down its padded height and turns vertical
 * touch positions into letters. When the touched cell changes, touch handling stores it in choose,
 * tells the listener, updates the optional overlay, and redraws so onDraw can highlight that cell.
 * Lifting or cancelling clears the state and hides the overlay.
 */
package com.cyvonia.elove.widget.cityPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：竖排绘制 A–Z，手指按下或滑动到某个字母时回调 OnLetterChangedListener，
 * 并在 overlay 中放大显示该字母，抬起后隐藏。
 */
public class SideLetterBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 当前按住的字母，没有按住时为 -1 */
    private int choose = -1;
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.onLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        // Example: a 520 px padded height gives cells of 20 px, and on a bar at least 20 px wide
        // the text size becomes 14 px.
        float itemHeight = (float) height / LETTERS.length;
        // 字号取每格高度与宽度中较小者的 70%
        paint.setTextSize(Math.min(itemHeight, getWidth()) * 0.7f);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // FontMetrics top is negative and bottom is positive, so this offset puts the baseline
        // where the glyph box is centred in its cell.
        float baselineOffset = (itemHeight - metrics.bottom - metrics.top) / 2;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF6A88") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            canvas.drawText(LETTERS[i], x, getPaddingTop() + itemHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout there are no cells, so touches are not consumed.
        if (height <= 0) {
            return false;
        }
        // Maps the touch to a cell by its share of the padded height. Example: height 520, top
        // padding 0 and y 130 give 130 / 520 × 26 = 6.5, which truncates to 6, or "G".
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        // Moves are still delivered after the finger leaves the view, so clamping keeps drags
        // above or below the bar on A or Z.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#1A000000"));
                // Only a change of cell notifies, so sliding within one letter does not call the
                // listener again and again.
                if (index != choose) {
                    choose = index;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[index]);
                    }
                    if (overlay != null) {
                        overlay.setText(LETTERS[index]);
                        overlay.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                // Returning true from ACTION_DOWN is what makes the view receive the MOVE and UP
                // events that follow.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
