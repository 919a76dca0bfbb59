/*
 * Small text helpers: an empty check, clipboard copying with an optional toast, and rounding of
 * numeric text to two decimals.
 */
package com.raldeto.maiysdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Copies text to the clipboard and shows toastText.
     */
    public static void copyContents(Context context, String text, String toastText) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service, nothing is copied and no toast is shown.
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        // An empty or null toastText copies silently.
        if (!isEmpty(toastText)) {
            Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyContent(Context context, String text) {
        copyContents(context, text, "已复制到剪切板");
    }

    /**
     * A number with at most two decimals and no trailing zeros: "8.5000001" gives "8.5", "8.0" gives "8".
     * Text that is not a number comes back as it is.
     */
    public static String getSingleDouble2(String number) {
        try {
            // HALF_UP rounding turns "2.345" into 2.35. toPlainString matters after
            // stripTrailingZeros: "100" becomes 1E+2 internally but prints as "100". A null number
            // fails at trim and comes back as null.
            return new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return number;
        }
    }
}
