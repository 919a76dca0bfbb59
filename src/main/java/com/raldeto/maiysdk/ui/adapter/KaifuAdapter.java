/*
 * Lists a game's server openings and lets the user set or cancel a calendar reminder for an
 * upcoming opening. Each item's time, stored as seconds, picks one of three row states: no time
 * yet, already open, or upcoming. Upcoming rows check CalendarReminderUtils for an event stored
 * under the item id to choose the "提醒" or "取消" label. A click logs an event, asks for calendar
 * permission, then adds or deletes the calendar entry and flips the button in place. The list
 * passed in is the one the adapter mutates, and each mutation ends in notifyDataSetChanged.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.OpenServiceChartBean;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.util.CalendarReminderUtils;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickSharedListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import java.util.List;

public class KaifuAdapter extends RecyclerView.Adapter<KaifuAdapter.TypeHolder> {
    /**
     * This holds the caller's list reference itself, so clearData and the add methods also change
     * the list the caller passed in.
     */
    private List<OpenServiceChartBean.ItemsDTO> modelList;
    private Context context;

    public KaifuAdapter(Context context, List<OpenServiceChartBean.ItemsDTO> arrayList) {
        this.modelList = arrayList;
        this.context = context;
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void clearData() {
        modelList.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(List<OpenServiceChartBean.ItemsDTO> arrayList) {
        // Appends to the current items.
        modelList.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * 添加所有数据
     */
    public void addAllData(List<OpenServiceChartBean.ItemsDTO> arrayList) {
        // Replaces the contents, which is the opposite naming from GameCommunityAdapter, where
        // addData replaces and addDataAll appends.
        clearData();
        modelList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "item_game_new_kaifu"), parent, false);

        return new TypeHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, int position) {
        OpenServiceChartBean.ItemsDTO itemModel = modelList.get(position);
        holder.kf_name.setText(itemModel.getName());

        // The time is decoded as Unix seconds. A value of 0 means the opening has no fixed time
        // and takes the last branch below.
        Long startTime = Long.decode(itemModel.getTime());
        if (startTime != 0L) {
            holder.kf_hint_btn.setVisibility(View.VISIBLE);
            holder.kf_date.setText(itemModel.getContent());
            // The time is compared against the current time in seconds. An opening at or before
            // now shows "已开服" with no background and is marked not clickable.
            if (startTime<=System.currentTimeMillis()/1000) {
                holder.kf_hint_btn.setText("已开服");
                holder.kf_hint_btn.setClickable(false);
                holder.kf_hint_btn.setBackground(null);
                holder.kf_hint_btn.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "ml_mine_text_03")));
            } else {
                holder.kf_hint_btn.setClickable(true);
                // Finds the calendar event id stored for this item id and checks whether that
                // event still exists in the calendar, which decides the initial label.
                long id = CalendarReminderUtils.getEventid(context, itemModel.getId());
                if (CalendarReminderUtils.checkCalendarEvent(context, id)) {
                    holder.kf_hint_btn.setText("取消");
                    holder.kf_hint_btn.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_999999_line_4dp")));
                    holder.kf_hint_btn.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "ml_mine_text_03")));
                } else {
                    holder.kf_hint_btn.setText("提醒");
                    SetThemeColorUtil.setTextThemeColor(context, holder.kf_hint_btn);
                    SetThemeColorUtil.setBackgroundWarn(context, holder.kf_hint_btn);
                }
                // OnNoDoubleClickSharedListener filters repeated taps before onNoDoubleClick runs.
                holder.kf_hint_btn.setOnClickListener(new OnNoDoubleClickSharedListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        UploadEventUtil.getInstance(context).createEvents("E-3-2");
                        // The context is cast to Activity, so this adapter must be built with an
                        // Activity context for the reminder click to work. Only a callback result
                        // of 1 goes on to change the calendar.
                        CalendarReminderUtils.calendarPermission((Activity) context, "日历", "需要获取日历权限才能使用该功能", new ObjectCallBack() {
                            @Override
                            public void getCallBack(Object result) {
                                if (1 == (int) result) {
                                    // The reminder title combines the app name, the item's content
                                    // and its name into one sentence.
                                    String title = "《" + DisplayUtil.getAppName(context) + "》" + itemModel.getContent() + "点" + itemModel.getName() + "即将开服，快来看看吧！";
                                    long id = CalendarReminderUtils.getEventid(context, itemModel.getId());
                                    // Acting needs the calendar state and the button text to
                                    // agree. An existing event paired with "取消" is deleted, and a
                                    // missing event paired with "提醒" is added. Any other pairing
                                    // changes nothing.
                                    if (CalendarReminderUtils.checkCalendarEvent(context, id)) {
                                        if (holder.kf_hint_btn.getText().equals("取消")) {
                                            long eventid = CalendarReminderUtils.getEventid(context, itemModel.getId());
                                            //如果已经在日历上创建过这个提醒事件，就把这个事件从本地日历中删除
                                            if (CalendarReminderUtils.checkCalendarEvent(context, eventid)) {
                                                CalendarReminderUtils.deleteCalendarEvent(context, eventid);
                                            }
                                            holder.kf_hint_btn.setText("提醒");
                                            SetThemeColorUtil.setTextThemeColor(context, holder.kf_hint_btn);
                                            SetThemeColorUtil.setBackgroundWarn(context, holder.kf_hint_btn);
                                            Toast.makeText(context, "已取消提醒", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (holder.kf_hint_btn.getText().equals("提醒")) {
                                            //记录该事件
                                            long eventid = CalendarReminderUtils.addCalendarReminder(context, title, "", startTime * 1000);
                                            //然后把这个拿到的事件eventId再存放在SharedPreferences中
                                            CalendarReminderUtils.setStoreData(context, eventid, itemModel.getId());
                                            holder.kf_hint_btn.setText("取消");
                                            holder.kf_hint_btn.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "bg_redius_999999_line_4dp")));
                                            holder.kf_hint_btn.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "ml_mine_text_03")));
                                            Toast.makeText(context, "开服提醒设置成功", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        } else {
            // With no start time, no button is shown. The name moves into the date view and the
            // name view gets the fixed auto-open message.
            holder.kf_hint_btn.setVisibility(View.GONE);
            holder.kf_date.setText(itemModel.getName());
            holder.kf_name.setText("上个服满会自动开启新服");
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the row index, so ids shift whenever items are added or removed
        // before a row.
        return position;
    }

    public class TypeHolder extends RecyclerView.ViewHolder {
        private TextView kf_date, kf_name, kf_hint_btn;

        /**
         * This is an inner class because the id lookups use the enclosing adapter's context.
         */
        public TypeHolder(View itemView) {
            super(itemView);
            kf_date = itemView.findViewById(ResourceUtil.getId(context, "kf_date"));
            kf_name = itemView.findViewById(ResourceUtil.getId(context, "kf_name"));
            kf_hint_btn = itemView.findViewById(ResourceUtil.getId(context, "kf_hint_btn"));
        }
    }
}
