/*
 * Keeps the user's device list page in step with the server and drives the prompts, popups, ads,
 * notices and Bluetooth hints shown around it. getCameraList fetches one page and passes it to
 * onDevicesLoaded. That method merges the page into deviceList, applies per-device cached data and
 * starts follow-up requests (work orders, live time, third-party push, battery, passwords, SIM
 * operator, doorbell messages). Their callbacks patch the matching items by uuid or id and refresh
 * the adapter. Popup state lives in pendingPopWindow, popupPending, popupShowTask and
 * popupTimerTask, which requestPopWindow, goToPopWindow and checkPendingPopup (from onResume) hand
 * between them. Delayed work runs on mainHandler or notifyHandler, and onDestroy clears
 * mainHandler's queue.
 */
package com.tg.app.activity.device.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welveto.custom.base.UrgencyNoticeBean;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zaldefen.view.FloatLayout;
import com.zaldefen.view.PullLoadMore;
import com.zaldefen.view.RecyclerViewOnScroll;
import com.ixdevex.icam.core.common.util.ColorUtils;
import com.ixdevex.icam.feat.device.homepage.aiscene.AiSceneHomePageActivity;
import com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerHomepageActivity;
import com.ixdevex.icam.feat.device_feed.simple.SimpleFeederDetailsActivity;
import com.inuker.bluetooth.library.ClientManager;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.magicindicator.buildins.UIUtil;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.core.data.structure.Resp;
import com.brirolin.feature.binding.search.DeviceBindingSearchBluetooth;
import com.brirolin.feature.binding.search.SearchedDevice;
import com.brirolin.feature.device.query.DevicePaginationResp;
import com.brirolin.feature.device.query.DeviceQuery;
import com.brirolin.feature.video.call.configure.DeviceCallSwitch;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.BizWiFiUtil;
import com.brirolin.module.share.ShareCodeManager;
import com.tg.app.socket.SocketIoService;
import com.brirolin.module.socket.SocketIoManager;
import com.brirolin.module.upgrade.AppUpgradeManager;
import com.tg.app.HomeWatcherReceiver;
import com.tg.app.MultiVersionHelper;
import com.tg.app.R;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.activity.device.AddDeviceHelperActivity;
import com.tg.app.activity.device.Buy4GServiceReminderActivity;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.add.ScanQrcodeActivity;
import com.tg.app.activity.device.doorlock.DoorLockLaunchHelper;
import com.tg.app.activity.device.settings.DeviceCallSettingsActivity;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.activity.device.settings.DeviceTumbleSettingsActivity;
import com.tg.app.bean.FirmwareUpgrade;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.AdHelper;
import com.tg.app.helper.AppHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.HomeKeyHelper;
import com.tg.app.helper.LiveTimeHelper;
import com.tg.app.helper.PermissionHelper;
import com.tg.app.helper.SplashHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.push.BrirolinMessageReceiver;
import com.tg.app.service.UpgradeService;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.util.ViewUtils;
import com.tg.app.view.MsgCenterToast;
import com.tg.app.widget.ServiceStatusItem;
import com.tg.appcommon.android.AbAppUtil;
import com.tg.appcommon.android.DeviceAddSoundConstants;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.event.AdShowedMsg;
import com.tg.appcommon.event.AdType;
import com.tg.appcommon.event.MessagePushEvent;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.InvitationResult;
import com.tg.data.bean.SimInfoBean;
import com.tg.data.bean.SystemBanner;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.helper.DeviceTypeStorage;
import com.tg.data.http.entity.BatteryBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.data.http.entity.PopWindowBean;
import com.tg.data.http.entity.PushEventBean;
import com.tg.data.http.entity.ServiceStatusData;
import com.tg.data.http.entity.ThirdPartyPushBean;
import com.tg.data.http.entity.WorkOrderBean;
import com.tg.icam.core.feat.advert.AdGlobalConfig;
import com.tg.icam.core.feat.advert.TGAdBean;
import com.tg.login.helper.EmergencyNoticeManager;
import com.tg.message.helper.BadgeHelper;
import com.tg.message.helper.TGAdDeviceListNative;
import com.tg.network.socket.http.TGHttp;
import com.widget.MarqueeAlertView;

