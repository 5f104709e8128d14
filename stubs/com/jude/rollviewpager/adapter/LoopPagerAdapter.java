// Stand-in for jude RollViewPager 1.4.x (com.jude.rollviewpager.adapter.LoopPagerAdapter): repeats the real pages many times
// and starts in the middle, so the carousel can be swiped and played either way.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter {
    private static final int REPEAT = 300;
    private final RollPagerView mRollPagerView;

    public LoopPagerAdapter(RollPagerView viewPager) {
        mRollPagerView = viewPager;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int n = getRealCount();
        return n <= 1 ? n : n * REPEAT;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int n = getRealCount();
        if (n > 1) mRollPagerView.getViewPager().setCurrentItem(n * REPEAT / 2, false);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
