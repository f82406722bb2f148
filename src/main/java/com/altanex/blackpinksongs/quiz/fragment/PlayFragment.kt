/*
 * Runs one hit of a level on screen. onCreateView picks the level and hit, builds one answer slot
 * per character and a shuffled grid of letter tiles, and fades in a countdown. play() pauses the
 * activity's music, starts the hit and schedules stopHit to pause it after the level's initial
 * seconds; bravoProcess cancels that schedule and pauses the hit at once. The listener classes
 * receive this fragment, so they can reach its public fields. play() reads answer, level and
 * signalDrawable, so it must follow onCreateView, and the teardown methods release the players and
 * cancel pending work.
 */
package com.altanex.blackpinksongs.quiz.fragment

import android.app.Dialog
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.altanex.blackpinksongs.quiz.App
import com.altanex.blackpinksongs.quiz.MainActivity
import com.altanex.blackpinksongs.quiz.R
import com.altanex.blackpinksongs.quiz.model.Level

/**
 * The play screen: a countdown, then the hit plays while the player spells its title from the letter tiles.
 */
class PlayFragment : Fragment() {

    var levelId: Int? = null
    var level: Level? = null
    var currentHitId: Int? = null
    var answer: String? = null
    var effectMedia: MediaPlayer? = null
    var signalDrawable: AnimatedVectorDrawableCompat? = null
    lateinit var scoreTxt: TextView
    lateinit var countDownTxt: TextView
    lateinit var countDownFrame: View
    lateinit var completeDialog: Dialog
    private var hitMedia: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())
    private val stopHit = Runnable { hitMedia?.pause() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_play, container, false)
        // Bundle.getInt gives 0 when the key is absent, so a missing level id opens the first
        // level.
        levelId = arguments?.getInt("level_id")
        level = App.levelList[levelId!!]
        // Progress of the current level is kept in App; an earlier level is replayed through the arguments
        currentHitId = if (levelId == App.lastLevelId) App.lastHitId else arguments?.getInt("current_hit_id", 0)
        answer = level!!.hit_list[currentHitId!!]

        scoreTxt = view.findViewById(R.id.scoreTxt)
        scoreTxt.text = App.scoreHistory.toString()

        val answerRow = view.findViewById<LinearLayout>(R.id.answerRow)
        // There is one slot per character, spaces included: "ECHO LANE" gives nine slots, and the
        // fifth is a space slot.
        for (char in answer!!) {
            val slot = if (char == ' ') R.layout.answer_space_char else R.layout.answer_empty_char
            answerRow.addView(inflater.inflate(slot, answerRow, false))
        }
        // Tiles hold only letters, and duplicates are kept: "ECHO LANE" gives eight tiles in
        // random order.
        val letters = answer!!.filter { it != ' ' }.map { it.toString() }.shuffled()
        val lettersGrid = view.findViewById<GridView>(R.id.lettersGrid)
        lettersGrid.adapter = ArrayAdapter(requireContext(), R.layout.letter_item, R.id.mLetter, letters)
        lettersGrid.onItemClickListener = AnswerItemClickListener(this, view, levelId)

        signalDrawable = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.signal_anim)
        signalDrawable!!.registerAnimationCallback(SignalAnimationCallback(this))
        view.findViewById<ImageView>(R.id.animatedBgSignal).setImageDrawable(signalDrawable)

        completeDialog = Dialog(requireContext(), R.style.NoStyleDialog)
        completeDialog.setContentView(R.layout.dialog_complete)

        countDownFrame = view.findViewById(R.id.countDownFrame)
        // A clickable view consumes the touches that reach it, so touches on the frame are not
        // passed to views behind it.
        countDownFrame.isClickable = true
        countDownTxt = view.findViewById(R.id.countDownTxt)
        countDownTxt.text = "3"
        countDownTxt.alpha = 0f
        // The 3 fades in over 300 ms, and the rest of the countdown is left to the listener;
        // PlayTest waits four seconds for it.
        countDownTxt.animate().alpha(1f).setDuration(300).setListener(CountDownInitialFadeOutListener(this))
        return view
    }

    fun play() {
        (activity as MainActivity).mediaPlayer.pause()
        // The hit is a raw resource named after the answer: "RED SKY" becomes red_sky.
        val hitName = answer!!.lowercase().replace(' ', '_')
        hitMedia = MediaPlayer.create(context, resources.getIdentifier(hitName, "raw", requireContext().packageName))
        hitMedia!!.start()
        // With initial_seconds of 5 the hit pauses after 5000 ms. Pausing rather than releasing
        // keeps the player for onDestroyView to free.
        handler.postDelayed(stopHit, level!!.initial_seconds * 1000L)
        signalDrawable!!.start()
    }

    fun playEffectMedia(resId: Int) {
        // The earlier effect player is released before the new one is created. PlayTest compares
        // effectMedia before and after a tap to tell whether a sound was started.
        val effectMediaReference = EffectMediaReference(this)
        (effectMediaReference.get() as MediaPlayer?)?.release()
        effectMediaReference.set(MediaPlayer.create(context, resId))
        effectMedia!!.start()
    }

    fun vibratePhone(context: Context, ms: Long) {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(ms)
    }

    fun bravoProcess(view: View, levelId: Int?, earn: Boolean) {
        // Cancelling first keeps the scheduled pause from firing later, and running it now pauses
        // the hit at once.
        handler.removeCallbacks(stopHit)
        stopHit.run()
        val bravoWrap = view.findViewById<LinearLayout>(R.id.bravoWrap)
        bravoWrap.setOnTouchListener(TouchConsumer)
        // The bravo panel grows to full size and opacity over 500 ms, and then its listener takes
        // over with earn and the level id.
        bravoWrap.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(500)
            .setListener(BravoAnimationListener(this, view, earn, levelId!!))
        // Only an earning answer shows earnTxt, which rises by the score text's height over 600
        // ms.
        if (earn) {
            val earnTxt = view.findViewById<TextView>(R.id.earnTxt)
            earnTxt.alpha = 1f
            earnTxt.animate().translationY(-scoreTxt.height.toFloat()).setDuration(600)
                .setListener(PlayTransFadeAnimationListener(earnTxt))
        }
    }

    override fun onPause() {
        super.onPause()
        (PauseEffectMediaRef(this).get() as MediaPlayer?)?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling before the release keeps stopHit from pausing a released player.
        handler.removeCallbacks(stopHit)
        hitMedia?.release()
        hitMedia = null
        // Clearing the callbacks keeps SignalAnimationCallback from acting on this fragment after
        // its view is gone.
        signalDrawable!!.clearAnimationCallbacks()
        signalDrawable!!.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        (DestroyEffectMediaRef(this).get() as MediaPlayer?)?.release()
    }
}
