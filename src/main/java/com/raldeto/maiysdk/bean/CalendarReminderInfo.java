/*
 * Pairs a calendar event id with a game id. Unlike most beans here it has a no-arg constructor and
 * setters, so callers build it themselves before storing it; eventid reads 0 until set.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * 日历提醒：事件id与游戏id的对应关系（存于 sp_key_calendar_from）
 */
public class CalendarReminderInfo implements Serializable {

    private long eventid;
    private String gameid;

    public CalendarReminderInfo() {
    }

    public long getEventid() {
        return eventid;
    }

    public void setEventid(long eventid) {
        this.eventid = eventid;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }
}
