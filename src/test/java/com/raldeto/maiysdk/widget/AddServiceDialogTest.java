/*
 * Opens the panel's second nav tab, a WebView page with a raldeto JavaScript interface, and calls
 * its jumpto with the enterprise_wechat_popup type and a JSON picStr. That opens AddServiceDialog.
 * The test waits for the picture to load from the given address, long-presses it to save it, and
 * then closes the dialog. The PanelDriver is built for each test instance and closed after each
 * test.
 */
package com.raldeto.maiysdk.widget;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.raldeto.maiysdk.BridgeCheck;
import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddServiceDialogTest {
    private final PanelDriver d = new PanelDriver();

    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void showsTheServiceQrCodeAndALongPressSavesIt() {
        // The custom tab's page asks for the enterprise WeChat service's pop-up.
        d.tapNav("rv_nav", 1);
        WebView page = d.shown().getView().findViewById(ResourceUtil.getId(d.game, "webview"));
        // The box is installed here only to get an icon address from it; that address is sent as
        // picStr, so the dialog's picture has a real image to load.
        SdkTestSupport.installGameBox(d.game);
        String qr = DataUtil.getGameBox(d.game).getIcon();
        BridgeCheck.call(shadowOf(page).getJavascriptInterface("raldeto"), "jumpto", "enterprise_wechat_popup", "",
                "{\"picStr\":\"" + qr + "\"}");
        AddServiceDialog dialog = (AddServiceDialog) ShadowDialog.getLatestDialog();
        ImageView pic = dialog.findViewById(ResourceUtil.getId(d.game, "img_pic"));
        // A newly loaded drawable has a different ConstantState, so comparing against ml_ic_zhan's
        // state tells when the placeholder has been replaced; await polls until it has.
        Drawable.ConstantState placeholder = d.game.getDrawable(ResourceUtil.getMipapId(d.game, "ml_ic_zhan")).getConstantState();
        SdkTestSupport.await(() -> pic.getDrawable().getConstantState() != placeholder);

        // The long press is handed to savesQrImage as a Runnable, so it runs inside whatever setup
        // and checks that helper wraps around it.
        BridgeCheck.savesQrImage(d.game, pic::performLongClick);
        dialog.findViewById(ResourceUtil.getId(d.game, "img_dismiss")).performClick();
        assertFalse(dialog.isShowing());
    }
}
