package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for the StartApp SDK, which no registry here serves: no ad network is reached. */
public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
