package com.raldeto.maiysdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.raldeto.maiysdk.SdkTestSupport;
import com.raldeto.maiysdk.util.Configurations;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadGameBoxDialogTest {

    @Test
    public void downloadsTheBoxThenInstallsAWholeApkAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.login(activity);
        final Object[] info = new Object[1];
        DataRequestUtil.getInstance(activity).getGameInfo(obj -> info[0] = obj);
        SdkTestSupport.await(() -> info[0] != null);

        DownloadGameBoxDialog dialog = new DownloadGameBoxDialog(activity);
        dialog.show();
        TextView name = dialog.findViewById(ResourceUtil.getId(activity, "tv_name"));
        assertFalse(name.getText().toString().isEmpty());
        dialog.findViewById(ResourceUtil.getId(activity, "tv_download")).performClick();
        SdkTestSupport.await(() -> !dialog.isShowing());

        // The apk is named after the agent flag, the channel and the box's version.
        File apk = new File(Configurations.getInstallDirectoryPath(activity), "miluBox_maiy_5.2.0.apk");
        assertTrue(FileUtil.apkIsIntegrity(activity, apk.getPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        DownloadGameBoxDialog again = new DownloadGameBoxDialog(activity);
        again.show();
        again.findViewById(ResourceUtil.getId(activity, "tv_download")).performClick();
        assertFalse(again.isShowing());
        assertEquals(install.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
