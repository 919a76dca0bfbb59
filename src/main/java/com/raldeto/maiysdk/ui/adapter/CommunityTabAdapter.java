/*
 * Tab strip adapter over a list of titles, with a single selected index that starts at 0. The
 * selected tab shows its underline view, 16sp text in the first mine colour, and a fake bold made
 * by stroking the text paint, while the others use 15sp, the second colour and a plain fill. A
 * click first moves the selection and rebinds every row, then reports the clicked position as an
 * Integer to the listener.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

public class CommunityTabAdapter extends RecyclerView.Adapter<CommunityTabAdapter.ViewHolder> {
    Typeface typefaceBold;
    Typeface typefaceDefault;
    private Context mContext;
    /**
     * Index into mList of the highlighted tab; it is not range-checked, and a value outside the
     * list just leaves no tab highlighted.
     */
    private int currentPos = 0;
    private List<String> mList;
    OnCallBackListener onCallBackListener;
    public CommunityTabAdapter(Context context, List<String> list, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
        typefaceBold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        typefaceDefault = Typeface.create("sans-serif-regular", Typeface.NORMAL);
    }

    /**
     * notifyDataSetChanged rebinds every row so the old selection loses its styling; callers can
     * use this to move the highlight without firing the listener.
     */
    public void updateCheckedPos(int pos) {
        this.currentPos = pos;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_community_tab"), viewGroup, false), mContext);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.tv_tab.setText(this.mList.get(position));
        // With currentPos 2, the row at position 2 gets the line and 16sp text, and positions 0,
        // 1, 3 get 15sp text and no line.
        if (currentPos == position) {
            viewHolder.v_line.setVisibility(View.VISIBLE);
            viewHolder.tv_tab.setTextSize(16f);
            viewHolder.tv_tab.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_text_01")));
            // This is the TextView's own paint, and it keeps its state across recycling, so both
            // branches must set both stroke width and style.
            TextPaint textPaint = viewHolder.tv_tab.getPaint();
            textPaint.setStrokeWidth(1.2f);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            viewHolder.v_line.setVisibility(View.GONE);
            viewHolder.tv_tab.setTextSize(15f);
            viewHolder.tv_tab.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_text_02")));
            TextPaint textPaint = viewHolder.tv_tab.getPaint();
            textPaint.setStrokeWidth(1.0f);
            textPaint.setStyle(Paint.Style.FILL);
        }
        // The position captured at bind time stays valid because every selection change rebinds
        // all rows, and the highlight is updated before the listener runs.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCheckedPos(position);
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemView;
        TextView tv_tab;
        View v_line;

        public ViewHolder(View view, Context context) {
            super(view);
            this.itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            this.tv_tab = view.findViewById(ResourceUtil.getId(context, "tv_tab"));
            this.v_line = view.findViewById(ResourceUtil.getId(context, "v_line"));
        }
    }
}
