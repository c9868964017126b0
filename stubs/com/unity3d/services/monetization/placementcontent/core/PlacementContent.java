package com.unity3d.services.monetization.placementcontent.core;

/** Stand-in for the Unity Ads SDK's placement content, which no registry here serves. */
public abstract class PlacementContent {
    public abstract String getType();
}
