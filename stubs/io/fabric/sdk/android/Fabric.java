/*
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not available from Maven Central):
 * with(...) only records that the given kits were started; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "started " + kits.length + " kit(s) for " + context.getPackageName());
    }
}
