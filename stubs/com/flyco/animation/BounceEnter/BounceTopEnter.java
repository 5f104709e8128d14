// Stand-in for FlycoAnimation (com.flyco.animation.BounceEnter.BounceTopEnter): drops the view in from above with a bounce.
package com.flyco.animation.BounceEnter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.flyco.animation.BaseAnimatorSet;

public class BounceTopEnter extends BaseAnimatorSet {

    @Override
    protected Animator create(View view) {
        float dy = 250 * view.getResources().getDisplayMetrics().density;
        Animator a = ObjectAnimator.ofFloat(view, "translationY", -dy, 0);
        a.setInterpolator(new BounceInterpolator());
        return a;
    }
}
