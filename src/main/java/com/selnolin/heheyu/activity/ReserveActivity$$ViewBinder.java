/*
 * Connects a ReserveActivity to its layout views. bind returns an unbinder whose constructor looks
 * up each view by resource ID, casts it to its widget type and stores it in the activity's
 * matching field. Its unbind later clears those same fields. The activity's layout must therefore
 * already be set when bind runs, and unbind can succeed only once.
 */
package com.selnolin.heheyu.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class ReserveActivity$$ViewBinder<T extends ReserveActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen inside the unbinder's constructor, so the returned object is both the
    // result of binding and the handle used to release it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ReserveActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing ID or a view of another type makes binding fail, and
      // the quoted field name is the text that identifies the failing field.
      target.et_Name = finder.findRequiredViewAsType(source, R.id.et_reserve_name, "field 'et_Name'", EditText.class);
      target.tv_Name = finder.findRequiredViewAsType(source, R.id.tv_reserve_name, "field 'tv_Name'", TextView.class);
      target.tv_Gender = finder.findRequiredViewAsType(source, R.id.tv_reserve_gender, "field 'tv_Gender'", TextView.class);
      target.tv_Date = finder.findRequiredViewAsType(source, R.id.tv_reserve_date, "field 'tv_Date'", TextView.class);
      target.tv_Time = finder.findRequiredViewAsType(source, R.id.tv_reserve_time, "field 'tv_Time'", TextView.class);
      target.tv_CheckIn = finder.findRequiredViewAsType(source, R.id.tv_reserve_checkIn, "field 'tv_CheckIn'", TextView.class);
      target.et_Remarks = finder.findRequiredViewAsType(source, R.id.et_reserve_remarks, "field 'et_Remarks'", EditText.class);
      target.iv_Header = finder.findRequiredViewAsType(source, R.id.img_peron_header, "field 'iv_Header'", ImageView.class);
      target.tv_name = finder.findRequiredViewAsType(source, R.id.img_peron_name, "field 'tv_name'", TextView.class);
      target.tv_Tel = finder.findRequiredViewAsType(source, R.id.tv_reserve_tel, "field 'tv_Tel'", TextView.class);
      target.btn_Tel = finder.findRequiredViewAsType(source, R.id.btn_reserve_tel, "field 'btn_Tel'", Button.class);
      target.btn_Submit = finder.findRequiredViewAsType(source, R.id.btn_reserve_submit, "field 'btn_Submit'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target marks an unbinder that has already run, so a second unbind throws instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_Name = null;
      target.tv_Name = null;
      target.tv_Gender = null;
      target.tv_Date = null;
      target.tv_Time = null;
      target.tv_CheckIn = null;
      target.et_Remarks = null;
      target.iv_Header = null;
      target.tv_name = null;
      target.tv_Tel = null;
      target.btn_Tel = null;
      target.btn_Submit = null;

      // Dropping the reference lets the activity be released and arms the check above for any
      // later call.
      this.target = null;
    }
  }
}
