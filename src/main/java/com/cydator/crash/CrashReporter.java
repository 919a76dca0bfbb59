/*
 * Writes a given stack trace to the error log under the tag CrashReporter.
 */
package com.cydator.crash;

import android.util.Log;

public class CrashReporter {

    public static void report(String stackTrace) {
        Log.e("CrashReporter", stackTrace);
    }
}
