/*
 * Binds MemberCardActivity's annotated fields and click handlers with ButterKnife. Each field gets
 * its view by id from the activity's decor view. Clicks on rl_bottom and rl_right_tv pass through
 * DebouncingOnClickListener to target.OnClick. Views are looked up with findRequired calls, so a
 * layout missing any of these ids fails at binding time instead of leaving a null field.
 */
package com.cyvonia.elove.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;
import com.cyvonia.elove.widget.slide_card.DiscreteScrollView;

public class MemberCardActivity_ViewBinding implements Unbinder {
  private MemberCardActivity target;

  private View rlBottomView;

  private View rlRightTvView;

  @UiThread
  public MemberCardActivity_ViewBinding(MemberCardActivity target) {
    // Searches from the window's decor view, so the activity must have set its content view first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberCardActivity_ViewBinding(final MemberCardActivity target, View source) {
    this.target = target;

    target.slide_card = Utils.findRequiredViewAsType(source, R.id.slide_card, "field 'slide_card'", DiscreteScrollView.class);
    target.ll_person_card = Utils.findRequiredViewAsType(source, R.id.ll_person_card, "field 'll_person_card'", LinearLayout.class);
    target.ll_company_card = Utils.findRequiredViewAsType(source, R.id.ll_company_card, "field 'll_company_card'", LinearLayout.class);
    target.rv_member_card = Utils.findRequiredViewAsType(source, R.id.rv_member_card, "field 'rv_member_card'", RecyclerView.class);
    target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tv_tel'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_bottom, "method 'OnClick'");
    // Kept only so that unbind can detach the listener later.
    rlBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_right_tv, "method 'OnClick'");
    rlRightTvView = view;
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
    MemberCardActivity target = this.target;
    // A second unbind finds target null and throws, so unbinding is allowed exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slide_card = null;
    target.ll_person_card = null;
    target.ll_company_card = null;
    target.rv_member_card = null;
    target.tv_tel = null;

    // Removing the listeners stops these views from calling into the cleared activity.
    rlBottomView.setOnClickListener(null);
    rlBottomView = null;
    rlRightTvView.setOnClickListener(null);
    rlRightTvView = null;
  }
}
