/*
 * A PullableRecylerView that never reports it can pull up, so PullToRefreshLayout never starts a
 * load from it while pull-to-refresh at the top still works.
 */
package com.cyvonia.elove.widget.pulltorefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 只能下拉刷新、不能上拉加载的 PullableRecylerView（关注、粉丝、好友列表一次取全）。
 */
public class PullableDownOnlyRecylerView extends PullableRecylerView {

    public PullableDownOnlyRecylerView(Context context) {
        super(context);
    }

    public PullableDownOnlyRecylerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableDownOnlyRecylerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullUp() {
        return false;
    }
}
