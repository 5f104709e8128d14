// Stand-in for FlycoAnimation (com.flyco.animation.SlideEnter.SlideBottomEnter): slides the view up from below.
package com.flyco.animation.SlideEnter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideBottomEnter extends BaseAnimatorSet {

    @Override
    protected Animator create(View view) {
        float dy = 250 * view.getResources().getDisplayMetrics().density;
        return ObjectAnimator.ofFloat(view, "translationY", dy, 0);
    }
}
