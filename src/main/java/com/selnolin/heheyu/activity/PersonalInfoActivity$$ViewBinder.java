/*
 * Connects a PersonalInfoActivity to its layout: bind returns an InnerUnbinder whose constructor
 * finds thirteen views by id and stores each in the matching activity field, and whose unbind sets
 * all those fields back to null. No click listeners are attached, so the unbinder keeps no view
 * references of its own to release.
 */
package com.selnolin.heheyu.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class PersonalInfoActivity$$ViewBinder<T extends com.selnolin.heheyu.activity.PersonalInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // A new unbinder is made for each bind, so each binding is undone separately.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.selnolin.heheyu.activity.PersonalInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required: if the layout lacks one of these ids, the lookup throws and the
     * fields after it stay unset.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.iv_Photo = finder.findRequiredViewAsType(source, R.id.iv_psInfo_photo, "field 'iv_Photo'", ImageView.class);
      target.ll_Photo = finder.findRequiredViewAsType(source, R.id.ll_psInfo_photo, "field 'll_Photo'", LinearLayout.class);
      target.tv_Name = finder.findRequiredViewAsType(source, R.id.tv_psInfo_name, "field 'tv_Name'", TextView.class);
      target.iv_Name = finder.findRequiredViewAsType(source, R.id.iv_psInfo_name, "field 'iv_Name'", ImageView.class);
      target.tv_Nickname = finder.findRequiredViewAsType(source, R.id.tv_psInfo_nickname, "field 'tv_Nickname'", TextView.class);
      target.tv_Gender = finder.findRequiredViewAsType(source, R.id.tv_psInfo_gender, "field 'tv_Gender'", TextView.class);
      target.tv_Tel = finder.findRequiredViewAsType(source, R.id.tv_psInfo_tel, "field 'tv_Tel'", TextView.class);
      target.tv_Birthday = finder.findRequiredViewAsType(source, R.id.tv_psInfo_birthday, "field 'tv_Birthday'", TextView.class);
      target.tv_Profession = finder.findRequiredViewAsType(source, R.id.tv_psInfo_profession, "field 'tv_Profession'", TextView.class);
      target.tv_Edu = finder.findRequiredViewAsType(source, R.id.tv_psInfo_edu, "field 'tv_Edu'", TextView.class);
      target.tv_Attest = finder.findRequiredViewAsType(source, R.id.tv_psInfo_attest, "field 'tv_Attest'", TextView.class);
      target.iv_Attest = finder.findRequiredViewAsType(source, R.id.iv_psInfo_attest, "field 'iv_Attest'", ImageView.class);
      target.ll_Attest = finder.findRequiredViewAsType(source, R.id.ll_psInfo_attest, "field 'll_Attest'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, because the first one nulls target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_Photo = null;
      target.ll_Photo = null;
      target.tv_Name = null;
      target.iv_Name = null;
      target.tv_Nickname = null;
      target.tv_Gender = null;
      target.tv_Tel = null;
      target.tv_Birthday = null;
      target.tv_Profession = null;
      target.tv_Edu = null;
      target.tv_Attest = null;
      target.iv_Attest = null;
      target.ll_Attest = null;

      // Dropping the target lets the activity be collected even while this unbinder is still
      // referenced.
      this.target = null;
    }
  }
}
