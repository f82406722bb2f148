/*
 * Starts play once the countdown animation ends, after putting the countdown text back to full
 * size.
 */
package com.altanex.blackpinksongs.quiz.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class CountDownEndListener(private val fragment: PlayFragment): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.countDownTxt.scaleX = 1f
        fragment.countDownTxt.scaleY = 1f
        // The countdown frame stops taking clicks before play begins.
        fragment.countDownFrame.isClickable = false
        fragment.play()
    }
}
