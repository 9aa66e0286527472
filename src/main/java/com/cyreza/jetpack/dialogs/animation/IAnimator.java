package com.cyreza.jetpack.dialogs.animation;

import android.view.View;

import com.github.florent37.viewanimator.AnimationListener;
import com.qqc.jetpack.R;

/**
 * animator interface.
 */
public interface IAnimator {
    /**
     * animation duration
     */
    int DURATION = 500;
    /**
     * fade
     */
    int WINDOW_ANIM_FADE_ID = R.style.window_anim_fade;
    /**
     * from top to bottom
     */
    int WINDOW_ANIM_TOP_ID = R.style.window_anim_top;
    /**
     * from bottom to top
     */
    int WINDOW_ANIM_BOTTOM_ID = R.style.window_anim_bottom;

    /**
     * animate the view when the dialog shows
     *
     * @param view
     * @param startListener
     */
    IAnimator onAnimateShow(View view, AnimationListener.Start startListener);

    /**
     * animate the view when the dialog dismisses
     *
     * @param view
     * @param stopListener
     */
    IAnimator onAnimateDismiss(View view, AnimationListener.Stop stopListener);
}
