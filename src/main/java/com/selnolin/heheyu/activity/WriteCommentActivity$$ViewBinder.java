package com.selnolin.heheyu.activity;

import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class WriteCommentActivity$$ViewBinder<T extends WriteCommentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WriteCommentActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Throws at bind time if R.id.et_comment is missing or is not an EditText. The activity
      // relies on et_Comment being non-null afterwards.
      target.et_Comment = finder.findRequiredViewAsType(source, R.id.et_comment, "field 'et_Comment'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws. Clearing target drops the reference to the activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_Comment = null;

      this.target = null;
    }
  }
}
