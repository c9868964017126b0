package com.flurry.android;

import android.content.Context;

/** Stand-in for the Flurry analytics SDK, which no registry here serves: the session starts nowhere. */
public class FlurryAgent {

    public static class Builder {
        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean captureUncaughtExceptions) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
