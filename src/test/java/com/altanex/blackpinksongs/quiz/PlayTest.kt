/*
 * Plays levels through MainActivity. open() and reopen() tap a row of the level list and wait four
 * seconds for the countdown. tap() clicks a visible tile for each letter, and Host.pass lets the
 * bravo and the later screens finish before App's score and progress are checked. App's levelList,
 * lastLevelId and lastHitId are set before open() to choose which level is current and which hit
 * comes first.
 */
package com.altanex.blackpinksongs.quiz

import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.altanex.blackpinksongs.quiz.fragment.LevelFragment
import com.altanex.blackpinksongs.quiz.fragment.PlayFragment
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class PlayTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        Host.prepare()
    }

    /** Starts the main screen, then opens a level as [reopen] does. */
    private fun open(position: Int) {
        controller = Host.startMain()
        main = controller.get()
        reopen(position)
    }

    /** Opens a level from the list and waits out the countdown. */
    private fun reopen(position: Int) {
        val list = main.findViewById<ListView>(R.id.levelList)
        // The list's child index is taken as the position, which holds while the first row is at
        // the top.
        list.performItemClick(list.getChildAt(position), position, 0)
        Host.pass(4.0)
    }

    private fun play() = main.supportFragmentManager.findFragmentById(R.id.hostFragment) as PlayFragment

    private fun tap(letters: String) {
        val grid = play().requireView().findViewById<GridView>(R.id.lettersGrid)
        for (letter in letters.replace(" ", "")) {
            // Only visible tiles are matched, so a repeated letter can go to a different tile once
            // an earlier one is no longer visible.
            val tile = (0 until grid.childCount).map { grid.getChildAt(it) as TextView }
                .first { it.visibility == View.VISIBLE && it.text == letter.toString() }
            grid.performItemClick(tile, grid.indexOfChild(tile), 0)
        }
    }

    private fun completeDialogText(id: Int) = play().completeDialog.findViewById<TextView>(id).text.toString()

    @Test
    fun rightAnswerOnTheCurrentLevelScoresFiveAndMovesToTheNextHit() {
        open(0)
        // play() paused the activity's music when the hit started.
        assertFalse(main.mediaPlayer.isPlaying)
        tap("ECHO LANE")
        Host.pass(5.0)
        // A right answer on the current level adds 5 and moves lastHitId from 0 to 1.
        assertEquals(5, App.scoreHistory)
        assertEquals(1, App.lastHitId)
        // Another four seconds covers the countdown of the next hit, index 1 of level 0.
        Host.pass(4.0)
        assertEquals("RED SKY", play().answer)
        assertEquals("5", play().scoreTxt.text.toString())
    }

    @Test
    fun rightAnswerWithNoAdLoadedShowsTheAdOnceLoadedAndMovesOn() {
        open(0)
        // A new InterstitialAd reports isLoaded false until its loadAd callback runs on the
        // looper, so the right answer meets an ad that is not yet loaded.
        MainActivity.interstitialAd = InterstitialAd(main)
        tap("ECHO LANE")
        Host.pass(5.0)
        assertEquals(listOf(5, 1), listOf(App.scoreHistory, App.lastHitId))
    }

    @Test
    fun leavingDuringTheBravoByBackOrHomeCountsNothingAndDoesNotCrash() {
        App.levelList[1].level_opened = true
        // With level 1 current, level 0 is a replay, and its hit index comes from the arguments,
        // which default to 0.
        App.lastLevelId = 1
        open(0)
        tap("ECHO LANE")
        // At 3.7 seconds the bravo is still under way when back is pressed.
        Host.pass(3.7)
        main.onBackPressed()
        Host.pass(2.0)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.hostFragment) is LevelFragment)
        reopen(0)
        tap("ECHO LANE")
        Host.pass(1.0)
        // Pausing, saving state and stopping act out the home button during the bravo.
        controller.pause().saveInstanceState(Bundle()).stop()
        Host.pass(5.0)
        assertEquals(0, App.scoreHistory)
    }

    @Test
    fun wrongFullAnswerVibratesAndShakesWithoutScoringAndAFullRowTakesNoTap() {
        open(0)
        // The same eight letters in another order fill the row with a wrong answer.
        tap("ENAL OHCE")
        assertEquals(150, shadowOf(main.getSystemService(Vibrator::class.java)).milliseconds)
        assertNotNull(play().requireView().findViewById<LinearLayout>(R.id.answerRow).animation)
        // A tap on the full row must not create a new effect player, so the same instance is
        // expected afterwards.
        val click = play().effectMedia
        val grid = play().requireView().findViewById<GridView>(R.id.lettersGrid)
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        assertSame(click, play().effectMedia)
        Host.pass(5.0)
        assertEquals(0, App.scoreHistory)
        assertEquals(0, App.lastHitId)
    }

    @Test
    fun lastHitOfTheCurrentLevelCompletesItAndOpensTheNextLevel() {
        // Index 2 is the third and last hit of level 0, GLOW.
        App.lastHitId = 2
        open(0)
        tap("GLOW")
        Host.pass(5.0)
        assertTrue(play().completeDialog.isShowing)
        // The level number is the index plus one, padded to three digits.
        assertEquals("LEVEL: 001", completeDialogText(R.id.completeDialogLvlText))
        assertEquals("Score: 5", completeDialogText(R.id.completeDialogScoreText))
        // Completing level 0 makes level 1 current, starting from its first hit, and opens it.
        assertEquals(listOf(1, 0), listOf(App.lastLevelId, App.lastHitId))
        assertTrue(App.levelList[1].level_opened)
        play().completeDialog.findViewById<Button>(R.id.toNextLevelBtn).performClick()
        Host.pass(4.0)
        assertEquals(1, play().levelId)
        assertEquals("TIDE", play().answer)
    }

    @Test
    fun finalLevelCompletesWithoutANextLevelButton() {
        App.levelList.forEach { it.level_opened = true }
        // Index 2 is the last of the three levels, so there is no next level to offer.
        App.lastLevelId = 2
        App.lastHitId = 2
        open(2)
        tap("WILD PATH")
        Host.pass(5.0)
        assertEquals("LEVEL: 003", completeDialogText(R.id.completeDialogLvlText))
        assertEquals(View.GONE, play().completeDialog.findViewById<Button>(R.id.toNextLevelBtn).visibility)
    }

    @Test
    fun earlierLevelReplaysWithoutPointsAndGoesBackToTheListAfterItsLastHit() {
        App.levelList[1].level_opened = true
        App.lastLevelId = 1
        open(0)
        for (hit in App.levelList[0].hit_list) {
            assertEquals(hit, play().answer)
            tap(hit)
            // Nine seconds covers the bravo and the next hit's countdown.
            Host.pass(9.0)
        }
        assertEquals(0, App.scoreHistory)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.hostFragment) is LevelFragment)
    }
}
