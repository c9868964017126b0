package com.unity3d.ads;

/** Stand-in for the Unity Ads SDK, which no registry here serves. */
public class UnityAds {
    public enum FinishState {
    }
}
