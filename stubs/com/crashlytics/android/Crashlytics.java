/*
 * Stand-in for com.crashlytics.android.Crashlytics (Fabric's crash kit, not available from Maven
 * Central): logException writes the exception to the log instead of reporting it.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
