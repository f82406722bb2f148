/*
 * Hosts the quiz screens by placing LevelFragment in the hostFragment container, loading ads,
 * looping background music and building the settings, coins and rating dialogs once in onCreate.
 * Coins are kept in App.scoreHistory, and the coins dialog lets the player watch a rewarded video.
 * This activity is the video's listener and adds 30 coins when the video completes. Back presses
 * from screens other than LevelFragment count toward a rating prompt through a counter in the
 * companion object. The music and the rewarded ad are paused, resumed and released with the
 * activity lifecycle, and App state is saved on pause and destroy.
 */
package com.altanex.blackpinksongs.quiz

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.altanex.blackpinksongs.quiz.fragment.LevelFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

class MainActivity : AppCompatActivity(), RewardedVideoAdListener {

    /**
     * Created in startMusic and then used by the settings switch, onPause, onResume and onDestroy,
     * so startMusic must have run before any of these.
     */
    lateinit var mediaPlayer: MediaPlayer
    lateinit var rewardedVideoAd: RewardedVideoAd
    /**
     * Built in initCoinsDialog; its score text is refreshed each time it is opened, not kept in
     * sync live.
     */
    lateinit var coinsDialog: Dialog
    private lateinit var settingsDialog: Dialog

    private lateinit var rateDialog: Dialog
    private lateinit var browserIntent: CustomTabsIntent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the activity to portrait whatever the device rotation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_main)

        // One custom tab intent is built here and reused for every link opened from the rating and
        // settings dialogs.
        browserIntent = CustomTabsIntent.Builder().setToolbarColor(
            ContextCompat.getColor(this, R.color.colorPrimary)
        ).enableUrlBarHiding().build()

        // Listeners refer to the dialogs only when clicked, so the dialogs can be built after this
        // call. initAds must run before initCoinsDialog, which loads the rewarded ad through
        // rewardedVideoAd and would throw if that property were still uninitialized.
        setMenuActions()
        initSettingDialog()
        initRateDialog()
        initAds()
        initCoinsDialog()
        initFragment()
        // Music starts last; onResume also starts it when LevelFragment is shown and the music
        // switch is on.
        startMusic()
    }

    private fun startMusic() {
        mediaPlayer = MediaPlayer.create(this@MainActivity, R.raw.start_music)
        mediaPlayer.isLooping = true
        // Plays at half volume on both the left and right channels.
        mediaPlayer.setVolume(0.5F, 0.5F)
        mediaPlayer.start()
    }

    private fun initAds() {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this@MainActivity)
        // Sends the rewarded video callbacks to the overrides below, which grant coins and reload
        // the ad.
        rewardedVideoAd.rewardedVideoAdListener = this@MainActivity

        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)
        // Stored in the companion object, so the same interstitial is reachable from outside this
        // instance and is replaced each time an activity is created.
        interstitialAd = InterstitialAd(this@MainActivity)
        interstitialAd.adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"
        interstitialAd.adListener = InterstitialAdReloadListener()
        if (!interstitialAd.isLoading || !interstitialAd.isLoaded) {
            interstitialAd.loadAd(AdRequest.Builder().build())
        }
    }

    private fun loadRewardedVideoAd() {
        rewardedVideoAd.loadAd(
            "YOUR_REWARDED_AD_UNIT_ID", AdRequest.Builder().build()
        )
    }

    private fun setMenuActions() {
        findViewById<ImageButton>(R.id.backBtn).setOnClickListener { onBackPressed() }
        findViewById<ImageButton>(R.id.settingsBtn).setOnClickListener { settingsDialog.show() }
        // Shows the coin count as of creation; only onRewardedVideoCompleted updates it
        // afterwards.
        findViewById<TextView>(R.id.coinsCounterTxt).text = App.scoreHistory.toString()
        findViewById<LinearLayout>(R.id.coinsCounterBtn).setOnClickListener {
            // Reads the score again before showing, because it may have changed since the dialog
            // was built.
            coinsDialog.findViewById<TextView>(R.id.scoreTxtCoins).text = App.scoreHistory.toString()
            coinsDialog.show()
        }

    }

    private fun initCoinsDialog() {
        coinsDialog = Dialog(this@MainActivity, R.style.NoStyleDialog)
        // Not cancelable, so it closes only through its own buttons.
        coinsDialog.setCancelable(false)
        coinsDialog.setContentView(R.layout.dialog_coins)

        coinsDialog.findViewById<TextView>(R.id.scoreTxtCoins).text =
            App.scoreHistory.toString()
        // Preloads the rewarded video so it may be ready by the time the player taps the ad
        // button.
        loadRewardedVideoAd()
        coinsDialog.findViewById<ImageButton>(R.id.showAdBtn).setOnClickListener {
            if (rewardedVideoAd.isLoaded) rewardedVideoAd.show() else {
                loadRewardedVideoAd()
                Toast.makeText(
                    this@MainActivity,
                    "Cannot load Ad, Check your connexion and retry",
                    Toast.LENGTH_SHORT
                ).show()
            }
            coinsDialog.dismiss()
        }
        coinsDialog.findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            coinsDialog.dismiss()
        }
    }

    fun initRateDialog() {
        rateDialog = Dialog(this@MainActivity, R.style.NoStyleDialog)
        rateDialog.setCancelable(false)
        rateDialog.setContentView(R.layout.dialog_rate)
        rateDialog.findViewById<Button>(R.id.notNow).setOnClickListener { rateDialog.dismiss() }
        rateDialog.findViewById<Button>(R.id.rateNow).setOnClickListener {
            browserIntent.launchUrl(
                this,
                Uri.parse("https://play.google.com/store/apps/details?id=com.altanex.blackpinksongs.quiz")
            )
            // Set as soon as the rate link is opened; this stops the repeated prompt in
            // onBackPressed.
            App.appIsRated = true
            rateDialog.dismiss()
        }
    }

    @SuppressLint("CutPasteId")
    private fun initSettingDialog() {
        settingsDialog = Dialog(this@MainActivity, R.style.NoStyleDialog)
        // Unlike the coins and rate dialogs, this one keeps the default cancelable behaviour.
        settingsDialog.setContentView(R.layout.dialog_settings)

        settingsDialog.findViewById<ImageButton>(R.id.btnClose)
            .setOnClickListener { settingsDialog.dismiss() }

        settingsDialog.findViewById<LinearLayout>(R.id.shareBtn).setOnClickListener {
            // Each settings row dismisses the dialog first, so it is not still showing when the
            // user returns.
            settingsDialog.dismiss()
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "Blackpink Quiz")
                putExtra(
                    Intent.EXTRA_TEXT,
                    "Blackpink Quiz Application\nhttps://play.google.com/store/apps/details?id=com.altanex.blackpinksongs.quiz"
                )
            }
            startActivity(Intent.createChooser(intent, "Share Blackpink Quiz"))
        }

        settingsDialog.findViewById<LinearLayout>(R.id.rateBtn).setOnClickListener {
            settingsDialog.dismiss()
            browserIntent.launchUrl(
                this,
                Uri.parse("https://play.google.com/store/apps/details?id=com.altanex.blackpinksongs.quiz")
            )
        }

        settingsDialog.findViewById<LinearLayout>(R.id.ppBtn).setOnClickListener {
            settingsDialog.dismiss()
            browserIntent.launchUrl(
                this,
                Uri.parse("https://quizapp.example/privacy-policy")
            )
        }

        settingsDialog.findViewById<LinearLayout>(R.id.touBtn).setOnClickListener {
            settingsDialog.dismiss()
            browserIntent.launchUrl(
                this,
                Uri.parse("https://quizapp.example/terms-of-use")
            )
        }

        settingsDialog.findViewById<LinearLayout>(R.id.appsBtn).setOnClickListener {
            settingsDialog.dismiss()
            browserIntent.launchUrl(
                this,
                Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")
            )
        }

        // Turning the switch on resumes playback from where it was paused; turning it off pauses
        // it. onResume reads the same switch state.
        settingsDialog.findViewById<Switch>(R.id.musicBgSwitch).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!mediaPlayer.isPlaying) mediaPlayer.start()
            } else mediaPlayer.pause()
        }
    }

    private fun initFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.hostFragment, LevelFragment())
        // The first screen is committed without a back stack entry, so back handling for it is
        // left to onBackPressed.
        transaction.commit()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On any touch while a view has focus, the soft keyboard is hidden before the event is
        // dispatched as usual.
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // The cast assumes a fragment is always in hostFragment, which initFragment ensures.
        val fragment = supportFragmentManager.findFragmentById(R.id.hostFragment) as Fragment
        // From the level screen, the task is sent to the background instead of the activity
        // finishing.
        if (fragment is LevelFragment) moveTaskToBack(true) else {
            // Ask for a rating on every fourth back navigation until the app is rated
            if(!App.appIsRated) {
                // For example, the 4th and 8th counted back presses show the prompt and the others
                // do not. The counter lives in the companion, so it is not reset when the activity
                // is recreated.
                counter++
                if (counter % 4 == 0) rateDialog.show()
            }
            super.onBackPressed()
        }
    }

    override fun onRewardedVideoAdLoaded() {}

    override fun onRewardedVideoAdOpened() {}

    override fun onRewardedVideoStarted() {}

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Toast.makeText(this@MainActivity, "Cannot load Ad, Verify your connexion!", Toast.LENGTH_SHORT).show()
    }

    override fun onRewardedVideoAdClosed() {
        // Loads the next video once one closes, so the coins dialog has one ready next time.
        loadRewardedVideoAd()
    }

    override fun onRewardedVideoCompleted() {
        // Grants a fixed 30 coins on completion, whatever amount onRewarded reports.
        App.scoreHistory += 30
        findViewById<TextView>(R.id.coinsCounterTxt).text = App.scoreHistory.toString()
    }

    override fun onRewarded(reward: RewardItem) {
        Toast.makeText(this@MainActivity, "Bravo! you have earned ${reward.amount} ${reward.type}", Toast.LENGTH_SHORT).show()
    }

    override fun onRewardedVideoAdLeftApplication() {}

    override fun onPause() {
        super.onPause()
        rewardedVideoAd.pause(this)
        mediaPlayer.pause()
        // Saves on every pause, so progress survives if the process is later killed without
        // onDestroy.
        App.saveToSharedPreferences()
    }

    override fun onResume() {
        super.onResume()
        rewardedVideoAd.resume(this)
        val fragment =  supportFragmentManager.findFragmentById(R.id.hostFragment) as Fragment
        // Music resumes only on the level screen, and only when the settings switch is on.
        if(fragment is LevelFragment) {
            if (settingsDialog.findViewById<Switch>(R.id.musicBgSwitch).isChecked) mediaPlayer.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardedVideoAd.destroy(this)
        mediaPlayer.release()
        App.saveToSharedPreferences()
    }

    companion object {
        lateinit var interstitialAd: InterstitialAd
        var counter = 0
    }
}
