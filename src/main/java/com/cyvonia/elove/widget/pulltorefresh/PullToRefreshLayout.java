/*
 * Wraps one scrollable child, adds a generated header above it and a footer below it, and moves
 * all three by a shared offset for pull-to-refresh and pull-to-load. dispatchTouchEvent sees each
 * event before the child. Once the child is at its top or bottom and the finger passes touch slop,
 * the layout takes over, turns half the finger movement into pullDownY or pullUpY, and relayouts.
 * Passing the header height moves state from INIT to RELEASE_TO_REFRESH or RELEASE_TO_LOAD.
 * Release moves it to REFRESHING or LOADING, a finish call moves it to DONE, and the collapse
 * animation returns it to INIT. Each onRefresh or onLoadMore must be answered with refreshFinish
 * or loadmoreFinish.
 */
package com.cyvonia.elove.widget.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的布局。布局文件里只放一个子控件（PullableRecylerView、PullableDownOnlyRecylerView，
 * 或者普通的 ListView / RecyclerView / ScrollView），头部和尾部由本控件自己生成。
 * 子控件在顶部时下拉超过头部高度松手触发 onRefresh，在底部时上拉超过尾部高度松手触发 onLoadMore；
 * 结果由 refreshFinish / loadmoreFinish 告知，显示一会儿后收回。
 */
public class PullToRefreshLayout extends ViewGroup {

    // 结果
    private static final int FAIL = 1;
    /**
     * Any result other than FAIL or NO_MORE is shown as success; NO_MORE has its own text only for
     * loading.
     */
    private static final int NO_MORE = 2;

    // 状态
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    /**
     * Pulls are only tracked in INIT, RELEASE_TO_REFRESH and RELEASE_TO_LOAD; moves in REFRESHING,
     * LOADING or DONE go straight to the child.
     */
    private static final int DONE = 5;

    // 头部/尾部高度
    private static final int HEAD_HEIGHT_DP = 60;
    // 手指移动距离与布局移动距离的比例
    private static final float RADIO = 2f;
    // 结果显示的时间
    private static final int RESULT_SHOW_TIME = 1000;
    private static final int BACK_DURATION = 200;

    private int state = INIT;
    private OnRefreshListener mListener;

    // 下拉的距离（>=0）与上拉的距离（<=0）
    private float pullDownY = 0;
    /**
     * At most one of pullDownY and pullUpY is non-zero, because an upward pull only starts while
     * pullDownY is zero. onLayout shifts everything by their sum.
     */
    private float pullUpY = 0;
    /**
     * downY is the press point used for the slop check; lastY is the previous event's Y, so each
     * move adds only its own delta.
     */
    private float downY;
    private float lastY;
    // 移动超过这个距离才算拉动，避免点击时的抖动被当成下拉
    private int touchSlop;
    // 本次手势是否由本布局接管（接管时不再把事件交给子控件）
    private boolean isPulling = false;

    /**
     * Height in pixels of the header and footer, and also the pull distance that arms a refresh or
     * load; 60 dp is 180 px at density 3.
     */
    private int headHeight;
    private View refreshView;
    private TextView refreshStateTextView;
    private ProgressBar refreshingView;
    private View loadmoreView;
    private TextView loadStateTextView;
    private ProgressBar loadingView;
    private View pullableView;

    /**
     * One animator serves both collapsing and settling; starting a new animation cancels the
     * running one.
     */
    private ValueAnimator backAnimator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEAD_HEIGHT_DP,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局里唯一的子控件就是可拉动的内容
        pullableView = getChildAt(0);

        // The header and footer are added after the content, so index 0 stays the pullable view.
        // Their children are read back by index, 0 for the spinner and 1 for the text, matching
        // createStateView.
        LinearLayout head = createStateView();
        refreshingView = (ProgressBar) head.getChildAt(0);
        refreshStateTextView = (TextView) head.getChildAt(1);
        refreshView = head;
        addView(refreshView);

        LinearLayout foot = createStateView();
        loadingView = (ProgressBar) foot.getChildAt(0);
        loadStateTextView = (TextView) foot.getChildAt(1);
        loadmoreView = foot;
        addView(loadmoreView);

