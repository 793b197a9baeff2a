// Stand-in for the ad service (Google Mobile Ads): it serves no ad, so nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
