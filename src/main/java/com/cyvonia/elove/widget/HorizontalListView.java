/*
 * A horizontal AdapterView that keeps only visible children attached. Touch events go through
 * dispatchTouchEvent to a GestureDetector; its scroll and fling handlers move the target offset
 * mNextX, directly or through the Scroller, and request a layout. onLayout clamps mNextX to the
 * range 0 to mMaxX and takes the shift dx from mCurrentX. It then removes children that the shift
 * pushes off screen, adds children on both sides through obtainView, and lays out all children
 * side by side from mDisplayOffset. Detached children go to a per-view-type cache that getView
 * reuses as convertView.
 */
package com.cyvonia.elove.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向的列表：子项从左到右排，手指左右拖动或快速滑动，只创建看得见的子项并复用移出去的。
 * 点一下子项回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    // 第一个子控件对应的位置和它在屏幕上的左边（<=0）
    private int mFirstPosition = 0;
    private int mDisplayOffset = 0;
    // 当前滚动到的位置和要滚动到的位置（内容坐标），最大值到了最后一项才知道
    private int mCurrentX = 0;
    private int mNextX = 0;
    /**
     * Stays at MAX_VALUE until the last item has been laid out, so scrolling right is not limited
     * before then.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Set by the data observer and consumed at the start of the next onLayout.
     */
    private boolean mDataChanged = false;
    // 按 view type 存放移出的子项，给 getView 复用
    private SparseArray<LinkedList<View>> mRemovedViews = new SparseArray<>();

    private Scroller mScroller;
    private GestureDetector mGesture;
    /**
     * Set once a horizontal scroll starts in the current gesture and reset on ACTION_DOWN.
     */
    private boolean mIsDragging = false;
    /**
     * Makes sure children get a single ACTION_CANCEL per gesture.
     */
    private boolean mCancelSent = false;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A content change keeps the scroll position; onLayout rebuilds the children and
            // scrolls back to it.
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Invalidated data drops every child and the view cache, and returns to the start.
            reset();
            requestLayout();
            invalidate();
        }
    };

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted from onLayout while the Scroller is still running, so each frame runs layout
            // again and moves the fling forward.
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A first scroll that is more vertical than horizontal is ignored, which leaves
                // the gesture to the parent. Once dragging starts, vertical movement no longer
                // stops it.
                if (!mIsDragging && Math.abs(distanceX) < Math.abs(distanceY)) {
                    return false;
                }
                if (!mIsDragging) {
                    mIsDragging = true;
                    if (getParent() != null) {
                        // Stops the parent from intercepting the rest of the gesture once a
                        // horizontal drag has begun.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // distanceX is positive when the finger moves left, which moves the content offset
                // to the right.
                mNextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling has negative velocity but
                // should increase the offset. The fling range is 0 to mMaxX.
                mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // Tap coordinates and hit rects are both in this view's coordinates; the
                        // adapter position is the first visible position plus the child index.
                        int position = mFirstPosition + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed so its changes stop driving this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // 横向列表没有选中项
        return null;
    }

    @Override
    public void setSelection(int position) {
        // 横向列表没有选中项
    }

    private void reset() {
        removeAllViewsInLayout();
        mRemovedViews.clear();
        mScroller.forceFinished(true);
        mFirstPosition = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs only when the height is not EXACTLY and the adapter has items. Item 0 is
        // measured without limits. Example: a 100 px item with 10 px top and bottom padding gives
        // 120, and an AT_MOST limit of 80 cuts it to 80.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && mAdapter != null && mAdapter.getCount() > 0) {
            // 高度不固定时按第一项的高度
            View first = obtainView(0);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The measured item goes straight into the cache, so the next obtainView for that view
            // type can reuse it.
            recycle(0, first);
            int height = resolveSize(first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(),
                    heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // The children are rebuilt from position 0 with mCurrentX at 0 and mNextX at the old
        // offset, so the shift below moves the content back to where it was. This pass adds every
        // item from 0 up to the old offset plus the width, and later layouts remove the ones left
        // of the screen.
        if (mDataChanged) {
            // 数据变了：从头重排，再滚回原来的位置
            int oldX = mCurrentX;
            for (int i = 0; i < getChildCount(); i++) {
                recycle(mFirstPosition + i, getChildAt(i));
            }
            removeAllViewsInLayout();
            mFirstPosition = 0;
            mDisplayOffset = 0;
            mCurrentX = 0;
            mNextX = oldX;
            mMaxX = Integer.MAX_VALUE;
            mDataChanged = false;
        }
        // While a fling runs, the Scroller's time-based position replaces the target.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // Clamping at either end also stops the fling.
        if (mNextX < 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX > mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }

        // Example: mCurrentX 100 and mNextX 130 give dx = -30, so every child moves 30 px left.
        int dx = mCurrentX - mNextX;
        // Removing comes first so the views it caches can be reused by fillList in the same pass.
        removeNonVisibleItems(dx);
        fillList(dx);
        // fillList may have just found mMaxX. If the target is past it, dx is raised by the
        // overshoot: a target of 500 with a maximum of 450 shifts 50 px less. The second fillList
        // adds items the smaller shift brings back into view.
        if (mNextX > mMaxX) {
            // 这一次才排到最后一项，发现滚过头了
            dx += mNextX - mMaxX;
            mNextX = mMaxX;
            mScroller.forceFinished(true);
            fillList(dx);
        }
        // dx is applied only here, to mDisplayOffset; the child positions set in fillList are
        // provisional.
        positionItems(dx);
        mCurrentX = mNextX;

        if (!mScroller.isFinished()) {
            post(mScrollRunnable);
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose right edge after the shift is at or left of 0 is fully off screen. Adding
        // its width to mDisplayOffset keeps the offset on the left edge of the new first child.
        // Example: a 200 px child at -150 with dx -60 has right edge -10, so it is removed and the
        // offset becomes 50.
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            recycle(mFirstPosition, child);
            removeViewInLayout(child);
            mFirstPosition++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // A child whose left edge after the shift is at or past the width is off the right side.
        // Its adapter position is mFirstPosition plus its index.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycle(mFirstPosition + getChildCount() - 1, child);
            removeViewInLayout(child);
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void fillList(int dx) {
        int count = mAdapter.getCount();
        // After the data shrinks, a first position past the end moves to the last item so the list
        // can still show something.
        if (getChildCount() == 0 && mFirstPosition >= count) {
            mFirstPosition = Math.max(0, count - 1);
        }
        // 右边补上
        int edge = getChildCount() == 0 ? mDisplayOffset : getChildAt(getChildCount() - 1).getRight();
        // The right edge, before the shift, is where the last child ends; with no children it is
        // mDisplayOffset.
        int position = mFirstPosition + getChildCount();
        // Keeps adding while the shifted edge is still inside the width and items remain.
        while (edge + dx < getWidth() && position < count) {
            View child = obtainView(position);
            // Index -1 appends at the end.
            addAndMeasureChild(child, -1);
            // 新加的子项先放在 edge，positionItems 再统一移动
            child.layout(edge, getPaddingTop(), edge + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            edge += child.getMeasuredWidth();
            position++;
        }
        // mCurrentX plus edge is the content x of the right end, so subtracting the width gives
        // the largest offset. Example: offset 300, edge 900 and width 720 give 480. Content
        // narrower than the view gives 0.
        if (position == count) {
            // 最后一项已排上，可以算出最大滚动距离
            mMaxX = Math.max(0, mCurrentX + edge - getWidth());
        }
        // 左边补上
        edge = getChildCount() == 0 ? 0 : getChildAt(0).getLeft();
        // Items are added at index 0 while a gap remains on the left and earlier positions exist.
        // Each is placed just left of the current first child, and mDisplayOffset moves with it so
        // it stays on the first child's left edge.
        while (edge + dx > 0 && mFirstPosition > 0) {
            mFirstPosition--;
            View child = obtainView(mFirstPosition);
            addAndMeasureChild(child, 0);
            edge -= child.getMeasuredWidth();
            child.layout(edge, getPaddingTop(), edge + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() == 0) {
            return;
        }
        mDisplayOffset += dx;
        int left = mDisplayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            // Children are laid out side by side from the offset, all at the top padding.
            child.layout(left, getPaddingTop(), left + width, getPaddingTop() + child.getMeasuredHeight());
            left += width;
        }
    }

    private View obtainView(int position) {
        // Each view type has its own cache. poll removes the oldest cached view, and an empty or
        // missing cache passes null so the adapter creates a new view.
        LinkedList<View> cache = mRemovedViews.get(mAdapter.getItemViewType(position));
        View convertView = cache == null ? null : cache.poll();
        return mAdapter.getView(position, convertView, this);
    }

    private void recycle(int position, View child) {
        // Positions outside the current count, possible after the data shrinks, are not cached.
        if (position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        int type = mAdapter.getItemViewType(position);
        // Negative types, such as the adapter's ignore type, are never reused.
        if (type < 0) {
            return;
        }
        LinkedList<View> cache = mRemovedViews.get(type);
        if (cache == null) {
            cache = new LinkedList<>();
            mRemovedViews.put(type, cache);
        }
        cache.offer(child);
    }

    private void addAndMeasureChild(View child, int viewIndex) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Children without params default to wrap_content width and match_parent height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Adding with preventRequestLayout avoids starting a new layout pass from inside onLayout.
        addViewInLayout(child, viewIndex, params, true);
        // This is the height available inside the vertical padding.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec;
        if (params.width >= 0) {
            widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
        } else if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        } else {
            // A wrap_content width is measured without limits, so each child takes its natural
            // width.
            widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int heightSpec;
        if (params.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            // A wrap_content height is capped by the available height.
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new gesture clears both flags before the detector sees the down event.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mIsDragging = false;
            mCancelSent = false;
        }
        // The detector sees every event, including ones that are never passed to children.
        mGesture.onTouchEvent(ev);
        if (mIsDragging) {
            // 开始横向拖动，取消子项已收到的按下
            if (!mCancelSent) {
                mCancelSent = true;
                // A copy of the current event, sent as ACTION_CANCEL, makes a pressed child drop
                // its pressed state and not fire a click. The copy is recycled afterwards.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            // While dragging, children get no further events from this gesture.
            return true;
        }
        super.dispatchTouchEvent(ev);
        // Always returning true keeps the whole gesture coming to this view even when no child
        // handles it.
        return true;
    }
}
