/*
 * Walks the screens around play: the splash starting the ad screen, and that screen's button
 * starting MainActivity; the coins dialog with its rewarded ad; the settings dialog's share, links
 * and music switch; and the rating prompt raised by backs from the play screen. Each started
 * activity is read from Robolectric's record of started intents rather than run.
 */
package com.altanex.blackpinksongs.quiz

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * The store page that sharing, rating and the rate prompt are all expected to point at.
     */
    private val storePage = "https://play.google.com/store/apps/details?id=com.altanex.blackpinksongs.quiz"

    @Before
    fun setUp() = Host.prepare()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun splashWithTheNativeAdGoesToTheAdScreenWhoseButtonGoesToTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Back on the splash is ignored, and the activity does not finish.
        splash.get().onBackPressed()
        assertFalse(splash.get().isFinishing)
        // A tenth of a second is enough for the splash to start the ad screen.
        Host.pass(0.1)
        val toAd = shadowOf(splash.get()).nextStartedActivity
        assertEquals(AdActivity::class.java.name, toAd.component!!.className)
        splash.pause()
        // By the time it has paused, the splash has called finish.
        assertTrue(splash.get().isFinishing)

        val ad = Robolectric.buildActivity(AdActivity::class.java, toAd).setup().get()
        val adView = ad.unifiedNativeAdView
        // The loaded native ad fills only the headline, call to action and body; the five asset
        // views it leaves empty are expected to be gone.
        assertEquals(listOf("Placeholder ad", "Open"), listOf(R.id.ad_headline, R.id.ad_call_to_action).map { text(adView, it) })
        assertEquals(View.VISIBLE, adView.bodyView!!.visibility)
        for (empty in listOf(R.id.ad_price, R.id.ad_store, R.id.ad_advertiser, R.id.ad_icon, R.id.ad_rating)) {
            assertEquals(View.GONE, adView.findViewById<View>(empty).visibility)
        }
        ad.findViewById<Button>(R.id.btnGoToMain).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(ad).nextStartedActivity.component!!.className)
        assertTrue(ad.isFinishing)
    }

    @Test
    fun coinsDialogShowsTheScoreAndItsAdAddsThirtyOnceLoaded() {
        App.scoreHistory = 10
        val main = Host.startMain().get()
        main.findViewById<View>(R.id.coinsCounterBtn).performClick()
        assertTrue(main.coinsDialog.isShowing)
        assertEquals("10", text(main.coinsDialog.window!!.decorView, R.id.scoreTxtCoins))
        val showAd = main.coinsDialog.findViewById<View>(R.id.showAdBtn)
        // Both taps come before the looper runs. The test expects a cannot-load toast, then, after
        // the posted callbacks, 10 plus a reward of 30 makes 40 on the score and the counter, with
        // the rewarded ad loaded.
        showAd.performClick()
        showAd.performClick()
        assertEquals("Cannot load Ad, Check your connexion and retry", ShadowToast.getTextOfLatestToast())
        Host.pass(0.1)
        assertEquals(40, App.scoreHistory)
        assertEquals("40", text(main.window.decorView, R.id.coinsCounterTxt))
        assertEquals("Bravo! you have earned 1 reward", ShadowToast.getTextOfLatestToast())
        assertTrue(main.rewardedVideoAd.isLoaded)
    }

    @Test
    fun settingsShareAndLinksLeaveTheAppAndTheMusicSwitchPausesTheMusic() {
        val main = Host.startMain().get()
        // Each call opens the settings dialog afresh and returns the newest dialog.
        fun settings(): Dialog {
            main.findViewById<View>(R.id.settingsBtn).performClick()
            return ShadowDialog.getLatestDialog()
        }
        settings().findViewById<View>(R.id.shareBtn).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        // Sharing goes through a chooser that wraps a send intent whose text ends with the store
        // page.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(storePage))
        val links = mapOf(
            R.id.rateBtn to storePage,
            R.id.ppBtn to "https://quizapp.example/privacy-policy",
            R.id.touBtn to "https://quizapp.example/terms-of-use",
            R.id.appsBtn to "https://play.google.com/store/apps/developer?id=Example+Developer"
        )
        // Each link button must start an intent whose data is its page, taken in order from the
        // queue of started intents.
        for ((button, url) in links) {
            settings().findViewById<View>(button).performClick()
            assertEquals(url, shadowOf(main).nextStartedActivity.dataString)
        }
        val music = settings().findViewById<Switch>(R.id.musicBgSwitch)
        music.performClick()
        assertFalse(main.mediaPlayer.isPlaying)
        music.performClick()
        assertTrue(main.mediaPlayer.isPlaying)
    }

    @Test
    fun everyFourthBackFromThePlayScreenAsksForARatingUntilTheAppIsRated() {
        // Resetting MainActivity.counter lets the count of backs in this test start from zero.
        MainActivity.counter = 0
        val main = Host.startMain().get()
        val list = main.findViewById<ListView>(R.id.levelList)
        // Each round opens the first level, waits, presses back and waits again; the result is the
        // dialog still showing, if any.
        fun backsFromPlay(times: Int): Dialog? {
            repeat(times) {
                list.performItemClick(list.getChildAt(0), 0, 0)
                Host.pass(0.5)
                main.onBackPressed()
                Host.pass(0.5)
            }
            return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        }
        // Three backs give no prompt, and the fourth does; "not now" leaves the app unrated with
        // nothing started. Four more backs, eight in all, prompt again, and rating opens the store
        // page and marks the app rated. After that, four more backs no longer prompt.
        assertNull(backsFromPlay(3))
        backsFromPlay(1)!!.findViewById<Button>(R.id.notNow).performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        assertFalse(App.appIsRated)
        backsFromPlay(4)!!.findViewById<Button>(R.id.rateNow).performClick()
        assertEquals(storePage, shadowOf(main).nextStartedActivity.dataString)
        assertTrue(App.appIsRated)
        assertNull(backsFromPlay(4))
    }
}
