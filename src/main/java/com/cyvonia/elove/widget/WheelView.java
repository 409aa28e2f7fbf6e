/*
 * Draws a vertical wheel of strings centered on a selected index and shifted by a pixel offset,
 * and turns drags, flings and programmatic calls into changes of that index. Touch moves and
 * scroller frames both feed moveBy, which adds to the offset and steps the index each time the
 * offset passes half an item. One posted Runnable, repeating every 16 ms, drives both the fling
 * and snap animations from a single Scroller. A fling ends in a snap, and a snap ends with the
 * offset reset and endSelect fired. setData and setDefault first cancel any running animation, so
 * an old frame cannot move the new selection.
 */
package com.cyvonia.elove.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 滚轮选择控件：竖直排列的文字，拖动或快速滑动后停在某一项上，中间两条线之间的是选中项。
 * 滚动中选中项变化时回调 selecting，停下来时回调 endSelect；setDefault 直接选中某项，也回调 endSelect。
 */
public class WheelView extends View {

    // 默认显示的项数和每项的高度（高度不是固定值时使用）
    private static final int DEFAULT_ITEM_NUMBER = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    // 停靠动画时长
    private static final int SNAP_DURATION = 200;
    /**
     * About one frame at 60 fps between animation steps.
     */
    private static final int FRAME_DELAY = 16;

    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#999999");
    private static final int LINE_COLOR = Color.parseColor("#CCCCCC");

    private ArrayList<String> itemList = new ArrayList<>();
    // 选中项的索引
    private int selected = 0;
    // 拖动中相对选中项的偏移，向下为正，停下时为 0
    private float moveOffset = 0;
    private int itemNumber = DEFAULT_ITEM_NUMBER;
    /**
     * When true, indices wrap modulo the list size instead of stopping at the ends.
     */
    private boolean cyclic = false;

    private Paint textPaint;
    private Paint linePaint;
    private int defaultItemHeight;

    private OnSelectListener onSelectListener;

    private Scroller scroller;
    private boolean isFling = false;
    /**
     * The scroller position already applied, so each frame moves only by the difference.
     */
    private int lastScrollY;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Each animation starts the scroller at 0, and moveBy is given only the change since
            // the previous frame.
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            boolean blocked = moveBy(currY - lastScrollY);
            lastScrollY = currY;
            // A fling stops early once moveBy hits an end of a non-cyclic list; a snap runs to
            // completion.
            if (more && !(isFling && blocked)) {
                postDelayed(this, FRAME_DELAY);
                return;
            }
            scroller.forceFinished(true);
            if (isFling) {
                isFling = false;
                // A fling leaves the offset anywhere, so a snap follows to center the nearest
                // item.
                snap();
            } else {
                // Snap's distance was rounded, so up to half a pixel of offset can remain; zeroing
                // it centers the item exactly.
                moveOffset = 0;
                invalidate();
                notifyEndSelect();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_ITEM_HEIGHT_DP, getResources().getDisplayMetrics());
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /** 设置数据，选中第一项 */
    public void setData(ArrayList<String> data) {
        stopScroll();
        // Kept by reference, so later changes to the caller's list appear on the next draw.
        itemList = data == null ? new ArrayList<String>() : data;
        // Does not fire endSelect. The picker layout follows this call with setDefault(0) to get a
        // callback.
        selected = 0;
        moveOffset = 0;
        invalidate();
    }

    /** 选中第 index 项（超出范围时不变） */
    public void setDefault(int index) {
        if (index < 0 || index >= itemList.size()) {
            return;
        }
        stopScroll();
        selected = index;
        moveOffset = 0;
        invalidate();
        // Fires endSelect even when index equals the current selection.
        notifyEndSelect();
    }

    /** 当前选中项的文字，没有数据时为空串 */
    public String getSelectedText() {
        if (itemList.isEmpty()) {
            return "";
        }
        // selected stays within range: setData resets it to 0, and moveBy either clamps it at the
        // ends or wraps it with normalize.
        return itemList.get(selected);
    }

    /** 当前选中项的索引 */
    public int getSelected() {
        return selected;
    }

    /** 显示的项数 */
    public void setItemNumber(int itemNumber) {
        if (itemNumber <= 0) {
            return;
        }
        this.itemNumber = itemNumber;
        requestLayout();
        invalidate();
    }

    public int getListSize() {
        return itemList.size();
    }

    /** 是否首尾相连循环滚动 */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private float getItemHeight() {
        // Before layout the height is 0, so the dp default is used. After layout the items split
        // the height evenly, so 600 px over 5 items gives 120 px.
        return getHeight() > 0 ? (float) getHeight() / itemNumber : defaultItemHeight;
    }

    private int normalize(int index) {
        int size = itemList.size();
        // The double modulo keeps negative indices in range: with size 5, -1 becomes 4. Callers
        // return early on an empty list, because a size of 0 would divide by zero here.
        return ((index % size) + size) % size;
    }

