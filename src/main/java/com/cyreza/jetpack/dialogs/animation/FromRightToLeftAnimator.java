/*
 * Animates a dialog view sliding in from the right while its alpha rises from 0.5 to 1 on show,
 * and sliding back out to the right while fading on dismiss. Each animation is built in a runnable
 * passed to runAfterViewHaveSize from AnimationAbstract, so the offset reads the view's bounds
 * when the runnable runs. Both methods return this.
 */
package com.cyreza.jetpack.dialogs.animation;

import android.view.View;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

public class FromRightToLeftAnimator extends AnimationAbstract {
    @Override
    public FromRightToLeftAnimator onAnimateShow(final View view, final AnimationListener.Start startListener) {
        runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                // A positive translationX start places the view to the right of its place, and it
                // moves left to 0; startListener fires when the animation begins.
                ViewAnimator.animate(view)
                        .translationX(getViewLeftPosition(view), 0)
                        .alpha(0.5f, 1.0f)
                        .duration(IAnimator.DURATION)
                        .onStart(startListener)
                        .start();
            }
        });
        return this;
    }

    @Override
    public FromRightToLeftAnimator onAnimateDismiss(final View view, final AnimationListener.Stop stopListener) {
        runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                // Dismiss goes from 0 back to the positive offset and calls stopListener when the
                // animation stops.
                ViewAnimator.animate(view)
                        .translationX(0, getViewLeftPosition(view))
                        .alpha(1.0f, 0.5f)
                        .duration(IAnimator.DURATION)
                        .onStop(stopListener)
                        .start();
            }
        });
        return this;
    }

    private float getViewLeftPosition(View view) {
        // Sums right edge, left padding and width. For example, right 1040, paddingLeft 8 and
        // width 1000 give 2048, so the view starts 2048 px to the right.
        return view.getRight() + view.getPaddingLeft() + view.getWidth();
    }
}
