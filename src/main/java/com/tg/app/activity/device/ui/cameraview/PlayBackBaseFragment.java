/*
 * Runs a camera recording playback screen: it reads the device and camera from the fragment
 * arguments, has a subclass build the playback engine, and passes that engine's audio and video
 * frames to the shared AV listener. onCreateView binds the timeline, status, web banner and bottom
 * controls. onActivityCreated then picks the record day and builds either a horizontal date strip
 * or a calendar control. Picking a date through the calendar or the previous and next buttons
 * updates selectedDate and mRecordDay and then calls the onCalendarDateChanged hook. Service-info
 * replies decide whether to show purchase or upgrade prompts or to fetch the record list.
 * Subclasses fill in the abstract hooks and share mRecordDay, the time-part and event lists, and
 * the running flag.
 */
package com.tg.app.activity.device.ui.cameraview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldefen.view.RoundWebview;
import com.zaldefen.view.TimeRuleView;
import com.ixdevex.icam.core.widget.calendar.CalendarDialog;
import com.ixdevex.icam.core.widget.calendar.CalendarExtKt;
import com.ixdevex.icam.data.common.model.device.YearDayKt;
import com.ixdevex.icam.data.common.result.Result;
import com.ixdevex.icam.data.devicerecording.video.SDVideoRepositoryBridge;
import com.kizitonwose.calendar.core.CalendarDay;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.feature.device.query.DeviceFieldMappingKt;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.base.CameraBaseActivity;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.DeviceUIHelper;
import com.tg.app.playback.PlaybackMediaListener;
import com.tg.app.playback.TGPlayback;
import com.tg.app.util.DateUtils;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.view.ACPlayBackView;
import com.tg.app.view.CloudAdView;
import com.tg.app.widget.DownloadTipsDialog;
import com.tg.app.widget.SpeedDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.http.entity.DeviceServiceStatusBean;
import com.tg.data.http.entity.EventMessageBean;
import com.tg.data.http.entity.ServiceStatusBean;
import com.tg.data.http.entity.ServiceStatusData;
import com.tg.data.http.entity.WheelData;
import com.tg.message.adapter.MessageDateAdapter;
import com.tg.message.helper.MessageHelper;
import com.tg.message.msg.ServiceInfoHelper;
import com.tg.message.msg.TGServiceShowErrorView;

import dagger.hilt.android.AndroidEntryPoint;

import com.tg.app.WebViewHelper;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import kotlinx.coroutines.Job;

/**
 * Abstract base for playback fragments. As a PlaybackMediaListener it receives frames forwarded
 * from mTGPlayback, and as a RunnableListener it receives callbacks from mPlaybackRunnableHelper,
 * which readArguments registers. Hilt injects sdVideoRepositoryBridge.
 */
@AndroidEntryPoint
public abstract class PlayBackBaseFragment extends InjectableCameraFragment implements PlaybackMediaListener, PlaybackRunnableHelper.RunnableListener {

    public static final String TAG = "PlayBackFragment-log";
    /**
     * Default number of days, counted back from today, before which the cloud calendar refuses
     * dates; setCalendarDialogInfo uses 7 instead for lamp devices.
     */
    public static final int    DAY_OF_AGO      = 30;

    public          OnPlaybackRunListener mPlaybackRunListener;
    /**
     * Set to true by stopLive after the live stream is switched off. onPause, resume,
     * cloudNoneService and onResume use it to decide whether playback is on screen.
     */
    public          boolean               mIsPlayblackRunning = false;
    /**
     * Read from the arguments in readArguments; while false, resume replays the current time.
     * addPlayBackFooterView sets it back to false.
     */
    public          boolean               mIsAnimationsStart  = false;
    /**
     * Holds -999 until setSdCardSize stores the reported value.
     */
    public          int                   mSdCardSize         = -999;
    /**
     * Event time used to jump straight to a recording; onActivityCreated takes its first ten
     * characters as the record day. setJumpEventTime also copies it into mJumpEventTimeBak.
     */
    public          String                mJumpEventTime;
    public          String                mJumpEventTimeBak;
    /**
     * Day being shown, as text. It comes from the jump time, from today's date in mTimeZone, or
     * from selectDate in ISO yyyy-MM-dd form, and parseRecordDay parses it back into selectedDate.
     */
    public          String                mRecordDay;
    public          TimeZone              mTimeZone;
    public          ACPlayBackView        playBackView;
    public          boolean               ossFailed;
    /**
     * Recorded time segments shown on the ruler, in seconds of the day. findTimePartIndex and
     * isJump read them by index.
     */
    public          ArrayList<TimeRuleView.TimePart> timeRuleList = new ArrayList<>();
    public          List<EventMessageBean> eventList           = new ArrayList<>();
    /**
     * Returned by getNowTimeValue once playBackView is bound.
     */
    public          int                   nowTimeValue;
    public          int                   curTimeValue;
    public          View                  mPlayerSpeedLayout;
    public          SpeedDialog           mSpeedDialog;
    public          DeviceUIHelper        mDeviceUIHelper;
    public          TextView              mStatusView;
    // 加载提示
    public          ProgressBar           mStatusLoading;
    public          RecyclerView          mRollDateRv;
    public          MessageDateAdapter    mMessageDateAdapter;
    public          RelativeLayout        rlStatusView;
    /**
     * Entries behind the horizontal date strip, rebuilt with 30 days by initRollDateList.
     */
    public          List<WheelData>       wheelData               = new ArrayList<>();
    public          LostFilePopupWindowHelper mLostFilePopupWindowHelper = new LostFilePopupWindowHelper();
    public          boolean                   isPlaybackPause;
    public          PlaybackRunnableHelper    mPlaybackRunnableHelper = new PlaybackRunnableHelper();
    /**
     * Makes setEnterSetupCMD send its command at most once per fragment life; onDestroy clears it.
     */
    public          boolean                   enterSetupCmdSent       = false;
    // 错误提示布局
    public          TGServiceShowErrorView mServiceShowErrorView;

    public          ACCameraPlayerView     cameraPlayerView;
    public          RelativeLayout         playbackLayout;
    public          ErrorMessageListener   mErrorMessageListener;
    public          CloudAdView            adView;
    /**
     * Banner URL read from the arguments; an empty value makes showWebView hide and remove the web
     * view.
     */
    public          String                 webUrl                  = "";
    /**
     * Banner height in pixels; 0 means updateWebViewHeight leaves the layout height unchanged.
     */
    public          int                    webViewHeight           = 0;
    public          RelativeLayout         rlWebView;
    public          RoundWebview           webView;
    public final    WebViewHelper          webViewHelper           = new WebViewHelper();
    /**
     * Last status reported by the camera player; isCameraNormalStatus treats 0 as normal.
     */
    public          int                    playerStatus            = 0;
    /**
     * Index into eventList of the event being played; -1 means none, and handleDownloadClick
     * ignores clicks while it is out of range.
     */
    public          int                    currentPlayEventPosition= -1;
    public          OnBottomControlViewListener onBottomControlViewListener;
    public          FrameLayout            bottomControlView;
    public          FrameLayout            screenshotGroup;
    public          FrameLayout            screenCapGroup;
    public          FrameLayout            downloadGroup;
    public          FrameLayout            speedGroup;
    public          ImageView              speedIcon;
    /**
     * Coroutine job from querySdVideoRecorded, cancelled in onDestroy.
     */
    public          Job                    sdVideoJob;
    public          TextView               recordDayView;
    public          ImageView              lastDayView;
    public          ImageView              nextDayView;
    public          ImageView              displayModeView;
    public final    CalendarDialog calendarDialog = new CalendarDialog();
    /**
     * Day selected in the calendar control; parseRecordDay and selectDate keep it in step with
     * mRecordDay.
     */
    public          LocalDate            selectedDate   = LocalDate.now();
    /**
     * Days marked as having SD recordings, filled by onSdVideoRecordedResult and handed to the
     * calendar dialog.
     */
    public          List<LocalDate>      markDates      = new ArrayList<>();
    /**
     * Playback engine created by the subclass in createTGPlayback. Every use checks it for null
     * because a subclass may leave it unset.
     */
    public          TGPlayback             mTGPlayback;
    public          RelativeLayout.LayoutParams webViewLayoutParams = null;
    /**
     * Recomputed by updateFreeReceiveCloudService each time the device item changes. It is true
     * when the device's first cloud-type service entry is marked free to claim.
     */
    public          boolean         isFreeReceiveCloudService = false;
    public          ServiceStatusData mFreeReceiveCloudServiceData = null;
    public          ServiceStatusBean mFreeReceiveCloudServiceBean = null;
    public          View dateContainerView;

