package com.selnolin.heheyu.activity;

import android.support.v7.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

/**
 * Binds the city RecyclerView of SelectCityActivity by a direct field write. lv_City must stay
 * non-private under this name.
 */
public class SelectCityActivity$$ViewBinder<T extends SelectCityActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SelectCityActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.lv_City = finder.findRequiredViewAsType(source, R.id.lv_selectCity, "field 'lv_City'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A repeat unbind() throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lv_City = null;

      this.target = null;
    }
  }
}
