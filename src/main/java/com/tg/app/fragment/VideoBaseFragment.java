/*
 * Plays back recorded event clips for one device inside a player view, with a row of recent dates
 * above a clip list. onCreate reads the device, the day count and the week index from the
 * arguments, and builds a DeviceFeature from the device abilities when none was passed. initView
 * must run before initData, setListener or fillPage, because those methods use the bound views
 * without checks. fillPage starts a LampVideoDownloader for one clip. The downloader's decoded
 * frames go to the player, and the player's callbacks move the progress view and switch between
 * loading, playing and the replay overlay (relativeLayout). The flags mPlayerStarted and
 * mPlayerFinished, shared across these callbacks, decide whether a playback stop means buffering
 * or the end of the clip. mHandler runs delayed UI work by message code, and setupSurfaceView
 * switches the layout between fullscreen landscape and portrait.
 */
package com.tg.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welveto.custom.base.DeviceFeatureSettings;
import com.welveto.custom.base.ServiceBought;
import com.base.BaseFragment;
import com.zaldefen.view.PullLoadMoreRecyclerView;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.DeviceUIHelper;
import com.tg.app.listener.OnZoomViewListener;
import com.tg.app.util.DateUtils;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.view.ACCameraShowErrorView;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.http.entity.DeviceServiceStatusBean;
import com.tg.data.http.entity.LampEventMessageBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.data.http.entity.WheelData;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnMediaPlayListener;
import com.tg.data.media.OnScreencapListener;
import com.tg.lamp.view.LampPlayerProgressView;
import com.tg.message.adapter.MessageDateAdapter;
import com.tg.message.msg.MessageDataHolder;
import com.tg.message.msg.ServiceInfoHelper;
import com.widget.OnRangeChangedListener;
import com.widget.RangeSeekBar;