    /**
     * Used only by querySdVideoRecorded to fetch the days that have SD recordings.
     */
    @Inject
    public SDVideoRepositoryBridge sdVideoRepositoryBridge;

    /**
     * Clearing the animation flag makes the next resume call rePlayCurrentTime again.
     */
    public void addPlayBackFooterView() {
        playBackView.addEventFooterView();
        mIsAnimationsStart = false;
    }

    /**
     * Clears the ruler and event list so no stale recordings stay on screen. It tells the error
     * listener only when playback is running, then chooses which service prompt to show.
     */
    public void cloudNoneService() {
        timeRuleList.clear();
        eventList.clear();
        playBackView.setTimePartList(timeRuleList);
        playBackView.setEventList(eventList);
        if (mIsPlayblackRunning) {
            if (null != mErrorMessageListener) {
                mErrorMessageListener.onNoServe();
            }
        }
        // A claimable free cloud service has priority: without a storage service the upgrade error
        // view appears, otherwise the free-claim banner does. Returning here skips every purchase
        // prompt below.
        if (isFreeReceiveCloudService) {
            if (null == mDeviceItem.findService("CLOUD_SERVICE_STORAGE")) {
                showCloudUpgrade();
            } else {
                playBackView.setFreeReceiveCloudShow();
            }
            return;
        }
        // The branches are tried in order, and the first that matches decides the prompt. Overseas
        // 4G devices and 4G devices with storage support get the same buy prompt.
        if (DeviceHelper.is4GDevice(mDeviceItem) && isOverseasDevice()) {
            playBackView.setBuyCloudServiceFromGoogle4gShow();
        } else if (DeviceHelper.showSupportStorage4GDevice(mDeviceItem)) {
            playBackView.setBuyCloudServiceFromGoogle4gShow();
        } else if (DeviceHelper.is4GSupportCloud(mDeviceItem)) {
            // Offers a SIM renewal when the device has a service but no 4G cloud. getPlayType() ==
            // 1 is passed as hasServe's second argument.
            boolean showRenewSimIcc = DeviceHelper.hasServe(mDeviceItem, getPlayType() == 1) && !DeviceHelper.is4GHasCloud(mDeviceItem);
            if (showRenewSimIcc) {
                playBackView.setExpiredSimCloudServiceShow();
            } else {
                playBackView.setBuySimCloudServiceShow();
            }
        } else {
            // Generic buy prompt; it receives whether this is play type 2 and whether the player
            // shows several channels.
            playBackView.setBuyCloudServiceShow(2 == getPlayType(), cameraPlayerView != null && cameraPlayerView.isMultiChannels());
        }
    }

    /**
     * Passes the orientation to both views and stores isLandscape, which showWebView and the
     * timeline press listener read later.
     */
    @Override
    public void configurationView(int orientation) {
        if (playBackView != null) {
            playBackView.onConfigurationChanged(orientation);
        }
        if (cameraPlayerView != null) {
            cameraPlayerView.onConfigurationChanged(orientation);
        }
        isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            playbackLayout.setBackgroundResource(R.color.camera_content_bg_transparent);
            // Landscape hides the playback controls and the ad, leaving the player over a
            // transparent background.
            showPlaybackControl(false);
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        } else {
            // Portrait shows the timeline again and hides the speed row, which setSpeedInfo fills
            // only in landscape.
            setLayoutShow(true, false);
            playbackLayout.setBackgroundResource(R.color.global_customize_fixed_color_light_gray);
            showPlaybackControl(true);
            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns 0 until onCreateView has bound playBackView.
     */
    public int getNowTimeValue() {
        if (playBackView == null) {
            return 0;
        }
        return nowTimeValue;
    }

    /**
     * Runs after onCreateView, so the views exist. The host activity is cast to CameraBaseActivity
     * to obtain the shared player view, and live view is switched off on it.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CameraBaseActivity mCameraActivity = (CameraBaseActivity)getActivity();
        if (null != mCameraActivity) {
            cameraPlayerView = mCameraActivity.getPlayerView();
            cameraPlayerView.setLiveViewShow(false);
        }

        if (!TextUtils.isEmpty(mJumpEventTime)) {
            // Takes the date part of a jump time such as "yyyy-MM-dd HH:mm:ss". A string shorter
            // than ten characters throws StringIndexOutOfBoundsException.
            mRecordDay = mJumpEventTime.substring(0, 10).trim();
            playBackView.isEventForward = true;
        } else {
            mRecordDay = DateUtil.getSDFTimeYMd(mTimeZone);
        }
        playBackView.setPlayType(getPlayType());
        boolean isScrolled = mDeviceUIHelper != null && mDeviceUIHelper.isScrolled();
        // With no service, no user scroll yet and no local connection, the ruler moves to 86400 s,
        // which is 24 × 3600, the end of the day.
        if (!DeviceHelper.hasServe(mDeviceItem, getPlayType() == 1) && !isScrolled && !ActivityHelper.isLocalConnect(getActivity())) {
            playBackView.setCurrentTime(86400, false);
        }
        // initDateList needs getView() to be non-null, which is true from this point on.
        initDateList();
        setListener();
        showWebView();
        mServiceShowErrorView.getButton().setOnClickListener((v) -> {
            openSentryService(v);
        });

        if (cameraPlayerView != null) {
            // Keeps playerStatus in step with the player so isCameraNormalStatus stays accurate.
            cameraPlayerView.setOnCameraPlayerStatusListener((status) -> {
                setCameraPlayerStatus(status);
            });
        }
    }

    public abstract void setListener();

    /**
     * After a return from another screen, such as the service page, this clears the cloud
     * subclass's in-progress record day and queries the service info again. That query can show a
     * prompt or fetch the record list again.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this instanceof CloudPlayBackFragment) {
            ((CloudPlayBackFragment)this).setCurrentGettingRecordDay("");
        }

        TGLog.d("PlayBackFragment-log", "onActivityResult");
        queryServiceInfo();
    }

    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        configurationView(configuration.orientation);
    }

    /**
     * readArguments must run first because it fills mDeviceItem and mCamera before the subclass
     * builds mTGPlayback. The time zone falls back to the system default when setDeviceItem has
     * not set one.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        createTGPlayback();
        if (mTGPlayback != null) {
            if (mTimeZone == null) {
                mTimeZone = TimeZone.getDefault();
            }
            mTGPlayback.setTimeZone(mTimeZone);
            // Wraps this fragment in an anonymous listener that passes each of the five callbacks
            // to the same-named method here; onDestroy removes it with null.
            mTGPlayback.setPlaybackMediaListener(new PlaybackMediaListener() {
                public void onPlaybackAudioData(AVFrames aVFrames) {
                    PlayBackBaseFragment.this.onPlaybackAudioData(aVFrames);
                }

                public void onPlaybackOssFailed(long l, int i) {
                    PlayBackBaseFragment.this.onPlaybackOssFailed(l, i);
                }

                public void onPlaybackRecordListResp(boolean z) {
                    PlayBackBaseFragment.this.onPlaybackRecordListResp(z);
                }

                public void onPlaybackSDNextTimePart(long j) {
                    PlayBackBaseFragment.this.onPlaybackSDNextTimePart(j);
                }

                public void onPlaybackVideoData(AVFrames aVFrames) {
                    PlayBackBaseFragment.this.onPlaybackVideoData(aVFrames);
                }
            });
        }
    }

    /**
     * getLayoutResID lets a subclass supply its own layout. playBackView is null-checked because
     * such a layout may not contain it.
     */
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(this.getLayoutResID(), container, false);
        dateContainerView = view.findViewById(R.id.dateContainer);
        mServiceShowErrorView = view.findViewById(R.id.error_lock_service);
        this.playBackView = view.findViewById(R.id.playback_view);

        mStatusView = view.findViewById(R.id.status_view);
        mStatusLoading = view.findViewById(R.id.status_loading);
        rlStatusView = view.findViewById(R.id.rl_status);
        if (this.playBackView != null) {
            playBackView.setDeviceItem(mDeviceItem);
            playBackView.setDeviceUIHelper(mDeviceUIHelper);
        }
        this.playbackLayout = view.findViewById(R.id.playbackview);
        mPlayerSpeedLayout = view.findViewById(R.id.camera_live_player_speed_layout);
        adView = view.findViewById(R.id.play_back_sdcard_ad);

        initWebView(view);
        // The bottom-group fields must be found before the bind calls below, which skip any group
        // that is still null.
        initBottomControlViews(view);

        bindPlayBackViewListener();
        bindScreenshotGroup();
        bindScreenCapGroup();
        bindDownloadGroup();
        bindSpeedGroup();
        return view;
    }

