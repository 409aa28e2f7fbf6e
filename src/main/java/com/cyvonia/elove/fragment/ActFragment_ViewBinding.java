/*
 * ButterKnife binding for ActFragment. The constructor looks up act_refresh and rv_act in the
 * given view and assigns them into the fragment; findRequiredViewAsType throws if a view is
 * missing or has the wrong type. unbind nulls both fields.
 */
package com.cyvonia.elove.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;
import com.cyvonia.elove.widget.pulltorefresh.PullableRecylerView;

public class ActFragment_ViewBinding implements Unbinder {
  private ActFragment target;

  @UiThread
  public ActFragment_ViewBinding(ActFragment target, View source) {
    this.target = target;

    target.act_refresh = Utils.findRequiredViewAsType(source, R.id.act_refresh, "field 'act_refresh'", PullToRefreshLayout.class);
    target.rv_act = Utils.findRequiredViewAsType(source, R.id.rv_act, "field 'rv_act'", PullableRecylerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActFragment target = this.target;
    // A second unbind fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.act_refresh = null;
    target.rv_act = null;
  }
}
