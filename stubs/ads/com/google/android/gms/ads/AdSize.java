// Stand-in for the ad service (Google Mobile Ads): it serves no ad, so nothing ever loads.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
