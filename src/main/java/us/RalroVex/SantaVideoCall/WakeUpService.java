/*
 * Alarm-started service that wakes the device for a scheduled call and hands off to CallSanta. It
 * passes on the "call" number from the alarm's intent. All its work happens in one onStartCommand,
 * after which it stops itself.
 */
package us.RalroVex.SantaVideoCall;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

public class WakeUpService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    /**
     * Started by the alarm. Wakes and brightens the screen for up to a minute, lifts the keyguard,
     * then starts CallSanta with the saved call number.
     */
    @Override
    public int onStartCommand(Intent i, int flags, int startId) {

        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "vr");
        // The timeout releases the wake lock after 60,000 ms without an explicit release.
        wl.acquire(60 * 1000L);

        KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock lock = keyguardManager.newKeyguardLock("vdeded");
        lock.disableKeyguard();

        Intent mainIntent = new Intent(getBaseContext(), CallSanta.class);
        Bundle bundle = i.getExtras();
        // If the intent has no extras, CallSanta is started without a call number.
        if (bundle != null) {
            mainIntent.putExtra("call", bundle.getInt("call"));
        }
        // NEW_TASK is needed to start an activity from a service context.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(mainIntent);

        stopSelf();
        // NOT_STICKY means the service is not restarted if its process is killed, so the call is
        // not launched again.
        return START_NOT_STICKY;
    }
}