import com.tg.app.LampVideoDownloader;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoBaseFragment extends BaseFragment implements View.OnClickListener, ACCameraPlayerView.ACCameraPlayerViewClickListener, OnICameraAVListener {

  public PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
  /**
   * Argument key for the number of days in the date row, read into dayOfAgo.
   */
  public static final String KEY_DAY_OF_AGO = "key_day_of_ago";
  /**
   * Argument key for the week index; onCreate falls back to -1 when the key is absent.
   */
  public static final String KEY_WEEK_INDEX = "KEY_WEEK_INDEX";
  /**
   * Passed to DateUtils.getCurrentDayIndex in initDateList to pick which weekday starts out
   * selected.
   */
  public int weekIndex = -1;
  public static final String TAG = "LampVideoTabFragment";
  public static final String KEY_MUTE_ON = "lamp_key_mute_on";
  public ACCameraPlayerView mPlayerView;
  public RelativeLayout cameraRl;
  public TextView textView;
  /**
   * One entry per day in the date row, oldest first, appended by initDateList; positions here
   * match the adapter positions used in setSelectedDay.
   */
  public final List<WheelData> wheelData = new ArrayList<>();
  /**
   * Cleared by autoCameraLoading; while it is false, the first onUpdated after loading calls
   * showToolbar(false), and the assignment there keeps it false, so each later loading cycle
   * repeats this.
   */
  public boolean isPlayToobarShow = false;
  public DeviceFeature mDeviceFeature;
  public LinearLayout llPlayerIcon;
  public DeviceItem mDeviceItem;
  public ACCameraShowErrorView acCameraShowErrorView;

  public RelativeLayout relToolbar;
  public LinearLayout emptyDataLayout;
  public RecyclerView mDateRecyclerView;
  public RecyclerView mDateStudyVideoRecyclerView;
  /**
   * Set true once the downloader reports it has finished and false when a new clip starts;
   * onPlayChanged treats a playback stop as the end of the clip only while it is true.
   */
  public boolean mPlayerFinished = false;
  public RelativeLayout relativeLayout;
  public ImageButton btnMute;
  /**
   * Mirrors the latest isStart from onMediaPlayChanged; checkAndShowEnd shows the end state only
   * when this is false and the video buffer is empty.
   */
  public boolean mPlayerStarted = false;
  public DeviceUIHelper mDeviceUIHelper = new DeviceUIHelper();
  /**
   * Index of the selected clip in lampEventMessageBeanList, or -1 for none; every read
   * bounds-checks it against the list first.
   */
  public int mPosition = -1;

  /**
   * Written only by setupSurfaceView; it decides what the back button does and which orientation
   * onScreenFullClick requests.
   */
  public boolean mIsLandscape = false;
  /**
   * True between recordStart(true) and the end of a recording; recordingUpdate ignores updates
   * while it is false.
   */
  public boolean isSaving;

  /**
   * Stored per device under the device uuid followed by KEY_MUTE_ON, so each device keeps its own
   * mute choice.
   */
  public boolean isMuteOn = false;

  public MessageDateAdapter messageDateAdapter;
  /**
   * Portrait height of the camera container, set in initView and onResume and applied again when
   * setupSurfaceView returns to portrait.
   */
  public int playHeight = 0;
  /** The portrait layout params of the camera container, error view and player, kept while landscape sizes them to the screen. */
  private ViewGroup.LayoutParams[] portraitParams;

  /**
   * Replaced in onCreate whenever arguments exist; Bundle.getInt gives 0 when the key is missing.
   */
  public int dayOfAgo = 7;
  /**
   * Reset to 1 whenever a date is tapped.
   */
  public int page = 1;
  /**
   * Clips for the selected day; mPosition indexes it and checkAndShowEnd compares start_ts against
   * the selected entry.
   */
  public final List<LampEventMessageBean> lampEventMessageBeanList = new ArrayList<>();
  /**
   * The downloader for the current clip; fillPage creates a new one each time, while
   * clearPlayerData and onDestroy clear, destroy and drop it.
   */
  public LampVideoDownloader lampVideoDownloader;
  /**
   * When this is non-null, releasing the seek thumb replays through onItemClick with isCloud true,
   * without checking mPosition against the list.
   */
  public LampEventMessageBean lampEventReplayMessageBean;

  public LampPlayerProgressView lampPlayerProgressView;

  /**
   * Built with a Callback, so onMessage handles every message; codes used here are 1 toolbar
   * auto-hide, 3 view-size restore after zoom, 5 thumbnail hide, 8 PTZ direction hide and 12
   * loading view.
   */
  public final Handler mHandler = new Handler(this::onMessage);



  /**
   * Stores no week index, so onCreate reads KEY_WEEK_INDEX as -1 for fragments made this way.
   */
  public static Bundle newBundle(DeviceItem device, int dayOfAgo) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("ext_device_info", device);
    bundle.putInt(KEY_DAY_OF_AGO, dayOfAgo);
    return bundle;
  }

  public static VideoBaseFragment newInstance(DeviceItem device, int dayOfAgo) {
    VideoBaseFragment fragment = new VideoBaseFragment();
    fragment.setArguments(newBundle(device, dayOfAgo));
    return fragment;
  }

  /**
   * Listener on the progress view's seek bar: dragging previews the target time in the replay
   * overlay, and releasing the left thumb restarts playback from there.
   */
  public final OnRangeChangedListener onRangeChangedListener = new OnRangeChangedListener() {

        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            TGLog.d(TAG, "isFromUser:" + isFromUser + ",leftValue = " + leftValue + ", right = " + rightValue + ", seekbar-left = " + (view.getLeftSeekBar().getProgress()));

            // Only user drags update the preview, and only while the loading view is hidden, so
            // programmatic progress updates never show the overlay.
            if (isFromUser && mPlayerView.getLoadingVisibility() != View.VISIBLE) {
                relativeLayout.setVisibility(View.VISIBLE);
                TGLog.d(TAG, "relativeLayout visible");
                // leftValue is an offset from the start of the range; adding getStartTs gives the
                // absolute time formatted for the overlay, e.g. a left value of 30 with a start of
                // 1000 formats 1030.
                long timeMinute = (long) leftValue;
                long msTime = timeMinute + lampPlayerProgressView.getStartTs();
                String processTime = DateUtil.getSecStrToTime(msTime);
                updateReplayText(processTime);
            }
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            TGLog.d(TAG, "onStartTrackingTouch");
            // While tracking is set, onUpdated stops moving the progress, message 1 reschedules
            // the hide instead of hiding, and end-of-clip handling leaves the overlay alone.
            if (lampPlayerProgressView != null) {
                lampPlayerProgressView.setTrackingTouch(true);
            }
        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            TGLog.d(TAG, "onStopTrackingTouch isLeft = " + isLeft);
            if (lampPlayerProgressView != null) {
              lampPlayerProgressView.setTrackingTouch(false);
            }
            // Only the left thumb seeks. With a replay bean set, the cloud path is taken directly;
            // otherwise the seek happens only when mPosition points into the clip list.
            if (isLeft) {
                int val = (int) view.getLeftSeekBar().getProgress();
                TGLog.d(TAG, "val = " + val);
                if (lampEventReplayMessageBean != null) {
                    onItemClick(mPosition, val, true);
                } else {
                    if (lampEventMessageBeanList.size() > mPosition && mPosition > -1) {
                        onItemClick(mPosition, val, false);
                    }
                }
            }
            // The overlay stays visible only if the progress view already reached its end; the
            // text then goes back to the replay label in normal style.
            boolean isFinished = lampPlayerProgressView.isFinished();
            TGLog.d("onStopTrackingTouch Finish " +  isFinished);
                relativeLayout.setVisibility(isFinished ? View.VISIBLE: View.GONE);
                TGLog.d("autoCameraLoading1");

            updateReplayText(ResourcesUtil.getString(R.string.message_play_replay));
        }

        @Override
        public float onModifyProgress(float progress) {
            // Leaves the reported progress unchanged.
            return progress;
        }
    };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // "device_feature" is read from the arguments, but neither newBundle writes it, so fragments
    // built through them rely on parseServerDeviceFeature to fill mDeviceFeature.
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mDeviceItem = getArguments().getParcelable("ext_device_info");
      mDeviceFeature = getArguments().getParcelable("device_feature");
      dayOfAgo = getArguments().getInt(KEY_DAY_OF_AGO);
      weekIndex = getArguments().getInt(KEY_WEEK_INDEX, -1);
    }
    parseServerDeviceFeature();
  }

  @Override
  public void onStop() {
    super.onStop();
    TGLog.d(TAG, "onStop view");
  }

  public void initDateList() {
    // Expects at least seven names in calendar_weeks, Monday first, since the index runs 0 to 6.
    String[] mStrings = safetyGetResources().getStringArray(com.tg.message.R.array.calendar_weeks);
    // Defaults to the last entry, which is today, when no day matches the week index.
    int selectedDay = dayOfAgo - 1;
    // Counts down from dayOfAgo - 1 days ago to today, so wheelData ends oldest first; with
    // dayOfAgo 0 nothing is added and selectedDay stays -1.
    for (int i = dayOfAgo - 1; i >= 0; i--) {
      WheelData wheelData = new WheelData();
      wheelData.status = 1;
      LocalDate localDate = LocalDate.now().minusDays(i);
      int dayOfWeek = localDate.getDayOfWeek().getValue();
      // getDayOfWeek().getValue() is 1 for Monday through 7 for Sunday, so index runs 0 to 6.
      int index = dayOfWeek - 1;
      if (index != -1) {
        wheelData.week = mStrings[index];
      } else {
        wheelData.week = "";
      }
      wheelData.date = DateUtils.formatLocalDate(localDate);
      this.wheelData.add(wheelData);
      // The entry whose weekday equals this index becomes selected. Its position is dayOfAgo - 1 -
      // i; e.g. with dayOfAgo 7, a Wednesday two days ago (i = 2) gets position 4. With more than
      // seven days, the latest match wins.
      int todayIndex = DateUtils.getCurrentDayIndex(weekIndex);
      if (todayIndex == index) {
        selectedDay = dayOfAgo - 1 - i;
      }
    }
    setSelectedDay(selectedDay);
  }

  /**
   * Starts playback of one clip. It records the clip in MessageDataHolder and sets the progress
   * range. A non-zero startTime at the very end of the range shows the end state and returns;
   * otherwise it attaches the player listeners and starts a new downloader.
   */
  public void fillPage(LampEventMessageBean lampEventMessageBean) {
    LampVideoDownloader.StatusListener statusListener = new LampVideoDownloader.StatusListener() {
      @Override
      public void onStart() {
          // Runs when the download starts: hides the error view, shows loading, and rewinds the
          // progress bar when the clip plays from its beginning.
          acCameraShowErrorView.setVisibility(View.GONE);
          autoCameraLoading();
          if (lampEventMessageBean.startTime == 0) {
            lampPlayerProgressView.setProgress(0);
          }
      }

      private void hidePlayerToolbar() {
          // Marks the clip finished so that a later playback stop in onPlayChanged is read as the
          // end; the zero-length animation moves the toolbar up by its own height at once.
          mPlayerFinished = true;
          mPlayerView.setLoadingVisibility(View.GONE);
          relToolbar.setVisibility(View.GONE);
          relToolbar.animate()
                  .translationY(-relToolbar.getHeight())
                  .setDuration(0)
                  .setListener(null)
                  .start();
      }

      private void checkAndShowEnd(LampEventMessageBean lampEventMessageBean) {
          // The clip counts as over only when playback is not running and no video is left
          // buffered.
          if (!mPlayerStarted && mPlayerView.getPlayerView().getVideoBufferSize() == 0) {
              TGLog.d(TAG, "relativeLayout visible111 mPlayerStarted" + mPlayerStarted);
              // The overlay is shown only when the user isn't dragging, the finished clip is still
              // the selected one (same start_ts) and loading is hidden. The progress is marked
              // finished and the toolbar hidden even when these checks fail.
              if (!lampPlayerProgressView.getTrackingTouch()) {
                  if (mPosition > -1 && mPosition < lampEventMessageBeanList.size()) {
                      LampEventMessageBean selectedBean = lampEventMessageBeanList.get(mPosition);
                      if (selectedBean != null && lampEventMessageBean != null) {
                          if (selectedBean.start_ts == lampEventMessageBean.start_ts) {
                              if (mPlayerView.getLoadingVisibility() != View.VISIBLE) {
                                  TGLog.d(TAG, "==========1");
                                  relativeLayout.setVisibility(View.VISIBLE);
                              }
                          }
                      }
                  }
              }
              lampPlayerProgressView.setFinished();
              lampPlayerProgressView.setVisibility(View.GONE);
              relToolbar.setVisibility(View.GONE);
              relToolbar.animate()
                      .translationY(-relToolbar.getHeight())
                      .setDuration(0)
                      .setListener(null)
                      .start();
          }
      }

      @Override
      public void onAudioDataDecoded(AVFrames frames) {
          TGLog.d(TAG, "onAudioDataDecoded === " + frames.getTimes());
          // Frames stamped before startTime are dropped, so playback after a seek begins at the
          // chosen point; video frames are filtered the same way.
          if (lampEventMessageBean.startTime <= frames.getTimes()) {
              receiveAudioData(frames);
          }
      }

      @Override
      public void onVideoDataDecoded(AVFrames frames) {
        TGLog.d(TAG, "lampEventMessageBean.times = " + frames.getTimes() + ", type = " + frames.getSubType() + ", " + lampEventMessageBean.startTime);
        if (lampEventMessageBean.startTime <= frames.getTimes()) {
          // Subtype 0 goes to the main picture; any other subtype goes through receiveSubVideoData
          // to the mini view on the UI thread.
          if (frames.getSubType() == 0) {
            receiveVideoData(frames);
          } else {
            receiveSubVideoData(frames);
          }
        }
      }

      @Override
      public void onDownloadFinished() {
        TGLog.d(TAG, "mPlayerView onMediaPlayChanged isStart " + "onDownloadFinished");
        // The toolbar is hidden at once on the UI thread; checkAndShowEnd reads mPlayerStarted and
        // the buffer size 500 ms later.
        TGThreadPool.executeOnUiThread(() -> {
            hidePlayerToolbar();
        });

        TGThreadPool.executeOnUiThreadDelayed(() -> {
            checkAndShowEnd(lampEventMessageBean);
        }, 500);
      }

      @Override
      public void onDecodeFinished() {

      }
    };

    // Passes the device uuid and id plus the clip's ossid, image path and start time to
    // MessageDataHolder.setEventMessage.
    MessageDataBean.ItemsBean itemsBean = new MessageDataBean.ItemsBean();
    itemsBean.setUuid(mDeviceItem.uuid);
    itemsBean.setDevice_id(String.valueOf(mDeviceItem.id));
    itemsBean.setOssid(lampEventMessageBean.ossid);
    itemsBean.setImage_path(lampEventMessageBean.getImage_path());
    itemsBean.setStart_time(String.valueOf(lampEventMessageBean.start_ts));

    new MessageDataHolder(getContext()).setEventMessage(itemsBean);

    TGLog.d(TAG, "start_ts = " + lampEventMessageBean.start_ts + ", endTs = " + lampEventMessageBean.end_ts);

    // The progress view's range is the clip's start_ts to end_ts; positions inside it are offsets
    // from getStartTs.
    lampPlayerProgressView.setRange(lampEventMessageBean.start_ts, lampEventMessageBean.end_ts);
    TGLog.d(TAG, "startTime = " + lampEventMessageBean.startTime + ", getMaxProgress = " + lampPlayerProgressView.getMaxProgress());
    long startTime = lampEventMessageBean.startTime;
    if (startTime == 0) {
      lampPlayerProgressView.setProgress(0);
    } else {
      // If startTime minus the range start equals the max progress, the seek landed at the very
      // end. For example, with a range start of 100 and a max progress of 60, a startTime of 160
      // shows the end state and downloads nothing.
      long duration = lampEventMessageBean.startTime - lampPlayerProgressView.getStartTs();
      if (duration == lampPlayerProgressView.getMaxProgress()) {
        TGLog.d(TAG, "==========3");
        relativeLayout.setVisibility(View.VISIBLE);
        TGLog.d(TAG, "relativeLayout visible222");
        mPlayerView.setLoadingVisibility(View.GONE);
        lampPlayerProgressView.setFinished();
        lampPlayerProgressView.setVisibility(View.GONE);
        relToolbar.setVisibility(View.GONE);
        relToolbar.animate()
                .translationY(-relToolbar.getHeight())
                .setDuration(0)
                .setListener(null)
                .start();
        return;
      }
    }
    // Listeners go on before the downloader starts so the first player events reach them, and both
    // flags are reset so state from the previous clip isn't read.
    setListener();
    // The previous downloader is not released here; onItemClick, through clearPlayerData, clears
    // and destroys it.
    lampVideoDownloader = new LampVideoDownloader(mDeviceItem.des_key, mDeviceItem.id, lampEventMessageBean, getContext(), statusListener);
    relativeLayout.setVisibility(View.GONE);
    TGLog.d("autoCameraLoading2");
    mPlayerFinished = false;
    mPlayerStarted = false;
    lampVideoDownloader.start();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  /**
   * Puts the player into its loading state: it hides the replay overlay, the left icons and the
   * progress bar, shows the toolbar at once, and clears isPlayToobarShow so the next played frame
   * brings the bars back.
   */
  public void autoCameraLoading() {
      relativeLayout.setVisibility(View.GONE);
      TGLog.d("autoCameraLoading");
      isPlayToobarShow = false;
      ActivityHelper.showLoading(getActivity(), mPlayerView);
      llPlayerIcon.setVisibility(View.GONE);
      TGLog.d("PassiveDeviceFragment", "showBanner7");
      relToolbar.setVisibility(View.VISIBLE);
      relToolbar.animate()
              .translationY(0)
              .alpha(1)
              .setDuration(0)
              .setListener(null)
              .start();


      lampPlayerProgressView.setVisibility(View.GONE);
  }

  public void setPlayerBarVisibility(int visibility) {
    // Animates only on a change, so repeated calls don't restart the show or hide animation.
    if (lampPlayerProgressView.getVisibility() != visibility) {
      animateProgressBar(visibility);
    }
  }

    public final void animateProgressBar(int visibility) {
      if (visibility == View.VISIBLE) {
        lampPlayerProgressView.animateShow();
      } else {
        lampPlayerProgressView.animateHide();
      }
    }

  public boolean onMessage(@NonNull Message msg) {
    // Codes are posted elsewhere in this class: 1 by reToolbarHide and showToolbar, 3 by onScale,
    // 5 after screenshots and recordings.
    if (msg.what == 8) {
      mPlayerView.ptzDirectionHide();
    } else if (msg.what == 1) {
        // toolbar auto-hide
        TGLog.i(TAG, "toolbar_hide");
        // A drag in progress postpones the hide by another 5 seconds. Otherwise the progress bar
        // hides, and the toolbar hides only while getPlayerStatus() is 0.
        if (lampPlayerProgressView.getTrackingTouch()) {
            reToolbarHide();
        } else {
            setPlayerBarVisibility(View.INVISIBLE);
            if (mPlayerView.getPlayerStatus() == 0) {
                setToolbarVisibility(View.INVISIBLE);
            }
        }
    } else if (msg.what == 3) {
      mPlayerView.setUpdateViewSize(true);
    } else if (msg.what == 5) {
      mPlayerView.hideThumbnail();
    } else if (msg.what == 12) {
      autoCameraLoading();
    }

    // Returning false lets Handler.handleMessage run as well, which does nothing in a plain
    // Handler.
    return false;
  }

  /**
   * This override and the ones below up to onResolutionChanged have empty bodies, so those
   * player-view events have no effect here.
   */
  @Override
  public void onCurrentResolutionChanged(int format, String resolution) {
  }

  @Override
  public void onShowResolution(List<String> list) {

  }

  @Override
  public void onOpenServe() {

  }

  @Override
  public void onReconnectClick() {

  }

  public boolean isValidClick() {
    // Gates the single-tap toolbar toggle in setListener and returns true in every case.
    return true;
  }

  @Override
  public void onPlayBackControlClick() {

  }

  @Override
  public void onPtzControlClick() {

  }

  @Override
  public void onWifiSettings() {

  }

  @Override
  public void onDeviceOpenClick() {

  }

  @Override
  public void onShowBar() {

  }

  @Override
  public void onSwitchPlayer(int progress, boolean finish) {

  }

  @Override
  public void onSpeedClick(int speed) {

  }

  @Override
  public void setPtzControlViewVisible(boolean visible) {
  }

  @Override
  public void setStreamCtrlCMD(int type, int value) {

  }

  @Override
  public void onMicphoneLandClick() {

  }

  @Override
  public void onChangePlayerClick() {

  }

  @Override
  public void onShowNav(boolean show) {

  }

  @Override
  public void onAdjustHeight(boolean show) {

  }

  @Override
  public void onShowSpeed(List<String> speedList) {

  }

  @Override
  public void onHelpClick(boolean show) {

  }

  @Override
  public void onLensesChanged(int index, boolean finish) {

  }

  @Override
  public void onScreenClick() {

  }

  @Override
  public void onResolutionChanged(int width, int height) {

  }

  @Override
  public void onScreenCapClick() {
    // Only logs; recording starts from the screencap button through mPlayerView.screenCapClick.
    TGLog.d("onScreenCapClick");
  }

  @Override
  public void onScreenShotResult(boolean success) {
    // Restarts the toolbar hide timer; on success, message 5 hides the thumbnail 3 seconds later.
    reToolbarHide();
    if (success) {
      TGToast.showToast(R.string.picture_saved_successfully);
      mHandler.sendEmptyMessageDelayed(5, 3000);
    } else {
      TGToast.showToast(R.string.picture_saved_failed);
    }
  }

  public void initData() {
    // Needs mPlayerView and btnMute from initView and a non-null mDeviceItem, whose uuid forms the
    // mute preference key.
    mPlayerView.setDeviceItem(mDeviceItem);
    mPlayerView.setDeviceFeature(mDeviceFeature);
    isMuteOn = PreferenceUtil.getBoolean(getContext(), mDeviceItem.uuid + KEY_MUTE_ON);
    updateMuteIcon(isMuteOn);
    TGLog.d(TAG, "isMuteOn initData" + isMuteOn);
    mPlayerView.setLampMuteOn(isMuteOn);
  }

  @Override
  public void receiveSubVideoData(AVFrames frames) {
    // Mini-view frames are posted to the UI thread, while audio and main video frames are passed
    // to the player on the caller's thread.
    TGThreadPool.executeOnUiThread(() -> receiveSubVideoMini(frames));
  }

  private void receiveSubVideoMini(AVFrames frames) {
    mPlayerView.receiveVideoMiniData(frames);
  }

  @Override
  public void receiveAudioData(AVFrames frames) {
    mPlayerView.receiveAudioData(frames);
  }

  @Override
  public void receiveVideoData(AVFrames frames) {
    mPlayerView.receiveVideoData(frames);
  }

  @SuppressLint("NotifyDataSetChanged")
  public void setSelectedDay(int selectedDay) {
    if (messageDateAdapter != null) {
      messageDateAdapter.setSelectedDay(selectedDay);
      messageDateAdapter.notifyDataSetChanged();
      mDateRecyclerView.scrollToPosition(wheelData.size() - 1);
      messageDateAdapter.setOnDateItemListener(new MessageDateAdapter.OnDateItemListener() {
        @Override
        public void onClick(int position) {
          TGLog.d("timeData, position = " + position);
          // A tap resets paging, shows the refresh spinner at the top and loads the tapped day
          // with isRefresh true; out-of-range positions are ignored.
          page = 1;
          if (pullLoadMoreRecyclerView != null) {
            pullLoadMoreRecyclerView.setRefreshing(true);
            pullLoadMoreRecyclerView.scrollToTop();
          }
          if (position >= 0 && position < wheelData.size() && mDeviceItem != null) {
            getRecordList(mDeviceItem.id, wheelData.get(position).date, true);
          }
        }

        @Override
        public boolean canScrolled() {
          return true;
        }
      });
    }
    if (mDeviceItem != null) {
      // The first load for the selected day passes isRefresh false, unlike a tap.
      getRecordList(mDeviceItem.id, wheelData.get(selectedDay).date, false);
    }
  }

  /**
   * Called with the device id, a date string taken from wheelData and whether the load came from a
   * date tap (true) or from setSelectedDay itself (false).
   */
  public void getRecordList(long devId, String dateTime, boolean isRefresh) {

  }

  @Override
  public void onDestroy() {
    // Detaches the player listeners and stops media sync, then clears, destroys and drops the
    // downloader; onDestroyView only destroys it and keeps the reference.
    super.onDestroy();
    TGLog.d(TAG, "onDestroy");
    if (mPlayerView != null) {
      clearListener();
      mPlayerView.getPlayerView().mediaSyncStop();
    }
    if (lampVideoDownloader != null) {
      lampVideoDownloader.clear();
      lampVideoDownloader.destroy();
      lampVideoDownloader = null;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    TGLog.d(TAG, "onDestroyView");
    if (lampVideoDownloader != null) {
      lampVideoDownloader.destroy();
    }
  }

  /**
   * Detaches the four listeners that setListener installs, so player callbacks stop reaching this
   * fragment.
   */
  public void clearListener() {
    mPlayerView.setPlayerViewClickListener(null);

    mPlayerView.setOnMediaPlayListener(null);
    mPlayerView.setOnScreencapListener(null);
    mPlayerView.setOnZoomViewListener(null);
  }

  @Override
  public void onResume() {
    super.onResume();

    // In portrait, screens shorter than 640 dp give the container the screen height minus 300 dp.
    // For example, 1200 px on a density-2 screen (threshold 1280 px) gives 1200 - 600 = 600 px;
    // taller screens use player_height. Landscape changes nothing here.
    int h = requireActivity().getResources().getDisplayMetrics().heightPixels;
    int thresholdHeight = DimenUtil.dp2px(requireContext(), 640);
    TGLog.d(TAG, "h = " + h + ", h1 = " + thresholdHeight);
    if (!mIsLandscape) {
      if (h < thresholdHeight) {
        ViewGroup.LayoutParams layoutParams = cameraRl.getLayoutParams();
        if (layoutParams != null) {
          layoutParams.height = h - DimenUtil.dp2px(requireContext(), 300);
          playHeight = layoutParams.height;
          cameraRl.setLayoutParams(layoutParams);
        }
      } else {
        playHeight = (int) getResources().getDimension(R.dimen.player_height);
        ViewGroup.LayoutParams layoutParams = cameraRl.getLayoutParams();
        if (layoutParams != null) {
          layoutParams.height = playHeight;
          cameraRl.setLayoutParams(layoutParams);
        }
      }
      // Service status is refreshed only in portrait and only for a device with a uuid.
      if (mDeviceItem != null && !StringUtils.isEmpty(mDeviceItem.uuid)) {
        queryServiceStatus(mDeviceItem.uuid);
      }
    }
  }

  @Override
  public void onPause() {
    TGLog.d(TAG, "lampVideoTabFr");
    super.onPause();
    // Pausing the fragment also ends any recording in progress.
    pause();
  }

  public final void pause() {
    if (mPlayerView != null) {
      mPlayerView.getPlayerView().pause();
    }
    // A recording is ended whenever playback is paused, including the user pause in onPlayerPause.
    stopRecordingIfSaving();
  }

  public final void resume() {
    if (mPlayerView != null) {
      mPlayerView.getPlayerView().resume();
      // Resuming also calls screenSaveEnd on the player view.
      mPlayerView.screenSaveEnd();
    }
  }

  /**
   * Resumes only when the progress view isn't in its paused state, so a user pause survives the
   * restart; nothing happens when the progress view is null.
   */
  public void restart() {
    TGLog.d(TAG, "onRestart");
    if (lampPlayerProgressView != null) {
      boolean pause = lampPlayerProgressView.isPause();
      if (!pause) {
        resume();
      }
    }
  }

  public void updateServiceUI() {
    // Called by queryServiceStatus only when hasServer gives a different answer after the update.
    TGLog.d(TAG, "updateServiceUI");
  }

  /**
   * 获取设备服务状态信息
   * */
  public final void queryServiceStatus(String uuid) {
    // On success, copies the storage, sim, car, ai and foreign hook data into mDeviceItem and
    // turns each bought flag into 1 or 0, creating server_bought when it is null. hasServer is
    // compared before and after the update; onError ignores failures.
    ServiceInfoHelper.getServiceInfo(uuid, new ServiceInfoHelper.ServiceInfoListener<HashMap<String, DeviceServiceStatusBean>>() {
      @Override
      public void onSuccess(HashMap<String, DeviceServiceStatusBean> hashMap) {
        TGLog.i(TAG, "[query][onSuccess] resp = " + hashMap);
        if (hashMap != null) {
          DeviceServiceStatusBean service = hashMap.get(uuid);
          if (service != null && mDeviceItem != null) {
            boolean od = hasServer(mDeviceItem);
            mDeviceItem.server_data = service.storage;
            mDeviceItem.sim_server_data = service.sim;
            mDeviceItem.car_server_data = service.car;
            mDeviceItem.ai_server_data = service.ai;
            mDeviceItem.foreignServiceHook = service.foreign_service_hook;

            if (mDeviceItem.server_bought == null) {
              mDeviceItem.server_bought = new ServiceBought();
            }
            mDeviceItem.server_bought.ai_server = (service.bought.ai ? 1 : 0);
            mDeviceItem.server_bought.car_server = (service.bought.car ? 1 : 0);
            mDeviceItem.server_bought.sim_server = (service.bought.sim ? 1 : 0);
            mDeviceItem.server_bought.server = (service.bought.storage ? 1 : 0);
            boolean os = hasServer(mDeviceItem);
            if (os != od) {
              updateServiceUI();
            }
          }
        }
      }

      @Override
      public void onError(int code, String message) {
        // nothing to do
      }
    });
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Every configuration change re-runs the layout for the new orientation.
    setupSurfaceView(newConfig.orientation);
  }

  public void initView(View root) {
    // Binds the views and wires their clicks; must run before initData, setListener, fillPage and
    // setupSurfaceView, which use these views without null checks.
    mPlayerView = root.findViewById(R.id.camera_view_player);
    mPlayerView.showPlayerTopInfoView(false);
    cameraRl = root.findViewById(R.id.rel_camera_view_layout);
    playHeight = (int) getResources().getDimension(R.dimen.player_height);

    relativeLayout = root.findViewById(R.id.replay_bg);
    textView = root.findViewById(R.id.replay);
    textView.setOnClickListener(this::onReplayClick);
    TextView tvDeviceName = root.findViewById(R.id.tv_camera_view_device_name);
    if (mDeviceItem != null && !StringUtils.isEmpty(mDeviceItem.name)) {
      tvDeviceName.setText(mDeviceItem.name);
    }

    LinearLayout llPlayerIcon = root.findViewById(R.id.ll_lamp_player_left);
    this.llPlayerIcon = llPlayerIcon;
    acCameraShowErrorView = root.findViewById(R.id.ll_playback_view_cloud_service_none);
    relToolbar = root.findViewById(R.id.rl_camera_view_toolbar);
    lampPlayerProgressView = root.findViewById(R.id.lamp_player_progress);
    lampPlayerProgressView.setOnRangeChangedListener(onRangeChangedListener);
    lampPlayerProgressView.getPlayerFull().setOnClickListener(this::onFullScreenClick);
    lampPlayerProgressView.getPlayerPause().setOnClickListener(this::onPauseClick);
    root.findViewById(R.id.btn_camera_view_back_toolbar).setOnClickListener(this::onBackClick);

    // Playback display mode 1 and speed 1 are set on the player before it is shown.
    mDeviceUIHelper.setPlaybackDisplay(1);
    mPlayerView.setDeviceUIHelper(mDeviceUIHelper);
    mPlayerView.setSpeed(1);
    mPlayerView.setVisibility(View.VISIBLE);
    acCameraShowErrorView.setVisibility(View.GONE);

    root.findViewById(R.id.btn_lamp_player_screencap).setOnClickListener(this::onScreencapClick);
    root.findViewById(R.id.btn_lamp_player_screenshot).setOnClickListener(this::onScreenshotClick);
    btnMute = root.findViewById(R.id.btn_lamp_player_mute);
    btnMute.setOnClickListener(this::onMuteClick);
    mPlayerView.setFrom("VIDEO_FROM");
  }

  private void onBackClick(View v) {
      onBackBtnClick();
  }

  private void onScreenshotClick(View v) {
      mPlayerView.screenShotResult();
  }

  private void onScreencapClick(View view) {
      mPlayerView.screenCapClick();
  }

  /**
   * Any view that uses this fragment as its click listener calls
   * DeviceHelper.openStudyAssistantService with mDeviceItem, whichever view was clicked.
   */
  @Override
  public void onClick(View v) {
    DeviceHelper.openStudyAssistantService(mDeviceItem, getActivity());
  }

  private void onFullScreenClick(View v) {
      onScreenFullClick();
  }

  private void onPauseClick(View v) {
    onPlayerPause();
  }

    public void onPlayerPause() {
        // Ignored while the replay overlay or loading view shows. Otherwise it flips the progress
        // view's pause flag and pauses or resumes the player to match; pausing also ends a
        // recording.
        if (relativeLayout.getVisibility() != View.VISIBLE && mPlayerView.getLoadingVisibility() != View.VISIBLE) {
            lampPlayerProgressView.setPause(!lampPlayerProgressView.isPause());
            if (lampPlayerProgressView.isPause()) {
                pause();
            } else {
                resume();
            }
        }
    }

  public void onBackBtnClick() {
    // In landscape, back releases the orientation lock; in portrait it finishes the activity.
    if (mIsLandscape) {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    } else {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
  }


  /**
   * The fragment must be attached, because getActivity() is used without a check. The error view
   * and player must have RelativeLayout.LayoutParams, since they are cast. Landscape goes
   * fullscreen, hides the date and record lists and sizes the player to the screen. Portrait
   * restores the params these views had before landscape, with playHeight.
   */
  public void setupSurfaceView(int orientation) {
    mIsLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
    if (mIsLandscape) {
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );
        mDateRecyclerView.setVisibility(View.GONE);
        if (mDateStudyVideoRecyclerView != null) {
          mDateStudyVideoRecyclerView.setVisibility(View.GONE);
        }
        if (pullLoadMoreRecyclerView != null) {
          pullLoadMoreRecyclerView.setVisibility(View.GONE);
        }
        // Saved only on the first landscape pass, so repeated landscape calls keep the portrait
        // values. The error view and player params are copied because those objects are changed
        // below.
        if (portraitParams == null) {
          portraitParams = new ViewGroup.LayoutParams[]{cameraRl.getLayoutParams(),
                  new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) acCameraShowErrorView.getLayoutParams()),
                  new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) mPlayerView.getLayoutParams())};
        }
        // MATCH_PARENT is overridden right away by the pixel screen size.
        RelativeLayout.LayoutParams cameraParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        cameraParams.width = getScreenWidth();
        cameraParams.height = getScreenHeight();
        cameraRl.setLayoutParams(cameraParams);
        cameraRl.requestLayout();
        ViewGroup.LayoutParams layoutParams = acCameraShowErrorView.getLayoutParams();
        RelativeLayout.LayoutParams errorViewParams = (RelativeLayout.LayoutParams) layoutParams;
        errorViewParams.bottomMargin = 0;
        errorViewParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        errorViewParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        acCameraShowErrorView.setLayoutParams(errorViewParams);
        acCameraShowErrorView.requestLayout();

        {
            ViewGroup.LayoutParams params = mPlayerView.getLayoutParams();
            RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) params;
            playerParams.alignWithParent = true;
            playerParams.width = getScreenWidth();
            playerParams.height = getScreenHeight();
            mPlayerView.setLayoutParams(playerParams);
            // The player also receives the new display size through setDispInfo.
            mPlayerView.setDispInfo(playerParams.width, playerParams.height);
            mPlayerView.requestLayout();
        }
    } else {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        mDateRecyclerView.setVisibility(View.VISIBLE);
        if (mDateStudyVideoRecyclerView != null) {
          mDateStudyVideoRecyclerView.setVisibility(View.VISIBLE);
        }
        if (pullLoadMoreRecyclerView != null) {
          pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
        }
        // Restores the saved params and drops them, so the next landscape pass saves fresh
        // portrait values.
        if (portraitParams != null) {
          cameraRl.setLayoutParams(portraitParams[0]);
          acCameraShowErrorView.setLayoutParams(portraitParams[1]);
          mPlayerView.setLayoutParams(portraitParams[2]);
          portraitParams = null;
        }
        // playHeight then goes onto the restored params, so the height from onResume or initView
        // wins over the saved one.
        ViewGroup.LayoutParams layoutParams = cameraRl.getLayoutParams();
        if (layoutParams != null) {
          layoutParams.height = playHeight;
          cameraRl.setLayoutParams(layoutParams);
        }
    }

    // The player is told about the new orientation after the views are resized.
    mPlayerView.onOrientationChanged(orientation, true, true);
  }

  @Override
  public void onScreenFullClick() {
    // Requests the opposite orientation; the layout switch itself happens in setupSurfaceView when
    // the configuration changes.
    Activity activity = getActivity();
    if (activity != null) {
      activity.setRequestedOrientation(mIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    if (mPlayerView != null) {
        mPlayerView.screenFullPlay();
    }
  }

  private void onMuteClick(View v) {
    onMuteOnClick();
  }

  @Override
  public void onMuteOnClick() {
    // Toggles mute, updates the icon and player, saves the choice for this device's uuid and
    // restarts the toolbar hide timer; mDeviceItem must be non-null.
    isMuteOn = !isMuteOn;
    updateMuteIcon(isMuteOn);
    TGLog.d(TAG, "onMuteOnClick" + isMuteOn);
    if (mPlayerView != null) {
        mPlayerView.setLampMuteOn(isMuteOn);
    }
    PreferenceUtil.setBoolean(getContext(), mDeviceItem.uuid + KEY_MUTE_ON, isMuteOn);
    reToolbarHide();
  }

  public final void updateMuteIcon(boolean isOn) {
    // The icon shows the current state: the mute-on icon while muted.
    btnMute.setImageResource(isOn ? R.drawable.ic_brirolin_global_icon_mute_on_white : R.drawable.ic_brirolin_global_icon_mute_off_white);
  }

  public void reToolbarHide() {
    TGLog.d("EVENT_PLAY_TOOBAR_HIDE2");
    // Replaces any pending hide with one 5 seconds from now, so each interaction pushes the hide
    // back.
    mHandler.removeMessages(1);
    mHandler.sendEmptyMessageDelayed(1, 5000);
  }

  public void setToolbarVisibility(int visibility) {
    // Showing slides the toolbar back into place over 240 ms and makes it visible at once. Hiding
    // slides it up by its height and sets INVISIBLE when the animation ends, or at once when it
    // isn't visible.
    if (visibility == View.VISIBLE) {
      if (relToolbar.getVisibility() != View.VISIBLE) {
          relToolbar.animate()
                  .translationY(0)
                  .alpha(1)
                  .setDuration(240)
                  .setListener(null)
                  .start();

          relToolbar.setVisibility(View.VISIBLE);
          llPlayerIcon.setVisibility(View.VISIBLE);
        TGLog.d("PassiveDeviceFragment", "showBanner6");
      }
    } else {
      if (relToolbar.getVisibility() == View.VISIBLE) {
          relToolbar.animate()
                  .translationY(-relToolbar.getHeight())
                  .setDuration(240)
                  .setListener(new AnimatorListenerAdapter() {
                      @Override
                      public void onAnimationEnd(Animator animation) {
                          super.onAnimationEnd(animation);
                          relToolbar.setVisibility(View.INVISIBLE);
                      }
                  })
                  .start();
      } else {
        relToolbar.setVisibility(View.INVISIBLE);
      }
    }
  }

  public boolean hasServer(DeviceItem deviceItem) {
    // True for any non-null item; queryServiceStatus compares this result before and after an
    // update.
    return deviceItem != null;
  }

  public final void parseServerDeviceFeature() {
    // Runs only when no feature came from the arguments. The device's abilities JSON object is
    // turned into a key to string map, and a DeviceFeature is built only if that map has at least
    // one entry; parse errors are logged and leave mDeviceFeature null.
    if (mDeviceFeature == null) {
      if (mDeviceItem != null && !TextUtils.isEmpty(mDeviceItem.abilities)) {
        TGLog.i(TAG, "[parseServerDeviceFeature] mDevice.abilities = " + mDeviceItem.abilities);
        HashMap feature = new HashMap<>();
        try {
          JSONObject data = JSON.parseObject(mDeviceItem.abilities);
          if (data != null && data.keySet() != null) {
            for (String s : data.keySet()) {
              feature.put(s, data.getString(s));
            }
          }
          TGLog.i(TAG, "[parseServerDeviceFeature] device feature parse ret = " + data);
        } catch (Throwable e) {
          TGLog.e(TAG, "[parseServerDeviceFeature] device feature parse error: " + e.toString());
        }

        if (feature.size() > 0) {
          TGLog.i(TAG, "[parseServerDeviceFeature] nap = " + feature);
          DeviceFeatureSettings.DeviceFeatureSettingsResp deviceFeature = new DeviceFeatureSettings.DeviceFeatureSettingsResp();
          deviceFeature.uuid = mDeviceItem.uuid;
          deviceFeature.feature = feature;
          mDeviceFeature = DeviceFeature.newDeviceFeature(deviceFeature);
        }
      }
    } else {
      TGLog.i(TAG, "[parseServerDeviceFeature] skip.");
    }
  }

  public void setListener() {
    // Called from fillPage for every clip; each call replaces the four listeners attached before.
    mPlayerView.setCameraType(2);
    mPlayerView.setPlayerViewClickListener(this);


    mPlayerView.setOnMediaPlayListener(new OnMediaPlayListener() {
        @Override
        public void onMediaPlayChanged(boolean isStart) {
            TGLog.d(TAG, "mPlayerView onMediaPlayChanged isStart = " + isStart);
            TGLog.d(TAG, "mPlayerView onMediaPlayChanged mPlayerFinished = " + mPlayerFinished);
            // A stop before the download has finished is logged with a trace and the buffer size;
            // the state change itself is handled on the UI thread.
            if (!isStart && !mPlayerFinished) {
                TGLog.trace(TAG);
                TGLog.d(TAG, "getVideoBufferSize = " + mPlayerView.getPlayerView().getVideoBufferSize());
            }
            TGThreadPool.executeOnUiThread(() -> onPlayChanged(isStart));
        }

        private void onPlayChanged(boolean isStart) {
            mPlayerStarted = isStart;
            // After the download finished, a start hides the overlay, and a stop that isn't a drag
            // or a video pause is the end of the clip. Before that, a stop means playback stalled,
            // so loading shows unless the user paused.
            if (mPlayerFinished) {
                TGLog.d(TAG, "relativeLayout visible isStart "  + isStart);
                if (isStart) {
                    relativeLayout.setVisibility(View.GONE);
                    TGLog.d("autoCameraLoading3");
                } else {
                    if (!lampPlayerProgressView.getTrackingTouch()) {
                        if (mPlayerView.getPlayerView().isVideoPause()) {
                            // 不操作
                        } else {
                            TGLog.d(TAG, "==========2");
                            relativeLayout.setVisibility(View.VISIBLE);
                            lampPlayerProgressView.setFinished();
                            lampPlayerProgressView.setVisibility(View.GONE);
                            relToolbar.setVisibility(View.GONE);
                            relToolbar.animate()
                                    .translationY(-relToolbar.getHeight())
                                    .setDuration(0)
                                    .setListener(null)
                                    .start();
                        }
                    }

                }
            } else {
                if (!isStart) {
                    TGLog.d(TAG, "mPlayerView onMediaPlayChanged isStart =====" + " false" + mPlayerView.getPlayerView().getVideoBufferSize());
                    relativeLayout.setVisibility(View.GONE);
                    TGLog.d("autoCameraLoading4");
                        acCameraShowErrorView.setVisibility(View.GONE);
                    boolean pause = lampPlayerProgressView.isPause();
                    if (!pause) {
                        autoCameraLoading();
                    }
                }
            }
        }

        @Override
        public void onMediaPlayFirstTimestamp(long pts) {
            TGLog.d(TAG, "mPlayerView onMediaPlayFirstTimestamp pts = " + pts);
            TGThreadPool.executeOnUiThread(() -> onFirstTimestamp(pts));
        }

        private void onFirstTimestamp(long pts) {
            // The first frame hides the loading view and toolbar; the progress then jumps to that
            // timestamp.
            if (mPlayerView.getLoadingVisibility() == View.VISIBLE) {
                mPlayerView.setLoadingVisibility(View.GONE);

                relToolbar.setVisibility(View.GONE);
                relToolbar.animate()
                        .translationY(-relToolbar.getHeight())
                        .setDuration(0)
                        .setListener(null)
                        .start();

            }
            lampPlayerProgressView.setProgress(pts);
        }

        @Override
        public void onMediaCloudPlayUpdated(long pts) {
            TGLog.d(TAG, "mPlayerView onMediaCloudPlayUpdated pts = " + pts);
            TGThreadPool.executeOnUiThread(() -> onCloudUpdated(pts));
        }

        private void onCloudUpdated(long pts) {
            // Cloud playback updates hide loading the same way before moving the progress.
            if (mPlayerView.getLoadingVisibility() == View.VISIBLE) {
                mPlayerView.setLoadingVisibility(View.GONE);

                relToolbar.setVisibility(View.GONE);
                relToolbar.animate()
                        .translationY(-relToolbar.getHeight())
                        .setDuration(0)
                        .setListener(null)
                        .start();
            }
            lampPlayerProgressView.setProgress(pts);
        }

        @Override
        public void onMediaPlayUpdated(long pts) {
            TGLog.d(TAG, "mPlayerView onMediaPlayUpdated pts = " + pts);
            TGThreadPool.executeOnUiThread(() -> onUpdated(pts));
        }

        private void onUpdated(long pts) {
            // The first update after loading hides the loading view and toolbar, then
            // showToolbar(false) shows the progress bar and schedules its hide.
            if (mPlayerView.getLoadingVisibility() == View.VISIBLE) {
                mPlayerView.setLoadingVisibility(View.GONE);

                relToolbar.setVisibility(View.GONE);
                relToolbar.animate()
                        .translationY(-relToolbar.getHeight())
                        .setDuration(0)
                        .setListener(null)
                        .start();
                if (!isPlayToobarShow) {
                    showToolbar(false);
                    isPlayToobarShow = false;
                }
            }
            // While the user drags, the overlay and progress are left alone; a zero pts skips the
            // progress update and the audio sync.
            if (!lampPlayerProgressView.getTrackingTouch()) {
                relativeLayout.setVisibility(View.GONE);
                TGLog.d("autoCameraLoading5");
                if (pts == 0) {
                    return;
                }
                lampPlayerProgressView.setProgress(pts);
            }
            // Audio is synced to every non-zero pts, even during a drag.
            if (pts != 0) {
                mPlayerView.audioSyncPts(pts);
            }
        }
    });

    mPlayerView.setOnScreencapListener(new OnScreencapListener() {
      @Override
      public void recordStart(boolean start) {
        // Starting resets the recording display to 0; stopping ends the screen-save display.
        isSaving = start;
        reToolbarHide();
        if (start) {
          mPlayerView.recordingUpdate(0);
        } else {
          mPlayerView.screenSaveEnd();
        }
      }

      @Override
      public void recordingUpdate(long duration) {
        // Updates that arrive after recording stopped are dropped; the rest are posted to the UI
        // thread.
        if (isSaving) {
          TGThreadPool.executeOnUiThread(() -> updateRecording(duration));
        }
      }

      private void updateRecording(long duration) {
          mPlayerView.recordingUpdate(duration);
      }

      @Override
      public void recordEnd(boolean ret) {
        // A success toast appears only when saving worked. The flag is cleared in either case, the
        // thumbnail hides 3 seconds later, and onScreenClick runs, which does nothing here.
        if (ret) {
          TGToast.showToast(getString(R.string.record_save));
        }
        isSaving = false;
          mHandler.sendEmptyMessageDelayed(5, 3000);
          TGThreadPool.executeOnUiThread(() -> finishScreenSave());


        onScreenClick();
      }

      private void finishScreenSave() {
          mPlayerView.screenSaveEnd();
      }
    });

    mPlayerView.setOnZoomViewListener(new OnZoomViewListener() {
        @Override
        public void onScale(float scale) {
            // View-size updates pause during zoom and resume 5 seconds after the last scale event,
            // since each one replaces the pending message 3.
            mPlayerView.setUpdateViewSize(false);
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessageDelayed(3, 5 * 1000);
        }

        @Override
        public void onSingleClick(boolean landscape) {
          // A single tap brings up the bars through showToolbar, passing along whether the view is
          // landscape.
          if (isValidClick()) {
            showToolbar(landscape);
          }
        }

        @Override
        public boolean onDoubleClick(int type) {
            return true;
        }
    });
    mPlayerView.setSpeedVisibility(false);
  }

  public final void showToolbar(boolean landscape) {
    TGLog.d(TAG, "EVENT_PLAY_TOOBAR_HIDE7 show = " + landscape);
    // In portrait, when the toolbar is already visible, the delay drops to 0, so message 1 runs at
    // once and hides the bars again. A tap therefore toggles them, while a tap that shows them
    // hides them after 5 seconds.
    long time = 5000L;
    if (landscape) {
      setToolbarVisibility(View.VISIBLE);
      setPlayerBarVisibility(View.VISIBLE);
    } else {
      setPlayerBarVisibility(View.VISIBLE);
      if (relToolbar.getVisibility() != View.VISIBLE) {
        setToolbarVisibility(View.VISIBLE);
      } else {
          time = 0;
      }
    }
    mPlayerView.hidePlayBackCtlView();
    mHandler.removeMessages(1);
    mHandler.sendEmptyMessageDelayed(1, time);
    onScreenClick();
  }


    public final void releasePlayerData() {
      TGLog.d("PassiveDeviceFragment", "showBanner8");
      clearPlayerData();
  }

  /**
   * Here it only releases the current player data; position, startTime and isCloud are not used at
   * this level.
   */
  public void onItemClick(int position, long startTime, boolean isCloud) {
    releasePlayerData();
  }

  public void clearPlayerData() {
      // Detaches the player listeners, clears and destroys the downloader, then clears media sync
      // only when video is still buffered.
      if (mPlayerView != null) {
          clearListener();
      }
    if (lampVideoDownloader != null) {
      lampVideoDownloader.clear();
      lampVideoDownloader.destroy();
      lampVideoDownloader = null;
    }

    if (mPlayerView.getPlayerView().getVideoBufferSize() > 0) {
      mPlayerView.getPlayerView().mediaSyncClear();
    }
  }

    public final void stopRecordingIfSaving() {
        // Ends the recording at once; the flag reset and the screen-save end are posted to the UI
        // thread.
        if (isSaving) {
            mPlayerView.recordEnd();
            TGThreadPool.executeOnUiThread(() -> endScreenSave());
        }
    }
    private void endScreenSave() {
        isSaving = false;
        mPlayerView.screenSaveEnd();
    }

  private void onReplayClick(View view) {
    // Replay always restarts the selected clip from 0 through the cloud path.
    onItemClick(mPosition, 0, true);
  }

  /**
   * Shows the replay label in normal style, any other text (such as a seek time) in large bold style.
   *
   * @param replayStatus text to show
   */
  public final void updateReplayText(String replayStatus) {
    textView.setText(replayStatus);
    // The comparison ignores case; the sizes are sp, since TextView.setTextSize(float) uses that
    // unit.
    if (StringUtils.equalsIgnoreCase(replayStatus, ResourcesUtil.getString(R.string.message_play_replay))) {
      textView.setTypeface(null, Typeface.NORMAL);
      textView.setTextSize(14);
    } else {
      textView.setTypeface(null, Typeface.BOLD);
      textView.setTextSize(20);
    }

  }

  /**
   * The status argument is stored under KEY_DAY_OF_AGO, so onCreate reads it as dayOfAgo; the week
   * index goes under KEY_WEEK_INDEX.
   */
  public static Bundle newBundle(DeviceItem device, int status, int weekIndex) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("ext_device_info", device);
    bundle.putInt(KEY_DAY_OF_AGO, status);
    bundle.putInt(KEY_WEEK_INDEX, weekIndex);
    return bundle;
  }
}
