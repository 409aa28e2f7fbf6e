/*
 * Connects MainActivity's fields to views in its layout and routes clicks on the four tab
 * containers to MainActivity.onClick. The constructor looks up each required view by id, checks
 * its type and stores it on the target. It keeps the four clickable views so their listeners can
 * be removed later. unbind reverses this once: it nulls the target's fields and the listeners, and
 * a second call throws IllegalStateException.
 */
package com.cyvonia.elove.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View fellforClickView;
  private View actClickView;
  private View sayloveClickView;
  private View moreClickView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root, so MainActivity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ll_fellfor, "field 'mllfellfor' and method 'onClick'");
    // ll_fellfor is cast to RelativeLayout, while the other three containers are LinearLayouts. A
    // type change in the layout must be matched here and in MainActivity's field.
    target.mllfellfor = Utils.castView(view, R.id.ll_fellfor, "field 'mllfellfor'", RelativeLayout.class);
    fellforClickView = view;
    // All four debouncing listeners call the same target.onClick, passing the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_act, "field 'mllact' and method 'onClick'");
    target.mllact = Utils.castView(view, R.id.ll_act, "field 'mllact'", LinearLayout.class);
    actClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_saylove, "field 'mllsaylove' and method 'onClick'");
    target.mllsaylove = Utils.castView(view, R.id.ll_saylove, "field 'mllsaylove'", LinearLayout.class);
    sayloveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more, "field 'mllmore' and method 'onClick'");
    target.mllmore = Utils.castView(view, R.id.ll_more, "field 'mllmore'", LinearLayout.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get no listener, so only their fields are set.
    target.unread_msg_number = Utils.findRequiredViewAsType(source, R.id.unread_msg_label, "field 'unread_msg_number'", ImageView.class);
    target.iv_fellfor = Utils.findRequiredViewAsType(source, R.id.iv_tabfellfor, "field 'iv_fellfor'", ImageView.class);
    target.iv_act = Utils.findRequiredViewAsType(source, R.id.iv_tabact, "field 'iv_act'", ImageView.class);
    target.iv_saylove = Utils.findRequiredViewAsType(source, R.id.iv_tabsaylove, "field 'iv_saylove'", ImageView.class);
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_tabmore, "field 'iv_more'", ImageView.class);
    target.tv_fellfor = Utils.findRequiredViewAsType(source, R.id.tv_tabfellfor, "field 'tv_fellfor'", TextView.class);
    target.tv_act = Utils.findRequiredViewAsType(source, R.id.tv_tabact, "field 'tv_act'", TextView.class);
    target.tv_saylove = Utils.findRequiredViewAsType(source, R.id.tv_tabsaylove, "field 'tv_saylove'", TextView.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_tabmore, "field 'tv_more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a repeat call hits the check above.
    this.target = null;

    target.mllfellfor = null;
    target.mllact = null;
    target.mllsaylove = null;
    target.mllmore = null;
    target.unread_msg_number = null;
    target.iv_fellfor = null;
    target.iv_act = null;
    target.iv_saylove = null;
    target.iv_more = null;
    target.tv_fellfor = null;
    target.tv_act = null;
    target.tv_saylove = null;
    target.tv_more = null;

    // Each anonymous listener holds target, so the listeners are removed and the view references
    // dropped, letting the binding release them.
    fellforClickView.setOnClickListener(null);
    fellforClickView = null;
    actClickView.setOnClickListener(null);
    actClickView = null;
    sayloveClickView.setOnClickListener(null);
    sayloveClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
  }
}
