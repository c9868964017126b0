package us.RalroVex.SantaVideoCall;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * Call screen. It reads the "Call N" file that Options2Running wrote, shows the caller name, rings
 * and vibrates as the record says and shows the front camera's preview until the call is ended.
 */
public class CallSanta extends Activity {

    private CallRecord callRecord = new CallRecord();
    MediaPlayer ringtone;
    private Vibrator vibrator;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.call_santa);

        // Without a "call" extra or a readable file the call keeps the blank record: no name, silent.
        try {
            FileInputStream fis = openFileInput("Call " + getIntent().getIntExtra("call", 0));
            ObjectInputStream is = new ObjectInputStream(fis);
            callRecord = (CallRecord) is.readObject();
            is.close();
            fis.close();
        } catch (Exception e) {
        }

        TextView name = findViewById(R.id.name);
        name.setText(callRecord.getName());

        if (callRecord.isSound()) {
            // create() gives null where the default ringtone can't be played.
            ringtone = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtone != null) {
                ringtone.setLooping(true);
                ringtone.start();
            }
        }
        if (callRecord.isVibration()) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                camera = Camera.open(i);
        }
        SurfaceView preview = findViewById(R.id.preview);
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (camera == null)
                    return;
                try {
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (Exception e) {
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        ImageView end = findViewById(R.id.end);
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Ends the call however the screen closes: the ringtone and vibration stop and the camera is
     * released.
     */
    @Override
    protected void onDestroy() {
        if (ringtone != null)
            ringtone.release();
        if (vibrator != null)
            vibrator.cancel();
        if (camera != null)
            camera.release();
        super.onDestroy();
    }
}
