/*
 * Settings screen that runs the ad chain whenever either checkbox is toggled, and that tries to
 * show an ad before closing on a back press. onCreate sets up the AdMob interstitial, Unity
 * monetization, Flurry and StartApp before it inflates the layout. As a result, mInterstitialAd
 * exists before any listener can reach ads() or onBackPressed. The AdMob listener set in onCreate
 * reloads the interstitial after each close, so a later toggle can show one again. onBackPressed
 * swaps that listener for one that finishes the screen.
 */
package us.RalroVex.SantaVideoCall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class Options extends Activity {

    private Context context = this;
    private SeekBar seekBarOne;
    private SeekBar seekBarTwo;
    private SeekBar seekBarThree;
    private ImageView back;
    private SharedPreferences prefs;
    private InterstitialAd mInterstitialAd;

    Activity activity = this;

    /**
     * Tries at most one ad per call: AdMob interstitial first, then the Unity "video" placement,
     * then StartApp. Does nothing until the wall clock passes Options2Running.noAdsUntil.
     */
    private void ads() {
        if (System.currentTimeMillis() <= Options2Running.noAdsUntil)
            return;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if (UnityMonetization.isReady("video")) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                // With a null listener the ad plays and the screen stays open. In onBackPressed,
                // by contrast, finishing waits for onAdFinished.
                showAdPlacementContent.show(this, null);
            }
        } else
            StartAppAd.showAd(activity);
    }

    /**
     * Closes the screen, after the ad is dismissed where one is shown. Before
     * Options2Running.noAdsUntil the press is ignored and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() <= Options2Running.noAdsUntil)
            return;
        if (mInterstitialAd.isLoaded()) {
            // Replaces the reload listener from onCreate, so this close finishes the screen
            // instead of loading another interstitial.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
            mInterstitialAd.show();
        } else if (UnityMonetization.isReady("video")) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
            // For non-SHOW_AD content the press closes the screen without an ad.
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                showAdPlacementContent.show(this, new IShowAdListener() {
                    @Override
                    public void onAdStarted(String placementId) {

                    }

                    @Override
                    public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
                        // finishState is not checked, so the screen closes whether the ad was
                        // skipped or watched to the end.
                        finish();
                    }
                });
            } else {
                super.onBackPressed();
            }
        } else {
            // Lets StartApp handle the press first, then closes the activity the normal way.
            StartAppAd.onBackPressed(this);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // The SDKs start before setContentView and before any listener is attached. ads() and
        // onBackPressed use mInterstitialAd without a null check.
        MobileAds.initialize(this, Options2Running.admob);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Options2Running.admobAds);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Set after the first loadAd. Each closed interstitial starts a fresh load, so ads() has a
        // chance to find one ready next time.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        UnityMonetization.initialize(this, Options2Running.unity, null, false);

        new FlurryAgent.Builder().withLogEnabled(true).withCaptureUncaughtExceptions(true)
                .build(this, Options2Running.flurry);

        //Start.io
        StartAppSDK.init(this, Options2Running.startapp, true);
        // Keeps StartApp from showing its splash screen on this activity.
        StartAppAd.disableSplash();


        //Set View
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title and full-screen settings are applied before setContentView.
        // requestWindowFeature can no longer be used once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.options);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back image closes the screen directly and skips the ad chain in
                // onBackPressed.
                finish();
            }
        });

        CheckBox aa = findViewById(R.id.aa);
        CheckBox aa2 = findViewById(R.id.aa2);

        // Both checkboxes only trigger ads(). Their checked state is not saved.
        aa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ads();
            }
        });

        aa2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ads();
            }
        });
    }
}
