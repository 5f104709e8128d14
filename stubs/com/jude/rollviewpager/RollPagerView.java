// Stand-in for jude RollViewPager 1.4.x (com.jude.rollviewpager.RollPagerView): a ViewPager carousel with a hint view,
// auto-play between resume() and pause(), and a tap listener reporting the real page index.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

public class RollPagerView extends RelativeLayout {
    private static final long PLAY_DELAY = 3000;
    private final ViewPager mViewPager;
    private HintView mHintView;
    private OnItemClickListener mListener;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, PLAY_DELAY);
        }
    };

    private final GestureDetector mTap;

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int real = realCount();
                if (mHintView != null && real > 0) mHintView.setCurrent(position % real);
            }
        });
        mTap = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int real = realCount();
                if (mListener != null && real > 0) mListener.onItemClick(mViewPager.getCurrentItem() % real);
                return false;
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private int realCount() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) return 0;
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    private void refreshHint() {
        if (mHintView == null) return;
        int real = realCount();
        mHintView.initView(real);
        if (real > 0) mHintView.setCurrent(mViewPager.getCurrentItem() % real);
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshHint();
            }
        });
        refreshHint();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setHintView(HintView hintView) {
        if (mHintView != null) removeView((View) mHintView);
        mHintView = hintView;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView((View) hintView, lp);
        refreshHint();
    }

    public void resume() {
        removeCallbacks(mNext);
        postDelayed(mNext, PLAY_DELAY);
    }

    public void pause() {
        removeCallbacks(mNext);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mTap.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
