/*
 * Connects CommonActDetailActivity's view fields to views looked up by id under a root view, and
 * attaches click listeners that forward to the activity's OnClick. The constructor looks up every
 * view at once and throws if a required id is missing or has the wrong type, so the layout must be
 * inflated before it runs. unbind reverses all of this: it nulls the activity's fields and
 * detaches the listeners, and it may run only once per instance.
 */
package com.cyvonia.elove.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;
import com.cyvonia.elove.widget.ListViewForScrollView;

public class CommonActDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null exactly while the bindings are live; unbind treats null as the sign that they are
   * already cleared.
   */
  private CommonActDetailActivity target;

  /**
   * These are kept only so unbind can detach the listeners. rl_contact and ll_comment_btn have no
   * field on the activity and are held only here.
   */
  private View rlRightView;
  private View rlAddrView;
  private View llSignBtnView;
  private View rlSignView;
  private View rlContactView;
  private View llCommentBtnView;

  @UiThread
  public CommonActDetailActivity_ViewBinding(CommonActDetailActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonActDetailActivity_ViewBinding(final CommonActDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the id is absent or the view is not an ImageView.
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    // A view that is both a field and a click target is found once and then cast, so the field and
    // the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.rl_right, "field 'rl_right' and method 'OnClick'");
    target.rl_right = Utils.castView(view, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
    rlRightView = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable post from the
    // previous click has run, and that flag is shared by all such listeners, so a double tap
    // reaches OnClick once. The listener captures target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.iv_poster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'iv_poster'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_p_time = Utils.findRequiredViewAsType(source, R.id.tv_p_time, "field 'tv_p_time'", TextView.class);
    target.tv_looknum = Utils.findRequiredViewAsType(source, R.id.tv_looknum, "field 'tv_looknum'", TextView.class);
    target.tv_sharenum = Utils.findRequiredViewAsType(source, R.id.tv_sharenum, "field 'tv_sharenum'", TextView.class);
    target.tv_start_end_time = Utils.findRequiredViewAsType(source, R.id.tv_start_end_time, "field 'tv_start_end_time'", TextView.class);
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    target.tv_sign_num = Utils.findRequiredViewAsType(source, R.id.tv_sign_num, "field 'tv_sign_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_addr, "field 'rl_addr' and method 'OnClick'");
    target.rl_addr = Utils.castView(view, R.id.rl_addr, "field 'rl_addr'", RelativeLayout.class);
    rlAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.iv_moneyorfree = Utils.findRequiredViewAsType(source, R.id.iv_moneyorfree, "field 'iv_moneyorfree'", ImageView.class);
    target.tv_contact_person = Utils.findRequiredViewAsType(source, R.id.tv_contact_person, "field 'tv_contact_person'", TextView.class);
    target.tv_contact_phone = Utils.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'tv_contact_phone'", TextView.class);
    target.ll_webview = Utils.findRequiredViewAsType(source, R.id.ll_webview, "field 'll_webview'", LinearLayout.class);
    target.web_act = Utils.findRequiredViewAsType(source, R.id.web_act, "field 'web_act'", WebView.class);
    target.tv_signNum = Utils.findRequiredViewAsType(source, R.id.tv_signNum, "field 'tv_signNum'", TextView.class);
    target.tv_noSign = Utils.findRequiredViewAsType(source, R.id.tv_noSign, "field 'tv_noSign'", TextView.class);
    target.txt_dcusNum = Utils.findRequiredViewAsType(source, R.id.txt_dcusNum, "field 'txt_dcusNum'", TextView.class);
    target.tv_comment_num = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tv_comment_num'", TextView.class);
    target.tv_noDcus = Utils.findRequiredViewAsType(source, R.id.tv_noDcus, "field 'tv_noDcus'", TextView.class);
    target.lv_dcus = Utils.findRequiredViewAsType(source, R.id.lv_dcus, "field 'lv_dcus'", ListViewForScrollView.class);
    target.tv_signStatus = Utils.findRequiredViewAsType(source, R.id.tv_signStatus, "field 'tv_signStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sign_btn, "field 'll_sign_btn' and method 'OnClick'");
    target.ll_sign_btn = Utils.castView(view, R.id.ll_sign_btn, "field 'll_sign_btn'", LinearLayout.class);
    llSignBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign, "field 'rl_sign' and method 'OnClick'");
    target.rl_sign = Utils.castView(view, R.id.rl_sign, "field 'rl_sign'", RelativeLayout.class);
    rlSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ll_signUser = Utils.findRequiredViewAsType(source, R.id.ll_signUser, "field 'll_signUser'", LinearLayout.class);
    // Bound for clicks only; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.rl_contact, "method 'OnClick'");
    rlContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment_btn, "method 'OnClick'");
    llCommentBtnView = view;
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
    CommonActDetailActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so any later unbind call hits the check above even if a
    // step below throws.
    this.target = null;

    // Nulling the fields drops the activity's references to the views; the views themselves are
    // not changed.
    target.iv_right = null;
    target.rl_right = null;
    target.iv_poster = null;
    target.tv_title = null;
    target.tv_p_time = null;
    target.tv_looknum = null;
    target.tv_sharenum = null;
    target.tv_start_end_time = null;
    target.tv_addr = null;
    target.tv_sign_num = null;
    target.rl_addr = null;
    target.tv_money = null;
    target.iv_moneyorfree = null;
    target.tv_contact_person = null;
    target.tv_contact_phone = null;
    target.ll_webview = null;
    target.web_act = null;
    target.tv_signNum = null;
    target.tv_noSign = null;
    target.txt_dcusNum = null;
    target.tv_comment_num = null;
    target.tv_noDcus = null;
    target.lv_dcus = null;
    target.tv_signStatus = null;
    target.ll_sign_btn = null;
    target.rl_sign = null;
    target.ll_signUser = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // captured target, and then the view reference itself is dropped.
    rlRightView.setOnClickListener(null);
    rlRightView = null;
    rlAddrView.setOnClickListener(null);
    rlAddrView = null;
    llSignBtnView.setOnClickListener(null);
    llSignBtnView = null;
    rlSignView.setOnClickListener(null);
    rlSignView = null;
    rlContactView.setOnClickListener(null);
    rlContactView = null;
    llCommentBtnView.setOnClickListener(null);
    llCommentBtnView = null;
  }
}
