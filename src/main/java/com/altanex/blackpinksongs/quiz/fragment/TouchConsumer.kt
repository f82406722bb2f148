/*
 * Swallows every touch on any view it is set on by always returning true.
 */
package com.altanex.blackpinksongs.quiz.fragment

import android.view.MotionEvent
import android.view.View

object TouchConsumer: View.OnTouchListener{
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
