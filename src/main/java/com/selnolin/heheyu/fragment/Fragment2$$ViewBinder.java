/*
 * Binds the views of a house-list fragment's layout to fields on that fragment and routes six of
 * those views' clicks to its onClick. bind creates an InnerUnbinder whose constructor looks up
 * every view by resource id from the source and attaches debounced click listeners. unbind
 * reverses this by clearing the fragment's fields and detaching the listeners. The source must
 * already contain every id listed, and unbind may run only once per bind.
 */
package com.selnolin.heheyu.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baidu.mapapi.map.MapView;
import com.selnolin.heheyu.R;

/**
 * Stateless entry point: all per-binding state lives in the InnerUnbinder it returns, so one
 * instance can serve any number of fragments.
 */
public class Fragment2$$ViewBinder<T extends Fragment2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    // The unbinder is returned so the caller can release the views later; dropping it leaves no
    // way to detach the listeners.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound fragment plus the six clickable views, because unbind needs those views to
   * remove their listeners after the fragment's own fields are already null.
   */
  protected static class InnerUnbinder<T extends Fragment2> implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which makes a second unbind call fail.
     */
    protected T target;

    /**
     * The six View fields keep the clickable views in their untyped form only so unbind can detach
     * their click listeners.
     */
    private View ivNavBackView;

    private View ivNavRightView;

    private View llHouseListNearView;

    private View llHouseListRentView;

    private View llHouseListSelectView;

    private View llHouseListSortView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup fails with an exception naming the quoted field if the id is absent or has the
      // wrong type, so a layout missing any of these ids cannot be bound at all.
      target.rb_Left = finder.findRequiredViewAsType(source, R.id.rb_house_left, "field 'rb_Left'", RadioButton.class);
      target.rb_Right = finder.findRequiredViewAsType(source, R.id.rb_house_right, "field 'rb_Right'", RadioButton.class);
      target.lv_House = finder.findRequiredViewAsType(source, R.id.lv_houseList, "field 'lv_House'", RecyclerView.class);
      target.iv_Hint = finder.findRequiredViewAsType(source, R.id.iv_hint, "field 'iv_Hint'", ImageView.class);
      target.tv_HintTips = finder.findRequiredViewAsType(source, R.id.tv_hint_tips, "field 'tv_HintTips'", TextView.class);
      target.btn_Hint = finder.findRequiredViewAsType(source, R.id.btn_hint, "field 'btn_Hint'", Button.class);
      target.ll_Hint = finder.findRequiredViewAsType(source, R.id.ll_hint, "field 'll_Hint'", LinearLayout.class);
      target.mRefresh = finder.findRequiredViewAsType(source, R.id.srl_houseList, "field 'mRefresh'", SwipeRefreshLayout.class);
      target.ll_List = finder.findRequiredViewAsType(source, R.id.ll_list, "field 'll_List'", LinearLayout.class);
      target.ll_Map = finder.findRequiredViewAsType(source, R.id.ll_map, "field 'll_Map'", LinearLayout.class);
      target.tv_Near = finder.findRequiredViewAsType(source, R.id.tv_houseList_near, "field 'tv_Near'", TextView.class);
      target.tv_Rent = finder.findRequiredViewAsType(source, R.id.tv_houseList_rent, "field 'tv_Rent'", TextView.class);
      target.tv_Select = finder.findRequiredViewAsType(source, R.id.tv_houseList_select, "field 'tv_Select'", TextView.class);
      target.tv_Sort = finder.findRequiredViewAsType(source, R.id.tv_houseList_sort, "field 'tv_Sort'", TextView.class);
      target.iv_Near = finder.findRequiredViewAsType(source, R.id.iv_houseList_near, "field 'iv_Near'", ImageView.class);
      target.iv_Rent = finder.findRequiredViewAsType(source, R.id.iv_houseList_rent, "field 'iv_Rent'", ImageView.class);
      target.iv_Select = finder.findRequiredViewAsType(source, R.id.iv_houseList_select, "field 'iv_Select'", ImageView.class);
      target.iv_Sort = finder.findRequiredViewAsType(source, R.id.iv_houseList_sort, "field 'iv_Sort'", ImageView.class);
      // Found without a type check, so any view class under this id is accepted.
      target.line_houseList = finder.findRequiredView(source, R.id.line_houseList, "field 'line_houseList'");
      // The map view is bound like any other view; its lifecycle calls are left to the fragment.
      target.mapView = finder.findRequiredViewAsType(source, R.id.map_house, "field 'mapView'", MapView.class);
      target.tv_PopTitle = finder.findRequiredViewAsType(source, R.id.tv_pop_hori_title, "field 'tv_PopTitle'", TextView.class);
      target.tv_PopAll = finder.findRequiredViewAsType(source, R.id.tv_pop_hori_all, "field 'tv_PopAll'", TextView.class);
      target.lv_Horizontal = finder.findRequiredViewAsType(source, R.id.lv_pop_horizontal, "field 'lv_Horizontal'", RecyclerView.class);
      target.ll_Pop = finder.findRequiredViewAsType(source, R.id.ll_pop_hori, "field 'll_Pop'", LinearLayout.class);
      // The quoted description names both the field and the click method, so a missing view
      // reports both uses in its error.
      view = finder.findRequiredView(source, R.id.iv_nav_back, "field 'iv_Back' and method 'onClick'");
      // Casts the already found view to the field's declared type rather than searching a second
      // time.
      target.iv_Back = finder.castView(view, R.id.iv_nav_back, "field 'iv_Back'");
      // Kept so unbind can reach this view after target.iv_Back has been cleared.
      ivNavBackView = view;
      // The debouncing listener drops clicks that arrive again before the previous one has been
      // handled, so a double tap on back calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every one of the six listeners calls the same onClick with the clicked view, so the
          // fragment must tell them apart itself, for example by the view's id.
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_nav_right, "field 'iv_Right' and method 'onClick'");
      target.iv_Right = finder.castView(view, R.id.iv_nav_right, "field 'iv_Right'");
      ivNavRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_houseList_near, "field 'll_Near' and method 'onClick'");
      target.ll_Near = finder.castView(view, R.id.ll_houseList_near, "field 'll_Near'");
      llHouseListNearView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_houseList_rent, "field 'll_Rent' and method 'onClick'");
      target.ll_Rent = finder.castView(view, R.id.ll_houseList_rent, "field 'll_Rent'");
      llHouseListRentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_houseList_select, "field 'll_Select' and method 'onClick'");
      target.ll_Select = finder.castView(view, R.id.ll_houseList_select, "field 'll_Select'");
      llHouseListSelectView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_houseList_sort, "field 'll_Sort' and method 'onClick'");
      target.ll_Sort = finder.castView(view, R.id.ll_houseList_sort, "field 'll_Sort'");
      llHouseListSortView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Must run at most once after the constructor; the second call finds target null and throws.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a double unbind, which would otherwise hit null pointers on the listener
      // views cleared below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the fragment's fields lets its views be collected once the view hierarchy is gone
      // and shows stale use as a null reference.
      target.rb_Left = null;
      target.rb_Right = null;
      target.lv_House = null;
      target.iv_Hint = null;
      target.tv_HintTips = null;
      target.btn_Hint = null;
      target.ll_Hint = null;
      target.mRefresh = null;
      target.ll_List = null;
      target.ll_Map = null;
      target.tv_Near = null;
      target.tv_Rent = null;
      target.tv_Select = null;
      target.tv_Sort = null;
      target.iv_Near = null;
      target.iv_Rent = null;
      target.iv_Select = null;
      target.iv_Sort = null;
      target.line_houseList = null;
      target.mapView = null;
      target.tv_PopTitle = null;
      target.tv_PopAll = null;
      target.lv_Horizontal = null;
      target.ll_Pop = null;
      target.iv_Back = null;
      target.iv_Right = null;
      target.ll_Near = null;
      target.ll_Rent = null;
      target.ll_Select = null;
      target.ll_Sort = null;

      // Listeners are removed before the references are dropped, since each listener's closure
      // still holds the fragment and would keep it reachable through the view.
      ivNavBackView.setOnClickListener(null);
      ivNavBackView = null;
      ivNavRightView.setOnClickListener(null);
      ivNavRightView = null;
      llHouseListNearView.setOnClickListener(null);
      llHouseListNearView = null;
      llHouseListRentView.setOnClickListener(null);
      llHouseListRentView = null;
      llHouseListSelectView.setOnClickListener(null);
      llHouseListSelectView = null;
      llHouseListSortView.setOnClickListener(null);
      llHouseListSortView = null;

      // Cleared last, so the guard at the top trips only after a complete unbind.
      this.target = null;
    }
  }
}
