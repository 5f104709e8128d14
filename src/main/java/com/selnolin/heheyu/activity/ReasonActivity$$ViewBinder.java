package com.selnolin.heheyu.activity;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

/**
 * Binds the single content TextView of ReasonActivity. The field is written directly, so it must
 * not be private.
 */
public class ReasonActivity$$ViewBinder<T extends ReasonActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ReasonActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tv_Content = finder.findRequiredViewAsType(source, R.id.tv_reason_content, "field 'tv_Content'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind() is one-shot; a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_Content = null;

      this.target = null;
    }
  }
}
