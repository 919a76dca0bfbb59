/*
 * Shows details of a downloadable APK described by a GameBoxBean from DataUtil, then downloads and
 * installs it. setData fills the views from the bean. The download button either installs an
 * intact copy already on disk or streams a fresh one with OkHttp; below Android 11 it first checks
 * or requests storage permission. The OkHttp thread never touches views: it sends progress
 * messages (what 1, percent in arg1) and failure messages (what 2) to the handler field, which
 * updates the UI and installs at 100%. apkName is set in onClick before downLoadAPK runs and is
 * then read by the writer and the handler, so all three act on the same file.
 */
package com.raldeto.maiysdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.Configurations;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadGameBoxDialog extends AlertDialog implements View.OnClickListener {
    Context mContext;
    TextView tv_content, tv_name, tv_desc, tv_versionName, tv_corporation,
            tv_policy, tv_limits, tv_download, tv_dismiss;
    RelativeLayout rl_download;
    ProgressBar update_bar;
    ImageView img_icon;
    GameBoxBean gameBoxBean;
    /**
     * Rebuilt by getApkName on every download click, and read afterwards from the OkHttp thread in
     * writeFile and from the handler.
     */
    String apkName;
    WebView webview;

    public DownloadGameBoxDialog(Context context) {
        super(context);
        mContext = context;
        // Outside touches and cancel never close the dialog. It closes only through tv_dismiss or
        // when an install is launched.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "ml_dialog_download_game_box"));
        init();
        initView();
        initEvent();
        setData();
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The back key is swallowed here at the key-listener level, as well as in onBackPressed
        // and onKeyDown below.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    private void initView() {
        tv_content = findViewById(ResourceUtil.getId(mContext, "tv_content"));
        tv_name = findViewById(ResourceUtil.getId(mContext, "tv_name"));
        tv_desc = findViewById(ResourceUtil.getId(mContext, "tv_desc"));
        tv_versionName = findViewById(ResourceUtil.getId(mContext, "tv_versionName"));
        tv_corporation = findViewById(ResourceUtil.getId(mContext, "tv_corporation"));
        tv_policy = findViewById(ResourceUtil.getId(mContext, "tv_policy"));
        tv_limits = findViewById(ResourceUtil.getId(mContext, "tv_limits"));
        tv_download = findViewById(ResourceUtil.getId(mContext, "tv_download"));
        tv_dismiss = findViewById(ResourceUtil.getId(mContext, "tv_dismiss"));
        rl_download = findViewById(ResourceUtil.getId(mContext, "rl_download"));
        update_bar = findViewById(ResourceUtil.getId(mContext, "update_bar"));
        SetThemeColorUtil.setProgressBarBg(mContext, update_bar);
        img_icon = findViewById(ResourceUtil.getId(mContext, "img_icon"));
        webview = findViewById(ResourceUtil.getId(mContext, "webview"));
    }

    private void initEvent() {
        tv_policy.setOnClickListener(this);
        tv_limits.setOnClickListener(this);
        tv_download.setOnClickListener(this);
        tv_dismiss.setOnClickListener(this);
    }

    public void setData() {
        // If there is no bean, or its genreValue is empty, every view keeps its layout default and
        // the dialog still opens. genreValue is the URL later passed to downLoadAPK.
        gameBoxBean = DataUtil.getGameBox(mContext);
        if (gameBoxBean != null && !StringUtil.isEmpty(gameBoxBean.getGenreValue())) {
            try {
                // setData is public and may run off the main thread, so image loading is called
                // directly on the main thread and otherwise posted to a main-looper Handler.
                // Exceptions from either path are only logged.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ImageLoaderUtils.displayRound(mContext, img_icon, gameBoxBean.getIcon() + "", ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
                } else {
                    // 不在主线程里
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoaderUtils.displayRound(mContext, img_icon, gameBoxBean.getIcon() + "", ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
                        }
                    });
                }
            } catch (Exception e) {
                Log.e("DownloadGameBoxDialog", "setData: " + e.getMessage());
                e.printStackTrace();
            }
            // On API 24 and above the two-argument fromHtml is used with legacy mode; older
            // devices use the single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                tv_content.setText(Html.fromHtml(gameBoxBean.getExplain_title(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tv_content.setText(Html.fromHtml(gameBoxBean.getExplain_title()));
            }
            // The same explain_title HTML is also rendered in the WebView, with no base URL and no
            // history URL.
            webview.loadDataWithBaseURL(null, gameBoxBean.getExplain_title(), "text/html", "utf-8", null);
            tv_name.setText(gameBoxBean.getAppname());
            tv_desc.setText(gameBoxBean.getDesc());
            tv_versionName.setText("版本：" + gameBoxBean.getVersion());
            tv_corporation.setText("厂商：" + gameBoxBean.getCompany());
        }
    }

    /**
     * Sends the URL to whatever activity handles ACTION_VIEW for it, for example a browser for an
     * http link.
     */
    private void jump(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (tv_policy.getId() == v.getId()) {
            jump(gameBoxBean.getPrivacyUrl());
        } else if (tv_limits.getId() == v.getId()) {
            jump(gameBoxBean.getAuthorityUrl());
        } else if (tv_download.getId() == v.getId()) {
            // This guards against a missing bean, but an empty genreValue still passes through to
            // the download.
            if (gameBoxBean == null) {
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            apkName = getApkName();
            String genreValue = gameBoxBean.getGenreValue();
            // On Android 11 and above, no storage permission is checked before using the install
            // directory. Below that, the same cache-or-download logic runs only when
            // storagePermissions are already granted; otherwise applyPermission asks first and
            // downloads if every permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String path = Configurations.getInstallDirectoryPath(mContext) + apkName;
                File file = new File(path);
                // A file that exists but fails apkIsIntegrity is treated as missing. downLoadAPK
                // deletes it before writing a new one.
                if (file.exists() && FileUtil.apkIsIntegrity(mContext, path)) {
                    dismiss();
                    FileUtil.installApk(mContext, new File(Configurations.getInstallDirectoryPath(mContext), apkName));
                } else {
                    // While downloading, the close button is hidden and disabled and the download
                    // button is disabled. This blocks both a second download and closing
                    // mid-write. Failure message 2 restores both buttons.
                    update_bar.setVisibility(View.VISIBLE);
                    tv_dismiss.setVisibility(View.INVISIBLE);
                    tv_dismiss.setEnabled(false);
                    tv_download.setEnabled(false);
                    downLoadAPK(genreValue);
                }
            } else {
                if (XXPermissions.isGranted(mContext, Constants.storagePermissions)) {
                    String path = Configurations.getInstallDirectoryPath(mContext) + apkName;
                    File file = new File(path);
                    if (file.exists() && FileUtil.apkIsIntegrity(mContext,path)) {
                        dismiss();
                        FileUtil.installApk(mContext, new File(Configurations.getInstallDirectoryPath(mContext), apkName));
                    } else {
                        update_bar.setVisibility(View.VISIBLE);
                        tv_dismiss.setVisibility(View.INVISIBLE);
                        tv_dismiss.setEnabled(false);
                        tv_download.setEnabled(false);
                        downLoadAPK(genreValue);
                    }
                } else {
                    applyPermission(genreValue);
                }
            }
        } else if (tv_dismiss.getId() == v.getId()) {
            dismiss();
        }
    }

    private String getApkName() {
        String apkName;
        // The name is a prefix chosen by agent flag, then "_", channel, "_", version and ".apk".
        // For example, flag 2, channel "abc" and version "2.0" give the flag-2 prefix followed by
        // "_abc_2.0.apk". Because channel and version are in the name, a new version never matches
        // an older cached file.
        String versionName = "_" + Util.getChannel(mContext) + "_" + gameBoxBean.getVersion();
        int agentFlag = DataUtil.getAgentFlag(mContext);
        switch (agentFlag) {
            case 0:
                apkName = "miluBox" + versionName + ".apk";
                break;
            case 1:
                apkName = "52wanBox" + versionName + ".apk";
                break;
            case 2:
                apkName = "heiguBox" + versionName + ".apk";
                break;
            case 3:
                apkName = "huiZhuaBox" + versionName + ".apk";
                break;
            case 4:
                apkName = "lingLingWuBox" + versionName + ".apk";
                break;
            case 5:
                apkName = "lingLingYiBox" + versionName + ".apk";
                break;
            // Any agent flag outside 0 to 5 falls back to the "default" prefix.
            default:
                apkName = "default" + versionName + ".apk";
                break;
        }
        return apkName;

    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the dialog. Messages sent from OkHttp's callback thread are handled there, which
     * keeps all view changes on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                // arg1 goes to both the bar and the button label. For example, arg1 25 shows
                // "25%".
                update_bar.setProgress(msg.arg1);
                tv_download.setText(msg.arg1 + "%");
                // Only an exact 100 closes the dialog and launches the installer on the file named
                // by apkName.
                if (100 == msg.arg1) {
                    dismiss();
                    FileUtil.installApk(mContext, new File(Configurations.getInstallDirectoryPath(mContext), apkName));
                }
            } else if (msg.what == 2) {
                // 下载失败：恢复按钮，可重试或关闭
                update_bar.setVisibility(View.GONE);
                tv_dismiss.setVisibility(View.VISIBLE);
                tv_dismiss.setEnabled(true);
                tv_download.setEnabled(true);
                tv_download.setText("立即下载");
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }

        ;
    };

    /**
     * 下载apk
     */
    private void downLoadAPK(String downloadUrl) {
        // The directory is created if absent. Any file already at the target path is deleted, so
        // writeFile always starts from an empty file.
        final String savePath = Configurations.getInstallDirectoryPath(mContext);
        final String path = savePath + apkName;
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (FileUtil.fileIsExists(path)) {
            FileUtil.deleteFile(path);
        }
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url(downloadUrl).build();
        Call call = client.newCall(request);
        // enqueue runs the request on OkHttp's own thread. Both callbacks report back only through
        // handler messages.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("DownloadGameBoxDialog", "下载失败");
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A successful response is written on the callback thread. Any other status closes
                // the response and sends the failure message, which re-enables the buttons.
                if (response.isSuccessful()) {
                    writeFile(response);
                } else {
                    response.close();
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void writeFile(Response response) {
        InputStream is = null;
        // The buffer is 1 KB and a progress message is sent after every chunk. A 10 MB file
        // therefore produces about 10,240 messages, many carrying the same percent.
        byte[] buf = new byte[1024];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            final File file = new File(Configurations.getInstallDirectoryPath(mContext), apkName);
            fos = new FileOutputStream(file);
            long sum = 0;
            // contentLength is -1 when the server sends no length, for example with chunked
            // transfer.
            long total = response.body().contentLength();
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // The percent is computed in float and truncated. For example, 512 of 2048 bytes
                // gives 0.25 × 100 = 25. When the length is unknown, every chunk reports 0, and
                // the block below sends a single 100 once reading ends.
                int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                android.os.Message msg = handler.obtainMessage(1);
                msg.arg1 = progress;
                handler.sendMessage(msg);
            }
            if (total <= 0) {
                // 无长度（分块传输）时，读完即为 100%
                handler.sendMessage(handler.obtainMessage(1, 100, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any read or write error the partial file is deleted, so nothing half-written is
            // left at that path. Message 2 then resets the buttons for a retry.
            FileUtil.deleteFile(Configurations.getInstallDirectoryPath(mContext) + apkName);
            handler.sendEmptyMessage(2);
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The download starts only when all is true, meaning every requested permission was granted. A
     * partial grant does nothing further.
     */
    private void applyPermission(String downloadUrl) {
        XXPermissions.with(mContext)
                .permission(Constants.storagePermissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            update_bar.setVisibility(View.VISIBLE);
                            tv_dismiss.setVisibility(View.INVISIBLE);
                            tv_dismiss.setEnabled(false);
                            tv_download.setEnabled(false);
                            downLoadAPK(downloadUrl);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when a permission was permanently denied;
                        // PermissionsDialog is shown in that case and a toast otherwise.
                        if (never) {
                            new PermissionsDialog(mContext).show();
                        } else {
                            Toast.makeText(mContext, "权限获取失败！", Toast.LENGTH_SHORT).show();
                        }
                        rl_download.setEnabled(true);
                    }
                });
    }

    /**
     * The empty body means a back press never dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        // 禁用返回键功能
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the empty onBackPressed and reported as consumed, so it goes no
        // further. Every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true; // 返回 true，表示事件已被消耗
        }
        return super.onKeyDown(keyCode, event); // 调用父类的 onKeyDown 方法
    }
}
