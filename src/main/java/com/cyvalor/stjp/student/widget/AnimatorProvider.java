package com.cyvalor.stjp.student.widget;

import android.animation.Animator;
import android.view.View;

/**
 * Interface for Hidable content show-hide animations.
 */
public interface AnimatorProvider {
    /**
     * Returns the show animator for any view.
     *
     * @param view The view to be animated in.
     * @return The animator; or null if you don't want to animate the view.
     *
     * @see Animator
     */
    Animator showAnimation(View view);

    /**
     * Returns the hide animator for any view.
     *
     * @param view The view to be animated away.
     * @return The animator; or null if you don't want to animate the view.
     *
     * @see Animator
     */
    Animator hideAnimation(View view);
}
