/*
 * Looks up the activity's widgets in a root view by resource id, stores each one in a field of the
 * activity, and attaches click handlers that all forward to the activity's single OnClick method.
 * The constructor finds every view and wires the listeners. It keeps the clickable views in its
 * own fields so that unbind can later detach those listeners. unbind then nulls the activity's
 * view fields and removes the listeners. The expected call order is one construction followed by
 * at most one unbind; a second unbind throws.
 */
package com.cyvonia.elove.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.cyvonia.elove.R;
import com.cyvonia.elove.widget.HorizontalListView;

/**
 * Each instance serves one activity instance; the Unbinder interface lets the owner release every
 * binding with a single unbind call.
 */
public class OtherPersonCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is how unbind detects that it
   * already ran.
   */
  private OtherPersonCenterActivity target;

  /**
   * These eight fields hold only the views that got click listeners, including two with no
   * matching activity field, so unbind can reach them after the activity's own fields are cleared.
   */
  private View headPhotoView;
  private View ivShareView;
  private View ivVideoView;
  private View tvInviteView;
  private View rlForHelpView;
  private View rlFocusTalkView;
  private View llRzView;
  private View imgLeftBtnView;

  @UiThread
  public OtherPersonCenterActivity_ViewBinding(OtherPersonCenterActivity target) {
    // Searches the window's decor view, which spans the whole activity hierarchy; the content view
    // must already be set, because otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherPersonCenterActivity_ViewBinding(final OtherPersonCenterActivity target, View source) {
    // Stored so that unbind can reach the activity later; the listeners below capture the final
    // parameter instead, so nulling this field alone would not release the activity from them.
    this.target = target;

    // Reused for each clickable view: it is looked up first, then cast into the field, saved for
    // unbind, and given a listener.
    View view;
    // Throws IllegalStateException if no view with this id exists under source; the description
    // string only feeds that error message.
    view = Utils.findRequiredView(source, R.id.iv_other_headPhoto, "field 'iv_other_headPhoto' and method 'OnClick'");
    // The cast checks the found view against ImageView and throws with the field description if
    // the layout uses another widget type.
    target.iv_other_headPhoto = Utils.castView(view, R.id.iv_other_headPhoto, "field 'iv_other_headPhoto'", ImageView.class);
    // Kept so unbind can clear the listener without going through the activity's field.
    headPhotoView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from the same
    // listener family is still pending, so rapid repeated taps reach doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view routes to this one handler, which must tell the sources apart by
        // the view it receives.
        target.OnClick(p0);
      }
    });
    // The lookups in this run combine finding and casting; each is required, so a missing id or
    // wrong widget type aborts the whole binding with an exception.
    target.txt_introduce = Utils.findRequiredViewAsType(source, R.id.txt_introduce, "field 'txt_introduce'", TextView.class);
    target.tv_selfintro_null = Utils.findRequiredViewAsType(source, R.id.tv_selfintro_null, "field 'tv_selfintro_null'", TextView.class);
    target.tv_other_idStr = Utils.findRequiredViewAsType(source, R.id.tv_other_idStr, "field 'tv_other_idStr'", TextView.class);
    target.tv_other_nameStr = Utils.findRequiredViewAsType(source, R.id.tv_other_nameStr, "field 'tv_other_nameStr'", TextView.class);
    target.tv_nikeName = Utils.findRequiredViewAsType(source, R.id.tv_nikeName, "field 'tv_nikeName'", TextView.class);
    target.tv_other_ageStr = Utils.findRequiredViewAsType(source, R.id.tv_other_ageStr, "field 'tv_other_ageStr'", TextView.class);
    target.tv_other_heightStr = Utils.findRequiredViewAsType(source, R.id.tv_other_heightStr, "field 'tv_other_heightStr'", TextView.class);
    target.tv_other_enducationStr = Utils.findRequiredViewAsType(source, R.id.tv_other_enducationStr, "field 'tv_other_enducationStr'", TextView.class);
    target.tv_other_salaryStr = Utils.findRequiredViewAsType(source, R.id.tv_other_salaryStr, "field 'tv_other_salaryStr'", TextView.class);
    target.tv_other_addressStr = Utils.findRequiredViewAsType(source, R.id.tv_other_addressStr, "field 'tv_other_addressStr'", TextView.class);
    target.tv_other_marryStr = Utils.findRequiredViewAsType(source, R.id.tv_other_marryStr, "field 'tv_other_marryStr'", TextView.class);
    target.tv_other_hasHouseStr = Utils.findRequiredViewAsType(source, R.id.tv_other_hasHouseStr, "field 'tv_other_hasHouseStr'", TextView.class);
    target.tv_other_hasCarStr = Utils.findRequiredViewAsType(source, R.id.tv_other_hasCarStr, "field 'tv_other_hasCarStr'", TextView.class);
    target.tv_demand_ageStr = Utils.findRequiredViewAsType(source, R.id.tv_demand_ageStr, "field 'tv_demand_ageStr'", TextView.class);
    target.tv_demand_heightStr = Utils.findRequiredViewAsType(source, R.id.tv_demand_heightStr, "field 'tv_demand_heightStr'", TextView.class);
    target.tv_demand_enducationStr = Utils.findRequiredViewAsType(source, R.id.tv_demand_enducationStr, "field 'tv_demand_enducationStr'", TextView.class);
    target.tv_demand_salaryStr = Utils.findRequiredViewAsType(source, R.id.tv_demand_salaryStr, "field 'tv_demand_salaryStr'", TextView.class);
    target.tv_demand_addressStr = Utils.findRequiredViewAsType(source, R.id.tv_demand_addressStr, "field 'tv_demand_addressStr'", TextView.class);
    target.tv_demand_isHasHouseStr = Utils.findRequiredViewAsType(source, R.id.tv_demand_isHasHouseStr, "field 'tv_demand_isHasHouseStr'", TextView.class);
    target.tv_demand_isHasCarStr = Utils.findRequiredViewAsType(source, R.id.tv_demand_isHasCarStr, "field 'tv_demand_isHasCarStr'", TextView.class);
    target.tv_other_sexStr_below = Utils.findRequiredViewAsType(source, R.id.tv_other_sexStr_below, "field 'tv_other_sexStr_below'", TextView.class);
    target.tv_other_professionStr = Utils.findRequiredViewAsType(source, R.id.tv_other_professionStr, "field 'tv_other_professionStr'", TextView.class);
    target.tv_other_origoStr = Utils.findRequiredViewAsType(source, R.id.tv_other_origoStr, "field 'tv_other_origoStr'", TextView.class);
    target.tv_other_nationStr = Utils.findRequiredViewAsType(source, R.id.tv_other_nationStr, "field 'tv_other_nationStr'", TextView.class);
    // The lookup id and the field name differ here; a change to either one must be matched in both
    // this line and the unbind clearing below.
    target.hlistview = Utils.findRequiredViewAsType(source, R.id.horizon_listview, "field 'hlistview'", HorizontalListView.class);
    target.iv_auth_name = Utils.findRequiredViewAsType(source, R.id.iv_auth_name, "field 'iv_auth_name'", ImageView.class);
    target.iv_auth_qiyuan = Utils.findRequiredViewAsType(source, R.id.iv_auth_qiyuan, "field 'iv_auth_qiyuan'", ImageView.class);
    target.iv_company_name = Utils.findRequiredViewAsType(source, R.id.iv_company_name, "field 'iv_company_name'", ImageView.class);
    // Found by the id img_rightBtn but stored as ivShare and cast to RelativeLayout, so the layout
    // element must be a RelativeLayout, not an image.
    view = Utils.findRequiredView(source, R.id.img_rightBtn, "field 'ivShare' and method 'OnClick'");
    target.ivShare = Utils.castView(view, R.id.img_rightBtn, "field 'ivShare'", RelativeLayout.class);
    ivShareView = view;
    // Same forwarding listener as the head photo; OnClick receives this RelativeLayout as its
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Plain field bindings get no listener and so have no matching entry among the eight saved
    // views.
    target.rlay_title = Utils.findRequiredViewAsType(source, R.id.rlay_title, "field 'rlay_title'", RelativeLayout.class);
    target.iv_blur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'iv_blur'", ImageView.class);
    // Both flex containers must be FlexboxLayout instances from the flexbox library, or the cast
    // throws.
    target.flex_hobby = Utils.findRequiredViewAsType(source, R.id.flex_hobby, "field 'flex_hobby'", FlexboxLayout.class);
    target.flex_mark = Utils.findRequiredViewAsType(source, R.id.flex_mark, "field 'flex_mark'", FlexboxLayout.class);
    target.ll_nike = Utils.findRequiredViewAsType(source, R.id.ll_nike, "field 'll_nike'", LinearLayout.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.ll_age = Utils.findRequiredViewAsType(source, R.id.ll_age, "field 'll_age'", LinearLayout.class);
    target.ll_nation = Utils.findRequiredViewAsType(source, R.id.ll_nation, "field 'll_nation'", LinearLayout.class);
    target.ll_live_now = Utils.findRequiredViewAsType(source, R.id.ll_live_now, "field 'll_live_now'", LinearLayout.class);
    target.ll_hometown = Utils.findRequiredViewAsType(source, R.id.ll_hometown, "field 'll_hometown'", LinearLayout.class);
    target.ll_height = Utils.findRequiredViewAsType(source, R.id.ll_height, "field 'll_height'", LinearLayout.class);
    target.ll_weight = Utils.findRequiredViewAsType(source, R.id.ll_weight, "field 'll_weight'", LinearLayout.class);
    target.ll_car = Utils.findRequiredViewAsType(source, R.id.ll_car, "field 'll_car'", LinearLayout.class);
    target.ll_house = Utils.findRequiredViewAsType(source, R.id.ll_house, "field 'll_house'", LinearLayout.class);
    target.ll_school = Utils.findRequiredViewAsType(source, R.id.ll_school, "field 'll_school'", LinearLayout.class);
    target.ll_degree = Utils.findRequiredViewAsType(source, R.id.ll_degree, "field 'll_degree'", LinearLayout.class);
    target.ll_salary = Utils.findRequiredViewAsType(source, R.id.ll_salary, "field 'll_salary'", LinearLayout.class);
    target.ll_profession = Utils.findRequiredViewAsType(source, R.id.ll_profession, "field 'll_profession'", LinearLayout.class);
    target.ll_company = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'll_company'", LinearLayout.class);
    target.ll_marry = Utils.findRequiredViewAsType(source, R.id.ll_marry, "field 'll_marry'", LinearLayout.class);
    // ll_demand_age and ll_age_demand are separate ids and separate fields; both must exist in the
    // layout.
    target.ll_demand_age = Utils.findRequiredViewAsType(source, R.id.ll_demand_age, "field 'll_demand_age'", LinearLayout.class);
    target.ll_age_demand = Utils.findRequiredViewAsType(source, R.id.ll_age_demand, "field 'll_age_demand'", LinearLayout.class);
    target.ll_degree_demand = Utils.findRequiredViewAsType(source, R.id.ll_degree_demand, "field 'll_degree_demand'", LinearLayout.class);
    target.ll_salary_demand = Utils.findRequiredViewAsType(source, R.id.ll_salary_demand, "field 'll_salary_demand'", LinearLayout.class);
    target.ll_house_demand = Utils.findRequiredViewAsType(source, R.id.ll_house_demand, "field 'll_house_demand'", LinearLayout.class);
    target.ll_car_demand = Utils.findRequiredViewAsType(source, R.id.ll_car_demand, "field 'll_car_demand'", LinearLayout.class);
    target.ll_live_demand = Utils.findRequiredViewAsType(source, R.id.ll_live_demand, "field 'll_live_demand'", LinearLayout.class);
    // Text fields for weight, school and company sit apart from the earlier text lookups, but they
    // follow the same required-lookup rule.
    target.tv_other_weightStr = Utils.findRequiredViewAsType(source, R.id.tv_other_weightStr, "field 'tv_other_weightStr'", TextView.class);
    target.tv_other_school = Utils.findRequiredViewAsType(source, R.id.tv_other_school, "field 'tv_other_school'", TextView.class);
    target.tv_other_companyStr = Utils.findRequiredViewAsType(source, R.id.tv_other_companyStr, "field 'tv_other_companyStr'", TextView.class);
    // rl_video is only stored; the click handler is attached to the iv_video image below, not to
    // this container.
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
    // Bound both as a field and as a click source, like the head photo and tv_invite.
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'iv_video' and method 'OnClick'");
    target.iv_video = Utils.castView(view, R.id.iv_video, "field 'iv_video'", ImageView.class);
    ivVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tv_invite' and method 'OnClick'");
    target.tv_invite = Utils.castView(view, R.id.tv_invite, "field 'tv_invite'", TextView.class);
    tvInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The gift section's views are all required, so the layout must contain them even when no
    // gifts are shown.
    target.tv_nogift_null = Utils.findRequiredViewAsType(source, R.id.tv_nogift_null, "field 'tv_nogift_null'", TextView.class);
    target.ll_gift = Utils.findRequiredViewAsType(source, R.id.ll_gift, "field 'll_gift'", LinearLayout.class);
    // Cast to the support-library RecyclerView; a platform or AndroidX RecyclerView in the layout
    // would fail this cast.
    target.gift_listview = Utils.findRequiredViewAsType(source, R.id.gift_listview, "field 'gift_listview'", RecyclerView.class);
    target.tv_gift_title = Utils.findRequiredViewAsType(source, R.id.tv_gift_title, "field 'tv_gift_title'", TextView.class);
    // The whole RelativeLayout is the click target, so OnClick receives the container rather than
    // any child inside it.
    view = Utils.findRequiredView(source, R.id.rl_for_help, "field 'rl_for_help' and method 'OnClick'");
    target.rl_for_help = Utils.castView(view, R.id.rl_for_help, "field 'rl_for_help'", RelativeLayout.class);
    rlForHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // tv_handle_focus is stored without a listener; clicks in that area go through rl_focus_talk
    // below when they land inside it.
    target.tv_handle_focus = Utils.findRequiredViewAsType(source, R.id.tv_handle_focus, "field 'tv_handle_focus'", TextView.class);
    // Clickable container that is also stored on the activity, unlike the two views that follow.
    view = Utils.findRequiredView(source, R.id.rl_focus_talk, "field 'rl_focus_talk' and method 'OnClick'");
    target.rl_focus_talk = Utils.castView(view, R.id.rl_focus_talk, "field 'rl_focus_talk'", RelativeLayout.class);
    rlFocusTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The description names only the method, because this view is found just to attach a listener
    // and is never assigned to an activity field.
    view = Utils.findRequiredView(source, R.id.ll_rz, "method 'OnClick'");
    llRzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Also listener-only; unbind clears it through imgLeftBtnView, since the activity has no field
    // for it.
    view = Utils.findRequiredView(source, R.id.img_leftBtn, "method 'OnClick'");
    imgLeftBtnView = view;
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
    // A local copy is taken so the instance field can be cleared at once, while the remaining
    // steps still reach the activity.
    OtherPersonCenterActivity target = this.target;
    // Guards against a second call: after the first unbind, target is null, so calling again
    // throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling, so that if a later step throws, a retry still hits the
    // guard above rather than running twice.
    this.target = null;

    // Drops the activity's references to the bound views; the order here does not matter, since
    // nothing reads these fields during unbind.
    target.iv_other_headPhoto = null;
    target.txt_introduce = null;
    target.tv_selfintro_null = null;
    target.tv_other_idStr = null;
    target.tv_other_nameStr = null;
    target.tv_nikeName = null;
    target.tv_other_ageStr = null;
    target.tv_other_heightStr = null;
    target.tv_other_enducationStr = null;
    target.tv_other_salaryStr = null;
    target.tv_other_addressStr = null;
    target.tv_other_marryStr = null;
    target.tv_other_hasHouseStr = null;
    target.tv_other_hasCarStr = null;
    target.tv_demand_ageStr = null;
    target.tv_demand_heightStr = null;
    target.tv_demand_enducationStr = null;
    target.tv_demand_salaryStr = null;
    target.tv_demand_addressStr = null;
    target.tv_demand_isHasHouseStr = null;
    target.tv_demand_isHasCarStr = null;
    target.tv_other_sexStr_below = null;
    target.tv_other_professionStr = null;
    target.tv_other_origoStr = null;
    target.tv_other_nationStr = null;
    // The list covers every field the constructor assigned; a field added to the constructor must
    // also be nulled here.
    target.hlistview = null;
    target.iv_auth_name = null;
    target.iv_auth_qiyuan = null;
    target.iv_company_name = null;
    target.ivShare = null;
    target.rlay_title = null;
    target.iv_blur = null;
    target.flex_hobby = null;
    target.flex_mark = null;
    target.ll_nike = null;
    target.ll_sex = null;
    target.ll_age = null;
    target.ll_nation = null;
    target.ll_live_now = null;
    target.ll_hometown = null;
    target.ll_height = null;
    target.ll_weight = null;
    target.ll_car = null;
    target.ll_house = null;
    target.ll_school = null;
    target.ll_degree = null;
    target.ll_salary = null;
    target.ll_profession = null;
    target.ll_company = null;
    target.ll_marry = null;
    target.ll_demand_age = null;
    target.ll_age_demand = null;
    target.ll_degree_demand = null;
    target.ll_salary_demand = null;
    target.ll_house_demand = null;
    target.ll_car_demand = null;
    target.ll_live_demand = null;
    target.tv_other_weightStr = null;
    target.tv_other_school = null;
    target.tv_other_companyStr = null;
    target.rl_video = null;
    target.iv_video = null;
    target.tv_invite = null;
    target.tv_nogift_null = null;
    target.ll_gift = null;
    target.gift_listview = null;
    target.tv_gift_title = null;
    target.rl_for_help = null;
    target.tv_handle_focus = null;
    target.rl_focus_talk = null;

    // Removing each listener drops the anonymous class, which holds the activity through the
    // captured target; nulling the saved view afterwards releases the view itself.
    headPhotoView.setOnClickListener(null);
    headPhotoView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    tvInviteView.setOnClickListener(null);
    tvInviteView = null;
    rlForHelpView.setOnClickListener(null);
    rlForHelpView = null;
    rlFocusTalkView.setOnClickListener(null);
    rlFocusTalkView = null;
    // ll_rz and img_leftBtn have no activity fields, so these two saved references are the only
    // way their listeners get removed.
    llRzView.setOnClickListener(null);
    llRzView = null;
    imgLeftBtnView.setOnClickListener(null);
    imgLeftBtnView = null;
  }
}
