/*
 * Shows recommended-game posts. Each row has a game icon and name, the post text, the author's
 * avatar and nickname, like and reply counts, and up to two content images. update(List) replaces
 * the data and redraws every row. Taps are split across two areas of a row and reported as a
 * ClickBean holding the row index and an area code, so one OnCallBackListener can tell the two
 * areas apart. Views are resolved by id name through ResourceUtil, and images load through
 * ImageLoaderUtils with mipmap placeholders.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.RecommendedGamesBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.CircleImageView;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.RoundImageView;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

public class MLRecommendedAdapter extends RecyclerView.Adapter<MLRecommendedAdapter.ViewHolder>{
    List<RecommendedGamesBean.ListDTO> mList = new ArrayList<>();
    private Context mContext;
    OnCallBackListener onCallBackListener;

    public MLRecommendedAdapter(Context context, List<RecommendedGamesBean.ListDTO> list, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    /**
     * The new list replaces the old one by reference. Later edits to that list show only after
     * another notification.
     */
    public void update(List<RecommendedGamesBean.ListDTO> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(mContext,"ml_item_recommended_game"), parent, false);
        return new ViewHolder(view,mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull MLRecommendedAdapter.ViewHolder holder, final int position) {
        RecommendedGamesBean.ListDTO listDTO = mList.get(position);

        // getGameImage() must be non-null. The mipmap "ml_ic_zhan" is the placeholder, and the
        // user avatar below uses "ml_toux" in the same way.
        ImageLoaderUtils.displayRound(mContext,holder.img_gameIcon,listDTO.getGameImage().getThumb(), ResourceUtil.getMipapId(mContext,"ml_ic_zhan"));
        holder.tv_gameName.setText(listDTO.getGamename());
        // getContent() must not be null. Every literal "&nbsp" in it is removed before display.
        holder.tv_content.setText(listDTO.getContent().replace("&nbsp",""));
        ImageLoaderUtils.displayRound(mContext,holder.img_userPic,listDTO.getUserLogo(),ResourceUtil.getMipapId(mContext,"ml_toux"));
        holder.tv_userName.setText(listDTO.getNickName());
        holder.tv_praiseNum.setText(listDTO.getLikeCount());
        holder.tv_commentNum.setText(listDTO.getReplyCount());
        SetThemeColorUtil.setCircle(mContext,holder.tv_download);

        // Must not be null. Its size selects one of three image layouts below.
        List<String> contentImageUrls = listDTO.getContentImageUrls();

        if (contentImageUrls.size() == 0) {
            // With no images, the container ll_pic is hidden too, so the row takes no space for
            // pictures.
            holder.img_pic01.setVisibility(View.GONE);
            holder.img_pic02.setVisibility(View.GONE);
            holder.ll_pic.setVisibility(View.GONE);
        } else if (contentImageUrls.size() == 1) {
            ImageLoaderUtils.displayRound(mContext, holder.img_pic01, contentImageUrls.get(0),ResourceUtil.getMipapId(mContext,"ml_ic_zhan_pic"));
            holder.img_pic01.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the second slot's space, so a single image keeps the
            // same size and place it has in the two-image case. ll_pic is shown again in case a
            // reused holder had it hidden.
            holder.img_pic02.setVisibility(View.INVISIBLE);
            holder.ll_pic.setVisibility(View.VISIBLE);
        } else {
            // Two or more URLs show only indexes 0 and 1. For example, five URLs display just the
            // first two.
            ImageLoaderUtils.displayRound(mContext, holder.img_pic01, contentImageUrls.get(0),ResourceUtil.getMipapId(mContext,"ml_ic_zhan_pic"));
            ImageLoaderUtils.displayRound(mContext, holder.img_pic02, contentImageUrls.get(1),ResourceUtil.getMipapId(mContext,"ml_ic_zhan_pic"));
            holder.img_pic01.setVisibility(View.VISIBLE);
            holder.img_pic02.setVisibility(View.VISIBLE);
            holder.ll_pic.setVisibility(View.VISIBLE);
        }

        holder.ll_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Area code 0 marks a tap on the game area ll_game.
                onCallBackListener.callBack(new ClickBean(position,0));
            }
        });

        holder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Area code 1 marks a tap on the comment area ll_comment.
                onCallBackListener.callBack(new ClickBean(position,1));
            }
        });
    }

    /**
     * This is a non-static inner class, so creating one needs an adapter instance. pos is the row
     * index captured at bind time, and type is 0 for the game area or 1 for the comment area, as
     * set by the two listeners above.
     */
    public class ClickBean{
        int pos;
        int type;

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ClickBean(int pos, int type) {
            this.pos = pos;
            this.type = type;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Each field, including itemView, which hides the base class field, is assigned from a generic
     * findViewById. A layout view with a matching id but a different type, such as a plain
     * ImageView for img_pic01, fails with a ClassCastException here.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup itemView;
        LinearLayout ll_game;
        LinearLayout ll_comment;
        LinearLayout ll_pic;
        ImageView img_gameIcon;
        RoundImageView img_pic01,img_pic02;
        CircleImageView img_userPic;
        TextView tv_gameName;
        TextView tv_content;
        TextView tv_userName;
        TextView tv_praiseNum;
        TextView tv_commentNum;
        TextView tv_download;

        public ViewHolder(@NonNull View view,Context context) {
            super(view);

            itemView = view.findViewById(ResourceUtil.getId(context,"itemView"));
            img_gameIcon = view.findViewById(ResourceUtil.getId(context,"img_gameIcon"));
            img_pic01 = view.findViewById(ResourceUtil.getId(context,"img_pic01"));
            img_pic02 = view.findViewById(ResourceUtil.getId(context,"img_pic02"));
            img_userPic = view.findViewById(ResourceUtil.getId(context,"img_userPic"));
            tv_gameName = view.findViewById(ResourceUtil.getId(context,"tv_gameName"));
            tv_content = view.findViewById(ResourceUtil.getId(context,"tv_content"));
            tv_userName = view.findViewById(ResourceUtil.getId(context,"tv_userName"));
            tv_praiseNum = view.findViewById(ResourceUtil.getId(context,"tv_praiseNum"));
            tv_commentNum = view.findViewById(ResourceUtil.getId(context,"tv_commentNum"));
            tv_download = view.findViewById(ResourceUtil.getId(context,"tv_download"));
            ll_game = view.findViewById(ResourceUtil.getId(context,"ll_game"));
            ll_comment = view.findViewById(ResourceUtil.getId(context,"ll_comment"));
            ll_pic = view.findViewById(ResourceUtil.getId(context, "ll_pic"));
        }
    }
}
