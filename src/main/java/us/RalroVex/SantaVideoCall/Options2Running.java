/*
 * Call-setup screen. The user enters a caller name, sets the vibration, sound and call-log flags,
 * and picks a delay. Pressing next stores these in SharedPreferences, asks for the camera
 * permission on Android 6 and later, then runs saveit. saveit numbers the call from a stored
 * counter, serializes a CallRecord to a private file, and either opens CallSanta at once or sets
 * an alarm for WakeUpService, which later opens CallSanta with the same number. The spinner writes
 * the delay, next writes the name and photo, and saveit writes the flags and then reads them all
 * back.
 */
package us.RalroVex.SantaVideoCall;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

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

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class Options2Running extends Activity {

    private Context context = this;
    private EditText name;
    private ImageView next;
    private CheckBox vibrate;
    private CheckBox sound;
    private CheckBox callLog;
    private Spinner time;
    private SharedPreferences prefs;
    private Uri imageUri = null;
    /**
     * Spinner labels. A label's index is what onItemSelected maps to seconds, so this order must
     * match the if chain there.
     */
    private ArrayList<String> times = new ArrayList<>();
    private InterstitialAd mInterstitialAd;

    /**
     * Same ad chain as Options.ads: AdMob, then Unity "video", then StartApp, and nothing before
     * noAdsUntil.
     */
    private void ads() {
        if (System.currentTimeMillis() <= noAdsUntil)
            return;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if (UnityMonetization.isReady("video")) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                showAdPlacementContent.show(this, null);
            }
        } else
            StartAppAd.showAd(activity);
    }

    Activity activity = this;

    /**
     * Same back-press flow as Options. Before noAdsUntil the press is ignored. Otherwise the
     * screen closes once an AdMob or Unity ad ends, or closes at once when no ad is shown.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() <= noAdsUntil)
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
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                showAdPlacementContent.show(this, new IShowAdListener() {
                    @Override
                    public void onAdStarted(String placementId) {

                    }

                    @Override
                    public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
                        // Runs for every finish state, so the screen closes whether the ad was
                        // skipped or completed.
                        finish();
                    }
                });
            } else {
                super.onBackPressed();
            }
        } else {
            StartAppAd.onBackPressed(this);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the soft keyboard hidden on entry even if the name field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The ad SDKs are set up before the layout and listeners. The ads() call at the end of
        // onCreate and any early toggle both need mInterstitialAd to exist.
        MobileAds.initialize(this, admob);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(admobAds);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        UnityMonetization.initialize(this, unity, null, false);

        new FlurryAgent.Builder().withLogEnabled(true).withCaptureUncaughtExceptions(true)
                .build(this, flurry);

        //Start.io
        StartAppSDK.init(this, startapp, true);
        StartAppAd.disableSplash();

        setContentView(R.layout.options2);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Clears the stored photo URI on each creation. next writes it again before saveit reads
        // it.
        prefs.edit().putString("bgzsrf", "").commit();

        name = findViewById(R.id.yhhyhhy);
        next = findViewById(R.id.cdaede);
        vibrate = findViewById(R.id.cdbggg);
        sound = findViewById(R.id.hfhy);
        callLog = findViewById(R.id.wrrewrw);
        time = findViewById(R.id.eerregr);

        vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ads();
            }
        });

        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ads();
            }
        });

        callLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ads();
            }
        });

        // The index of each label maps to the delay in onItemSelected.
        times.add("Call now");
        times.add("10 sec. delay");
        times.add("30 sec. delay");
        times.add("1 min. delay");
        times.add("5 min. delay");
        times.add("10 min. delay");

        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.fvdsd, times);
        time.setAdapter(adapter);

        time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the selected index to seconds: 0, 10, 30, 60, 300 or 600. For example, "1
                // min. delay" is index 3 and stores 60, which saveit adds to the current time as
                // 60 seconds. An index outside 0 to 5 writes nothing, and the earlier value stays.
                SharedPreferences.Editor editor = prefs.edit();
                if (i == 0) {
                    editor.putLong("gtrfwwdw", 0l);
                } else if (i == 1) {
                    editor.putLong("gtrfwwdw", 10l);
                } else if (i == 2) {
                    editor.putLong("gtrfwwdw", 30l);
                } else if (i == 3) {
                    editor.putLong("gtrfwwdw", 60l);
                } else if (i == 4) {
                    editor.putLong("gtrfwwdw", 300l);
                } else if (i == 5) {
                    editor.putLong("gtrfwwdw", 600l);
                }
                // commit writes synchronously, so a saveit that follows reads the new delay.
                editor.commit();
                // A Spinner also reports its initial selection after layout, so this runs on entry
                // as well as on each pick.
                ads();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ads();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences.Editor editor = prefs.edit();

                // An empty name field falls back to "Santa Claus".
                String nm = name.getText().toString();
                if (nm == null || nm.length() == 0)
                    nm = "Santa Claus";
                editor.putString("vssfrfr", nm);

                // The same name is stored under a second key, which saveit reads into the
                // CallRecord phone field.
                editor.putString("gbsfaser", nm);
                // With no photo chosen, an empty string is stored, and saveit passes it on
                // unchanged.
                if (imageUri != null)
                    editor.putString("bgzsrf", imageUri.toString()).commit();
                else
                    editor.putString("bgzsrf", "").commit();

                editor.commit();

                // Runtime permissions exist from API 23. There, if CAMERA is missing, the request
                // goes out and saveit waits for onRequestPermissionsResult. Older versions save at
                // once.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    String[] perm = {Manifest.permission.CAMERA};

                    if (!hasPermissions(context, perm)) {
                        // Request code 1 is the value onRequestPermissionsResult checks for.
                        requestPermissions(perm, 1);
                    } else {
                        saveit();
                    }
                } else {
                    saveit();
                }
            }
        });

        ads();
    }

    /**
     * Returns true below API 23, or when context or permissions is null, because nothing is
     * checked in those cases. An empty array also returns true. Otherwise it returns false at the
     * first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Rechecks the permission rather than reading grantResults. On a grant the call is saved
        // and started. On a denial an ad runs and the screen stays open, so next can be pressed
        // again.
        if (requestCode == 1 && hasPermissions(context, Manifest.permission.CAMERA)) {
            saveit();
        } else {
            ads();
        }
    }

    private void saveit() {
        // The flags are committed first and then read back with defaults. The CallRecord therefore
        // reflects what was stored, and the defaults (true for the flags, 0 for the delay) apply
        // only to keys never written.
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("gwdsswws", vibrate.isChecked());
        editor.putBoolean("vvvfvf", sound.isChecked());
        editor.putBoolean("cdcsxaa", callLog.isChecked());
        editor.commit();

        // Arguments follow the constructor order: sound (vvvfvf) comes before vibration
        // (gwdsswws), the reverse of the writes above.
        CallRecord callRecord = new CallRecord(prefs.getString("vssfrfr", "Private number"),
                prefs.getString("gbsfaser", ""),
                prefs.getString("bgzsrf", ""),
                prefs.getBoolean("vvvfvf", true),
                prefs.getBoolean("gwdsswws", true),
                prefs.getBoolean("cdcsxaa", true),
                prefs.getLong("gtrfwwdw", 0l)
        );
        // The counter is committed before the file is written, so each press gets a new number
        // even if writing fails. The first call is 1 and is written to "Call 1".
        int callNumber = prefs.getInt("yeee", 0) + 1;
        prefs.edit().putInt("yeee", callNumber).commit();

        // Any exception while writing is swallowed, and the call is still started or scheduled.
        try {
            // The same number goes into the "call" extra below, which ties the started call to
            // this file.
            FileOutputStream fos = context.openFileOutput("Call " + callNumber, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(callRecord);
            os.close();
            fos.close();
        } catch (Exception e) {
        }

        long delay = prefs.getLong("gtrfwwdw", 0l);

        if (delay == 0) {
            Intent mainIntent = new Intent(getApplicationContext(), CallSanta.class);
            mainIntent.putExtra("call", callNumber);
            startActivity(mainIntent);
        } else if (delay < 601) {
            Intent intent = new Intent(getApplicationContext(), WakeUpService.class);
            intent.putExtra("call", callNumber);
            // Request code 0 with the same target means a new alarm replaces any pending one, so
            // only one delayed call waits at a time. FLAG_UPDATE_CURRENT gives it this call's
            // number.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.SECOND, (int) delay);

            // API 23 and later use setExactAndAllowWhileIdle so the alarm can fire during Doze.
            // API 19 to 22 need setExact because set may be deferred there. Before API 19, set is
            // exact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
            // Shows the home screen while the alarm is pending. This activity is not finished.
            Intent goHome = new Intent(Intent.ACTION_MAIN);
            goHome.addCategory(Intent.CATEGORY_HOME);
            goHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goHome);
        } else {
            Intent intent = new Intent(getApplicationContext(), WakeUpService.class);
            intent.putExtra("call", callNumber);
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
            }

            Intent goHome = new Intent(Intent.ACTION_MAIN);
            goHome.addCategory(Intent.CATEGORY_HOME);
            goHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goHome);
        }
    }

    /**
     * Keys for the ad and analytics SDKs. noAdsUntil is an epoch-millisecond cutoff: before it,
     * every ads() call and back-press ad path does nothing.
     */
    public static final String flurry = "YOUR_FLURRY_API_KEY";
    public static final String startapp = "YOUR_STARTAPP_APP_ID";
    public static final String unity = "YOUR_UNITY_GAME_ID";
    public static final String admob = "ca-app-pub-0000000000000000~0000000000";
    public static final String admobAds = "ca-app-pub-0000000000000000/0000000000";
    public static final long noAdsUntil = 1572591600000l;
}
