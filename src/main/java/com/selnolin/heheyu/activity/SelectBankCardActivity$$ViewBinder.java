package com.selnolin.heheyu.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

/**
 * Binds the list and hint views of SelectBankCardActivity; this screen has no hint image. The
 * fields are written directly, so they must stay non-private.
 */
public class SelectBankCardActivity$$ViewBinder<T extends SelectBankCardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SelectBankCardActivity> implements Unbinder {
    protected T target;

    /**
     * The layout must contain all four ids. A missing one throws here, naming the field.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.lv_Card = finder.findRequiredViewAsType(source, R.id.lv_selectBankCard, "field 'lv_Card'", RecyclerView.class);
      target.ll_Hint = finder.findRequiredViewAsType(source, R.id.ll_hint, "field 'll_Hint'", LinearLayout.class);
      target.tv_Hint = finder.findRequiredViewAsType(source, R.id.tv_hint_tips, "field 'tv_Hint'", TextView.class);
      target.btn_Hint = finder.findRequiredViewAsType(source, R.id.btn_hint, "field 'btn_Hint'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lv_Card = null;
      target.ll_Hint = null;
      target.tv_Hint = null;
      target.btn_Hint = null;

      this.target = null;
    }
  }
}
