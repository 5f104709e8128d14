/*
 * Binds the guide screen's image, pager, indicator row and skip text into GuideActivity's fields.
 * The InnerUnbinder made by bind holds the activity until unbind nulls those four fields and its
 * own reference.
 */
package com.selnolin.heheyu.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holding target is what lets unbind reach the fields; clearing it at the end marks the bindings
   * as released.
   */
  protected static class InnerUnbinder<T extends GuideActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Required, typed lookups: an absent id or a wrong view class fails at bind time, naming the
      // field.
      target.iv_First = finder.findRequiredViewAsType(source, R.id.iv_splish_first, "field 'iv_First'", ImageView.class);
      target.vp_Lunbo = finder.findRequiredViewAsType(source, R.id.vp_splish_lunbo, "field 'vp_Lunbo'", ViewPager.class);
      target.ll_Indicator = finder.findRequiredViewAsType(source, R.id.ll_splish_indicator, "field 'll_Indicator'", LinearLayout.class);
      target.tv_in = finder.findRequiredViewAsType(source, R.id.tv_splish_in, "field 'tv_in'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Only one unbind is allowed; after it target is null, so a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_First = null;
      target.vp_Lunbo = null;
      target.ll_Indicator = null;
      target.tv_in = null;

      this.target = null;
    }
  }
}
