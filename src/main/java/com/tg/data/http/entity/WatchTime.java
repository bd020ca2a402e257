/*
 * Tracks a viewing allowance: a total count, how many are used and a validity window in seconds,
 * with a live-start time and interval kept alongside. isAvailable decides whether watching may
 * continue, and setWatchTime copies the quota part from another instance.
 */
package com.tg.data.http.entity;

public class WatchTime {
    //开始直播时间
    private long startLiveTime = 0;
    private long watchTimeInterval = 0;
    private long initial_time = 0;
    /**
     * Defaults to 31536000 seconds (365 days) past construction, in Unix seconds.
     */
    private long expiration_time = System.currentTimeMillis()/1000 + 31536000;
    /**
     * The default -2 is neither unlimited nor positive, so a fresh instance reports not available
     * until a total is set.
     */
    private int total = -2;// total = -1 means unlimited
    private int used = 0;


    /**
     * Unlimited (-1) always passes. Otherwise total minus used must be above zero; for example,
     * total 3 and used 3 gives 0 and false.
     */
    public boolean isAvailable() {
        return total == -1 || getAvailable() > 0;
    }

    /**
     * Copies initial_time, expiration_time, total and used only; startLiveTime and
     * watchTimeInterval keep their current values.
     */
    public void setWatchTime(WatchTime watchTime) {
        this.initial_time = watchTime.getInitial_time();
        this.expiration_time = watchTime.getExpiration_time();
        this.total = watchTime.getTotal();
        this.used = watchTime.getUsed();
    }

    public int getAvailable() {
        return total - used;
    }

    public long getExpiration_time() {
        return expiration_time;
    }

    public long getInitial_time() {
        return initial_time;
    }

    public long getStartLiveTime() {
        return startLiveTime;
    }

    public int getTotal() {
        return total;
    }

    public int getUsed() {
        return used;
    }

    public long getWatchTimeInterval() {
        return watchTimeInterval;
    }

    public void setExpiration_time(long expiration_time) {
        this.expiration_time = expiration_time;
    }

    public void setInitial_time(long initial_time) {
        this.initial_time = initial_time;
    }

    public void setStartLiveTime(long startLiveTime) {
        this.startLiveTime = startLiveTime;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public void setWatchTimeInterval(long watchTimeInterval) {
        this.watchTimeInterval = watchTimeInterval;
    }

    @Override
    public String toString() {
        return "WatchTime{" +
                "initial_time=" + initial_time +
                ", expiration_time=" + expiration_time +
                ", total=" + total +
                ", used=" + used +
                ", startLiveTime=" + startLiveTime +
                '}';
    }
}
