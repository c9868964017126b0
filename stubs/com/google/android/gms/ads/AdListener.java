package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's ad listener, which no registry here serves. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
