/*
 * Searches the LAN over UDP from client port 7997 and collects the serial of each newly seen
 * device whose state is 0, posting the list to Callback.onRefresh on the main looper. start clears
 * the list, opens the socket, begins searching and schedules one timeout check after
 * searchDuration. If nothing was found by then, onSearchTimeout fires and the search stops;
 * otherwise it keeps running until stop is called. stop cancels pending posts, sets stopped so
 * late packets are dropped, and closes the socket.
 */
package com.brirolin.module.add.lan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welveto.custom.base.UDPDevice;
import com.tg.appcommon.android.TGLog;
import com.tg.network.socket.TGUDPSocket;
import com.tg.network.socket.UDPLanSocket;

import java.util.ArrayList;
import java.util.List;

/**
 * 局域网在线设备搜索
 */
@Deprecated
public class DeviceLanSearch {

    public static final String TAG = "DeviceLanSearch";

    // 默认搜索时长(毫秒)
    public static final int DEFAULT_SEARCH_DURATION = 30000;

    /**
     * The same list object is handed to onRefresh each time, so a caller holding it sees later
     * additions and the clear done by start.
     */
    public final List<String> snList = new ArrayList<>();

    // 在主线程回调
    public final Handler refreshHandler = new Handler(Looper.getMainLooper());
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    public boolean stopped = false;
    /**
     * Read only when start schedules the timeout, so changes take effect on the next start.
     */
    public int searchDuration = DEFAULT_SEARCH_DURATION;

    public Context context;
    public TGUDPSocket udpSocket;
    public Callback callback;

    /**
     * 创建一个实例
     *
     * @param context     Context
     * @param cl Callback
     * @return 实例
     */
    @Deprecated
    public static DeviceLanSearch create(Context context, Callback cl) {
        return new DeviceLanSearch(context, cl);
    }

    public DeviceLanSearch(Context context, Callback cl) {
        this.context = context;
        callback = cl;
        udpSocket = new UDPLanSocket(this.context);
        udpSocket.setClientPort(7997);
        udpSocket.setOnReceiveUDPSocketLister((info) -> onDeviceReceived(cl, info));
    }

    private void onDeviceReceived(Callback cl, UDPDevice device) {
        // Packets still arriving after stop are dropped here.
        if (stopped) { // 已停止就不处理
            TGLog.i(TAG, "[onReceive] already stop , ignore.");
            return;
        }
        TGLog.i(TAG, "[onReceive] device = " + device);
        // 回调刷新界面
        if (!snList.contains(device.sn) && device.state == 0) {
            // A serial already listed, or any device whose state is not 0, adds nothing and
            // triggers no refresh.
            snList.add(device.sn);
            refreshHandler.post(() -> notifyRefresh(cl));
        }
    }

    private void notifyRefresh(Callback cl) {
        cl.onRefresh(snList);
    }

    /**
     * 启动搜索
     */
    @Deprecated
    public void start() {
        TGLog.i(TAG, "start: ");
        stopped = false;
        snList.clear();
        udpSocket.startUDPSocket();
        udpSocket.startSearchDevice();

        // One-shot check, not repeated; with at least one device found the search runs on until
        // stop.
        timeoutHandler.postDelayed(this::checkSearchTimeout, searchDuration);
    }

    private void checkSearchTimeout() {
        TGLog.i(TAG, "timeout ! size = " + snList.size());
        // 当一个设备都找不到的时候触发超时
        if (snList.size() < 1) {
            // The callback runs before stop, so the socket is still open while the caller handles
            // the timeout.
            callback.onSearchTimeout();
            stop();
        }
    }

    /**
     * 停止搜索
     */
    @Deprecated
    public void stop() {
        TGLog.i(TAG, "stop: ");
        refreshHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        stopped = true;
        udpSocket.stopUDPSocket();
    }

    /**
     * 设置搜索时长，不大于0时使用默认时长
     *
     * @param duration 时间(毫秒)
     */
    @Deprecated
    public void setSearchDuration(int duration) {
        // Zero or negative falls back to the default, e.g. -5 gives 30000 ms, while 10000 is kept
        // as 10000 ms.
        searchDuration = duration > 0 ? duration : DEFAULT_SEARCH_DURATION;
    }

    public interface Callback {
        // snList ：已发现的设备SN列表
        void onRefresh(List<String> snList);

        void onSearchTimeout();
    }
}
