// Stand-in for the ad service (Google Mobile Ads): it serves no ad, so nothing ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
