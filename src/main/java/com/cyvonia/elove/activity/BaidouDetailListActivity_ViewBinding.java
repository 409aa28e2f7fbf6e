/*
 * Binds the three views that BaidouDetailListActivity marks with @BindView by finding each id
 * inside a root view and assigning it to the matching field. unbind nulls those fields and can
 * succeed only once.
 */
package com.cyvonia.elove.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

public class BaidouDetailListActivity_ViewBinding implements Unbinder {
  private BaidouDetailListActivity target;

  @UiThread
  public BaidouDetailListActivity_ViewBinding(BaidouDetailListActivity target) {
    // With no root given, the search runs over the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaidouDetailListActivity_ViewBinding(BaidouDetailListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted field name is used in that error message.
    target.circleRefreshView = Utils.findRequiredViewAsType(source, R.id.circleRefreshView, "field 'circleRefreshView'", PullToRefreshLayout.class);
    target.rv_consume = Utils.findRequiredViewAsType(source, R.id.rv_consume, "field 'rv_consume'", RecyclerView.class);
    target.rlay_nodata = Utils.findRequiredViewAsType(source, R.id.rlay_nodata, "field 'rlay_nodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaidouDetailListActivity target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleRefreshView = null;
    target.rv_consume = null;
    target.rlay_nodata = null;
  }
}
