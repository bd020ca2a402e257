/*
 * Shows each message in a list as a detail card with a player area, an AI area and an info area.
 * The adapter holds the host activity, a shared parent view, the message list and an optional
 * device. It gives every holder the same activity, page type and parent view. On bind, a holder
 * builds a fresh MessageDataHolder whose ready callback runs fillPage, which picks the visible
 * areas from the display type. It then requests device banners and wires the download, share and
 * live buttons. Clicks lead to app-module navigation or bottom dialogs, and player full-screen
 * toggles hide or restore the shared parent view and switch orientation.
 */
package com.tg.message.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.zaldefen.view.BottomFullDialog;
import com.zaldefen.view.SettingItemTextViewEx;
import com.ixdevex.icam.core.widget.dialog.BottomAlertDialog;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.DeviceBannerBean;
import com.tg.data.http.entity.IconEntranceBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.message.R;
import com.tg.message.helper.ServiceStatusHelper;
import com.tg.message.msg.AiSentryMessageInfoView;
import com.tg.message.msg.MessageAIView;
import com.tg.message.msg.MessageDataHolder;
import com.tg.message.msg.NewMessageInfoView;
import com.tg.message.msg.NewMessagePlayerView;
import com.tg.message.msg.TGServiceOpenView;
import com.tg.message.msg.TGServiceOpenViewEx;

import java.util.List;

public class SentryMessageViewAdapter extends RecyclerView.Adapter<SentryMessageViewAdapter.SentryMessageViewHolder> {
    public static final String TAG = "NewMessageViewAdapter";

    /**
     * Handed to every holder at creation, where it becomes both the working activity and the host
     * for the download alert.
     */
    public Activity mContext = null;
    /**
     * Shared by all holders as their container; hidden when any player goes full screen and shown
     * again when it leaves.
     */
    public final View parentView;
    /**
     * Kept as the caller's own reference, so changes the caller makes show up in the next count or
     * bind.
     */
    public List<MessageDataBean.ItemsBean> mDatas = null;
    public Intent newIntent;

