/*
 * Fills the five view fields of MyGuanJiaActivity from their resource ids and hands back an
 * Unbinder that nulls them again. The target is held only between the constructor and unbind().
 * unbind() nulls every field and then the target, so a second unbind() throws
 * IllegalStateException instead of running twice.
 */
package com.selnolin.heheyu.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class MyGuanJiaActivity$$ViewBinder<T extends com.selnolin.heheyu.activity.MyGuanJiaActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.selnolin.heheyu.activity.MyGuanJiaActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.iv_Photo = finder.findRequiredViewAsType(source, R.id.iv_guanJia_photo, "field 'iv_Photo'", ImageView.class);
      // The id iv_guanJia_name is looked up as a TextView, and the layout must provide that type
      // for the lookup to succeed.
      target.tv_Name = finder.findRequiredViewAsType(source, R.id.iv_guanJia_name, "field 'tv_Name'", TextView.class);
      // Bound as a LinearLayout under the same id that doClick in the activity switches on.
      target.btn_GuanJia = finder.findRequiredViewAsType(source, R.id.btn_guanJia, "field 'btn_GuanJia'", LinearLayout.class);
      target.tv_Slogan = finder.findRequiredViewAsType(source, R.id.tv_guanJia_slogan, "field 'tv_Slogan'", TextView.class);
      target.tv_Duty = finder.findRequiredViewAsType(source, R.id.tv_guanJia_duty, "field 'tv_Duty'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_Photo = null;
      target.tv_Name = null;
      target.btn_GuanJia = null;
      target.tv_Slogan = null;
      target.tv_Duty = null;

      this.target = null;
    }
  }
}
