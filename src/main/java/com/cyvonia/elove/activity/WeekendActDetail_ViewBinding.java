/*
 * Binds the views of the weekend activity detail screen into fields of a WeekendActDetail and
 * sends taps on three of those views to its OnClick method; unbind undoes all of it. The
 * constructor looks each view up by ID under a root view and casts it to the field's type. Views
 * that carry a click listener are also kept in this class's own fields so that unbind can detach
 * the listeners after the target's fields are nulled. Construction must come first, and unbind may
 * run only once.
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

/**
 * Holds the target only between construction and unbind; a null target marks the bindings as
 * already cleared.
 */
public class WeekendActDetail_ViewBinding implements Unbinder {
  private WeekendActDetail target;

  /**
   * This field and the two below keep the clickable views so unbind can remove their listeners;
   * ll_comment_btn has no field on the target, so this class holds the only reference to it.
   */
  private View llSignBtnView;

  private View rlSignView;

  private View llCommentBtnView;

  @UiThread
  public WeekendActDetail_ViewBinding(WeekendActDetail target) {
    // Uses the activity window's decor view as the root, so every ID is searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeekendActDetail_ViewBinding(final WeekendActDetail target, View source) {
    this.target = target;

    // Butter Knife's Utils helpers put the quoted description into the exception they throw when
    // an ID is missing or has the wrong type.
    target.iv_poster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'iv_poster'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_p_time = Utils.findRequiredViewAsType(source, R.id.tv_p_time, "field 'tv_p_time'", TextView.class);
    target.tv_looknum = Utils.findRequiredViewAsType(source, R.id.tv_looknum, "field 'tv_looknum'", TextView.class);
    target.ll_webview = Utils.findRequiredViewAsType(source, R.id.ll_webview, "field 'll_webview'", LinearLayout.class);
    target.web_act = Utils.findRequiredViewAsType(source, R.id.web_act, "field 'web_act'", WebView.class);
    target.tv_signNum = Utils.findRequiredViewAsType(source, R.id.tv_signNum, "field 'tv_signNum'", TextView.class);
    target.tv_noSign = Utils.findRequiredViewAsType(source, R.id.tv_noSign, "field 'tv_noSign'", TextView.class);
    target.txt_dcusNum = Utils.findRequiredViewAsType(source, R.id.txt_dcusNum, "field 'txt_dcusNum'", TextView.class);
    target.tv_comment_num = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tv_comment_num'", TextView.class);
    target.tv_noDcus = Utils.findRequiredViewAsType(source, R.id.tv_noDcus, "field 'tv_noDcus'", TextView.class);
    target.lv_dcus = Utils.findRequiredViewAsType(source, R.id.lv_dcus, "field 'lv_dcus'", ListViewForScrollView.class);
    target.tv_signStatus = Utils.findRequiredViewAsType(source, R.id.tv_signStatus, "field 'tv_signStatus'", TextView.class);
    // One local is reused for the three clickable views, and each is stored in its own field
    // before the next lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_sign_btn, "field 'll_sign_btn' and method 'OnClick'");
    target.ll_sign_btn = Utils.castView(view, R.id.ll_sign_btn, "field 'll_sign_btn'", LinearLayout.class);
    llSignBtnView = view;
    // All three listeners call the same OnClick, so the target must tell the views apart by the
    // View passed in. Butter Knife's debouncing listener drops repeat taps that arrive before
    // clicks are re-enabled on the main thread.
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
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    // Only the click is bound here; the target gets no field for this view.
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
    WeekendActDetail target = this.target;
    // A second call fails here, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_poster = null;
    target.tv_title = null;
    target.tv_p_time = null;
    target.tv_looknum = null;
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
    target.rl_back = null;

    // Removing the listeners stops the views from holding anonymous listeners that still reference
    // the target.
    llSignBtnView.setOnClickListener(null);
    llSignBtnView = null;
    rlSignView.setOnClickListener(null);
    rlSignView = null;
    llCommentBtnView.setOnClickListener(null);
    llCommentBtnView = null;
  }
}
