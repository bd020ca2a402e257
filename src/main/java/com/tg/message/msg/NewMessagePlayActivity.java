/*
 * Runs a message-detail screen for one event message and device, both passed in the launching
 * intent, with a player panel, an info panel and an AI panel. onCreate builds the views, creates a
 * MessageDataHolder and asks it to initialize from the intent. Its callback runs fillPage, which
 * picks the visible panels from the holder's display type; onNewIntent repeats that initialization
 * with the new intent. In parallel, serviceStatus requests device banners, whose callback sets the
 * settings item and the storageReady flag that the full-screen-off handler later reads. Download,
 * share, live and expiration clicks go through the holder's device item and open bottom dialogs or
 * app-module pages, while lifecycle callbacks forward pause, resume, save and destroy to the
 * panels.
 */
package com.tg.message.msg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.zaldefen.view.BottomFullDialog;
import com.zaldefen.view.SettingItemTextViewEx;
import com.ixdevex.icam.core.widget.dialog.BottomAlertDialog;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StatusNavUtils;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.tg.appcommon.android.FixMemLeak;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.DeviceBannerBean;
import com.tg.data.http.entity.IconEntranceBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.message.R;
import com.tg.message.helper.BadgeHelper;
import com.tg.message.helper.ServiceStatusHelper;

import java.util.Arrays;
import java.util.List;

public class NewMessagePlayActivity extends BaseActivity {

    public static final String TAG_PLAY = "MessagePlay#";
    public static final String TAG_ACTIVITY = TAG_PLAY + "Activity";

    /**
     * Public list of message tag strings; its first entry, "ai_summary", is the same tag that
     * onCreate compares against to pick the sentry background.
     */
    public static final List<String> tags = Arrays.asList( "ai_summary",
            "enter", "leave", "body", "motion", "sound", "pir",
            "missed", "answered", "cancelled", "doorbell",
            "image_abnormal", "bad_posture", "snapshot", "pet", "tumble", "g-sensor");
    /**
     * Static, so each onCreate overwrites it with that instance's start time, and any later
     * instance replaces an earlier one's value.
     */
    public static long pageStart;

    public NewMessagePlayerView playerView;
    public NewMessageInfoView infoView;

    public MessageAIView aiView;

    public MessageDataHolder dataHolder;

    public DeviceItem deviceItem;
    public MessageDataBean.ItemsBean eventMessage = null;
    public BottomAlertDialog alertDialog;
    public BottomFullDialog fullDialog;

    public SettingItemTextViewEx settingItem;
    public View toolbar;
    /**
     * Assigned only through setActivity; onCreate never sets it.
     */
    public Activity activity;

    public DeviceBannerBean messageTipBanner;
    public DeviceBannerBean serviceTipBanner;
    /**
     * Written by onDeviceBannersLoaded and read by onFullScreenOff, so the settings item only
     * reappears after leaving full screen if the banner result allowed it.
     */
    public boolean storageReady = false;
    /**
     * Becomes true once fillPage has called playerView.refresh, and nothing here resets it.
     */
    private boolean playerRefreshed = false;

