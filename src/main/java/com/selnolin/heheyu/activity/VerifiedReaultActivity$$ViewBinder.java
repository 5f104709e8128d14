/*
 * Finds the result screen's state icon and three text views by id and assigns them into a
 * VerifiedReaultActivity. The constructor binds them at once and keeps the target, and unbind
 * clears the same four fields. Calling unbind after the target is already cleared throws.
 */
package com.selnolin.heheyu.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class VerifiedReaultActivity$$ViewBinder<T extends VerifiedReaultActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VerifiedReaultActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every view here is required, so a missing id or a wrong view class fails the binding, and
      // the quoted text names the field.
      target.iv_State = finder.findRequiredViewAsType(source, R.id.iv_verifiedResult_state, "field 'iv_State'", ImageView.class);
      target.tv_State = finder.findRequiredViewAsType(source, R.id.tv_verifiedResult_state, "field 'tv_State'", TextView.class);
      target.tv_Name = finder.findRequiredViewAsType(source, R.id.tv_verifiedResult_name, "field 'tv_Name'", TextView.class);
      target.tv_IdNum = finder.findRequiredViewAsType(source, R.id.tv_verifiedResult_IdNum, "field 'tv_IdNum'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_State = null;
      target.tv_State = null;
      target.tv_Name = null;
      target.tv_IdNum = null;

      this.target = null;
    }
  }
}
