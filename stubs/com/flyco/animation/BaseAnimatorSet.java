// Stand-in for FlycoAnimation (com.flyco.animation.BaseAnimatorSet): an animation a dialog plays on its content view.
package com.flyco.animation;

import android.animation.Animator;
import android.view.View;

public abstract class BaseAnimatorSet {

    protected abstract Animator create(View view);

    public void playOn(View view) {
        // Fixed 300 ms here; FlycoAnimation lets the duration be set.
        create(view).setDuration(300).start();
    }
}
