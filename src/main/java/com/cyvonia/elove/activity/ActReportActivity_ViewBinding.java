/*
 * Binds ActReportActivity's views by id and routes clicks on rl_right_tv to its OnClick method.
 * unbind clears those references and the listener. A second unbind call throws.
 */
package com.cyvonia.elove.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;

public class ActReportActivity_ViewBinding implements Unbinder {
  private ActReportActivity target;

  private View view2131297396;

  @UiThread
  public ActReportActivity_ViewBinding(ActReportActivity target) {
    // Uses the window's decor view as the root to search, so the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActReportActivity_ViewBinding(final ActReportActivity target, View source) {
    this.target = target;

    View view;
    target.edt_report = Utils.findRequiredViewAsType(source, R.id.edt_report, "field 'edt_report'", EditText.class);
    target.txt_num = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txt_num'", TextView.class);
    target.tv_actTitle = Utils.findRequiredViewAsType(source, R.id.tv_actTitle, "field 'tv_actTitle'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    // A required lookup, so a layout without this id fails here, naming both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.rl_right_tv, "field 'rl_right_tv' and method 'OnClick'");
    target.rl_right_tv = Utils.castView(view, R.id.rl_right_tv, "field 'rl_right_tv'", RelativeLayout.class);
    view2131297396 = view;
    // The debouncing listener drops taps that come in quick succession, so a double tap posts only
    // one report.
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
    ActReportActivity target = this.target;
    // Clearing target first makes any later unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_report = null;
    target.txt_num = null;
    target.tv_actTitle = null;
    target.tv_right = null;
    target.rl_right_tv = null;

    // Detaches the listener so the view no longer holds the activity through the click callback.
    view2131297396.setOnClickListener(null);
    view2131297396 = null;
  }
}
