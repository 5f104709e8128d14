/*
 * Wires the house-detail screen's views into fields of a HouseDetailActivity and clears them
 * again. bind creates an InnerUnbinder whose constructor looks up each view by its R.id in source
 * through the Finder and assigns it to the matching target field. The returned Unbinder is the
 * only handle for undoing this. unbind nulls the same fields and drops its own target reference,
 * so it can run once per bind, and a second call throws.
 */
package com.selnolin.heheyu.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.view.AutoScrollViewPager;
import com.selnolin.heheyu.view.MyRecyclerView;

/**
 * T must be HouseDetailActivity or a subclass because the unbinder writes straight into that
 * class's view fields, so those fields must be reachable from this package.
 */
public class HouseDetailActivity$$ViewBinder<T extends HouseDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups happen eagerly in the InnerUnbinder constructor, so a view missing from the
    // layout is reported here during bind, not later when the field is first read.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HouseDetailActivity> implements Unbinder {
    /**
     * Holds the activity until unbind and is null afterwards, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup passes the view id, a description naming the target field for the error
      // message, and the expected class. If the id is absent from source, or the view is another
      // class, the lookup fails instead of leaving the field null.
      target.vp = finder.findRequiredViewAsType(source, R.id.vp_houseDetail_banner, "field 'vp'", AutoScrollViewPager.class);
      target.iv_Zan = finder.findRequiredViewAsType(source, R.id.iv_houseDetail_zan, "field 'iv_Zan'", ImageView.class);
      target.tv_Banner = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_banner, "field 'tv_Banner'", TextView.class);
      target.tv_Title = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_title, "field 'tv_Title'", TextView.class);
      target.tv_Attr = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_attr, "field 'tv_Attr'", TextView.class);
      target.tv_Tag1 = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_tag1, "field 'tv_Tag1'", TextView.class);
      target.tv_Tag2 = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_tag2, "field 'tv_Tag2'", TextView.class);
      target.tv_Tag3 = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_tag3, "field 'tv_Tag3'", TextView.class);
      target.iv_State = finder.findRequiredViewAsType(source, R.id.iv_houseDetail_state, "field 'iv_State'", ImageView.class);
      target.tv_Time = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_time, "field 'tv_Time'", TextView.class);
      target.tv_Squre = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_squre, "field 'tv_Squre'", TextView.class);
      target.tv_Style = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_style, "field 'tv_Style'", TextView.class);
      target.tv_Towards = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_towards, "field 'tv_Towards'", TextView.class);
      target.tv_Canlive = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_canlive, "field 'tv_Canlive'", TextView.class);
      target.tv_Floor = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_floor, "field 'tv_Floor'", TextView.class);
      target.tv_Room = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_room, "field 'tv_Room'", TextView.class);
      target.tv_Cell = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_cell, "field 'tv_Cell'", TextView.class);
      target.tv_Num = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_num, "field 'tv_Num'", TextView.class);
      target.tv_Addr = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_addr, "field 'tv_Addr'", TextView.class);
      // The list fields (gv_payment, gv_SheShi1, lv_Roommate, gv_SheShi2, gv_Near) are all bound
      // as MyRecyclerView whatever their prefixes say, because the class argument alone decides
      // the cast.
      target.gv_payment = finder.findRequiredViewAsType(source, R.id.lv_houseDetail_Payment, "field 'gv_payment'", MyRecyclerView.class);
      target.gv_SheShi1 = finder.findRequiredViewAsType(source, R.id.gv_houseDetail_sheShi1, "field 'gv_SheShi1'", MyRecyclerView.class);
      target.lv_Roommate = finder.findRequiredViewAsType(source, R.id.lv_houseDetail_roommate, "field 'lv_Roommate'", MyRecyclerView.class);
      target.gv_SheShi2 = finder.findRequiredViewAsType(source, R.id.gv_houseDetail_sheShi2, "field 'gv_SheShi2'", MyRecyclerView.class);
      target.btn_See = finder.findRequiredViewAsType(source, R.id.btn_houseDetail_see, "field 'btn_See'", Button.class);
      target.gv_Near = finder.findRequiredViewAsType(source, R.id.gv_houseDetail_near, "field 'gv_Near'", MyRecyclerView.class);
      target.tv_Reserve = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_reserve, "field 'tv_Reserve'", TextView.class);
      target.tv_Sign = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_sign, "field 'tv_Sign'", TextView.class);
      // view_fram goes through findRequiredView, which only checks that the id exists and returns
      // a plain View with no class cast, so any view type is accepted here.
      target.view_fram = finder.findRequiredView(source, R.id.view_houseDetail, "field 'view_fram'");
      target.tv_Price = finder.findRequiredViewAsType(source, R.id.tv_houseDetail_price, "field 'tv_Price'", TextView.class);
      target.scrollView = finder.findRequiredViewAsType(source, R.id.sv_houseDetail, "field 'scrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
      // Read into a local so the null check and all the clearing below work on one reference.
      T target = this.target;
      // A second unbind on the same object finds target already null and throws, so each Unbinder
      // must be called exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every bound field releases the views held by the activity, and any code touching
      // these fields after unbind sees null.
      target.vp = null;
      target.iv_Zan = null;
      target.tv_Banner = null;
      target.tv_Title = null;
      target.tv_Attr = null;
      target.tv_Tag1 = null;
      target.tv_Tag2 = null;
      target.tv_Tag3 = null;
      target.iv_State = null;
      target.tv_Time = null;
      target.tv_Squre = null;
      target.tv_Style = null;
      target.tv_Towards = null;
      target.tv_Canlive = null;
      target.tv_Floor = null;
      target.tv_Room = null;
      target.tv_Cell = null;
      target.tv_Num = null;
      target.tv_Addr = null;
      target.gv_payment = null;
      target.gv_SheShi1 = null;
      target.lv_Roommate = null;
      target.gv_SheShi2 = null;
      target.btn_See = null;
      target.gv_Near = null;
      target.tv_Reserve = null;
      target.tv_Sign = null;
      target.view_fram = null;
      target.tv_Price = null;
      target.scrollView = null;

      // Cleared last, after the fields, so the guard above trips on any later call.
      this.target = null;
    }
  }
}
