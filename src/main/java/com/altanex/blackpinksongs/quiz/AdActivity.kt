/*
 * Shows the native ad that SplashActivity loaded and left in its companion object, then lets the
 * user continue to MainActivity. onCreate inflates a separate ad layout, fills it through
 * mapUnifiedNativeAdToLayout and places it in the id_native_ad frame. When SplashActivity.nativeAd
 * is null, no ad view is built and only the continue button works. onDestroy releases the ad view,
 * but only if onCreate actually created one.
 */
package com.altanex.blackpinksongs.quiz

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class AdActivity : AppCompatActivity() {

    /**
     * Assigned only when an ad exists, which is why onDestroy checks isInitialized before touching
     * it.
     */
    lateinit var unifiedNativeAdView: UnifiedNativeAdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // Force portrait
        setContentView(R.layout.activity_ad)

        val btnGoToMainActivity = findViewById<Button>(R.id.btnGoToMain)
        btnGoToMainActivity.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            // Finishing here drops the ad screen from the back stack, so pressing back in
            // MainActivity does not return to it.
            finish()
        }
        // Display the ad
        if (SplashActivity.nativeAd != null) {
            // Inflated with no parent because it is attached to the frame a few lines below; the
            // cast requires native_ad_layout's root to be a UnifiedNativeAdView.
            unifiedNativeAdView = layoutInflater.inflate(R.layout.native_ad_layout, null) as UnifiedNativeAdView
            mapUnifiedNativeAdToLayout(SplashActivity.nativeAd!!, unifiedNativeAdView)

            val frameLayout = findViewById<FrameLayout>(R.id.id_native_ad)
            // Clears whatever the frame already holds so that it contains only the ad view.
            frameLayout.removeAllViews()
            frameLayout.addView(unifiedNativeAdView)
        }
    }

    /**
     * First registers each child view in its asset slot on the ad view, then fills each one. Any
     * optional asset that is null has its view set to GONE, so it takes no space instead of
     * showing empty. The headline is the one asset written with no null check.
     */
    private fun mapUnifiedNativeAdToLayout(adFromGoogle: UnifiedNativeAd, myAdView: UnifiedNativeAdView) {
        // Registering the asset views before setNativeAd tells the ads SDK which view shows which
        // asset.
        myAdView.mediaView = myAdView.findViewById(R.id.ad_media)
        myAdView.headlineView = myAdView.findViewById(R.id.ad_headline)
        myAdView.bodyView = myAdView.findViewById(R.id.ad_body)
        myAdView.callToActionView = myAdView.findViewById(R.id.ad_call_to_action)
        myAdView.iconView = myAdView.findViewById(R.id.ad_icon)
        myAdView.priceView = myAdView.findViewById(R.id.ad_price)
        myAdView.starRatingView = myAdView.findViewById(R.id.ad_rating)
        myAdView.storeView = myAdView.findViewById(R.id.ad_store)
        myAdView.advertiserView = myAdView.findViewById(R.id.ad_advertiser)

        (myAdView.headlineView as TextView).text = adFromGoogle.headline

        if (adFromGoogle.body == null)
            myAdView.bodyView!!.visibility = View.GONE
        else
            (myAdView.bodyView as TextView).text = adFromGoogle.body

        if (adFromGoogle.callToAction == null)
            myAdView.callToActionView!!.visibility = View.GONE
        else
            (myAdView.callToActionView as Button).text = adFromGoogle.callToAction

        if (adFromGoogle.icon == null)
            myAdView.iconView!!.visibility = View.GONE
        else
            (myAdView.iconView as ImageView).setImageDrawable(adFromGoogle.icon.drawable)

        if (adFromGoogle.price == null)
            myAdView.priceView!!.visibility = View.GONE
        else
            (myAdView.priceView as TextView).text = adFromGoogle.price

        if (adFromGoogle.starRating == null)
            myAdView.starRatingView!!.visibility = View.GONE
        else
            (myAdView.starRatingView as RatingBar).rating = adFromGoogle.starRating.toFloat()

        if (adFromGoogle.store == null)
            myAdView.storeView!!.visibility = View.GONE
        else
            (myAdView.storeView as TextView).text = adFromGoogle.store

        if (adFromGoogle.advertiser == null)
            myAdView.advertiserView!!.visibility = View.GONE
        else
            (myAdView.advertiserView as TextView).text = adFromGoogle.advertiser

        // Called last, after every asset view is registered and filled.
        myAdView.setNativeAd(adFromGoogle)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard avoids an UninitializedPropertyAccessException when the activity closed
        // without showing an ad.
        if (this::unifiedNativeAdView.isInitialized) unifiedNativeAdView.destroy()
    }
}