    public int pageType;
    public DeviceItem deviceItem;
    public SentryMessageViewAdapter(Activity context, List<MessageDataBean.ItemsBean> datas, DeviceItem item, int type, View parent) {
        mContext = context;
        this.parentView = parent;
        mDatas = datas;
        pageType = type;
        this.deviceItem = item;
    }
    public void release() {

    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Extras are logged only for a non-null intent, but the field is overwritten either way, so
     * passing null clears the previous intent.
     */
    public void newIntent(Intent intent) {
        if (intent != null) {
            TGLog.i(TAG, "onNewIntent intent = " + intent.getExtras());
        }

        newIntent = intent;
    }

    /**
     * The position is used once to fetch the item and is not kept by the holder.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull SentryMessageViewHolder holder, int position) {
        // view 刷新数据和事件
        MessageDataBean.ItemsBean bean = mDatas.get(position);

        // Both branches hand the holder the adapter's device item as it is now, null when none was
        // given.
        if (deviceItem != null) {
            holder.bind(bean, deviceItem);
        }else {
            holder.bind(bean, null);
        }
    }

    @NonNull
    @Override
    public SentryMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent so its layout params apply, with attachToRoot false because
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_message_play_item, parent, false);
        return new SentryMessageViewHolder(itemView, mContext, pageType, parentView);
    }

    /**
     * destroy clears the bound message and tears down the info view and a visible player, so a
     * recycled holder starts clean until bind sets it up again.
     */
    @Override
    public void onViewRecycled(@NonNull SentryMessageViewHolder holder) {
        super.onViewRecycled(holder);

        holder.destroy();
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class SentryMessageViewHolder extends RecyclerView.ViewHolder {
        public static final String TAG_PREFIX = "NewMessageViewHolder#";
        public static final String TAG_ACTIVITY = TAG_PREFIX + "Activity";

        /**
         * activity is set in initViews and can be replaced through setActivity; it drives the data
         * holder, dialogs and navigation. hostActivity stays fixed from construction and only
         * hosts the download alert.
         */
        public Activity activity;
        public Activity hostActivity;
        public AiSentryMessageInfoView infoView; // 信息区
        public NewMessagePlayerView playerView; // 视频区
        public MessageAIView aiView;
        public SettingItemTextViewEx settingItem;
        public View container;

        public int pageType = 0;
        public MessageDataBean.ItemsBean messageBean = null;
        /**
         * Replaced on every bind, so callbacks from an earlier bind's holder object no longer
         * drive this card's data.
         */
        public MessageDataHolder dataHolder;
        /**
         * Filled by onDeviceBannersLoaded; when the list has several of one kind, the last one
         * wins.
         */
        public DeviceBannerBean messageBanner;
        public DeviceBannerBean serviceBanner;
        /**
         * Remembers whether the settings item should be visible, so leaving full screen can
         * restore it.
         */
        public boolean hasStorage = false;
        public DeviceItem deviceItem;
        /**
         * Only one instance is shown at a time; showFullDialog ignores new content while it is
         * open.
         */
        public BottomFullDialog fullDialog;
        public BottomAlertDialog alertDialog;

        /**
         * The player is only destroyed while it is visible, matching the pause and resume checks
         * below.
         */
        public void destroy() {
            TGLog.i(TAG_ACTIVITY, "onDestroy");

            messageBean = null;
            if (infoView != null) {
                infoView.onDestroy();
            }

            if (playerView.getVisibility() == View.VISIBLE) {
                playerView.destroy();
            }
        }

        public SentryMessageViewHolder(@NonNull View itemView, Activity context, int pageType, View parentView) {
            super(itemView);
            hostActivity = context;
            container = parentView;

            initViews(itemView, context, pageType);
        }

        /**
         * Re-initialises the existing data holder from the intent; its callback redraws the card
         * through fillPage.
         */
        public void onNewIntent(Intent intent) {
            if (intent != null) {
                TGLog.i(TAG_ACTIVITY, "onNewIntent intent = " + intent.getExtras());
            }

            // 刷新页面
            dataHolder.init(intent, () -> refreshPage());
        }

        private void refreshPage() {
            // 页面刷新到界面上
            fillPage();
        }

        /**
         * The player resumes only when it is visible, so cards in info-only mode never start
         * playback.
         */
        public void onResume() {
            if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
                // 启动播放
                playerView.resume();
            }

            if (infoView != null) {
                infoView.onResume();
            }

            EnvironmentProxy.initStatic();
        }

        public void onPause() {
            TGLog.i(TAG_ACTIVITY, "onPause");

            if (infoView != null) {
                infoView.onPause();
            }

            // 停止播放
            if (playerView.getVisibility() == View.VISIBLE) {
                playerView.pause();
            }
        }

        /**
         * While the player is visible it handles back itself; otherwise the data holder finishes
         * the page for the current activity.
         */
        public void onBackPressed() {
            if (playerView.getVisibility() == View.VISIBLE) {
                playerView.onBackPressed();
            } else {
                dataHolder.finishPage(activity);
            }
        }

        /**
         * Fields are set before the data holder is built so that fillPage and the click handlers
         * read this message and device whenever the init callback runs.
         */
        public void bind(MessageDataBean.ItemsBean messageBean, DeviceItem item) {

            this.messageBean = messageBean;
            this.deviceItem = item;

            // 初始化数据
            dataHolder = new MessageDataHolder(activity);
            dataHolder.init(activity, pageType, messageBean, item, () -> fillPage());
            // A device change from the data holder only replaces this holder's deviceItem field,
            // which the download and share gates read.
            dataHolder.setOnDeviceItemChange(new MessageDataHolder.DeviceItemChangeListener() {
                @Override
                public void onDeviceItemChange(DeviceItem item) {
                    // 更新 设备信息
                    setDeviceItem(item);
                }
            });

            // Runs after init, so the banner callback can read dataHolder.mDeviceItem.
            bindListeners();
        }

        // 根据消息的展示类型切换播放区、AI 区和信息区
        public final void fillPage() {
            TGLog.i(TAG_ACTIVITY, "fillPage ...");
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                TGLog.i(TAG_ACTIVITY, "fillPage skip.");
                return;
            }

            int displayType = dataHolder.getDisplayType();
            if (displayType == 300) {
                playerView.setVisibility(View.GONE);
                aiView.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);

                infoView.refresh(dataHolder);
            } else if (displayType == 100) {

                playerView.setVisibility(View.GONE);
                aiView.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);

                infoView.refresh(dataHolder);
            } else if (displayType == 400) {
                playerView.setVisibility(View.VISIBLE);
                aiView.setVisibility(View.GONE);

                infoView.setVisibility(View.GONE);
                aiView.setMessagePlayManager(dataHolder);
                aiView.refresh();

                playerView.refresh(dataHolder);
            } else if (displayType == 200 || displayType == 500) {
                playerView.setVisibility(View.VISIBLE);
                aiView.setVisibility(View.GONE);

                infoView.setVisibility(View.VISIBLE);
                infoView.refresh(dataHolder);

                playerView.refresh(dataHolder);

            }
        }

        /**
         * Opens the newer service page for this message's uuid, resolved device id and current
         * device, passing 2 and an empty string.
         */
        private void onOpenServiceClick(View v) {
            TGBusiness.getAppModule().goToSentryServicePageNew(activity,
                    messageBean.getUuid(), getDeviceId(), 2, "", deviceItem);
        }

        /**
         * Prefers the message's own device id. When that is empty it falls back to deviceItem.id,
         * or to "0" with no device. Example: device_id "" and id 42 give "42" and return 42. A
         * non-numeric value is caught and returns 0.
         */
        public final long getDeviceId() {
            String deviceId = messageBean.getDevice_id();
            if (StringUtils.isEmpty(deviceId)) {
                if (deviceItem == null) {
                    deviceId = "0";
                } else {
                    deviceId = String.valueOf(deviceItem.id);
                }
            }

            long devId = 0;
            try {
                devId = Long.parseLong(deviceId);
            } catch (NumberFormatException ignored) {
            }
            return devId;
        }

        /**
         * Passes 0 with a source string, then closes the bottom dialog that offered the choice.
         */
        private void onSentryServiceClick(View view) {
            TGBusiness.getAppModule().goToSentryServicePage(activity, messageBean.getUuid(), getDeviceId(), 0, "message.details_clickto downloadshare.recording.aisentry");
            dismissFullDialog();
        }

        public final void dismissFullDialog() {
            if (fullDialog != null) {
                fullDialog.dismiss();
            }
        }

        /**
         * A click with no device does nothing; a device without storage gets the open-service
         * dialog instead of sharing.
         */
        private void onShareServiceClick(View view) {
            if (deviceItem == null) {
                return;
            }

            if (!deviceItem.haveStorage) {
                // 开通服务对话框
                showOpenServiceDialog();
                return;
            }

            shareDevice();
        }

        /**
         * Reads the device from the data holder, not the holder field. The serial falls back to
         * the message uuid when empty. Example: with no device, id 0 and the message uuid are
         * shared.
         */
        public final void shareDevice() {
            DeviceItem deviceItem = dataHolder.getDeviceItem();
            long deviceId = deviceItem == null ? 0 : deviceItem.id;
            String deviceSN = deviceItem == null ? "" : deviceItem.uuid;

            if (StringUtils.isEmpty(deviceSN)) {
                deviceSN = messageBean.getUuid();
            }
            TGBusiness.getAppModule().shareDevice(activity, deviceId, deviceSN);
        }

        /**
         * Inflated with no root because BottomFullDialog supplies the window; only the open button
         * is wired, to onOpenServiceClick.
         */
        public final void showOpenServiceDialog() {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.dialog_open_service, null);
            view.findViewById(R.id.tv_open).setOnClickListener(v -> onOpenServiceClick(v));
            showFullDialog(view);
        }

        /**
         * The panel is cast to the Ex subtype and used through the base type. Cloud and AI-summary
         * support flags are set only when a device is known; otherwise the view keeps its
         * defaults.
         */
        public final void showServiceOpenDialog() {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View servicePanel = inflater.inflate(R.layout.layout_open_service, null);
            servicePanel.findViewById(R.id.tv_cancel).setOnClickListener(v -> onCancelServiceClick(v));
            TGServiceOpenView serviceOpenView = (TGServiceOpenViewEx) servicePanel.findViewById(R.id.cloud_service_open);

            serviceOpenView.getCloudView().setOnClickListener(v -> onCloudServiceClick(v));
            serviceOpenView.getSentryView().setOnClickListener(v -> onSentryServiceClick(v));

            if (deviceItem != null) {

                // A non-null entry from findService marks that service as supported on this
                // device.
                IconEntranceBean cloudIconBean = deviceItem.findService("CLOUD_SERVICE_STORAGE");
                IconEntranceBean sentryIconBean = deviceItem.findService("CLOUD_SERVICE_AI_SUMMARY");

                serviceOpenView.setCloudServiceSupport(cloudIconBean != null);
                serviceOpenView.setAiSentrySupport(sentryIconBean != null);
            }

            showFullDialog(servicePanel);
        }

        private void onCancelServiceClick(View v) {
            dismissFullDialog();
        }

        /**
         * Same page as the sentry click but with 2 and a cloud-storage source string, then the
         * dialog is closed.
         */
        private void onCloudServiceClick(View view) {
            TGBusiness.getAppModule().goToSentryServicePage(activity, messageBean.getUuid(), getDeviceId(), 2, "message.details_clicktodownloadshare.recording.cloudStorage.button");
            dismissFullDialog();
        }


        /**
         * When a dialog is already showing, the new content is dropped. Otherwise a new dialog is
         * built each time. It can be closed with back or an outside touch, while setOnTouchDismiss
         * is turned off.
         */
        public final void showFullDialog(View contentView) {
            if (fullDialog != null && fullDialog.isShowing()) {
                return;
            }
            fullDialog = new BottomFullDialog(activity, contentView);
            fullDialog.setCancelable(true);
            fullDialog.setOnTouchDismiss(false);
            fullDialog.setCanceledOnTouchOutside(true);

            fullDialog.show();
        }

        /**
         * The banner request needs a bound message. The click listeners are set again on every
         * bind, replacing those of the previous item.
         */
        public final void bindListeners() {
            if (messageBean != null) {
                ServiceStatusHelper.getDeviceBanner(messageBean.getUuid(), "message_detail", messageBean.getTag(), messageBean.getStart_time(),
                        this::onDeviceBannersLoaded);
            }

            // 下载事件
            infoView.getDownloadView().setOnClickListener(v -> onDownloadClick(v));
            infoView.getShareServiceView().setOnClickListener(v -> onShareServiceClick(v));
            infoView.getNavLive().setOnClickListener(v -> onNavLiveClick(v));
        }

        /**
         * Reads the data holder's own device field. It does nothing until both the data holder and
         * its device exist, then opens the camera with mode 1.
         */
        private void onNavLiveClick(View v) {
            if (dataHolder == null) {
                return;
            }

            DeviceItem deviceItem = dataHolder.mDeviceItem;
            if (deviceItem == null) {
                return;
            }

            TGBusiness.getAppModule().openCameraDevice(v.getContext(), 1, deviceItem);
        }

        /**
         * Gated first on the holder's device and its storage flag, then on the data holder's
         * device. A missing data-holder device shows a not-found toast instead of calling
         * onClickServeBtn.
         */
        private void onDownloadClick(View v) {
            if (deviceItem == null) {
                return;
            }
            if (!deviceItem.haveStorage) {
                // 开通服务对话框
                showOpenServiceDialog();
                return;
            }

            if (dataHolder.getDeviceItem() == null) {
                TGToast.showToast(R.string.message_device_no_found);
                return;
            }

            TGBusiness.getAppModule().onClickServeBtn(activity, false, dataHolder.getDeviceItem(), dataHolder.getEventMessage(), false);

        }

        /**
         * Only the holder field changes; the data holder and any open dialog keep their own
         * device.
         */
        public void setDeviceItem(DeviceItem deviceItem) {
            this.deviceItem = deviceItem;
        }

        /**
         * A null or empty list hides the settings item and clears hasStorage. Otherwise it keeps
         * the last message-tip and service-tip banners. The settings item shows only with a
         * message banner and a data-holder device that has storage. Example: a list holding only a
         * service tip leaves the settings item as it was and just updates the info view and its
         * height.
         */
        private void onDeviceBannersLoaded(List<DeviceBannerBean> list) {
            if (list == null || list.isEmpty()) {
                settingItem.setVisibility(View.GONE);
                hasStorage = false;
            } else {
                messageBanner = null;
                serviceBanner = null;
                for (DeviceBannerBean bean : list) {
                    if (bean.isMessageTipType()) {
                        messageBanner = bean;
                    } else if (bean.isServiceTipType()) {
                        serviceBanner = bean;
                    }
                }

                if (messageBanner != null) {
                    if (dataHolder.mDeviceItem != null && dataHolder.mDeviceItem.haveStorage) {
                        settingItem.setVisibility(View.VISIBLE);
                        hasStorage = true;
                    } else {
                        settingItem.setVisibility(View.GONE);
                        hasStorage = false;
                    }
                    NewMessageInfoView.showDeviceBannerState(activity, messageBanner, settingItem, this::onBannerClick);
                }

                if (serviceBanner != null) {
                    infoView.setDeviceBean(serviceBanner);
                }

                infoView.adjustHeight();
            }
        }

        /**
         * Any banner click opens the cloud and AI-summary service choice dialog.
         */
        private void onBannerClick(View v) {
            showServiceOpenDialog();
        }

        /**
         * Views are looked up once per holder. The info view is linked to the player so it can act
         * on playback, and it starts with no saved state.
         */
        public final void initViews(View itemView, Activity context, int pageType) {

            activity = context;
            this.pageType = pageType;

            settingItem = itemView.findViewById(R.id.settings_item);
            playerView = itemView.findViewById(R.id.top_view);
            playerView.setIsAiSentry(true);
            playerView.setActivity(activity);
            aiView = itemView.findViewById(R.id.ai_view);

            infoView = itemView.findViewById(R.id.bottom_view);
            infoView.setActivity(activity);
            infoView.setSavedInstanceState(null);
            infoView.setMessagePlayerView(playerView);

            // When the video is ready, the info view switches its download action to video mode.
            playerView.setOnVideoReadyListener(() -> onVideoReady());
            // Leaving full screen restores the shared container, the settings item from hasStorage
            // and 10dp side margins, which is 30 px at density 3, then locks portrait and a light
            // status bar. Entering full screen hides both views, removes the margins and locks
            // landscape.
            playerView.setFullScreenListener(new NewMessagePlayerView.FullScreenListener() {
                @Override
                public void onFullScreenOff() {
                    if (container != null) {
                        settingItem.setVisibility(hasStorage ? View.VISIBLE : View.GONE);
                        container.setVisibility(View.VISIBLE);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) playerView.getLayoutParams();
                        params.setMarginStart(SizeUtils.dp2px(10f));
                        params.setMarginEnd(SizeUtils.dp2px(10f));
                        playerView.setLayoutParams(params);
                    }
                    // Orientation is switched even when no container was given, so a card without
                    // a parent view still rotates.
                    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    // 修改字体颜色
                    StatusBarUtil.setLightStatusBar(context, true);
                }

                @Override
                public void onFullScreenOn() {
                    if (container != null) {
                        settingItem.setVisibility(View.GONE); //告警消息顶部会有提示，全屏时候隐藏
                        container.setVisibility(View.GONE);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) playerView.getLayoutParams();
                        params.setMarginStart(0);
                        params.setMarginEnd(0);
                        playerView.setLayoutParams(params);
                    }
                    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });

        }

        private void onVideoReady() {
            infoView.switchToVideoDownloadMode();
        }

        /**
         * Only one alert is kept. The cast requires hostActivity to be a FragmentActivity.
         */
        public final void showDownloadDialog() {
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }

            alertDialog = new BottomAlertDialog.Builder()
                    .setTitle(ResourcesUtil.getString(R.string.download_image_to_local))
                    .setPositiveButton(ResourcesUtil.getString(R.string.brirolin_confirm), dialog -> onDownloadConfirm(dialog))
                    .setNegativeButton(ResourcesUtil.getString(R.string.brirolin_cancel), dialog -> onDownloadCancel(dialog))
                    .build();
            alertDialog.show((FragmentActivity) hostActivity, null);
        }

        private void onDownloadCancel(BottomAlertDialog dialog) {
            alertDialog.dismiss();
        }

        /**
         * Starts the info view's own download before closing the alert; a missing info view just
         * closes it.
         */
        private void onDownloadConfirm(BottomAlertDialog dialog) {
            if (infoView != null) {
                infoView.onClickDownload();
            }
            alertDialog.dismiss();
        }

        /**
         * Replaces only the field; views set up in initViews keep the activity they were given
         * there.
         */
        public void setActivity(Activity newActivity) {
            activity = newActivity;
        }

    }

}
