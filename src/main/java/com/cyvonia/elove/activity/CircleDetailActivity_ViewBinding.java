/*
 * Connects CircleDetailActivity's fields and click handling to views found under a root view. Five
 * fields are looked up by id and checked for type, and the favor icon, the comment entry and the
 * share icon each send clicks through a debouncing listener to the activity's OnClick. The
 * one-argument constructor uses the window's decor view as that root. unbind clears the fields and
 * the three listeners and may run only once.
 */
package com.cyvonia.elove.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;
import com.cyvonia.elove.widget.pulltorefresh.PullToRefreshLayout;

public class CircleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the bindings as cleared.
   */
  private CircleDetailActivity target;

  /**
   * This field and the next two keep the clickable views so unbind can remove their listeners.
   */
  private View view2131296783;

  private View view2131297687;

  private View view2131296879;

  @UiThread
  public CircleDetailActivity_ViewBinding(CircleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleDetailActivity_ViewBinding(final CircleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'", RecyclerView.class);
    target.rl_nodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rl_nodata'", RelativeLayout.class);
    target.circleRefreshView = Utils.findRequiredViewAsType(source, R.id.circleRefreshView, "field 'circleRefreshView'", PullToRefreshLayout.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    // iv_favor is both a field and a click source, so it is fetched untyped first, kept for
    // unbind, then cast.
    view = Utils.findRequiredView(source, R.id.iv_favor, "field 'iv_favor' and method 'OnClick'");
    target.iv_favor = Utils.castView(view, R.id.iv_favor, "field 'iv_favor'", ImageView.class);
    view2131296783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // tv_comment and iv_share only get click handling, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'OnClick'");
    view2131297687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'OnClick'");
    view2131296879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailActivity target = this.target;
    // A second call throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_comment = null;
    target.rl_nodata = null;
    target.circleRefreshView = null;
    target.tv_comment_count = null;
    target.iv_favor = null;

    view2131296783.setOnClickListener(null);
    view2131296783 = null;
    view2131297687.setOnClickListener(null);
    view2131297687 = null;
    view2131296879.setOnClickListener(null);
    view2131296879 = null;
  }
}
