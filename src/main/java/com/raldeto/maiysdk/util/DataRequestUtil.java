/*
 * Sends the SDK's small server calls. Each call is built from a fresh copy of baseParams plus its
 * own keys and passed as an Observable to one of three subscribers. Most go through the private
 * request, which hands the listener the reply's data, or its code when answerCode is true, and
 * toasts a failure. getGameInfo caches its reply in SPUtils and falls back on that cache;
 * requestUnid only stores its answer, and upload only logs failures. One instance per application
 * context is kept in a static field, and the presenters and DialogUtil use it too.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.PopUpInfo;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSchedulers;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.net.SPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The SDK's small server requests. Each runs off the main thread and answers on it; a failed
 * request does not call back.
 */
public class DataRequestUtil {
    /**
     * Public key for the stored unid; requestUnid is the only writer of it in this class.
     */
    public static final String SP_KEY_UNID = "sp_key_unid";
    /**
     * Replaced by getInstance when a different application context arrives; it is read and written
     * under the class lock.
     */
    private static DataRequestUtil instance;
    /**
     * Used by every Api, SPUtils and DataUtil call and by every toast below.
     */
    private final Context mContext;

    private DataRequestUtil(Context context) {
        // Taking the application context lets callers pass an Activity without the singleton
        // keeping it alive.
        mContext = context.getApplicationContext();
    }

    /**
     * synchronized so that concurrent first calls cannot build two instances; the contexts are
     * compared by reference.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        // Made again when the host's application changes, so no old application is kept.
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new DataRequestUtil(context);
        }
        return instance;
    }

    /** The fields every request sends: the game, the player and the device. */
    public Map<String, String> baseParams() {
        // A new map is made on each call, so callers can add keys without affecting other
        // requests.
        Map<String, String> params = new HashMap<>();
        // getGameId gives "" when the manifest lacks the id, and "" is then sent.
        params.put("gameid", String.valueOf(DeviceUtil.getGameId(mContext)));
        params.put("username", DataUtil.getUserName(mContext));
        params.put("token", DataUtil.getToken(mContext));
        params.put("agent", Util.getChannel(mContext));
        params.put("device_id", DataUtil.getDeviceId(mContext));
        return params;
    }

    /**
     * Fetches the game's info and stores it (SPUtils "sp_key_getgeneral"), where DataUtil reads
     * it. Calls back with the stored GetGameInfo; when the request fails, with the one stored
     * before (null if none).
     */
    public void getGameInfo(final OnCallBackListener listener) {
        // Subscribes directly rather than through request, so it can cache the reply and fall back
        // on the cache instead of showing a toast.
        Api.getDefault(mContext).getGameInfo(baseParams())
                .compose(RxSchedulers.<BaseResponse<GetGameInfo>>io_main())
                .subscribe(new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {
                    @Override
                    protected void _onNext(BaseResponse<GetGameInfo> response) {
                        // Stored before the listener runs, so anything the listener reads through
                        // DataUtil already sees the new info.
                        SPUtils.setSharedObjectData(mContext, DataUtil.SP_KEY_GAME_INFO, response.getData());
                        if (listener != null) listener.callBack(response.getData());
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("DataRequestUtil", "getGameInfo: " + message);
                        if (listener != null) {
                            // The listener must therefore accept null as well as a GetGameInfo.
                            listener.callBack(SPUtils.getSharedObjectData(mContext, DataUtil.SP_KEY_GAME_INFO));
                        }
                    }
                });
    }

    /** Calls back with the PopUpInfo; a failure shows its message. */
    public void getPopupInfo(final ObjectCallBack callBack) {
        // The ObjectCallBack is wrapped so the shared request helper can drive it; a null callBack
        // simply drops the reply.
        request(Api.getDefault(mContext).getPopupInfo(baseParams()), new OnCallBackListener() {
            @Override
            public void callBack(Object result) {
                if (callBack != null) callBack.getCallBack(result);
            }
        }, false);
    }

    /** Asks the server for this device's unid and keeps it (SPUtils "sp_key_unid"). */
    public void requestUnid(Context context) {
        Map<String, String> params = baseParams();
        // Only this value is read through the context argument; the call and every other field use
        // mContext.
        params.put("android_id", DataUtil.getAndroidId(context));
        Api.getDefault(mContext).requestUnid(params)
                .compose(RxSchedulers.<BaseResponse<String>>io_main())
                .subscribe(new RxSubscriber<BaseResponse<String>>(mContext, false) {
                    @Override
                    protected void _onNext(BaseResponse<String> response) {
                        // A new answer overwrites any earlier unid; a failure leaves the stored
                        // one as it was.
                        SPUtils.setSharedStringData(mContext, SP_KEY_UNID, response.getData());
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("DataRequestUtil", "requestUnid: " + message);
                    }
                });
    }

