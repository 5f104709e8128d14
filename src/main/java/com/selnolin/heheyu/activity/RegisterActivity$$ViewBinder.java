package com.selnolin.heheyu.activity;

import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

/**
 * Binds the phone, code-button, code and password views of RegisterActivity by writing its fields
 * directly. A field renamed there needs the same rename here.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    protected T target;

    /**
     * Any missing or mistyped view throws while binding, and the error names the field.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.et_Phone = finder.findRequiredViewAsType(source, R.id.et_register_phone, "field 'et_Phone'", EditText.class);
      target.tv_Yzm = finder.findRequiredViewAsType(source, R.id.tv_register_yzm, "field 'tv_Yzm'", TextView.class);
      target.et_Yzm = finder.findRequiredViewAsType(source, R.id.et_register_yzm, "field 'et_Yzm'", EditText.class);
      target.et_Password = finder.findRequiredViewAsType(source, R.id.et_register_password, "field 'et_Password'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind() throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_Phone = null;
      target.tv_Yzm = null;
      target.et_Yzm = null;
      target.et_Password = null;

      this.target = null;
    }
  }
}
