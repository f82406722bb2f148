/*
 * Checks App's shared data: the levels and zero progress loaded on a first start, and that the
 * progress saved when MainActivity pauses comes back when the application starts again.
 */
package com.altanex.blackpinksongs.quiz

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDataTest {
    @Before
    fun setUp() = Host.prepare()

    @Test
    fun firstStartLoadsTheLevelsFromDataJson() {
        assertEquals(listOf("Warm Up", "Rising", "Encore"), App.levelList.map { it.level_name })
        assertEquals(listOf(true, false, false), App.levelList.map { it.level_opened })
        assertEquals(listOf("ECHO LANE", "RED SKY", "GLOW"), App.levelList[0].hit_list)
        // A first start has no score and sits on the first hit of the first level.
        assertEquals(listOf(0, 0, 0), listOf(App.scoreHistory, App.lastLevelId, App.lastHitId))
    }

    @Test
    fun progressSavedWhenMainActivityPausesIsRestoredOnTheNextStart() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        App.scoreHistory = 12
        App.lastLevelId = 1
        App.lastHitId = 2
        App.levelList[1].level_opened = true
        // Pausing MainActivity is the step that saves the progress.
        main.pause()
        // With memory cleared, the asserts below can pass only through what was saved.
        App.scoreHistory = 0
        App.lastLevelId = 0
        App.lastHitId = 0
        App.levelList = ArrayList()

        // Running onCreate again plays the part of the app's next start.
        RuntimeEnvironment.getApplication().onCreate()

        assertEquals(listOf(12, 1, 2), listOf(App.scoreHistory, App.lastLevelId, App.lastHitId))
        assertEquals(listOf(true, true, false), App.levelList.map { it.level_opened })
    }
}
