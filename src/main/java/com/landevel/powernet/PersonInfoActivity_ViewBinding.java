/*
 * Binds the person-info screen's views to fields of a PersonInfoActivity and wires eight
 * RelativeLayout rows to its onClick. The constructor looks up every view in source by id and
 * stores it on target. For each clickable row it also keeps the row in one of the view2131689...
 * fields, so that unbind can later detach the listener. unbind reverses all of this: it nulls
 * every target field, clears the eight listeners, then drops target. It must therefore run once,
 * after the constructor, and a second call throws.
 */
package com.landevel.powernet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The type parameter lets the same binder serve PersonInfoActivity or any subclass, with target
 * typed to match in unbind.
 */
public class PersonInfoActivity_ViewBinding<T extends PersonInfoActivity> implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; unbind sets it to null and later
   * treats that null as the already-cleared marker.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this row's click listener; view2131689724 through
   * view2131689735 below play the same role for the other seven rows.
   */
  private View view2131689721;

  private View view2131689724;

  private View view2131689726;

  private View view2131689728;

  private View view2131689729;

  private View view2131689731;

  private View view2131689733;

  private View view2131689735;

  /**
   * Must run on the UI thread, with source being the inflated root that holds every listed id.
   * findRequiredViewAsType and findRequiredView throw if an id is missing or has the wrong type,
   * and the quoted description names the field in that error.
   */
  @UiThread
  public PersonInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable row: the row is fetched untyped first, so the same reference can
    // be cast for the field and also kept for listener removal.
    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.avatar_rel, "field 'avatarRel' and method 'onClick'");
    // castView checks that the row is a RelativeLayout before assigning it to the field; the
    // uncast view is the one that gets the listener.
    target.avatarRel = Utils.castView(view, R.id.avatar_rel, "field 'avatarRel'", RelativeLayout.class);
    view2131689721 = view;
    // Every row forwards to the single target.onClick, which has to tell rows apart by the clicked
    // view's id. ButterKnife's debouncing listener drops a click that arrives while an earlier one
    // is still being posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Label and value TextViews, such as nickNameText and nickName, are bound as plain fields with
    // no listener.
    target.nickNameText = Utils.findRequiredViewAsType(source, R.id.nickNameText, "field 'nickNameText'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nickName_rel, "field 'nickNameRel' and method 'onClick'");
    target.nickNameRel = Utils.castView(view, R.id.nickName_rel, "field 'nickNameRel'", RelativeLayout.class);
    view2131689724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gender_rel, "field 'genderRel' and method 'onClick'");
    target.genderRel = Utils.castView(view, R.id.gender_rel, "field 'genderRel'", RelativeLayout.class);
    view2131689726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qq_rel, "field 'qqRel' and method 'onClick'");
    target.qqRel = Utils.castView(view, R.id.qq_rel, "field 'qqRel'", RelativeLayout.class);
    view2131689728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phoneText, "field 'phoneText'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone_rel, "field 'phoneRel' and method 'onClick'");
    target.phoneRel = Utils.castView(view, R.id.phone_rel, "field 'phoneRel'", RelativeLayout.class);
    view2131689729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.schoolText = Utils.findRequiredViewAsType(source, R.id.schoolText, "field 'schoolText'", TextView.class);
    target.school = Utils.findRequiredViewAsType(source, R.id.school, "field 'school'", TextView.class);
    view = Utils.findRequiredView(source, R.id.school_rel, "field 'schoolRel' and method 'onClick'");
    target.schoolRel = Utils.castView(view, R.id.school_rel, "field 'schoolRel'", RelativeLayout.class);
    view2131689731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.majorText = Utils.findRequiredViewAsType(source, R.id.majorText, "field 'majorText'", TextView.class);
    target.major = Utils.findRequiredViewAsType(source, R.id.major, "field 'major'", TextView.class);
    view = Utils.findRequiredView(source, R.id.major_rel, "field 'majorRel' and method 'onClick'");
    target.majorRel = Utils.castView(view, R.id.major_rel, "field 'majorRel'", RelativeLayout.class);
    view2131689733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.status_rel, "field 'statusRel' and method 'onClick'");
    target.statusRel = Utils.castView(view, R.id.status_rel, "field 'statusRel'", RelativeLayout.class);
    view2131689735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses overriding this must call super, or the listeners and view references stay
   * attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here, before touching the row fields
    // that were nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.arrow = null;
    target.avatar = null;
    target.avatarRel = null;
    target.nickNameText = null;
    target.nickName = null;
    target.nickNameRel = null;
    target.gender = null;
    target.genderRel = null;
    target.qq = null;
    target.qqRel = null;
    target.phoneText = null;
    target.phone = null;
    target.phoneRel = null;
    target.schoolText = null;
    target.school = null;
    target.schoolRel = null;
    target.majorText = null;
    target.major = null;
    target.majorRel = null;
    target.status = null;
    target.statusRel = null;

    // The listeners are cleared before the row references are dropped, because the anonymous
    // listeners capture target and would otherwise keep the activity reachable through the views.
    view2131689721.setOnClickListener(null);
    view2131689721 = null;
    view2131689724.setOnClickListener(null);
    view2131689724 = null;
    view2131689726.setOnClickListener(null);
    view2131689726 = null;
    view2131689728.setOnClickListener(null);
    view2131689728 = null;
    view2131689729.setOnClickListener(null);
    view2131689729 = null;
    view2131689731.setOnClickListener(null);
    view2131689731 = null;
    view2131689733.setOnClickListener(null);
    view2131689733 = null;
    view2131689735.setOnClickListener(null);
    view2131689735 = null;

    // Cleared last, so a failure in the steps above leaves the binder still marked as bound.
    this.target = null;
  }
}
