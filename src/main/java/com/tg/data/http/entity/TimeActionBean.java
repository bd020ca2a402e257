package com.tg.data.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A timed on/off action of a device (from, to, week days).
 */
public class TimeActionBean implements Parcelable {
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

    public TimeActionBean() {
    }

    protected TimeActionBean(Parcel in) {
        repeat = (short) in.readInt();
        state = (short) in.readInt();
        oldState = in.readInt();
        action = in.readInt();
        size = in.readInt();
        from = in.readParcelable(ClockTimeBean.class.getClassLoader());
        to = in.readParcelable(ClockTimeBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(repeat);
        dest.writeInt(state);
        dest.writeInt(oldState);
        dest.writeInt(action);
        dest.writeInt(size);
        dest.writeParcelable(from, flags);
        dest.writeParcelable(to, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TimeActionBean> CREATOR = new Creator<TimeActionBean>() {
        @Override
        public TimeActionBean createFromParcel(Parcel in) {
            return new TimeActionBean(in);
        }

        @Override
        public TimeActionBean[] newArray(int size) {
            return new TimeActionBean[size];
        }
    };
}
