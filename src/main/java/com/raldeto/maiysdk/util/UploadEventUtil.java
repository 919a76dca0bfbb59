package com.raldeto.maiysdk.util;

import android.content.Context;
import android.util.Log;

import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSchedulers;
import com.raldeto.maiysdk.net.RxSubscriber01;

import java.util.Map;

/** Uploads the SDK's coded events (e.g. "E-3-2" for a server-opening reminder tap). */
public class UploadEventUtil {
    private static UploadEventUtil instance;
    private final Context mContext;

    private UploadEventUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UploadEventUtil getInstance(Context context) {
        // Made again when the host's application changes, so no old application is kept.
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new UploadEventUtil(context);
        }
        return instance;
    }

    /** Sent at once; a failed upload is only logged. */
    public void createEvents(final String eventId) {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        params.put("event_id", eventId);
        Api.getDefault(mContext).createEvents(params)
                .compose(RxSchedulers.<BaseResponse<Object>>io_main())
                .subscribe(new RxSubscriber01<BaseResponse<Object>>(mContext, false) {
                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("UploadEventUtil", "createEvents " + eventId + ": " + message);
                    }
                });
    }
}
