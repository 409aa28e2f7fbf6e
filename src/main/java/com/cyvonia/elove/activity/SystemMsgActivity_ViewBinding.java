/*
 * Connects SystemMsgActivity's five view fields to views in its layout, and clears them again. The
 * one-argument constructor uses the window's decor view as the search root. Each lookup goes
 * through Utils.findRequiredViewAsType, which fails when an ID is missing or the view is of
 * another type.
 */
package com.cyvonia.elove.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

public class SystemMsgActivity_ViewBinding implements Unbinder {
  private SystemMsgActivity target;

  @UiThread
  public SystemMsgActivity_ViewBinding(SystemMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemMsgActivity_ViewBinding(SystemMsgActivity target, View source) {
    this.target = target;

    target.lv_sysmsg = Utils.findRequiredViewAsType(source, R.id.lv_sysmsg, "field 'lv_sysmsg'", ListView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.rl_right = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
    target.rlay_nodata = Utils.findRequiredViewAsType(source, R.id.rlay_nodata, "field 'rlay_nodata'", RelativeLayout.class);
    target.ptrl = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'ptrl'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMsgActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of passing silently.
    // Nulling the fields drops the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_sysmsg = null;
    target.iv_right = null;
    target.rl_right = null;
    target.rlay_nodata = null;
    target.ptrl = null;
  }
}