    /**
     * Without a device item it sends an empty uuid and id 0. The other arguments are passed to the
     * service page unchanged.
     */
    private void openSentryService(View v) {
        String mDeviceUUID = "";
        long deviceId = 0L;
        if (mDeviceItem != null) {
            mDeviceUUID = mDeviceItem.uuid;
            deviceId = mDeviceItem.id;
        }
        TGBusiness.getAppModule().goToSentryServicePage(getActivity(), mDeviceUUID, deviceId, 2, "");
    }

    /**
     * Hides the bottom controls while the user presses the timeline and shows them again on
     * release, but only in portrait.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindPlayBackViewListener() {
        if (playBackView == null) {
            return;
        }
        playBackView.setOnPlayBackViewEventListener(new ACPlayBackView.OnPlayBackViewEventListener() {
            @Override
            public void onDown() {
                if (bottomControlView != null && !isLandscape) {
                    bottomControlView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onUp() {
                if (bottomControlView != null && !isLandscape) {
                    bottomControlView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Cancels the SD-days job, clears the playback engine and detaches its listener. It then
     * stores speed index 0 under this class's simple name, so the next speed dialog starts from
     * the first speed.
     */
    public void onDestroy() {
        super.onDestroy();
        if (sdVideoJob != null) {
            sdVideoJob.cancel(null);
        }
        TGLog.i("PlayBackFragment-log", "onDestroy");
        if (null != mTGPlayback) {
            mTGPlayback.clear();
            mTGPlayback.setPlaybackMediaListener(null);
        }

        SpeedDialog.saveIndex(getActivity(), 0, getClass().getSimpleName());
        enterSetupCmdSent = false;
    }

    /**
     * On a play change, pending auto-scroll and jump-next runnables are dropped and auto-scroll is
     * posted again after 1000 / speed ms, with integer division; for example speed 4 gives 250 ms
     * and speed 8 gives 125 ms.
     */
    public void onMediaPlayChanged(boolean isPlayChanged) {
        if (isPlayChanged) {
            mPlaybackRunnableHelper.removeAutoScrollRunnable();
            mPlaybackRunnableHelper.removeTimeRuleViewJumpNextRunnable();
            if (mTGPlayback != null) {
                mPlaybackRunnableHelper.postDelayedForAutoScrollRunnable(1000 / mTGPlayback.getSpeed());
            }
        }
    }

