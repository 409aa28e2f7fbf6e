/*
 * Binds the school RecyclerView of ChooseSchoolActivity to its field and clears the field again on
 * unbind; the one-argument constructor looks the view up from the activity window's decor view.
 */
package com.cyvonia.elove.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;

public class ChooseSchoolActivity_ViewBinding implements Unbinder {
  private ChooseSchoolActivity target;

  @UiThread
  public ChooseSchoolActivity_ViewBinding(ChooseSchoolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseSchoolActivity_ViewBinding(ChooseSchoolActivity target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no rv_school or that view is not a RecyclerView.
    target.rv_school = Utils.findRequiredViewAsType(source, R.id.rv_school, "field 'rv_school'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSchoolActivity target = this.target;
    // The target reference is dropped first, so a second unbind throws instead of clearing the
    // field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_school = null;
  }
}
