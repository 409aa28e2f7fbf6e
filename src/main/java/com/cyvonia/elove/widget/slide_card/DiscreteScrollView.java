/*
 * Horizontal RecyclerView that snaps one card to the centre and reports which card is centred and
 * how far it has scrolled. CenterLayoutManager pads both sides by half the free width so the first
 * and last cards can be centred, and PagerSnapHelper settles each fling on one card. After every
 * layout and scroll, each visible card gets a ScaleTransformer offset from the centre, measured in
 * card widths. currentPosition is updated when a scroll settles or when an idle layout finds a new
 * centre card, and both paths call CurrentItemChangeListener only on a change.
 */
package com.cyvonia.elove.widget.slide_card;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向滑动的卡片列表：当前卡片居中显示，两侧露出相邻卡片，每次滑动停在一张卡片上。
 * 卡片按 ScaleTransformer 随离中心的距离缩放；当前卡片改变与滑动开始/结束通过监听回调。
 */
public class DiscreteScrollView extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private ScaleTransformer itemTransformer;
    private CurrentItemChangeListener currentItemChangeListener;
    private ScrollStateChangeListener scrollStateChangeListener;
    /** 当前居中的卡片 */
    private int currentPosition = NO_POSITION;
    /**
     * True from the first non-idle scroll state until the snap has settled, so onScrollStart fires
     * once for a drag and its following fling.
     */
    private boolean isScrolling;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // updateCurrentItem and onScrollStateChanged ask the snap helper about this layout
        // manager, so both are attached here.
        setLayoutManager(new CenterLayoutManager(context));
        snapHelper.attachToRecyclerView(this);
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.itemTransformer = transformer;
        // Applied at once, so cards already laid out are scaled without waiting for a scroll.
        applyItemTransform();
    }

    public void setCurrentItemChangeListener(CurrentItemChangeListener<?> listener) {
        this.currentItemChangeListener = listener;
    }

    public void setScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        this.scrollStateChangeListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The reset makes the next idle layout report the new adapter's centred card, even if it
        // sits at the same index as before.
        currentPosition = NO_POSITION;
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransform();
        // During a scroll only the scaling is updated; the current card is settled in
        // onScrollStateChanged.
        if (getScrollState() == SCROLL_STATE_IDLE) {
            updateCurrentItem();
        }
    }

    /**
     * 居中的卡片变了就回调 CurrentItemChangeListener
     */
    private void updateCurrentItem() {
        // findSnapView returns the laid-out child closest to the centre, or null when there are no
        // children.
        View centerView = snapHelper.findSnapView(getLayoutManager());
        int position = centerView == null ? NO_POSITION : getChildAdapterPosition(centerView);
        // Nothing is reported for the same card or when nothing is laid out.
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        if (currentItemChangeListener != null) {
            currentItemChangeListener.onCurrentItemChanged(getViewHolder(position), position);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            // A drag and its settle both pass through non-idle states; only the first reports a
            // start, with the card that was centred before the gesture.
            if (!isScrolling) {
                isScrolling = true;
                if (scrollStateChangeListener != null) {
                    scrollStateChangeListener.onScrollStart(getViewHolder(currentPosition), currentPosition);
                }
            }
            return;
        }
        // 停下时还没对齐，PagerSnapHelper 会接着滚到对齐处，等那次停下才算结束
        View snapView = snapHelper.findSnapView(getLayoutManager());
        if (snapView != null) {
            int[] distance = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), snapView);
            // A non-zero distance on either axis means the snap helper's own settling scroll is
            // still to come.
            if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                return;
            }
        }
        isScrolling = false;
        int position = snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
        // The scroll end is reported before the item change, and both report the same card.
        boolean changed = position != NO_POSITION && position != currentPosition;
        if (position != NO_POSITION) {
            currentPosition = position;
        }
        // If nothing is centred, onScrollEnd receives the previous card.
        if (scrollStateChangeListener != null) {
            scrollStateChangeListener.onScrollEnd(getViewHolder(currentPosition), currentPosition);
        }
        if (changed && currentItemChangeListener != null) {
            currentItemChangeListener.onCurrentItemChanged(getViewHolder(currentPosition), currentPosition);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransform();
        // Progress is measured against the settled current card, so nothing is reported before
        // that card is known.
        if (scrollStateChangeListener != null && currentPosition != NO_POSITION) {
            View current = getLayoutManager().findViewByPosition(currentPosition);
            if (current != null && current.getWidth() > 0) {
                // 当前卡片离开中心的进度：0 居中，向 1 为滑向下一张，向 -1 为滑向上一张
                float position = (getWidth() / 2f - centerXOf(current)) / current.getWidth();
                // For example, a 1000 px view with a 600 px card centred at 350 gives (500 - 350)
                // / 600 = 0.25, a quarter of the way to the next card. Values past one card are
                // clamped.
                scrollStateChangeListener.onScroll(Math.max(-1f, Math.min(1f, position)));
            }
        }
    }

    private void applyItemTransform() {
        if (itemTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The offset is the card centre minus the view centre in card widths: a card one full
            // width to the right gets 1 and one to the left gets -1. The sign is the reverse of
            // onScroll's. Cards with no width yet are skipped to avoid dividing by zero.
            if (child.getWidth() > 0) {
                itemTransformer.transformItem(child, (centerXOf(child) - center) / child.getWidth());
            }
        }
    }

    private float centerXOf(View child) {
        // Decorated bounds include item decorations, the same bounds the layout manager uses to
        // place cards.
        return (getLayoutManager().getDecoratedLeft(child) + getLayoutManager().getDecoratedRight(child)) / 2f;
    }

    private ViewHolder getViewHolder(int position) {
        // Gives null for NO_POSITION or for a card that is not currently laid out, so listeners
        // can receive a null holder.
        return position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
    }

    /**
     * 横向排列：左右各留出 (宽度 - 卡片宽度) / 2，首尾卡片也能居中，相邻卡片露在两侧；
     * 高度确定时卡片在竖直方向居中
     */
    private class CenterLayoutManager extends LinearLayoutManager {
        /**
         * Extra space on each side. The padding getters add it, so LinearLayoutManager lays cards
         * inside it and the first and last card can rest at the centre.
         */
        private int sideSpace;

        CenterLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        public int getPaddingLeft() {
            return super.getPaddingLeft() + sideSpace;
        }

        @Override
        public int getPaddingRight() {
            return super.getPaddingRight() + sideSpace;
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            super.onLayoutChildren(recycler, state);
            if (state.isPreLayout() || getChildCount() == 0) {
                return;
            }
            // 排好后才知道卡片宽度；留出的距离变了就以当前卡片为起点重排一次
            int itemWidth = getDecoratedMeasuredWidth(getChildAt(0));
            // Computed from the view's real padding: a 1080 px view without padding and 800 px
            // cards gives (1080 - 800) / 2 = 140 px on each side. Cards wider than the view give
            // zero. Only the first child's width is used.
            int side = Math.max(0, (getWidth() - super.getPaddingLeft() - super.getPaddingRight() - itemWidth) / 2);
            if (side != sideSpace) {
                sideSpace = side;
                // A second pass, after scrolling to the current card or to the first shown card if
                // none is current yet, lays cards out with the new space. The next call finds the
                // same side value and stops.
                scrollToPosition(currentPosition == NO_POSITION ? getPosition(getChildAt(0)) : currentPosition);
                super.onLayoutChildren(recycler, state);
            }
        }

        @Override
        public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
            // With an exact height, a card shorter than the free height is centred vertically:
            // with 500 px of free height, a 300 px card starts 100 px below the top padding.
            if (getHeightMode() == View.MeasureSpec.EXACTLY) {
                int space = getHeight() - getPaddingTop() - getPaddingBottom();
                int childHeight = bottom - top;
                if (space > childHeight) {
                    top = getPaddingTop() + (space - childHeight) / 2;
                    bottom = top + childHeight;
                }
            }
            super.layoutDecoratedWithMargins(child, left, top, right, bottom);
        }
    }

    public interface CurrentItemChangeListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition);
    }
}