    /**
     * Audio keeps running while the camera streams live video. Otherwise playback audio stops, the
     * show stops and the engine is cleared.
     */
    public void onPause() {
        super.onPause();
        TGLog.i("PlayBackFragment-log", "onPause");
        if (this.mCamera != null && mTGPlayback != null) {
            if (!this.mCamera.isRunningLiveVideo()) {
                mTGPlayback.stopAudio();
            }
            mTGPlayback.stopShow();
            mTGPlayback.clear();
        }
        // Playback that was on screen is paused through the subclass hook, and the player is
        // returned to its minimal hidden state.
        if (mIsPlayblackRunning && cameraPlayerView != null) {
            playbackMediaSyncPause();
            cameraPlayerView.playbackResetMin();
            cameraPlayerView.switchPlayerHide();
        }
        mPlaybackRunnableHelper.removeTimeRuleViewJumpNextRunnable();

        mPlaybackRunnableHelper.removeAutoScrollRunnable();
        // Removes every pending callback and message on the shared main handler, not only those
        // this fragment posted.
        TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);
    }

    /**
     * Audio frames go straight to the shared AV listener when one is set.
     */
    public void onPlaybackAudioData(AVFrames aVFrames) {
        if (null != onICameraAVListener) {
            onICameraAVListener.receiveAudioData(aVFrames);
        }
    }

    /**
     * Sub-type 0 frames go to the main video stream and any other sub-type to the sub stream.
     * Every frame hides the lost-file popup because data is arriving.
     */
    public void onPlaybackVideoData(AVFrames aVFrames) {
        TGLog.d("CameraPlayerPiPVerticalView", "onPlaybackVideoData  getSubType:" + aVFrames.getSubType());
        if (null != onICameraAVListener) {
            if (aVFrames.getSubType() == 0) {
                onICameraAVListener.receiveVideoData(aVFrames);
            } else {
                onICameraAVListener.receiveSubVideoData(aVFrames);
            }
        }

        mLostFilePopupWindowHelper.hide();
    }

    /**
     * Applies the current orientation again, since it may have changed while paused, and shows the
     * player controls only while playback runs.
     */
    public void onResume() {
        super.onResume();
        Configuration configuration = getResources().getConfiguration();
        this.configurationView(configuration.orientation);
        if (cameraPlayerView != null) {
            cameraPlayerView.showControlBtn(mIsPlayblackRunning);
        }

        // Looks up the display-mode button lazily for the roll-date style, where
        // initCalendarControl never ran.
        if (null == displayModeView && (null != getView())) {
            displayModeView = getView().findViewById(R.id.displayMode);
        }

        if (null != displayModeView) {
            // Cloud playback and single-play SD mode have no display-mode toggle.
            if (this instanceof CloudPlayBackFragment || cameraPlayerView.isSinglePlayModeForSDCard()) {
                displayModeView.setVisibility(View.GONE);
            } else {
                displayModeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When the helper reports that it had nothing to remove, it is given the fragment's web view
     * and asked again. The field is then cleared so showWebView creates a new one.
     */
    public void removeView() {
        TGLog.d("PlayBackFragment-log", "removeView");
        if (!webViewHelper.removeView()) {
            webViewHelper.setWebView(webView);
        }
        webViewHelper.removeView();
        webView = null;
    }

    /**
     * When not yet playing back, it resets the camera type to 0 and connects. While playing back,
     * it reconnects a dropped camera, except that play type 2 on battery devices returns at once
     * and skips every later step.
     */
    public void resume() {
        CameraBaseActivity cameraBaseActivity = (CameraBaseActivity)getActivity();
        if (!this.mIsPlayblackRunning) {
            if (cameraPlayerView != null) {
                cameraPlayerView.setCameraType(0);
            }
            ActivityHelper.connect(cameraBaseActivity, this.mCamera);
        } else {
            if (getPlayType() == 2 && DeviceHelper.isBatteryDevice(mDeviceItem)) {
                return;
            }

            if (this.mCamera != null && !this.mCamera.isConnected() && cameraBaseActivity != null) {
                cameraBaseActivity.connect();
            }
        }
        if (cameraBaseActivity != null) {
            this.playBackView.setLocal(cameraBaseActivity.isLocalConnect());
        }
        // Replays the current time unless the start animation is still running.
        if (!mIsAnimationsStart) {
            this.rePlayCurrentTime();
        }
        if (cameraPlayerView != null) {
            cameraPlayerView.setDateLine(mRecordDay);
        }

        if (mTGPlayback != null) {
            mTGPlayback.startAudio();
        }
    }

    /**
     * Called from onCreate after readArguments; expected to assign mTGPlayback.
     */
    public abstract void createTGPlayback();

    /**
     * Called from resume while mIsAnimationsStart is false.
     */
    public abstract void rePlayCurrentTime();

    /**
     * Called from onPause when playback was on screen.
     */
    public abstract void playbackMediaSyncPause();

    /**
     * Chooses in initDateList between the horizontal date strip and the calendar control.
     */
    public abstract DateUiStyle dateUiStyle();

    public abstract void onMediaCloudPlayUpdated(long time);

    public abstract void onMediaPlayUpdated(long time);

    public abstract void onPlaybackPause();

    /**
     * Applies only to cloud playback. The last lock date comes from the save-day count, and the
     * pre-lock date comes from DAY_OF_AGO minus one, so 30 becomes 29, or 7 becomes 6 for lamps.
     * selectDate refuses any day before the pre-lock date. The java.time calls need API 26.
     */
    public void setCalendarDialogInfo() {
        if (this instanceof CloudPlayBackFragment) {
            displayModeView.setVisibility(View.GONE);
            calendarDialog.setFromMessagePage(true);
            int days = DAY_OF_AGO;
            int saveDays = getSaveDaysCount();
            if (DeviceHelper.isLamp(mDeviceItem)) {
                days = 7;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                calendarDialog.setLastLockDate(MessageHelper.getPreviousDate(saveDays));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                calendarDialog.setPreLockDate(MessageHelper.getPreviousDate(days-1));
            }
        }
    }

    /**
     * ROLL uses the horizontal date strip; CALENDAR uses the calendar row with previous and next
     * buttons.
     */
    public enum DateUiStyle {
        ROLL,
        CALENDAR
    }

    /**
     * The log shows the previous status because it is written before the assignment.
     */
    public void setCameraPlayerStatus(int status) {
        TGLog.d("播放器状态", "Playback 状态更新" + this.playerStatus);
        playerStatus = status;
    }

    /**
     * Shows the generic buy prompt; queryServiceInfo calls it for play type 2 when the device is a
     * car primary.
     */
    public void setCarPrimaryService() {
        playBackView.setBuyCloudServiceShow(getPlayType() == 2, cameraPlayerView != null && cameraPlayerView.isMultiChannels());
    }

    public abstract void getRecordList(String getDateForMonth);

    /**
     * Besides storing the device, it recomputes mTimeZone and the free-claim cloud flags, so those
     * fields always match the latest item.
     */
    @Override
    public void setDeviceItem(DeviceItem mDeviceItem) {
        this.mDeviceItem = mDeviceItem;
        if (playBackView != null) {
            playBackView.setDeviceItem(mDeviceItem);
        }

        updateTimeZone(mDeviceItem);
        updateFreeReceiveCloudService();
    }

    public void setDeviceUIHelper(DeviceUIHelper deviceUIHelper) {
        this.mDeviceUIHelper = deviceUIHelper;
        if (null!= playBackView) {
            playBackView.setDeviceUIHelper(mDeviceUIHelper);
        }
    }

    /**
     * Sent only to connected battery devices. If the camera is not connected yet, the flag stays
     * false and a later call can still send it.
     */
    @Override
    public void setEnterSetupCMD() {
        if (!enterSetupCmdSent && (mCamera != null)) {
            if (mCamera.isConnected() && DeviceTypeHelper.isBatteryDevice(mDeviceItem.device_type)) {
                mCamera.setEnterSetupCMD();
                enterSetupCmdSent = true;
            }
        }
    }

    /**
     * Also saves a copy of the time, because mJumpEventTime alone may be changed later.
     */
    public void setJumpEventTime(String time) {
        mJumpEventTime = time;
        mJumpEventTimeBak = time;
    }

    /**
     * Has no null checks, so it must run after onCreateView.
     */
    public void setLayoutShow(boolean isShowPlayback, boolean isShowSpeed) {
        playBackView.setVisibility( isShowPlayback ? View.VISIBLE : View.GONE);
        mPlayerSpeedLayout.setVisibility(isShowSpeed ? View.VISIBLE : View.GONE);
    }

    public void setMute(boolean flag) {
        if (flag) {
            if (mTGPlayback != null) {
                mTGPlayback.stopAudio();
            }
        } else {
            if (mTGPlayback != null) {
                mTGPlayback.startAudio();
            }
        }
    }

    /**
     * Clears the ruler and events, rebuilds the date list and sets player status 4, leaving
     * playback empty.
     */
    public void setPlaybackOff() {
        this.timeRuleList.clear();
        initDateList();
        cameraPlayerView.setPlayerStatus(4);
        eventList.clear();
        this.playBackView.setEventList(eventList);
        this.playBackView.setTimePartList(timeRuleList);
    }

    public void setPlaybackRunListener(OnPlaybackRunListener onPlaybackRunListener) {
        this.mPlaybackRunListener = onPlaybackRunListener;
    }

    public void setPlayblackRunning(boolean playblackRunning) {
        this.mIsPlayblackRunning = playblackRunning;
    }

    /**
     * Stores the reported size; the flag parameter is not read.
     */
    public void setSdCardSize(int sdCardSize, boolean flag) {
        TGLog.d("sdCardSize = " + sdCardSize + ", mSdCardSize = " + this.mSdCardSize);
        this.mSdCardSize = sdCardSize;
    }

    /**
     * Maps speeds 1, 2, 4 and 8 to icons and dialog indexes 0 to 3. Any other speed still reaches
     * the engine, but the icon and saved index stay as they were.
     */
    public void setSpeed(int speed) {
        if (mTGPlayback != null) {
            mTGPlayback.setSpeed(speed);
            if (this.speedIcon != null) {
                int speedIndex = -1;
                if (speed == 1) {
                    speedIcon.setImageResource(R.drawable.speed1);
                    speedIndex = 0;
                }
                if (speed == 2) {
                    speedIcon.setImageResource(R.drawable.speed2);
                    speedIndex = 1;
                }
                if (speed == 4) {
                    this.speedIcon.setImageResource(R.drawable.speed4);
                    speedIndex = 2;
                }
                if (speed == 8) {
                    this.speedIcon.setImageResource(R.drawable.speed8);
                    speedIndex = 3;
                }

                if (speedIndex != -1) {
                    SpeedDialog.saveIndex(getActivity(), speedIndex, getClass().getSimpleName());
                }
            }
        }
    }

    /**
     * Works only in landscape. The four labels come from the playback_speeds array in order, so it
     * must hold at least four entries. Each label is shown only if the list contains its text.
     */
    public void setSpeedInfo(List<String> list) {
        if (!AppUtil.isLandscape(this.requireContext())) {
            return;
        }
        TextView tvSpeed = mPlayerSpeedLayout.findViewById(R.id.camera_live_player_speed);
        TextView tvSpeed2 = mPlayerSpeedLayout.findViewById(R.id.camera_live_player_speed2);
        TextView tvSpeed4 = mPlayerSpeedLayout.findViewById(R.id.camera_live_player_speed4);
        TextView tvSpeed8 = mPlayerSpeedLayout.findViewById(R.id.camera_live_player_speed8);

        String[] speeds = this.getResources().getStringArray(R.array.playback_speeds);
        tvSpeed.setText(speeds[0]);
        tvSpeed2.setText(speeds[1]);
        tvSpeed4.setText(speeds[2]);
        tvSpeed8.setText(speeds[3]);

        tvSpeed.setVisibility(list.contains(tvSpeed.getText().toString()) ? View.VISIBLE : View.GONE);
        tvSpeed2.setVisibility(list.contains(tvSpeed2.getText().toString()) ? View.VISIBLE : View.GONE);
        tvSpeed4.setVisibility(list.contains(tvSpeed4.getText().toString()) ? View.VISIBLE : View.GONE);
        tvSpeed8.setVisibility(list.contains(tvSpeed8.getText().toString()) ? View.VISIBLE : View.GONE);

        updateSpeedTextColor(list, tvSpeed);
        updateSpeedTextColor(list, tvSpeed2);
        updateSpeedTextColor(list, tvSpeed4);
        updateSpeedTextColor(list, tvSpeed8);

        tvSpeed.setOnClickListener(v -> {
            onSpeed1Click(tvSpeed, v);
        });

        tvSpeed2.setOnClickListener(v -> {
            onSpeed2Click(tvSpeed2, v);
        });

        tvSpeed4.setOnClickListener(v -> {
            onSpeed4Click(tvSpeed4, v);
        });

        tvSpeed8.setOnClickListener(v -> {
            onSpeed8Click(tvSpeed8, v);
        });
    }

    /**
     * Highlights the label equal to the list's first entry; an empty list throws
     * IndexOutOfBoundsException.
     */
    public final void updateSpeedTextColor(List<String> list, TextView v) {
        if (list.get(0).equals(v.getText().toString())) {
            v.setTextColor(getResources().getColor(R.color.message_body_textcolor));
        } else {
            v.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Sets player status 18 and shows the device's foreign ICCID notice as the error text.
     */
    public void setVideoNone() {
        cameraPlayerView.setPlayerStatus(18);
        cameraPlayerView.setErrorText(mDeviceItem.foreign_iccid_notice);
        playBackView.setSdCardVideoNone();
    }

    public void setWebHeight(int height) {
        this.webViewHeight = height;
    }

    public void setWebUrl(String url) {
        this.webUrl = url;
    }

    /**
     * Only the SD subclass passes the device's new-app support flag. The cloud calendar gets one
     * false flag per save day, for example 30 days give 30 flags and no service gives an empty
     * list.
     */
    public void showCalendarDialog() {
        boolean cloudTierType = DeviceItemHelper.isSupportNewApp(mDeviceItem, true);
        if (this instanceof SdCardPlayBackFragment) {
            calendarDialog.setSupportNewApp(cloudTierType);
        } else {
            calendarDialog.setSupportNewApp(false);
        }
        calendarDialog.setSelectedDate(selectedDate);
        calendarDialog.setMarkDates(markDates);
        if (this instanceof CloudPlayBackFragment) {
            int days = getSaveDaysCount();
            List<Boolean> datas = new ArrayList<>();
            for (int i = 0; i < days; i++) {
                datas.add(false);
            }
            calendarDialog.setEventsEntity(datas);
        }

        calendarDialog.show(this);
    }

    /**
     * Tells the camera activity its web view is closed and redisplays it there, then hides the
     * fragment's banner container.
     */
    private void closeWebViewOnActivity(CameraBaseActivity cameraBaseActivity) {
        if (cameraBaseActivity instanceof CameraViewActivity) {
            CameraViewActivity mCameraViewActivity = (CameraViewActivity)cameraBaseActivity;
            mCameraViewActivity.setOpenWebview(false);
            mCameraViewActivity.showWebView();
        }

        this.rlWebView.setVisibility(View.GONE);
    }

    /**
     * Rounds the layout web view after it has been laid out, with a radius of 10.
     */
    private void roundWebViewCorners() {
        if (webView != null) {
            float radius = 10.0f;
            webView.setRadius((int)radius);
        }
    }

    /**
     * Without a storage service the error view shows with no button and empty text; otherwise its
     * default text and button stay.
     */
    public void showCloudUpgrade() {
        mServiceShowErrorView.setVisibility(View.VISIBLE);
        if (null != mDeviceItem && null == mDeviceItem.findService("CLOUD_SERVICE_STORAGE")) {
            mServiceShowErrorView.getButton().setVisibility(View.GONE);
            mServiceShowErrorView.setText("");
        }
    }

    public void showDateView() {
        this.dateContainerView.setVisibility(View.VISIBLE);
    }

    /**
     * Only mStatusView is null-checked; the loading bar and container are assumed to be bound with
     * it.
     */
    public void showEmptyDataStatus() {
        if (this.mStatusView != null) {
            this.mStatusLoading.setVisibility(View.GONE);
            this.mStatusView.setText(R.string.sd_playback_empty);
            this.mStatusView.setVisibility(View.VISIBLE);
            this.rlStatusView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingStatus() {
        if (this.mStatusView != null) {
            this.mStatusLoading.setVisibility(View.VISIBLE);
            this.mStatusView.setText(R.string.record_video_loading);
            this.mStatusView.setVisibility(View.VISIBLE);
            this.rlStatusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes and skips the fragment's banner while the camera activity already shows its own web
     * view. Otherwise the banner is hidden in landscape or when the URL is empty, and an empty URL
     * also removes the view.
     */
    public void showWebView() {
        String webURL = this.webUrl;
        CameraBaseActivity cameraBaseActivity = (CameraBaseActivity)getActivity();
        if (cameraBaseActivity instanceof CameraViewActivity) {
            CameraViewActivity mCameraViewActivity = (CameraViewActivity)cameraBaseActivity;
            if (mCameraViewActivity.isOpenWebview()) {
                removeView();
                return;
            }
        }

        if (this.rlWebView != null) {
            this.rlWebView.setVisibility(StringUtils.isEmpty(webURL) || isLandscape ? View.GONE : View.VISIBLE);
        }
        if (this.webView != null) {
            this.webView.setVisibility(StringUtils.isEmpty(webURL) || isLandscape ? View.GONE : View.VISIBLE);
        }
        if (StringUtils.isEmpty(webURL)) {
            removeView();
            return;
        }
        webViewHelper.setContext(getActivity());
        webViewHelper.setOnWebViewClickListener(() -> {
            onWebViewClick(cameraBaseActivity);
        });
        // A removed web view is rebuilt here with full width and the height in webViewHeight, so 0
        // gives a zero-height view and 300 gives 300 px. Corner rounding waits until after layout.
        if (this.webView == null) {
            this.webView = new RoundWebview(getContext());
            if (webViewLayoutParams == null) {
                webViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                webViewLayoutParams.height = webViewHeight == 0 ? 0 : webViewHeight;
            }
            this.webView.setLayoutParams(webViewLayoutParams);
            this.rlWebView.addView(this.webView);
            if (this.webView != null) {
                this.webView.setVisibility(View.VISIBLE);
            }
            this.webView.post(
                    this::roundWebViewCornersDelayed);
        }
        webViewHelper.setWebView(this.webView);
        webViewHelper.setWebUrl(webURL);
        webViewHelper.initWeb(true, true);
        // Applies webViewHeight again after layout, because the params may have changed.
        webView.post(() -> {
            updateWebViewHeight();
        });
    }

    /**
     * Same rounding as roundWebViewCorners, for a web view created in showWebView.
     */
    private void roundWebViewCornersDelayed() {
        if (webView != null) {
            float radius = 10.0f;
            webView.setRadius((int) radius);
        }
    }

    /**
     * Leaves the height alone when webViewHeight is 0.
     */
    private void updateWebViewHeight() {
        if (webViewHeight != 0 && webView != null) {
            webViewLayoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            webViewLayoutParams.height = webViewHeight;
            webView.setLayoutParams(webViewLayoutParams);
        }
    }
    /**
     * True only while the last player status was 0.
     */
    public boolean isCameraNormalStatus() {
        return 0 == this.playerStatus;
    }

    /**
     * True when the selected day is on or before the dialog's last lock date. For example, if the
     * lock date is day 7, day 7 and earlier are locked and day 8 is not. A null on either side
     * gives false.
     */
    public boolean isDayLockedByCurrent() {
        LocalDate preLockDate = calendarDialog.getLastLockDate();
        return selectedDate != null
                && preLockDate != null
                && (selectedDate.isBefore(preLockDate) || selectedDate.isEqual(preLockDate));
    }

    /**
     * Both seconds must fall inside segments, or the result is false, as it is when both fall in
     * the same segment. Segments two or more indexes apart always count as a jump. Neighbouring
     * segments count only when a gap separates them: for parts (100,200) at index 0 and (10,50) at
     * index 1, start 30 and end 150 compare 50 < 100 and give true.
     */
    public boolean isJump(int startTime, int endTime) {
        TGLog.d("startTime = " + startTime + ", endTime = " + endTime);
        int startIndex = findTimePartIndex(startTime);
        if (startIndex == -1) {
            return false;
        }
        int endIndex = findTimePartIndex(endTime);
        if (endIndex == -1) {
            return false;
        }
        if (startIndex == endIndex) {
            return false;
        }
        if (Math.abs(startIndex - endIndex) == 1) {
            TimeRuleView.TimePart startTimePart = timeRuleList.get(startIndex);
            TimeRuleView.TimePart endTimePart = timeRuleList.get(endIndex);
            if (startIndex > endIndex) {
                return startTimePart.endTime < endTimePart.startTime;
            }
            return endTimePart.endTime < startTimePart.startTime;
        }
        return true;
    }

    /**
     * Compares raw UTC offsets with Asia/Shanghai. Any zone with that same standard offset counts
     * as domestic, and daylight saving is ignored.
     */
    public boolean isOverseasDevice() {
        return this.mTimeZone.getRawOffset() != TimeZone.getTimeZone("Asia/Shanghai").getRawOffset();
    }

    public boolean isPlaybackFinish() {
        return cameraPlayerView != null && cameraPlayerView.isPlaybackFinish();
    }

    /**
     * Drops every pending main-handler callback, stops live video if it is running and tells the
     * run listener that playback has started.
     */
    public void stopLive() {
        TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);
        if (this.mCamera != null && this.mCamera.isConnected() && this.mCamera.isRunningLiveVideo()) {
            CameraBaseActivity cameraBaseActivity = (CameraBaseActivity)this.getActivity();
            if (cameraBaseActivity != null) {
                cameraBaseActivity.stopShow();
            }
        }

        if (this.mPlaybackRunListener != null) {
            this.mPlaybackRunListener.onPlaybackRun(true);
        }

        if (this.cameraPlayerView != null) {
            this.cameraPlayerView.setCameraType(getPlayType());
            TGLog.i("SdCardPlayBackFragment", "stopLive mIsPlayblackRunning = " + this.mIsPlayblackRunning);
            // The flag is read before it is set to true below, so the player reset and hide happen
            // only on the first switch from live.
            if (!this.mIsPlayblackRunning) {
                this.cameraPlayerView.playbackResetMin();
                this.cameraPlayerView.switchPlayerHide();
                this.cameraPlayerView.playerHide();
            }
            this.cameraPlayerView.showControlBtn(true);
            // Lowers the media sync's minimum frame buffer to 0 before playback starts.
            this.updateMediaBuffer();
        }

        this.mIsPlayblackRunning = true;
    }

    /**
     * Cloud only: the upgrade view shows when the selected day is locked and the timeline has a
     * service reminder; otherwise the error view is hidden.
     */
    public void updateCloudServiceWarning() {
        if (this instanceof CloudPlayBackFragment) {
            if (isDayLockedByCurrent() && playBackView.haveServiceReminder()) {
                showCloudUpgrade();
            } else {
                mServiceShowErrorView.setVisibility(View.GONE);
            }
        }
    }

    public void updateMediaBuffer() {
        if (cameraPlayerView.getMediaSync() != null) {
            cameraPlayerView.getMediaSync().setFrameBufferMin(0);
        }
    }

    public void hideDateView() {
        this.dateContainerView.setVisibility(View.GONE);
    }

    /**
     * Posts to the UI thread, so record-list callbacks running on other threads can call it.
     */
    public void hideStatus() {
        TGThreadPool.executeOnUiThread(() -> {
            if (mStatusView != null) {
                mStatusLoading.setVisibility(View.GONE);
                mStatusView.setVisibility(View.GONE);
                rlStatusView.setVisibility(View.GONE);
            }
        });
    }

    public abstract void playBackControl(boolean isPlay);

    public abstract void showPlaybackControl(boolean isShow);

    /**
     * Subclasses may override this to inflate a different layout.
     */
    public int getLayoutResID() {
        return R.layout.play_back_fragment;
    }

    public String getRecordDay() {
        return mRecordDay;
    }

    public abstract int getPlayType();

    public int getSdCardSize() {
        return mSdCardSize;
    }

    public TGPlayback getTGPlayback() {
        return mTGPlayback;
    }

    /**
     * Uses the save days when a service exists. Prestore raises the count to the preview days and
     * counts as an open service; for example, 7 save days with 30 preview days give 30. With
     * neither service nor prestore the count is 0.
     */
    public final int getSaveDaysCount() {
        DeviceItem mDeviceItem = this.mDeviceItem;
        boolean isOpen = DeviceHelper.hasServe(mDeviceItem, getPlayType() == 1);
        int days = DeviceHelper.getSaveDays(this.mDeviceItem);
        if (DeviceHelper.hasPrestore(mDeviceItem)) {
            days = Math.max(days, this.mDeviceItem.server_data.preview_days);
            isOpen = true;
        }
        return isOpen? days:0;
    }

    /**
     * Bottom-bar clicks go to the registered listener; nothing happens without one.
     */
    private void handleScreenshotClick(View v) {
        if (null != onBottomControlViewListener) {
            onBottomControlViewListener.onScreenshotClick();
        }
    }

    private void handleScreencapClick(View v) {
        if (null != onBottomControlViewListener) {
            onBottomControlViewListener.onScreencapClick();
        }
    }

    /**
     * Does nothing unless a device exists and currentPlayEventPosition is inside eventList.
     * Playback is marked paused while the dialog is open, and cancelling clears that mark again.
     */
    private void handleDownloadClick(View v) {
        if (mDeviceItem == null || eventList == null || currentPlayEventPosition < 0 || currentPlayEventPosition >= eventList.size()) {
            return;
        }

        cameraPlayerView.setPlaybackState(true);

        EventMessageBean event = eventList.get(currentPlayEventPosition);
        // The title carries the event length in seconds. The message strips the date part, so
        // "yyyy-MM-dd HH:mm:ss" becomes "HH:mm:ss".
        String title = getString(R.string.download_alert_message, DateUtils.getSecondsDifference(event.getStart_time(), event.getEnd_time()));
        String msg = event.getStart_time().substring(11) + " - " + event.getEnd_time().substring(11);

        TGLog.i("showDialog", "title = " + title + ", msg = " + msg);

        DownloadTipsDialog dialog = new DownloadTipsDialog(title, msg, new DownloadTipsDialog.DownloadTipsListener() {
            @Override
            public void onDownloadClick() {
                onDownloadRecord();
            }

            @Override
            public void onCancelClick() {
                cameraPlayerView.setPlaybackState(false);
            }
        });

        dialog.show(this);
    }

    /**
     * Each speed label sends its own text to selectSpeed.
     */
    private void onSpeed1Click(TextView tvSpeed, View v) {
        selectSpeed(tvSpeed.getText().toString());
    }

    private void onSpeed2Click(TextView tvSpeed2, View v) {
        selectSpeed(tvSpeed2.getText().toString());
    }

    private void onSpeed4Click(TextView tvSpeed4, View v) {
        selectSpeed(tvSpeed4.getText().toString());
    }

    private void onSpeed8Click(TextView tvSpeed8, View v) {
        selectSpeed(tvSpeed8.getText().toString());
    }

    /**
     * The previous and next buttons go through selectDate, which enforces the future and lock
     * limits.
     */
    private void onLastDayClick(View v) {
        selectDate(CalendarExtKt.getPreviousDay(selectedDate));
    }

    private void onNextDayClick(View v) {
        selectDate(CalendarExtKt.getNextDay(selectedDate));
    }

    /**
     * Passes the speed text to the camera activity; any other host ignores it.
     */
    public final void selectSpeed(String speed) {
        FragmentActivity mActivity = getActivity();
        if (mActivity instanceof CameraViewActivity) {
            ((CameraViewActivity)mActivity).onSelectSpeedClick(speed);
        }
    }

    private void onRecordDayClick(View v) {
        showCalendarDialog();
    }

    /**
     * Lets the subclass switch modes, then refreshes the icon from playBackView's list mode.
     */
    private void handleDisplayModeClick(View v) {
        onDisplayModeClick();
        updateDisplayModeIcon();
    }

    /**
     * Closing happens on the UI thread because the web view click may arrive on another thread.
     */
    private void onWebViewClick(CameraBaseActivity cameraBaseActivity) {
        TGThreadPool.executeOnUiThread(() -> {
            closeWebViewOnActivity(cameraBaseActivity);
        });
    }

    /**
     * Selects the tapped day, then dismisses the dialog whether or not selectDate accepted it.
     */
    private void onCalendarDayClick(CalendarDay day) {
        selectDate(day.getDate());
        calendarDialog.tryDismiss();
    }

    public void onDisplayModeClick() {
        // default empty.
    }

    public void onDeleteRecord() {
        // default empty.
    }

    public void onDownloadRecord() {
        // default empty.
    }

    /**
     * Called by selectDate after a new day is accepted and is not locked; subclasses load that
     * day's records here.
     */
    public void onCalendarDateChanged() {
        // default empty.
    }

    public void setAnimationsStart(boolean animationsStart) {
        mIsAnimationsStart = animationsStart;
    }

    public void setBottomControlViewListener(OnBottomControlViewListener listener) {
        this.onBottomControlViewListener = listener;
    }

    /**
     * 云无服务回调
     * @param listener
     */
    public void setErrorMessageListener(ErrorMessageListener listener) {
        this.mErrorMessageListener = listener;
    }

    public interface ErrorMessageListener {
        /**
         * 云无服务
         */
        void onNoServe();
    }

    /**
     * Registers this fragment as the runnable listener before anything else. Without a device
     * parcel it returns, leaving mCamera and the web settings unset.
     */
    public final void readArguments() {
        this.mPlaybackRunnableHelper.setRunnableListener(this);
        if (this.getArguments() != null) {
            this.mDeviceItem = this.getArguments().getParcelable("ext_device_info");
            if (this.mDeviceItem == null) {
                return;
            }

            // Tries the hub camera by uuid first and falls back to one built from a basic copy of
            // the device.
            this.mCamera = CameraHub.getInstance().getCamera(this.mDeviceItem.uuid);
            if (this.mCamera == null) {
                TGLog.d("PlayBackFragment-log", "camera == null, uuid = " + this.mDeviceItem.uuid);
                this.mCamera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(this.mDeviceItem));
            }
            this.setCameraListener();

            // The literal keys match the EXT_ constants declared further down.
            this.mIsAnimationsStart = this.getArguments().getBoolean("ext_playback_start_animations", false);
            this.webUrl = this.getArguments().getString("ext_playback_weburl");
            this.webViewHeight = this.getArguments().getInt("ext_playback_web_height", 0);
        }

    }

    /**
     * Builds 30 entries for offsets 29 down to 0, so offset i lands at index 29 − i and offset 0
     * is the last entry. That last entry is selected unless some entry's date equals mRecordDay,
     * and the strip scrolls to the end.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void initRollDateList() {
        if (mMessageDateAdapter == null) {
            return;
        }

        wheelData.clear();
        boolean isOpen = DeviceHelper.hasServe(mDeviceItem, getPlayType() == 1);
        int days = DeviceHelper.getSaveDays(mDeviceItem);
        if (DeviceHelper.hasPrestore(mDeviceItem)) {
            days = Math.max(days, mDeviceItem.server_data.preview_days);
            isOpen = true;
        }

        // Matches the last index of the 30 entries built below.
        int currentIndex = 29;
        String[] translates = getResources().getStringArray(R.array.calendar_weeks);
        for (int i = 29; i >= 0; i--) {
            WheelData data = new WheelData();
            data.status = getDateStatus(isOpen, i, days);
            // getDayOffWeek must return 1 to 7, since it indexes the seven-entry weekday array
            // after subtracting 1.
            data.week = translates[DateUtil.getDayOffWeek(i, mTimeZone) - 1];
            String date = DateUtil.getLastSomeDate(i, mTimeZone);
            data.date = date;

            this.wheelData.add(data);

            if (TextUtils.equals(date, mRecordDay)) {
                currentIndex = wheelData.size() - 1;
            }
        }

        mMessageDateAdapter.setSelectedDay(currentIndex);
        mMessageDateAdapter.notifyDataSetChanged();
        mRollDateRv.scrollToPosition(wheelData.size() - 1);
    }

    /**
     * Every day gets status 1 unless a subclass overrides this.
     */
    public int getDateStatus(boolean openService, int diff, int days) {
        return 1;
    }

    /**
     * Builds a horizontal adapter over wheelData and shows the strip with its centre line.
     */
    public final void initRollDateView(View view) {
        mRollDateRv = view.findViewById(R.id.rv_playback_date);
        View centerLine = view.findViewById(R.id.playback_center_line);
        mRollDateRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mMessageDateAdapter = new MessageDateAdapter(wheelData);
        mRollDateRv.setAdapter(mMessageDateAdapter);

        mRollDateRv.setVisibility(View.VISIBLE);
        centerLine.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing before the view exists. The calendar style also parses the record day and
     * starts the SD-days query.
     */
    public void initDateList() {
        View view = getView();
        if (null == view) {
            return;
        }
        boolean isCalendar = dateUiStyle() == DateUiStyle.CALENDAR;
        if (isCalendar) {
            initCalendarControl(view);
            parseRecordDay();
            querySdVideoRecorded();
        } else {
            initRollDateView(view);
            initRollDateList();
        }
    }

    public final void updateTimeZone(DeviceItem deviceItem) {
        mTimeZone = DeviceHelper.getTimeZone(deviceItem);
    }

    /**
     * Takes the banner container and web view from the layout and rounds the corners after layout.
     */
    public void initWebView(View broadView) {
        this.rlWebView = broadView.findViewById(R.id.rl_webview);
        this.webView = broadView.findViewById(R.id.cloud_service_webview);
        this.webView.post(
                this::roundWebViewCorners);
    }

    public final void initBottomControlViews(View view) {
        if (view == null) {
            return;
        }

        bottomControlView = view.findViewById(R.id.bottom_control_view);
        screenshotGroup = bottomControlView.findViewById(R.id.screenshotGroup);
        screenCapGroup = bottomControlView.findViewById(R.id.screencapGroup);
        downloadGroup = bottomControlView.findViewById(R.id.downloadGroup);
        speedGroup = bottomControlView.findViewById(R.id.speedGroup);
        speedIcon = bottomControlView.findViewById(R.id.speedIcon);
    }

    /**
     * If mRecordDay is null or not ISO-formatted, the exception is caught and selectedDate keeps
     * its previous value, which starts as today.
     */
    public final void parseRecordDay() {
        try {
            selectedDate = LocalDate.parse(mRecordDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        recordDayView.setText(selectedDate.format(DateTimeFormatter.ISO_LOCAL_DATE));
        updateNextDayEnabled();
        updateCloudServiceWarning();
    }

    public final void bindScreenshotGroup() {
        if (screenshotGroup != null) {
            screenshotGroup.setOnClickListener(v -> handleScreenshotClick(v));
        }
    }

    public final void bindScreenCapGroup() {
        if (screenCapGroup != null) {
            screenCapGroup.setOnClickListener(v -> handleScreencapClick(v));
        }
    }

    public final void bindDownloadGroup() {
        if (downloadGroup != null) {
            downloadGroup.setOnClickListener(v -> handleDownloadClick(v));
        }
    }

    public final void bindSpeedGroup() {
        if (speedGroup != null) {
            speedGroup.setOnClickListener(v -> showSpeedDialog(v));
        }
    }

    /**
     * Ignored while the speed group is disabled. The dialog is created once, with the player's
     * current speed, and reused afterwards.
     */
    private void showSpeedDialog(View v) {
        if (!speedGroup.isEnabled()) {
            return;
        }

        if (mSpeedDialog == null) {
            synchronized (this) {
                mSpeedDialog = new SpeedDialog((speed) -> applySpeed(speed), cameraPlayerView.getSpeedNew(), getClass().getSimpleName());
            }
        }

        mSpeedDialog.show(this);
    }

    /**
     * Assumes the host is a CameraViewActivity. Only speeds 1, 2, 4 and 8 change the icon.
     */
    private void applySpeed(int speed) {
        ((CameraViewActivity)getActivity()).onSpeedClick(speed);

        if (speed == 1) {
            this.speedIcon.setImageResource(R.drawable.speed1);
        }
        if (speed == 2) {
            this.speedIcon.setImageResource(R.drawable.speed2);
        }
        if (speed == 4) {
            this.speedIcon.setImageResource(R.drawable.speed4);
        }
        if (speed == 8) {
            this.speedIcon.setImageResource(R.drawable.speed8);
        }
    }

    /**
     * Shows the calendar row, wires the day picker, the previous and next buttons and the
     * display-mode toggle, and sets the cloud lock dates.
     */
    public final void initCalendarControl(View view) {
        calendarDialog.setOnCalendarDayClickListener(day -> onCalendarDayClick(day));
        View calendarViewLayout = view.findViewById(R.id.calendarControl);
        calendarViewLayout.setVisibility(View.VISIBLE);

        recordDayView = calendarViewLayout.findViewById(R.id.recordDay);
        recordDayView.setOnClickListener(v -> onRecordDayClick(v));

        lastDayView = calendarViewLayout.findViewById(R.id.lastDay);
        nextDayView = calendarViewLayout.findViewById(R.id.nextDay);
        lastDayView.setOnClickListener(v -> onLastDayClick(v));
        nextDayView.setOnClickListener(v -> onNextDayClick(v));

        displayModeView = calendarViewLayout.findViewById(R.id.displayMode);
        displayModeView.setOnClickListener(v -> handleDisplayModeClick(v));
        updateDisplayModeIcon();

        setCalendarDialogInfo();
    }

    public final void updateDisplayModeIcon() {
        int displayModeResId = playBackView.isListMode() ? R.drawable.ic_event_display_mode_menu_list : R.drawable.ic_event_display_mode_menu_combine;
        displayModeView.setImageResource(displayModeResId);
    }

    /**
     * Disables the next-day button when the selected day is today or later.
     */
    public final void updateNextDayEnabled() {
        boolean isForward = selectedDate != null && (LocalDate.now().isEqual(selectedDate) || selectedDate.isAfter(LocalDate.now()));
        nextDayView.setEnabled(!isForward);
    }

    /**
     * Resets all three fields, then reads either the device-card service list or the service-bean
     * list, depending on useServiceIcon. The first entry of cloud type ends the search, and the
     * flag is set only when that entry is free to claim.
     */
    public final void updateFreeReceiveCloudService() {
        isFreeReceiveCloudService = false;
        mFreeReceiveCloudServiceData = null;
        mFreeReceiveCloudServiceBean = null;
        if (mDeviceItem != null) {
            if (mDeviceItem.useServiceIcon) {
                if (mDeviceItem.serviceStatusOfDeviceCard != null && !mDeviceItem.serviceStatusOfDeviceCard.isEmpty()) {
                    for (ServiceStatusData ssd : mDeviceItem.serviceStatusOfDeviceCard) {
                        if (!TextUtils.isEmpty(ssd.getType()) && DeviceHelper.getServiceType(mDeviceItem, ssd.getType()) == DeviceHelper.UIServiceType.CLOUD) {
                            if (ssd.isFreeReceive()) {
                                isFreeReceiveCloudService = true;
                                mFreeReceiveCloudServiceData = ssd;
                            }
                            break;
                        }
                    }
                }
            } else if (mDeviceItem.serviceStatusBeans != null && !mDeviceItem.serviceStatusBeans.isEmpty()) {
                for (ServiceStatusBean ssb : mDeviceItem.serviceStatusBeans) {
                    if (!TextUtils.isEmpty(ssb.getType()) && DeviceHelper.getServiceType(mDeviceItem, ssb.getType()) == DeviceHelper.UIServiceType.CLOUD) {
                        if (ssb.isFreeReceive()) {
                            isFreeReceiveCloudService = true;
                            mFreeReceiveCloudServiceBean = ssb;
                        }
                        break;
                    }
                }
            }
        }
    }

    public final static String EXT_PLAYBACK_TYPE         = "ext_playback_type";
    public final static String EXT_PLAYBACK_START        = "ext_playback_start_animations";
    public final static String EXT_WEBURL                = "ext_playback_weburl";
    public static final String EXT_WEBVIEW_HEIGHT        = "ext_playback_web_height";

    /**
     * Needs a non-null device item; the result arrives asynchronously in onSdVideoRecordedResult.
     */
    public final void querySdVideoRecorded() {
        sdVideoJob = sdVideoRepositoryBridge.getSDVideoRecorded(mDeviceItem.uuid, result -> onSdVideoRecordedResult(result));
    }

    /**
     * Only a success replaces markDates; failures keep the previous marks.
     */
    private void onSdVideoRecordedResult(Result result) {
        if (result instanceof Result.Success) {
            markDates = YearDayKt.toLocalDateList((List) ((Result.Success) result).getData());
        }
    }

    /**
     * Rejects null and future days, and for cloud playback any day before the pre-lock date. An
     * accepted day updates the date, the label and the status.
     */
    public final void selectDate(LocalDate date) {
        if (date == null) {
            return;
        }
        if (date.isAfter(LocalDate.now())) {
            return;
        }
        boolean isCloud = this instanceof CloudPlayBackFragment;
        if (isCloud && date.isBefore(calendarDialog.getPreLockDate())) {
            return;
        }

        selectedDate = date;
        updateNextDayEnabled();

        hideStatus();
        mRecordDay = selectedDate.format(DateTimeFormatter.ISO_LOCAL_DATE);
        recordDayView.setText(selectedDate.format(DateTimeFormatter.ISO_LOCAL_DATE));

        // Cloud devices without storage stop after the label update, so no warning or record load
        // follows.
        if(isCloud && !mDeviceItem.haveStorage){
            return;
        }
        updateCloudServiceWarning();
        // A locked day shows the warning and skips the record load.
        if (this.isDayLockedByCurrent()) {
            return;
        }

        onCalendarDateChanged();
    }

    /**
     * Clears the cloud subclass's current record day before getRecordList runs, so that day is
     * requested again.
     */
    public final void resetCurrentGettingRecordDay() {
        if (this instanceof CloudPlayBackFragment) {
            ((CloudPlayBackFragment)this).setCurrentGettingRecordDay("");
        }
    }

    /**
     * Scans from the last index down and returns -1 as soon as the second lies before a part's
     * start. With parts (100,200) and (10,50) in that order, 30 returns 1, 150 returns 0, and 70
     * or 5 return -1.
     */
    public final int findTimePartIndex(int second) {
        for (int i = timeRuleList.size() - 1; i >= 0; i--) {
            TimeRuleView.TimePart timePart = timeRuleList.get(i);
            if (timePart != null) {
                if (second < timePart.startTime) {
                    return -1;
                }
                if (second <= timePart.endTime) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Fetches the service state for this device, copies it onto mDeviceItem, and for play type 2
     * picks a no-service prompt, the car-primary prompt or a record-list reload. Errors are only
     * logged.
     */
    public final void queryServiceInfo() {
        if (mDeviceItem == null) {
            return;
        }
        ServiceInfoHelper.getServiceInfo(mDeviceItem.uuid, new ServiceInfoHelper.ServiceInfoListener<HashMap<String, DeviceServiceStatusBean>>() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                String msg = "errorCode = " + errorCode + " , errorInfo = " + errorInfo;
                TGLog.i("PlayBackFragment-log", "[query][onResponseError] " + msg);
            }

            @Override
            public void onSuccess(HashMap<String, DeviceServiceStatusBean> map) {
                TGLog.i("PlayBackFragment-log", "[query][onSuccess] resp = " + map);
                if (map == null) {
                    return;
                }
                DeviceServiceStatusBean bean = map.get(mDeviceItem.uuid);
                if (bean == null) {
                    return;
                }
                // Updates mDeviceItem in place, so the checks below see the new service state.
                DeviceFieldMappingKt.applyService(mDeviceItem, bean);
                if (getPlayType() == 2) {
                    if (!DeviceHelper.hasLampServerProfessional(mDeviceItem)
                            && !DeviceHelper.hasCloudeService(mDeviceItem)
                            && !DeviceHelper.isSupportStorage4GDevice(mDeviceItem)
                            && !DeviceHelper.hasBirdFeederServer(mDeviceItem)) {
                        cloudNoneService();
                    } else if (DeviceHelper.isCarPrimary(mDeviceItem)) {
                        setCarPrimaryService();
                    } else {
                        resetCurrentGettingRecordDay();
                        // Loads the current day's records and hides the buy prompt.
                        getRecordList(mRecordDay);
                        playBackView.setBuyCloudServiceHidden(true);
                    }
                }
            }
        });
    }
}
