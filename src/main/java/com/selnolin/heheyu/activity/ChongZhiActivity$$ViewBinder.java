/*
 * Looks up the recharge screen's two payment radio buttons, the amount field and the confirm
 * button by id and assigns them to the activity's fields; unbind clears them again.
 */
package com.selnolin.heheyu.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class ChongZhiActivity$$ViewBinder<T extends ChongZhiActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChongZhiActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each view is required and must match the given type, or the lookup fails and names the
      // quoted field.
      target.rbZfb = finder.findRequiredViewAsType(source, R.id.rb_zfb, "field 'rbZfb'", RadioButton.class);
      target.rbWx = finder.findRequiredViewAsType(source, R.id.rb_wx, "field 'rbWx'", RadioButton.class);
      target.etMoney = finder.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
      target.btnCzOk = finder.findRequiredViewAsType(source, R.id.btn_cz_ok, "field 'btnCzOk'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rbZfb = null;
      target.rbWx = null;
      target.etMoney = null;
      target.btnCzOk = null;

      // Dropping target releases the reference to the activity and marks the bindings as cleared.
      this.target = null;
    }
  }
}
