package com.raldeto.maiysdk.net;

import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.PopUpInfo;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** The server's requests; each is a form POST relative to Util.getApi. */
public interface ApiService {

    /** The game's info (the SDK's settings for this game). */
    @FormUrlEncoded
    @POST("sdk/game/info")
    Observable<BaseResponse<GetGameInfo>> getGameInfo(@FieldMap Map<String, String> params);

    /** What the game box offers the player (month card, VIP, sign-in, honor). */
    @FormUrlEncoded
    @POST("sdk/popup/info")
    Observable<BaseResponse<PopUpInfo>> getPopupInfo(@FieldMap Map<String, String> params);

    /** The device's unid, given by the server; data is the unid. */
    @FormUrlEncoded
    @POST("sdk/device/unid")
    Observable<BaseResponse<String>> requestUnid(@FieldMap Map<String, String> params);

    /** Uploads a coded event (e.g. "E-3-2"). */
    @FormUrlEncoded
    @POST("sdk/event/create")
    Observable<BaseResponse<Object>> createEvents(@FieldMap Map<String, String> params);

    /** Uploads a named page event (e.g. "SmallAccountLoginPageAppear"). */
    @FormUrlEncoded
    @POST("sdk/event/report")
    Observable<BaseResponse<Object>> getEvent(@FieldMap Map<String, String> params);
}
