/*
 * Creates, checks, edits and deletes reminder events in the device calendar through the calendar
 * content provider, and asks for calendar or storage permissions. Events go into a local calendar
 * that is found by its account name and type and created on first use, and each new event gets an
 * alert reminder. A list mapping game ids to event ids is kept through SPUtils under one key, and
 * setStoreData, getEventid and deleteCalendarEvent all work on it. calendarPermission must run
 * before applyPermission, because it fills the static permission list that applyPermission
 * requests.
 */
package com.raldeto.maiysdk.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.ArrayMap;
import android.util.Log;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.raldeto.maiysdk.bean.CalendarReminderInfo;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CalendarReminderUtils {

    /**
     * Name, account and display label of the local calendar; the account name and type form the
     * lookup key in checkCalendarAccount.
     */
    private static final String CALENDARS_NAME = "新游预约";
    private static final String CALENDARS_ACCOUNT_NAME = "示例应用提醒";
    private static final String CALENDARS_ACCOUNT_TYPE = "LOCAL";
    private static final String CALENDARS_DISPLAY_NAME = "账户";

    /**
     * Raw provider URIs for the calendars, events and reminders tables under the
     * com.android.calendar authority.
     */
    private static final String CALENDER_URL = "content://com.android.calendar/calendars";
    private static final String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static final String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * Shared by calendarPermission and applyPermission. It holds whatever list the last
     * calendarPermission call chose, and it stays empty until that call has run. The calendar
     * methods check the calendar permissions themselves before touching the provider.
     */
    private static String[] PERMISSION_LIST = new String[]{};


    /**
     * 获取用于创建提醒事件的 calendarID
     */
    private static int checkAndAddCalendarAccount(Context context) {
        // The SDK's own local calendar is reused; it is created only when the provider has none.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            // The new id is not returned directly; the account is looked up again, so the caller
            // gets the id as checkCalendarAccount reads it, and -1 if the insert failed.
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * @return 本应用本地日历账户的id，不存在或查询失败返回-1
     * 日历账户是否创建，创建了就无需重复创建
     */
    private static int checkCalendarAccount(Context context) {
        // Only the local account created here is looked for, so a synced or read-only calendar of
        // another account on the device is never picked.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null,
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE}, null);
        if (cursor == null) { // 查询返回空值
            return -1;
        }
        try {
            int count = cursor.getCount();

            // 存在日历账户，返回第一个账户id
            if (count > 0) {
                cursor.moveToFirst();
                // The query passed a null projection, so every column is present and _ID is found
                // by name.
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        } finally {
            // Runs after the null check on every path, including the early returns and the
            // exception.
            cursor.close();
        }
    }

    /**
     * 添加日历账户，账户不存在做创建
     */
    private static long addCalendarAccount(Context context) {
        // The device's current time zone becomes the calendar's time zone.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        // Visible, owner access and syncing on, so the calendar's events are shown and can be
        // written.
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);


        Uri calendarUri = Uri.parse(CALENDER_URL);
        // The provider lets only a sync adapter insert calendars, so the URI marks the caller as
        // one and names the account it acts for.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);

        // parseId reads the numeric id at the end of the returned row URI.
        return result == null ? -1 : ContentUris.parseId(result);
    }


    /**
     * 添加日历事件
     */
    public static long addCalendarReminder(Context context, String title, String description, Long startTime) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("title", title);
        params.put("description", description);
        params.put("start_time", startTime);
        try {
            // 0 is the failure value here and in addCalendarEvent, which matches the eventId <= 0
            // guard in the other methods.
            return addCalendarEvent(context, params);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CalendarReminderUtils", "Exception  =" + e.toString());
            return 0;
        }

    }

    /**
     * 添加日历事件
     */
    private static long addCalendarEvent(Context context, Map<String, Object> params) {
        if (context == null) {
            return 0;
        }
        // Both read and write must already be granted; nothing is requested here and the result is
        // 0.
        if (!XXPermissions.isGranted(context, Permission.READ_CALENDAR, Permission.WRITE_CALENDAR)) {//无权限
            return 0;
        }
        // This may create the local calendar as a side effect.
        int calId = checkAndAddCalendarAccount(context); // 获取日历账户id

        Log.e("CalendarReminderUtils", "addCalendarEvent checkAndAddCalendarAccount calId=" + calId);
        if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
            return 0;
        }

        String title = (String) params.get("title");
        String description = (String) params.get("description");
        long startTime = 0;
        long endtTime = 0;
        long preTime = 0;
        Object stime = params.get("start_time");
        // A start_time that is missing or not a Long leaves start, end and reminder minutes all at
        // 0.
        if (stime instanceof Long) {
            startTime = (long) stime;
            // Events starting less than 20 minutes (1,200,000 ms) from now end at their start and
            // alert at the start time; e.g. a start one hour ahead is 3,600,000 ms away, so it
            // ends 15,000 ms after the start and alerts 20 minutes before.
            if (startTime - System.currentTimeMillis() < 1000 * 60 * 20) {
                preTime = 0;
                endtTime = startTime;
            } else {
                preTime = startTime;
                preTime = preTime + 15000;  //结束时间为开始后15秒
                endtTime = preTime;

                // preTime has already been used to compute the end time; from here on it holds
                // reminder minutes, not a timestamp.
                preTime = 20;  //提前20分钟提醒
            }

        }
        String rrule = (String) params.get("rule");

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calId); // 日历账户id
        event.put(CalendarContract.Events.DTSTART, startTime);
        event.put(CalendarContract.Events.DTEND, endtTime);
        event.put(CalendarContract.Events.HAS_ALARM, 1); // 设置有闹钟提醒
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());  //这个是时区，必须有，

        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event); //添加事件
        if (newEvent == null) { // 添加日历事件失败直接返回
            Log.e("CalendarReminderUtils", "addCalendarEvent2 newEvent " + "添加日历事件失败直接返回");
            return 0;
        }
        // 事件提醒的设定
        ContentValues values = new ContentValues();
        // The reminder is tied to the event through the id parsed from the event's row URI.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(CalendarContract.Reminders.MINUTES, preTime);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        // A failed reminder insert is only logged; the event id is still returned, so that event
        // has no alert row.
        Uri reminderEvent = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);
        if (reminderEvent == null) { // 添加日历事件失败直接返回
            Log.e("CalendarReminderUtils", "addCalendarEvent2 reminderEvent " + "添加日历事件失败直接返回");
        }
        Log.e("CalendarReminderUtils", "addCalendarEvent 事件id=" + Long.parseLong(newEvent.getLastPathSegment()));

        // The last path segment is the same row id that parseId read for the reminder.
        return Long.parseLong(newEvent.getLastPathSegment());
    }

    //判断事件是否存在
    public static boolean checkCalendarEvent(Context context, long eventId) {
        // Ids of 0 or less are the failure values from addCalendarReminder and getEventid, so they
        // are never queried.
        if (context == null || eventId <= 0) {
            return false;
        }
        if (!XXPermissions.isGranted(context, Permission.READ_CALENDAR, Permission.WRITE_CALENDAR)) {//无权限
            return false;
        }
        boolean result = false;

        // A single-row URI, so the cursor has one row when the event exists and none otherwise.
        Uri uri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), eventId);
        Cursor eventCursor = context.getContentResolver().query(uri, null, null, null, null);

        if (eventCursor == null) { // 查询返回空值
            return false;
        }

        //查询到该id的事件即存在
        if (eventCursor.getCount() > 0) {
            // Any row means the event still exists, including one the user created through another
            // app with that id.
            result = true;
        } else {
            result = false;
        }

        Log.e("CalendarReminderUtils", "checkCalendarEvent eventCursor=" + eventCursor.getCount() + ",result=" + result);
        eventCursor.close();

        return result;
    }


    //根据事件id删除事件
    public static void deleteCalendarEvent(Context context, long eventId) {
        if (context == null || eventId <= 0) {
            return;
        }
        if (!XXPermissions.isGranted(context, Permission.READ_CALENDAR, Permission.WRITE_CALENDAR)) {//无权限
            return;
        }

        // The saved mapping and the provider row are touched only when the event still exists.
        if (checkCalendarEvent(context, eventId)) {
            //删除sp保存的数据
            ArrayList<CalendarReminderInfo> opt = (ArrayList<CalendarReminderInfo>) SPUtils.getSharedObjectData(context, "sp_key_calendar_from");
            // The stored list is cast back to the ArrayList that setStoreData writes.
            if (opt != null) {
                for (int i = 0; i < opt.size(); i++) {
                    if (opt.get(i).getEventid() == eventId) {
                        opt.remove(i);
                    }
                }
            }
            SPUtils.setSharedObjectData(context, "sp_key_calendar_from", opt);

            try {
                Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), eventId);
                // delete returns the number of rows removed, which is only logged.
                int rows = context.getContentResolver().delete(deleteUri, null, null);
                Log.e("CalendarReminderUtils", "deleteCalendarEventById rows=" + rows);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //保存事件id与游戏id的对应关系
    public static void setStoreData(Context context, Long eventId, String gameId) {
        // Appends without checking for an earlier entry for the same game, so a game can map to
        // several event ids.
        CalendarReminderInfo info = new CalendarReminderInfo();
        info.setEventid(eventId);
        info.setGameid(gameId);
        ArrayList<CalendarReminderInfo> opt = (ArrayList<CalendarReminderInfo>) SPUtils.getSharedObjectData(context, "sp_key_calendar_from");
        if (opt != null) {
            opt.add(info);
        } else {
            opt = new ArrayList<>();
            opt.add(info);
        }
        SPUtils.setSharedObjectData(context, "sp_key_calendar_from", opt);
    }

    //根据游戏id获取事件id，没有返回0
    public static long getEventid(Context context, String gameId) {
        try {
            ArrayList<CalendarReminderInfo> opt = (ArrayList<CalendarReminderInfo>) SPUtils.getSharedObjectData(context, "sp_key_calendar_from");
            // The first stored entry for the game wins; a missing list throws, lands in the catch
            // and gives 0.
            for (int i = 0; i < opt.size(); i++) {
                if (gameId.equals(opt.get(i).getGameid())) {
                    return opt.get(i).getEventid();
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    //根据事件id修改事件
    public static void updateCalendarEvent(Context context, long eventId) {
        if (context == null || eventId <= 0) {
            return;
        }
        if (!XXPermissions.isGranted(context, Permission.READ_CALENDAR, Permission.WRITE_CALENDAR)) {//无权限
            return;
        }

        if (checkCalendarEvent(context, eventId)) {
            try {
                Uri updateUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), eventId);
                ContentValues values = new ContentValues();
                // Only the title changes, and it becomes a fixed text.
                values.put(CalendarContract.Events.TITLE, "XXXX");
                int rows = context.getContentResolver().update(updateUri, values, null, null);
                Log.e("CalendarReminderUtils", "updateCalendarEvent rows=" + rows);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * kind picks the permission group. Any other value keeps the previous PERMISSION_LIST. The
     * callback gets 1 when the permission is granted and 2 when the user declines.
     */
    public static void calendarPermission(Activity mContext, String kind, String reason, ObjectCallBack callBack) {
        // kind must not be null, since a switch on a null String throws.
        switch (kind) {
            case "存储":
                // On Android 11 and later storage means all-files access; earlier versions use the
                // read and write pair.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    PERMISSION_LIST = new String[]{
                            Permission.MANAGE_EXTERNAL_STORAGE,
                    };
                } else {
                    PERMISSION_LIST = new String[]{
                            Permission.READ_EXTERNAL_STORAGE,
                            Permission.WRITE_EXTERNAL_STORAGE,
                    };
                }
                break;
            case "日历":
                PERMISSION_LIST = new String[]{
                        Permission.READ_CALENDAR,
                        Permission.WRITE_CALENDAR,
                };
                break;
        }
        // Already granted means the callback gets 1 without any dialog.
        if (XXPermissions.isGranted(mContext, PERMISSION_LIST)) {//权限已获取
            callBack.getCallBack(1);
        } else {
            // The explanation dialog comes first; a result of 1 goes on to the system request.
            DialogUtil.ApplyPermissionsPop(mContext, "权限申请提示", reason, new OnCallBackListener() {
                @Override
                public void callBack(Object result) {
                    if (1 == (Integer) result) {
                        applyPermission(mContext, callBack);
                    } else {
                        // After the user turns down the explanation, a second dialog offers the
                        // settings page; opening it gives the caller no callback.
                        DialogUtil.SpacePermissionsPop(mContext, new OnCallBackListener() {
                            @Override
                            public void callBack(Object result) {
                                if (1 == (Integer) result) {
                                    XXPermissions.startPermissionActivity(mContext, PERMISSION_LIST);
                                } else {
                                    callBack.getCallBack(2);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public static void applyPermission(Activity mContext, ObjectCallBack callBack) {
        // Requests whatever PERMISSION_LIST holds, the list set by the last calendarPermission
        // call.
        XXPermissions.with(mContext)
                .permission(PERMISSION_LIST)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Only a full grant reports 1; a partial grant gives no callback from this
                        // method.
                        if (all) {//权限申请成功
                            callBack.getCallBack(1);
                            return;
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never marks a permanent denial; only the settings dialog follows, with
                        // no callback to the caller.
                        if (never) {
                            DialogUtil.SpacePermissionsPop(mContext, new OnCallBackListener() {
                                @Override
                                public void callBack(Object result) {
                                    if (1 == (Integer) result) {
                                        XXPermissions.startPermissionActivity(mContext, PERMISSION_LIST);
                                        return;
                                    }
                                }
                            });
                            return;
                        }
                        // An ordinary denial reports 2 and shows a short toast.
                        callBack.getCallBack(2);
                        Toast.makeText(mContext, "权限获取失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
