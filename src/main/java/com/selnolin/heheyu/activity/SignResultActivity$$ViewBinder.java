/*
 * Binds the result screen's icon, two text views and two buttons to the fields of
 * SignResultActivity, and nulls them on unbind. Each lookup in the constructor is required and
 * fails, naming the quoted field, if the view is missing or has another type.
 */
package com.selnolin.heheyu.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class SignResultActivity$$ViewBinder<T extends SignResultActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SignResultActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.iv_Result = finder.findRequiredViewAsType(source, R.id.iv_signResult, "field 'iv_Result'", ImageView.class);
      target.tv_Result = finder.findRequiredViewAsType(source, R.id.tv_signResult_result, "field 'tv_Result'", TextView.class);
      target.tv_Tips = finder.findRequiredViewAsType(source, R.id.tv_signResult_tips, "field 'tv_Tips'", TextView.class);
      target.btn_ShouYe = finder.findRequiredViewAsType(source, R.id.btn_signResult_shouYe, "field 'btn_ShouYe'", Button.class);
      target.btn_Order = finder.findRequiredViewAsType(source, R.id.btn_signResult_order, "field 'btn_Order'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so repeating it throws instead of clearing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_Result = null;
      target.tv_Result = null;
      target.tv_Tips = null;
      target.btn_ShouYe = null;
      target.btn_Order = null;

      // Target is cleared after the fields, which makes this unbinder single-use.
      this.target = null;
    }
  }
}
