package com.tg.app.activity.device;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import com.zaldefen.view.PtzControlView;
import com.zaldefen.view.PtzView;
import com.zaldefen.view.TGFocusingView;
import com.magicindicator.buildins.UIUtil;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.brirolin.module.core.wifi.scan.BizWiFiUtil;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.app.R;
import com.tg.app.activity.device.camerastat.CameraViewStat;
import com.tg.app.activity.device.squeal.SquealAlertBottomDialog;
import com.tg.app.activity.device.ui.cameraview.CloudPlayBackFragment;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.CameraViewHelper;
import com.tg.app.helper.CarWatchTimeHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.listener.OnZoomViewListener;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.view.CameraPlayerPiPView;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.PopWindowBean;
import com.tg.data.http.entity.WatchTime;
import com.tg.data.media.AudioRecorder;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnMediaPlayListener;
import com.tg.data.media.OnScreencapListener;
import com.tg.data.media.VideoDecoder;
import com.tg.network.socket.http.TGHttp;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;

@AndroidEntryPoint
public class CameraViewActivity extends HiltCameraBaseActivity
    implements OnICameraAVListener, OnCameraZoomListener, ACCameraPlayerView.ACCameraPlayerViewClickListener {
  public static final String TAG3 = "CameraViewActivity";

  public CameraViewStat cameraViewStat;

  public PlayBackBaseFragment playBackFragment; // 独立的回放录像、云录像fragment
  public boolean isPlayToolbarShow = false;
  public volatile int mFrameCount = 0;
  public int currentChannel = 0;
  public final WatchTime mWatchTime = new WatchTime();
  public RelativeLayout relToolbar;

  public String popupUrl = null;
  public int popupHeight = 0;

  public PtzView.OnPtzControlTouchListener ptzTouchListener;
  public TGFocusingView.OnFocusTouchListener focusTouchListener;
  public boolean mIsPlaybackRunning;
  public DeviceStatusReceiver mDeviceStatusReceiver;

  /**
   * Stores the zoom value only when the channel has a zoom feature with a positive zoomDivider.
   * Values in the end area and values outside it go to separate keys, so each range keeps its own
   * last position.
   */
  public final void saveZoomPosition2(float v, int currentChannel) {
    TGLog.d("v======" + v);
    if (mDeviceFeature != null
        && mDeviceFeature.supportZoom
        && mDeviceFeature.getZoomFeature(currentChannel) != null
        && mDeviceFeature.getZoomFeature(currentChannel).zoomDivider > 0.0f) {
      String isFarKey =
          mDeviceFeature.getZoomFeature(currentChannel).isInEndArea(v)
              ? "pre_lenses_cap_zoon_far"
              : "pre_lenses_cap_zoon_near";

      // The key is scoped per device, e.g. "pre_lenses_cap_zoon_far_<uuid>". With no device it
      // ends in a bare "_", so all such cases share one key.
      String key =
          String.format(
              "%s_%s", isFarKey, mDevice == null ? "" : mDevice.uuid);
      TGLog.d("far ==== " + key);
      PreferenceUtil.setFloat(this, key, v);
    }
  }

  public final void showSquealAlert() {
    SquealAlertBottomDialog dialog = new SquealAlertBottomDialog();
    dialog.show(this);
  }

  public boolean isAudioPaused;

  /**
   * Ends talkback and brings back live audio. Playback is not restarted if the user muted it or if
   * 2w talkback is on.
   */
  public final void resumeAudioState() {
    // Stop talkback recording
    if (audioRecorder != null && audioRecorder.getStatus() == AudioRecorder.Status.STATUS_START) {
      audioRecorder.pauseRecord();
    }
    if (mCamera != null && mCamera.isConnected()) {
      mCamera.stopSpeaking();
    }
    // Restore audio playback
    boolean isTalkback2W =
        CameraViewHelper.isTalkback2W(getBaseContext()); // 是否是2w对讲
    if (!isAudioPaused && !isTalkback2W) {
      mPlayerView.setMuteOn(false);
      if (mCamera != null && mCamera.isConnected()) {
        mCamera.startAudio();
      }
    }
  }

  /**
   * Teardown order: release the recorder, unregister the receiver, drop every pending handler
   * message so no delayed toolbar or PTZ work runs afterwards, then for car devices opened from
   * origin 7 or 8 drop the device Wi-Fi and disconnect.
   */
  public final void onActivityDestroy() {
    TGLog.i(TAG3, "onActivityDestroy");
    TGLog.trace(TAG3);
    if (cameraViewStat != null) {
      cameraViewStat.onDestroy();
    }

    if (audioRecorder != null) {
      audioRecorder.release();
    }
    audioRecorder = null;
    // unregisterReceiver throws if the receiver was never registered or is null, so the failure is
    // swallowed.
    try {
      unregisterReceiver(mDeviceStatusReceiver);
    } catch (Throwable ignore) {
    }

    handler.removeCallbacksAndMessages(null);
    if ((mOrigin == 7 || mOrigin == 8) && DeviceHelper.isCar(mDevice)) {
      // The removed network name is the AP prefix plus the device uuid, matching the hotspot the
      // phone joined for this camera.
      String name = ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine() + mDevice.uuid;
      TGLog.d("wifi = " + name);
      BizWiFiUtil.removeDeviceWifi(); // 退出相机则断开连接
      WiFiScanManager.scanner().removeNetwork(this, name);

      if (mCamera != null) {
        mCamera.disconnect(); // 退出相机则断开连接
        if (mDevice != null) mCamera.disableLanSearch(mDevice.password); // 取消监听局域网
      }
    }
  }

  /**
   * Asks the backend for a popup for this device. On success it stores popupUrl and popupHeight
   * and passes them to the playback fragment, if any.
   */
  public final void loadPopupWindow(final String deviceId) {
    HashMap<String, Object> body = new HashMap<>();
    body.put("from", "device_cloud");
    // The timestamp is sent in seconds, not milliseconds.
    body.put("timestamp", System.currentTimeMillis() / 1000);
    body.put("click_page", "foreground");
    body.put("scene", "foreground");
    if (mDevice != null) {
      body.put("device_id", mDevice.id);
    }
    TGHttp.getInstance()
        .getPopups(body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ClientObserver<PopWindowBean>() {
              @Override
              public void onSuccess(PopWindowBean popWindowBean) {
                // No popup, popup hidden or empty content: popupUrl becomes "" and only the URL is
                // pushed to the fragment. popupHeight keeps its old value.
                if (popWindowBean == null
                    || !popWindowBean.show
                    || StringUtils.isEmpty(popWindowBean.content_url)) {
                  popupUrl = "";
                } else {
                  int user_id = PreferenceUtil.getInt(CameraViewActivity.this, "pre_user_id");
                  String content_url = popWindowBean.content_url;
                  // A relative content_url is made absolute against TG_STATIC, with platform,
                  // version and user_id appended.
                  if (!StringUtils.isUrl(popWindowBean.content_url)) {
                    // Drops one leading "/" so the join does not produce "//" when TG_STATIC
                    // already ends with "/".
                    if (CoreApiUrl.TG_STATIC.endsWith("/") && popWindowBean.content_url.startsWith("/")) {
                      content_url = content_url.substring(1);
                    }
                    // Adds the extra parameters with "&" if a query already exists, else with "?".
                    // For example, "/promo?a=1" becomes "promo?a=1&platform=android&version=..."
                    // after TG_STATIC.
                    if (popWindowBean.content_url.contains("?")) {
                      content_url =
                          String.format(
                              "%s%s&platform=android&version=%s&user_id=%d",
                              CoreApiUrl.TG_STATIC,
                              content_url,
                              AppUtil.getVersionName(CameraViewActivity.this),
                              user_id);
                    } else {
                      content_url =
                          String.format(
                              "%s%s?platform=android&version=%s&user_id=%d",
                              CoreApiUrl.TG_STATIC,
                              content_url,
                              AppUtil.getVersionName(CameraViewActivity.this),
                              user_id);
                    }
                  }

                  popupUrl = content_url;
                  String heightStr = popWindowBean.popup_height;
                  int height = 0;
                  // The height must end in "px" or "dp". "120px" gives 120 and "40dp" gives
                  // dp2px(40). Any other suffix leaves 0. The number before the suffix must parse
                  // as an int.
                  if (!StringUtils.isEmpty(heightStr)) {
                    if (heightStr.endsWith("px") || heightStr.endsWith("dp")) {
                      height = Integer.parseInt(heightStr.substring(0, heightStr.length() - 2));
                    }
                    if (popWindowBean.popup_height.endsWith("dp")) {
                      height = DimenUtil.dp2px(CameraViewActivity.this, height);
                    }
                  }
                  popupHeight = height;
                  TGLog.d(
                      TAG3,
                      "getPopups onSuccess content = " + popupUrl + ", height = " + popupHeight);

                  if (playBackFragment != null) {
                    playBackFragment.setWebUrl(popupUrl);
                    playBackFragment.setWebHeight(popupHeight);
                    // Only the cloud playback fragment shows the web view at once. Other fragments
                    // just receive the URL and height.
                    if (playBackFragment instanceof CloudPlayBackFragment) {
                      playBackFragment.showWebView();
                    }
                  }
                  return;
                }
                if (playBackFragment != null) {
                  playBackFragment.setWebUrl(popupUrl);
                }
              }
            });
  }

  /**
   * Devices with a speaker use the capped player height, resized if needed. All others use the
   * full screen height.
   */
  public final int getPlayerHeight() {
    int height = (int) getResources().getDimension(R.dimen.camera_view_player_height_max);
    if (DeviceFeatureHelper.supportSpeaker(mDeviceFeature)) {
      return resizeIfNeeded(height);
    }
    return UIUtil.getScreenHeight(this);
  }

  /**
   * In picture-in-picture the decoder of the small view is returned, not the main one.
   */
  public final VideoDecoder getMediaSync() {
    if (mPlayerView.getPlayerView() instanceof CameraPlayerPiPView) {
      return ((CameraPlayerPiPView) mPlayerView.getPlayerView()).getMediaSyncMini();
    }
    return mPlayerView.getMediaSync();
  }

  public AudioRecorder audioRecorder;
  public boolean isRecording;

  public final void initPlayerListeners() {
    mPlayerView.setPlayerViewClickListener(this);
    ptzTouchListener =
        new PtzView.OnPtzControlTouchListener() {
          @Override
          public void onLongCmd(int control) {
            TGLog.i(
                PtzControlView.TAG,
                "Ptz onLongCmd true : "
                    + control
                    + ": ver = "
                    + DeviceFeatureHelper.vertOnly(mDeviceFeature)
                    + ", hor = "
                    + DeviceFeatureHelper.horZOnly(mDeviceFeature));
            // Ignore directions the device cannot move in
            if (DeviceFeatureHelper.vertOnly(mDeviceFeature)
                && (control == 3 || control == 6)) {
              return;
            }
            if (DeviceFeatureHelper.horZOnly(mDeviceFeature)
                && (control == 2 || control == 1)) {
              return;
            }
            onPtzLongPress(control, true);
          }

          @Override
          public void onShortCmd(int control) {
            TGLog.i(
                PtzControlView.TAG,
                "Ptz onShortCmd true : "
                    + control
                    + ": ver = "
                    + DeviceFeatureHelper.vertOnly(mDeviceFeature)
                    + ", hor = "
                    + DeviceFeatureHelper.horZOnly(mDeviceFeature));

            if (DeviceFeatureHelper.vertOnly(mDeviceFeature)
                && (control == 3 || control == 6)) {
              return;
            }
            if (DeviceFeatureHelper.horZOnly(mDeviceFeature)
                && (control == 2 || control == 1)) {
              return;
            }
            // Short presses are sent only for controls 1, 2, 3 and 6. Any other control is
            // dropped.
            if (control == 3
                || control == 6
                || control == 2
                || control == 1) {
              sendPtzShortCommand(control, true);
            }
          }

          @Override
          public void onStopCmd() {
            stopPtz();
            TGLog.i(PtzControlView.TAG, "Ptz onStopCmd");
          }
        };

    focusTouchListener =
        new TGFocusingView.OnFocusTouchListener() {
          @Override
          public void onLongCmd(int control) {
            TGLog.d(PtzControlView.TAG, "onLongCmd control = " + control);
            requestDeviceSleep();
            uploadLog("onPtzLongCmd");
            if (mCamera != null && mCamera.isConnected()) {
              // Cancels pending messages 1 and 8, then posts message 14 with the control in arg1
              // after 200 ms. Nothing is posted while the camera is disconnected.
              handler.removeMessages(1);
              handler.removeMessages(8);
              Message message = handler.obtainMessage();
              message.what = 14;
              message.arg1 = control;
              handler.sendMessageDelayed(message, 200);
            }
          }

          @Override
          public void onShortCmd(int control) {
            TGLog.d(PtzControlView.TAG, "onShortCmd control = " + control);

            if (mCamera != null) {
              reToolbarHide();
              int channel = currentChannel;
              // Devices with three-way channels always get focus commands on channel 0, whatever
              // channel is showing.
              if (DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)) {
                channel = 0;
              }
              CameraHelper.sendPTZCMDShort(mCamera, control, channel);
            }
          }

          @Override
          public void onStopCmd() {
            TGLog.i(PtzControlView.TAG, "onStopCmd");
            stopPtz();
          }

          @Override
          public void onTouch(boolean down, boolean far) {
            // Pressing hides the zoom text. Releasing shows "focusing+" or "focusing-" and
            // restarts the toolbar hide timer.
            if (down) {
              mPlayerView.hideZoomTextView(0);
            } else {
              String text = ResourcesUtil.getString(R.string.focusing) + (far ? "+" : "-");
              mPlayerView.setZoomTextView(text, 0);
              reToolbarHide();
            }
          }
        };
    mPlayerView.setFocusTouchListener(focusTouchListener);

    mPlayerView.setOnPtzControlTouchListener(ptzTouchListener);
    mPlayerView.setOnMediaPlayListener(
        new OnMediaPlayListener() {

          private void hideLoadingView() {
            mPlayerView.setLoadingVisibility(View.GONE);
            mPlayerView.setSimServicePayBannerShow();
          }

          private void showToolbarOnPlay() {
            animateToolbar(View.VISIBLE);
            mPlayerView.setToolbarVisibility(View.VISIBLE);
            TGLog.i(TAG3, "isPlayToobarShow ==== " + isPlayToolbarShow);
            isPlayToolbarShow = true;

            reToolbarHide();
          }

          @Override
          public void onMediaCloudPlayUpdated(long timestamps) {
            if (isPlaybackFragmentVisible()) {
              playBackFragment.onMediaCloudPlayUpdated(timestamps);
            }
          }

          @Override
          public void onMediaPlayChanged(boolean isStart) {
            TGLog.d("CarWatchTimeHelper", "onMediaPlayChanged isStart = " + isStart);
            if (isPlaybackFragmentVisible() && playBackFragment != null) {
              playBackFragment.onMediaPlayChanged(isStart);
            }
            // When playback stops, player info is reported and remote status reloaded. When it
            // starts, the live start time is recorded for the watch time.
            if (!isStart) {
              reportPlayerInfo();
            }
            if (isStart) {
              mWatchTime.setStartLiveTime(System.currentTimeMillis());
            } else {
              loadRemoteStatus(false);
            }
          }

          @Override
          public void onMediaPlayFirstTimestamp(long timestamps) {
            TGLog.d("CarWatchTimeHelper", "onMediaPlayFirstTimestamp pts = " + timestamps);
            // Restarts message 13 one second after the latest first timestamp, so repeated calls
            // post it only once.
            handler.removeMessages(13);
            handler.sendEmptyMessageDelayed(13, 1000);
          }

          // Runs once per frame, possibly off the main thread. That is why mFrameCount is volatile
          // and UI changes go through runOnUiThread.
          @Override
          public void onMediaPlayUpdated(long timestamps) {
            TGLog.d(TAG3, "onMediaPlayUpdated pts = " + timestamps);
            mFrameCount++;
            if (isPlayable() || isLocalConnect()) {
              if (mPlayerView.getLoadingVisibility() == View.VISIBLE) {
                runOnUiThread(this::hideLoadingView);
              }
              mPlayerView.updatePlaybackControl(relToolbar.getVisibility() == View.VISIBLE);

              if (DeviceHelper.isCar(mDevice) && !CarWatchTimeHelper.isCarPrimaryWatchEnd(mWatchTime)) {
                mPlayerView.setWatchTime(mWatchTime);
              }
              if (!isPlayToolbarShow) {
                runOnUiThread(this::showToolbarOnPlay);
              }
              // Frames with timestamp 0 update the UI but skip playback updates, audio sync and
              // the watch-time request.
              if (timestamps != 0) {
                if (isPlaybackFragmentVisible() && playBackFragment != null) {
                  playBackFragment.onMediaPlayUpdated(timestamps);
                }

                mPlayerView.audioSyncPts(timestamps);
                if (mCamera != null && mCamera.isRunningLiveVideo()) {
                  requestWatchTime();
                }
              }
            }
          }
        });

    mPlayerView.setOnScreencapListener(
        new OnScreencapListener() {
          @Override
          public void recordEnd(boolean isLocal) {
            if (isLocal) {
              showToast(getString(R.string.record_save));
            }
            isRecording = false;
            // Message 5 is posted 3 s after recording ends.
            handler.sendEmptyMessageDelayed(5, 3000);
            runOnUiThread(this::hideScreenSaveProgress);
            onScreenClick();
          }

          @Override
          public void recordStart(boolean isRecording) {
            CameraViewActivity.this.isRecording = isRecording;
            reToolbarHide();
            if (isRecording) {
              mPlayerView.recordingUpdate(0);
            } else {
              mPlayerView.screenSaveEnd();
            }
          }

          @Override
          public void recordingUpdate(long progress) {
            if (isRecording) {
              runOnUiThread(() -> updateRecordingProgress(progress));
            }
          }

          private void hideScreenSaveProgress() {
            mPlayerView.screenSaveEnd();
          }

          private void updateRecordingProgress(long progress) {
            mPlayerView.recordingUpdate(progress);
          }
        });

    mPlayerView.setOnZoomViewListener(
        new OnZoomViewListener() {

          @Override
          public void onScale(float scaleFactor) {
            // Each scale step restarts a 5 s timer for message 3, so it fires only after zooming
            // stops.
            mPlayerView.setUpdateViewSize(false);
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 5000);
          }

          // A click that shows the toolbar schedules message 1, logged as the toolbar hide event,
          // after 5 s. A click while it is already visible sends it at once with delay 0. A
          // disconnected camera of type 2 takes the connected branch.
          @Override
          public void onSingleClick(boolean isSquare) {
            long delay = 5000;
            if (isSquare) {
              animateToolbar(View.VISIBLE);
              mPlayerView.setToolbarVisibility(View.VISIBLE);
            } else {
              if ((mCamera == null || !mCamera.isConnected())
                  && mPlayerView.getCameraType() != 2) {
                if (mCamera != null
                    && !mCamera.isConnected()
                    && relToolbar.getVisibility() != View.VISIBLE) {
                  animateToolbar(View.VISIBLE);

                } else {
                  delay = 0;
                }
              } else {
                if (mPlayerView.getToolbarVisibility() != View.VISIBLE) {
                  mPlayerView.setToolbarVisibility(View.VISIBLE);
                  animateToolbar(View.VISIBLE);
                } else {
                  delay = 0;
                }
              }
            }
            TGLog.d("EVENT_PLAY_TOOBAR_HIDE7");
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, delay);
            onScreenClick();
          }

          @Override
          public boolean onDoubleClick(int screen) {
            // Double click is refused only while playback is running with playback display 2.
            return !mIsPlaybackRunning
                || mDeviceUIHelper.getPlaybackDisplay() != 2;
          }
        });
    mPlayerView.setOnPlayerForeSightListener(
        (scaleFactor, focusX, focusY) -> locateInPicture(scaleFactor, focusX, focusY));
  }
}
