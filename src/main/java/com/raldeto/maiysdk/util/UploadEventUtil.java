/*
 * A per-application singleton that turns an event id into a request. DataRequestUtil supplies the
 * base parameters and performs the upload, Api builds the call, and only event_id is added here.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;

import com.raldeto.maiysdk.net.Api;

import java.util.Map;

/** Uploads the SDK's coded events (e.g. "E-3-2" for a server-opening reminder tap). */
public class UploadEventUtil {
    private static UploadEventUtil instance;
    private final Context mContext;

    private UploadEventUtil(Context context) {
        // The application context outlives any Activity passed in.
        mContext = context.getApplicationContext();
    }

    /**
     * The method is synchronized so two threads cannot each create and install an instance.
     */
    public static synchronized UploadEventUtil getInstance(Context context) {
        // Made again when the host's application changes, so no old application is kept.
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new UploadEventUtil(context);
        }
        return instance;
    }

    /** Sent at once; a failed upload is only logged. */
    public void createEvents(final String eventId) {
        DataRequestUtil requests = DataRequestUtil.getInstance(mContext);
        Map<String, String> params = requests.baseParams();
        params.put("event_id", eventId);
        requests.upload(Api.getDefault(mContext).createEvents(params), eventId);
    }
}
