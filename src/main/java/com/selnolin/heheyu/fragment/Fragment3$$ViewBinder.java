/*
 * Copies views from an inflated layout into the view fields of a Fragment3, and later clears them.
 * bind builds an InnerUnbinder whose constructor does every lookup, and unbind on that same object
 * nulls the fields again, so the two calls must come in that order.
 */
package com.selnolin.heheyu.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class Fragment3$$ViewBinder<T extends com.selnolin.heheyu.fragment.Fragment3>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call returns a new unbinder that holds the target until it is unbound.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.selnolin.heheyu.fragment.Fragment3>
      implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup finds an id in the layout held by source and casts it to the field's type. The
      // quoted text names the field in the error raised when a required view is absent.
      target.lv_MyReservation = finder.findRequiredViewAsType(source, R.id.lv_fragment3, "field 'lv_MyReservation'", RecyclerView.class);
      target.tv_Tips = finder.findRequiredViewAsType(source, R.id.tv_hint_tips, "field 'tv_Tips'", TextView.class);
      target.btn_Hint = finder.findRequiredViewAsType(source, R.id.btn_hint, "field 'btn_Hint'", Button.class);
      target.ll_Hint = finder.findRequiredViewAsType(source, R.id.ll_hint, "field 'll_Hint'", LinearLayout.class);
      target.mRefresh = finder.findRequiredViewAsType(source, R.id.srl_fragment3, "field 'mRefresh'", SwipeRefreshLayout.class);
      target.tv_Title = finder.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tv_Title'", TextView.class);
      target.iv_Back = finder.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'iv_Back'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails instead of passing quietly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lv_MyReservation = null;
      target.tv_Tips = null;
      target.btn_Hint = null;
      target.ll_Hint = null;
      target.mRefresh = null;
      target.tv_Title = null;
      target.iv_Back = null;

      // Dropping the target lets the fragment be collected and marks these bindings as cleared for
      // the check above.
      this.target = null;
    }
  }
}
