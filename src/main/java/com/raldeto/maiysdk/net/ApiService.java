package com.raldeto.maiysdk.net;

import com.raldeto.maiysdk.bean.AccountTradeInfo;
import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.bean.ActivityDetailsInfo;
import com.raldeto.maiysdk.bean.CommunityBean;
import com.raldeto.maiysdk.bean.GameCommunityBean;
import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.GetGameStrategyListInfo;
import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.bean.HotGamesBean;
import com.raldeto.maiysdk.bean.JoinTeamInfo;
import com.raldeto.maiysdk.bean.MLMessageInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.bean.MlChatMessage;
import com.raldeto.maiysdk.bean.OpenServiceChartBean;
import com.raldeto.maiysdk.bean.PopUpInfo;
import com.raldeto.maiysdk.bean.RechargeRecordInfo;
import com.raldeto.maiysdk.bean.RecommendedGamesBean;
import com.raldeto.maiysdk.bean.SmallAccountInfo;
import com.raldeto.maiysdk.bean.TeamBulletinInfo;
import com.raldeto.maiysdk.bean.TeamMemberInfo;

import java.util.List;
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

    /** The 我的 tab: the player, mobile and real-name state, cards, "more" entries, customer service. */
    @FormUrlEncoded
    @POST("sdk/user/mine")
    Observable<BaseResponse<MineBean>> requestMine(@FieldMap Map<String, String> params);

    /** Sends a verification code to a mobile; mobile. */
    @FormUrlEncoded
    @POST("sdk/user/mobile/code")
    Observable<BaseResponse<Object>> sendMobileCode(@FieldMap Map<String, String> params);

    /** Binds (type "bind") or unbinds (type "unbind", the bound number) a mobile; mobile, code. */
    @FormUrlEncoded
    @POST("sdk/user/mobile/bind")
    Observable<BaseResponse<Object>> bindMobile(@FieldMap Map<String, String> params);

    /** Changes the account password; old_password, new_password. */
    @FormUrlEncoded
    @POST("sdk/user/password")
    Observable<BaseResponse<Object>> changePassword(@FieldMap Map<String, String> params);

    /** Real-name verification; real_name, id_card. */
    @FormUrlEncoded
    @POST("sdk/user/realname")
    Observable<BaseResponse<Object>> realNameAuth(@FieldMap Map<String, String> params);

    /** The player's recharge records, newest first; page, perPage. */
    @FormUrlEncoded
    @POST("sdk/user/recharge/list")
    Observable<BaseResponse<RechargeRecordInfo>> getRechargeRecord(@FieldMap Map<String, String> params);

    /** The player's messages; page, perPage, alt_username. */
    @FormUrlEncoded
    @POST("sdk/message/list")
    Observable<BaseResponse<MLMessageInfo>> getMessageList(@FieldMap Map<String, String> params);

    /** Marks one message read; id. */
    @FormUrlEncoded
    @POST("sdk/message/read")
    Observable<BaseResponse<Object>> messageOperate(@FieldMap Map<String, String> params);

    /** Marks all the player's messages read. */
    @FormUrlEncoded
    @POST("sdk/message/read_all")
    Observable<BaseResponse<Object>> messageOperateAll(@FieldMap Map<String, String> params);

    /** The player's small accounts. */
    @FormUrlEncoded
    @POST("sdk/alt/list")
    Observable<BaseResponse<SmallAccountInfo>> getAltList(@FieldMap Map<String, String> params);

    /** Adds a small account (at most 10); alias, may be empty. */
    @FormUrlEncoded
    @POST("sdk/alt/add")
    Observable<BaseResponse<SmallAccountInfo.ListBean>> addAlt(@FieldMap Map<String, String> params);

    /** Renames a small account; alt_username, alias. */
    @FormUrlEncoded
    @POST("sdk/alt/rename")
    Observable<BaseResponse<Object>> renameAlt(@FieldMap Map<String, String> params);

    /** Sets (is_default 1) or clears (0) the small account logged in by default; alt_username. */
    @FormUrlEncoded
    @POST("sdk/alt/default")
    Observable<BaseResponse<Object>> saveDefaultLoginAlt(@FieldMap Map<String, String> params);

    /** The game's strategies with a banner; type, page, perPage. */
    @FormUrlEncoded
    @POST("sdk/strategy/list")
    Observable<BaseResponse<GetGameStrategyListInfo>> getGameStrategyList(@FieldMap Map<String, String> params);

    /** Hot games with a banner. */
    @FormUrlEncoded
    @POST("sdk/game/hot")
    Observable<BaseResponse<HotGamesBean>> getHotGames(@FieldMap Map<String, String> params);

    /** One entry (0 攻略, 4 活动, 5 资讯) with title, time and content; type, id. */
    @FormUrlEncoded
    @POST("sdk/entry/details")
    Observable<BaseResponse<ActivityDetailsInfo>> getActivityDetails(@FieldMap Map<String, String> params);

    /** The game's activities, grouped. */
    @FormUrlEncoded
    @POST("sdk/activity/list")
    Observable<BaseResponse<GetGameActivityListInfo>> getGameActivityList(@FieldMap Map<String, String> params);

    /** The game's server openings and the recently opened games. */
    @FormUrlEncoded
    @POST("sdk/server/open")
    Observable<BaseResponse<OpenServiceChartBean>> getOpenServiceChart(@FieldMap Map<String, String> params);

    /** The game's accounts on sale in the game box. */
    @FormUrlEncoded
    @POST("sdk/trade/list")
    Observable<BaseResponse<AccountTradeInfo>> getAccountTradeList(@FieldMap Map<String, String> params);

    /** The community directory: sections of game communities. */
    @FormUrlEncoded
    @POST("sdk/community/directory")
    Observable<BaseResponse<List<CommunityBean>>> getCommunity(@FieldMap Map<String, String> params);

    /** A game community's posts of one kind; tagid (1 评论, 2 攻略, 3 问答), page, perPage. */
    @FormUrlEncoded
    @POST("sdk/community/posts")
    Observable<BaseResponse<GameCommunityBean>> getGameCommunity(@FieldMap Map<String, String> params);

    /** The game's gift types, the gifts of one type (group_id; the first when empty) with the player's codes, the sign-in gifts. */
    @FormUrlEncoded
    @POST("sdk/gift/list")
    Observable<BaseResponse<GiftBean>> getGiftList(@FieldMap Map<String, String> params);

    /** Claims a gift (gift_id); answers the gift with its code. */
    @FormUrlEncoded
    @POST("sdk/gift/receive")
    Observable<BaseResponse<GiftBean.ListDTO>> receiveGift(@FieldMap Map<String, String> params);

    /** The game's activity welfare entries. */
    @FormUrlEncoded
    @POST("sdk/welfare/active")
    Observable<BaseResponse<List<ActiveWelfareBean>>> getActiveWelfare(@FieldMap Map<String, String> params);

    /** Recommended games with a player's post about each. */
    @FormUrlEncoded
    @POST("sdk/game/recommended")
    Observable<BaseResponse<RecommendedGamesBean>> getRecommendedGames(@FieldMap Map<String, String> params);

    /** The player's group-chat account and whether they are in the game's group. */
    @FormUrlEncoded
    @POST("sdk/chat/member")
    Observable<BaseResponse<MemberInfo>> getMemberInfo(@FieldMap Map<String, String> params);

    /** Joins the game's group. */
    @FormUrlEncoded
    @POST("sdk/chat/join")
    Observable<BaseResponse<JoinTeamInfo>> joinTeams(@FieldMap Map<String, String> params);

    /** The group's announcements and gift code; tid. */
    @FormUrlEncoded
    @POST("sdk/chat/cluster/info")
    Observable<BaseResponse<TeamBulletinInfo>> getClusterInfo(@FieldMap Map<String, String> params);

    /** The group's latest messages; tid. */
    @FormUrlEncoded
    @POST("sdk/chat/cluster/msg")
    Observable<BaseResponse<MlChatMessage>> getClusterMsg(@FieldMap Map<String, String> params);

    /** Sends a message to the group; tid, body. Answers the stored message. */
    @FormUrlEncoded
    @POST("sdk/chat/cluster/send")
    Observable<BaseResponse<MlChatMessage.ListBean>> sendClusterMsg(@FieldMap Map<String, String> params);

    /** The group's members; tid. */
    @FormUrlEncoded
    @POST("sdk/chat/cluster/members")
    Observable<BaseResponse<List<TeamMemberInfo>>> getClusterMembers(@FieldMap Map<String, String> params);

    /** Leaves the group; tid. */
    @FormUrlEncoded
    @POST("sdk/chat/cluster/quit")
    Observable<BaseResponse<Object>> quitCluster(@FieldMap Map<String, String> params);
}