import io.objectbox.Box;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceListFragment extends DeviceListBaseFragment {
    /**
     * Broadcast action that DeviceStatusReceiver answers by fetching the device list again.
     */
    public static final String ACTION_UPDATE_LIST = "action_update_list";
    /**
     * Message code that NotifyHandler answers by opening the login screen and finishing the
     * current activity.
     */
    public static final int CODE_NOT_LOGON = 16;
    public static final int DEVICE_LIST_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Preference key under which onDevicesLoaded stores the server's total device count after each
     * non-empty page.
     */
    public static final String DEVICE_LIST_COUNT = "tg_device_list_count";
    /**
     * Intent extra that getIntentData copies into notificationUuid, so the device named by a
     * notification can be opened once it is in deviceList.
     */
    public static final String EXT_NOTIFICATION_UUID = "ext_notification_uuid";
    public static final String LIST_ATTR_LIMIT = "limit";
    public static final String LIST_ATTR_PAGE = "page";
    /**
     * Preference flag set the first time the notification-permission prompt is shown, so
     * checkNotificationPermission shows that prompt at most once per install.
     */
    public static final String PRE_REQUESTNOTIFICATION = "tg_notification";
    public static final String TAG = "DeviceListFragmentTAG";
    public static final int USER_BIND = 1;

    /**
     * Global-object key that requestPopWindow sets to TRUE when a launch-sourced popup request
     * returns content with show set.
     */
    public static final String WINDOW_POP = "get_app_startup_window_pop";

    /**
     * The three popup sources are sent as both click_page and scene. A timer-sourced empty result
     * skips the interstitial-ad fallback that the other two sources trigger.
     */
    public static final String WINDOW_POP_FROM_LAUNCH = "launch";
    public static final String WINDOW_POP_FROM_FOREGROUND = "foreground";
    public static final String WINDOW_POP_FROM_TIMER = "timer";

    /**
     * Used both as the milliseconds-to-seconds divisor for server timestamps and as the one-second
     * window that drops repeated item clicks.
     */
    public static final int ONE_SECOND_MS = 1000;
    public static final int MESSAGE_PAGE_SIZE = 30;
    /**
     * Message code for NotifyHandler's upgrade loop. onResume sends it each time the fragment
     * resumes.
     */
    public static final int MSG_UPGRADE_CHECK = 3;
    public static final String CLICK_FILTER_TAG = "DeviceListFilter";


    /**
     * Uuid from a notification intent that is waiting to be opened. It is cleared right after the
     * matching device is opened, so a later list refresh does not open it again.
     */
    public String notificationUuid = "";

    /**
     * 是否已经注册了设备广播
     */
    public boolean receiverRegistered = false;

    //首页home键监听
    public final HomeKeyHelper homeKeyHelper = new HomeKeyHelper();
    /**
     * Taken from MyClientObserver so onDestroy can dispose a third-party push request that is
     * still in flight.
     */
    public Disposable thirdPartyPushDisposable;
    /**
     * 通知权限提醒弹框是否正在展示
     */
    public boolean notificationDialogShowing = false;

    /**
     * 悬浮窗权限开放弹框是否正在请求中
     */
    public boolean floatingPermissionRequesting = false;

    /**
     * 是否是推送打开的app
     */
    public boolean fromNotification = false;

    /**
     * Time of the last accepted item click, used by onItemClick's one-second debounce.
     */
    public long lastItemClickTime = 0;

    /**
     * Recomputed on each onDevicesLoaded pass over the whole list. showPermissionOrMissedTips uses
     * these flags to decide whether to show a permission prompt.
     */
    public boolean hasCallDevice = false;
    public boolean hasTumbleDevice = false;

    /**
     * Last device in list order that supports calls or tumble. These are passed to the settings
     * screens that the permission and missed-call dialogs open.
     */
    public DeviceItem callDevice = null;
    public DeviceItem tumbleDevice = null;
    public TGAlertDialog alertDialog;
    public FloatLayout floatLayout;
    public MarqueeAlertView alertView;
    public SystemBanner systemBanner;
    /**
     * Seconds between timer-driven popup requests. It takes a non-zero bean.gap from the popup
     * response, and 0 makes startPopupTimer do nothing.
     */
    public long popupGap;
    /**
     * Marks that a popup request was skipped or failed while the app was away or the call errored.
     * The next checkPendingPopup clears it and either asks again or restarts the timer.
     */
    public boolean popupPending;
    /**
     * Set when onStatusChange reports opType 2 and passed to showInterstitialAdvert. onResume
     * resets it at its end, so it only affects work done before that point.
     */
    public boolean splashShown;
    /**
     * Delayed display of a fetched popup while a hot splash ad is flagged. goToPopWindow runs it
     * early when the splash closes, and checkPendingPopup shows the popup directly only while this
     * is null.
     */
    public Runnable popupShowTask;

    /**
     * Current popup countdown set by startPopupTimer. It is replaced on each start and removed by
     * cancelPopupTasks.
     */
    public Runnable popupTimerTask;
    /**
     * Last fetched popup that has not been shown yet. Each path that opens it sets this back to
     * null.
     */
    public PopWindowBean pendingPopWindow;

    /**
     * Main-looper handler for all popup, ad-refresh and native-ad tasks. onDestroy removes all of
     * its callbacks and messages.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public TGAlertDialog commentDialog;

    public PullLoadMore loadMore;

    /**
     * Bluetooth hint view. updateBluetoothTipVisibility shows it only while Bluetooth is on and
     * the last scan found matching devices.
     */
    public View bluetoothTipView;
    public DeviceBindingSearchBluetooth bluetoothSearcher;

    public static final String BLUETOOTH_SCAN_TAG = "bluetooth_san";
    /**
     * Page size for device queries. A non-empty page with fewer items marks the end of paging; for
     * example, 37 items means no more pages.
     */
    public static final int PAGE_SIZE = 100;
    /**
     * Scan length so long that in practice it never times out. The scan ends through
     * stopBluetoothScan, which onPause and a Bluetooth-off event call.
     */
    public static final long SCAN_DURATION_MS = Integer.MAX_VALUE;
    /**
     * Substring that matchScanName looks for in upper-cased advertised names.
     */
    public static final String SCAN_NAME_FILTER = "AICAM";

    /**
     * After the first list response, or after an add or share broadcast, the next response
     * triggers a launch-sourced popup request, and then both flags are cleared.
     */
    public boolean isFirstLoad = true;
    public boolean needRefreshOnAdd = false;

    /**
     * 是否为第一次加载广告配置
     */
    public boolean isFirstLoadAd = true;
    /**
     * Counts delayed global-config refetches while a service promotion is still present, capped at
     * two. It goes back to zero only when a response has no promotion.
     */
    public int adRetryCount = 0;
    public Runnable adRefreshTask;
    public Runnable nativeAdRefreshTask;


    /**
     * Load-more callback. It bumps the page before fetching, so onDevicesLoaded appends to
     * deviceList rather than clearing it; only page 1 clears.
     */
    private void loadNextPage() {
        devicePage += 1;
        getCameraList();
    }

    /**
     * Shows the floating-window permission prompt for the call or tumble device, unless the host
     * activity is gone or the permission is already granted. Any dialog already held in
     * alertDialog is dismissed first and the request flag is reset, so the flag only blocks a
     * prompt from a still-running earlier request.
     */
    private void showFloatingPermissionDialog(Activity context, boolean isVideoCallFlag) {
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            floatingPermissionRequesting = false;
        }
        if (PermissionHelper.isFloatingWindowsPermissionGranted(context)) {
            return;
        }
        // Once this flag is set, later calls return without showing another prompt until that
        // prompt is dismissed.
        if (floatingPermissionRequesting) {
            return;
        }
        floatingPermissionRequesting = true;  //标记为正在请求权限
        // showTwoButtonDialog puts the "later" text on the positive slot with no listener, so it
        // only closes the dialog; the allow action opens the call or tumble settings screen.
        alertDialog = showTwoButtonDialog(
                context,
                ResourcesUtil.getString(R.string.door_permission_request_setting_page_tip),
                ResourcesUtil.getString(R.string.set_device_name_later),
                ResourcesUtil.getString(R.string.permission_request_allow),
                v -> openTumbleSettings(isVideoCallFlag, v)
        );
        // Clears the request flag whichever button, or dismiss(), closes the dialog.
        alertDialog.setOnDismissListener(this::onFloatingDialogDismissed);
    }

    private void onFloatingDialogDismissed(DialogInterface dialog) {
        floatingPermissionRequesting = false;
    }

    /**
     * Fires when the popup countdown ends. If the device list is in front and the app is in the
     * foreground, it requests a popup at once. Otherwise it marks the request pending and drops
     * any stale fetched popup, so checkPendingPopup asks the server again on the next resume.
     */
    private void onPopupTimerFired(String source) {
        Activity activity = TGApplicationBase.getAppLifecycleCallbacks().getCurrentActivity();
        boolean appOnBackGround = TGApplicationBase.getAppLifecycleCallbacks().isAppOnBackGround();

        TGLog.i(TAG, "DeviceListFragment弹窗定时器时间到了: " + activity.getClass().getSimpleName() + ", 加载来源 = " + source);

        if (activity instanceof DeviceListActivity && !appOnBackGround) {
            requestPopWindow(WINDOW_POP_FROM_TIMER);
        } else {
            popupPending = true;
            pendingPopWindow = null;
        }
    }

    /**
     * Must run on the UI thread; both callers reach it through alertView.post.
     */
    private void showEmergencyNotice(String content) {
        alertView.setVisibility(View.VISIBLE);
        alertView.updateContent(content);
    }

    /**
     * Chains the prompts: after the notification-permission prompt closes, the floating-window
     * prompt follows for a call device, as long as the host activity is still alive.
     */
    private void onNotificationDialogDismissed(DialogInterface dialog) {
        notificationDialogShowing = false;
        if (hasCallDevice && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            showPermissionDialog(getActivity(), true);
        }
    }

    /**
     * Empty content, a detached fragment or a missing banner view hides the notice instead of
     * showing a blank one.
     */
    private void postEmergencyNotice(String requestMsgInfo) {
        if (getActivity() == null || alertView == null || StringUtils.isEmpty(requestMsgInfo)) {
            hideEmergencyNotice();
            return;
        }
        alertView.post(() -> showEmergencyNotice(requestMsgInfo));
    }

    @NonNull
    public static DeviceListFragment newInstance(boolean pShowTopBar, Bundle bundle) {
        TGLog.i("DeviceListFragmentTAG", "[newInstance] bundle = " + bundle);
        DeviceListFragment fragment = new DeviceListFragment();
        Bundle fragmentBundle = new Bundle();
        if (bundle != null) {
            fragmentBundle.putAll(bundle);
        }
        fragmentBundle.putBoolean("PARAM_SHOW_TOP_BAR", pShowTopBar);
        fragment.setArguments(fragmentBundle);
        return fragment;
    }

    @Override
    public void buildAdpater() {
        // Both branches choose list mode, so the top-bar flag does not change the layout here.
        isListDisplay = true;
        if (!shouldShowTopBar) {
            isListDisplay = true;
        }
        listDisplay(true);
    }

    /**
     * Asks the server to close the app authorisation for the device id, then reloads the current
     * page so the item shows the new state.
     */
    private void closeAppAuth(long id, View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", String.valueOf(id));
        TGHttp.getInstance().appAuthClose(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        getCameraList();
                    }
                });
    }

    /**
     * Returns null when the context is null, and callers store that result. The cancel text goes
     * on the positive slot without a listener, and the action text with its listener goes on the
     * negative slot.
     */
    public static TGAlertDialog showTwoButtonDialog(Context pContext, String pTitle, String pCancel, String pAction, View.OnClickListener pListener) {
        TGAlertDialog pDialog = null;

        if (pContext != null) {
            pDialog = new TGAlertDialog(pContext)
                    .builder(R.layout.dialog_custom_device_list_bottom, true)
                    .setCancelable(false)
                    .setPositiveButton(pCancel, null)
                    .setMessage(pTitle).setNegativeButton(pAction, pListener);
            pDialog.show();
        }
        return pDialog;
    }

    @Override
    public void onLoadMore(DeviceItem pItem) {
        requestDeviceMessages(pItem, true);
    }

    /**
     * No-op click listener for cancel buttons that only need the dialog to close.
     */
    public static void onCancelClick(View v) {
        /** nothing **/
    }

    private void openCallSettings(View v) {
        Intent intent = new Intent(getActivity(), DeviceCallSettingsActivity.class);
        intent.putExtra("ext_device_info", callDevice);
        startActivity(intent);
    }

    /**
     * Missed-call reminder built the same way as showTwoButtonDialog, but both buttons get
     * caller-supplied listeners. Returns null for a null context.
     */
    public static TGAlertDialog showNotificationMissedDialog(Context pContext,
                                                             View.OnClickListener pOnCancel, View.OnClickListener pOnConfirm) {
        TGAlertDialog pDialog = null;
        if (pContext != null) {
            String pTitle = ResourcesUtil.getString(R.string.door_lock_permission_request_setting_notification_missed);
            String pCancel = ResourcesUtil.getString(R.string.dialog_cancel);
            String pAction = ResourcesUtil.getString(R.string.permission_request_go_settings_2);

            pDialog = new TGAlertDialog(pContext)
                    .builder(R.layout.dialog_custom_device_list_notification_missed, true)
                    .setCancelable(false)
                    .setMessage(pTitle)
                    .setPositiveButton(pCancel, pOnCancel)
                    .setNegativeButton(pAction, pOnConfirm);

            pDialog.show();
        }
        return pDialog;
    }

    @Override
    public void getCameraList() {
        Log.i(TAG, "getCameraList: ...");
        String keyword = searchEdt.getText().toString().trim();
        DeviceQuery.INSTANCE.queryMultipleFull(devicePage, PAGE_SIZE, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RxResponse<DevicePaginationResp>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(RxResponse<DevicePaginationResp> devicePaginationRespRxResponse) {
                        if (devicePaginationRespRxResponse != null && devicePaginationRespRxResponse.isSuccess && devicePaginationRespRxResponse.content != null) {
                            TGLog.i(TAG, "[getCameraList][onNext] success");
                            // The server's total, not the page size, becomes deviceCount;
                            // onDevicesLoaded later persists it.
                            deviceCount = devicePaginationRespRxResponse.content.getTotal();
                            onDevicesLoaded(devicePaginationRespRxResponse.content.getDevices());
                        } else {
                            String errorMsg = devicePaginationRespRxResponse == null ? "no-detail" : devicePaginationRespRxResponse.errorMsg;
                            TGLog.i(TAG, "error = " + errorMsg);
                            TGToast.showToast("Failed to request devices: " + errorMsg);
                            if (devicePaginationRespRxResponse != null)
                                TGLog.i(TAG, "errorCode = " + devicePaginationRespRxResponse.errorCode + "devicePaginationRespRxResponse = " + devicePaginationRespRxResponse);
                        }
                        // Also runs after an unsuccessful response, so the launch popup check
                        // still happens then. It does not run on onError, which leaves both flags
                        // set for the next response.
                        if (isFirstLoad || needRefreshOnAdd) {
                            requestPopWindowIfHasDevices(WINDOW_POP_FROM_LAUNCH);
                            isFirstLoad = false;
                            needRefreshOnAdd = false;
                        }
                        // Stops both the pull-to-refresh spinner and the load-more footer. Without
                        // this, a failed page would leave them spinning.
                        finishRefresh();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        TGLog.i(TAG, "[getCameraList][onError] " + Log.getStackTraceString(throwable));
                        TGToast.showToast("Failed to request devices: " + throwable);
                        finishRefresh();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        BadgeHelper.getInstance().getBadgeNum(result -> {
            TGLog.i(TAG, "onResult: result = " + result);
            setAppBadgeNum();
        });
    }

    /**
     * Ends both refresh indicators. loadMore is null until initLoadMore has run.
     */
    public final void finishRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        if (loadMore != null) {
            loadMore.setLoadMoreCompleted();
        }
    }


    /**
     * No-op listener used for the cancel button of the missed-call dialog.
     */
    public static void ignoreClick(View v) {
        // do nothing
    }

    /**
     * 初始化数据
     */
    public final void initViewAndData() {
        EventBus.getDefault().register(this);

        // Wraps the fragment arguments in an Intent so the same getIntentData path handles
        // creation extras, new intents and EventBus push wake-ups.
        Intent intent = new Intent();
        Bundle bundle = getArguments();
        intent.putExtras(bundle);

        TGLog.i(TAG, "[onCreateViewInternal] bundle = " + bundle);
        getIntentData(intent);

        // Must exist before onResume, which sends MSG_UPGRADE_CHECK and posts the delayed socket
        // launch through it.
        notifyHandler = new NotifyHandler(this);

        launchSocketService();
        registerDeviceReceiver();
        checkNotificationPermission();

        CameraHub.getInstance().setEnableLocalApConnect(false);

        MultiVersionHelper.finishLoginActivity();
        // This first response is the isFirstLoadAd load: onGlobalConfigAd caches the ad config
        // without starting refetches or a native-ad reload.
        TGGlobalConfigHelper.getInstance().getGlobalConfigFromServer(this::onGlobalConfigAd);
        // Floating banner. It is configured only when the layout has a float_layout and the banner
        // has a button link. requireNonNull throws if the image, size or position is missing while
        // a link is present.
        TGGlobalConfigHelper.getInstance().getSystemBanner(new TGGlobalConfigHelper.AppBannerListener() {
            @Override
            public void onSuccess(SystemBanner pBanner) {
                systemBanner = pBanner;
                floatLayout = findViewById(R.id.float_layout);
                if (floatLayout == null) return;
                if (pBanner == null || pBanner.getButtonLink() == null) return;

                floatLayout.setBannerUrl(Objects.requireNonNull(pBanner.getButtonLink()));
                floatLayout.setVisibility(Boolean.TRUE.equals(pBanner.getShow()) ? View.VISIBLE : View.GONE);
                floatLayout.setImage(
                        Objects.requireNonNull(pBanner.getBannerImage()),
                        Objects.requireNonNull(pBanner.getBannerWide()),
                        Objects.requireNonNull(pBanner.getBannerHeight())
                );
                floatLayout.setCloseIconVisibility(Boolean.TRUE.equals(pBanner.getCanClose()));

                floatLayout.setOnImageClick(v -> openBannerLink(pBanner, v));

                // Posted so the layout parameters are applied after the view has been laid out.
                floatLayout.post(() -> setBannerPosition(pBanner));
            }

            // Reports the banner click, then opens the link in the cloud-service page. The toast
            // branch covers a link that has become null.
            private void openBannerLink(SystemBanner pBanner, View v) {
                if (pBanner.getButtonLink() != null) {
                    BadgeHelper.getInstance().reportSpm("Floating_banner");
                    TGBusiness.getAppModule().openCloudServicePage(getActivity(), pBanner.getButtonLink(),null,null);
                } else {
                    Toast.makeText(mActivity, "link not exit", Toast.LENGTH_SHORT).show();
                }
            }

            private void setBannerPosition(SystemBanner pBanner) {
                floatLayout.setLP(Objects.requireNonNull(pBanner.getBannerPosition()));
            }
        });
        initLoadMore();
        DeviceAddSoundConstants.downloadAllAudio(getActivity());
        alertView = findViewById(R.id.alert_view);
        // When the splash ad closes, a popup that was delayed behind it is shown at once instead
        // of waiting out its timeout.
        AdHelper.getInstance().setSplashAdListener(new SplashHelper.OnSplashAdListener() {
            @Override
            public void onSplashAdClose() {
                TGLog.i(TAG, "闪屏广告关闭");
                goToPopWindow();
            }

            @Override
            public void onSplashAdShow() {
                TGLog.i(TAG, "闪屏广告显示 ");
            }
        });
    }

    /**
     * Only acts while a delayed show task is queued. It cancels that task and opens the pending
     * popup right away. A pending popup with no task is left for checkPendingPopup.
     */
    public void goToPopWindow() {
        if (pendingPopWindow == null) return;

        if (popupShowTask != null && mainHandler != null) {
            mainHandler.removeCallbacks(popupShowTask);
            popupShowTask = null;
            TGLog.i(TAG, "弹窗逻辑 --- 闪屏广告关闭之后，如果有延时任务，取消之前的任务");
            gotoPopupPage(
                    pendingPopWindow.content_url,
                    pendingPopWindow.can_close,
                    pendingPopWindow.popup_height,
                    pendingPopWindow.popup_margin,
                    pendingPopWindow.popup_position,
                    pendingPopWindow.popup_transparent
            );
            pendingPopWindow = null;
        }
    }

    @Override
    public void onItemClick(int position, int clickType) {
        if (System.currentTimeMillis() - lastItemClickTime < ONE_SECOND_MS) {
            Log.i(CLICK_FILTER_TAG, "onItemClick: click filter ! ");
            return;
        }
        Log.i(CLICK_FILTER_TAG, "onItemClick: real-click");
        lastItemClickTime = System.currentTimeMillis();
        DeviceItem deviceItem = deviceList.get(position);
        if (clickType != 4) {
            uploadLog((!isListDisplay ? "card" : "list") + "live");
            if (DeviceHelper.isSimpleFeedDevice(deviceItem) && clickType == 1) {
                SimpleFeederDetailsActivity.start(requireContext(), deviceItem);
            } else if (DeviceHelper.isReadCompanionDevice(deviceItem)) {
                DeviceHelper.openAiCompanionDevice(getActivity(), deviceItem, clickType);
            } else if (DeviceItemHelper.isLowPowerDevice(deviceItem) || DeviceItemHelper.isBatteryDevice(deviceItem)
                    || DeviceHelper.isSolar(deviceItem)) {
                LowPowerHomepageActivity.start(requireContext(), deviceItem);
            } else if (DeviceHelper.isAiSceneDevice(deviceItem)) {
                AiSceneHomePageActivity.start(requireContext(), deviceItem);
            } else {
                DeviceHelper.openCameraDevice(getActivity(), clickType, deviceItem);
            }
        } else if (deviceItem.is_online != 1) {
            MsgCenterToast.show(TGApplicationBase.getApplication(), R.string.tips_device_offline);
        } else {
            ActivityHelper.startDeviceUpdateActivityForResult(getActivity(), deviceItem);
        }
    }

    /**
     * Links paging to the recycler's scroll and the refresh layout; reaching the end calls
     * loadNextPage.
     */
    public final void initLoadMore() {
        loadMore = new PullLoadMore(recyclerView, swipeRefreshLayout);
        //处理滑动界面逻辑
        recyclerView.addOnScrollListener(new RecyclerViewOnScroll(loadMore));
        loadMore.setOnLoadMoreListener(this::loadNextPage);
    }

    /**
     * Merges one page into deviceList and then walks the whole list, not just the new page. The
     * walk applies cached battery state, stores per-device info, connects devices and collects
     * uuid groups for the batch requests at the end. An empty or null page ends paging. Every path
     * finishes with updateVoipFlag, updateUI and recognizeShareCode.
     */
    public final void onDevicesLoaded(List<DeviceItem> pResult) {
        if (getActivity() == null) return;
        BizWiFiUtil.saveNetworkWifi();
        // Page 1 replaces the list, and later pages append, so a refresh or a new search starts
        // from an empty list.
        if (devicePage == 1) {
            deviceList.clear();
        }

        if (pResult != null) {
            for (DeviceItem de : pResult) {
                if (de.serviceStatusBeans != null) {
                    TGLog.i("设备列表数据", "name " + de.name + ",服务数据 " + de.serviceStatusBeans.toString());
                }
            }
        }

        if (pResult != null && pResult.size() > 0) {
            TGLog.i(TAG, "items.size() =  " + pResult.size());
            if (pResult.size() < PAGE_SIZE) {
                if (loadMore != null) {
                    loadMore.setHasMore(false);
                }
            }
            // Persists the full list, so stored device info covers every page loaded so far.
            deviceList.addAll(pResult);

            DoorLockLaunchHelper.saveAllLockBellDevice(getActivity(), deviceList);
            DoorLockLaunchHelper.saveAllTumbleDevice(getActivity(), deviceList);
            DeviceTypeStorage.saveAllDevice(getActivity(), deviceList);

            // The call and tumble flags and devices are rebuilt from scratch on every pass, so a
            // removed device does not leave stale prompts.
            hasCallDevice = false;
            hasTumbleDevice = false;
            DeviceItem sentinelDev = null;
            DeviceItem deviceHasService = null;
            callDevice = null;
            tumbleDevice = null;
            List<String> devicesUUIDs = new ArrayList<>();
            List<String> devicesUUID4Life = new ArrayList<>();
            List<String> devicesUUID4Battery = new ArrayList<>();

            for (DeviceItem deviceItem : deviceList) {

                devicesUUIDs.add(deviceItem.uuid);

                // A device with no ICCID whose actived is not 2 is given the device type "sim".
                if (StringUtils.isEmpty(deviceItem.iccid) && deviceItem.actived != 2) {
                    TGLog.i(TAG, "devicename = " + deviceItem.name + ", uuid = " + deviceItem.uuid);
                    deviceItem.device_type = "sim";
                }

                if (DeviceHelper.isCar(deviceItem)) {
                    deviceItem.gps_model = DeviceTypeStorage.readDeviceGpsModel(getActivity(), deviceItem.uuid);
                }

                // Reads the cached battery string that updateBatteryInfo writes as
                // qoe_charging_low. For example, "80_0_1" gives qoe 80, charging 0, low_battery 1.
                // A string that does not split into exactly three parts is ignored.
                String batteryInfo = PreferenceUtil.getString(getContext(), "device_battery_uuid_" + deviceItem.uuid);
                if (!StringUtils.isEmpty(batteryInfo)) {
                    String[] batteryArr = batteryInfo.split("_");

                    if (batteryArr.length == 3) {
                        deviceItem.qoe = Integer.parseInt(batteryArr[0]);
                        deviceItem.charging = Integer.parseInt(batteryArr[1]);
                        deviceItem.low_battery = Integer.parseInt(batteryArr[2]);
                    }
                }
                TGLog.i(TAG, "deviceItem.device_type " + deviceItem.device_type + " devicename = " + deviceItem.name + ", preconnect = " + deviceItem.getPreconnect() + ", uuid = " + deviceItem.uuid);

                TGLog.i(TAG, "deviceItem.attrs =  " + deviceItem.attrs);
                TGLog.i(TAG, "deviceItem.show_card_video =  " + deviceItem.disable_card_video);
                TGLog.i(TAG, "deviceItem.ai_server_data =  " + deviceItem.ai_server_data);
                TGLog.i(TAG, "deviceItem.is_life_long_device =  " + deviceItem.is_life_long_device);
                TGLog.i(TAG, "deviceItem.ext_attrs =  " + deviceItem.ext_attrs);
                TGLog.i(TAG, "deviceItem.timezone =  " + deviceItem.timezone);
                TGLog.i(TAG, "deviceItem.isShare =  " + deviceItem.isShare());
                TGLog.i(TAG, "deviceItem.abilities =  " + deviceItem.abilities + ", deviceItem.ai_abilities = " + deviceItem.deviceBasicResp.getAiAbilities());
                TGLog.i(TAG, "deviceItem.is_online =  " + deviceItem.is_online + ", deviceItem.is_open =  " + deviceItem.is_open);
                TGLog.i(TAG, "deviceItem.image_path =  " + deviceItem.image_path);


                // The first sentinel device in list order is saved with the extra true flag, and
                // every other device uses the plain save.
                if (DeviceHelper.isSentinelDevice(deviceItem)) {
                    if (sentinelDev == null) {
                        DeviceTypeStorage.saveDevice(getActivity(), deviceItem, true);
                        sentinelDev = deviceItem;
                    } else {
                        DeviceTypeStorage.saveDevice(getActivity(), deviceItem);
                    }
                } else {
                    DeviceTypeStorage.saveDevice(getActivity(), deviceItem);
                }
                DeviceTypeStorage.saveDeviceRotation(getActivity(), deviceItem, DeviceHelper.getRotation(deviceItem));
                DeviceTypeStorage.saveDeviceImageAttrs(getActivity(), deviceItem);
                if (isBellDevice(deviceItem)) {
                    DeviceCallSwitch.create(deviceItem.uuid).updateCallMessageSwitchStatus(getActivity());
                }

                // Later matches overwrite earlier ones, so callDevice and tumbleDevice end up as
                // the last matching device in list order.
                if (DeviceHelper.hasCalls(deviceItem)) {
                    hasCallDevice = true;
                    callDevice = deviceItem;
                }
                if (DeviceHelper.isSupportTumble(deviceItem)) {
                    hasTumbleDevice = true;
                    tumbleDevice = deviceItem;
                }
                // Lock bells and car devices need extra credentials; requestDevicePassword fills
                // them in and then connects those devices.
                if (DeviceHelper.isLockBell(deviceItem) || DeviceHelper.isCar(deviceItem)) {
                    requestDevicePassword(deviceItem);
                }

                // Lock bells and lamps are not connected here. Lock bells connect once
                // requestDevicePassword returns; lamps do not connect in this method.
                if (!DeviceHelper.isLockBell(deviceItem) && !DeviceHelper.isLamp(deviceItem)) {
                    DeviceHelper.connect(deviceItem, deviceItem.isPreconnect());
                }

                // Passive bells fetch their newest messages for the list card.
                // requestMissedMessages runs at most once per calendar day, so repeated calls in
                // this loop cost at most one request.
                if (shouldRequestMessageForDevice(deviceItem)) {
                    requestDeviceMessages(deviceItem, false);
                    requestMissedMessages();
                }

                if (DeviceHelper.isBatteryDevice(deviceItem) || DeviceHelper.isSolar(deviceItem)) {
                    devicesUUID4Battery.add(deviceItem.uuid);
                }

                if (DeviceHelper.isPassiveLockBell(deviceItem) || DeviceHelper.isPassiveDoorBellDevice(deviceItem)) {
                    devicesUUID4Life.add(deviceItem.uuid);
                }
                //需要请求运营商的设备
                if (DeviceHelper.is4GDevice(deviceItem) && DeviceHelper.isLifetimeTraffic(deviceItem)) {
                    requestSimOperator(deviceItem);
                }
                initDevicePrefs(deviceItem);
                deviceItem.setResolutionFullTag();

                // The first device with top-of-list service entries supplies the service strip.
                if (deviceHasService == null && deviceItem.serviceStatusOfDeviceListTop != null && deviceItem.serviceStatusOfDeviceListTop.size() > 0) {
                    deviceHasService = deviceItem;
                }
            }
            // 增加设备列表广告
            TGLog.i("TGAdvertLog_NativeAdHelper", "deviceList.size() = " + deviceList.size() + ", isListDisplay= " + isListDisplay);
            // Adds the native ad slot to the list; false marks this as a normal load rather than a
            // timed refresh.
            addDeviceListNativeAd(false);
            firstRequestDone = true;
            isFirstShowAD = false;

            TGLog.i("_Persistent_DeviceListFragmentTAG", "[on-device-list-got]]:  hasBellDevice = " + hasCallDevice);
            // Tells the socket manager whether any call-capable device exists. onResume uses
            // firstRequestDone to decide whether to relaunch the socket service.
            SocketIoManager.setForeground(getActivity(), hasCallDevice);

            int userId = PreferenceUtil.getInt(getActivity(), "pre_user_id");
            String title = safetyGetResources().getString(R.string.app_is_under_stand_by);
            String desc = safetyGetResources().getString(R.string.app_is_under_stand_by_sub_title);
            SocketIoManager.launchService(getActivity(), userId, R.mipmap.ic_launcher_round, title, desc);

            //申请工单
            requestWorkOrders(devicesUUIDs);

            queryLiveTime(devicesUUID4Life);

            requestThirdPartyPush(devicesUUIDs);

            requestBatteryInfo(devicesUUID4Battery);
            updateServiceStatusList(deviceHasService);
            PreferenceUtil.setInt(getActivity(), DEVICE_LIST_COUNT, deviceCount);
        } else {
            // An empty page stops paging. On page 1 it also clears stored device info, since the
            // account or the search then has no devices.
            loadMore.setHasMore(false);
            if (devicePage == 1) {
                DeviceTypeStorage.clearAllDevice(getActivity());
            }
        }
        updateVoipFlag();
        updateUI();
        recognizeShareCode();
    }

    /**
     * Shows the horizontal service strip for the chosen device only when the list has fewer than
     * 20 devices; for example, 25 devices hide it. Colors come from hex strings through
     * ColorUtils.
     */
    public final void updateServiceStatusList(DeviceItem deviceHasService) {
        if (deviceHasService != null && deviceList.size() < 20) {
            List<ServiceStatusItem> serviceList = new ArrayList<>();
            for (ServiceStatusData item : deviceHasService.serviceStatusOfDeviceListTop) {
                serviceList.add(new ServiceStatusItem(
                        item.getIcon(), item.getMsg(), ColorUtils.parseColor(item.getMsgColor()),
                        ColorUtils.parseColor(item.getBgColor()), item.isRightArrowShowing(), false, null));
            }
            ViewUtils.setVisibleOrGone(mHorServiceStatusList, true);
            mHorServiceStatusList.setData(serviceList);
            mHorServiceStatusList.setOnServiceStatusClickListener((index, isRefresh) -> onServiceStatusClick(deviceHasService, index, isRefresh));
        } else {
            ViewUtils.setVisibleOrGone(mHorServiceStatusList, false);
        }
    }

    /**
     * A non-empty foreign service hook takes precedence and opens in the browser. Otherwise the
     * tapped entry's URL opens in the cloud-service page, and cloud-storage entries get an spm
     * query appended.
     */
    private void onServiceStatusClick(DeviceItem item, int index, boolean isRefresh) {
        if (!StringUtils.isEmpty(item.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(requireActivity(), item.foreignServiceHook);
            return;
        }
        ServiceStatusData serviceStatusData = item.serviceStatusOfDeviceListTop.get(index);
        DeviceHelper.UIServiceType type = DeviceHelper.getServiceType(item, serviceStatusData.getType());
        String url = serviceStatusData.getUrl();

        if (type == DeviceHelper.UIServiceType.CLOUD) {
            url += "?spm=home.preview.cloudstorage";
        }

        ActivityHelper.openCloudServicePage(requireActivity(), item, url);
    }


    /**
     * 根据扫码分享码，开启对应的页面
     */
    public final void recognizeShareCode() {
        if (isActivityAlive()) {
            ShareCodeManager.getInstance()
                    .recognize(getActivity(), DeviceTypeStorage.readAllDevices(getActivity()), true, false, new Runnable() {
                        @Override
                        public void run() {
                            if (isActivityAlive()) {
                                swipeRefreshLayout.setRefreshing(true);
                                getCameraList();
                            }
                        }
                    });
        }
    }

    /**
     * activity是否存活
     *
     * @return true存活  false 销毁
     */
    public final boolean isActivityAlive() {
        boolean canToast = false;
        if (getActivity() != null) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                canToast = true;
            }
        }
        return canToast;
    }

    /**
     * One request carries all uuids joined by commas. Each returned entry updates the matching
     * item and is saved, then updateUI runs once for the whole batch.
     */
    public final void requestWorkOrders(List<String> devicesUUIDs) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", StringUtils.join(devicesUUIDs, ","));

        TGHttp.getInstance().getWorkOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<HashMap<String, WorkOrderBean>>() {
                    @Override
                    public void onSuccess(HashMap<String, WorkOrderBean> pStringWorkOrderBeanHashMap) {
                        if (pStringWorkOrderBeanHashMap == null) {
                            return;
                        }

                        for (Map.Entry<String, WorkOrderBean> next : pStringWorkOrderBeanHashMap.entrySet()) {
                            if (next != null) {
                                String uuid = next.getKey();
                                WorkOrderBean workOrderBean = next.getValue();
                                updateWorkOrder(uuid, workOrderBean);

                                TGLog.d("CustomerService", "workOrderBean.uuid = " + uuid + ", workOrderBean.id = " + workOrderBean.id);
                            }
                        }
                        updateUI();
                    }
                });
    }


    /**
     * Same comma-joined uuid batch. A null bean is skipped, and each bean is given its uuid from
     * the map key before its languages are checked.
     */
    public final void requestThirdPartyPush(List<String> pUuids) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuids", StringUtils.join(pUuids, ","));

        MyClientObserver<HashMap<String, ThirdPartyPushBean>> pOb = new MyClientObserver<HashMap<String, ThirdPartyPushBean>>() {
            @Override
            public void onSuccess(HashMap<String, ThirdPartyPushBean> pResultMap) {
                if (pResultMap == null) {
                    return;
                }

                for (Map.Entry<String, ThirdPartyPushBean> entry : pResultMap.entrySet()) {
                    ThirdPartyPushBean thirdPartyPushBean = entry.getValue();
                    if (thirdPartyPushBean == null) {
                        continue;
                    }
                    thirdPartyPushBean.buildUUID(entry.getKey());
                    markWechatSupport(thirdPartyPushBean.getUuid(), thirdPartyPushBean.getLang());
                }
            }
        };
        TGHttp.getInstance()
                .getThirdPartyPush(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pOb);

        // The observer captured the Disposable in onSubscribe during subscribe(), so it is
        // available here for onDestroy to dispose.
        thirdPartyPushDisposable = pOb.getDisposable();
    }

    /**
     * Updates only the first device whose uuid matches, ignoring case. The support flag is set
     * when any language equals the checked marker, ignoring case; this method never sets it back
     * to false.
     */
    public final void markWechatSupport(String uuid, List<String> pLang) {
        for (DeviceItem deviceItem : deviceList) {
            if (!StringUtils.equalsIgnoreCase(uuid, deviceItem.uuid)) {
                continue;
            }

            if (pLang != null && pLang.size() > 0) {
                for (String lang : pLang) {
                    if (StringUtils.equalsIgnoreCase(lang, "wechat")) {
                        deviceItem.suportWechat = true;
                        break;
                    }
                }
            }
            break;
        }
    }

    /**
     * ClientObserver that keeps its Disposable from onSubscribe so the owner can cancel the
     * request later. Subclasses override onSuccess.
     */
    public class MyClientObserver<T> extends ClientObserver<T> {
        public Disposable disposable;

        public Disposable getDisposable() {
            return disposable;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            this.disposable = disposable;
        }

        @Override
        public void onSuccess(T result) {}
    }

    /**
     * Does nothing for an empty uuid list. Each returned entry goes through updateBatteryInfo,
     * which persists only changed values, and then the whole adapter is refreshed.
     */
    public final void requestBatteryInfo(List<String> devices) {
        if (devices.size() > 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("uuid", StringUtils.join(devices, ","));
            TGHttp.getInstance().getBattery(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClientObserver<HashMap<String, BatteryBean>>() {
                        @Override
                        public void onSuccess(HashMap<String, BatteryBean> pResult) {
                            TGLog.d("content = " + pResult);
                            if (pResult != null) {
                                for (Map.Entry<String, BatteryBean> entry : pResult.entrySet()) {
                                    if (entry != null) {
                                        String uuid = entry.getKey();
                                        BatteryBean pBatteryBean = entry.getValue();
                                        updateBatteryInfo(uuid, pBatteryBean);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    /**
     * Hides the banner on the UI thread, but only while the fragment is attached.
     */
    public final void hideEmergencyNotice() {
        if (getActivity() == null) return;
        alertView.post(this::hideAlertView);
    }

    private void hideAlertView() {
        alertView.setVisibility(View.GONE);
    }

    /**
     * Fallback used when the direct emergency-alert request fails; it asks EmergencyNoticeManager
     * for the global notice instead.
     */
    public final void requestEmergencyNoticeFromManager() {
        TGLog.i(TAG, "requestEmergencyNotice");

        if (alertView != null) {
            EmergencyNoticeManager.requestGlobalNotice(getActivity(), this::postEmergencyNoticeDelayed);
        }
    }

    /**
     * Waits 500 ms before showing or hiding the notice from the manager's content.
     */
    private void postEmergencyNoticeDelayed(String content) {
        TGLog.i(TAG, "requestEmergencyNotice content = " + content);
        alertView.postDelayed(() -> postEmergencyNotice(content), 500L);
    }

    /**
     * Caches the ad config on every response. On responses after the first, a service promotion
     * schedules a refetch five seconds later, at most twice in a row. For example, returning from
     * the cloud-service page while a promotion is shown fetches again, then refetches at +5 s and
     * +10 s, then stops. A response without a promotion resets the count and reloads the native
     * ad.
     */
    public final void onGlobalConfigAd(TGAdBean pTGAdBean) {
        // 缓存广告信息
        AdHelper.getInstance().setAd(pTGAdBean);
        if (pTGAdBean != null) {
            if (pTGAdBean.getServicePromotion() != null) {
                TGGlobalConfigHelper.getInstance().changeShowAd(pTGAdBean.getServicePromotion());
                if (!isFirstLoadAd) {
                    if (adRetryCount < 2) {
                        adRetryCount++;

                        // Removes the earlier refetch so at most one is queued.
                        if (adRefreshTask != null && mainHandler != null) {
                            mainHandler.removeCallbacks(adRefreshTask);
                        }
                        TGLog.i(TAG, "globalConfigChangeFromServer timer start");
                        adRefreshTask = this::refreshGlobalConfig;
                        mainHandler.postDelayed(adRefreshTask, 5000L);
                    }
                }
            } else {
                adRetryCount = 0;
                TGGlobalConfigHelper.getInstance().changeShowAd(null);
                TGLog.i(TAG, "globalConfigChangeFromServer buyChange isFirstLoadAd = " + isFirstLoadAd);
                if (!isFirstLoadAd) {
                    loadNativeAd();
                }
            }
        }
        // 不论广告请求是否成功，都标记
        isFirstLoadAd = false;
    }

    private void refreshGlobalConfig() {
        TGGlobalConfigHelper.getInstance().getGlobalConfigFromServer(this::onGlobalConfigAd);
    }

    /**
     * Loads the list's native ad only when AdHelper allows it. The height is a 16:9 box of the
     * screen width minus a 20 dp margin on each side, plus 109 dp. For example, a 1080 px wide
     * screen at density 3 gives (1080−120)×9/16 = 540, plus 327, for 867 px.
     */
    public final void loadNativeAd() {
        if(AdHelper.getInstance().showDeviceListNativeAd()) {
            int height = (UIUtil.getScreenWidth(getActivity()) - DimenUtil.dp2px(TGApplicationBase.getApplication(), 20 * 2)) * 9 / 16 + DimenUtil.dp2px(TGApplicationBase.getApplication(), 91 + 18);
            AdHelper.getInstance().loadDeviceListNativeAd(requireActivity(), new TGAdDeviceListNative() {
                @Override
                public void onAdLoaded(@Nullable Boolean isAdLoaded) {
                    if (isListDisplay && deviceList.size() > 0) {
                        for (int i = 0; i < deviceList.size(); i++) {
                            // Rows of item type 9 get randomAd bumped and are re-bound, so the
                            // adapter picks up the newly loaded ad.
                            if (deviceList.get(i).itemType == 9) {
                                deviceList.get(i).randomAd++;
                                mAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }, height, true);
        }
    }

    /**
     * Sends id 0 for a null device. The reply updates only the first 4G lifetime-traffic item
     * whose ICCID matches, ignoring case.
     */
    public final void requestSimOperator(DeviceItem deviceItem) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", String.valueOf(deviceItem == null ? 0L : deviceItem.id));

        Log.i(TAG, "getDeviceOperator: " + params);
        TGHttp.getInstance().getDeviceOperator(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<SimInfoBean>() {
                    @Override
                    public void onSuccess(SimInfoBean bean) {
                        for (DeviceItem deviceItem : deviceList) {
                            if (StringUtils.equalsIgnoreCase(deviceItem.iccid, bean.iccid) && DeviceHelper.is4GDevice(deviceItem) && DeviceHelper.isLifetimeTraffic(deviceItem)) {
                                deviceItem.spName = bean.sp_name;
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Asks the server for the device-list popup only while the device-list activity is in front;
     * otherwise it logs and returns. The timestamp is in seconds. Failures show the permission or
     * lock-password tips, mark the request pending and may load an interstitial ad.
     */
    public final void requestPopWindow(String source) {
        if (!(TGApplicationBase.getAppLifecycleCallbacks().getCurrentActivity() instanceof DeviceListActivity)) {
            TGLog.i(TAG, "弹窗展示中");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("from", "device_list");
        long timestamp = System.currentTimeMillis() / ONE_SECOND_MS;
        params.put("timestamp", timestamp);
        params.put("click_page", source);
        params.put("scene", source);

        TGHttp.getInstance().getPopups(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<PopWindowBean>() {
                    @Override
                    public void onResponseError(int respCode, String msg) {
                        onPopupLoadFailed();
                        popupPending = true;
                        loadInterstitialAdIfAllowed("运营弹窗接口请求失败 失败原因 =" + (msg == null ? "" : msg));
                    }

                    @Override
                    public void onSuccess(PopWindowBean bean) {
                        // 调试开关：使用固定的测试弹窗内容
                        if (PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "com.tg.app.SP_POPUP_ENABLE")) {
                            bean.gap = 3;
                            bean.show = true;
                            bean.content_url = "/webview/services/dialog/promotion?device_id=3824699&uuid=5A3SMMKG4TN4&type=ai_summary_index&spm=popup.ai_summary_index";
                            bean.popup_height = "600dp";
                            bean.popup_margin = "30dp";
                            bean.popup_position = "center";
                            bean.popup_transparent = true;
                            bean.popup_type = "device_list";
                        }
                        // Stored before the show check so that goToPopWindow and checkPendingPopup
                        // can reach it.
                        pendingPopWindow = bean;
                        if (bean != null && bean.show) {
                            if (StringUtils.equalsIgnoreCase(source, WINDOW_POP_FROM_LAUNCH)) {
                                TGApplicationBase.getInstance().putGlobalObject(WINDOW_POP, Boolean.TRUE);
                            }
                            if (!StringUtils.isEmpty(bean.content_url)) {
                                long loadTime = AdGlobalConfig.getInstance().getAdLoadTimeoutMs("YOUR_SPLASH_AD_PLACEMENT_ID") ;
                                Object object = TGApplicationBase.getInstance().getGlobalObject("hot_splash_ad");
                                Activity currentActivity =  TGApplicationBase.getAppLifecycleCallbacks().getCurrentActivity();
                                TGLog.i(TAG, "弹窗逻辑 --- 跳转到弹窗页面 loadTime = "+loadTime + ", object = "+object+",currentActivity ="+currentActivity.getClass().getSimpleName() );
                                if (currentActivity instanceof DeviceListActivity) {
                                    // While the hot splash ad flag is set, the popup is shown
                                    // after the ad load timeout plus 500 ms, so it does not open
                                    // over the splash. The splash-close listener can show it
                                    // earlier through goToPopWindow.
                                    if (object != null && (boolean) object ) {
                                        if (popupShowTask != null) {
                                            mainHandler.removeCallbacks(popupShowTask);
                                            popupShowTask = null;
                                        }
                                        popupShowTask = ()-> showPopupLater(bean);
                                        mainHandler.postDelayed(popupShowTask, loadTime+500);
                                    } else {
                                        // With no splash ad, any countdown and delayed show are
                                        // cancelled, and the popup opens at once.
                                        cancelPopupTasks();
                                        gotoPopupPage(bean.content_url, bean.can_close, bean.popup_height, bean.popup_margin, bean.popup_position,bean.popup_transparent);
                                        pendingPopWindow = null;
                                    }
                                } else {
                                    TGLog.i(TAG, "弹窗逻辑 --- 获取运营弹窗内容为空1 content show  =" +bean.show);
                                }
                            }
                            // A gap of 0 keeps the previous popupGap.
                            if (bean.gap != 0) {
                                popupGap = bean.gap;
                            }
                        } else {
                            TGLog.i(TAG, "弹窗逻辑 --- 获取运营弹窗内容为空2 content show  ="+(bean == null ? "null":bean.show));
                            onPopupLoadFailed();
                            if (!source.equals(WINDOW_POP_FROM_TIMER)) {
                                loadInterstitialAdIfAllowed("获取运营弹窗内容为空或者show为false");
                            }
                            pendingPopWindow = null;
                        }
                    }

                    private void showPopupLater(PopWindowBean bean) {
                        gotoPopupPage(bean.content_url, bean.can_close, bean.popup_height, bean.popup_margin, bean.popup_position,bean.popup_transparent);
                        popupShowTask = null;
                        pendingPopWindow = null;
                    }

                    @Override
                    public void onOtherError(String msg) {
                        onPopupLoadFailed();
                        popupPending = true;
                        loadInterstitialAdIfAllowed("运营弹窗接口请求异常 异常原因" + (msg == null ? "" : msg));
                    }
                });
    }

    /**
     * Stops the countdown and any delayed show. The pending popup is dropped only when a delayed
     * show was queued.
     */
    public final void cancelPopupTasks() {
        // 取消任务
        if (popupTimerTask != null) {
            mainHandler.removeCallbacks(popupTimerTask);
            popupTimerTask = null;
        }
        if (popupShowTask != null) {
            mainHandler.removeCallbacks(popupShowTask);
            popupShowTask = null;
            pendingPopWindow = null;
        }
    }

    /**
     * While the hot splash ad flag is set, the popup page is not opened and only a no-op
     * activity-destroy listener is registered. Otherwise it opens the popup page with the given
     * layout values.
     */
    public final void gotoPopupPage(String url, boolean showCloseBtn, String height, String marginHeight, String position,boolean isPopupTransparent) {
        Object object = TGApplicationBase.getInstance().getGlobalObject("hot_splash_ad");
        TGLog.i("SplashAdvertLog", "gotoAddDeviceHelperPage: " + object + ", url = " + url + ", showCloseBtn = " + showCloseBtn + ", height = " + height + ", margin = " + marginHeight);
        if (object != null && (boolean) object) {
            TGApplicationBase.getAppLifecycleCallbacks().setActivityDestroyListener(DeviceListFragment::onActivityDestroyed);
        } else {
            ActivityHelper.gotoAddDeviceHelperPage(getActivity(), url, showCloseBtn, height, marginHeight, position,isPopupTransparent, "key_from_device_tip");
        }
    }


    public static void onActivityDestroyed(Activity activity) {
        /** nothing **/
    }

    /**
     * 弹窗相关接口请求失败或无内容时，检查权限提醒与门锁密码提醒
     */
    public final void onPopupLoadFailed() {
        TGLog.d("showDialogTips", "showDialogTips");
        showPermissionOrMissedTips();
        checkLockBellPassword();
    }

    /**
     * Parsed as (!hasCallDevice && !hasTumbleDevice) || notificationDialogShowing. With no call or
     * tumble device, or with the notification prompt showing, only missed messages are checked.
     * Otherwise the floating-window prompt is shown, for the call device when there is one and for
     * the tumble device if not.
     */
    public final void showPermissionOrMissedTips() {
        if (!hasCallDevice && !hasTumbleDevice || notificationDialogShowing) {
            requestMissedMessages();
        } else {
            showPermissionDialog(getActivity(), hasCallDevice);
        }
    }

    /**
     * Does nothing when the activity or the needed device is null. The prompt is posted to the UI
     * thread because callers may run elsewhere.
     */
    public final void showPermissionDialog(Activity activity, boolean isVideoCall) {
        if (isVideoCall) {
            if (activity == null || callDevice == null) {
                return;
            }
        } else if (activity == null || tumbleDevice == null) {
            return;
        }
        activity.runOnUiThread(() -> showFloatingPermissionDialog(activity, isVideoCall));
    }

    private void openTumbleSettings(boolean isVideoCall, View v) {
        openCallOrTumbleSettings(isVideoCall);
    }

    /**
     * Opens call settings for callDevice or tumble settings for tumbleDevice. Each screen receives
     * that device as ext_device_info.
     */
    public final void openCallOrTumbleSettings(boolean isVideoCall) {
        Intent intent = new Intent();
        if (isVideoCall) {
            intent.setClass(requireActivity(), DeviceCallSettingsActivity.class);
            intent.putExtra("ext_device_info", callDevice);
        } else {
            intent.setClass(requireActivity(), DeviceTumbleSettingsActivity.class);
            intent.putExtra("ext_device_info", tumbleDevice);
        }
        startActivity(intent);
    }

    /**
     * Checks each owned (not shared) lock bell, but only while the global "lock dialog shown" flag
     * is unset.
     */
    public final void checkLockBellPassword() {
        for (DeviceItem deviceItem : deviceList) {
            if (DeviceHelper.isLockBell(deviceItem) && !deviceItem.isShare()
                    && !TGGlobalConfigHelper.getInstance().isShowLockBellDialog()) {
                checkLockPassword(deviceItem);
            }
        }
    }

    /**
     * Skips devices that already have a lock password. Otherwise, after 500 ms on the UI thread,
     * showLockPasswordTipOnce checks the global flag again, so when several lock bells are queued
     * only the first one shows the dialog.
     */
    public final void checkLockPassword(@NonNull DeviceItem deviceItem) {
        if (DeviceHelper.isSetLockPWD(deviceItem)) {
            return;
        }
        TGThreadPool.executeOnUiThreadDelayed(() -> showLockPasswordTipOnce(deviceItem), 500L);
    }

    private void showLockPasswordTipOnce(DeviceItem deviceItem) {
        if (!TGGlobalConfigHelper.getInstance().isShowLockBellDialog()) {
            TGGlobalConfigHelper.getInstance().setShowLockBellDialog(true);
            showLockPasswordDialog(deviceItem);
        }
    }

    /**
     * The settings button opens that device's settings screen; cancel only closes the dialog.
     */
    public final void showLockPasswordDialog(DeviceItem deviceItem) {
        new TGAlertDialog(requireContext()).builder()
                .setTitle(R.string.no_setting_lock_password)
                .setMessage(R.string.check_no_setting_lock_password_tip)
                .setNegativeButton(R.string.brirolin_cancel, v -> {
                })
                .setPositiveButton(R.string.permission_settings, v -> onLockPasswordSettingsClick(deviceItem, v))
                .show();
    }

    private void onLockPasswordSettingsClick(DeviceItem deviceItem, View v) {
        openDeviceSettings(deviceItem);
    }

    public final void openDeviceSettings(DeviceItem deviceItem) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), DeviceSettingsActivity.class);
        intent.putExtra("ext_device_info", deviceItem);
        // Origin code 3 tells the settings screen it was opened from this reminder.
        intent.putExtra("ext_push_origin", 3);
        startActivity(intent);
    }

    /**
     * Starts, or restarts, the popup countdown. The gap is in seconds; for example, 300 posts the
     * task after 300000 ms. A gap of 0 leaves no timer.
     */
    public final void startPopupTimer(long gap, String source) {
        TGLog.i(TAG, "弹窗逻辑 --- gap =" + (gap == 0L ? "0 关闭倒计时" : gap));
        if (gap == 0L) {
            return;
        }
        TGLog.i(TAG, "--------DeviceListFragment弹窗定时器启动---------");
        if (popupTimerTask != null) {
            mainHandler.removeCallbacks(popupTimerTask);
        }
        popupTimerTask = () -> onPopupTimerFired(source);
        mainHandler.postDelayed(popupTimerTask, gap * 1000L);
    }

    /**
     * Runs on each resume. A fetched popup with no delayed task opens now. A pending request asks
     * again, unless the user is coming back from AddDeviceHelperActivity or an interstitial ad is
     * visible; in that case the countdown restarts. Otherwise, coming back from
     * AddDeviceHelperActivity starts the countdown, and once the first ad config has loaded an
     * interstitial ad may be loaded.
     */
    public final void checkPendingPopup() {
        Activity lastActivity = TGApplicationBase.getAppLifecycleCallbacks().getLastActivity();
        if (pendingPopWindow != null && popupShowTask == null) {
            TGLog.i(TAG, "弹窗逻辑 --- 无延时任务直接弹窗 ");
            gotoPopupPage(pendingPopWindow.content_url, pendingPopWindow.can_close, pendingPopWindow.popup_height,
                    pendingPopWindow.popup_margin, pendingPopWindow.popup_position, pendingPopWindow.popup_transparent);
            pendingPopWindow = null;
        } else if (popupPending) {
            popupPending = false;
            // A visible adRelativeLayout means an interstitial ad is on screen, so no popup is
            // requested over it.
            if (!(lastActivity instanceof AddDeviceHelperActivity) && adRelativeLayout.getVisibility() != View.VISIBLE) {
                TGLog.i(TAG, "弹窗逻辑 --- 倒计时到了 之前的页面不是弹窗页");
                requestPopWindowIfHasDevices(WINDOW_POP_FROM_FOREGROUND);
            } else {
                TGLog.i(TAG, "弹窗逻辑 --- 倒计时到了 而且之前关闭了弹窗");
                startPopupTimer(popupGap, WINDOW_POP_FROM_TIMER);
            }
        } else {
            if (lastActivity instanceof AddDeviceHelperActivity) {
                TGLog.i(TAG, "弹窗逻辑 --- 弹窗关闭开始倒计时 ");
                startPopupTimer(popupGap, WINDOW_POP_FROM_TIMER);
            }
            if (!isFirstLoadAd) {
                loadInterstitialAdIfAllowed("弹窗倒计时未到，加载插屏广告");
            }
        }
    }

    /**
     * splashShown lets AdHelper skip the interstitial ad right after a splash ad was shown. The ad
     * loads into the fragment's ad container views.
     */
    public final void loadInterstitialAdIfAllowed(String source) {
        boolean showInterstitialAdvert = AdHelper.getInstance().showInterstitialAdvert(splashShown);
        TGLog.i(TAG, "加载插屏广告: " + showInterstitialAdvert + ", 加载来源 = " + source);
        if (showInterstitialAdvert) {
            AdHelper.getInstance().loadInterstitialAd(requireActivity(), adRelativeLayout, splashAdContainer, splashAdLogo);
        }
    }

    /**
     * Fetches doorbell-type messages for one device from midnight of the start date until now, 30
     * per page. The start date is yesterday, or save_days back when the device has server info. A
     * refresh for a device that is not a passive lock bell asks for the page after the stored
     * offset: offset 30 gives 30/30 + 2 = page 3. Pages above 1 show the refresh spinner.
     */
    public final void requestDeviceMessages(DeviceItem deviceItem, boolean isFromRefresh) {
        if (deviceItem == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        String deviceId = String.valueOf(deviceItem.id);
        params.put("device_id", deviceId);
        MessageDataBean messageDataBean = mDoorbellMaps.get(deviceId);
        String startDate = DateUtil.getYesterdayDate();

        if (deviceItem.getServer() != null) {
            startDate = DateUtil.getLastSomeDate(deviceItem.getServer().save_days);
        }
        int page_index = 1;
        if (messageDataBean != null) {
            if (isFromRefresh && !DeviceHelper.isPassiveLockBell(deviceItem)) {
                page_index = messageDataBean.getOffset() / 30 + 2;
            }
        }
        final int pageNo = page_index;
        if (pageNo > 1) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(true);
        }
        String startDateTime = startDate + " 00:00:00";
        long starttime = DateUtil.get2MillisYMDHHMMSS(startDateTime) / ONE_SECOND_MS;
        long endTime = System.currentTimeMillis() / ONE_SECOND_MS;

        params.put("page", String.valueOf(page_index));
        params.put("limit", String.valueOf(30));
        params.put("start_timestamp", String.valueOf(starttime));
        params.put("end_timestamp", String.valueOf(endTime));
        JSONObject msgParams = JSON.parseObject(JSON.toJSONString(params));
        String[] data = null;
        // Lock bells ask only for the three lock-related message types; other devices also ask for
        // passby, stay, answered and missed.
        if (DeviceHelper.isLockBell(deviceItem)) {
            data = new String[]{"doorbell", "lock_alarm", "lock_abnormal"};
        } else {
            data = new String[]{"doorbell", "lock_alarm", "lock_abnormal", "passby", "stay", "answered", "missed"};
        }
        List<String> dataList = new ArrayList<>((Arrays.asList(data)));
        msgParams.put("message_type", dataList);

        TGHttp.getInstance().getMessageList(msgParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<MessageDataBean>() {
                    @Override
                    public void onSuccess(MessageDataBean messageDataBean) {
                        // The first response for a device is stored as is, with current page 1.
                        // Later responses update the stored bean's totals, offset and page. Page 1
                        // clears the stored items before the new ones are added.
                        if (messageDataBean != null) {
                            MessageDataBean dataBean = mDoorbellMaps.get(deviceId);

                            if (dataBean != null) {

                                dataBean.setTotal_items(messageDataBean.getTotal_items());
                                dataBean.setOffset(messageDataBean.getOffset());
                                dataBean.setCurrent(pageNo);
                                List<MessageDataBean.ItemsBean> itemsBeans = messageDataBean.getItems();

                                if (pageNo == 1) {
                                    dataBean.getItems().clear();
                                }
                                if (itemsBeans != null && itemsBeans.size() > 0) {
                                    // Passive bells keep only the two newest items for the list
                                    // card; other devices append the whole page.
                                    if (shouldRequestMessageForDevice(deviceItem)) {
                                        dataBean.getItems().clear();
                                        dataBean.getItems().add(itemsBeans.get(0));
                                        if (itemsBeans.size() > 1) {
                                            dataBean.getItems().add(itemsBeans.get(1));
                                        }
                                    } else {
                                        dataBean.getItems().addAll(itemsBeans);
                                    }
                                } else {
                                    // An empty page is recorded as the last page, which marks the
                                    // end of this device's messages.
                                    dataBean.setTotal_pages(pageNo);
                                }

                            } else {
                                messageDataBean.setCurrent(1);
                                mDoorbellMaps.put(deviceId, messageDataBean);
                            }
                        }
                    }

                    @Override
                    @SuppressLint("NotifyDataSetChanged")
                    public void onFinish() {
                        if (pageNo > 1) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Re-showing the tab reloads the current page.
     */
    public void onTabReShow() {
        TGLog.i(TAG, "onTabReShow: ");
        getCameraList();
    }

    @Subscribe
    public void onMessagePush(MessagePushEvent event) {
        TGLog.i(TAG, "[消息推送唤醒] msg = " + event);
        getIntentData(event.getIntent());
    }

    public void onNewIntent(Intent intent) {
        TGLog.i(TAG, "[onNewIntent] intent = " + intent);
        getIntentData(intent);
    }

    @Override
    public void onDestroy() {
        TGLog.i(TAG, "onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mainHandler.removeCallbacksAndMessages(null);

        if (thirdPartyPushDisposable != null && !thirdPartyPushDisposable.isDisposed()) {
            thirdPartyPushDisposable.dispose();
            thirdPartyPushDisposable = null;
        }

        if (getActivity() != null && receiverRegistered) {
            getActivity().unregisterReceiver(deviceStatusReceiver);
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (alertView != null) {
            alertView.dismissDialogIfNeeded();
        }
    }


    @Override
    public void onSearchTextChanged() {
        if (loadMore != null) {
            loadMore.setHasMore(true);
        }
    }

    @Override
    public void onViewClick() {
        startActivity(new Intent(getActivity(), ScanQrcodeActivity.class));
    }

    @Override
    public boolean onBackKeyClicked() {
        uploadLog("account_menu");
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        TGLog.i(TAG, "onPause: ");
        fromNotification = false;

        stopBluetoothScan();
        ClientManager.getClient().unregisterBluetoothStateListener(bluetoothStateListener);
    }

    @Override
    public void onActivityRestart() {
        TGLog.i(TAG, "onActivityRestart: ");
        super.onActivityRestart();
        getCameraList();
    }

    @Override
    public void onResume() {
        super.onResume();
        TGLog.i(TAG, "onResume: ");

        if (!isFirstLoadAd && AdHelper.getInstance().getAd() != null && AdHelper.getInstance().getAd().getServicePromotion() != null && TGApplicationBase.getAppLifecycleCallbacks().getLastActivity() instanceof CloudServiceActivity) {
            TGGlobalConfigHelper.getInstance().getGlobalConfigFromServer(this::onGlobalConfigAd);
        }

        checkPendingPopup();

        AppUpgradeManager.checkPendingInstallFileIfNeeded();
        homeKeyHelper.registerHomeKeyReceiver(getActivity(), this.homeKeyListener);
        TGLog.d(DeviceListFragment.class.getSimpleName() + "onResume");

        notifyHandler.sendEmptyMessage(MSG_UPGRADE_CHECK);
        openDeviceFromNotification();


        BadgeHelper.getInstance().getBadgeNum(this::onBadgeResult);


        if (!fromNotification) {
            DoorLockLaunchHelper.checkIfExistNewCall(getActivity());
        } else {
            TGLog.i(TAG, "onResume: come from notification !");
        }
        if (firstRequestDone) {
            TGLog.i("_Persistent_DeviceListFragmentTAG", "onResume:  launch socket io service in 2 seconds");
            int userId = PreferenceUtil.getInt(getActivity(), "pre_user_id");
            String title = safetyGetResources().getString(R.string.app_is_under_stand_by);
            String desc = safetyGetResources().getString(R.string.app_is_under_stand_by_sub_title);
            notifyHandler.postDelayed(() -> launchSocketService(userId, title, desc), 2000L);
        } else {
            TGLog.i("_Persistent_DeviceListFragmentTAG", "onResume: not launch socket io service");
        }
        requestEmergencyNotice();
        TGGlobalConfigHelper.getInstance().getInvitation(new TGGlobalConfigHelper.InvitationListener() {
            @Override
            public void onSuccess(InvitationResult pResult) {
                if (pResult.getOpen() != null && pResult.getOpen() == 1) {
                    showInvitationDialog(getActivity());
                }
            }
        });
        splashShown = false;
    }

    /**
     * Badge callback; it only re-applies the app icon badge.
     */
    private void onBadgeResult(boolean pResult) {
        TGLog.i(TAG, "onResult: result = " + pResult);
        setAppBadgeNum();
    }

    /**
     * Shows the rating invitation only when no earlier invitation dialog is still open, so two do
     * not stack.
     */
    public final void showInvitationDialog(Activity pActivity) {
        if (commentDialog == null || !commentDialog.isShowing()) {
            commentDialog = showMarketCommentDialog(pActivity, v -> openGoogleComment(v), v -> openFeedbackPage(pActivity, v));
        }
    }

    private void openGoogleComment(View v) {
        TGBusiness.getAppModule().openGoogleCommentPage(getActivity());
    }

    /**
     * The positive slot shows the submit text and runs pOnCancel. The negative slot shows the
     * reject text and runs pOnConfirm. The invitation passes the store-comment action first and
     * the feedback page second. Returns null for a null context.
     */
    public static TGAlertDialog showMarketCommentDialog(Context pContext,
                                                        View.OnClickListener pOnCancel, View.OnClickListener pOnConfirm) {
        TGAlertDialog pDialog = null;
        if (pContext != null) {
            String pTitle = ResourcesUtil.getString(R.string.comment_desc);
            String pCancel = ResourcesUtil.getString(R.string.comment_submit);
            String pAction = ResourcesUtil.getString(R.string.comment_reject);

            pDialog = new TGAlertDialog(pContext)
                    .builder(R.layout.layout_market_dialog, false)
                    .setCancelable(false)
                    .setMessage(pTitle)
                    .setPositiveButton(pCancel, pOnCancel)
                    .setNegativeButton(pAction, pOnConfirm);

            pDialog.show();
        }
        return pDialog;
    }

    /**
     * Opens the feedback route inside CloudServiceActivity with service type 0.
     */
    public static void openFeedbackPage(Activity context, View v) {
        Intent intent = new Intent();
        intent.putExtra("key_weburl", "#/pages/help/feedback");
        intent.putExtra("ext_cloud_service_type", 0);
        intent.setClass(context, CloudServiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Asks the server for an urgent notice and shows or hides the banner from the reply. On a
     * response error or other failure, it falls back to requestEmergencyNoticeFromManager.
     */
    public final void requestEmergencyNotice() {
        if (alertView == null) return;
        HashMap<String, String> params = new HashMap<>();
        TGHttp.getInstance().getEmergencyAlert(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<UrgencyNoticeBean>() {
                    @Override
                    public void onResponseError(int respCode, String msg) {
                        super.onResponseError(respCode, msg);
                        requestEmergencyNoticeFromManager();
                    }

                    @Override
                    public void onOtherError(String msg) {
                        super.onOtherError(msg);
                        requestEmergencyNoticeFromManager();
                    }

                    @Override
                    public void onSuccess(UrgencyNoticeBean bean) {
                        TGLog.i(TAG, "updateEmergencyNotice content = " + bean);
                        if (getActivity() == null) return;
                        if (bean == null || TextUtils.isEmpty(bean.getUrgency_notice())) {
                            alertView.post(this::hideNotice);
                            return;
                        }
                        alertView.post(() -> showNotice(bean));
                    }

                    private void hideNotice() {
                        alertView.setVisibility(View.GONE);
                    }

                    private void showNotice(UrgencyNoticeBean bean) {
                        if (getActivity() == null) return;
                        alertView.setVisibility(View.VISIBLE);
                        alertView.updateContent(bean.getUrgency_notice());
                    }
                });
    }

    /**
     * Sends id 0 for a null device. The reply fills in relay, password, GPS model and the WebRTC
     * flag on the item whose id matches. The item then connects, with preconnect only when it is
     * not a battery device, and its GPS model is stored.
     */
    public final void requestDevicePassword(DeviceItem deviceItem) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", String.valueOf(deviceItem == null ? 0L : deviceItem.id));

        Log.i(TAG, "getPassword: " + params);
        TGHttp.getInstance().getDevicePassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<DeviceItem>() {
                    @Override
                    public void onSuccess(DeviceItem content) {
                        for (DeviceItem item : deviceList) {
                            if (item.id != content.id) {
                                continue;
                            } else {
                                item.tg_relay = content.tg_relay;
                                item.password = content.password;
                                item.gps_model = content.gps_model;
                                item.tgwebrtc2 = content.tgwebrtc2;

                                TGLog.i(TAG, "getPassword:  onSuccess content.id = " + content.id);
                                TGLog.i(TAG, "getPassword:  content.attrs = " + content.attrs);
                                TGLog.i(TAG, "getPassword:  content.abilities = " + content.abilities);
                                TGLog.i(TAG, "getPassword:  lock_bell_relay = " + item.tg_relay + ", password set = " + !StringUtils.isEmpty(item.password));

                                DeviceHelper.connect(item, item.isPreconnect() && !DeviceHelper.isBatteryDevice(item));
                                DeviceTypeStorage.saveDeviceGpsModel(getActivity(), item, item.gps_model);
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Copies the work-order URL, id, unread count and unread flag into the first device whose uuid
     * matches, ignoring case, and saves them as customer info.
     */
    public final void updateWorkOrder(String pUUID, WorkOrderBean pBean) {
        for (DeviceItem deviceItem : deviceList) {
            if (StringUtils.equalsIgnoreCase(pUUID, deviceItem.uuid)) {
                deviceItem.orderUrl = pBean.url;
                deviceItem.orderId = pBean.id;
                deviceItem.unReadCount = pBean.count;
                deviceItem.showUnRead = pBean.enabled;

                DeviceTypeStorage.saveCustomerInfo(getActivity(), deviceItem);
                break;
            }
        }
    }

    /**
     * pTime is an absolute time in epoch seconds, and callTime stores the seconds left. For
     * example, now+3600 gives 3600, and any past time is clamped to 0.
     */
    public final void updateCallTime(String pUUid, long pTime) {
        for (DeviceItem deviceItem : deviceList) {
            if (!StringUtils.equalsIgnoreCase(pUUid, deviceItem.uuid)) {
                continue;
            }

            long curTime = System.currentTimeMillis() / ONE_SECOND_MS;

            deviceItem.callTime = pTime - curTime;
            TGLog.d("curTime = " + curTime + ", time = " + pTime + ", callTime =" + deviceItem.callTime);

            if (deviceItem.callTime < 0) {
                deviceItem.callTime = 0;
            }
            break;
        }
    }

    /**
     * Publishes whether any device that is not shared supports VoIP, as a global object.
     */
    public final void updateVoipFlag() {
        boolean hasVoip = false;
        for (DeviceItem dev : deviceList) {
            if (dev.support_wxvoip && !dev.isShare())
                hasVoip = true;
        }
        TGApplicationBase.getInstance().putGlobalObject("pre_has_voip_device", hasVoip);
    }

    @Override
    public void onStatusChange(Activity activity, int activityNumber, int opType) {
        super.onStatusChange(activity, activityNumber, opType);
        TGLog.d("SplashAdvertLog", "status = " + opType + ", activityNumber" + activityNumber);
        if (opType == 2) {
            splashShown = true;
            if (floatLayout != null && systemBanner != null && systemBanner.getShow()) {
                floatLayout.setVisibility(View.VISIBLE);
            }
        } else if (opType == 1) {
            //不在页面的时候，设置热启动开关
            PreferenceUtil.setBoolean(TGApplicationBase.getApplicationContext(), "hot_start_interstitial_ad_show", false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        homeKeyHelper.unregisterHomeKeyReceiver(requireActivity());
        TGLog.i(TAG, "onStop");
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (deviceList.size() > 0) {
            btnMessage.setVisibility(View.VISIBLE);
            openDeviceFromNotification();
        } else {
            isListDisplay = true;
            emptyDisplay(isListDisplay);
        }
    }

    /**
     * Called from both onResume and updateUI, so the notification's device opens as soon as it
     * appears in deviceList. Clearing the uuid makes it open only once.
     */
    public final void openDeviceFromNotification() {
        if (deviceList.size() > 0 && !TextUtils.isEmpty(notificationUuid)) {
            for (DeviceItem item : deviceList) {
                if (TextUtils.equals(item.uuid, notificationUuid)) {
                    openDevice(item, 1);
                    notificationUuid = "";
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TGLog.i(TAG, "onActivityResult");
        if (resultCode == Activity.RESULT_OK && data != null) {
            long id = data.getLongExtra("ext_device_id", 0);
            if (id > 0) {
                showCloseAuthDialog(id);
            }
        }
    }

    /**
     * Confirm calls closeAppAuth with the device id; cancel does nothing.
     */
    public final void showCloseAuthDialog(long pDevId) {
        TGAlertDialog pDialog = new TGAlertDialog(getActivity())
                .builder()
                .setMessage(R.string.sim_auth_alert_close)
                .setPositiveButton(R.string.sim_auth_alert_close_sure, v -> closeAppAuth(pDevId, v))
                .setNegativeButton(R.string.brirolin_cancel, v -> onCancelClick(v));

        pDialog.show();
    }

    /**
     * Only for special-firmware devices and bird feeders. The battery, signal and bitrate overlay
     * preferences default to true per device and user, and a value already stored is kept. For
     * example, uuid "AB" and user 7 give the key "pre_settings_battery_uuid_AB7".
     */
    public final void initDevicePrefs(@NonNull DeviceItem deviceItem) {
        if (!AppHelper.isSpecialFirmwareId(deviceItem.firmware_id) && !DeviceHelper.isBirdFeeder(deviceItem)) {
            return;
        }

        int userId = PreferenceUtil.getInt(getContext(), "pre_user_id");

        if (!PreferenceUtil.contains(getContext(), "pre_settings_battery_uuid_" + deviceItem.uuid + userId)) {
            PreferenceUtil.setBoolean(getContext(), "pre_settings_battery_uuid_" + deviceItem.uuid + userId, true);
        }
        if (!PreferenceUtil.contains(getContext(), "pre_settings_signal_uuid_" + deviceItem.uuid + userId)) {
            PreferenceUtil.setBoolean(getContext(), "pre_settings_signal_uuid_" + deviceItem.uuid + userId, true);
        }
        if (!PreferenceUtil.contains(getContext(), "pre_settings_bitrate_uuid_" + deviceItem.uuid + userId)) {
            PreferenceUtil.setBoolean(getContext(), "pre_settings_bitrate_uuid_" + deviceItem.uuid + userId, true);
        }
    }


    /**
     * Runs at most once per calendar day, because today's date is saved before the request, so a
     * failed request still uses up the day. It fetches missed calls since midnight and shows the
     * missed-call dialog if there are any.
     */
    public final void requestMissedMessages() {
        if (TextUtils.equals(PreferenceUtil.getString(getContext(), "SETTINGS_notification_missed_updated_at"), DateUtil.getTodayDate())) {
            return;
        }
        PreferenceUtil.setString(getContext(), "SETTINGS_notification_missed_updated_at", DateUtil.getTodayDate());
        String startDateTime = DateUtil.getTodayDate() + " 00:00:00";
        long starttime = DateUtil.get2MillisYMDHHMMSS(startDateTime) / 1000;
        long endTime = System.currentTimeMillis() / 1000;

        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(1));
        params.put("limit", String.valueOf(30));
        params.put("start_timestamp", String.valueOf(starttime));
        params.put("end_timestamp", String.valueOf(endTime));

        JSONObject msgParams = JSON.parseObject(JSON.toJSONString(params));
        msgParams.put("message_type", new ArrayList<>(Arrays.asList("missed")));

        TGHttp.getInstance().getMessageList(msgParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<MessageDataBean>() {
                    @Override
                    public void onSuccess(MessageDataBean messageDataBean) {
                        if (messageDataBean == null || messageDataBean.getItems() == null || messageDataBean.getItems().size() <= 0) {
                            return;
                        }
                        TGThreadPool.executeOnUiThread(this::showMissedDialogOnUi);
                    }

                    private void showMissedDialogOnUi() {
                        showMissedDialog(getActivity());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * If notification permission is granted, it goes straight to the upgrade-permission check.
     * Otherwise it shows the explanation prompt only once, as recorded in PRE_REQUESTNOTIFICATION,
     * and marks it as showing so the other prompts wait.
     */
    public final void checkNotificationPermission() {
        if (getActivity() == null) return;
        boolean granted = XXPermissions.isGranted(getActivity(), "android.permission.NOTIFICATION_SERVICE");
        if (granted) {
            checkUpgradePermission();
            return;
        }
        boolean record = PreferenceUtil.getBoolean(getActivity(), PRE_REQUESTNOTIFICATION, false);
        if (record) {
            return;
        }
        TGAlertDialog dialog = new TGAlertDialog(getActivity()).builder();
        dialog.setTitle(R.string.notification_tilte)
                .setMessage(R.string.notification_content)
                .setPositiveButton(R.string.notification_set,
                        this::onUpgradeClick)
                .setNegativeButton(R.string.brirolin_cancel, null);
        dialog.setOnDismissListener(this::onNotificationDialogDismissed);
        dialog.show();
        notificationDialogShowing = true;
        PreferenceUtil.setBoolean(getActivity(), PRE_REQUESTNOTIFICATION, true);
    }

    /**
     * The prompt's positive button checks for an app upgrade and then asks for the permission.
     */
    private void onUpgradeClick(View view) {
        AppUpgradeManager.checkUpgrade(getActivity());
        checkUpgradePermission();
    }

    /**
     * Requests the notification permission through XXPermissions and checks for an app upgrade
     * once it is granted. Denial is ignored.
     */
    public final void checkUpgradePermission() {
        XXPermissions.with(getActivity())
                .permission("android.permission.NOTIFICATION_SERVICE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        AppUpgradeManager.checkUpgrade(getActivity());
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });
    }

    /**
     * Replaces any queued refresh. A new one is posted only when the config gives a positive
     * refresh time for the device-list native ad, so 0 or no config means no timed refresh.
     */
    public final void scheduleNativeAdRefresh() {
        if(nativeAdRefreshTask != null) {
            mainHandler.removeCallbacks(nativeAdRefreshTask);
        }
        nativeAdRefreshTask = () -> refreshNativeAd();
        if (AdHelper.getInstance().getAd() != null && AdHelper.getInstance().getAd().adRefreshTime("device_list_native") > 0) {
            mainHandler.postDelayed(nativeAdRefreshTask, AdHelper.getInstance().getAd().adRefreshTime("device_list_native"));
        }
    }

    private void refreshNativeAd() {
        addDeviceListNativeAd(true);
    }

    @Subscribe
    public void onAdShowed(AdShowedMsg msg) {
        if (msg.getType() == AdType.DEVICE_LIST_NATIVE) {
            TGLog.i(TAG, "[开启设备列表广告定时请求] msg = " + msg);
            if (mAdapter != null) {
                scheduleNativeAdRefresh();
            }
        }
    }

    /**
     * Handles push extras first, then records the notification uuid. A positive add-device id
     * opens the 4G service reminder for that new device.
     */
    public void getIntentData(Intent intent) {
        TGLog.i("MessagePush_BrirolinMessageReceiver", "getIntentData: intent = " + intent);
        if (intent != null) {
            TGLog.i("MessagePush_BrirolinMessageReceiver", "getIntentData: intent.getExtra = " + intent.getExtras());

        }
        handleHmsPush(intent);

        notificationUuid = intent.getStringExtra(EXT_NOTIFICATION_UUID);

        TGLog.i("MessagePush_BrirolinMessageReceiver", "onCreate notificationUUID " + notificationUuid);

        long id = intent.getLongExtra("ext_add_device_succeed_ID", 0);
        TGLog.i("MessagePush_BrirolinMessageReceiver", "onCreate addNewDeviceId " + id);
        if (id > 0) {
            String deviceType = intent.getStringExtra("device_type");
            String uuid = intent.getStringExtra("device_uuid");
            launchBuy4GReminder(id, deviceType, uuid);
        }
    }

    /**
     * Copies every extra into a JSON object, moves message_type_google into message_type when
     * present, and parses the result into a PushEventBean. With a message type set, it marks the
     * notification origin and opens the notification screen. The device may still be null if
     * deviceList has not loaded yet.
     */
    public final void handleHmsPush(Intent intent) {
        fromNotification = false;
        if (intent == null) {
            return;
        }
        TGLog.i("MessagePush_BrirolinMessageReceiver", "getHmsData: intent = " + intent);
        Bundle bundle = intent.getExtras();
        TGLog.i("MessagePush_BrirolinMessageReceiver", "getHmsData: bundle = " + bundle);
        if (bundle == null) return;
        JSONObject jsonObject = new JSONObject();
        for (String key : bundle.keySet()) {
            TGLog.i("MessagePush_BrirolinMessageReceiver", "getHmsData: found bundle key = " + key);
            jsonObject.put(key, bundle.get(key));
        }
        String message_type_google = jsonObject.getString("message_type_google");
        if (!TextUtils.isEmpty(message_type_google)) {
            jsonObject.put("message_type", message_type_google);
        }
        String extraMap = JSON.toJSONString(jsonObject);
        TGLog.i("MessagePush_BrirolinMessageReceiver", "getHmsData: extraMap = " + extraMap);
        PushEventBean eventBean = JSON.parseObject(extraMap, PushEventBean.class);
        TGLog.i("MessagePush_BrirolinMessageReceiver", "getHmsData: eventBean = " + eventBean);
        if (eventBean == null || TextUtils.isEmpty(eventBean.message_type)) {
            TGLog.i("MessagePush_BrirolinMessageReceiver", "getHmsData: PushEventBean is empty !");
        } else {
            DeviceItem deviceItem = null;
            for (DeviceItem item : deviceList) {
                if (TextUtils.equals(item.uuid, eventBean.uuid)) {
                    deviceItem = item;
                    break;
                }
            }
            TGLog.i("MessagePush_BrirolinMessageReceiver", "getHmsData: deviceItem = " + deviceItem);
            fromNotification = true;
            BrirolinMessageReceiver.openNotificationActivity(getActivity(), eventBean, deviceItem, true, extraMap);
        }
    }

    /**
     * 注册设备相关的广播
     */
    public final void registerDeviceReceiver() {
        IntentFilter deviceFilter = new IntentFilter();
        deviceFilter.addAction("add_device");
        deviceFilter.addAction("unbind");
        deviceFilter.addAction("device_status");
        deviceFilter.addAction("INTENT_action_device_share");
        deviceStatusReceiver = new DeviceStatusReceiver();
        int version = Build.VERSION.SDK_INT;
        TGLog.i("MessagePush_BrirolinMessageReceiver", "Build.VERSION.SDK_INT: " + version);
        if (version > Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(deviceStatusReceiver, deviceFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(deviceStatusReceiver, deviceFilter);
        }
        receiverRegistered = true;
    }

    /**
     * Requests phone-state and location permissions; neither result is acted on.
     */
    public final void requestPhoneStatePermissions() {
        XXPermissions.with(getActivity())
                .permission("android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });
    }

    /**
     * Lock bells, lamps and doorbells count as bell devices; onDevicesLoaded refreshes their
     * call-message switch.
     */
    public boolean isBellDevice(DeviceItem item) {
        if (DeviceHelper.isLockBell(item)) {
            return true;
        }
        if (DeviceHelper.isLamp(item)) {
            return true;
        }
        if (DeviceHelper.isDoorBell(item)) {
            return true;
        }
        return false;
    }


    /**
     * Any Bluetooth state change clears the last results. Turning it on may start a scan, and
     * turning it off stops the scan. Removed in onPause.
     */
    public final BluetoothStateListener bluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            clearBluetoothResults();
            if (openOrClosed) {
                onBluetoothOn();
            } else {
                stopBluetoothScan();
            }
        }
    };


    /**
     * Starts a scan only when Bluetooth is on and the runtime permissions for this SDK level are
     * already granted. On Android 12 and later that includes scan and connect; this method does
     * not ask for missing permissions.
     */
    public final void onBluetoothOn() {
        if (!isBluetoothOpened()) {
            return;
        }
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.BLUETOOTH_SCAN",
                    "android.permission.BLUETOOTH_CONNECT"
            };
        } else {
            permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
        }

        if (!hasPermissions(permissions)) {
            return;
        }

        startBluetoothScan();
    }

    /**
     * Builds a fresh searcher and clears old results before starting, so the tip only reflects
     * this scan.
     */
    public final void startBluetoothScan() {
        initBluetoothSearch();
        TGLog.i(BLUETOOTH_SCAN_TAG, "启动扫描 ");
        clearBluetoothResults();
        bluetoothSearcher.start();
    }

    public final void stopBluetoothScan() {
        TGLog.i(BLUETOOTH_SCAN_TAG, "结束扫描 ");
        if (bluetoothSearcher != null) {
            bluetoothSearcher.stop();
        }
    }

    /**
     * Null results make hasSearchedDevices false, which hides the tip.
     */
    public final void clearBluetoothResults() {
        searchedDevices = null;
        updateBluetoothTipVisibility();
    }

    public List<SearchedDevice> searchedDevices = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private void onBluetoothScanResult(Resp resp) {
        TGLog.i(BLUETOOTH_SCAN_TAG, "扫描结果: " + resp);

        if (resp.getSuccess() == false) {
            return;
        }

        this.searchedDevices = (List<SearchedDevice>) resp.getData();
        updateBluetoothTipVisibility();
    }

    public final void updateBluetoothTipVisibility() {
        final boolean show = isBluetoothOpened() && hasSearchedDevices();
        ViewUtils.setVisibleOrGone(bluetoothTipView, show);
    }

    /**
     * Stops the previous searcher before replacing it, so at most one scan runs. Results are
     * limited to names accepted by matchScanName.
     */
    public final void initBluetoothSearch() {
        stopBluetoothScan();
        bluetoothSearcher = new DeviceBindingSearchBluetooth(requireContext(), this::onBluetoothScanResult);
        bluetoothSearcher.setDuration(SCAN_DURATION_MS);
        bluetoothSearcher.setMatchingRule(DeviceListFragment::matchScanName);
    }

    public final boolean hasSearchedDevices() {
        if (searchedDevices != null && searchedDevices.size() > 0) {
            return true;
        }
        return false;
    }

    public final boolean isBluetoothOpened() {
        return ClientManager.getClient().isBluetoothOpened();
    }

    /**
     * Returns false on the first permission reported as -1 (PERMISSION_DENIED). An empty array
     * returns true.
     */
    public final boolean hasPermissions(String[] pPermissions) {
        for (String p : pPermissions) {
            int state = ContextCompat.checkSelfPermission(requireContext(), p);
            if (state == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches regardless of case; for example, "aicam_01" becomes "AICAM_01" and matches. An empty
     * or null name never matches.
     */
    public static boolean matchScanName(String s) {
        TGLog.i(BLUETOOTH_SCAN_TAG, "扫描过滤 " + s);
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        return s.toUpperCase(Locale.ROOT).contains(DeviceListFragment.SCAN_NAME_FILTER);
    }

    public final void launchBuy4GReminder(long did, String deviceType, String uuid) {
        Buy4GServiceReminderActivity.launch(getActivity(), did, deviceType, uuid);
    }

    /**
     * Cancel does nothing and confirm opens call settings for callDevice. The dialog is kept in
     * alertDialog, so onDestroy can dismiss it.
     */
    public final void showMissedDialog(Activity activity) {
        alertDialog = showNotificationMissedDialog(activity, DeviceListFragment::ignoreClick, v -> openCallSettings(v));
    }

    /**
     * Updates each returned device's remaining call time through updateCallTime. Then all rows are
     * re-bound with payload FALSE, so the adapter can do a partial update.
     */
    public final void queryLiveTime(List<String> uuids) {
        LiveTimeHelper.getLiveTime(uuids, new LiveTimeHelper.LiveTimeListener<HashMap<String, Long>>() {
            @Override
            public void onSuccess(HashMap<String, Long> result) {
                if (result != null) {
                    for (Map.Entry<String, Long> entry : result.entrySet()) {
                        if (entry != null) {
                            String uuid = entry.getKey();
                            long time = entry.getValue().longValue();
                            TGLog.i(TAG, "[query][uuid] " + uuid);
                            TGLog.i(TAG, "[query][time] " + time);
                            updateCallTime(uuid, time);
                        }
                    }
                    mAdapter.notifyItemRangeChanged(0, deviceList.size(), Boolean.FALSE);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                TGLog.i(TAG, "[query][errorCode] " + errorCode + ", errorInfo = " + errorInfo);
            }
        });
    }

    /**
     * Only the first device whose uuid matches is considered, and it is written only when qoe,
     * charging or low_battery changed. The values are cached as qoe_charging_low for
     * onDevicesLoaded to read at the next load.
     */
    public final void updateBatteryInfo(String uuid, BatteryBean bean) {
        for (DeviceItem deviceItem : deviceList) {
            if (!StringUtils.equalsIgnoreCase(uuid, deviceItem.uuid)) {
                continue;
            }
            if (deviceItem.qoe != bean.qoe || deviceItem.low_battery != bean.low_battery || bean.charging != deviceItem.charging) {
                deviceItem.qoe = bean.qoe;
                deviceItem.charging = bean.charging;
                deviceItem.low_battery = bean.low_battery;

                String info = deviceItem.qoe + "_" + deviceItem.charging + "_" + deviceItem.low_battery;
                PreferenceUtil.setString(getContext(), "device_battery_uuid_" + deviceItem.uuid, info);
                TGLog.d("BatteryInfo", "=== item.uuid === " + deviceItem.uuid);
                TGLog.d("item.qoe = " + deviceItem.qoe);
                TGLog.d("item.charging = " + deviceItem.charging);
                TGLog.d("item.low_battery = " + deviceItem.low_battery);
            }
            break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViewAndData();
        return view;
    }

    /**
     * Delayed relaunch target for onResume; it uses the user id and texts captured when it was
     * posted.
     */
    private void launchSocketService(int userId, String title, String desc) {
        SocketIoManager.launchService(getActivity(), userId, R.mipmap.ic_launcher_round, title, desc);
    }

    /**
     * A service start can throw, for example when the app may not start services in the
     * background. The exception is caught and logged so creation continues.
     */
    public final void launchSocketService() {
        try {
            Intent socketService = new Intent(getActivity(), SocketIoService.class);
            getActivity().startService(socketService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no devices, no popup is requested and an interstitial ad may load instead.
     */
    public final void requestPopWindowIfHasDevices(String from) {
        if (deviceList != null && deviceList.size() > 0) {
            requestPopWindow(from);
        } else {
            loadInterstitialAdIfAllowed("设备列表为空，不请求运营广告");
        }
    }

    /**
     * 监听Home键按下事件
     */
    public final HomeWatcherReceiver.HomeKeyHelperListener homeKeyListener = DeviceListFragment::onHomeKeyPressed;

    /**
     * 响应Home键 回收视频播放窗口
     */
    public static void onHomeKeyPressed() {
        TGLog.i(TAG, "[HomeWatcherReceiver] home key down");
        CameraHub.getInstance().removeAll();
    }

    public static boolean isPassiveDoorBellDevice(DeviceItem item) {
        return item != null && item.isPassiveDoorBellDevice();
    }

    public DeviceStatusReceiver deviceStatusReceiver;
    public NotifyHandler notifyHandler;

    /**
     * Passive lock bells and passive doorbells get their newest messages fetched for the list
     * card.
     */
    public static boolean shouldRequestMessageForDevice(DeviceItem device) {
        return DeviceHelper.isPassiveLockBell(device) || DeviceTypeHelper.isPassiveDoorBellDevice(device.device_type);
    }


    /**
     * Holds the fragment through a weak reference, so queued messages do not keep a destroyed
     * fragment alive. The upgrade loop re-posts itself every second while firmware-upgrade records
     * exist, enqueueing UpgradeService and re-binding the list each time. It stops once the box is
     * empty or the fragment is gone.
     */
    public static class NotifyHandler extends Handler {

        public final WeakReference<DeviceListFragment> fragmentRef;

        public NotifyHandler(DeviceListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        private Activity getActivity(){
            if(fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().getActivity() == null){
                return null;
            }
            return fragmentRef.get().getActivity();
        }


        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void handleMessage(@NonNull Message msg) {

            switch (msg.what) {
                case MSG_UPGRADE_CHECK:
                    if(getActivity() == null){
                        return;
                    }
                    Box<FirmwareUpgrade> firmwareUpgradeBox = ObjectBoxUtil.getFirmwareUpgrade();
                    if (firmwareUpgradeBox != null && firmwareUpgradeBox.count() > 0 && fragmentRef.get() != null) {
                        final Intent intent = new Intent(getActivity(), UpgradeService.class);
                        UpgradeService.enqueueWork(getActivity(), intent);
                        Message nextMessage = Message.obtain();
                        // arg1 counts passes and restarts after 60: 61 is reset to 0, so the next
                        // message carries 1.
                        if (msg.arg1 > 60) {
                            msg.arg1 = 0;
                        }
                        nextMessage.arg1 = msg.arg1 + 1;
                        nextMessage.what = MSG_UPGRADE_CHECK;
                        sendMessageDelayed(nextMessage, ONE_SECOND_MS);
                        fragmentRef.get().mAdapter.notifyDataSetChanged();
                    }
                    break;
                case CODE_NOT_LOGON:
                    TGLog.d("TG_", "msg ==========" + msg);
                    if(getActivity() == null){
                        return;
                    }
                    MultiVersionHelper.startLoginActivity(getActivity());
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 接收设备相关的广播
     */
    public class DeviceStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                // 用户解绑设备
                case "unbind": {
                    Log.e("SocketIoService", "receive unbind");
                    getCameraList();
                    break;
                }
                // 添加设备成功
                case "add_device":
                case "INTENT_action_device_share": {
                    TGLog.e("SocketIoService", "receive add");
                    needRefreshOnAdd = true;
                    cancelPopupTasks();
                    getCameraList();
                    break;
                }
                // 收到设备开关机通知
                case "device_status": {
                    String data = intent.getStringExtra("key_data");
                    TGLog.d(TAG, "receive devices status : " + data);
                    if (!StringUtils.isEmpty(data)) {
                        JSONObject object = JSONObject.parseObject(data);
                        if (object != null) {
                            Long deviceId = object.getLong("device_id");
                            String status = object.getString("type");
                            for (int i = 0; i < deviceList.size(); i++) {
                                DeviceItem deviceItem = deviceList.get(i);
                                if (deviceId == deviceItem.id) {
                                    // Only DEVICE_SHUTDOWN marks the device closed; any other type
                                    // marks it open. Only that row is re-bound.
                                    if (StringUtils.equals("DEVICE_SHUTDOWN", status)) {
                                        deviceItem.is_open = 0;
                                    } else {
                                        deviceItem.is_open = 1;
                                    }
                                    mAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
                case ACTION_UPDATE_LIST:
                    TGLog.d("receive devices status : " + action);
                    getCameraList();
                    break;
                default:
                    break;
            }
        }
    }
}
