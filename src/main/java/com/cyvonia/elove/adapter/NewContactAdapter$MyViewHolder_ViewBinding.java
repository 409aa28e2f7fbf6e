/*
 * Binds the three contact views of a NewContactAdapter.MyViewHolder by id and releases them again
 * in unbind. The constructor fills the holder's fields from the source view. unbind nulls both
 * those fields and its own reference to the holder.
 */
package com.cyvonia.elove.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;

public class NewContactAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private NewContactAdapter.MyViewHolder target;

  @UiThread
  public NewContactAdapter$MyViewHolder_ViewBinding(NewContactAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is missing or the
    // view has a different type.
    target.imgContactPhoto = Utils.findRequiredViewAsType(source, R.id.contact_headphoto, "field 'imgContactPhoto'", ImageView.class);
    target.tvNikeName = Utils.findRequiredViewAsType(source, R.id.contact_nikename, "field 'tvNikeName'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.contact_description, "field 'tvDescribe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewContactAdapter.MyViewHolder target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgContactPhoto = null;
    target.tvNikeName = null;
    target.tvDescribe = null;
  }
}
