/*
 * Animates a dialog view sliding up from below its place while fading from half to full opacity
 * when shown, and back down while fading out when dismissed. Each method hands a runnable to
 * runAfterViewHaveSize from AnimationAbstract, and the offset is computed inside it, so it reads
 * the view's bounds when the runnable runs. Both methods return this for chaining.
 */
package com.cyreza.jetpack.dialogs.animation;

import android.view.View;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

/**
 * from bottom to top animator
 */
public class FromBottomToTopAnimator extends AnimationAbstract {
    @Override
    public FromBottomToTopAnimator onAnimateShow(final View view, final AnimationListener.Start startListener) {
        // On show, translationY runs from the offset down to 0, so the view ends where layout
        // placed it, and startListener fires when the animation begins.
        runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                ViewAnimator.animate(view)
                        .translationY(getViewTopPosition(view), 0)
                        .alpha(0.5f, 1.0f)
                        .duration(IAnimator.DURATION)
                        .onStart(startListener)
                        .start();
            }
        });
        return this;
    }

    @Override
    public FromBottomToTopAnimator onAnimateDismiss(final View view, final AnimationListener.Stop stopListener) {
        runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                // Dismiss mirrors show: translationY runs from 0 to the offset, and stopListener
                // fires once the 500 ms animation ends.
                ViewAnimator.animate(view)
                        .translationY(0, getViewTopPosition(view))
                        .alpha(1.0f, 0.5f)
                        .duration(IAnimator.DURATION)
                        .onStop(stopListener)
                        .start();
            }
        });
        return this;
    }

    private float getViewTopPosition(View view) {
        // Sums bottom edge, top padding and height. For example, bottom 800, paddingTop 10 and
        // height 300 give 1110, so the view starts 1110 px below its laid-out position.
        return view.getBottom() + view.getPaddingTop() + view.getHeight();
    }
}
