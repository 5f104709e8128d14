/*
 * Assigns ZhangDanDetailActivity's image field and six text fields from views looked up by id in a
 * source, and clears them on unbind. bind returns an InnerUnbinder whose constructor does every
 * lookup at once and keeps the target. unbind nulls the same seven fields and then the kept
 * target, so it works only once per binding.
 */
package com.selnolin.heheyu.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selnolin.heheyu.R;

public class ZhangDanDetailActivity$$ViewBinder<T extends ZhangDanDetailActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ZhangDanDetailActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // A missing id or a view of another class makes the lookup fail with a message naming
            // the quoted field, so the detail layout must hold all seven ids.
            target.iv_Detail = finder.findRequiredViewAsType(source, R.id.iv_zdDetail, "field 'iv_Detail'", ImageView.class);
            target.tv_Title = finder.findRequiredViewAsType(source, R.id.tv_zdDetail_title, "field 'tv_Title'", TextView.class);
            target.tv_Money = finder.findRequiredViewAsType(source, R.id.tv_zdDetail_money, "field 'tv_Money'", TextView.class);
            target.tv_State = finder.findRequiredViewAsType(source, R.id.tv_zdDetail_state, "field 'tv_State'", TextView.class);
            target.tv_Method = finder.findRequiredViewAsType(source, R.id.tv_zdDetail_method, "field 'tv_Method'", TextView.class);
            target.tv_Time = finder.findRequiredViewAsType(source, R.id.tv_zdDetail_time, "field 'tv_Time'", TextView.class);
            target.tv_No = finder.findRequiredViewAsType(source, R.id.tv_zdDetail_No, "field 'tv_No'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target here means unbind has already run for this binding.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.iv_Detail = null;
            target.tv_Title = null;
            target.tv_Money = null;
            target.tv_State = null;
            target.tv_Method = null;
            target.tv_Time = null;
            target.tv_No = null;

            this.target = null;
        }
    }
}
