/*
 * Binds SelectCompanyActivity's three @BindView fields to views under a given root and clears them
 * again on unbind.
 */
package com.cyvonia.elove.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;
import com.cyvonia.elove.widget.pulltorefresh.PullableRecylerView;

public class SelectCompanyActivity_ViewBinding implements Unbinder {
  private SelectCompanyActivity target;

  @UiThread
  public SelectCompanyActivity_ViewBinding(SelectCompanyActivity target) {
    // Uses the activity window's decor view as the root, so the three ids are searched across the
    // whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCompanyActivity_ViewBinding(SelectCompanyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.refresh_view = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_view'", PullToRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", PullableRecylerView.class);
    target.rlay_nodata = Utils.findRequiredViewAsType(source, R.id.rlay_nodata, "field 'rlay_nodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCompanyActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target was already set to null by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh_view = null;
    target.rv = null;
    target.rlay_nodata = null;
  }
}
