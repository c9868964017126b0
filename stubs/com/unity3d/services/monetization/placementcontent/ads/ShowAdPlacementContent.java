package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/** Stand-in for the Unity Ads SDK's ad placement, which no registry here serves: showing it does nothing. */
public class ShowAdPlacementContent extends PlacementContent {
    @Override
    public String getType() {
        return "SHOW_AD";
    }

    public void show(Activity activity, IShowAdListener listener) {
    }
}
