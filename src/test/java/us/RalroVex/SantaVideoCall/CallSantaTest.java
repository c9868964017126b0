/*
 * Drives the CallSanta screen under Robolectric. The first case writes a serialized call record
 * into the app's private files under the "Call N" name the screen reads, registers the ringtone
 * media and two cameras with the shadows, and checks the name, a looping ringtone, a repeating
 * vibration, the choice of the front camera and the release of each when the call ends. The second
 * case opens the screen with no extra and no file and expects a blank, silent call.
 */
package us.RalroVex.SantaVideoCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CallSantaTest {

    /**
     * Registers a camera of the given facing with ShadowCamera, so that Camera.getNumberOfCameras
     * and getCameraInfo in the screen report it.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void savedCallShowsTheNameRingsAndVibratesUntilItEnds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The record is written with ObjectOutputStream, matching the ObjectInputStream read in
        // the screen, and try-with-resources closes the file before the activity opens it.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("Call 3", Context.MODE_PRIVATE))) {
            out.writeObject(new CallRecord("Rudolph", "Rudolph", "", true, true, true, 0));
        }
        // Registers media info for the default ringtone URI so the shadow player can prepare it,
        // because the asserts below need create() to hand back a started player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo());
        // The back camera comes first, at index 0, and the front one at index 1, so a last opened
        // id of 1 proves the facing check and not just a pick of the first camera.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);

        ActivityController<CallSanta> controller = Robolectric.buildActivity(CallSanta.class,
                new Intent(context, CallSanta.class).putExtra("call", 3)).setup();
        CallSanta call = controller.get();
        assertEquals("Rudolph", ((TextView) call.findViewById(R.id.name)).getText().toString());
        // ringtone has package access, so the case reads the screen's player directly.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(call.ringtone).getState());
        assertTrue(call.ringtone.isLooping());
        ShadowVibrator vibrator = shadowOf((Vibrator) call.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        // A repeat of 0 is the index passed to vibrate, so the pattern loops from its start until
        // it is cancelled.
        assertEquals(0, vibrator.getRepeat());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // The click only finishes the screen; ringtone and vibration stop in onDestroy, which runs
        // when the controller calls destroy().
        call.findViewById(R.id.end).performClick();
        assertTrue(call.isFinishing());
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(call.ringtone).getState());
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void missingRecordOpensASilentCall() {
        // Without the extra, getIntExtra falls back to 0, so the screen looks for "Call 0", which
        // nothing here writes, and it keeps its blank record.
        CallSanta call = Robolectric.buildActivity(CallSanta.class).setup().get();
        assertEquals("", ((TextView) call.findViewById(R.id.name)).getText().toString());
        assertNull(call.ringtone);
        assertFalse(shadowOf((Vibrator) call.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
