/*
 * Shows a non-cancelable popup that first presents one of four benefit sections (money-saving
 * card, VIP, sign-in or honor), picked by the tips string and filled from the shared
 * Constants.popUpInfo, and then lets the user download and install a game box APK. onCreate builds
 * the views, binds the two buttons and loads the GameBoxBean holding the download URL and version.
 * A download click either installs a complete APK already on disk or starts an asynchronous OkHttp
 * download. The download is written to disk on a background thread, which reports progress or
 * failure to the UI thread through a Handler. Reaching 100% dismisses the dialog and starts
 * installation.
 */
package com.raldeto.maiysdk.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.bean.PopUpInfo;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.adapter.MLHonorPrivilegeAdapter;
import com.raldeto.maiysdk.ui.adapter.MLMoneySavingCardAdapter;
import com.raldeto.maiysdk.ui.adapter.MLSignPrivilegeAdapter;
import com.raldeto.maiysdk.ui.adapter.MLVipAdapter;
import com.raldeto.maiysdk.ui.adapter.MLVipPrivilegeAdapter;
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadGameBoxTipsDialog extends AlertDialog implements View.OnClickListener{
    /**
     * Loaded only by setData; while it is null a download click only shows a failure toast.
     */
    private GameBoxBean gameBoxBean;
    private Context mContext;
    /**
     * Read from Constants.popUpInfo in onCreate; initView dereferences the section chosen by tips
     * without null checks, so that section must be filled before the dialog is shown.
     */
    private PopUpInfo popUpInfo;
    TextView tv_title,tv_download,tv_dismiss,tv_tps,tv_down_tps,tv_jibi,tv_lifan,tv_fuli_day,tv_djj_gj,tv_jinbi_gj,tv_content,tv_vip_content,tv_vip_tqtitle;
    TextView tv_honor_value,tv_honor_lv,tv_honor_desc,tv_honor_tqtitle;
    RecyclerView rlv_month_card,rlv_vip,rlv_vip_tq,rlv_sign,rlv_honor_tq;
    private ProgressBar update_bar;
    private RelativeLayout rl_download,ll_month_card;
    LinearLayout ll_vip,ll_honor;
    /**
     * Computed on each download click and then read by the handler, downLoadAPK and writeFile, so
     * all of them use the same file name.
     */
    private String apkName;
    ImageView img_honor;
    private int space = 0;
    private String tips = "";
    /**
     * Index of the selected card or VIP plan; -1 means no selection yet, and initView replaces it
     * with the index of an active item.
     */
    private int num=-1;
    /**
     * Sets the tips key that chooses the section initView shows; the dialog cannot be closed by
     * touching outside it or through a cancel.
     */
    public DownloadGameBoxTipsDialog(Context context, String tips) {
        super(context);
        mContext = context;
        this.tips = tips;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be inflated before initView looks up views, popUpInfo
        // must be read before initView's switch uses it, and initEvent needs the buttons that
        // initView finds.
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext,"ml_dialog_download_tips_game_box"));
        popUpInfo = Constants.popUpInfo;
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
        // Consumes the back key so it cannot close the dialog; the dismiss button is the only way
        // to close it before installation.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void initView() {
        tv_title = findViewById(ResourceUtil.getId(mContext,"tv_title"));
        tv_download = findViewById(ResourceUtil.getId(mContext,"tv_download"));
        tv_dismiss = findViewById(ResourceUtil.getId(mContext,"tv_dismiss"));
        tv_tps = findViewById(ResourceUtil.getId(mContext,"tv_tps"));
        tv_down_tps = findViewById(ResourceUtil.getId(mContext,"tv_down_tps"));
        rl_download = findViewById(ResourceUtil.getId(mContext,"rl_download"));
        update_bar = findViewById(ResourceUtil.getId(mContext,"update_bar"));
        SetThemeColorUtil.setProgressBarBg(mContext,update_bar);//设置进度条背景色

        tv_jibi = findViewById(ResourceUtil.getId(mContext,"tv_jibi"));
        tv_lifan = findViewById(ResourceUtil.getId(mContext,"tv_lifan"));
        tv_fuli_day = findViewById(ResourceUtil.getId(mContext,"tv_fuli_day"));
        tv_djj_gj = findViewById(ResourceUtil.getId(mContext,"tv_djj_gj"));
        tv_jinbi_gj = findViewById(ResourceUtil.getId(mContext,"tv_jinbi_gj"));
        tv_content = findViewById(ResourceUtil.getId(mContext,"tv_content"));
        ll_month_card = findViewById(ResourceUtil.getId(mContext,"ll_month_card"));
        rlv_month_card = findViewById(ResourceUtil.getId(mContext,"rlv_month_card"));

        tv_vip_content = findViewById(ResourceUtil.getId(mContext,"tv_vip_content"));
        tv_vip_tqtitle = findViewById(ResourceUtil.getId(mContext,"tv_vip_tqtitle"));
        rlv_vip = findViewById(ResourceUtil.getId(mContext,"rlv_vip"));
        rlv_vip_tq= findViewById(ResourceUtil.getId(mContext,"rlv_vip_tq"));
        ll_vip = findViewById(ResourceUtil.getId(mContext,"ll_vip"));

        rlv_sign= findViewById(ResourceUtil.getId(mContext,"rlv_sign"));

        rlv_honor_tq= findViewById(ResourceUtil.getId(mContext,"rlv_honor_tq"));
        ll_honor = findViewById(ResourceUtil.getId(mContext,"ll_honor"));
        tv_honor_value = findViewById(ResourceUtil.getId(mContext,"tv_honor_value"));
        tv_honor_lv = findViewById(ResourceUtil.getId(mContext,"tv_honor_lv"));
        tv_honor_desc = findViewById(ResourceUtil.getId(mContext,"tv_honor_desc"));
        tv_honor_tqtitle = findViewById(ResourceUtil.getId(mContext,"tv_honor_tqtitle"));
        img_honor = findViewById(ResourceUtil.getId(mContext,"img_honor"));

        // Only the four known keys fill a section; any other key overwrites tips and leaves the
        // layout in its default state.
        switch (tips){
            case "month_card":
                tv_title.setText(popUpInfo.getCard().getTitle());
                tv_tps.setText("购买省钱卡可享以下权益：");
                tv_down_tps.setText(popUpInfo.getCard().getTips());
                ll_month_card.setVisibility(View.VISIBLE);
                ll_vip.setVisibility(View.GONE);

                // Keeps the last active item, because later matches overwrite num: with active
                // flags [false, true, true] the loop ends with num = 2.
                if (num<0) {
                    for (int i = 0; i < popUpInfo.getCard().getItems().size(); i++) {
                        if (popUpInfo.getCard().getItems().get(i).isActive()) {
                            num = i;
                        }
                    }
                }
                GridLayoutManager gridLayoutcard = new GridLayoutManager(mContext, 3);
                gridLayoutcard.setOrientation(RecyclerView.VERTICAL);
                rlv_month_card.setLayoutManager(gridLayoutcard);

                // The adapter returns the clicked position as a boxed Integer; it is stored in num
                // and the detail texts are refreshed.
                MLMoneySavingCardAdapter mlMoneySavingCardAdapter = new MLMoneySavingCardAdapter(mContext, popUpInfo.getCard().getItems(), new ObjectCallBack() {
                    @Override
                    public void getCallBack(Object objects) {
                        num = (int) objects;
                        switchTab(num);
                    }
                });
                // The initial selection is passed before the adapter is attached, so the
                // highlighted cell matches the texts that switchTab fills just after.
                mlMoneySavingCardAdapter.num = num;
                rlv_month_card.setAdapter(mlMoneySavingCardAdapter);
                switchTab(num);
                break;
            // Builds two grids: a three-column list of purchasable plans with a selection, and a
            // four-column grid of privileges whose callback does nothing.
            case "vip":
                tv_title.setText(popUpInfo.getVip().getTitle());
                tv_tps.setText("购买超级会员可享以下权益：");
                tv_down_tps.setText(popUpInfo.getVip().getTips());
                ll_month_card.setVisibility(View.GONE);
                ll_vip.setVisibility(View.VISIBLE);
                tv_vip_tqtitle.setText(popUpInfo.getVip().getDesc());

                if (num < 0) {
                    for (int i = 0; i < popUpInfo.getVip().getItems().size(); i++) {
                        if (popUpInfo.getVip().getItems().get(i).isActive()) {
                            num = i;
                        }
                    }
                }
                GridLayoutManager gridLayout = new GridLayoutManager(mContext, 3);
                gridLayout.setOrientation(RecyclerView.VERTICAL);
                rlv_vip.setLayoutManager(gridLayout);

                MLVipAdapter mlVipAdapter = new MLVipAdapter(mContext, popUpInfo.getVip().getItems(), new ObjectCallBack() {
                    @Override
                    public void getCallBack(Object objects) {
                        num = (int) objects;
                        switchVipTab(num);
                    }
                });
                mlVipAdapter.num = num;
                rlv_vip.setAdapter(mlVipAdapter);
                switchVipTab(num);

                GridLayoutManager gridLayoutTq = new GridLayoutManager(mContext, 4);
                gridLayoutTq.setOrientation(RecyclerView.VERTICAL);
                rlv_vip_tq.setLayoutManager(gridLayoutTq);

                MLVipPrivilegeAdapter mlVipPrivilegeAdapter = new MLVipPrivilegeAdapter(mContext, popUpInfo.getVip().getPrivilegeList(), new ObjectCallBack() {
                    @Override
                    public void getCallBack(Object objects) {

                    }
                });
                rlv_vip_tq.setAdapter(mlVipPrivilegeAdapter);
                break;
            // Sign-in uses only a two-column privilege grid; it has no selection state, so num and
            // the switch methods are not used.
            case "sign":
                tv_title.setText(popUpInfo.getSign().getTitle());
                tv_tps.setText(popUpInfo.getSign().getDesc());
                tv_down_tps.setText(popUpInfo.getSign().getTips());
                rlv_sign.setVisibility(View.VISIBLE);
                ll_month_card.setVisibility(View.GONE);
                ll_vip.setVisibility(View.GONE);
                GridLayoutManager gridLayoutSign = new GridLayoutManager(mContext, 2);
                gridLayoutSign.setOrientation(RecyclerView.VERTICAL);
                rlv_sign.setLayoutManager(gridLayoutSign);
                MLSignPrivilegeAdapter mlSignPrivilegeAdapter = new MLSignPrivilegeAdapter(mContext, popUpInfo.getSign().getItems(), new ObjectCallBack() {
                    @Override
                    public void getCallBack(Object objects) {

                    }
                });
                rlv_sign.setAdapter(mlSignPrivilegeAdapter);
                break;
            // Honor hides tv_tps and shows the current honor value, level, icon and description
            // above a four-column privilege grid.
            case "honor":
                tips = "荣耀成长等级";
                tv_title.setText(popUpInfo.getHonor().getTitle());
                tv_down_tps.setText(popUpInfo.getHonor().getTips());
                ll_honor.setVisibility(View.VISIBLE);
                tv_tps.setVisibility(View.GONE);
                ll_month_card.setVisibility(View.GONE);
                ll_vip.setVisibility(View.GONE);

                tv_honor_value.setText("当前荣耀值："+popUpInfo.getHonor().getHonorNum());
                tv_honor_lv.setText("等级："+popUpInfo.getHonor().getHonorLevel());
                // Loads the icon with rounded corners, using the ic_honor_zhan mipmap as the
                // placeholder or fallback image.
                ImageLoaderUtils.displayCorners(mContext,img_honor,popUpInfo.getHonor().getIcon(),ResourceUtil.getMipapId(mContext,"ic_honor_zhan"));
                tv_honor_desc.setText(popUpInfo.getHonor().getContent());
                tv_honor_tqtitle.setText(popUpInfo.getHonor().getDesc());

                GridLayoutManager gridLayoutHonor = new GridLayoutManager(mContext, 4);
                gridLayoutHonor.setOrientation(RecyclerView.VERTICAL);
                rlv_honor_tq.setLayoutManager(gridLayoutHonor);

                MLHonorPrivilegeAdapter mlHonorPrivilegeAdapter = new MLHonorPrivilegeAdapter(mContext, popUpInfo.getHonor().getPrivilegeList(), new ObjectCallBack() {
                    @Override
                    public void getCallBack(Object objects) {

                    }
                });
                rlv_honor_tq.setAdapter(mlHonorPrivilegeAdapter);
                break;
            default:
                tips = "温馨提示";
                break;
        }
    }

    private void initEvent() {
        tv_download.setOnClickListener(this);
        tv_dismiss.setOnClickListener(this);
    }
    /**
     * Source of gameBoxBean, whose genre value is the download URL and whose version goes into the
     * APK file name.
     */
    public void setData() {
        gameBoxBean = DataUtil.getGameBox(mContext);
        if (gameBoxBean != null) {
            if (!StringUtil.isEmpty(gameBoxBean.getGenreValue())) {

            }
        }
    }

    /**
     * Only indexes 0, 1 and 2 change the daily-welfare text; for a higher index the previous text
     * stays while the other fields still update from that item.
     */
    private void switchTab(int num) {
        switch (num) {
            case 0:
                tv_fuli_day.setText("每日福利2币×7天");
                break;
            case 1:
                tv_fuli_day.setText("每日福利2币×30天");
                break;
            case 2:
                tv_fuli_day.setText("每日福利2币×90天");
                break;
        }
        // The card description is shown twice, once as the balance and once with the
        // instant-return prefix.
        tv_jibi.setText(popUpInfo.getCard().getItems().get(num).getBalanceDesc() + "金币");
        tv_lifan.setText("立返" + popUpInfo.getCard().getItems().get(num).getBalanceDesc() + "金币");
        tv_djj_gj.setText(popUpInfo.getCard().getItems().get(num).getSumVoucherDesc());
        tv_jinbi_gj.setText(popUpInfo.getCard().getItems().get(num).getSumBalanceDesc());
        tv_content.setText(popUpInfo.getCard().getItems().get(num).getComment());
    }

    /**
     * Shows the purchase hint of the selected VIP plan; num must be a valid index into the VIP
     * item list.
     */
    private void switchVipTab(int num) {
        tv_vip_content.setText(popUpInfo.getVip().getItems().get(num).getBuyTips());
    }

    @Override
    public void onClick(View v) {
        // Both API branches use the same flow: install an existing complete APK, otherwise lock
        // the buttons and download. Only versions below Android 11 (API 30) first require the
        // storage permissions.
        if(tv_download.getId() == v.getId()){
            if (gameBoxBean == null) {
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            apkName = getApkName();
            String downurl = gameBoxBean.getGenreValue();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String filePath = Configurations.getInstallDirectoryPath(mContext)+apkName;
                File file = new File(filePath);
                // A file that exists but fails the integrity check is downloaded again instead of
                // being installed.
                if(file.exists() && FileUtil.apkIsIntegrity(mContext,filePath)){
                    dismiss();
                    FileUtil.installApk(mContext,new File(Configurations.getInstallDirectoryPath(mContext),apkName));
                }else{
                    // Shows the progress bar and disables both buttons so the user cannot close
                    // the dialog or start a second download; only the failure message enables them
                    // again.
                    update_bar.setVisibility(View.VISIBLE);
                    tv_dismiss.setVisibility(View.INVISIBLE);
                    tv_dismiss.setEnabled(false);
                    tv_download.setEnabled(false);
                    downLoadAPK(downurl);
                }

            }else{
                if(XXPermissions.isGranted(mContext, Constants.storagePermissions)){
                    String filePath = Configurations.getInstallDirectoryPath(mContext)+apkName;
                    File file = new File(filePath);
                    if(file.exists() && FileUtil.apkIsIntegrity(mContext,filePath)){
                        dismiss();
                        FileUtil.installApk(mContext,new File(Configurations.getInstallDirectoryPath(mContext),apkName));
                    }else{
                        update_bar.setVisibility(View.VISIBLE);
                        tv_dismiss.setVisibility(View.INVISIBLE);
                        tv_dismiss.setEnabled(false);
                        tv_download.setEnabled(false);
                        downLoadAPK(downurl);
                    }

                }else{
                    // When the permission is granted, the download starts from the permission
                    // callback, so this click ends here.
                    applyPermission(downurl);
                }
            }

        }else if(tv_dismiss.getId() == v.getId()){
            dismiss();
        }
    }

    /**
     * Builds "<prefix>_<channel>_<version>.apk", where the prefix comes from the agent flag and
     * flags outside 0 to 5 keep "default".
     */
    private String getApkName() {
        String styleVersion = "_"+ Util.getChannel(mContext)+ "_"+ gameBoxBean.getVersion();
        String fileName = "default"+styleVersion+".apk";
        switch (DataUtil.getAgentFlag(mContext)) {
            case 0:
                fileName = "miluBox"+styleVersion+".apk";
                break;
            case 1:
                fileName = "52wanBox"+styleVersion+".apk";
                break;
            case 2:
                fileName = "heiguBox"+styleVersion+".apk";
                break;
            case 3:
                fileName = "huiZhuaBox"+styleVersion+".apk";
                break;
            case 4:
                fileName = "lingLingWuBox"+styleVersion+".apk";
                break;
            case 5:
                fileName = "lingLingYiBox"+styleVersion+".apk";
                break;
        }
        // getName keeps only the text after the last separator: channel "a/b" with version "2"
        // gives "miluBox_a/b_2.apk", which becomes "b_2.apk".
        return new File(fileName).getName();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the dialog. This lets OkHttp's background callbacks change views safely. what 1
     * carries the percentage in arg1, and what 2 means failure.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1://更新进度条
                    update_bar.setProgress(msg.arg1);
                    tv_download.setText(msg.arg1 + "%");
                    // When the percentage reaches 100 the dialog closes and installation starts
                    // from the same path that writeFile wrote to.
                    if(100==msg.arg1){
                        dismiss();
                        FileUtil.installApk(mContext,new File(Configurations.getInstallDirectoryPath(mContext),apkName));
                    }
                    break;
                case 2://下载失败：恢复按钮，可重试或关闭
                    update_bar.setVisibility(View.GONE);
                    tv_dismiss.setVisibility(View.VISIBLE);
                    tv_dismiss.setEnabled(true);
                    tv_download.setEnabled(true);
                    tv_download.setText("下载游戏盒子");
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Makes sure the install directory exists and removes any earlier file with this name, then
     * requests the URL asynchronously; path must be a URL that OkHttp accepts.
     */
    private void downLoadAPK(String path) {
        //设置文件存储路径
        String filePath = Configurations.getInstallDirectoryPath(mContext)+apkName;
        File file = new File(Configurations.getInstallDirectoryPath(mContext));

        if (!file.exists()) {
            file.mkdirs();
        }
        if (FileUtil.fileIsExists(filePath)) {
            FileUtil.deleteFile(filePath);
        }
        // 异步下载安装包
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(path)
                .build();
        Call call = okHttpClient.newCall(request);
        // Both callbacks run on an OkHttp worker thread, so they report to the UI only through the
        // handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("DownloadGameBoxTipsDialog","下载失败");
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed without being read and reported as a failure, so
                // the buttons are enabled again.
                if (response.isSuccessful()) {
                    writeFile(response);
                } else {
                    response.close();
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }
    /**
     * 写文件
     */
    private void writeFile(Response response) {
        // Streams the body to the APK file in 1 KB chunks and sends one progress message per chunk
        // read.
        InputStream is = response.body().byteStream();
        File file1 = new File(Configurations.getInstallDirectoryPath(mContext),apkName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file1);
            // 每次读取1k数据
            byte[] buf = new byte[1024];
            int len = 0;
            // 当前写入长度
            long sum = 0;
            // 总长度
            long total = response.body().contentLength();
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;

                Message msg = handler.obtainMessage(1);
                // The percentage comes from bytes written divided by Content-Length: 1024 of 2048
                // bytes gives 0.5 × 100 = 50. An unknown length (-1) reports 0 until the 100 sent
                // after the loop.
                msg.arg1 = total > 0 ? (int) (((sum * 1.0f) / total) * 100) : 0;
                handler.sendMessage(msg);
            }
            // 总长度未知（分块传输）时，读完即为 100%
            if (total <= 0) {
                handler.sendMessage(handler.obtainMessage(1, 100, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileUtil.deleteFile(file1.getPath());
            handler.sendEmptyMessage(2);
        } finally {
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
    //请求权限
    private void applyPermission(final String apkUrl) {
        // Asks for the storage permissions through XXPermissions; the download starts only from
        // the granted callback.
        XXPermissions.with(mContext).permission(Constants.storagePermissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A partial grant (all is false) does nothing, so the user must tap download
                // again.
                if (all) {
                    update_bar.setVisibility(View.VISIBLE);
                    tv_dismiss.setVisibility(View.INVISIBLE);
                    tv_dismiss.setEnabled(false);
                    tv_download.setEnabled(false);
                    downLoadAPK(apkUrl);
                }
            }
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // never means the permission was permanently denied, so PermissionsDialog is shown
                // in place of a plain toast.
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
     * Consumes back key presses and sends them to the empty onBackPressed, so the key never
     * reaches the default dialog handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty on purpose, so pressing back does not dismiss the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
