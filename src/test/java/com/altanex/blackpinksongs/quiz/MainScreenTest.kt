/*
 * Starts MainActivity with a score of 7 and checks its counter, banner, looping music and level
 * list rows, and what taps and back do on the list.
 */
package com.altanex.blackpinksongs.quiz

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.altanex.blackpinksongs.quiz.fragment.LevelFragment
import com.altanex.blackpinksongs.quiz.fragment.PlayFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        Host.prepare()
        // The score is set before the start so that the counter reads it.
        App.scoreHistory = 7
        main = Host.startMain().get()
    }

    private fun list() = main.findViewById<ListView>(R.id.levelList)

    /**
     * A null convertView makes the adapter build a fresh row, so each call reads App's state at
     * that moment.
     */
    private fun row(position: Int) = list().adapter.getView(position, null, list())

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Robolectric records the resource id each drawable was created from, which identifies the
     * row's status icon.
     */
    private fun icon(row: View) = shadowOf(row.findViewById<View>(R.id.levelStat).background).createdFromResId

    private fun shown() = main.supportFragmentManager.findFragmentById(R.id.hostFragment)

    @Test
    fun mainScreenShowsTheCoinsTheBannerAndTheLevelListWithLoopingMusic() {
        assertEquals("7", text(main.window.decorView, R.id.coinsCounterTxt))
        assertEquals("Ad", text(main.window.decorView, R.id.adView))
        assertTrue(main.mediaPlayer.isPlaying && main.mediaPlayer.isLooping)
        assertTrue(shown() is LevelFragment)
    }

    @Test
    fun levelListShowsTheProgressOfTheCurrentLevelTheOthersHitsAndTheLockedRows() {
        // This is set after the start; row() builds fresh rows, so the first row shows lastHitId 1
        // as "Hit 2 / 3".
        App.lastHitId = 1
        // There are twelve rows for three levels; the rows after the levels are expected to show
        // no hits and a closed icon.
        assertEquals(12, list().adapter.count)
        val current = row(0)
        assertEquals(listOf("1", "Warm Up", "Hit 2 / 3"), listOf(R.id.index, R.id.txtLevelName, R.id.txtLevelCount).map { text(current, it) })
        assertEquals(R.drawable.ic_play_level, icon(current))
        assertEquals("3 Hits", text(row(1), R.id.txtLevelCount))
        assertEquals(R.drawable.ic_closed_level, icon(row(1)))
        // The locked row, passed back as convertView for the open first level, must come out
        // enabled.
        assertTrue(list().adapter.getView(0, row(1), list()).isEnabled)
        val placeholder = row(11)
        // The row text is compared as the adapter spells it.
        assertEquals(listOf("12", "Comming Soon", "0 Hits"), listOf(R.id.index, R.id.txtLevelName, R.id.txtLevelCount).map { text(placeholder, it) })
        assertEquals(R.drawable.ic_closed_level, icon(placeholder))
    }

    @Test
    fun tappingALockedLevelDoesNothingAndTheOpenOneOpensItsPlayScreen() {
        list().performItemClick(row(1), 1, 0)
        Host.pass(0.5)
        assertTrue(shown() is LevelFragment)
        list().performItemClick(row(0), 0, 0)
        Host.pass(0.5)
        assertEquals(0, (shown() as PlayFragment).levelId)
    }

    @Test
    fun backOnTheLevelListKeepsTheAppAndItsList() {
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertTrue(shown() is LevelFragment)
    }
}
