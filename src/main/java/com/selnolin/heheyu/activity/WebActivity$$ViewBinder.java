package com.selnolin.heheyu.activity;

import android.webkit.WebView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WebActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Throws at bind time if the layout has no R.id.wv_web or that view is not a WebView, so
      // layout edits must keep this id.
      target.wv_Web = finder.findRequiredViewAsType(source, R.id.wv_web, "field 'wv_Web'", WebView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice is an error. Clearing target below means the activity is not held after
      // unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.wv_Web = null;

      this.target = null;
    }
  }
}
