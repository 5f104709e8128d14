/*
 * Binds the six views of the pay-password recovery screen into FindPayPwdActivity's fields and
 * clears them again. bind creates an InnerUnbinder whose constructor does the lookups, and a
 * single later unbind call nulls the same fields.
 */
package com.selnolin.heheyu.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class FindPayPwdActivity$$ViewBinder<T extends FindPayPwdActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FindPayPwdActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required and typed. A missing id or a view of another class fails here, with
     * the quoted field name in the error, before the activity ever uses the field.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tv_Phone = finder.findRequiredViewAsType(source, R.id.tv_findPayPwd_phone, "field 'tv_Phone'", TextView.class);
      target.et_Code = finder.findRequiredViewAsType(source, R.id.et_findPayPwd_code, "field 'et_Code'", EditText.class);
      target.tv_Yzm = finder.findRequiredViewAsType(source, R.id.tv_findPayPwd_yzm, "field 'tv_Yzm'", TextView.class);
      target.et_NPwd = finder.findRequiredViewAsType(source, R.id.et_findPayPwd_nPwd, "field 'et_NPwd'", EditText.class);
      target.et_SPwd = finder.findRequiredViewAsType(source, R.id.et_findPayPwd_sPwd, "field 'et_SPwd'", EditText.class);
      target.btn_Save = finder.findRequiredViewAsType(source, R.id.btn_findPayPwd_save, "field 'btn_Save'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is nulled at the end of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_Phone = null;
      target.et_Code = null;
      target.tv_Yzm = null;
      target.et_NPwd = null;
      target.et_SPwd = null;
      target.btn_Save = null;

      this.target = null;
    }
  }
}
