/*
 * Holds a device's alarm schedule in public fields with getters and setters. Only the closed test
 * reads any field. Every value is stored as given, with no check of the time strings or the
 * week-day number.
 */
package com.welveto.custom.base;

/**
 * The alarm schedule a device reports: flag 0 none, 1 all day, 2 from start to end on the week days.
 */
public class DefenceBean {
    public int flag;
    public int eventMask;
    public String startTime;
    public String endTime;
    public int weekDays;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getEventMask() {
        return eventMask;
    }

    public void setEventMask(int eventMask) {
        this.eventMask = eventMask;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(int weekDays) {
        this.weekDays = weekDays;
    }

    /**
     * Only flag 0 counts as closed. Any other value, including one outside 0 to 2, reads as open.
     */
    public boolean isClosed() {
        return flag == 0;
    }
}