    @Override
    public void initView() {

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        // While the player is visible, back is handed to the player; otherwise the holder finishes
        // the page.
        if (playerView.getVisibility() == View.VISIBLE) {
            playerView.onBackPressed();
        } else {
            dataHolder.finishPage(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_new_play);
        Intent intent = getIntent();
        deviceItem = intent.getParcelableExtra("ext_device_info");
        Window window = getWindow();
        hideActionBar();

        eventMessage = intent.getParcelableExtra("ext_event_message");
        // False when the message extra is missing; otherwise true only for the tag "ai_summary",
        // compared ignoring case.
        boolean isSentry = eventMessage != null && StringUtils.equalsIgnoreCase(eventMessage.getTag(), "ai_summary");

        if (isSentry) {
            window.getDecorView().setBackgroundResource(R.drawable.shape_messsage_list_item_sentry);
        } else {
            window.getDecorView().setBackgroundResource(R.color.global_customize_fixed_color_light_gray);
        }
        StatusBarUtil.setStatusBarTransparent(this);

        pageStart = System.currentTimeMillis();
        TGLog.i(TAG_ACTIVITY, "onCreate: ");
        // The holder is created before setupViews, and init runs after it, because the init
        // callback (fillPage) uses playerView, infoView and aiView, which setupViews assigns.
        dataHolder = new MessageDataHolder(this);
        setupViews(savedInstanceState, isSentry);
        dataHolder.init(getIntent(), this::onHolderInitialized);

        // Called after setupViews because it uses infoView's child views, and its banner callback
        // uses settingItem.
        serviceStatus();
    }

    public final void serviceStatus() {
        // The banner request needs the message uuid, tag and start time, so it is skipped without
        // a message; the click listeners below are attached either way.
        if (eventMessage != null) {
            ServiceStatusHelper.getDeviceBanner(eventMessage.getUuid(), "message_detail",
                    eventMessage.getTag(), eventMessage.getStart_time(),
                    this::onDeviceBannersLoaded);
        }
        // Download, share and live buttons all live in the info panel and route back to this
        // activity's handlers.
        infoView.getDownloadView().setOnClickListener(this::onDownloadClick);
        infoView.getShareServiceView().setOnClickListener(this::onShareClick);
        infoView.getNavLive().setOnClickListener(this::onLiveClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TGLog.i(TAG_ACTIVITY, "onDestroy");
        if (infoView != null) {
            infoView.onDestroy();
        }
        // The player is torn down when it is visible or has been loaded earlier.
        if (playerRefreshed || playerView.getVisibility() == View.VISIBLE) {
            playerView.destroy();
        }
        FixMemLeak.fixLeak(this);
    }

    private void onNewIntentRefresh() {
        fillPage();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            TGLog.i(TAG_ACTIVITY, "onNewIntent intent = " + intent.getExtras());
        }
        // Only the holder is rebuilt from the new intent; the eventMessage and deviceItem fields
        // and the backgrounds keep the values from the first intent.
        dataHolder.init(intent, this::onNewIntentRefresh);
    }

    @Override
    public void onPause() {
        super.onPause();
        TGLog.i(TAG_ACTIVITY, "onPause");
        if (infoView != null) {
            infoView.onPause();
        }

        // Only a visible player is paused, matching the visibility check used in onResume.
        if (playerView.getVisibility() == View.VISIBLE) {
            playerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TGLog.i(TAG_ACTIVITY, "onResume");

        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
            playerView.resume();
        }
        if (infoView != null) {
            infoView.onResume();
        }
        EnvironmentProxy.initStatic();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (infoView != null) {
            infoView.onSaveInstanceState(outState);
        }
    }

    public final void fillPage() {
        TGLog.i(TAG_ACTIVITY, "fillPage ...");
        // The holder callback can arrive after the activity has started finishing, so view updates
        // stop here.
        if (isDestroyed() || isFinishing()) {
            TGLog.i(TAG_ACTIVITY, "fillPage skip.");
            return;
        }

        // Example: type 400 shows the player and AI view and hides the info view; 200 and 500 show
        // the player and info view; 100 and 300 hide the player, and 100 also sets a light gray
        // status bar. Any other value leaves visibility unchanged.
        final int displayType = dataHolder.getDisplayType();
        switch (displayType) {
            case 200:
            case 500: {
                playerView.setVisibility(View.VISIBLE);
                aiView.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);
                infoView.refresh(dataHolder);
                playerView.refresh(dataHolder);
                playerRefreshed = true;
            }
            break;
            case 100: {
                playerView.setVisibility(View.GONE);
                aiView.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);
                infoView.refresh(dataHolder);
                StatusBarUtil.setLightStatusBar(this, true);
                StatusNavUtils.setStatusBarColor(this, getResources().getColor(com.module.commonui.R.color.global_customize_fixed_color_light_gray));
            }
            break;
            case 300: {
                playerView.setVisibility(View.GONE);
                aiView.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);
                infoView.refresh(dataHolder);
            }
            break;
            case 400: {
                playerView.setVisibility(View.VISIBLE);
                aiView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.GONE);
                // The AI view gets the holder before its refresh, since refresh takes no
                // arguments.
                aiView.setMessagePlayManager(dataHolder);
                aiView.refresh();
                playerView.refresh(dataHolder);
                playerRefreshed = true;
            }
            break;
        }
    }

    private void onHolderInitialized() {
        fillPage();
    }

    public final void setupViews(Bundle savedState, boolean isSentry) {
        setClickBack(null);
        settingItem = findViewById(R.id.settings_item);
        playerView = findViewById(R.id.top_view);
        playerView.setActivity(this);
        // Switches between full-screen and normal layout by hiding the toolbar and settings item,
        // zeroing or restoring the player's side margins, and forcing the orientation.
        playerView.setFullScreenListener(new NewMessagePlayerView.FullScreenListener() {

            @Override
            public void onFullScreenOff() {
                // Margins and visibility change only when the toolbar was found, but the
                // orientation below is always set.
                if (toolbar != null) {
                    settingItem.setVisibility(storageReady ? View.VISIBLE : View.GONE);
                    toolbar.setVisibility(View.VISIBLE);

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playerView.getLayoutParams();
                    // Restores the 10dp side margins that onFullScreenOn sets to 0, so that in
                    // full screen the player spans the whole width.
                    layoutParams.setMarginStart(SizeUtils.dp2px(10f));
                    layoutParams.setMarginEnd(SizeUtils.dp2px(10f));
                    playerView.setLayoutParams(layoutParams);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Only the exit path resets the light status bar; entering full screen leaves it
                // as it was.
                StatusBarUtil.setLightStatusBar(NewMessagePlayActivity.this, true);
            }

            @Override
            public void onFullScreenOn() {
                if (toolbar != null) {
                    settingItem.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playerView.getLayoutParams();
                    layoutParams.setMarginStart(0);
                    layoutParams.setMarginEnd(0);
                    playerView.setLayoutParams(layoutParams);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        aiView = findViewById(R.id.ai_view);
        infoView = findViewById(R.id.bottom_view);
        infoView.setActivity(this);
        infoView.setSavedInstanceState(savedState);
        infoView.setMessagePlayerView(playerView);

        // The tag extra is optional; without it the info view keeps its default tag.
        String property = getIntent().getStringExtra("ext_device_message_tag");
        if (property != null) {
            infoView.setTag(property);
        }

        toolbar = findViewById(R.id.toolbar);
        // Starts from the app's own status_bar_height dimension, then uses the platform
        // "status_bar_height" dimension when getIdentifier finds it (id > 0).
        int statusBarHeightPx = (int) getResources().getDimension(R.dimen.status_bar_height);

        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeightPx = getResources().getDimensionPixelSize(resourceId);
        }
        int statusBarHeight = statusBarHeightPx;
        toolbar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        // Pushes the toolbar below the status bar, which onCreate made transparent, so the two do
        // not overlap.
        layoutParams.topMargin = statusBarHeight;
        toolbar.setLayoutParams(layoutParams);

        // Matches the root background to the decor background chosen in onCreate, using the same
        // sentry test.
        View root = findViewById(R.id.root);
        if (isSentry) {
            root.setBackgroundResource(R.drawable.shape_messsage_list_item_sentry);
        } else {
            root.setBackgroundResource(R.color.global_customize_fixed_color_light_gray);
        }
        // When the player reports its video is ready, the info panel switches to video download
        // mode.
        playerView.setOnVideoReadyListener(this::switchVideoDownloadMode);
    }

    private void switchVideoDownloadMode() {
        infoView.switchToVideoDownloadMode();
    }

    private void onDownloadClick(View v) {
        // The analytics event is reported before any check, with an empty id when there is no
        // message.
        BadgeHelper.getInstance().reportSpm("message.details_download.recording", eventMessage == null ? "" : eventMessage.getUuid());
        if (dataHolder == null) {
            return;
        }
        DeviceItem mDeviceItem = dataHolder.mDeviceItem;
        if (mDeviceItem == null) {
            return;
        }
        // Snapshot messages go to the image download dialog before the storage check, so
        // downloading an image does not depend on haveStorage.
        if (dataHolder.eventMessage.getTag().equals("snapshot")) {
            showDownloadImageDialog();
            return;
        }
        // A device without storage gets the open-service dialog instead of the download flow.
        if (!mDeviceItem.haveStorage) {
            showOpenServiceDialog();
            return;
        }
        if (dataHolder.getDeviceItem() == null) {
            showToast(R.string.message_device_no_found);
            return;
        }
        // The final call uses the holder's getDeviceItem() and getEventMessage(), which are
        // checked separately from the mDeviceItem field above.
        TGBusiness.getAppModule().onClickServeBtn(this, false, dataHolder.getDeviceItem(), dataHolder.getEventMessage(), false);
    }

    public final void showDownloadImageDialog() {
        // Guards against stacking a second confirm dialog while one is already shown.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        alertDialog = new BottomAlertDialog.Builder()
                .setTitle(getString(R.string.download_image_to_local))
                .setPositiveButton(getString(R.string.brirolin_confirm), this::onDownloadImageConfirm)
                .setNegativeButton(getString(R.string.brirolin_cancel), this::onDownloadImageCancel)
                .build();
        alertDialog.show(this, null);
    }

    private void onDownloadImageConfirm(BottomAlertDialog dialog) {
        if (infoView != null) {
            infoView.onClickDownload();
        }
        // Dismisses through the alertDialog field rather than the dialog argument passed in.
        alertDialog.dismiss();
    }

    private void onDownloadImageCancel(BottomAlertDialog dialog) {
        alertDialog.dismiss();
    }


    private void onLiveClick(View view) {
        if (dataHolder == null) {
            return;
        }
        DeviceItem deviceItem = dataHolder.mDeviceItem;
        if (deviceItem == null) {
            return;
        }
        // Opens the camera for the holder's device with mode argument 1; it does nothing without a
        // holder or device item.
        TGBusiness.getAppModule().openCameraDevice(this, 1, deviceItem);
    }

    private void onShareClick(View view) {
        BadgeHelper.getInstance().reportSpm("message.details_share.recording", eventMessage == null ? "" : eventMessage.getUuid());
        if (dataHolder == null) {
            return;
        }
        DeviceItem mDeviceItem = dataHolder.mDeviceItem;
        if (mDeviceItem == null) {
            return;
        }
        // As with download, sharing requires haveStorage; otherwise it shows the open-service
        // dialog.
        if (!mDeviceItem.haveStorage) {
            showOpenServiceDialog();
            return;
        }
        shareDevice();
    }

    public final void shareDevice() {
        DeviceItem mDeviceItem = dataHolder.getDeviceItem();
        long mDeviceID = 0;
        String mDeviceUUID = "";
        if (mDeviceItem != null) {
            mDeviceID = mDeviceItem.id;
            mDeviceUUID = mDeviceItem.uuid;
        }
        // Example: with no device item, the id stays 0 and the uuid is empty, so the message's
        // uuid is used; a device with uuid "abc" gets "abc" and its own id.
        String finalDeviceID = StringUtils.isEmpty(mDeviceUUID) ? eventMessage.getUuid() : mDeviceUUID;
        TGBusiness.getAppModule().shareDevice(this, mDeviceID, finalDeviceID);
    }

    public final void showServiceOpenDialog() {
        // A null holder or device item is tolerated, and the report then carries an empty id.
        DeviceItem mDeviceItem = (dataHolder == null) ? null : dataHolder.getDeviceItem();
        final String did = mDeviceItem == null ? "" : mDeviceItem.uuid;
        BadgeHelper.getInstance().reportSpm("message.details_expiration.reminder", did);

        View mOpenServiceView = LayoutInflater.from(this).inflate(R.layout.layout_open_service, null);
        mOpenServiceView.findViewById(R.id.tv_cancel).setOnClickListener(this::onOpenServiceCancel);
        TGServiceOpenViewEx serviceOpenView = mOpenServiceView.findViewById(R.id.cloud_service_open);
        serviceOpenView.getCloudView().setOnClickListener(this::onCloudServiceClick);
        serviceOpenView.getSentryView().setOnClickListener(this::onSentryServiceClick);

        // Support flags are set only when a device item exists; otherwise the view keeps its
        // defaults.
        if (mDeviceItem!=null) {
            IconEntranceBean entranceCloudStorage = mDeviceItem.findService("CLOUD_SERVICE_STORAGE");
            IconEntranceBean entranceSentryAi = mDeviceItem.findService("CLOUD_SERVICE_AI_SUMMARY");
            serviceOpenView.setCloudServiceSupport(entranceCloudStorage != null);
            serviceOpenView.setAiSentrySupport(entranceSentryAi != null);
        }
        showBottomFullDialog(mOpenServiceView);
    }


    public final void showOpenServiceDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_open_service, null);
        view.findViewById(R.id.tv_open).setOnClickListener(this::onOpenServiceClick);
        showBottomFullDialog(view);
    }

    public final void dismissFullDialog() {
        if (fullDialog != null) {
            fullDialog.dismiss();
        }
    }

    public final void showBottomFullDialog(View view) {
        // A second request while a full dialog is showing is dropped silently, so only one bottom
        // dialog is ever shown at a time.
        if (fullDialog != null && fullDialog.isShowing()) {
            return;
        }
        fullDialog = new BottomFullDialog(this, view);
        fullDialog.setCancelable(true);
        fullDialog.setOnTouchDismiss(false);
        // Tapping outside cancels the dialog, and it is also cancelable by back.
        fullDialog.setCanceledOnTouchOutside(true);
        fullDialog.show();
    }

    private void onCloudServiceClick(View v) {
        // Both service entries open the holder's service page, with 2 here and 0 below as the page
        // argument and different analytics keys, then close the dialog.
        dataHolder.goToSentryServicePage(this, 2, "message.details_clicktodownloadshare.recording.cloudStorage.button");
        dismissFullDialog();
    }

    private void onSentryServiceClick(View v) {
        dataHolder.goToSentryServicePage(this, 0, "message.details_clickto downloadshare.recording.aisentry");
        dismissFullDialog();
    }

    private void onOpenServiceClick(View v) {
        // Unlike the other handlers, this one passes an empty analytics key and leaves the dialog
        // open.
        dataHolder.goToSentryServicePage(this, 2, "");
    }

    private void onOpenServiceCancel(View v) {
        dismissFullDialog();
    }

    private void onDeviceBannersLoaded(List<DeviceBannerBean> deviceBannerBeans) {
        // A null or empty result hides the settings item and clears storageReady.
        if (deviceBannerBeans == null || deviceBannerBeans.isEmpty()) {
            settingItem.setVisibility(View.GONE);
            storageReady = false;
            return;
        }
        // A later banner of the same type replaces an earlier one, and an item that matches the
        // message-tip type is never also checked against the service-tip type.
        for (DeviceBannerBean item : deviceBannerBeans) {
            if (item.isMessageTipType()) {
                messageTipBanner = item;
            } else if (item.isServiceTipType()) {
                serviceTipBanner = item;
            }
        }
        if (messageTipBanner != null) {
            // Uses the deviceItem field from the intent, not the holder's device, to decide
            // whether the settings item is shown.
            if (deviceItem != null && deviceItem.haveStorage) {
                settingItem.setVisibility(View.VISIBLE);
                storageReady = true;
            } else {
                settingItem.setVisibility(View.GONE);
                storageReady = false;
            }
            NewMessageInfoView.showDeviceBannerState(
                    this, messageTipBanner, settingItem, this::onExpirationClick);
        }
        if (serviceTipBanner != null) {
            infoView.setDeviceBean(serviceTipBanner);
        }
        // The info panel's height is adjusted after any non-empty result, even when neither banner
        // type matched.
        infoView.adjustHeight();
    }

    private void onExpirationClick(View v) {
        showServiceOpenDialog();
    }

}
