/*
 * Looks up rv_circle, rl_nodata and circleRefreshView in the given root view and stores them in
 * the fragment's fields. unbind sets those fields to null and throws IllegalStateException on a
 * second call.
 */
package com.cyvonia.elove.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

public class FindFragment201801_ViewBinding implements Unbinder {
  private FindFragment201801 target;

  @UiThread
  public FindFragment201801_ViewBinding(FindFragment201801 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or has a different view
    // type.
    target.rv_circle = Utils.findRequiredViewAsType(source, R.id.rv_circle, "field 'rv_circle'", RecyclerView.class);
    target.rl_nodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rl_nodata'", RelativeLayout.class);
    target.circleRefreshView = Utils.findRequiredViewAsType(source, R.id.circleRefreshView, "field 'circleRefreshView'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment201801 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.rv_circle = null;
    target.rl_nodata = null;
    target.circleRefreshView = null;
  }
}
