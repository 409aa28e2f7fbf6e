/*
 * Connects MyRelationPersonActivity's annotated fields to views in its layout and routes clicks on
 * the three tab labels to the activity's onClick. Each label's listener is a
 * DebouncingOnClickListener, and the label views are kept so unbind can detach those listeners.
 * unbind nulls every bound field and can run only once.
 */
package com.cyvonia.elove.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;

public class MyRelationPersonActivity_ViewBinding implements Unbinder {
  private MyRelationPersonActivity target;

  private View tvMemberView;

  private View tvElderView;

  private View tvHongView;

  @UiThread
  public MyRelationPersonActivity_ViewBinding(MyRelationPersonActivity target) {
    // Uses the window's decor view as the search root, so it only works after the activity has
    // called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRelationPersonActivity_ViewBinding(final MyRelationPersonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_member, "field 'tv_member' and method 'onClick'");
    target.tv_member = Utils.castView(view, R.id.tv_member, "field 'tv_member'", TextView.class);
    tvMemberView = view;
    // A single click handler serves all three labels; the activity tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_elder, "field 'tv_elder' and method 'onClick'");
    target.tv_elder = Utils.castView(view, R.id.tv_elder, "field 'tv_elder'", TextView.class);
    tvElderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hong, "field 'tv_hong' and method 'onClick'");
    target.tv_hong = Utils.castView(view, R.id.tv_hong, "field 'tv_hong'", TextView.class);
    tvHongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The indicator images and the pager are only assigned; they get no listeners.
    target.iv_member = Utils.findRequiredViewAsType(source, R.id.iv_member, "field 'iv_member'", ImageView.class);
    target.iv_elder = Utils.findRequiredViewAsType(source, R.id.iv_elder, "field 'iv_elder'", ImageView.class);
    target.iv_hong = Utils.findRequiredViewAsType(source, R.id.iv_hong, "field 'iv_hong'", ImageView.class);
    target.vp_container = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vp_container'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRelationPersonActivity target = this.target;
    // A second call to unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_member = null;
    target.tv_elder = null;
    target.tv_hong = null;
    target.iv_member = null;
    target.iv_elder = null;
    target.iv_hong = null;
    target.vp_container = null;

    // Detaching the listeners stops the label views from keeping a reference to the activity after
    // unbinding.
    tvMemberView.setOnClickListener(null);
    tvMemberView = null;
    tvElderView.setOnClickListener(null);
    tvElderView = null;
    tvHongView.setOnClickListener(null);
    tvHongView = null;
  }
}
