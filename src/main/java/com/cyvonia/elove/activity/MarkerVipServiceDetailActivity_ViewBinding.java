/*
 * Connects the activity's annotated view fields and its cancel click handler to views found under
 * a root view, and clears them again in unbind. The one-argument constructor uses the window's
 * decor view as that root. Each lookup throws if the id is not found or the view has the wrong
 * type, and the field name in the message identifies which binding failed.
 */
package com.cyvonia.elove.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;

public class MarkerVipServiceDetailActivity_ViewBinding implements Unbinder {
  private MarkerVipServiceDetailActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's own field is cleared.
   */
  private View cancelView;

  @UiThread
  public MarkerVipServiceDetailActivity_ViewBinding(MarkerVipServiceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarkerVipServiceDetailActivity_ViewBinding(final MarkerVipServiceDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.iv_avatar_one = Utils.findRequiredViewAsType(source, R.id.iv_avatar_one, "field 'iv_avatar_one'", ImageView.class);
    target.iv_avatar_two = Utils.findRequiredViewAsType(source, R.id.iv_avatar_two, "field 'iv_avatar_two'", ImageView.class);
    target.tv_one = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tv_one'", TextView.class);
    target.tv_two = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
    target.tv_service_state = Utils.findRequiredViewAsType(source, R.id.tv_service_state, "field 'tv_service_state'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // Looked up as a plain View first so the same reference serves the field, the listener and
    // cancelView.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'OnClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    cancelView = view;
    // The debouncing listener ignores repeat taps that arrive before its reset runs, so a quick
    // double tap cannot start the reason screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_service_time = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tv_service_time'", TextView.class);
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkerVipServiceDetailActivity target = this.target;
    // Bindings can be cleared only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar_one = null;
    target.iv_avatar_two = null;
    target.tv_one = null;
    target.tv_two = null;
    target.tv_service_state = null;
    target.tv_time = null;
    target.tv_cancel = null;
    target.tv_service_time = null;
    target.tv_reason = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
