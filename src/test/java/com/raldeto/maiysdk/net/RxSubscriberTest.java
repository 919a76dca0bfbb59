/*
 * Checks that a request made with a token the server refuses ends in a toast with the server's
 * message, and that the caller's callback never receives an object. The test builds a bare
 * activity, starts the shared server, stores the player with a wrong token, calls getPopupInfo and
 * waits on the main looper for the toast.
 */
package com.raldeto.maiysdk.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.util.DataRequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RxSubscriberTest {

    @Test
    public void aRefusedRequestReachesTheCallerWithTheServersMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.server();
        DataUtil.setUserName(activity, "maiy_player");
        DataUtil.setToken(activity, "wrong");
        final Object[] answer = new Object[1];
        DataRequestUtil.getInstance(activity).getPopupInfo(obj -> answer[0] = obj);

        SdkTestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, answer[0]);
    }
}
