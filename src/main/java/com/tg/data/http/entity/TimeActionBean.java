package com.tg.data.http.entity;

/**
 * A timed on/off action of a device (from, to, week days).
 */
public class TimeActionBean {
    public ClockTimeBean from;
    public ClockTimeBean to;
    public short repeat;
    public short state;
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

    public short getRepeat() {
        return repeat;
    }

    public void setRepeat(short repeat) {
        this.repeat = repeat;
    }

    public short getState() {
        return state;
    }

    public void setState(short state) {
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
