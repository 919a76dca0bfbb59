// Stand-in for com.unionpay.UPPayAssistEx of the UnionPay (银联) payment SDK, a vendor jar that no
// Maven registry serves. No UnionPay payment control is installed here, so a payment never
// happens: startPay says so with a toast and answers PLUGIN_NOT_FOUND (unpaid).
package com.unionpay;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class UPPayAssistEx {

    /** No payment control is installed: nothing was paid. */
    public static final int PLUGIN_NOT_FOUND = -1;

    /**
     * @param tn   the order's transaction number from the merchant server
     * @param mode "00" production, "01" test
     */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        // Always unpaid here; the real UPPayAssistEx opens UnionPay's payment control, which
        // reports the result to the activity.
        Log.i("UPPayAssistEx", "startPay tn=" + tn + " mode=" + mode + ": no payment control, unpaid");
        if (context != null) {
            Toast.makeText(context, "未安装银联支付控件，支付未完成", Toast.LENGTH_SHORT).show();
        }
        return PLUGIN_NOT_FOUND;
    }
}
