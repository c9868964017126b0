package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the AdMob SDK, which no registry here serves: no ad network is reached. */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
