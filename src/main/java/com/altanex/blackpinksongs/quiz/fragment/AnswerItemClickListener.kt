/*
 * Handles a tap on a letter in the letter grid: it puts that letter into the first empty slot of
 * answerRow and hides the tapped letter. Once the last slot is filled, it checks the typed text
 * against fragment.answer. Each slot's kind is read from the resource entry name of its view id
 * (emptyChar, filledChar or spaceChar), so every child of the row must carry one of those ids. A
 * wrong answer vibrates the phone and shakes the row. A right one sets a listener on the shared
 * MainActivity.interstitialAd whose close or load failure calls fragment.bravoProcess, and then
 * shows the ad or loads it first.
 */
package com.altanex.blackpinksongs.quiz.fragment

import android.annotation.SuppressLint
import android.transition.Fade
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import com.altanex.blackpinksongs.quiz.App
import com.altanex.blackpinksongs.quiz.MainActivity
import com.altanex.blackpinksongs.quiz.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import java.util.Locale

/**
 * view must be the layout holding answerRow; a null levelId takes the false branch of the ad
 * listener choice below.
 */
class AnswerItemClickListener(
        private val fragment: PlayFragment,
        private val view: View,
        private val levelId: Int?): AdapterView.OnItemClickListener {
    @SuppressLint("InflateParams", "ResourceType")
    override fun onItemClick(parent: AdapterView<*>?, itemView: View, position: Int, id: Long) {

        //Check Space Exist or Not
        val lastChar = view.findViewById<LinearLayout>(R.id.answerRow).getChildAt(view.findViewById<LinearLayout>(R.id.answerRow).childCount - 1)
        if (lastChar.context.resources.getResourceEntryName(lastChar.id) == "filledChar") return

        //Set Click Media
        fragment.playEffectMedia(R.raw.click_sound)

        //Add To Answer
        val typedText = StringBuilder()
        // index ends as the slot just filled, or as the last child when no emptyChar is found; the
        // check below assumes the row has one child per answer character, e.g. answer "GO ON" has
        // 5 children with a spaceChar at 2, and filling index 4 starts the check.
        var index = 0
        for (i in 0 until view.findViewById<LinearLayout>(R.id.answerRow).childCount) {
            index = i
            val imageChar = view.findViewById<LinearLayout>(R.id.answerRow).getChildAt(index)
            val charType = imageChar.context.resources.getResourceEntryName(imageChar.id)
            // typedText is rebuilt from the row up to the filled slot, so it holds the whole
            // answer only when that slot is the last one.
            if (charType == "spaceChar") typedText.append(" ")
            else if (charType == "filledChar") typedText.append(imageChar.findViewById<TextView>(R.id.mChar).text)

            if (charType == "emptyChar") {
                // Removing and inserting at the same index replaces the empty slot in place; the
                // Fade is begun before addView so the new slot fades in.
                view.findViewById<LinearLayout>(R.id.answerRow).removeViewAt(index)
                val filledChar = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.answer_filled_char, null)
                filledChar.findViewById<TextView>(R.id.mChar).text = itemView.findViewById<TextView>(R.id.mLetter).text
                TransitionManager.beginDelayedTransition(view.findViewById<LinearLayout>(R.id.answerRow), Fade())
                view.findViewById<LinearLayout>(R.id.answerRow).addView(filledChar, index)
                typedText.append(filledChar.findViewById<TextView>(R.id.mChar).text)
                // Hiding the grid item keeps the same letter from being used twice.
                itemView.visibility = View.GONE
                break
            }
        }

        //If Last Character
        if (index == fragment.answer!!.length - 1) {

            //If Answer Not True
            if (typedText.toString().toUpperCase(Locale.ROOT) != fragment.answer!!.toUpperCase(Locale.ROOT)) {
                // The comparison above ignores case by upper-casing both sides with Locale.ROOT;
                // the vibration runs only while the fragment has a context.
                fragment.context?.let {context ->
                    fragment.vibratePhone(context, 150)
                }
                val shake = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.bounce_horizontal)
                view.findViewById<LinearLayout>(R.id.answerRow).startAnimation(shake)
            }

            //If Answer True
            else {
                // The last argument to bravoProcess is true only when levelId equals
                // App.lastLevelId, and false for a null or different level.
                if(levelId == null || levelId != App.lastLevelId) {
                    // The listener is set before any show, so closing the ad runs the bravo step
                    // and then preloads the next ad.
                    MainActivity.interstitialAd.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            fragment.bravoProcess(view, levelId, false)
                            MainActivity.interstitialAd.loadAd(AdRequest.Builder().build())
                        }

                        override fun onAdFailedToLoad(error: LoadAdError?) {
                            fragment.bravoProcess(view, levelId, false)
                        }
                    }
                } else {
                    MainActivity.interstitialAd.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            fragment.bravoProcess(view, levelId, true)
                            MainActivity.interstitialAd.loadAd(AdRequest.Builder().build())
                        }

                        override fun onAdFailedToLoad(error: LoadAdError?) {
                            fragment.bravoProcess(view, levelId, true)
                        }
                    }
                }
                // isLoaded decides whether the ad can be shown now or must be loaded first.
                if (MainActivity.interstitialAd.isLoaded) {
                    MainActivity.interstitialAd.show()
                } else {
                    // The ad shows once this load succeeds; a failed load still goes on to the bravo step.
                    val bravoListener = MainActivity.interstitialAd.adListener
                    MainActivity.interstitialAd.adListener = object : AdListener() {
                        override fun onAdLoaded() {
                            // Restored before show so that closing this ad still runs the bravo
                            // step and the reload.
                            MainActivity.interstitialAd.adListener = bravoListener
                            MainActivity.interstitialAd.show()
                        }

                        override fun onAdFailedToLoad(error: LoadAdError?) {
                            bravoListener.onAdFailedToLoad(error)
                        }
                    }
                    MainActivity.interstitialAd.loadAd(AdRequest.Builder().build())
                    MainActivity.interstitialAd.show()
                }
            }
        }

    }
}
