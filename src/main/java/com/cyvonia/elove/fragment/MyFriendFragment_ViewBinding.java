/*
 * Fills MyFriendFragment's three view fields from a root view and clears them on unbind. The
 * constructor needs each id to resolve to a view of the declared type. Calling unbind a second
 * time throws.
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
import com.cyvonia.elove.widget.pulltorefresh.PullableDownOnlyRecylerView;

public class MyFriendFragment_ViewBinding implements Unbinder {
  private MyFriendFragment target;

  @UiThread
  public MyFriendFragment_ViewBinding(MyFriendFragment target, View source) {
    this.target = target;

    // Throws if rv_book is absent or is not the declared class. The string names the field in that
    // error.
    target.rv_book = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rv_book'", PullableDownOnlyRecylerView.class);
    target.refresh_view = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_view'", PullToRefreshLayout.class);
    target.rlay_nodata = Utils.findRequiredViewAsType(source, R.id.rlay_nodata, "field 'rlay_nodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFriendFragment target = this.target;
    // The target is read into a local and the field nulled first, so a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so code that runs after unbind and touches
    // them fails.
    target.rv_book = null;
    target.refresh_view = null;
    target.rlay_nodata = null;
  }
}
