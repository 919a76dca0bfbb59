/*
 * Shows game community posts (reviews, guides, Q&A) as a RecyclerView list and passes the tapped
 * post's bean back through an OnCallBackListener. The adapter owns one list that its mutators
 * either append to or clear and refill, each followed by a full notifyDataSetChanged. Binding
 * looks up the item layout, view ids and images by name through ResourceUtil against the stored
 * Activity. Each row shows author info, post time, location, counts, an optional reward badge and
 * type tag chosen by the post's tag id, and either a video cover or the first content image. The
 * shared titleType decides whether the type tag is drawn at all.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.GameCommunityBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class GameCommunityAdapter extends RecyclerView.Adapter<GameCommunityAdapter.ViewHolder> {
    private Activity activity;
    /**
     * Created empty in the constructor and never reassigned, so update, addData, addDataAll and
     * clearData all change this same list instance.
     */
    private List<GameCommunityBean.CommunityListBean> mList;
     OnCallBackListener onCallBackListener;
    /**
     * A value of -1 makes every tagged row show its "#评论/#攻略/#问答" label; any other value hides it.
     * setTitleType issues no notify, so a new value only reaches rows bound after the change.
     */
    private int titleType;

    public GameCommunityAdapter(Activity activity, int type, OnCallBackListener listener) {
        this.activity = activity;
        this.titleType = type;
        this.onCallBackListener = listener;
        mList = new ArrayList<>();
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    /**
     * Appends without clearing; it behaves the same as addDataAll.
     */
    public void update(List<GameCommunityBean.CommunityListBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents: clearData empties the list and notifies once, then the new items are
     * appended and a second notify follows.
     */
    public void addData(List<GameCommunityBean.CommunityListBean> list) {
        clearData();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addDataAll(List<GameCommunityBean.CommunityListBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns "" only when the list is empty; on a non-empty list the position goes straight to
     * List.get, so an out-of-range index throws rather than returning "".
     */
    public String getStringVideo(int position) {
        if (mList.size() > 0) {
            return mList.get(position).getVideo();
        } else {
            return "";
        }
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is resolved by name at runtime, so the resource "ml_item_game_community"
        // must exist in the host app's resources.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(activity, "ml_item_game_community"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The whole bind runs inside this try. An exception, such as a non-numeric time in
        // Long.decode or reward amount in parseDouble, stops binding at that step. Views after
        // that step then keep whatever the recycled holder showed before.
        try {
            GameCommunityBean.CommunityListBean bean = mList.get(position);
            ImageLoaderUtils.displayRound(activity,holder.comment_item_logo,bean.getUser_icon(), ResourceUtil.getMipapId(activity, "ml_ic_zhan"));
            holder.comment_item_userName.setText(bean.getUser_nickname());
            // The time is read as seconds and multiplied by 1000 for formatDateStr. For example,
            // "1700000000" becomes 1700000000000 ms. The user's post count is appended after
            // "·共发表".
            holder.user_comment_num.setText(TimeUtil.formatDateStr(Long.decode(bean.getTime())*1000)+"·共发表"+bean.getUser_community_count()+"条游戏评论");
            if (!TextUtils.isEmpty(bean.getTitle())) {
                holder.comment_item_title.setVisibility(View.VISIBLE);
                holder.comment_item_title.setText(bean.getTitle());
            } else {
                holder.comment_item_title.setVisibility(View.GONE);
            }
            holder.comment_item_content.setText(bean.getContent());
            // The content text and the details container both hand the same bean to the callback,
            // so either tap opens the same post.
            holder.comment_item_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCallBackListener.callBack(bean);
                }
            });

            holder.ll_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCallBackListener.callBack(bean);
                }
            });

            // Every row uses the same bottom bar: the "wd" bar is always hidden and the "plandgl"
            // bar always shown.
            holder.ll_bottom_wd.setVisibility(View.GONE);
            holder.ll_bottom_plandgl.setVisibility(View.VISIBLE);
            // Shows the province of the IP location when one is present, otherwise the fixed text
            // "未知".
            if (null != bean.getIp_location()) {
                holder.tv_ip.setText("IP · " + bean.getIp_location().getProvince());
            } else {
                holder.tv_ip.setText("IP · " + "未知");
            }
            holder.comment_item_like_num.setText(bean.getLike_count());
            holder.comment_num.setText(bean.getReply_count());

            //1=评论，2=游戏攻略，3=游戏问答
            switch (bean.getTagid()) {
                case "1":
                    // The badge shows only when the amount is non-empty and parses above zero. "5"
                    // shows "奖励5金币", while "0" or an empty string hides the badge. A tag of "2"
                    // uses the same test with its own background and text color.
                    if (!TextUtils.isEmpty(bean.getReward_intergral_amount()) && Double.parseDouble(bean.getReward_intergral_amount().trim()) > 0) {
                        holder.reward_parent.setVisibility(View.VISIBLE);
                        holder.reward_parent.setBackgroundResource(ResourceUtil.getMipapId(activity, "community_good"));
                        holder.reward_num_hint.setText("奖励" + bean.getReward_intergral_amount() + "金币");
                        holder.reward_num_hint.setTextColor(Color.parseColor("#DE274E"));
                    } else {
                        holder.reward_parent.setVisibility(View.GONE);
                    }
                    // The label text is set only when titleType is -1. The color below is applied
                    // in both branches.
                    if (-1 == titleType) {
                        holder.comment_type.setText("#评论");
                        holder.comment_type.setVisibility(View.VISIBLE);
                    } else {
                        holder.comment_type.setVisibility(View.GONE);
                    }
                    holder.comment_type.setTextColor(Color.parseColor("#7EA232"));
                    break;
                case "2":
                    if (!TextUtils.isEmpty(bean.getReward_intergral_amount()) && Double.parseDouble(bean.getReward_intergral_amount().trim()) > 0) {
                        holder.reward_parent.setVisibility(View.VISIBLE);
                        holder.reward_parent.setBackgroundResource(ResourceUtil.getMipapId(activity, "community_gl_good"));
                        holder.reward_num_hint.setText("奖励" + bean.getReward_intergral_amount() + "金币");
                        holder.reward_num_hint.setTextColor(Color.parseColor("#7CC52D"));
                    } else {
                        holder.reward_parent.setVisibility(View.GONE);
                    }
                    if (-1 == titleType) {
                        holder.comment_type.setText("#攻略");
                        holder.comment_type.setVisibility(View.VISIBLE);
                    } else {
                        holder.comment_type.setVisibility(View.GONE);
                    }
                    holder.comment_type.setTextColor(Color.parseColor("#EB475F"));
                    break;
                case "3":
                    // Tag "3" never shows a reward badge, whatever the amount field holds.
                    holder.reward_parent.setVisibility(View.GONE);
                    if (-1 == titleType) {
                        holder.comment_type.setText("#问答");
                        holder.comment_type.setVisibility(View.VISIBLE);
                    } else {
                        holder.comment_type.setVisibility(View.GONE);
                    }
                    holder.comment_type.setTextColor(Color.parseColor("#2C69EA"));
                    break;
                default:
                    break;
            }

            // A non-empty video wins over content images. Its cover shows only if a cover URL is
            // present, and the picture-count badge is always hidden in this branch.
            String video = bean.getVideo();
            if (null != video && !TextUtils.isEmpty(video)) {
                if (!TextUtils.isEmpty(bean.getVideo_img_url())) {
                    holder.banner_img.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayCorners(activity,holder.banner_img,bean.getVideo_img_url(), ResourceUtil.getMipapId(activity, "ml_ic_zhan_pic"));
                } else {
                    holder.banner_img.setVisibility(View.GONE);
                }
                holder.ll_picNum.setVisibility(View.GONE);
            } else {
                // With images and no video, the first URL is shown and the badge shows the total
                // count. For example, three URLs display the first image with "3".
                if (bean.getContentImageUrls().size() > 0) {
                    holder.banner_img.setVisibility(View.VISIBLE);
                    holder.ll_picNum.setVisibility(View.VISIBLE);
                    holder.tv_picNum.setText(bean.getContentImageUrls().size() + "");
                    ImageLoaderUtils.displayCorners(activity,holder.banner_img,bean.getContentImageUrls().get(0),ResourceUtil.getMipapId(activity, "ml_ic_zhan_pic"));
                } else {
                    holder.banner_img.setVisibility(View.GONE);
                    holder.ll_picNum.setVisibility(View.GONE);
                }
            }
        } catch (Exception exception) {
            exception.getStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * This is an inner (non-static) class because every id lookup uses the enclosing adapter's
     * activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_bottom_plandgl;
        private RelativeLayout ll_bottom_wd;

        LinearLayout comment_item_like_parent;
        TextView tv_ip;
        ImageView comment_item_logo;
        TextView comment_item_like_num;
        TextView comment_item_content;
        ImageView comment_item_like;
        TextView comment_item_userName;
        TextView user_comment_num;
        TextView comment_item_title;
        TextView comment_type;
        TextView tv_icome;
        LinearLayout reward_parent;
        TextView reward_num_hint;
        TextView tv_tips;
        LinearLayout ll_details;
        ImageView banner_img;
        LinearLayout ll_picNum;
        TextView tv_picNum;
        TextView comment_num;

        public ViewHolder(View itemView) {
            super(itemView);
            // Ids are resolved by name via ResourceUtil, so each name must match an id in the
            // inflated layout or findViewById returns null.
            comment_num = itemView.findViewById(ResourceUtil.getId(activity, "comment_num"));
            banner_img = itemView.findViewById(ResourceUtil.getId(activity, "banner_img"));
            comment_type = itemView.findViewById(ResourceUtil.getId(activity, "comment_type"));
            tv_icome = itemView.findViewById(ResourceUtil.getId(activity, "tv_icome"));
            tv_tips = itemView.findViewById(ResourceUtil.getId(activity, "tv_tips"));
            tv_picNum = itemView.findViewById(ResourceUtil.getId(activity, "tv_picNum"));
            reward_parent = itemView.findViewById(ResourceUtil.getId(activity, "reward_parent"));
            ll_picNum = itemView.findViewById(ResourceUtil.getId(activity, "ll_picNum"));
            ll_bottom_wd = itemView.findViewById(ResourceUtil.getId(activity, "ll_bottom_wd"));
            ll_bottom_plandgl = itemView.findViewById(ResourceUtil.getId(activity, "ll_bottom_plandgl"));
            comment_item_like_parent = itemView.findViewById(ResourceUtil.getId(activity, "comment_item_like_parent"));
            tv_ip = itemView.findViewById(ResourceUtil.getId(activity, "tv_ip"));
            comment_item_logo = itemView.findViewById(ResourceUtil.getId(activity, "comment_item_logo"));
            comment_item_like_num = itemView.findViewById(ResourceUtil.getId(activity, "comment_item_like_num"));
            comment_item_content = itemView.findViewById(ResourceUtil.getId(activity, "comment_item_content"));
            comment_item_like = itemView.findViewById(ResourceUtil.getId(activity, "comment_item_like"));
            comment_item_userName = itemView.findViewById(ResourceUtil.getId(activity, "comment_item_userName"));
            user_comment_num = itemView.findViewById(ResourceUtil.getId(activity, "user_comment_num"));
            comment_item_title = itemView.findViewById(ResourceUtil.getId(activity, "comment_item_title"));
            reward_num_hint = itemView.findViewById(ResourceUtil.getId(activity, "reward_num_hint"));
            ll_details = itemView.findViewById(ResourceUtil.getId(activity, "ll_details"));
            // Stores the holder on its root view so code holding only the view can reach these
            // references.
            itemView.setTag(this);
        }
    }
}
