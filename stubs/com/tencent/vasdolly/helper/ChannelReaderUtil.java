// Stand-in for the VasDolly channel reader (not on Maven Central). The real one reads the channel
// its packing tool writes into a released APK; no such tool runs here, so there is never a
// channel and the caller falls back to the adConfig asset.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return null;
    }
}
