/*
 * Exercises Options2Running through its views: it types a name into yhhyhhy, clicks cdaede to
 * save, and reads back the numbered "Call N" files the screen writes. It covers a call that starts
 * at once, a delayed call that sets an exact RTC_WAKEUP alarm whose WakeUpService holds a wake
 * lock and then starts CallSanta, a refused camera permission, and the back key. Each case except
 * the refusal grants the camera permission on the shadow application before clicking.
 */
package us.RalroVex.SantaVideoCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Options2RunningTest {

    /**
     * The camera permission is the only one these cases grant or answer for.
     */
    private final String[] camera = {Manifest.permission.CAMERA};

    /**
     * Returns the resumed screen with the name typed in but nothing clicked yet.
     */
    private Options2Running open(String name) {
        Options2Running screen = Robolectric.buildActivity(Options2Running.class).setup().get();
        ((EditText) screen.findViewById(R.id.yhhyhhy)).setText(name);
        return screen;
    }

    /**
     * Uses the same "Call N" file name and stream type that CallSanta reads.
     */
    private static CallRecord read(Context context, int n) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput("Call " + n))) {
            return (CallRecord) in.readObject();
        }
    }

    @Test
    public void callNowSavesTheRecordAndStartsTheCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        Options2Running screen = open("Rudolph");
        // After one click on hfhy, the saved record must have sound on and vibration off.
        screen.findViewById(R.id.hfhy).performClick();
        screen.findViewById(R.id.cdaede).performClick();

        CallRecord record = read(screen, 1);
        assertEquals("Rudolph", record.getName());
        assertTrue(record.isSound());
        assertFalse(record.isVibration());
        // The callLog field is read by reflection, and setAccessible lets it be read even if it is
        // private.
        Field callLog = CallRecord.class.getDeclaredField("callLog");
        callLog.setAccessible(true);
        assertFalse(callLog.getBoolean(record));
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(CallSanta.class.getName(), call.getComponent().getClassName());
        // The first save gets number 1, and the extra carries that same number, so CallSanta opens
        // the file just written.
        assertEquals(1, call.getIntExtra("call", 0));

        // The next save takes the next number.
        screen.findViewById(R.id.cdaede).performClick();
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("call", 0));
    }

    @Test
    public void delayedCallSetsAnExactAlarmThatBringsUpTheCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        Options2Running screen = open("Rudolph");
        ((Spinner) screen.findViewById(R.id.eerregr)).setSelection(2);
        // AdapterView delivers selection changes through a post to the main looper, so it must be
        // idled before the click sees the new item.
        shadowOf(Looper.getMainLooper()).idle();
        // The trigger time comes from the clock during the click, so it can only be checked
        // against a window taken before and after.
        long before = System.currentTimeMillis();
        screen.findViewById(R.id.cdaede).performClick();
        long after = System.currentTimeMillis();

        assertEquals(30, read(screen, 1).getTime());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 30000 && alarm.getTriggerAtMs() <= after + 30000);
        // Once the alarm is set, the screen starts an intent in the HOME category.
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // The alarm fires: the service wakes the screen and starts the call in a new task.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(WakeUpService.class.getName(), fired.getComponent().getClassName());
        // Runs the service the way the alarm would, with flags 0 and start id 1.
        Robolectric.buildService(WakeUpService.class, fired).create().startCommand(0, 1);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The lock must still be held on start and released by the time 61 seconds have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The service starts the call from the application context, which is why the intent is
        // read from the application shadow and why it must carry FLAG_ACTIVITY_NEW_TASK.
        Intent call = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(CallSanta.class.getName(), call.getComponent().getClassName());
        assertEquals(1, call.getIntExtra("call", 0));
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A second delayed call replaces the alarm, which then carries the new number.
        screen.findViewById(R.id.cdaede).performClick();
        fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(2, fired.getIntExtra("call", 0));
    }

    @Test
    public void refusedCameraSavesNoCallAndAnEmptyNameSavesTheDefault() throws Exception {
        // An empty name and no granted permission, so the click asks for the camera instead of
        // saving.
        Options2Running screen = open("");
        screen.findViewById(R.id.cdaede).performClick();
        // Request code 1 is the code passed back through onRequestPermissionsResult below.
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
        // The dialog's intent is taken off the queue so that the null check below sees only
        // intents the screen started.
        shadowOf(screen).getNextStartedActivity(); // the system's permission dialog

        // A denial must write no file and start nothing.
        screen.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(new File(screen.getFilesDir(), "Call 1").exists());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The shadow grant is set as well, so the app's permission state agrees with the granted
        // result passed in.
        shadowOf(screen.getApplication()).grantPermissions(camera);
        screen.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // The number is still 1 because the denied attempt saved nothing, and the empty name is
        // stored as "Santa Claus".
        assertEquals("Santa Claus", read(screen, 1).getName());
    }

    @Test
    public void backPressClosesTheScreen() {
        Options2Running screen = Robolectric.buildActivity(Options2Running.class).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
