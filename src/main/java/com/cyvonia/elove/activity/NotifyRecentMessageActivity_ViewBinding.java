/*
 * ButterKnife binder for NotifyRecentMessageActivity: it fills the activity's annotated view
 * fields and sends clicks on the right title button to onClick, and unbind undoes both.
 */
package com.cyvonia.elove.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;

public class NotifyRecentMessageActivity_ViewBinding implements Unbinder {
  private NotifyRecentMessageActivity target;

  private View rlRightTvView;

  @UiThread
  public NotifyRecentMessageActivity_ViewBinding(NotifyRecentMessageActivity target) {
    // With no root given, the views are looked up from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifyRecentMessageActivity_ViewBinding(final NotifyRecentMessageActivity target,
      View source) {
    this.target = target;

    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    // The view is also kept in a field so unbind can remove its listener after the activity's
    // reference is cleared.
    View view = Utils.findRequiredView(source, R.id.rl_right_tv, "field 'rl_right_tv' and method 'onClick'");
    target.rl_right_tv = Utils.castView(view, R.id.rl_right_tv, "field 'rl_right_tv'", RelativeLayout.class);
    rlRightTvView = view;
    // The debouncing listener drops repeated clicks that arrive before the previous one has been
    // handled, so a double tap starts the settings screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyRecentMessageActivity target = this.target;
    // A second call fails with IllegalStateException, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_right = null;
    target.rl_right_tv = null;

    rlRightTvView.setOnClickListener(null);
    rlRightTvView = null;
  }
}
