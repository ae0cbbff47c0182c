// Stand-in for the Kuaishou channel reader (not on Maven Central). The real one reads the channel
// its packing tool writes into a released APK; no such tool runs here, so there is never a
// channel and the caller falls back to the adConfig asset.
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {

    public static String getChannel(Context context) {
        return null;
    }
}
