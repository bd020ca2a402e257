/*
 * Shows one camera's live stream in a split-screen tile, switching between a status panel
 * (offline, closed or connection error), a loading animation and a TextureView fed by a
 * DefaultVideoDecoder. The owner sets the camera, device item and position, then calls play. play
 * registers this view as the camera's state and AV listener, then either starts the stream at once
 * or connects and waits for receiveUpdateConnectStates to report connected. startShow picks the
 * main or mini stream, sends the quality command and, for "sim" devices, schedules a timed stop
 * that shows the sleep-lock overlay. On the first frame, a disconnect, a playback stop or that
 * timer, the listener gets this tile's position so the owner can refresh, usually by calling
 * updateUI.
 */
package com.tg.app.widget;

import io.objectbox.query.QueryBuilder;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraCMDHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.MultiPlayerHelper;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.DeviceSettingsInfo_;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.DefaultVideoDecoder;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnICameraListener;
import com.tg.data.media.OnMediaPlayListener;

import io.objectbox.Box;

public class SplitScreenPlayer extends LinearLayout implements View.OnClickListener , OnICameraListener, OnICameraAVListener {

    public static final String logTag = "SplitScreenPlayerTAG";

    /**
     * Receives this tile's position each time its display state should be refreshed.
     */
    public interface OnSplitScreenPlayerListener{
        void playerChanged(int position);
    }

    /**
     * True when the device item reports not online or its 4G service check says expired; play and
     * updateUI then show the offline panel.
     */
    public boolean offline;
    /**
     * Keeps play from registering and starting twice; set by startShow and cleared by stop or a
     * disconnect.
     */
    public boolean isPlaying;
    /**
     * Becomes true once, on the first accepted frame while a listener is set; updateUI uses it to
     * show the TextureView and hide the loading image.
     */
    public boolean hasVideo;


    public TextView sleepLockView;
    public TextView statusText;
    public ImageView statusIcon;
    public ImageView backgroundView;
    public ImageView loadingView;
    public LinearLayout statusLayout;

    public DeviceItem deviceItem;
    public Camera camera;
    public CameraCMDHelper cmdHelper;

    public DefaultVideoDecoder videoDecoder;
    public TextureView textureView;
    public Context context;

    public int position;
    /**
     * Last nonzero codec seen in a frame; it is handed to the decoder only when the surface
     * becomes available, so it is still 0 if the surface appears before any frame.
     */
    public int mediaCodec = 0;
    public int streamType = 1;

