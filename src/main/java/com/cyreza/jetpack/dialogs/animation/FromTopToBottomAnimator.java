/*
 * Animates a dialog view dropping down from above its place while fading from half to full opacity
 * on show, and rising back up while fading on dismiss. The work runs in a runnable passed to
 * runAfterViewHaveSize from AnimationAbstract, and the offset is computed inside it from the
 * view's current bounds. Both methods return this for chaining.
 */
package com.cyreza.jetpack.dialogs.animation;

import android.view.View;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

/**
 * from top to bottom animator
 */
public class FromTopToBottomAnimator extends AnimationAbstract {
    @Override
    public FromTopToBottomAnimator onAnimateShow(final View view, final AnimationListener.Start startListener) {
        runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                // The offset is negated, so the view starts above its place and moves down to
                // translationY 0, firing startListener at the start.
                ViewAnimator.animate(view)
                        .translationY(-getViewBottomPosition(view), 0)
                        .alpha(0.5f, 1.0f)
                        .duration(IAnimator.DURATION)
                        .onStart(startListener)
                        .start();
            }
        });
        return this;
    }

    @Override
    public FromTopToBottomAnimator onAnimateDismiss(final View view, final AnimationListener.Stop stopListener) {
        runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                // Dismiss moves from 0 up to the negated offset and calls stopListener once the
                // animation has finished.
                ViewAnimator.animate(view)
                        .translationY(0, -getViewBottomPosition(view))
                        .alpha(1.0f, 0.5f)
                        .duration(IAnimator.DURATION)
                        .onStop(stopListener)
                        .start();
            }
        });
        return this;
    }

    private float getViewBottomPosition(View view) {
        // Sums top edge, bottom padding and height. For example, top 200, paddingBottom 0 and
        // height 400 give 400+200=600, so the view starts 600 px above its place.
        return view.getTop() + view.getPaddingBottom() + view.getHeight();
    }
}
