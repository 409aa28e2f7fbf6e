/*
 * A RecyclerView that tells PullToRefreshLayout when a pull may start: down whenever it cannot
 * scroll further up, and up only when it has items and cannot scroll further down.
 */
package com.cyvonia.elove.widget.pulltorefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在 PullToRefreshLayout 里的 RecyclerView：滚到顶部时可以下拉刷新，有数据且滚到底部时可以上拉加载。
 */
public class PullableRecylerView extends RecyclerView {

    public PullableRecylerView(Context context) {
        super(context);
    }

    public PullableRecylerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRecylerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 第一项完全显示（不能再往上滚）时可以下拉 */
    public boolean canPullDown() {
        return !canScrollVertically(-1);
    }

    /** 有数据并且最后一项完全显示（不能再往下滚）时可以上拉 */
    public boolean canPullUp() {
        Adapter adapter = getAdapter();
        // An empty list cannot scroll either way, so the item count check keeps it from offering a
        // load while refresh stays possible.
        return adapter != null && adapter.getItemCount() > 0 && !canScrollVertically(1);
    }
}
