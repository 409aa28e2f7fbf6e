/*
 * Connects a HomePageFragment to its inflated layout. The constructor finds each required view
 * under source by resource id, casts it to the field's widget type and stores it on the fragment.
 * It also attaches click handlers to five views, and each handler forwards the clicked view to the
 * fragment's single OnClick method. unbind reverses all of this by clearing every field and
 * listener, and it works only once per binding instance.
 */
package com.cyvonia.elove.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;
import com.cyvonia.elove.widget.slide_card.DiscreteScrollView;

public class HomePageFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a null value means this binding has
   * already been released.
   */
  private HomePageFragment target;

  /**
   * These five views received a click listener and are kept here so unbind can detach the
   * listeners. rl_square and rl_recommend have no field on the fragment, so these fields are the
   * only place their views are held.
   */
  private View tvRefreshView;
  private View rlMsgView;
  private View rlLeftView;
  private View rlSquareView;
  private View rlRecommendView;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is absent
    // from source. A layout that drops one of these ids therefore fails at bind time instead of
    // with a later NullPointerException.
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.tv_square = Utils.findRequiredViewAsType(source, R.id.tv_square, "field 'tv_square'", TextView.class);
    target.iv_square = Utils.findRequiredViewAsType(source, R.id.iv_square, "field 'iv_square'", ImageView.class);
    target.iv_recommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'iv_recommend'", ImageView.class);
    target.tv_recommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
    // The view is looked up once and then cast separately because the same view both fills
    // tv_refresh and carries a click handler.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh' and method 'OnClick'");
    target.tv_refresh = Utils.castView(view, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    tvRefreshView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks. The clicked view is passed on, so
    // the fragment's OnClick can tell which control fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rlay_nodata = Utils.findRequiredViewAsType(source, R.id.rlay_nodata, "field 'rlay_nodata'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_msg, "field 'rl_msg' and method 'OnClick'");
    target.rl_msg = Utils.castView(view, R.id.rl_msg, "field 'rl_msg'", RelativeLayout.class);
    rlMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.right_unread_img = Utils.findRequiredViewAsType(source, R.id.right_unread_img, "field 'right_unread_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "field 'rl_left' and method 'OnClick'");
    target.rl_left = Utils.castView(view, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    rlLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.slide_card = Utils.findRequiredViewAsType(source, R.id.slide_card, "field 'slide_card'", DiscreteScrollView.class);
    target.ll_square = Utils.findRequiredViewAsType(source, R.id.ll_square, "field 'll_square'", LinearLayout.class);
    target.ll_recommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'll_recommend'", LinearLayout.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
    target.rv_address = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rv_address'", RecyclerView.class);
    target.tv_no_data_address = Utils.findRequiredViewAsType(source, R.id.tv_no_data_address, "field 'tv_no_data_address'", TextView.class);
    target.rv_focus = Utils.findRequiredViewAsType(source, R.id.rv_focus, "field 'rv_focus'", RecyclerView.class);
    target.tv_no_data_focus = Utils.findRequiredViewAsType(source, R.id.tv_no_data_focus, "field 'tv_no_data_focus'", TextView.class);
    target.rv_match = Utils.findRequiredViewAsType(source, R.id.rv_match, "field 'rv_match'", RecyclerView.class);
    target.tv_no_data_match = Utils.findRequiredViewAsType(source, R.id.tv_no_data_match, "field 'tv_no_data_match'", TextView.class);
    // This lookup only wires a click handler, because the fragment has no field for rl_square; the
    // same holds for rl_recommend below.
    view = Utils.findRequiredView(source, R.id.rl_square, "method 'OnClick'");
    rlSquareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recommend, "method 'OnClick'");
    rlRecommendView = view;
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
    // The target is copied to a local and the field nulled before anything else, so a second
    // unbind throws instead of clearing again.
    HomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the released view hierarchy.
    target.view_top = null;
    target.ll_bg = null;
    target.tv_square = null;
    target.iv_square = null;
    target.iv_recommend = null;
    target.tv_recommend = null;
    target.tv_refresh = null;
    target.rlay_nodata = null;
    target.rl_msg = null;
    target.right_unread_img = null;
    target.rl_left = null;
    target.slide_card = null;
    target.ll_square = null;
    target.ll_recommend = null;
    target.refresh_layout = null;
    target.rv_address = null;
    target.tv_no_data_address = null;
    target.rv_focus = null;
    target.tv_no_data_focus = null;
    target.rv_match = null;
    target.tv_no_data_match = null;

    // Listeners are removed before the references are dropped, because the anonymous handlers
    // capture target and would otherwise keep routing clicks into the fragment.
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
    rlMsgView.setOnClickListener(null);
    rlMsgView = null;
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
    rlSquareView.setOnClickListener(null);
    rlSquareView = null;
    rlRecommendView.setOnClickListener(null);
    rlRecommendView = null;
  }
}
