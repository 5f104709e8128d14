/*
 * Binds each view field of ServiceDetailActivity to its view and later clears those fields again.
 * bind creates an InnerUnbinder, whose constructor looks up twenty views by resource id through
 * the Finder on the given source and stores each one on the target. unbind sets the same fields to
 * null and drops the target reference. Binding has to happen after the layout is in place, because
 * every lookup is required, and unbind may run only once per binding.
 */
package com.selnolin.heheyu.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

// Generated code from Butter Knife. Do not modify!
public class ServiceDetailActivity$$ViewBinder<T extends ServiceDetailActivity> implements ViewBinder<T> {
  /**
   * The returned Unbinder is the only handle that can later clear these fields, so a caller that
   * discards it cannot undo the binding.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target between bind and unbind; a null target is how a finished unbind is
   * recognised.
   */
  protected static class InnerUnbinder<T extends ServiceDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup passes a field description along with the id; Butter Knife puts it in the
     * exception message when the view is missing or is not of the requested class, so a layout
     * change that drops or retypes one of these ids fails here.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_serviceDetail_title, "field 'tv_title'", TextView.class);
      target.tv_Addr = finder.findRequiredViewAsType(source, R.id.tv_serviceDetail_addr, "field 'tv_Addr'", TextView.class);
      target.tv_Name = finder.findRequiredViewAsType(source, R.id.tv_serviceDetail_name, "field 'tv_Name'", TextView.class);
      target.tv_Tel = finder.findRequiredViewAsType(source, R.id.tv_serviceDetail_tel, "field 'tv_Tel'", TextView.class);
      target.tv_Content = finder.findRequiredViewAsType(source, R.id.tv_serviceDetail_content, "field 'tv_Content'", TextView.class);
      target.tv_TitleStep3 = finder.findRequiredViewAsType(source, R.id.tv_serviceDetail_title_step3, "field 'tv_TitleStep3'", TextView.class);
      target.tv_TimeStep3 = finder.findRequiredViewAsType(source, R.id.tv_serviceDetail_time_step3, "field 'tv_TimeStep3'", TextView.class);
      target.tv_ContentStep3 = finder.findRequiredViewAsType(source, R.id.tv_serviceDetail_content_step3, "field 'tv_ContentStep3'", TextView.class);
      target.tv_TitleStep2 = finder.findRequiredViewAsType(source, R.id.tv_serviceDetail_title_step2, "field 'tv_TitleStep2'", TextView.class);
      target.tv_TimeStep2 = finder.findRequiredViewAsType(source, R.id.tv_serviceDetail_time_step2, "field 'tv_TimeStep2'", TextView.class);
      target.tv_ContentStep2 = finder.findRequiredViewAsType(source, R.id.tv_serviceDetail_content_step2, "field 'tv_ContentStep2'", TextView.class);
      target.tv_TitleStep1 = finder.findRequiredViewAsType(source, R.id.tv_serviceDetail_title_step1, "field 'tv_TitleStep1'", TextView.class);
      target.tv_TimeStep1 = finder.findRequiredViewAsType(source, R.id.tv_serviceDetail_time_step1, "field 'tv_TimeStep1'", TextView.class);
      target.tv_ContentStep1 = finder.findRequiredViewAsType(source, R.id.tv_serviceDetail_content_step1, "field 'tv_ContentStep1'", TextView.class);
      target.btn_Detail = finder.findRequiredViewAsType(source, R.id.btn_serviceDetail, "field 'btn_Detail'", Button.class);
      target.ll_Step3 = finder.findRequiredViewAsType(source, R.id.ll_serviceDetail_title_step3, "field 'll_Step3'", LinearLayout.class);
      target.ll_Step2 = finder.findRequiredViewAsType(source, R.id.ll_serviceDetail_title_step2, "field 'll_Step2'", LinearLayout.class);
      target.ll_Step1 = finder.findRequiredViewAsType(source, R.id.ll_serviceDetail_title_step1, "field 'll_Step1'", LinearLayout.class);
      target.iv_Step2 = finder.findRequiredViewAsType(source, R.id.iv_serviceDetail_title_step2, "field 'iv_Step2'", ImageView.class);
      target.iv_Step1 = finder.findRequiredViewAsType(source, R.id.iv_serviceDetail_title_step1, "field 'iv_Step1'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws instead of passing silently, because the first call set target to
      // null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every field lets the views be released even while the activity object lives on;
      // any later use of these fields sees null.
      target.tv_title = null;
      target.tv_Addr = null;
      target.tv_Name = null;
      target.tv_Tel = null;
      target.tv_Content = null;
      target.tv_TitleStep3 = null;
      target.tv_TimeStep3 = null;
      target.tv_ContentStep3 = null;
      target.tv_TitleStep2 = null;
      target.tv_TimeStep2 = null;
      target.tv_ContentStep2 = null;
      target.tv_TitleStep1 = null;
      target.tv_TimeStep1 = null;
      target.tv_ContentStep1 = null;
      target.btn_Detail = null;
      target.ll_Step3 = null;
      target.ll_Step2 = null;
      target.ll_Step1 = null;
      target.iv_Step2 = null;
      target.iv_Step1 = null;

      this.target = null;
    }
  }
}
