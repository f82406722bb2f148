/*
 * Once an interstitial ad is closed, starts loading the next one into MainActivity's shared
 * interstitial ad.
 */
package com.altanex.blackpinksongs.quiz

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest

class InterstitialAdReloadListener internal constructor() : AdListener() {

    override fun onAdClosed() {
        MainActivity.interstitialAd.loadAd(AdRequest.Builder().build()) // load again
    }
}
