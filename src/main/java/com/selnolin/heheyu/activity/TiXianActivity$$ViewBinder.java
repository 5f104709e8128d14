/*
 * Binds six views from a TiXianActivity layout to that activity's fields, and clears them again.
 * bind creates an InnerUnbinder. Its constructor finds each view by id in the source and assigns
 * it to the matching field on the target. unbind sets those fields to null and drops the target,
 * so a second unbind throws.
 */
package com.selnolin.heheyu.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class TiXianActivity$$ViewBinder<T extends TiXianActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TiXianActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is missing or the view has a different type, and
      // the quoted field name appears in that error. The account view is bound as a plain
      // TextView.
      target.etAccount = finder.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", TextView.class);
      target.tvAddOrUpdate = finder.findRequiredViewAsType(source, R.id.tv_addOrUpdate, "field 'tvAddOrUpdate'", TextView.class);
      target.etMoney = finder.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", TextView.class);
      target.etTxMoney = finder.findRequiredViewAsType(source, R.id.et_tx_money, "field 'etTxMoney'", EditText.class);
      target.btnTxOk = finder.findRequiredViewAsType(source, R.id.btn_tx_ok, "field 'btnTxOk'", Button.class);
      target.et_Pwd = finder.findRequiredViewAsType(source, R.id.et_tx_pwd, "field 'et_Pwd'", EditText.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a repeated call throws instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etAccount = null;
      target.tvAddOrUpdate = null;
      target.etMoney = null;
      target.etTxMoney = null;
      target.btnTxOk = null;
      target.et_Pwd = null;

      this.target = null;
    }
  }
}
