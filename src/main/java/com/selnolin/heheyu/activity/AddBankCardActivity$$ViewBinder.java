/*
 * Connects the activity's three bank-card input fields to their views. bind builds an
 * InnerUnbinder, whose constructor looks up each required view in source by id and assigns it to
 * the target. unbind sets those fields back to null. Each view must exist and be an EditText, or
 * the lookup fails, and unbind may run only once.
 */
package com.selnolin.heheyu.activity;

import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class AddBankCardActivity$$ViewBinder<T extends AddBankCardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AddBankCardActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field description goes into the error message if the view is missing or has
      // another type.
      target.et_Bank = finder.findRequiredViewAsType(source, R.id.et_addBank_bank, "field 'et_Bank'", EditText.class);
      target.et_Number = finder.findRequiredViewAsType(source, R.id.et_addBank_number, "field 'et_Number'", EditText.class);
      target.et_Name = finder.findRequiredViewAsType(source, R.id.et_addBank_name, "field 'et_Name'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_Bank = null;
      target.et_Number = null;
      target.et_Name = null;

      this.target = null;
    }
  }
}
