/*
 * A single Robolectric test drives CalendarReminderUtils end to end against a content provider
 * registered under the calendar authority. It covers the permission callback, adding a reminder,
 * which calendar and reminder rows it writes, the stored key-to-event mapping, deletion, and
 * adding once calendar access is withdrawn. Each step relies on the state left by the step before
 * it, so the order matters.
 */
package com.raldeto.maiysdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;

import com.raldeto.maiysdk.CalendarTestProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarReminderUtilsTest {

    @Test
    public void reminderIsAddedToTheCalendarAndRemoved() {
        // Registering CalendarTestProvider under "com.android.calendar" sends the utility's
        // calendar queries and inserts to the provider's in-memory tables, which the test then
        // reads directly through calendar.tables.
        CalendarTestProvider calendar = Robolectric.setupContentProvider(CalendarTestProvider.class, "com.android.calendar");
        // The player's own synced calendar is listed first.
        ContentValues own = new ContentValues();
        own.put("account_name", "player@example.com");
        own.put("account_type", "com.google");
        calendar.insert(Uri.parse("content://com.android.calendar/calendars"), own);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With both calendar permissions already granted, calendarPermission answers through its
        // callback before returning, so answer[0] can be checked on the next line without a wait.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        final Object[] answer = new Object[1];
        CalendarReminderUtils.calendarPermission(activity, "日历", "开服提醒", obj -> answer[0] = obj);
        assertEquals(1, answer[0]);

        // A start an hour in the future makes the event upcoming. An id above 0 marks a successful
        // insert, and 0 is what the withdrawn-permission case at the end returns.
        long start = System.currentTimeMillis() + 60 * 60 * 1000;
        long eventId = CalendarReminderUtils.addCalendarReminder(activity, "新服开启", "S1", start);
        assertTrue(eventId > 0);
        assertTrue(CalendarReminderUtils.checkCalendarEvent(activity, eventId));
        // It goes into the SDK's local calendar, not the player's.
        long calendarId = calendar.tables.get("events").get(eventId).getAsLong("calendar_id");
        // The tables are keyed by row id, so the event row's calendar_id looks up its calendar row
        // directly.
        assertEquals("LOCAL", calendar.tables.get("calendars").get(calendarId).getAsString("account_type"));
        // An hour ahead: the alert comes 20 minutes before the start.
        assertEquals(Integer.valueOf(20), calendar.tables.get("reminders").values().iterator().next().getAsInteger("minutes"));
        // setStoreData maps the key "1001" to the event id for getEventid. After
        // deleteCalendarEvent the same lookup returns 0, which shows that deletion also clears the
        // stored mapping.
        CalendarReminderUtils.setStoreData(activity, eventId, "1001");
        assertEquals(eventId, CalendarReminderUtils.getEventid(activity, "1001"));

        CalendarReminderUtils.deleteCalendarEvent(activity, eventId);
        assertFalse(CalendarReminderUtils.checkCalendarEvent(activity, eventId));
        assertEquals(0, CalendarReminderUtils.getEventid(activity, "1001"));

        // Storage asked for last, calendar taken back in the settings: no event is added.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        CalendarReminderUtils.calendarPermission(activity, "存储", "", obj -> answer[0] = obj);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // 0 is the failure value, the counterpart of the above-zero success check earlier in the
        // test.
        assertEquals(0, CalendarReminderUtils.addCalendarReminder(activity, "新服开启", "S2", start));
    }
}
