// Stand-in for FlycoAnimation (com.flyco.animation.SlideExit.SlideBottomExit): slides the view down and out.
package com.flyco.animation.SlideExit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideBottomExit extends BaseAnimatorSet {

    @Override
    protected Animator create(View view) {
        float dy = 250 * view.getResources().getDisplayMetrics().density;
        return ObjectAnimator.ofFloat(view, "translationY", 0, dy);
    }
}
