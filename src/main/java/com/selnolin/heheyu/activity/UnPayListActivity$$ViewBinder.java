/*
 * Binds the four views of UnPayListActivity. bind creates an InnerUnbinder, whose constructor
 * looks up a RecyclerView, a TextView, a LinearLayout and a SwipeRefreshLayout by id in the source
 * and stores them in the activity's fields. unbind sets those same fields to null and drops the
 * target, so a second call to unbind throws.
 */
package com.selnolin.heheyu.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class UnPayListActivity$$ViewBinder<T extends UnPayListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UnPayListActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: findRequiredViewAsType fails during binding if the id is absent
      // or the view has another type, so the layout must contain all four views.
      target.lv_UnPay = finder.findRequiredViewAsType(source, R.id.lv_unPay, "field 'lv_UnPay'", RecyclerView.class);
      target.tv_Hint = finder.findRequiredViewAsType(source, R.id.tv_hint_tips, "field 'tv_Hint'", TextView.class);
      target.ll_Hint = finder.findRequiredViewAsType(source, R.id.ll_hint, "field 'll_Hint'", LinearLayout.class);
      target.mRefresh = finder.findRequiredViewAsType(source, R.id.srl_unPay, "field 'mRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind, so null here means this unbinder was already
      // used, and the repeat call fails loudly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lv_UnPay = null;
      target.tv_Hint = null;
      target.ll_Hint = null;
      target.mRefresh = null;

      this.target = null;
    }
  }
}
