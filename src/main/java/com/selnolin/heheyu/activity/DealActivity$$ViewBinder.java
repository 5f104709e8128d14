/*
 * Wires the eight TextView fields of a DealActivity to views found by id in a source through a
 * ButterKnife Finder, and clears them again on unbind. bind only constructs an InnerUnbinder,
 * whose constructor does every lookup and keeps the target until unbind nulls the fields and its
 * own reference.
 */
package com.selnolin.heheyu.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class DealActivity$$ViewBinder<T extends DealActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DealActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and cast to TextView; the quoted field name is the label
      // ButterKnife reports when the view is absent or of another type.
      target.tv_No = finder.findRequiredViewAsType(source, R.id.tv_deal_No, "field 'tv_No'", TextView.class);
      target.tv_Date = finder.findRequiredViewAsType(source, R.id.tv_deal_date, "field 'tv_Date'", TextView.class);
      target.tv_Rent = finder.findRequiredViewAsType(source, R.id.tv_deal_rent, "field 'tv_Rent'", TextView.class);
      target.tv_Deposit = finder.findRequiredViewAsType(source, R.id.tv_deal_deposit, "field 'tv_Deposit'", TextView.class);
      target.tv_Fee = finder.findRequiredViewAsType(source, R.id.tv_deal_fee, "field 'tv_Fee'", TextView.class);
      target.tv_PayType = finder.findRequiredViewAsType(source, R.id.tv_deal_payType, "field 'tv_PayType'", TextView.class);
      target.tv_Address = finder.findRequiredViewAsType(source, R.id.tv_deal_address, "field 'tv_Address'", TextView.class);
      target.tv_Name = finder.findRequiredViewAsType(source, R.id.tv_deal_name, "field 'tv_Name'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target doubles as the bound flag: after the first unbind it is null, so a second call
      // fails here instead of quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_No = null;
      target.tv_Date = null;
      target.tv_Rent = null;
      target.tv_Deposit = null;
      target.tv_Fee = null;
      target.tv_PayType = null;
      target.tv_Address = null;
      target.tv_Name = null;

      this.target = null;
    }
  }
}
