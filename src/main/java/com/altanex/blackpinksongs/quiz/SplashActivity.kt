/*
 * Starts Mobile Ads, requests one native ad and chooses the next screen by the result: AdActivity
 * when the ad loads, MainActivity when it fails. The native ad callback stores the ad in the
 * companion field nativeAd, where AdActivity reads it. The splash finishes itself in onPause, so
 * it closes as soon as the next screen covers it. Back presses are ignored while the request is
 * pending.
 */
package com.altanex.blackpinksongs.quiz

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.UnifiedNativeAd

class SplashActivity : AppCompatActivity() {

    private val SPLASH_TIME_OUT: Long = 5000 // 5 sec


    companion object {
        lateinit var adLoader: AdLoader
        /**
         * Shared with AdActivity, which reads it and stays null when no ad was delivered.
         */
        var nativeAd: UnifiedNativeAd? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // Force portrait
        setContentView(R.layout.activity_splash)


        // Load the native ad

        MobileAds.initialize(this) {}

        adLoader = AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .withAdListener(object: AdListener() {
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        val intent = Intent(this@SplashActivity, MainActivity::class.java)
                        startActivity(intent)
                    }
                    override fun onAdLoaded() {
                        val intent = Intent(this@SplashActivity, AdActivity::class.java)
                        startActivity(intent)
                    }
                })
                .forUnifiedNativeAd { unifiedNativeAd ->
                    nativeAd = unifiedNativeAd
                }
                .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun onPause() {
        super.onPause()
        // Any pause finishes the splash, including the one caused by starting the next activity,
        // so the splash never stays in the back stack.
        finish()
    }

    /**
     * The empty override swallows back presses, so the user cannot leave while the ad request is
     * pending.
     */
    override fun onBackPressed() {
        // disable back button
    }
}
