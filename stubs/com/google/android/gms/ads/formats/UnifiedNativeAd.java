// Stand-in for the ad network's SDK: no network, no ad server; see README.md.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** The placeholder native ad: a headline, a body and a call to action, the other fields empty. */
public class UnifiedNativeAd {
    public String getHeadline() {
        return "Placeholder ad";
    }

    public String getBody() {
        return "A stand-in for the ad network: no ad was fetched.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
