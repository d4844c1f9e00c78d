// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the ad view callbacks AppActivity uses.
package com.google.android.gms.ads;

/** Receives an ad view's events, on the main thread. Every callback does nothing by default. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
