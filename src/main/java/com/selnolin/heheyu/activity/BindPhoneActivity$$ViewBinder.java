package com.selnolin.heheyu.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BindPhoneActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required, so ButterKnife throws when the layout lacks an id or the view has
     * another type; the quoted field name goes into that error.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.iv_Photo = finder.findRequiredViewAsType(source, R.id.iv_bindPhone_photo, "field 'iv_Photo'", ImageView.class);
      target.tv_Name = finder.findRequiredViewAsType(source, R.id.iv_bindPhone_name, "field 'tv_Name'", TextView.class);
      target.et_Phone = finder.findRequiredViewAsType(source, R.id.et_bindPhone_phone, "field 'et_Phone'", EditText.class);
      target.tv_Yzm = finder.findRequiredViewAsType(source, R.id.tv_bindPhone_yzm, "field 'tv_Yzm'", TextView.class);
      target.et_Yzm = finder.findRequiredViewAsType(source, R.id.et_bindPhone_yzm, "field 'et_Yzm'", EditText.class);
      target.et_Password = finder.findRequiredViewAsType(source, R.id.et_bindPhone_password, "field 'et_Password'", EditText.class);
      target.btn_bind = finder.findRequiredViewAsType(source, R.id.btn_bindPhone, "field 'btn_bind'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is cleared at the end, so calling unbind a second time throws instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_Photo = null;
      target.tv_Name = null;
      target.et_Phone = null;
      target.tv_Yzm = null;
      target.et_Yzm = null;
      target.et_Password = null;
      target.btn_bind = null;

      // Dropping target releases the activity and marks this binder as used.
      this.target = null;
    }
  }
}
