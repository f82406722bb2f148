package com.altanex.blackpinksongs.quiz

import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper.shadowMainLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** What the host, Robolectric, gives the app in the start and the tests: media for its players, and a clock. */
object Host {
    private val FRAME: Duration = Duration.ofSeconds(1).dividedBy(60)

    fun prepare() {
        // Every media player gets a minute of media, ready at once
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // Frames come with the clock, as on a device, so that the looping signal animation cannot hold the clock still
        ShadowChoreographer.setPaused(true)
    }

    /** Starts the main screen, as the ad screen does, and lets it settle. */
    fun startMain(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also { pass(0.1) }

    /** Lets the clock run, one frame at a time, sixty a second. */
    fun pass(seconds: Double) = repeat(maxOf(1, (seconds * 60).toInt())) { shadowMainLooper().idleFor(FRAME) }
}
