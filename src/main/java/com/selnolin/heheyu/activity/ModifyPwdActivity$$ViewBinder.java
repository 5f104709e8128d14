/*
 * Binds four views of the password-change screen into a ModifyPwdActivity's fields and clears them
 * again. bind returns an InnerUnbinder whose constructor does the lookups, so every binding
 * happens at bind time.
 */
package com.selnolin.heheyu.activity;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class ModifyPwdActivity$$ViewBinder<T extends com.selnolin.heheyu.activity.ModifyPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.selnolin.heheyu.activity.ModifyPwdActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup finds the view by id in source, casts it to the given widget type, and writes
      // it straight into the target's field. The field name is passed for the error message if the
      // view is missing.
      target.et_OPwd = finder.findRequiredViewAsType(source, R.id.et_modifyPwd_oPwd, "field 'et_OPwd'", EditText.class);
      target.et_NPwd = finder.findRequiredViewAsType(source, R.id.et_modifyPwd_nPwd, "field 'et_NPwd'", EditText.class);
      target.et_SPwd = finder.findRequiredViewAsType(source, R.id.et_modifyPwd_sPwd, "field 'et_SPwd'", EditText.class);
      target.btn_Save = finder.findRequiredViewAsType(source, R.id.btn_modifyPwd_save, "field 'btn_Save'", Button.class);
    }

    @Override
    public void unbind() {
      // target is nulled at the end of unbind, so a second unbind call fails here instead of
      // clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_OPwd = null;
      target.et_NPwd = null;
      target.et_SPwd = null;
      target.btn_Save = null;

      target = null;
    }
  }
}
