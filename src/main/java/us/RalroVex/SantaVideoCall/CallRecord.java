/*
 * Holds one call's settings as a serializable value: the caller name, a second name-or-number
 * string, a photo URI string, the sound, vibration and call-log flags, and a delay.
 * Options2Running writes one per call to a private file with ObjectOutputStream. Renaming or
 * retyping fields changes the serialized form of files already written.
 */
package us.RalroVex.SantaVideoCall;

import java.io.Serializable;

public class CallRecord implements Serializable {
    private String name;
    private String phone;
    private String photoURI;
    private boolean sound;
    private boolean vibration;
    private boolean callLog;
    /**
     * The delay in seconds as picked in Options2Running: 0, 10, 30, 60, 300 or 600. A value of 0
     * means the call starts at once.
     */
    private long time;

    /**
     * Leaves the strings null, the flags false and the time 0.
     */
    public CallRecord() {

    }

    public CallRecord(String name, String phone, String photoURI, boolean sound, boolean vibration, boolean callLog, long time) {
        this.name = name;
        this.phone = phone;
        this.photoURI = photoURI;
        this.sound = sound;
        this.vibration = vibration;
        this.callLog = callLog;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isVibration() {
        return vibration;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
