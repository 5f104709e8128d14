/*
 * Attaches the 24 views of the signing screen to the fields of SignActivity and clears them again.
 * bind creates an InnerUnbinder whose constructor performs every lookup during construction.
 * unbind then nulls the same fields and drops the target, so a binding can be released only once.
 */
package com.selnolin.heheyu.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

/**
 * T is bounded by SignActivity, so the same binder serves SignActivity or any subclass, with every
 * field reached through T.
 */
public class SignActivity$$ViewBinder<T extends SignActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SignActivity> implements Unbinder {
    /**
     * Holds the activity until unbind. After unbind it is null, and that is how a repeated call is
     * detected.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required: a missing id or a view of another class makes it fail, and the
      // quoted field name appears in that error, so the layout must contain all 24 ids.
      target.tv_StartDate = finder.findRequiredViewAsType(source, R.id.tv_sign_startDate, "field 'tv_StartDate'", TextView.class);
      target.tv_EndDate = finder.findRequiredViewAsType(source, R.id.tv_sign_endDate, "field 'tv_EndDate'", TextView.class);
      target.tv_Rent = finder.findRequiredViewAsType(source, R.id.tv_sign_rent, "field 'tv_Rent'", TextView.class);
      target.tv_Deposit = finder.findRequiredViewAsType(source, R.id.tv_sign_deposit, "field 'tv_Deposit'", TextView.class);
      target.tv_Fee = finder.findRequiredViewAsType(source, R.id.tv_sign_fee, "field 'tv_Fee'", TextView.class);
      target.tv_PayType = finder.findRequiredViewAsType(source, R.id.tv_sign_payType, "field 'tv_PayType'", TextView.class);
      target.tv_Address = finder.findRequiredViewAsType(source, R.id.tv_sign_address, "field 'tv_Address'", TextView.class);
      // Lookups run in order, so if one fails here, the fields bound above are already set in the
      // activity and the ones below stay unassigned.
      target.rb_Balance = finder.findRequiredViewAsType(source, R.id.rb_sign_balance, "field 'rb_Balance'", RadioButton.class);
      target.tv_Tips = finder.findRequiredViewAsType(source, R.id.tv_sign_tips, "field 'tv_Tips'", TextView.class);
      // The three payment RadioButtons are bound one by one, and this binder does nothing to link
      // them. Any grouping between them comes from elsewhere.
      target.rb_Alipay = finder.findRequiredViewAsType(source, R.id.rb_sign_alipay, "field 'rb_Alipay'", RadioButton.class);
      target.rb_Wechat = finder.findRequiredViewAsType(source, R.id.rb_sign_wechat, "field 'rb_Wechat'", RadioButton.class);
      target.tv_Coupon = finder.findRequiredViewAsType(source, R.id.tv_sign_coupon, "field 'tv_Coupon'", TextView.class);
      target.tv_CouponPrice = finder.findRequiredViewAsType(source, R.id.tv_sign_couponPrice, "field 'tv_CouponPrice'", TextView.class);
      target.cb_Deal = finder.findRequiredViewAsType(source, R.id.cb_sign_deal, "field 'cb_Deal'", CheckBox.class);
      target.tv_Deal = finder.findRequiredViewAsType(source, R.id.tv_sign_deal, "field 'tv_Deal'", TextView.class);
      target.tv_RealPay = finder.findRequiredViewAsType(source, R.id.tv_sign_realPay, "field 'tv_RealPay'", TextView.class);
      target.tv_Discount = finder.findRequiredViewAsType(source, R.id.tv_sign_discount, "field 'tv_Discount'", TextView.class);
      target.tv_Sure = finder.findRequiredViewAsType(source, R.id.tv_sign_sure, "field 'tv_Sure'", TextView.class);
      target.ll_Coupon = finder.findRequiredViewAsType(source, R.id.ll_sign_coupon, "field 'll_Coupon'", LinearLayout.class);
      target.ll_top = finder.findRequiredViewAsType(source, R.id.ll_sign_top, "field 'll_top'", LinearLayout.class);
      target.ll_Sign = finder.findRequiredViewAsType(source, R.id.ll_sign, "field 'll_Sign'", LinearLayout.class);
      target.ll_payType = finder.findRequiredViewAsType(source, R.id.ll_sign_payType, "field 'll_payType'", LinearLayout.class);
      target.iv_payType = finder.findRequiredViewAsType(source, R.id.iv_sign_payType, "field 'iv_payType'", ImageView.class);
      target.tv_Error = finder.findRequiredViewAsType(source, R.id.tv_sign_error, "field 'tv_Error'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind a second time throws IllegalStateException instead of nulling fields that
      // are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Fields are cleared in the order they were bound, so afterwards the activity holds no
      // references to the layout's views.
      target.tv_StartDate = null;
      target.tv_EndDate = null;
      target.tv_Rent = null;
      target.tv_Deposit = null;
      target.tv_Fee = null;
      target.tv_PayType = null;
      target.tv_Address = null;
      target.rb_Balance = null;
      target.tv_Tips = null;
      target.rb_Alipay = null;
      target.rb_Wechat = null;
      target.tv_Coupon = null;
      target.tv_CouponPrice = null;
      target.cb_Deal = null;
      target.tv_Deal = null;
      target.tv_RealPay = null;
      target.tv_Discount = null;
      target.tv_Sure = null;
      target.ll_Coupon = null;
      target.ll_top = null;
      target.ll_Sign = null;
      target.ll_payType = null;
      target.iv_payType = null;
      target.tv_Error = null;

      // Target is cleared last, after all fields, which makes this instance unusable for any
      // further unbind.
      this.target = null;
    }
  }
}
