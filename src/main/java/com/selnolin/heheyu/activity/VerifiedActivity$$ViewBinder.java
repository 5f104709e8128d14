/*
 * Puts VerifiedActivity's two text fields and six image views in place by resource id, and clears
 * the same eight fields again on unbind. bind hands off to InnerUnbinder, whose constructor does
 * every lookup at once. It keeps the target so that unbind can later null each field. One unbinder
 * can be unbound only once.
 */
package com.selnolin.heheyu.activity;

import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class VerifiedActivity$$ViewBinder<T extends VerifiedActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between binding and unbinding; a null target marks the bindings as already
   * cleared.
   */
  protected static class InnerUnbinder<T extends VerifiedActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id or a view of another class makes
      // findRequiredViewAsType fail, and the quoted text names the field in that failure.
      target.et_Name = finder.findRequiredViewAsType(source, R.id.et_verified_name, "field 'et_Name'", EditText.class);
      target.et_Gender = finder.findRequiredViewAsType(source, R.id.et_verified_gender, "field 'et_Gender'", EditText.class);
      target.iv_Verified1 = finder.findRequiredViewAsType(source, R.id.iv_verified_1, "field 'iv_Verified1'", ImageView.class);
      target.iv_Add1 = finder.findRequiredViewAsType(source, R.id.iv_verified_add1, "field 'iv_Add1'", ImageView.class);
      target.iv_Verified2 = finder.findRequiredViewAsType(source, R.id.iv_verified_2, "field 'iv_Verified2'", ImageView.class);
      target.iv_Add2 = finder.findRequiredViewAsType(source, R.id.iv_verified_add2, "field 'iv_Add2'", ImageView.class);
      target.iv_Verified3 = finder.findRequiredViewAsType(source, R.id.iv_verified_3, "field 'iv_Verified3'", ImageView.class);
      target.iv_Add3 = finder.findRequiredViewAsType(source, R.id.iv_verified_add3, "field 'iv_Add3'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call throws instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_Name = null;
      target.et_Gender = null;
      target.iv_Verified1 = null;
      target.iv_Add1 = null;
      target.iv_Verified2 = null;
      target.iv_Add2 = null;
      target.iv_Verified3 = null;
      target.iv_Add3 = null;

      // Dropping the reference stops this binder from keeping the activity alive and makes any
      // later unbind hit the check above.
      this.target = null;
    }
  }
}
