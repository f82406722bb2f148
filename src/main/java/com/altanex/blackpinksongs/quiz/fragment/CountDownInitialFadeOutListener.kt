/*
 * When the animation it is attached to ends, this runs the rest of a countdown on the fragment's
 * countDownTxt. The text shrinks and fades out over 700 ms, is set to "2" at full size, and fades
 * in over 300 ms. The same steps then run for "1". After the last fade-out, control passes to
 * CountDownEndListener. Each step starts from the previous step's end callback, so the steps run
 * strictly in order.
 */
package com.altanex.blackpinksongs.quiz.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class CountDownInitialFadeOutListener(private val fragment: PlayFragment) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val countDownTxt = fragment.countDownTxt

        // Each fade-out also halves the scale, so the digit shrinks as it disappears.
        countDownTxt.animate().alpha(0f)
            .setDuration(700)
            .scaleX(0.5f)
            .scaleY(0.5f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The digit is swapped while alpha is 0, and the scale is reset to 1, so the
                    // next digit appears at full size.
                    countDownTxt.text = "2"
                    countDownTxt.scaleX = 1f
                    countDownTxt.scaleY = 1f

                    // The fade-in changes only alpha, and its listener replaces the previous one
                    // on the view's animator.
                    countDownTxt.animate().alpha(1f).setDuration(300).setListener(object : AnimatorListenerAdapter() {

                        override fun onAnimationEnd(animation: Animator) {

                            countDownTxt.animate().alpha(0f)
                                .setDuration(700)
                                .scaleX(0.5f)
                                .scaleY(0.5f)
                                .setListener(object : AnimatorListenerAdapter() {

                                    override fun onAnimationEnd(animation: Animator) {
                                        countDownTxt.text = "1"
                                        countDownTxt.scaleX = 1f
                                        countDownTxt.scaleY = 1f

                                        countDownTxt.animate().alpha(1f).setDuration(300).setListener(object : AnimatorListenerAdapter() {

                                            override fun onAnimationEnd(animation: Animator) {

                                                // The last fade-out does not show another digit;
                                                // CountDownEndListener takes over once "1" has gone.
                                                countDownTxt.animate().alpha(0f).setDuration(700)
                                                    .scaleX(0.5f)
                                                    .scaleY(0.5f)
                                                    .setListener(CountDownEndListener(fragment))
                                            }
                                        })
                                    }
                                })

                        }
                    })
                }
            })
    }


}
