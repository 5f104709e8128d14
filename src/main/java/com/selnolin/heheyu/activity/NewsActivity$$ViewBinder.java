/*
 * Connects a NewsActivity to its layout: bind returns an InnerUnbinder whose constructor finds
 * each view by id and stores it in the matching activity field, and whose unbind reverses that.
 * The delete text and the select-all row also get debounced click listeners that both forward to
 * the activity's onClick, which tells them apart by view id. Those two views are kept in fields
 * because unbind has to detach their listeners before it drops the target.
 */
package com.selnolin.heheyu.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class NewsActivity$$ViewBinder<T extends com.selnolin.heheyu.activity.NewsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a new unbinder, so every binding is undone on its own.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.selnolin.heheyu.activity.NewsActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the tv_delete view so unbind can clear its click listener.
     */
    private View view2131493187;

    /**
     * Holds the ll_select_all view so unbind can clear its click listener.
     */
    private View view2131493184;

    /**
     * target is final because the click listeners created here capture it. Each required lookup
     * throws when its id is missing, so the layout must contain all eight views.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.lvNews = finder.findRequiredViewAsType(source, R.id.lv_news, "field 'lvNews'", RecyclerView.class);
      target.mRefresh = finder.findRequiredViewAsType(source, R.id.rl_news, "field 'mRefresh'", SwipeRefreshLayout.class);
      target.llyMenu = finder.findRequiredViewAsType(source, R.id.ll_all, "field 'llyMenu'", LinearLayout.class);
      target.tvSelectAll = finder.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
      target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
      view2131493187 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.activityNews = finder.findRequiredViewAsType(source, R.id.activity_news, "field 'activityNews'", LinearLayout.class);
      target.ivSelectAll = finder.findRequiredViewAsType(source, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
      view = finder.findRequiredView(source, R.id.ll_select_all, "field 'llSelectAll' and method 'onClick'");
      target.llSelectAll = finder.castView(view, R.id.ll_select_all, "field 'llSelectAll'");
      view2131493184 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here, because the first one nulls target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lvNews = null;
      target.mRefresh = null;
      target.llyMenu = null;
      target.tvSelectAll = null;
      target.tvDelete = null;
      target.activityNews = null;
      target.ivSelectAll = null;
      target.llSelectAll = null;

      // Removing the listeners means the views no longer hold listener objects that reference the
      // activity.
      view2131493187.setOnClickListener(null);
      view2131493187 = null;
      view2131493184.setOnClickListener(null);
      view2131493184 = null;

      this.target = null;
    }
  }
}