    /**
     * 滚动 dy 像素（向下为正），经过半项时换选中项。不循环时两端最多拉过半项。
     * 返回是否到了两端拉不动了。
     */
    private boolean moveBy(float dy) {
        int size = itemList.size();
        if (size == 0) {
            return true;
        }
        float itemHeight = getItemHeight();
        int old = selected;
        boolean blocked = false;
        // With itemHeight 120, an offset of 0 plus dy 70 gives 70, which is more than 60. The
        // selection moves back one item and the offset becomes -50, so the new item is drawn 50 px
        // above center.
        moveOffset += dy;
        while (moveOffset > itemHeight / 2) {
            if (!cyclic && selected == 0) {
                // At the first item, a non-cyclic wheel can be pulled down at most half an item.
                // The clamp is reported as blocked.
                moveOffset = itemHeight / 2;
                blocked = true;
                break;
            }
            selected = normalize(selected - 1);
            moveOffset -= itemHeight;
        }
        while (moveOffset < -itemHeight / 2) {
            if (!cyclic && selected == size - 1) {
                moveOffset = -itemHeight / 2;
                blocked = true;
                break;
            }
            selected = normalize(selected + 1);
            moveOffset += itemHeight;
        }
        // selecting fires at most once per call, with the final index, even if several items were
        // passed.
        if (selected != old && onSelectListener != null) {
            onSelectListener.selecting(selected, itemList.get(selected));
        }
        invalidate();
        return blocked;
    }

    private void stopScroll() {
        removeCallbacks(scrollRunnable);
        scroller.forceFinished(true);
        isFling = false;
    }

    /** 停靠到最近的一项 */
    private void snap() {
        // Scrolls by the negative of the current offset to bring it back to 0. For example, an
        // offset of -50 gives dy 50.
        int dy = Math.round(-moveOffset);
        // An offset under half a pixel rounds to 0, so the selection ends at once, with no
        // animation.
        if (dy == 0) {
            moveOffset = 0;
            invalidate();
            notifyEndSelect();
            return;
        }
        isFling = false;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, dy, SNAP_DURATION);
        post(scrollRunnable);
    }

    private void fling(int velocityY) {
        isFling = true;
        lastScrollY = 0;
        // Bounds the fling to the list length plus one item in each direction. With 10 items of
        // 120 px, the range is ±1320 px.
        int range = (int) (getItemHeight() * (itemList.size() + 1));
        scroller.fling(0, 0, 0, velocityY, 0, 0, -range, range);
        post(scrollRunnable);
    }

    private void notifyEndSelect() {
        if (onSelectListener != null && !itemList.isEmpty()) {
            onSelectListener.endSelect(selected, itemList.get(selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel falls back to plain View handling, so drags do nothing.
        if (!isEnabled() || itemList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops parents such as a ScrollView from taking the vertical drag away from
                    // the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by the finger's change since the last event, so the content follows the
                // finger.
                moveBy(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancelled gesture does not fling; it only snaps to the nearest item.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(velocityY) > minFlingVelocity) {
                    fling(velocityY);
                } else {
                    snap();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The wrap-content height is the default item height times the item count, for example
        // 40dp × 5 = 200dp.
        int height = resolveSize(defaultItemHeight * itemNumber, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;

        // 选中框的两条线
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);

        int size = itemList.size();
        if (size == 0) {
            return;
        }
        // Draws one item beyond the visible half on each side, so items scrolling in at the edges
        // are drawn. With 5 items, that is offsets -3 to 3.
        int half = itemNumber / 2 + 1;
        float maxTextSize = itemHeight * 0.45f;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (cyclic) {
                index = normalize(index);
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * itemHeight + moveOffset;
            // 离中间越远字越小越淡
            float distance = Math.abs(y - centerY) / itemHeight;
            // Text shrinks 12% per item of distance, with a floor of 60%. One item away gives
            // 0.88, and four away is held at 0.6.
            float scale = Math.max(0.6f, 1f - distance * 0.12f);
            textPaint.setTextSize(maxTextSize * scale);
            textPaint.setColor(distance < 0.5f ? SELECTED_COLOR : NORMAL_COLOR);
            // Alpha falls linearly to a floor of 20%. With 5 items, half is 3, so one item away
            // gives 255 × (1 − 1/3.5) ≈ 182.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (half + 0.5f))));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Shifts the baseline so the text's vertical center sits at y.
            float baseline = y - (fm.ascent + fm.descent) / 2;
            canvas.drawText(itemList.get(index), centerX, baseline, textPaint);
        }
    }

    public interface OnSelectListener {
        /** 滚动中选中项变化 */
        void selecting(int id, String text);

        /** 滚动停下，选中 id 项 */
        void endSelect(int id, String text);
    }
}
