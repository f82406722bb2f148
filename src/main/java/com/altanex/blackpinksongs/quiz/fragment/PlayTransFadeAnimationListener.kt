/*
 * When the animation it is attached to ends, this fades the view out over 400 ms. It then sets
 * translationY to 0 and alpha to 0, leaving the view hidden at its rest position.
 */
package com.altanex.blackpinksongs.quiz.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class PlayTransFadeAnimationListener(private val view: View) : AnimatorListenerAdapter() {


    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.animate()
            .alpha(0f)
            .setDuration(400)
            .setListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator) {
                    view.translationY = 0f
                    view.alpha = 0f
                }
            })
    }

}
