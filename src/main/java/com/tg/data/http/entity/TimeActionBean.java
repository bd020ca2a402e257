package com.tg.data.http.entity;

/**
 * A timed on/off action of a device (from, to, week days).
 */
public class TimeActionBean {
    public ClockTimeBean from;
    public ClockTimeBean to;
    public int repeat;
    public int state;
    public int oldState;
    public int action;
    public int size;

    public ClockTimeBean getFrom() {
        return from;
    }

    public void setFrom(ClockTimeBean from) {
        this.from = from;
    }

    public ClockTimeBean getTo() {
        return to;
    }

    public void setTo(ClockTimeBean to) {
        this.to = to;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOldState() {
        return oldState;
    }

    public void setOldState(int oldState) {
        this.oldState = oldState;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    {
        from = new ClockTimeBean();
        to = new ClockTimeBean();
    }
}
