/*
 * Animates a dialog view sliding in from the left while fading from half to full opacity when
 * shown, and sliding back out to the left while fading when dismissed. Each method hands a
 * runnable to runAfterViewHaveSize from AnimationAbstract, and the offset is computed inside it,
 * so it uses the view's bounds when the runnable runs. Both methods return this.
 */
package com.cyreza.jetpack.dialogs.animation;

import android.view.View;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

/**
 * from left to right animator
 */
public class FromLeftToRightAnimator extends AnimationAbstract {
    @Override
    public FromLeftToRightAnimator onAnimateShow(final View view, final AnimationListener.Start startListener) {
        runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                // The offset is negated, so the view starts left of its place and moves right to
                // translationX 0, firing startListener at the start.
                ViewAnimator.animate(view)
                        .translationX(-getViewRightPosition(view), 0)
                        .alpha(0.5f, 1.0f)
                        .duration(IAnimator.DURATION)
                        .onStart(startListener)
                        .start();
            }
        });
        return this;
    }

    @Override
    public FromLeftToRightAnimator onAnimateDismiss(final View view, final AnimationListener.Stop stopListener) {
        runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                // Dismiss reverses show, going from 0 to the negated offset, and calls
                // stopListener after the animation ends.
                ViewAnimator.animate(view)
                        .translationX(0, -getViewRightPosition(view))
                        .alpha(1.0f, 0.5f)
                        .duration(IAnimator.DURATION)
                        .onStop(stopListener)
                        .start();
            }
        });
        return this;
    }

    private float getViewRightPosition(View view) {
        // Sums left edge, right padding and width. For example, left 40, paddingRight 8 and width
        // 600 give 648, so the view enters from 648 px left of its place.
        return view.getLeft() + view.getPaddingRight() + view.getWidth();
    }
}
