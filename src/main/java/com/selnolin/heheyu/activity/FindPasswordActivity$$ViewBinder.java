/*
 * Assigns a FindPasswordActivity's three EditTexts, its TextView and its Button from views found
 * by id through a ButterKnife Finder, and nulls them on unbind. bind only constructs
 * InnerUnbinder, whose constructor does all five required lookups and keeps the target so unbind
 * can clear it once.
 */
package com.selnolin.heheyu.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class FindPasswordActivity$$ViewBinder<T extends FindPasswordActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FindPasswordActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.et_Phone = finder.findRequiredViewAsType(source, R.id.et_findPwd_phone, "field 'et_Phone'", EditText.class);
      target.tv_Yzm = finder.findRequiredViewAsType(source, R.id.tv_findPwd_yzm, "field 'tv_Yzm'", TextView.class);
      target.et_Yzm = finder.findRequiredViewAsType(source, R.id.et_findPwd_yzm, "field 'et_Yzm'", EditText.class);
      target.et_Password = finder.findRequiredViewAsType(source, R.id.et_findPwd_password, "field 'et_Password'", EditText.class);
      target.btn_FindPwd = finder.findRequiredViewAsType(source, R.id.btn_findPwd, "field 'btn_FindPwd'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran; a repeated call throws rather than touching the
      // cleared activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_Phone = null;
      target.tv_Yzm = null;
      target.et_Yzm = null;
      target.et_Password = null;
      target.btn_FindPwd = null;

      this.target = null;
    }
  }
}
