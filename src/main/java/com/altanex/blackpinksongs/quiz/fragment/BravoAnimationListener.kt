/*
 * Moves the game on after the bravo animation ends: it waits three seconds, fades the bravo panel
 * out, then acts on earn. With earn it adds 5 to App.scoreHistory and either steps App.lastHitId
 * on or, on the level's last hit, unlocks the next level and shows completeDialog. Without earn it
 * only steps the fragment's current_hit_id argument. The next hit is shown by detaching and
 * attaching the fragment so it rebuilds from the updated arguments and App state. If that throws,
 * or a replay has no hits left, the activity's back action runs instead.
 */
package com.altanex.blackpinksongs.quiz.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.altanex.blackpinksongs.quiz.App
import com.altanex.blackpinksongs.quiz.R

/**
 * earn picks the scoring path; levelId indexes App.levelList.
 */
class BravoAnimationListener(
        val fragment: PlayFragment,
        val view: View,
        val earn: Boolean,
        val levelId: Int): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // Handler() uses the calling thread's looper; the 3000 ms wait keeps the panel visible
        // before the 600 ms fade.
        Handler().postDelayed({
            view.findViewById<LinearLayout>(R.id.bravoWrap).animate().alpha(0f).setDuration(600).setListener(object : AnimatorListenerAdapter() {
                @SuppressLint("SetTextI18n")
                override fun onAnimationEnd(animation: Animator) {
                    // The player has left the play screen: the hit is not counted and nothing moves on.
                    if (!fragment.isAdded) return
                    // Scale 0.4 and alpha 0 return the panel to small and transparent after the
                    // fade.
                    view.findViewById<LinearLayout>(R.id.bravoWrap).scaleX = 0.4f
                    view.findViewById<LinearLayout>(R.id.bravoWrap).scaleY = 0.4f
                    view.findViewById<LinearLayout>(R.id.bravoWrap).alpha = 0f
                    if (earn) {
                        // Each earned hit adds 5 to the shared score.
                        App.scoreHistory += 5
                        fragment.scoreTxt.text = App.scoreHistory.toString()
                        //If Last Hit
                        if (App.lastHitId == fragment.level!!.hit_list.size - 1) {
                            //Last Level
                            if (levelId == App.levelList.size - 1) {
                                // On the final level the next-level button is hidden and
                                // App.lastLevelId is not raised.
                                fragment.completeDialog.findViewById<Button>(R.id.toNextLevelBtn).visibility = View.GONE
                            } else {
                                // Otherwise the next level is opened and becomes App.lastLevelId,
                                // which the button below loads.
                                App.lastLevelId += 1
                                App.levelList[levelId + 1].level_opened = true
                            }
                            // The hit counter starts over for the new level.
                            App.lastHitId = 0
                            // Example: levelId 4 shows "LEVEL: 005" and levelId 11 shows "LEVEL:
                            // 012".
                            fragment.completeDialog.findViewById<TextView>(R.id.completeDialogLvlText).text = "LEVEL: 0${if(levelId + 1 < 10) "0${levelId + 1}" else (levelId + 1).toString()}"
                            fragment.completeDialog.findViewById<TextView>(R.id.completeDialogScoreText).text = "Score: ${App.scoreHistory}"
                            fragment.completeDialog.show()
                            // Clicking writes App.lastLevelId into the arguments before the
                            // rebuild, so the fragment reopens on the newly unlocked level.
                            fragment.completeDialog.findViewById<Button>(R.id.toNextLevelBtn).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    fragment.completeDialog.dismiss()
                                    fragment.arguments?.putInt("level_id", App.lastLevelId)
                                    fragment.fragmentManager!!.beginTransaction().detach(fragment).attach(fragment).commit()
                                }
                            })
                        } else {
                            // Not the last hit: stored progress moves one hit on and the fragment
                            // is rebuilt to show it.
                            App.lastHitId += 1
                            try {
                                fragment.fragmentManager!!.beginTransaction().detach(fragment).attach(fragment).commit()
                            } catch (e: Exception) {
                                fragment.activity!!.onBackPressed()
                            }

                        }
                    } else {
                        // Replay leaves shared progress untouched; e.g. with 10 hits and
                        // currentHitId 3 the arguments get current_hit_id 4, while at 9 the screen
                        // is left.
                        if (fragment.currentHitId!! < fragment.level!!.hit_list.size - 1) {
                            fragment.arguments?.putInt("current_hit_id", fragment.currentHitId!! + 1)
                            fragment.arguments?.putInt("level_id", levelId)
                            try {
                                fragment.fragmentManager!!.beginTransaction().detach(fragment).attach(fragment).commit()
                            } catch (e: Exception) {
                                fragment.activity!!.onBackPressed()
                            }
                        }else{
                            fragment.activity!!.onBackPressed()
                        }
                    }
                }
            })
        }, 3000)
    }
}
