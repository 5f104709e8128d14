/*
 * Connects a SearchActivity to its layout views. The unbinder's constructor looks up each view by
 * resource ID, casts it to its widget type and assigns it to the matching activity field, and
 * unbind sets those same fields back to null.
 */
package com.selnolin.heheyu.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.et_Search = finder.findRequiredViewAsType(source, R.id.et_search, "field 'et_Search'", EditText.class);
      // lv_Search is typed as a RecyclerView, so the layout's view with this ID must be one or the
      // lookup fails.
      target.lv_Search = finder.findRequiredViewAsType(source, R.id.lv_search, "field 'lv_Search'", RecyclerView.class);
      target.tv_Clear = finder.findRequiredViewAsType(source, R.id.tv_search_clear, "field 'tv_Clear'", TextView.class);
      target.ll_Search = finder.findRequiredViewAsType(source, R.id.ll_search, "field 'll_Search'", LinearLayout.class);
      target.tv_HintTips = finder.findRequiredViewAsType(source, R.id.tv_hint_tips, "field 'tv_HintTips'", TextView.class);
      target.ll_Hint = finder.findRequiredViewAsType(source, R.id.ll_hint, "field 'll_Hint'", LinearLayout.class);
      target.btn_hint = finder.findRequiredViewAsType(source, R.id.btn_hint, "field 'btn_hint'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws because the first call already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_Search = null;
      target.lv_Search = null;
      target.tv_Clear = null;
      target.ll_Search = null;
      target.tv_HintTips = null;
      target.ll_Hint = null;
      target.btn_hint = null;

      // Clearing target releases the activity and makes any later unbind hit the check above.
      this.target = null;
    }
  }
}
