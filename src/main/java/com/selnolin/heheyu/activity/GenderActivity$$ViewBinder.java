/*
 * Connects the two gender options to their text views. bind creates an InnerUnbinder that looks up
 * each required view in source by id and assigns it to the target, and unbind clears both fields.
 * A missing view, or one that isn't a TextView, makes the lookup fail, and unbind may run only
 * once.
 */
package com.selnolin.heheyu.activity;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class GenderActivity$$ViewBinder<T extends GenderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GenderActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tv_Man = finder.findRequiredViewAsType(source, R.id.tv_gender_man, "field 'tv_Man'", TextView.class);
      target.tv_Woman = finder.findRequiredViewAsType(source, R.id.tv_gender_woman, "field 'tv_Woman'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Clearing twice is treated as an error, not ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_Man = null;
      target.tv_Woman = null;

      this.target = null;
    }
  }
}
