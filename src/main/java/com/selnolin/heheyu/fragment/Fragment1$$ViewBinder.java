/*
 * Binds Fragment1's view fields and its more-link click handler to the views of a layout, then
 * clears them on request. bind creates an InnerUnbinder whose constructor looks up each required
 * view by resource ID, casts it to the field's type and stores it on the fragment. It also wires
 * the more view's clicks to the fragment's onClick. Calling unbind afterwards nulls every bound
 * field, detaches the click listener and forgets the fragment, so it can succeed only once.
 */
package com.selnolin.heheyu.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.rollviewpager.RollPagerView;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.view.MyRecyclerView;

public class Fragment1$$ViewBinder<T extends Fragment1> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Binding happens inside the unbinder's constructor, so the returned object is the handle the
    // caller keeps to release the views later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends Fragment1> implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * Kept so that unbind can remove the listener it was given.
     */
    private View moreView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup takes the source, an ID, a description used in the failure message, and the
      // expected class; a missing view or a wrong type stops binding with an exception.
      target.iv_Banner = finder.findRequiredViewAsType(source, R.id.iv_fragment1_banner, "field 'iv_Banner'", RollPagerView.class);
      target.tv_City = finder.findRequiredViewAsType(source, R.id.tv_fragment1_city, "field 'tv_City'", TextView.class);
      target.et_Search = finder.findRequiredViewAsType(source, R.id.et_fragment1_search, "field 'et_Search'", EditText.class);
      target.iv_1 = finder.findRequiredViewAsType(source, R.id.iv_fragment1_1, "field 'iv_1'", ImageView.class);
      target.tv_1 = finder.findRequiredViewAsType(source, R.id.tv_fragment1_1, "field 'tv_1'", TextView.class);
      target.ll_1 = finder.findRequiredViewAsType(source, R.id.ll_fragment1_1, "field 'll_1'", LinearLayout.class);
      target.iv_2 = finder.findRequiredViewAsType(source, R.id.iv_fragment1_2, "field 'iv_2'", ImageView.class);
      target.tv_2 = finder.findRequiredViewAsType(source, R.id.tv_fragment1_2, "field 'tv_2'", TextView.class);
      target.ll_2 = finder.findRequiredViewAsType(source, R.id.ll_fragment1_2, "field 'll_2'", LinearLayout.class);
      target.iv_3 = finder.findRequiredViewAsType(source, R.id.iv_fragment1_3, "field 'iv_3'", ImageView.class);
      target.tv_3 = finder.findRequiredViewAsType(source, R.id.tv_fragment1_3, "field 'tv_3'", TextView.class);
      target.ll_3 = finder.findRequiredViewAsType(source, R.id.ll_fragment1_3, "field 'll_3'", LinearLayout.class);
      target.iv_4 = finder.findRequiredViewAsType(source, R.id.iv_fragment1_4, "field 'iv_4'", ImageView.class);
      target.tv_4 = finder.findRequiredViewAsType(source, R.id.tv_fragment1_4, "field 'tv_4'", TextView.class);
      target.ll_4 = finder.findRequiredViewAsType(source, R.id.ll_fragment1_4, "field 'll_4'", LinearLayout.class);
      target.iv_5 = finder.findRequiredViewAsType(source, R.id.iv_fragment1_5, "field 'iv_5'", ImageView.class);
      target.tv_5 = finder.findRequiredViewAsType(source, R.id.tv_fragment1_5, "field 'tv_5'", TextView.class);
      target.ll_5 = finder.findRequiredViewAsType(source, R.id.ll_fragment1_5, "field 'll_5'", LinearLayout.class);
      target.iv_6 = finder.findRequiredViewAsType(source, R.id.iv_fragment1_6, "field 'iv_6'", ImageView.class);
      target.tv_6 = finder.findRequiredViewAsType(source, R.id.tv_fragment1_6, "field 'tv_6'", TextView.class);
      target.ll_6 = finder.findRequiredViewAsType(source, R.id.ll_fragment1_6, "field 'll_6'", LinearLayout.class);
      target.iv_7 = finder.findRequiredViewAsType(source, R.id.iv_fragment1_7, "field 'iv_7'", ImageView.class);
      target.tv_7 = finder.findRequiredViewAsType(source, R.id.tv_fragment1_7, "field 'tv_7'", TextView.class);
      target.ll_7 = finder.findRequiredViewAsType(source, R.id.ll_fragment1_7, "field 'll_7'", LinearLayout.class);
      target.iv_8 = finder.findRequiredViewAsType(source, R.id.iv_fragment1_8, "field 'iv_8'", ImageView.class);
      target.tv_8 = finder.findRequiredViewAsType(source, R.id.tv_fragment1_8, "field 'tv_8'", TextView.class);
      target.ll_8 = finder.findRequiredViewAsType(source, R.id.ll_fragment1_8, "field 'll_8'", LinearLayout.class);
      target.rp_Ad = finder.findRequiredViewAsType(source, R.id.rp_fragment1_ad, "field 'rp_Ad'", RollPagerView.class);
      target.iv_Pic = finder.findRequiredViewAsType(source, R.id.iv_fragment1_pic, "field 'iv_Pic'", ImageView.class);
      target.tv_Price = finder.findRequiredViewAsType(source, R.id.tv_fragment1_price, "field 'tv_Price'", TextView.class);
      target.tv_Title = finder.findRequiredViewAsType(source, R.id.tv_fragment1_title, "field 'tv_Title'", TextView.class);
      target.tv_Tag1 = finder.findRequiredViewAsType(source, R.id.tv_fragment1_tag1, "field 'tv_Tag1'", TextView.class);
      target.tv_Tag2 = finder.findRequiredViewAsType(source, R.id.tv_fragment1_tag2, "field 'tv_Tag2'", TextView.class);
      target.tv_Tag3 = finder.findRequiredViewAsType(source, R.id.tv_fragment1_tag3, "field 'tv_Tag3'", TextView.class);
      target.tv_Attr = finder.findRequiredViewAsType(source, R.id.tv_fragment1_attr, "field 'tv_Attr'", TextView.class);
      target.tv_Distance = finder.findRequiredViewAsType(source, R.id.tv_fragment1_distance, "field 'tv_Distance'", TextView.class);
      target.ll_Top = finder.findRequiredViewAsType(source, R.id.ll_fragment1_top, "field 'll_Top'", LinearLayout.class);
      // The list is bound as MyRecyclerView, so the layout's element at this ID must be that class
      // or a subclass.
      target.lv_house = finder.findRequiredViewAsType(source, R.id.lv_fragment1, "field 'lv_house'", MyRecyclerView.class);

      // Only the more view gets a click handler; its description names the target method for error
      // messages.
      View view = finder.findRequiredView(source, R.id.tv_fragment1_more, "method 'onClick'");
      moreView = view;
      // The debouncing listener drops further clicks until a runnable posted to the view
      // re-enables it, so quick double taps reach onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is passed on so the fragment's onClick can tell which view fired.
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // Read into a local first, so the null check and the field clearing use one reference.
      T target = this.target;
      // A second unbind finds target null and fails here instead of touching a released fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each field means the fragment no longer holds references to these views.
      target.iv_Banner = null;
      target.tv_City = null;
      target.et_Search = null;
      target.iv_1 = null;
      target.tv_1 = null;
      target.ll_1 = null;
      target.iv_2 = null;
      target.tv_2 = null;
      target.ll_2 = null;
      target.iv_3 = null;
      target.tv_3 = null;
      target.ll_3 = null;
      target.iv_4 = null;
      target.tv_4 = null;
      target.ll_4 = null;
      target.iv_5 = null;
      target.tv_5 = null;
      target.ll_5 = null;
      target.iv_6 = null;
      target.tv_6 = null;
      target.ll_6 = null;
      target.iv_7 = null;
      target.tv_7 = null;
      target.ll_7 = null;
      target.iv_8 = null;
      target.tv_8 = null;
      target.ll_8 = null;
      target.rp_Ad = null;
      target.iv_Pic = null;
      target.tv_Price = null;
      target.tv_Title = null;
      target.tv_Tag1 = null;
      target.tv_Tag2 = null;
      target.tv_Tag3 = null;
      target.tv_Attr = null;
      target.tv_Distance = null;
      target.ll_Top = null;
      target.lv_house = null;

      // The listener's anonymous class captures target, so it is removed from the view to drop
      // that link too.
      moreView.setOnClickListener(null);
      moreView = null;

      // Clearing target marks the bindings as released for the check at the top of unbind.
      this.target = null;
    }
  }
}