    /** Uploads a named page event. */
    public void getEvent(String eventName) {
        Map<String, String> params = baseParams();
        // The name goes into the form and, through upload, into the failure log line.
        params.put("event", eventName);
        upload(Api.getDefault(mContext).getEvent(params), eventName);
    }

    /** Sends an event; a failed upload is only logged. */
    void upload(Observable<BaseResponse<Object>> call, final String event) {
        // Package-private, so other code in this package can send its own event call with the same
        // logging.
        call.compose(RxSchedulers.<BaseResponse<Object>>io_main())
                .subscribe(new RxSubscriber<BaseResponse<Object>>(mContext, false) {
                    // The reply carries nothing needed here; success is silent.
                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("DataRequestUtil", "event " + event + ": " + message);
                    }
                });
    }

    /** Calls back with the player's MemberInfo (group-chat account, group, joined or not). */
    public void getMemberInfo(final MemberInfoCallBack callBack) {
        request(Api.getDefault(mContext).getMemberInfo(baseParams()), new OnCallBackListener() {
            @Override
            public void callBack(Object result) {
                // callBack is called without a null check and the data is cast, so callBack must
                // be non-null and the reply's data must be a MemberInfo.
                callBack.getCallBack((MemberInfo) result);
            }
        }, false);
    }

    /** Calls back with the group's TeamBulletinInfo. */
    public void getClusterInfo(String tid, OnCallBackListener listener) {
        Map<String, String> params = baseParams();
        // tid names the group; each cluster call below adds it to the base map in the same way.
        params.put("tid", tid);
        request(Api.getDefault(mContext).getClusterInfo(params), listener, false);
    }

    /** Calls back with the group's latest messages (MlChatMessage). */
    public void getClusterMsg(String tid, OnCallBackListener listener) {
        Map<String, String> params = baseParams();
        params.put("tid", tid);
        request(Api.getDefault(mContext).getClusterMsg(params), listener, false);
    }

    /** Sends a message to the group; calls back with the stored MlChatMessage.ListBean. */
    public void sendClusterMsg(String tid, String body, OnCallBackListener listener) {
        Map<String, String> params = baseParams();
        params.put("tid", tid);
        // body is sent as given, with no trimming or empty check here.
        params.put("body", body);
        request(Api.getDefault(mContext).sendClusterMsg(params), listener, false);
    }

    /** Calls back with the group's members (List of TeamMemberInfo). */
    public void getClusterMembers(String tid, OnCallBackListener listener) {
        Map<String, String> params = baseParams();
        params.put("tid", tid);
        request(Api.getDefault(mContext).getClusterMembers(params), listener, false);
    }

    /** Leaves the group; calls back (with null) once left. */
    public void quitCluster(String tid, OnCallBackListener listener) {
        Map<String, String> params = baseParams();
        params.put("tid", tid);
        request(Api.getDefault(mContext).quitCluster(params), listener, false);
    }

    /** Marks one message read. */
    public void messageOperate(String id, OnCallBackListener listener) {
        Map<String, String> params = baseParams();
        params.put("id", id);
        // Only the server's read mark changes; nothing local is touched here.
        request(Api.getDefault(mContext).messageOperate(params), listener, false);
    }

    /** Marks all the player's messages read. */
    public void messageOperateAll(OnCallBackListener listener) {
        request(Api.getDefault(mContext).messageOperateAll(baseParams()), listener, false);
    }

    /** isDefault 1 makes the small account the default login, 0 clears it; calls back with the code ("1"). */
    public void saveDefaultLoginAlt(String altUsername, int isDefault, OnCallBackListener listener) {
        Map<String, String> params = baseParams();
        params.put("alt_username", altUsername);
        // isDefault 1 is sent as "1" and 0 as "0".
        params.put("is_default", String.valueOf(isDefault));
        // This is the only call that passes answerCode true: the listener gets response.getCode(),
        // not the data.
        request(Api.getDefault(mContext).saveDefaultLoginAlt(params), listener, true);
    }

    /** Adds a small account (an empty alias gets a numbered one); calls back with its ListBean. */
    public void addAlt(String alias, OnCallBackListener listener) {
        Map<String, String> params = baseParams();
        // A null alias is sent as "" so the key is always present and the server numbers the
        // account.
        params.put("alias", alias == null ? "" : alias);
        request(Api.getDefault(mContext).addAlt(params), listener, false);
    }

    /** Renames a small account. */
    public void renameAlt(String altUsername, String alias, OnCallBackListener listener) {
        Map<String, String> params = baseParams();
        params.put("alt_username", altUsername);
        params.put("alias", alias);
        // Used by DialogUtil.namePop, whose pop closes only when this call's listener runs.
        request(Api.getDefault(mContext).renameAlt(params), listener, false);
    }

    /** Asks the server to send a verification code to the mobile. */
    public void sendMobileCode(String mobile, OnCallBackListener listener) {
        Map<String, String> params = baseParams();
        params.put("mobile", mobile);
        // The listener hears only of success; a refused number shows the server's message.
        request(Api.getDefault(mContext).sendMobileCode(params), listener, false);
    }

    /** Binds the mobile to the account (type "bind") or unbinds the bound one ("unbind"). */
    public void bindMobile(String type, String mobile, String code, OnCallBackListener listener) {
        Map<String, String> params = baseParams();
        params.put("type", type);
        params.put("mobile", mobile);
        // All three values go into the form as passed, whatever the type.
        params.put("code", code);
        request(Api.getDefault(mContext).bindMobile(params), listener, false);
    }

    /**
     * Changes the account password; on success the listener gets the reply's data, and a failure
     * toasts the server's message.
     */
    public void changePassword(String oldPassword, String newPassword, OnCallBackListener listener) {
        Map<String, String> params = baseParams();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        request(Api.getDefault(mContext).changePassword(params), listener, false);
    }

    /**
     * Submits the real name and ID card number; the answer follows the same rules as
     * changePassword.
     */
    public void realNameAuth(String realName, String idCard, OnCallBackListener listener) {
        Map<String, String> params = baseParams();
        params.put("real_name", realName);
        params.put("id_card", idCard);
        request(Api.getDefault(mContext).realNameAuth(params), listener, false);
    }

    /** Calls back with one page of the player's RechargeRecordInfo. */
    public void getRechargeRecord(Pagination page, OnCallBackListener listener) {
        Map<String, String> params = baseParams();
        // Example: page 2 with perPage 10 sends "2" and "10", as MLStrategyPresenter does for
        // strategies.
        params.put("page", String.valueOf(page.page));
        params.put("perPage", String.valueOf(page.perPage));
        request(Api.getDefault(mContext).getRechargeRecord(params), listener, false);
    }

    /** Calls back with the ActivityDetailsInfo of the entry of type (0 攻略, 4 活动, 5 资讯) and id. */
    public void getActivityDetails(String type, String id, OnCallBackListener listener) {
        Map<String, String> params = baseParams();
        // type and id are sent as strings; e.g. an 活动 entry is requested with type "4".
        params.put("type", type);
        params.put("id", id);
        request(Api.getDefault(mContext).getActivityDetails(params), listener, false);
    }

    /** Calls back with the game's GetGameActivityListInfo. */
    public void getGameActivityList(OnCallBackListener listener) {
        // This call and the next two send only the base fields and hand the listener the reply's
        // data.
        request(Api.getDefault(mContext).getGameActivityList(baseParams()), listener, false);
    }

    /** Calls back with the game's OpenServiceChartBean. */
    public void getOpenServiceChart(OnCallBackListener listener) {
        request(Api.getDefault(mContext).getOpenServiceChart(baseParams()), listener, false);
    }

    /** Calls back with the game's AccountTradeInfo. */
    public void getAccountTradeList(OnCallBackListener listener) {
        request(Api.getDefault(mContext).getAccountTradeList(baseParams()), listener, false);
    }

    /** Calls back with the reply's data (or its code when answerCode); a failure shows its message. */
    private <T> void request(Observable<BaseResponse<T>> call, final OnCallBackListener listener, final boolean answerCode) {
        // io_main is applied before subscribe, so both callbacks below run on the thread it
        // delivers to.
        call.compose(RxSchedulers.<BaseResponse<T>>io_main())
                .subscribe(new RxSubscriber<BaseResponse<T>>(mContext, false) {
                    @Override
                    protected void _onNext(BaseResponse<T> response) {
                        // Example: saveDefaultLoginAlt gets getCode(), e.g. "1"; every other
                        // caller gets getData(), which may be null, as with quitCluster.
                        if (listener != null) listener.callBack(answerCode ? response.getCode() : response.getData());
                    }

                    @Override
                    protected void _onError(String message) {
                        // An empty message shows no toast; in both cases the listener is not
                        // called, so a caller waiting on it hears nothing.
                        if (!StringUtil.isEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
