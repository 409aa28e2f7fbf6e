/*
 * Binds three views of a NewTopicFragment from its inflated root. The constructor looks up each
 * required view by id, casts it to the field's type and stores it on the target. unbind() nulls
 * those fields so the views can be released, and it may run only once.
 */
package com.cyvonia.elove.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;
import com.cyvonia.elove.widget.pulltorefresh.PullableRecylerView;

public class NewTopicFragment_ViewBinding implements Unbinder {
  private NewTopicFragment target;

  @UiThread
  public NewTopicFragment_ViewBinding(NewTopicFragment target, View source) {
    this.target = target;

    target.rv_book = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rv_book'", PullableRecylerView.class);
    target.refresh_view = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_view'", PullToRefreshLayout.class);
    target.rlay_nodata = Utils.findRequiredViewAsType(source, R.id.rlay_nodata, "field 'rlay_nodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTopicFragment target = this.target;
    // A second unbind() finds target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_book = null;
    target.refresh_view = null;
    target.rlay_nodata = null;
  }
}
