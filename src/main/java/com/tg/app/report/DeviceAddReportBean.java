package com.tg.app.report;

/**
 * The timings of one attempt to add a device (Wi-Fi set-up, connection), for the add-device report.
 */
public class DeviceAddReportBean {
    public String title;
    public String name;
    public String uuid;
    public String userID;
    public long startTime;
    public long endTime;
    public long connectWifiStart;
    public long connectWifiEnd;
    public long connectLoadStart;
    public long connectLoadEnd;
    public int isConfingWifi;
    public boolean isSucceed;
}
