/*
 * Holds one help entry and can be passed between Android components as a Parcelable. Its three
 * fields are written and read in the same order: the id as a long, then the title, then the
 * answer.
 */
package com.welveto.custom.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question with its answer in the help list.
 */
public class FeedBackInfo implements Parcelable {
    public long id;
    public String title;
    public String answer;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public FeedBackInfo() {
    }

    /**
     * The reads must follow the order that writeToParcel uses. Swapping title and answer on one
     * side only would silently swap the texts.
     */
    protected FeedBackInfo(Parcel in) {
        id = in.readLong();
        title = in.readString();
        answer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(answer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this exact public static field to rebuild entries, and arrays of entries,
     * from a Parcel.
     */
    public static final Creator<FeedBackInfo> CREATOR = new Creator<FeedBackInfo>() {
        @Override
        public FeedBackInfo createFromParcel(Parcel in) {
            return new FeedBackInfo(in);
        }

        @Override
        public FeedBackInfo[] newArray(int size) {
            return new FeedBackInfo[size];
        }
    };
}