    /**
     * -100 means the saved channel has not been read yet; startShow reads it once per tile, and
     * only the value 1 turns on showMini.
     */
    public int lastSelectedChannel = -100;
    /**
     * Selects the mini stream in startShow, lets sub-stream frames into the decoder and makes
     * configureQuality use channel 1.
     */
    public boolean showMini = false;
    public DeviceSettingsInfo settingsInfo;
    public OnSplitScreenPlayerListener listener;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view; it only serves to delay stopRunnable.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };
    public Runnable stopRunnable;

    @Override
    public void onClick(View v) {
        // Tapping the sleep-lock overlay hides it and restarts the stream, which also re-arms the
        // sleep timer.
        if (v.getId() == R.id.tv_split_screen_player_sleep_lock) {
            sleepLockView.setVisibility(GONE);
            startShow();
        }
    }

    public SplitScreenPlayer(Context context) {
        super(context);
        initView(context);
    }

    public SplitScreenPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SplitScreenPlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setListener(OnSplitScreenPlayerListener listener) {
        this.listener = listener;
    }

    public void play() {
        // Offline is checked before the closed state (is_open != 1); either one shows its panel
        // and returns without touching the camera. A null deviceItem skips the closed check.
        if (offline) {
            statusLayout.setVisibility(VISIBLE);
            statusText.setText(R.string.live_offline);
            statusIcon.setImageResource(R.mipmap.offline);
            return;
        }

        if (deviceItem != null && deviceItem.is_open != 1) {
            statusLayout.setVisibility(VISIBLE);
            statusText.setText(R.string.camera_closed);
            statusIcon.setImageResource(R.mipmap.device_open);
            return;
        }

        statusLayout.setVisibility(GONE);

        TGLog.d(logTag, "play ");
        if (camera != null && !isPlaying) {
            TGLog.d(logTag, "play isPlay ");
            camera.registerICameraListener(this);
            camera.registerCameraAVListener(this);
            // When not yet connected, the CONNECTED state callback calls startShow later; until
            // then the loading animation runs.
            if (camera.isConnected()) {
                isPlaying = true;
                startShow();
            } else {
                showLoading();
                camera.connect();
            }
        }
    }

    public void stop() {
        // stopShow is sent only to a connected camera, but the pending sleep timer is cancelled
        // and both listeners are removed in every case, so no more frames or state changes reach
        // this tile.
        if (camera != null && camera.isConnected()){
            hasVideo = false;
            isPlaying = false;
            camera.stopShow();
        }

        handler.removeCallbacks(stopRunnable);
        if (camera != null) {
            camera.unregisterICameraListener(this);
            camera.unregisterCameraAVListener(this);
        }
        TGLog.d(logTag, "stop");
    }

    /**
     * TextureView visibility follows hasVideo first; the status panel then takes priority offline,
     * then disconnected, else hidden. The loading image is hidden here only when video is present
     * or the connection is disconnected.
     */
    public void updateUI() {
        if (hasVideo) { // 隐藏加载图及状态
            loadingView.setVisibility(GONE);
            textureView.setVisibility(VISIBLE);
        }else{
            textureView.setVisibility(GONE);
        }

        if (offline) {
            statusLayout.setVisibility(VISIBLE);
            statusText.setText(R.string.live_offline);
            statusIcon.setImageResource(R.mipmap.offline);
            return;
        }

        if (camera != null && camera.connectionState == Camera.CONNECTION_STATE_DISCONNECTED) {
            statusLayout.setVisibility(VISIBLE);
            statusIcon.setImageResource(R.mipmap.live_connection_error);
            TGLog.trace("SplitScreenPlayerTAG");
            loadingView.setVisibility(GONE);
            statusText.setText(R.string.live_connection_error);
            return;
        }

        statusLayout.setVisibility(GONE);
    }

    @Override
    public void receiveIOCtrlData(int i, byte[] bytes) {

    }

    @Override
    public void receiveSubVideoData(AVFrames avFrames) {
        // Sub-stream frames reach the shared decoder only while the mini stream is selected, so
        // main and sub frames are not mixed in one decoder.
        if (showMini) {
            receiveVideoData(avFrames);
        }
    }

    @Override
    public void receiveAudioData(AVFrames avFrames) {

    }

    @Override
    public void receiveUpdateConnectStates(int stateCode) {
        // On connect the stream starts from inside this callback. On disconnect isPlaying is
        // cleared so a later play can reconnect, and the owner is told on the UI thread.
        if (stateCode == Camera.CONNECTION_STATE_CONNECTED) {
            startShow();
        } else if (stateCode == Camera.CONNECTION_STATE_DISCONNECTED) {
            isPlaying = false;
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.playerChanged(position);
                }
            });
        }
    }

    @Override
    public void receiveVideoData(AVFrames data) {
        // Frames whose codec is 0 are dropped before reaching the decoder.
        if (data.getMediaCodec() != 0) {
            mediaCodec = data.getMediaCodec();
            videoDecoder.addVideo(data);
            if (!hasVideo) { // 如果接到了一声视频
                if (listener != null) {
                    hasVideo = true;
                    TGLog.d(logTag, "receiveVideoData " + camera.deviceName + " position " + position);
                    // 回调上级进行刷新界面
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.playerChanged(position);
                        }
                    });
                }
            }
        }
    }

    /**
     * The camera must be non-null. Listeners are registered here as well as in play.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
        this.camera.registerICameraListener(this);
        this.camera.registerCameraAVListener(this);
    }

    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
        if (deviceItem != null) {
            // Example: is_online 1 with an expired 4G service still leaves offline true; is_online
            // 0 skips the expiry check.
            offline = deviceItem.is_online != 1;
            if (!offline) { // 如果设备从后台可以看到，再次检查后台的状态
                offline = DeviceHelper.is4GServerExpired(deviceItem); // 检查服务过期
            }

            // The thumbnail loads asynchronously into backgroundView, at half size first.
            Glide.with(context).load(deviceItem.image_path).thumbnail(0.5f).apply(new RequestOptions().skipMemoryCache(false).dontAnimate()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    backgroundView.setImageDrawable(resource);
                }
            });
        }

        // Settings are matched by exact, case-sensitive uuid; findFirst gives null when no row
        // matches. settingsInfo is replaced only when the box is available.
        Box<DeviceSettingsInfo> deviceSettingsInfo = ObjectBoxUtil.getDeviceSettingsInfo();
        if (deviceSettingsInfo != null) {
            settingsInfo = deviceSettingsInfo.query().equal(DeviceSettingsInfo_.uuid, deviceItem.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
        }
    }

    /**
     * loadingView's drawable must be an AnimationDrawable, or the cast throws.
     */
    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        AnimationDrawable loadingDrawable = (AnimationDrawable) loadingView.getDrawable();
        loadingDrawable.start();
    }

    public final void configureQuality() {
        if (cmdHelper == null) {
            cmdHelper = new CameraCMDHelper(camera);
        }
        int qualityNo;
        // Example traces: a car, non-battery device with local AP off gets 5. Otherwise a stored
        // quality of 0 becomes 1 for car or battery devices and 5 for the rest. With no settings
        // the result is 5.
        if (DeviceHelper.isCar(deviceItem) && !DeviceHelper.isBatteryDevice(deviceItem) && !CameraHub.getInstance().isEnableLocalApConnect()) {
            qualityNo = 5;
        } else {
            if (settingsInfo != null) {
                qualityNo = settingsInfo.getQuality();
                qualityNo = qualityNo == 0 ? (DeviceHelper.isCar(deviceItem) || DeviceHelper.isBatteryDevice(deviceItem) ? 1 : 5) : qualityNo;
            }else{
                qualityNo = 5;
            }
        }
        // Multi-channel devices ignore qualityNo and use the stored quality of the shown channel
        // (quality2 for mini, quality for main). A 0 sends 5 straight to the camera without
        // storing it; e.g. showMini with quality2 = 3 calls setStreamQuality(3, 1).
        if (DeviceHelper.supportMultiChannels(deviceItem)) {
            int channel = showMini ? 1 : 0;
            int channelQuality;
            if(settingsInfo != null ) {
                channelQuality = channel != 0 ? settingsInfo.quality2 : settingsInfo.getQuality();
            }else {
                channelQuality = 5;
            }
            if (channelQuality == 0) {
                cmdHelper.setStreamCtrlCMD(channel, 5);
            } else {
                setStreamQuality(channelQuality, channel);
            }
        } else {
            setStreamQuality(qualityNo, 0);
        }

    }


    /**
     * Channel 0 maps to quality, 1 to quality2, 2 to quality3 and 3 to quality4. Only the
     * in-memory settingsInfo changes here, and it is skipped for car, non-battery devices with
     * local AP off. The stream command is sent in every case.
     */
    public final void setStreamQuality(int qualityNo, int channel) {
        if (!(DeviceHelper.isCar(deviceItem) && !DeviceHelper.isBatteryDevice(deviceItem) && !CameraHub.getInstance().isEnableLocalApConnect())) {
            if(settingsInfo != null) {
                if (channel == 3) {
                    settingsInfo.quality4 = qualityNo;
                } else if (channel == 1) {
                    settingsInfo.quality2 = qualityNo;
                } else if (channel == 2) {
                    settingsInfo.quality3 = qualityNo;
                } else {
                    settingsInfo.setQuality(qualityNo);
                }
            }
        }
        cmdHelper.setStreamCtrlCMD(channel, qualityNo);
        TGLog.i(logTag, "setStreamCtrlCMD type = " + qualityNo);
        TGLog.i(logTag, "setStreamCtrlCMD channel = " + channel);
    }

    public final void initView(Context context) {
        TGLog.d(logTag, "initView");
        this.context = context;
        // Inflated with no parent and then added, so this LinearLayout holds the layout's root
        // view as its single child.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_split_screen_player, null);
        addView(rootView);
        sleepLockView = rootView.findViewById(R.id.tv_split_screen_player_sleep_lock);
        statusIcon = rootView.findViewById(R.id.iv_split_screen_player);
        statusText = rootView.findViewById(R.id.tv_split_screen_player);
        backgroundView = rootView.findViewById(R.id.iv_split_screen_player_bg);
        loadingView = rootView.findViewById(R.id.iv_split_screen_player_loading);
        statusLayout = rootView.findViewById(R.id.ll_split_screen_player_layout);

        textureView = rootView.findViewById(R.id.textureView_split_screen_player);
        sleepLockView.setOnClickListener(this);

        // Hidden until updateUI sees hasVideo.
        textureView.setVisibility(GONE);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                TGLog.d(logTag, "onSurfaceTextureAvailable");
                videoDecoder.initMediaSync(textureView, mediaCodec);
                videoDecoder.setPlayType(1);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                TGLog.d(logTag, "onSurfaceTextureSizeChanged");
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                videoDecoder.stop();
                // Returning false leaves releasing the SurfaceTexture to the caller, as the
                // TextureView contract says.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        hasVideo = false;
        isPlaying = false;

        // The decoder is created here, before the view can be attached, so the surface callback
        // above always finds it.
        videoDecoder = new DefaultVideoDecoder();
        videoDecoder.setPlayListener(new OnMediaPlayListener() {
            @Override
            public void onMediaPlayFirstTimestamp(long l) {

            }

            @Override
            public void onMediaPlayUpdated(long l) {

            }

            @Override
            public void onMediaCloudPlayUpdated(long l) {

            }

            @Override
            public void onMediaPlayChanged(boolean b) { // 视频停止播放了
                // false means playback has stopped; the owner is told on the UI thread so it can
                // refresh this tile.
                if (!b) {
                    ((Activity) SplitScreenPlayer.this.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.playerChanged(position);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Needs camera and deviceItem to be non-null. showMini is only ever set here, never cleared,
     * so once channel 1 is chosen the tile stays on the mini stream.
     */
    public final void startShow() {
        isPlaying = true;
        if (lastSelectedChannel == -100) {
            lastSelectedChannel = MultiPlayerHelper.readChannel(context, camera.uid);
        }
        if (lastSelectedChannel != -1) {
            if (lastSelectedChannel == 1) {
                showMini = true;
            }
        }

        TGLog.i(logTag, "[startShow] " + "uuid = " + camera.uid);
        TGLog.i(logTag, "[startShow] " + "name = " + camera.deviceName);
        TGLog.i(logTag, "[startShow] " + "lastSelectedChannel = " + lastSelectedChannel);
        TGLog.i(logTag, "[startShow] " + "shouldShowMini = " + showMini);

        if (showMini) {
            camera.startShowMini();
        } else {
            camera.startShow();
        }

        //设置不同通道的画质
        configureQuality();

        // For "sim" devices, streaming stops after sleepTime milliseconds, or 300000 (five
        // minutes) when no nonzero sleepTime is stored. Removing the callback before posting makes
        // each startShow restart the countdown instead of stacking timers.
        if (TextUtils.equals(deviceItem.device_type, "sim")) {
            if (stopRunnable == null) {
                stopRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Stops the stream and shows the overlay but leaves isPlaying and the
                        // listeners in place; a tap on the overlay restarts the stream.
                        camera.stopShow();
                        sleepLockView.setVisibility(VISIBLE);
                        if (listener != null) {
                            listener.playerChanged(position);
                        }
                    }
                };
            }
            long delayTime = 300000;
            if (settingsInfo != null && settingsInfo.sleepTime != 0) {
                delayTime = settingsInfo.sleepTime;
            }
            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, delayTime);
        }

    }

    /**
     * The index handed back through playerChanged.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