        // INIT fills in both texts and hides both spinners, so it can only run after both state
        // views exist.
        changeState(INIT);
    }

    /** 头部和尾部：一个转圈的进度条加一行状态文字 */
    private LinearLayout createStateView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // The spinner is a third of the header height, with half of that as the gap before the
        // text: a 180 px header gives a 60 px spinner and a 30 px gap.
        int size = headHeight / 3;
        ProgressBar progressBar = new ProgressBar(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = size / 2;
        layout.addView(progressBar, lp);
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#999999"));
        layout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Only INIT resets both views. Every other state touches only its own direction's view, and
     * DONE changes nothing, which leaves the result text set by the finish method.
     */
    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                refreshStateTextView.setText("下拉刷新");
                refreshingView.setVisibility(View.GONE);
                loadStateTextView.setText("上拉加载更多");
                loadingView.setVisibility(View.GONE);
                break;
            case RELEASE_TO_REFRESH:
                refreshStateTextView.setText("释放立即刷新");
                break;
            case REFRESHING:
                refreshStateTextView.setText("正在刷新...");
                refreshingView.setVisibility(View.VISIBLE);
                break;
            case RELEASE_TO_LOAD:
                loadStateTextView.setText("释放立即加载");
                break;
            case LOADING:
                loadStateTextView.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 完成刷新操作，显示刷新结果。1 刷新失败，其他（0 等）刷新成功。
     */
    public void refreshFinish(int refreshResult) {
        // Each finish method forwards to the other only when the state belongs to the other one,
        // so the call cannot bounce back; calls in any other state are ignored.
        if (state == LOADING) {
            // 有的列表页在加载更多之后也调用 refreshFinish，这时结束的是加载
            loadmoreFinish(refreshResult);
            return;
        }
        if (state != REFRESHING) {
            return;
        }
        refreshingView.setVisibility(View.GONE);
        // FAIL shows the failure text; any other value, including NO_MORE forwarded from
        // loadmoreFinish, shows success.
        refreshStateTextView.setText(refreshResult == FAIL ? "刷新失败" : "刷新成功");
        showResultAndBack();
    }

    /**
     * 完成加载操作，显示加载结果。0 加载成功，1 加载失败，2 没有更多了。
     */
    public void loadmoreFinish(int loadResult) {
        if (state == REFRESHING) {
            // 刷新时第一页为空的列表页调用的是 loadmoreFinish(2)，这时结束的是刷新
            refreshFinish(loadResult);
            return;
        }
        if (state != LOADING) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (loadResult == NO_MORE) {
            loadStateTextView.setText("没有更多了");
        } else if (loadResult == FAIL) {
            loadStateTextView.setText("加载失败");
        } else {
            loadStateTextView.setText("加载成功");
        }
        showResultAndBack();
    }

    /**
     * DONE blocks new pulls while the result shows for one second; after that the offset animates
     * back to zero.
     */
    private void showResultAndBack() {
        changeState(DONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                backToInit();
            }
        }, RESULT_SHOW_TIME);
    }

    /** 头部或尾部收回，结束后回到初始状态 */
    private void backToInit() {
        // INIT is restored only when the animation ends, so the result text stays visible while
        // the header or footer slides away.
        animateTo(0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                changeState(INIT);
            }
        });
    }

    /**
     * 把当前拉开的距离动画移到 target（下拉时为正，上拉时为负）
     */
    private void animateTo(final float target, AnimatorListenerAdapter endListener) {
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        // The direction comes from whichever offset is set, and with both at zero pullUpY is
        // animated. For example, releasing at pullDownY 250 with a 180 px header animates 250 down
        // to 180 while refreshing.
        final boolean down = pullDownY > 0;
        float from = down ? pullDownY : pullUpY;
        backAnimator = ValueAnimator.ofFloat(from, target);
        backAnimator.setDuration(BACK_DURATION);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (down) {
                    pullDownY = value;
                } else {
                    pullUpY = value;
                }
                // Each frame requests a layout, so onLayout moves the header, content and footer
                // to the new offset.
                requestLayout();
            }
        });
        if (endListener != null) {
            backAnimator.addListener(endListener);
        }
        backAnimator.start();
    }

    private boolean canPullDown() {
        if (pullableView instanceof PullableRecylerView) {
            return ((PullableRecylerView) pullableView).canPullDown();
        }
        return pullableView != null && !pullableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        // PullableDownOnlyRecylerView also passes this check, so its canPullUp returning false
        // blocks loading. Any other child may pull up once it can no longer scroll down.
        if (pullableView instanceof PullableRecylerView) {
            return ((PullableRecylerView) pullableView).canPullUp();
        }
        return pullableView != null && !pullableView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handling moves here, rather than by intercepting, lets the layout see every move even
        // after the child has claimed the gesture.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = ev.getY();
                isPulling = false;
                if (state == INIT && backAnimator != null) {
                    // 收回途中又按下，从当前位置接着拉
                    backAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // 多指时不跟随新手指，避免跳动
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the finger passes touch slop from the press point, with nothing pulled
                // out, the move goes to the child untouched. lastY still follows the finger so the
                // first counted delta stays small.
                if (!isPulling && pullDownY == 0 && pullUpY == 0
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    lastY = ev.getY();
                    break;
                }
                // dy is positive for a downward finger move, and dividing by RADIO adds
                // resistance: a 100 px drag moves the header 50 px.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
                    boolean wasPulling = isPulling;
                    // An existing pull continues in its direction until it is pushed back to zero.
                    // A new pull down needs a downward move with the child at its top; a new pull
                    // up needs an upward move with the child at its bottom.
                    if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && canPullDown())) {
                        pullDownY = Math.max(0, pullDownY + dy / RADIO);
                        // The state is recomputed on every move, so dragging back under the header
                        // height disarms the refresh again.
                        changeState(pullDownY > headHeight ? RELEASE_TO_REFRESH : INIT);
                        isPulling = pullDownY > 0;
                    } else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
                        pullUpY = Math.min(0, pullUpY + dy / RADIO);
                        changeState(-pullUpY > headHeight ? RELEASE_TO_LOAD : INIT);
                        isPulling = pullUpY < 0;
                    } else {
                        isPulling = false;
                    }
                    // A layout is also needed on the move that brings the offset back to zero.
                    if (isPulling || wasPulling) {
                        requestLayout();
                    }
                    // The child gets one ACTION_CANCEL when a pull starts and a fresh ACTION_DOWN
                    // when a pull ends mid-gesture, so it never sees the moves the layout took.
                    if (isPulling && !wasPulling) {
                        // 开始拉动，取消子控件已收到的手势
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (!isPulling && wasPulling) {
                        // 推回原位，子控件从这里重新开始滚动
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                    if (isPulling || wasPulling) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isPulling) {
                    isPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        // 手势被取消时不刷新也不加载，直接收回
                        changeState(INIT);
                    }
                    // Releasing in a release state starts the refresh or load. After a cancel the
                    // state is already INIT, so the view only collapses. The up event is consumed
                    // and not sent to the child.
                    release();
                    return true;
                } else if (state == INIT && (pullDownY != 0 || pullUpY != 0)) {
                    // 收回途中被按下但没有拉动，松手后接着收回
                    animateTo(0, null);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 松手：拉过头部/尾部高度则开始刷新/加载，否则收回 */
    private void release() {
        // The listener runs after the state change, so a refreshFinish called synchronously inside
        // onRefresh already sees REFRESHING.
        if (state == RELEASE_TO_REFRESH) {
            changeState(REFRESHING);
            animateTo(headHeight, null);
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (state == RELEASE_TO_LOAD) {
            changeState(LOADING);
            animateTo(-headHeight, null);
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            animateTo(0, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout takes its own size from the specs. The content is measured with those same
        // specs, and the header and footer get the full width and exactly headHeight.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (pullableView != null && pullableView.getVisibility() != GONE) {
            measureChild(pullableView, widthMeasureSpec, heightMeasureSpec);
        }
        int stateWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int stateHeightSpec = MeasureSpec.makeMeasureSpec(headHeight, MeasureSpec.EXACTLY);
        if (refreshView != null) {
            refreshView.measure(stateWidthSpec, stateHeightSpec);
            loadmoreView.measure(stateWidthSpec, stateHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The offset is the sum of both pulls and is positive when pulled down. With offset 120
        // and a 180 px header, the header spans -60 to 120, the content starts at 120 plus top
        // padding, and the footer sits right below the content.
        int offset = (int) (pullDownY + pullUpY);
        int width = r - l;
        int contentHeight = pullableView == null ? 0 : pullableView.getMeasuredHeight();
        if (refreshView != null) {
            refreshView.layout(0, offset - headHeight, width, offset);
        }
        if (pullableView != null) {
            pullableView.layout(getPaddingLeft(), offset + getPaddingTop(),
                    getPaddingLeft() + pullableView.getMeasuredWidth(), offset + getPaddingTop() + contentHeight);
        }
        if (loadmoreView != null) {
            int footTop = offset + getPaddingTop() + contentHeight;
            loadmoreView.layout(0, footTop, width, footTop + headHeight);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (backAnimator != null) {
            backAnimator.cancel();
        }
    }

    /**
     * 刷新加载回调接口
     */
    public interface OnRefreshListener {
        /** 刷新操作 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 加载操作 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
