/*
 * Makes the fragment's signalDrawable loop: whenever its animation ends, a restart is posted
 * through the animatedBgSignal view, so it runs after the end callback returns.
 */
package com.altanex.blackpinksongs.quiz.fragment

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.altanex.blackpinksongs.quiz.R

class SignalAnimationCallback(private val fragment: PlayFragment) :
    Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        fragment.view!!.findViewById<ImageView>(R.id.animatedBgSignal).post {
            fragment.signalDrawable!!.start()
        }
    }
}
