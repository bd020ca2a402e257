/*
 * Renders the device list as full-size cards: onCreateViewHolder picks a card layout by view type,
 * and onViewHolderBind fills a DeviceViewHolder from a DeviceItem. Binding sets the preview image,
 * the offline or closed overlay, the firmware-upgrade panel, tool buttons, service badges and the
 * device-type label. It runs as a long cascade in which later blocks overwrite visibility, text
 * and icons set by earlier ones, so the order of the blocks decides what the card finally shows.
 * Preview images come from a local thumbnail cache keyed by uuid and then from the device's image
 * path, and a freshly loaded bitmap is written back to that cache on a worker thread.
 * DeviceViewHolder.bindServices draws service banners and icons from the item's status lists, and
 * the click handlers send taps to service pages, message screens, the item-click callback or a
 * passive-device countdown.
 */
package com.tg.app.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.welveto.custom.base.DeviceNoticeBean;
import com.welveto.custom.constant.DeviceNoticeConstants;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.dotview.DotTextView;
import com.zaldefen.helper.BatteryHelper;
import com.zaldefen.view.DeviceCardInfoView;
import com.zaldefen.view.HibernateCountdownView;
import com.ixdevex.icam.core.common.util.ColorUtils;
import com.joooonho.SelectableRoundedImageView;
import com.noober.background.drawable.DrawableCreator;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.feature.video.call.configure.DeviceCallSwitch;
import com.brirolin.feature.video.call.dispatch.VideoChatRequestDistribution;
import com.tg.app.R;
import com.tg.app.activity.PassiveDeviceActivity;
import com.tg.app.activity.device.list.DeviceListFragment;
import com.tg.app.bean.FirmwareUpgrade;
import com.tg.app.bean.FirmwareUpgrade_;
import com.tg.app.bean.LocalThumbnail;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.util.LocalThumbnailUtils;
import com.tg.app.util.LogUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.util.ViewUtils;
import com.tg.app.widget.CommItemDecoration;
import com.tg.app.widget.HorizontalServiceStatusList;
import com.tg.app.widget.PrePositionDialog;
import com.tg.app.widget.ServiceStatusItem;
import com.tg.appcommon.android.AbAppUtil;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.helper.DeviceTypeStorage;
import com.tg.data.http.entity.IconEntranceBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.data.http.entity.ServiceStatusBean;
import com.tg.data.http.entity.ServiceStatusData;
import com.tg.message.msg.MessageActivity;

import io.objectbox.Box;

import com.tg.app.LampTabActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Builds on DeviceAdapter, from which it uses mList, mContext, radius, isLocal, mDoorbellMaps, the
 * item, add and permission listeners, and helpers such as openAlert, openMore, updateItem,
 * getRotationBitmap and setPassiveDeviceCountDown; this class adds only the card layouts and the
 * card binding.
 */
public class DeviceCardAdapter extends DeviceAdapter {
    public static final String TAG = "DeviceCardAdapter";

    /**
     * Y position of the RecyclerView in the window, captured on the first onCreateViewHolder; 0
     * means it has not been measured yet.
     */
    public int listTopY = 0;
    /**
     * Screen height from AppUtil, filled on the first onCreateViewHolder and reused after that; 0
     * means not read yet.
     */
    public int screenHeight = 0;
    /**
     * Measured height of the center container, taken from the first card whose preview already had
     * a non-zero width in bindPreviewSize; 0 means not recorded.
     */
    public int centerContainerHeight = 0;

    public DeviceCardAdapter(Context context, List<DeviceItem> deviceItems) {
        super(context, deviceItems);
    }

    /**
     * Chooses a layout and holder class from viewType and records list position and screen height
     * the first time a holder is created.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Zero doubles as "not measured", so a list whose top sits exactly at window y 0 is
        // measured again on every holder creation; the result is the same each time.
        if (listTopY == 0) {
            // 计算列表顶部的位置
            int[] location = new int[2];
            parent.getLocationInWindow(location);
            listTopY = location[1];
        }

        if (screenHeight == 0) {
            screenHeight = AppUtil.getScreenHeight(parent.getContext());
        }


        // View types 1 and 6 share the standard card layout, 8 uses the vertical-screen layout, 7
        // the passive-device layout, 4 the lock-bell layout with a LockBellViewHolder, and every
        // other value falls through to the add-device card.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            // Inflating with a null root gives the view no parent-derived layout params, so
            // MATCH_PARENT params are set by hand; the holder constructor replaces them again
            // through fitLayoutParams.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_device_card_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The true argument makes the low-battery icon start visible; binding later decides
            // its real visibility per device.
            holder = new DeviceViewHolder(view, true);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_device_card_item_vscreen, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new DeviceViewHolder(view, true);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_passive_device_card_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new DeviceViewHolder(view, true);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_device_card_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new DeviceViewHolder(view, true);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_device_card_item_lockbell, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // LockBellViewHolder is a DoorBellViewHolder, so this holder also finds the door-bell
            // event list views and starts with the battery icon hidden.
            holder = new LockBellViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_device_card_add, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Any unknown view type becomes the add card, whose only behaviour is the add button
            // wired in onViewHolderBind.
            holder = new AddViewHolder(view);
        }
        return holder;
    }


    /**
     * The parent's payload-aware bind runs first; then an empty payload list triggers a full bind,
     * while any payload triggers a bind with isFullBind false, which reaches updatePassiveState as
     * its poped argument.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            // If no payloads, do a full bind
            onBindViewHolder(holder, position);
        } else {
            onViewHolderBind(holder, position, false);
        }
    }

    /**
     * Plain binds always count as full binds.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        onViewHolderBind(holder, position, true);
    }

    /**
     * Fills one card; holders that are not DeviceViewHolder are treated as the add card, which
     * matches the two holder families onCreateViewHolder creates.
     */
    public void onViewHolderBind(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position, boolean isFullBind) {
        if (holder instanceof DeviceViewHolder) {
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            // Position indexes mList directly, so the caller must pass a position inside the list.
            DeviceItem item = mList.get(position);

            if (StringUtils.equalsIgnoreCase(item.uuid, "1C01FRVCQO2R")) {
                TGLog.i(TAG, "onViewHolderBind: " + DeviceHelper.isMustImageCrop(item));
            }

            // A FirmwareUpgrade record stored for this device id switches the card into upgrade
            // mode; when the ObjectBox box is unavailable the device is treated as not upgrading.
            FirmwareUpgrade firmwareUpgrade = null;
            final Box<FirmwareUpgrade> firmwareUpgradeBox = ObjectBoxUtil.getFirmwareUpgrade();
            if (firmwareUpgradeBox != null) {
                firmwareUpgrade = firmwareUpgradeBox.query().equal(FirmwareUpgrade_.deviceId, item.id).build().findFirst();
            }

            // Posting defers sizing until after layout, because bindPreviewSize needs the
            // preview's measured width and does nothing while it is still 0.
            deviceViewHolder.previewLayout.post(() -> {
                bindPreviewSize(deviceViewHolder, item);
            });

            deviceViewHolder.nameText.setText(item.name);
            // Hidden here and shown again further down only for passive door bells and passive
            // lock bells that take the message branch.
            if (null != deviceViewHolder.lockBellLayout) {
                deviceViewHolder.lockBellLayout.setVisibility(View.GONE);
            }
            // In upgrade mode the normal click listeners, preview loading and local-mode handling
            // are all skipped; bindUpgradeState clears listeners and shows the upgrade panel
            // instead, but the rest of the method still runs.
            if (firmwareUpgrade != null) {
                bindUpgradeState(item, firmwareUpgradeBox, firmwareUpgrade, deviceViewHolder);
            } else {
                // Tapping the name opens the device through the item callback, except for passive
                // bells, which onPassivePreviewClick ignores.
                deviceViewHolder.nameText.setOnClickListener((view) -> onPassivePreviewClick(item, position, view));
                deviceViewHolder.previewImage.setOnClickListener((view) -> onPreviewClick(item, deviceViewHolder, position, view));
                // Cached thumbnail read by uuid, the same key saveThumbnail writes after a remote
                // image loads.
                LocalThumbnail localThumbnail = LocalThumbnailUtils.getInstance().getLocalThumbnail(item.uuid);

                // In local mode the card keeps only the name and a cached preview: status,
                // functions, services and tools are hidden and the method returns early, so
                // battery, service badges, passive state and type labels are never bound.
                if (isLocal) {
                    deviceViewHolder.statusIcon.setVisibility(View.GONE);
                    deviceViewHolder.functionsLayout.setVisibility(View.INVISIBLE);
                    deviceViewHolder.servicesLayout.setVisibility(View.GONE);
                    deviceViewHolder.toolsLayout.setVisibility(View.GONE);
                    // 如果被动设备,不显示封面图
                    if (!(DeviceHelper.isPassiveLockBell(item) || DeviceHelper.isPassiveDoorBellDevice(item) || DeviceHelper.isSimpleFeedDevice(item))) {
                        // Only a cached bitmap is used in local mode; with no cache the preview
                        // keeps whatever image the recycled view already held.
                        if (localThumbnail != null && (localThumbnail.bitmap != null)) {
                            Bitmap modifyBitmap = getRotationBitmap(localThumbnail.bitmap, item);
                            ImageUtils.loadImage(mContext, deviceViewHolder.previewImage, modifyBitmap, false, false);
                        }
                        // All four corners are rounded here because the early return skips the
                        // top-only rounding applied on the normal path.
                        deviceViewHolder.previewImage.setCornerRadiiDP(radius, radius, radius, radius);

                    }
                    return;
                }

                deviceViewHolder.statusIcon.setVisibility(View.VISIBLE);

                // Offline is checked before closed, so a device that is both shows the offline
                // icon and text; devices that need door-bell messages skip both overlays here.
                if (item.is_online == 0 && !DeviceListFragment.shouldRequestMessageForDevice(item)) {
                    // The mask takes the preview's current size as its minimum; before the first
                    // layout these sizes are 0.
                    deviceViewHolder.maskView.setMinimumHeight(deviceViewHolder.previewLayout.getHeight());
                    deviceViewHolder.maskView.setMinimumWidth(deviceViewHolder.previewLayout.getWidth());
                    deviceViewHolder.maskView.setVisibility(View.VISIBLE);
                    deviceViewHolder.statusIcon.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.icon_device_list_offline));
                    deviceViewHolder.offlineText.setVisibility(View.VISIBLE);
                    deviceViewHolder.offlineText.setText(R.string.camera_offline);
                } else if (item.is_open == 0 && !DeviceListFragment.shouldRequestMessageForDevice(item)) {
                    deviceViewHolder.maskView.setMinimumHeight(deviceViewHolder.previewLayout.getHeight());
                    deviceViewHolder.maskView.setMinimumWidth(deviceViewHolder.previewLayout.getWidth());
                    deviceViewHolder.maskView.setVisibility(View.VISIBLE);
                    deviceViewHolder.statusIcon.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.icon_device_list_close));
                    deviceViewHolder.offlineText.setVisibility(View.VISIBLE);
                    deviceViewHolder.offlineText.setText(R.string.camera_closed);
                } else {
                    deviceViewHolder.offlineText.setVisibility(View.GONE);
                    deviceViewHolder.maskView.setVisibility(View.GONE);
                    deviceViewHolder.statusIcon.setVisibility(View.GONE);
                }
                // Outside upgrade mode the upgrade panel is always hidden, which clears it on
                // holders recycled from an upgrading device.
                deviceViewHolder.upgradeLayout.setVisibility(View.GONE);


                // Passive door bells, passive lock bells and simple feeders get no preview photo
                // here; updatePassiveState and the feeder block set their images later in this
                // method.
                if (!(DeviceHelper.isPassiveLockBell(item) || DeviceHelper.isPassiveDoorBellDevice(item) || DeviceHelper.isSimpleFeedDevice(item))) {
                    // Overseas cars show a map placeholder and low-power cars a fixed background,
                    // both before any thumbnail or remote image is tried.
                    if (DeviceHelper.isCar(item) && item.isOversea()) {
                        deviceViewHolder.previewImage.setImageResource(R.mipmap.drive_map_default);
                    } else if (DeviceHelper.isLowPowerCar(item)) {
                        deviceViewHolder.previewImage.setImageResource(R.drawable.low_power_car_bg_default);
                    } else if (!TextUtils.isEmpty(item.image_path)) {
                        TGLog.d("position: " + position + " id: " + item.id + " " + item.name + " image_path " + item.image_path);

                        boolean isCar = DeviceHelper.isCar(item);
                        // isOffline here covers both states, offline or closed, and is handed to
                        // the image loader together with the car flag.
                        boolean isOffline = item.is_online == 0 || item.is_open == 0;
                        // 使用本地缓存
                        if (localThumbnail != null && localThumbnail.bitmap != null && localThumbnail.updatedAt > item.start_time) {
                            Bitmap modifyBitmap = getRotationBitmap(localThumbnail.bitmap, item);
                            if (DeviceHelper.isMustImageCrop(item)) {
                                // Crop-required devices get the rotated bitmap cropped through
                                // ImageCropByW with 16 and 16; a null crop result leaves the
                                // uncropped rotated bitmap in place.
                                Bitmap bitmap = ImageUtils.ImageCropByW(modifyBitmap, false, 16, 16);
                                if (bitmap != null) {
                                    modifyBitmap = bitmap;
                                }
                            }
                            ImageUtils.loadImage(mContext, deviceViewHolder.previewImage, modifyBitmap, isOffline, isCar);
                        } else {
                            // A missing cache entry shows a default placeholder; an entry without
                            // a bitmap leaves the preview unchanged until the remote load
                            // finishes.
                            if (localThumbnail == null) {
                                if (isCar && item.isOversea()) {
                                    deviceViewHolder.previewImage.setImageResource(com.module.appcommon.R.mipmap.drive_map_default);
                                } else {
                                    deviceViewHolder.previewImage.setImageResource(com.module.appcommon.R.mipmap.video_play_back_default_bg);
                                }
                            } else {
                                if (localThumbnail.bitmap != null) {
                                    Bitmap modifyBitmap = getRotationBitmap(localThumbnail.bitmap, item);
                                    if (DeviceHelper.isMustImageCrop(item)) {
                                        Bitmap bitmap = ImageUtils.ImageCropByW(modifyBitmap, false, 16, 16);
                                        if (bitmap != null) {
                                            modifyBitmap = bitmap;
                                        }
                                    }
                                    ImageUtils.loadImage(mContext, deviceViewHolder.previewImage, modifyBitmap, isOffline, isCar);
                                }
                            }
                            // Overseas cars end up on the map placeholder even after a cached
                            // bitmap was drawn; every other device starts the remote load.
                            if (isCar && item.isOversea()) {
                                deviceViewHolder.previewImage.setImageResource(com.module.appcommon.R.mipmap.drive_map_default);
                            } else {
                                // The loader callback passes the loaded bitmap to
                                // bindPreviewBitmap, which caches it and redraws it rotated or
                                // cropped when the device needs that.
                                ImageUtils.loadImage(mContext, deviceViewHolder.previewImage, item.image_path, isOffline, isCar, (modifyBitmap) -> {
                                    bindPreviewBitmap(item, deviceViewHolder, modifyBitmap);
                                });
                            }
                        }
                    }
                }

                // Listeners are attached on every bind because holders are recycled; each lambda
                // captures this bind's item and position, replacing the previous device's
                // handlers.
                deviceViewHolder.fourGText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show4GActivatedTips(item, mContext);
                    }
                });
                deviceViewHolder.moreLayout.setOnClickListener((view) -> onMoreClick(item, view));
                deviceViewHolder.shareLayout.setOnClickListener((view) -> onShareClick(item, view));
                deviceViewHolder.trackLayout.setOnClickListener((view) -> onTrackClick(item, view));
                deviceViewHolder.settingsLayout.setOnClickListener((view) -> onSettingsClick(position, view));
                deviceViewHolder.electronicFenceLayout.setOnClickListener((view) -> onElectronicFenceClick(item, view));
                // The functions area is the local-mode entry, which checks the location permission
                // before reporting the click.
                deviceViewHolder.functionsLayout.setOnClickListener((view) -> onLocalClick(position, view));

                // One listener serves both the 4G group and the 4G button; openServiceUrl picks
                // the target from the tapped view's tag, so each view opens whatever service type
                // was last tagged on it.
                View.OnClickListener simServiceClickListener = (view) -> onSimServiceClick(deviceViewHolder, item, view);
                // These group views exist only in some layouts and stay null in the others, hence
                // the null checks.
                if (deviceViewHolder.fourGGroup != null) {
                    deviceViewHolder.fourGGroup.setOnClickListener(simServiceClickListener);
                }

                View.OnClickListener wxVoipClickListener = (view) -> onWxVoipBuyClick(item, view);
                if (deviceViewHolder.wechatGroup != null) {
                    deviceViewHolder.wechatGroup.setOnClickListener(wxVoipClickListener);
                }
                if (deviceViewHolder.fourGButton != null) {
                    deviceViewHolder.fourGButton.setOnClickListener(simServiceClickListener);
                }

                // Car, AI and cloud follow the same pattern: the large button always gets the
                // listener, the small group only when the layout has it.
                View.OnClickListener carServiceClickListener = (view) -> onCarServiceClick(deviceViewHolder, item, view);
                deviceViewHolder.carButton.setOnClickListener(carServiceClickListener);
                if (deviceViewHolder.carGroup != null) {
                    deviceViewHolder.carGroup.setOnClickListener(carServiceClickListener);
                }

                View.OnClickListener aiServiceClickListener = (view) -> onAiServiceClick(deviceViewHolder, item, view);
                deviceViewHolder.aiButton.setOnClickListener(aiServiceClickListener);
                if (deviceViewHolder.aiGroup != null) {
                    deviceViewHolder.aiGroup.setOnClickListener(aiServiceClickListener);
                }

                View.OnClickListener cloudServiceClickListener = (view) -> onCloudServiceClick(deviceViewHolder, item, view);
                deviceViewHolder.cloudButton.setOnClickListener(cloudServiceClickListener);
                if (deviceViewHolder.cloudGroup != null) {
                    deviceViewHolder.cloudGroup.setOnClickListener(cloudServiceClickListener);
                }
            }
            // First pass on the battery icon: battery and solar devices show it, all others hide
            // it; the level itself is set in the type-specific blocks below.
            if (DeviceTypeHelper.isBatteryDevice(item.device_type) || DeviceHelper.isSolar(item)) {
                TGLog.d("BatteryDevice", "1-" + item.charging + "-" + item.qoe);
                deviceViewHolder.lowBatteryIcon.setVisibility(View.VISIBLE);
            } else {
                TGLog.d("BatteryDevice", "0");
                deviceViewHolder.lowBatteryIcon.setVisibility(View.GONE);
            }

            // Normal cards round only the top two corners of the preview.
            deviceViewHolder.previewImage.setCornerRadiiDP(radius, radius, 0, 0);

            // 电子围栏
            deviceViewHolder.electronicFenceLayout.setVisibility(View.GONE);
            // Only cars whose gps_model is 1, and that are not low-power cars, get the track
            // button.
            boolean showTracker = false;
            // Cars hide settings and show the functions bar; low-power cars show the electronic
            // fence instead of tracking.
            if (DeviceTypeHelper.isCar(item.device_type)) {
                deviceViewHolder.settingsLayout.setVisibility(View.GONE);
                if (DeviceHelper.isLowPowerCar(item)) {
                    deviceViewHolder.electronicFenceLayout.setVisibility(View.VISIBLE);
                } else if (item.gps_model == 1) {
                    showTracker = true;
                }
                deviceViewHolder.functionsLayout.setVisibility(View.VISIBLE);
                deviceViewHolder.shadowLayout.setVisibility(View.GONE);
                if (DeviceTypeHelper.isBatteryDevice(item.device_type) || DeviceHelper.isSolar(item)) {
                    deviceViewHolder.lowBatteryIcon.setVisibility(View.VISIBLE);
                    BatteryHelper.setBattery(deviceViewHolder.lowBatteryIcon, item.charging, item.qoe, DeviceHelper.isPassiveDevice(item));
                }
            } else {
                // lockbell
                if (DeviceListFragment.shouldRequestMessageForDevice(item)) {
                    // 门铃的消息
                    if (deviceViewHolder instanceof DoorBellViewHolder) {
                        // mDoorbellMaps is keyed by the device id as a string.
                        final String id = String.valueOf(item.id);
                        if (DeviceTypeHelper.isBatteryDevice(item.device_type) || DeviceHelper.isSolar(item)) {
                            deviceViewHolder.lowBatteryIcon.setVisibility(View.VISIBLE);
                            BatteryHelper.setBattery(deviceViewHolder.lowBatteryIcon, item.charging, item.qoe, DeviceHelper.isPassiveDevice(item));
                        }

                        // Door-bell cards in message mode replace the preview with the event list,
                        // and the firmware case below brings the preview back.
                        deviceViewHolder.previewImage.setVisibility(View.GONE);
                        // In this adapter the only DoorBellViewHolder ever created is the
                        // LockBellViewHolder for view type 4.
                        final DoorBellViewHolder doorBellViewHolder = (DoorBellViewHolder) deviceViewHolder;

                        // Events are shown only when messages are loaded and no upgrade is
                        // pending; an empty or missing message list shows the empty view instead.
                        if (mDoorbellMaps != null && firmwareUpgrade == null) {
                            MessageDataBean messageData = mDoorbellMaps.get(id);

                            if (messageData != null && messageData.getItems() != null && messageData.getItems().size() > 0) {

                                doorBellViewHolder.doorBellEventList.setVisibility(View.VISIBLE);
                                doorBellViewHolder.doorBellEmptyView.setVisibility(View.GONE);
                                doorBellViewHolder.doorBellCardView.setVisibility(View.VISIBLE);

                                // The layout manager and decorations are installed only while the
                                // list has no adapter, so rebinding does not stack extra item
                                // decorations.
                                if (doorBellViewHolder.doorBellEventList.getAdapter() == null) {
                                    if (DeviceListFragment.shouldRequestMessageForDevice(item)) {
                                        setupDoorBellList(item, doorBellViewHolder.doorBellEventList);
                                    } else {
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                                        doorBellViewHolder.doorBellEventList.addItemDecoration(CommItemDecoration.createVertical(0, DimenUtil.dp2px(mContext, 10)));
                                        doorBellViewHolder.doorBellEventList.setLayoutManager(layoutManager);
                                    }
                                }
                                // The parent adapter attaches the event data and click handling
                                // for this device to the list.
                                setOnDoorBellItemClickListener(doorBellViewHolder.doorBellEventList, messageData, item, 1);

                            } else {
                                doorBellViewHolder.doorBellEventList.setVisibility(View.GONE);
                                doorBellViewHolder.doorBellEmptyView.setVisibility(View.VISIBLE);
                                doorBellViewHolder.doorBellCardView.setVisibility(View.GONE);
                            }
                        } else if (firmwareUpgrade != null) {
                            // An upgrading door bell hides both event views and shows the preview
                            // so the upgrade image is visible.
                            doorBellViewHolder.doorBellCardView.setVisibility(View.GONE);
                            doorBellViewHolder.doorBellEmptyView.setVisibility(View.GONE);
                            deviceViewHolder.previewImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Devices without the message view still get their battery level drawn.
                    if (DeviceTypeHelper.isBatteryDevice(item.device_type) || DeviceHelper.isSolar(item)) {
                        deviceViewHolder.lowBatteryIcon.setVisibility(View.VISIBLE);
                        BatteryHelper.setBattery(deviceViewHolder.lowBatteryIcon, item.charging, item.qoe, DeviceHelper.isPassiveDevice(item));
                    }
                }
                // Shared devices lose settings unless they are lamps.
                if (item.isShare() && !(DeviceHelper.isLamp(item))) {
                    deviceViewHolder.settingsLayout.setVisibility(View.GONE);
                } else {
                    deviceViewHolder.settingsLayout.setVisibility(View.VISIBLE);
                }
                // Non-car cards hide the functions bar; the shadow shown here is hidden again near
                // the end of this method.
                deviceViewHolder.functionsLayout.setVisibility(View.GONE);
                deviceViewHolder.shadowLayout.setVisibility(View.VISIBLE);
            }

            if (showTracker) {
                deviceViewHolder.trackLayout.setVisibility(View.VISIBLE);
            } else {
                deviceViewHolder.trackLayout.setVisibility(View.GONE);
            }

            // Shared devices hide share and study, owned non-lamps show share, and owned lamps
            // hide share; the study line just below then shows study for every lamp, shared ones
            // included.
            if (item.isShare()) {
                deviceViewHolder.shareLayout.setVisibility(View.GONE);
                deviceViewHolder.studyLayout.setVisibility(View.GONE);
            } else if (!DeviceHelper.isLamp(item)) {
                deviceViewHolder.shareLayout.setVisibility(View.VISIBLE);
            } else {
                deviceViewHolder.shareLayout.setVisibility(View.GONE);
            }
            if (DeviceHelper.isLamp(item)) {
                deviceViewHolder.studyLayout.setVisibility(View.VISIBLE);
            } else {
                deviceViewHolder.studyLayout.setVisibility(View.GONE);
            }

            deviceViewHolder.moreLayout.setVisibility(View.VISIBLE);
            // A notice value of 1 swaps in the more icon with the new-item mark; message-mode
            // devices replace this icon again further down.
            if (item.notice == 1) {
                deviceViewHolder.moreIcon.setImageResource(R.drawable.ic_brirolin_global_icon_more_new_black);
            } else {
                deviceViewHolder.moreIcon.setImageResource(R.drawable.ic_brirolin_global_icon_more_black);
            }

            deviceViewHolder.maskView.setBackgroundResource(R.drawable.shape_mask_card_mode);
            // The notice is captured once so both alert layouts use the same decision: an
            // authorization notice opens the alert, anything else opens the service behind the
            // tapped view's tag.
            DeviceNoticeBean deviceNotice = item.getDevice_notice();

            View.OnClickListener alertClickListener = (view) -> onAlertClick(deviceNotice, item, deviceViewHolder, view);
            if (deviceViewHolder.alertBigLayout != null) {
                deviceViewHolder.alertBigLayout.setOnClickListener(alertClickListener);
            }
            if (deviceViewHolder.alertSmallLayout != null) {
                deviceViewHolder.alertSmallLayout.setOnClickListener(alertClickListener);
            }

            // A non-car 4G device whose SIM service has expired but which is online and switched
            // on gets the offline overlay with the SIM-expired text.
            if (DeviceTypeHelper.is4GDevice(item.device_type) && !DeviceTypeHelper.isCar(item.device_type) && DeviceHelper.is4GExpired(item, false) && item.is_open != 0 && item.is_online == 1) {
                deviceViewHolder.statusIcon.setVisibility(View.VISIBLE);
                deviceViewHolder.maskView.setMinimumHeight(deviceViewHolder.previewLayout.getHeight());
                deviceViewHolder.maskView.setMinimumWidth(deviceViewHolder.previewLayout.getWidth());
                deviceViewHolder.maskView.setVisibility(View.VISIBLE);
                deviceViewHolder.statusIcon.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.icon_device_list_offline));
                deviceViewHolder.offlineText.setVisibility(View.VISIBLE);
                deviceViewHolder.offlineText.setText(R.string.sim_service_expired);
            }

            // All four service buttons are hidden first, then exactly one branch shows either the
            // car button, the 4G button, or the cloud and AI pair.
            deviceViewHolder.cloudButton.setVisibility(View.GONE);
            deviceViewHolder.aiButton.setVisibility(View.GONE);
            deviceViewHolder.fourGButton.setVisibility(View.GONE);
            deviceViewHolder.carButton.setVisibility(View.GONE);
            if (DeviceHelper.isCar(item)) {
                deviceViewHolder.carButton.setVisibility(View.VISIBLE);
                deviceViewHolder.cameraTypeText.setText(R.string.device_car_4g);
                // The tag is what openServiceUrl reads to pick the service page when the button is
                // tapped.
                deviceViewHolder.carButton.setTag(DeviceHelper.UIServiceType.CAR);

                if (item.car_server_data != null) {
                    deviceViewHolder.carButton.setImageResource(R.drawable.ic_brirolin_global_icon_car_vip_main_color);
                } else {
                    deviceViewHolder.carButton.setImageResource(R.drawable.ic_brirolin_global_icon_car_vip_gray);
                }

                // Battery cars keep the car button but get the battery-car label.
                if (DeviceTypeHelper.isBatteryDevice(item.device_type)) {
                    deviceViewHolder.cameraTypeText.setText(R.string.device_battery_car_4g);
                }
            } else if (DeviceHelper.is4GDevice(item)) {
                deviceViewHolder.fourGButton.setVisibility(View.VISIBLE);
                deviceViewHolder.cameraTypeText.setText(R.string.device_4g);
                // Battery 4G devices replace the 4G label with the battery label.
                if (DeviceTypeHelper.isBattery4GDevice(item.device_type)) {
                    deviceViewHolder.cameraTypeText.setText(R.string.device_battery);
                }
                deviceViewHolder.fourGButton.setTag(DeviceHelper.UIServiceType.UNLIMITED_VIEWING);
                // vip4G
                if (item.sim_server_data != null) {
                    deviceViewHolder.fourGButton.setImageResource(R.drawable.ic_brirolin_global_icon_4g_vip_main_color);
                } else {
                    deviceViewHolder.fourGButton.setImageResource(R.drawable.ic_brirolin_global_icon_4g_vip_gray);
                }
            } else {
                // Cloud and AI start gray and tagged, then the checks below refine icon and tag in
                // order.
                deviceViewHolder.cloudButton.setImageResource(R.drawable.ic_brirolin_global_icon_cloud_video_gray);
                deviceViewHolder.cloudButton.setTag(DeviceHelper.UIServiceType.CLOUD);
                // ai
                deviceViewHolder.aiButton.setImageResource(R.drawable.ic_brirolin_global_icon_ai_service_gray);
                deviceViewHolder.aiButton.setTag(DeviceHelper.UIServiceType.AI);

                deviceViewHolder.cloudButton.setVisibility(View.VISIBLE);
                deviceViewHolder.aiButton.setVisibility(View.VISIBLE);

                // A server_bought.server value of 0 shows the free cloud icon; otherwise an active
                // server_data that is not a no-card plan shows the colored icon, and anything else
                // stays gray, with lamps switching to the study-assistant icon.
                if (item.server_bought != null && item.server_bought.server == 0) {
                    deviceViewHolder.cloudButton.setImageResource(R.drawable.ic_brirolin_global_icon_cloud_video_free_list);
                    deviceViewHolder.cloudButton.setTag(DeviceHelper.UIServiceType.CLOUD);
                } else {
                    if (item.server_data != null && !DeviceItemHelper.isNoScardServer(item)) {
                        deviceViewHolder.cloudButton.setImageResource(R.drawable.ic_brirolin_global_icon_cloud_video_main_color);
                        deviceViewHolder.cloudButton.setTag(DeviceHelper.UIServiceType.CLOUD);
                    } else {
                        deviceViewHolder.cloudButton.setImageResource(R.drawable.ic_brirolin_global_icon_cloud_video_gray);
                        deviceViewHolder.cloudButton.setTag(DeviceHelper.UIServiceType.CLOUD);

                        if (DeviceHelper.isLamp(item)) {
                            deviceViewHolder.cloudButton.setImageResource(R.drawable.ic_global_study_assistant_service_gray);
                            deviceViewHolder.cloudButton.setTag(DeviceHelper.UIServiceType.LEARN);
                        }
                    }
                }
                // These type checks run after the cloud check and override it: a lamp with active
                // server_data first gets the colored cloud icon, then the study-assistant icon
                // chosen by hasLampServer.
                if (DeviceHelper.isLamp(item)) {
                    deviceViewHolder.cloudButton.setTag(DeviceHelper.UIServiceType.LEARN);
                    if (DeviceHelper.hasLampServer(item)) {
                        deviceViewHolder.cloudButton.setImageResource(R.drawable.ic_global_study_assistant_service_flag);
                    } else {
                        deviceViewHolder.cloudButton.setImageResource(R.drawable.ic_global_study_assistant_service_gray);
                    }
                }
                // Bird feeders and, below, door bells and lock bells retag the cloud button as
                // VIP; the bell check runs last, so it wins for any device that matches both.
                if (DeviceHelper.isBirdFeeder(item)) {
                    deviceViewHolder.cloudButton.setTag(DeviceHelper.UIServiceType.VIP);
                    if (DeviceHelper.hasBirdFeederServer(item)) {
                        deviceViewHolder.cloudButton.setImageResource(R.drawable.ic_brirolin_global_vip_server);
                    } else {
                        deviceViewHolder.cloudButton.setImageResource(R.drawable.ic_brirolin_global_vip_gray);
                    }
                }

                // 门铃
                if (DeviceHelper.isDoorBell(item) || DeviceHelper.isLockBell(item)) {
                    deviceViewHolder.cloudButton.setTag(DeviceHelper.UIServiceType.VIP);
                    if (item.server_data != null && !DeviceItemHelper.isNoScardServer(item)) {
                        deviceViewHolder.cloudButton.setImageResource(R.drawable.ic_brirolin_global_vip_server);
                    } else {
                        deviceViewHolder.cloudButton.setImageResource(R.drawable.ic_brirolin_global_vip_gray);
                    }
                }

                // An ai_server value of 0 shows the red AI icon; otherwise the icon reflects
                // whether ai_server_data is present.
                if (item.server_bought != null && (item.server_bought.ai_server == 0)) {
                    deviceViewHolder.aiButton.setImageResource(R.drawable.ic_brirolin_global_icon_ai_service_list_red);
                    deviceViewHolder.aiButton.setTag(DeviceHelper.UIServiceType.AI);
                } else {
                    deviceViewHolder.aiButton.setTag(DeviceHelper.UIServiceType.AI);
                    if (item.ai_server_data != null) {
                        deviceViewHolder.aiButton.setImageResource(R.drawable.ic_brirolin_global_icon_ai_service_list_main_color_new);
                    } else {
                        deviceViewHolder.aiButton.setImageResource(R.drawable.ic_brirolin_global_icon_ai_service_list_main_color_gray);
                    }
                }

                // Provisional type label; the solar, door-bell, lamp, feeder and other checks
                // further down overwrite it.
                if (DeviceTypeHelper.isBattery4GDevice(item.device_type) || DeviceTypeHelper.isBatteryWifiDevice(item.device_type)) {
                    deviceViewHolder.cameraTypeText.setText(R.string.device_battery);
                } else {
                    deviceViewHolder.cameraTypeText.setText(R.string.device_wifi);
                }
            }

            // Tool labels show only when the app language starts with "zh"; an empty or other
            // language leaves icons without text.
            final String language = LanguageUtils.getLanguage(TGApplicationBase.getApplicationContext());
            if (TextUtils.isEmpty(language) || !language.startsWith("zh")) {
                deviceViewHolder.moreText.setVisibility(View.GONE);
                deviceViewHolder.trackText.setVisibility(View.GONE);
                deviceViewHolder.shareText.setVisibility(View.GONE);
                deviceViewHolder.settingsText.setVisibility(View.GONE);
                deviceViewHolder.customerText.setVisibility(View.GONE);
                deviceViewHolder.electronicFenceText.setVisibility(View.GONE);
                if (null != deviceViewHolder.lockBellText) {
                    deviceViewHolder.lockBellText.setVisibility(View.GONE);
                }
                if (null != deviceViewHolder.studyText) {
                    deviceViewHolder.studyText.setVisibility(View.GONE);
                }
                if (null != deviceViewHolder.lockBellSettingsText) {
                    deviceViewHolder.lockBellSettingsText.setVisibility(View.GONE);
                }
            }

            // Message-mode devices, the lock-bell style cards, get their own share rule, label,
            // more icon and lock-bell button.
            if (DeviceListFragment.shouldRequestMessageForDevice(item)) {
                TGLog.d("BatteryDevice", "2");
                // 被动设备 非管理员不显示share
                if (!item.isShare() && (DeviceHelper.isLockBell(item) || DeviceHelper.isPassiveDoorBellDevice(item))) {
                    // Only the owner of a lock bell or passive door bell sees share here; the
                    // passive lock-bell check further down hides it again.
                    deviceViewHolder.shareLayout.setVisibility(View.VISIBLE);
                } else {
                    deviceViewHolder.shareLayout.setVisibility(View.GONE);
                }


                deviceViewHolder.cameraTypeText.setText(R.string.txt_lockbell);
                // Call-setting tips decide the more icon here, replacing the notice-based choice
                // made above.
                final DeviceCallSwitch callSwitch = DeviceCallSwitch.create(item.uuid);
                if (callSwitch.shouldShowCallSettingTips(this.mContext)) {
                    deviceViewHolder.moreIcon.setImageResource(R.drawable.ic_brirolin_global_icon_more_new_black);
                } else {
                    deviceViewHolder.moreIcon.setImageResource(R.drawable.ic_brirolin_global_icon_more_black);
                }

                // lockbell
                deviceViewHolder.lockBellLayout.setOnClickListener((view) -> openMessage(item, view));
                // Inside this branch the condition is always true, so settings are always hidden
                // for these devices.
                deviceViewHolder.settingsLayout.setVisibility(DeviceListFragment.shouldRequestMessageForDevice(item) ? View.GONE : View.VISIBLE);
                // 被动锁铃的Player的Icon
                if (null != deviceViewHolder.lockBellIcon) {
                    deviceViewHolder.lockBellIcon.setImageResource(R.drawable.ic_brirolin_global_passive_device_player);
                }
                // Passive door bells label the button as guest messages, passive lock bells as
                // cloud video with their own icon; both open PassiveDeviceActivity through
                // openMessage.
                if (DeviceHelper.isPassiveDoorBellDevice(item) || DeviceHelper.isPassiveLockBell(item)) {
                    deviceViewHolder.lockBellLayout.setVisibility(View.VISIBLE);
                    if (DeviceHelper.isPassiveDoorBellDevice(item)) {
                        deviceViewHolder.lockBellText.setText(R.string.txt_guest_message);
                    } else {
                        deviceViewHolder.lockBellText.setText(R.string.text_label_cloud_video);
                        if (null != deviceViewHolder.lockBellIcon) {
                            deviceViewHolder.lockBellIcon.setImageResource(R.drawable.ic_brirolin_list_passive_device_lockbell);
                        }
                    }
                } else {
                    deviceViewHolder.lockBellLayout.setVisibility(View.GONE);
                }
                // Lock-bell layouts also get an all-events entry that opens the message screen.
                if (deviceViewHolder instanceof LockBellViewHolder) {
                    LockBellViewHolder lockBellViewHolder = (LockBellViewHolder) deviceViewHolder;
                    LockBellViewHolder.getAllEventLayout(lockBellViewHolder).setOnClickListener((view) -> onEventsClick(item, view));
                }
            }
            // Hide AI button for battery, lock bell, lamp and bird feeder devices
            if (DeviceHelper.isBatteryDevice(item) || DeviceHelper.isLockBell(item) || DeviceHelper.isLamp(item) || DeviceHelper.isBirdFeeder(item)) {
                deviceViewHolder.aiButton.setVisibility(View.GONE);
            }

            // 太阳能
            if (DeviceHelper.isSolar(item) || DeviceTypeHelper.isBatteryDevice(item.device_type)) {
                // Solar and battery devices end up with the name from getDeviceTypeName and a
                // drawn battery level, overriding earlier labels.
                deviceViewHolder.cameraTypeText.setText(DeviceHelper.getDeviceTypeName(item));
                deviceViewHolder.lowBatteryIcon.setVisibility(View.VISIBLE);
                BatteryHelper.setBattery(deviceViewHolder.lowBatteryIcon, item.charging, item.qoe, DeviceHelper.isPassiveDevice(item));
            }

            // 门铃
            if (DeviceHelper.isDoorBell(item)) {
                // The door-bell and lamp labels follow the solar block and so override it.
                deviceViewHolder.cameraTypeText.setText(R.string.txt_wifi_doorbell);
            }

            // 学习灯
            if (DeviceHelper.isLamp(item)) {
                deviceViewHolder.cameraTypeText.setText(R.string.txt_wifi_lamp);
                if (deviceViewHolder.studyLayout != null) {
                    // Only lamps get a study click handler; other holders keep any listener from a
                    // previous bind, but their study layout is hidden above.
                    deviceViewHolder.studyLayout.setOnClickListener((view) -> onLampClick(item, view));
                }
            }

            if (DeviceHelper.isBirdFeeder(item)) {
                deviceViewHolder.cameraTypeText.setText(DeviceHelper.getDeviceTypeName(item));
            }

            ((DeviceViewHolder) holder).bindServices(item);
            // Whether bindServices just showed the large alert banner; when it did, the offline
            // overlay is suppressed so the two do not stack.
            boolean isVisible = deviceViewHolder.alertBigLayout != null && deviceViewHolder.alertBigLayout.getVisibility() == View.VISIBLE;

            // isOffline comes from is_open and isClose from is_online, with passive door bells and
            // lock bells never counted by is_online.
            boolean isOffline = item.is_open == 0;
            boolean isClose = item.is_online == 0 && !DeviceTypeHelper.isPassiveDoorBellDevice(item.device_type) && !DeviceTypeHelper.isPassiveLockBell(item.device_type);
            // This is the final decision for the overlay and replaces every earlier setting: with
            // is_online 0, is_open 1, an ordinary camera and no banner it is visible; the same
            // device with the big banner visible, or any low-power car, gets no overlay.
            boolean hasOverlay = !isVisible && (isOffline || isClose) && !DeviceHelper.isLowPowerCar(item);
            deviceViewHolder.statusIcon.setVisibility(hasOverlay ? View.VISIBLE : View.GONE);
            deviceViewHolder.offlineText.setVisibility(hasOverlay ? View.VISIBLE : View.GONE);
            deviceViewHolder.maskView.setVisibility(hasOverlay ? View.VISIBLE : View.GONE);

            // Resets the passive image and countdown to the idle state; isFullBind is passed
            // through as the poped flag.
            updatePassiveState(deviceViewHolder, item, false, isFullBind, position);
            if (deviceViewHolder.hibernateCountdown != null) {
                // Tapping the countdown starts a video chat or shows the permission tips,
                // depending on callTime and the countdown's text.
                deviceViewHolder.hibernateCountdown.setOnClickListener((view) -> onVideoChatClick(item, deviceViewHolder, view));
            }

            if (deviceViewHolder.lifetimeTrafficIcon != null) {
                deviceViewHolder.lifetimeTrafficIcon.setOnClickListener((view) -> onLifetimeTipsClick(item, view));
            }

            // The lock-bell settings entry is visible only for passive lock bells and opens their
            // event messages.
            if (null != deviceViewHolder.lockBellSettingsLayout) {
                deviceViewHolder.lockBellSettingsLayout.setVisibility(View.GONE);
                if (DeviceHelper.isPassiveLockBell(item)) {
                    deviceViewHolder.lockBellSettingsLayout.setVisibility(View.VISIBLE);
                }
                deviceViewHolder.lockBellSettingsLayout.setOnClickListener((view) -> {
                    openEventMessage(item, view);
                });
            }
            // Passive lock bells never show share, whatever the message branch decided.
            if (DeviceHelper.isPassiveLockBell(item)) {
                deviceViewHolder.shareLayout.setVisibility(View.GONE);
            }
            deviceViewHolder.shadowLayout.setVisibility(View.GONE);
            // setDeviceCardInfo fills the info view and reports whether there was anything to
            // show; the result is applied after the 4G check below.
            boolean hasInfo = DeviceHelper.setDeviceCardInfo(mContext, item, deviceViewHolder.cardInfoView);
            if (null != deviceViewHolder.customerLayout) {
                deviceViewHolder.customerLayout.setOnClickListener((view) -> {
                    onCustomerServiceClick(item, view);
                });
            }
            // Customer service takes over the share slot: it appears only when the stored flag is
            // on and share is currently visible, and share is then hidden.
            final boolean isShowCustomer = DeviceTypeStorage.showCustomerServer(mContext, item.uuid);
            TGLog.d(TAG, "isShowCustomer = " + isShowCustomer + ", name = " + item.name + ", showUnRead = " + item.showUnRead
                    + ", url = " + item.orderUrl);
            TGLog.d(TAG, "llCustomer = " + deviceViewHolder.customerLayout.getVisibility() + ", llShare = " + deviceViewHolder.shareLayout.getVisibility());
            if (isShowCustomer && deviceViewHolder.shareLayout.getVisibility() == View.VISIBLE) {
                deviceViewHolder.customerLayout.setVisibility(View.VISIBLE);
                deviceViewHolder.shareLayout.setVisibility(View.GONE);
                TGLog.d(TAG, "deviceViewHolder.dotTextView = " + deviceViewHolder.dotView);
                if (deviceViewHolder.dotView != null) {
                    // The unread dot shows only for a stored count above 0; resetting the count
                    // happens in onCustomerServiceClick.
                    final int count = DeviceTypeStorage.getUnReadCount(mContext, item.uuid);
                    TGLog.d(TAG, "deviceViewHolder.count = " + count);
                    deviceViewHolder.dotView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                    if (count > 0) {
                        deviceViewHolder.dotView.setTipsCount(count);
                    }
                }
            } else {
                deviceViewHolder.customerLayout.setVisibility(View.GONE);
            }


            // Any card whose actived value is not 2 and whose iccid is empty shows the 4G
            // activation strip instead of the info view; for example actived 1 with an empty iccid
            // shows the strip.
            if (item.actived != 2 && StringUtils.isEmpty(item.iccid)) {
                deviceViewHolder.fourGLayout.setVisibility(View.VISIBLE);
                deviceViewHolder.cardInfoView.setVisibility(View.GONE);
            } else {
                deviceViewHolder.fourGLayout.setVisibility(View.GONE);
                deviceViewHolder.cardInfoView.setVisibility(View.VISIBLE);
            }
            // Even without the activation strip, the info view stays hidden when setDeviceCardInfo
            // reported nothing to show.
            if (!hasInfo) {
                deviceViewHolder.cardInfoView.setVisibility(View.GONE);
            }
            // 4G新鸟喂
            if (DeviceHelper.is4GBirdFeederDevice(item)) {
                deviceViewHolder.cameraTypeText.setText(DeviceHelper.getDeviceTypeName(item));
            }
            if (DeviceHelper.isWiFiSittingDevice(item)) {
                deviceViewHolder.cameraTypeText.setText(DeviceHelper.getDeviceTypeName(item));
            }
            // 4G寿命流量设备
            if (deviceViewHolder.lifetimeTrafficIcon != null) {
                // The lifetime-traffic icon needs both a 4G device and lifetime traffic; tapping
                // it shows the lifetime tips.
                if (DeviceHelper.is4GDevice(item) && DeviceHelper.isLifetimeTraffic(item)) {
                    deviceViewHolder.lifetimeTrafficIcon.setVisibility(View.VISIBLE);
                } else {
                    deviceViewHolder.lifetimeTrafficIcon.setVisibility(View.GONE);
                }
            }
            // Lifetime-traffic devices are labelled as smart cameras, overriding the 4G and
            // battery labels.
            if (DeviceHelper.isLifetimeTraffic(item)) {
                deviceViewHolder.cameraTypeText.setText(ResourcesUtil.getString(R.string.device_smart_camera));
            }

            // 宠物喂食器
            if (DeviceHelper.isFeedDevice(item)) {
                // Simple feeders get a fixed picture and no info view; other feeders only get the
                // WiFi feeder label.
                if (DeviceHelper.isSimpleFeedDevice(item)) {
                    deviceViewHolder.previewImage.setImageResource(R.mipmap.feed_dog_cat);
                    deviceViewHolder.cardInfoView.setVisibility(View.GONE);
                    deviceViewHolder.cameraTypeText.setText(R.string.device_type_feed);
                } else {
                    deviceViewHolder.cameraTypeText.setText(R.string.device_type_wifi_feed);
                }
            }
        } else {
            // The add card's only interaction is the add button.
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            addViewHolder.addButton.setOnClickListener((view) -> onAddClick(view));
        }
    }

    /**
     * Sets the preview height from its measured width: square for crop-required devices, otherwise
     * 16:9 with integer division, so a width of 1080 gives 1080 * 9 / 16 = 607.
     */
    private void bindPreviewSize(DeviceViewHolder deviceViewHolder, DeviceItem item) {
        int currentWidth = deviceViewHolder.previewLayout.getMeasuredWidth();
        // A width of 0 means the view has not been laid out, and the size is left as it was.
        if (currentWidth > 0) {
            // The cast requires the preview layout's parent to be a LinearLayout in every card
            // layout that reaches this method.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) deviceViewHolder.previewLayout.getLayoutParams();
            // 需要裁剪的设备为正方形，其余为16:9
            if (DeviceHelper.isMustImageCrop(item)) {
                lp.height = currentWidth;
            } else {
                lp.height = currentWidth * 9 / 16;
            }
            TGLog.i(TAG, "lp.height: " + lp.height + " currentWidth: " + currentWidth);
            deviceViewHolder.previewLayout.setLayoutParams(lp);
            deviceViewHolder.previewLayout.requestLayout();
            // Recorded only once, from the first card measured, and shared across all cards.
            if (centerContainerHeight == 0) {
                centerContainerHeight = deviceViewHolder.centerContainer.getMeasuredHeight();
            }
        }
    }

    /**
     * Stores the bitmap under the device uuid, the key getLocalThumbnail reads when the next bind
     * checks the cache.
     */
    public static void saveThumbnail(Bitmap bitmap, DeviceItem item) {
        LocalThumbnailUtils.getInstance().saveLocalThumbnailWithCopy(bitmap, item.uuid);
    }

    /**
     * Called from the image loader's callback with the loaded bitmap; the cache write runs on the
     * thread pool so disk work stays off the UI thread.
     */
    private void bindPreviewBitmap(DeviceItem item, DeviceViewHolder deviceViewHolder, Bitmap bitmap) {
        TGThreadPool.execute(() -> {
            // 保存封面图
            saveThumbnail(bitmap, item);
        });

        // 旋转
        if (DeviceHelper.isMustImageCrop(item) || (DeviceHelper.isLockBell(item) && (DeviceHelper.getRotation(item) > 0))) {
            // Only crop-required devices, and lock bells with a rotation above 0, are redrawn;
            // every other device keeps the image the loader already placed.
            Bitmap modifyBitmap = getRotationBitmap(bitmap, item);
            if (DeviceHelper.isMustImageCrop(item)) {
                Bitmap bmd = ImageUtils.ImageCropByW(modifyBitmap, false, 16, 16);
                if (bmd != null) {
                    modifyBitmap = bmd;
                }
            }
            deviceViewHolder.previewImage.setImageBitmap(modifyBitmap);
        }
    }

    /**
     * Holds every view a card layout may contain and binds the service banners and icons; layouts
     * differ, so views missing from the inflated layout stay null.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Horizontal list used for entrance icons and top-right corner service items.
         */
        public HorizontalServiceStatusList serviceStatusList;
        public View alertBigLayout;
        public ImageView alertBigIcon;
        public TextView alertBigText;
        public View alertSmallLayout;
        public ImageView alertSmallIcon;
        public TextView alertSmallText;

        public View smallServiceLayout;

        public FrameLayout aiGroup;
        public ImageView aiIndicator;
        public ImageView aiSmallButton;

        public ImageView wechatSmallButton;
        public FrameLayout wechatGroup;
        public ImageView wechatIndicator;

        public FrameLayout cloudGroup;
        public ImageView cloudIndicator;
        public ImageView cloudSmallButton;
        public TextView cloudReceiveHint;

        public FrameLayout wifiCloudGroup;
        public ImageView wifiSmallButton;
        public TextView wifiReceiveHint;

        public FrameLayout fourGGroup;
        public ImageView fourGIndicator;
        public ImageView fourGSmallButton;


        public FrameLayout carGroup;
        public ImageView carIndicator;
        public ImageView carSmallButton;

        public TextView lockBellText;
        public TextView studyText;
        public TextView lockBellSettingsText;

        public RelativeLayout previewLayout;
        public TextView nameText;
        public TextView cameraTypeText;
        public View maskView;
        public SelectableRoundedImageView previewImage;
        public ImageView statusIcon;

        public TextView offlineText;
        public RelativeLayout centerContainer;
        public LinearLayout upgradeLayout;
        public ImageView upgradeIcon;
        public TextView upgradeText;
        public TextView upgradeSureText;

        public LinearLayout settingsLayout;
        public LinearLayout studyLayout;
        public LinearLayout electronicFenceLayout;
        public TextView electronicFenceText;
        public TextView settingsText;
        public TextView customerText;
        public LinearLayout shareLayout;
        public TextView shareText;
        public LinearLayout trackLayout;
        public TextView trackText;
        public ImageView moreIcon;
        public TextView moreText;
        public LinearLayout moreLayout;

        public LinearLayout functionsLayout;


        public ImageButton cloudButton;
        public ImageButton aiButton;
        public ImageButton fourGButton;
        public ImageButton carButton;

        public LinearLayout servicesLayout;

        public LinearLayout toolsLayout;
        public LinearLayout lockBellLayout;
        public ImageView lockBellIcon;
        public ImageView lowBatteryIcon;
        public View shadowLayout;
        public TextView passiveText;
        public HibernateCountdownView hibernateCountdown;
        public LinearLayout lockBellSettingsLayout;
        public DeviceCardInfoView cardInfoView;
        public LinearLayout customerLayout;
        public DotTextView dotView;

        public LinearLayout fourGLayout;
        public TextView fourGText;

        public ImageView lifetimeTrafficIcon;

        /**
         * isShowBattery only sets the battery icon's starting visibility; fitLayoutParams replaces
         * the layout params set in onCreateViewHolder.
         */
        public DeviceViewHolder(@NonNull View itemView, boolean isShowBattery) {
            super(itemView);
            fitLayoutParams(itemView);
            serviceStatusList = itemView.findViewById(R.id.horServiceStatusList);

            alertBigLayout = itemView.findViewById(R.id.alert_tip_layout_big);
            alertBigIcon = itemView.findViewById(R.id.alert_tip_layout_big_icon);
            alertBigText = itemView.findViewById(R.id.alert_tip_layout_big_tv);

            alertSmallLayout = itemView.findViewById(R.id.alert_tip_layout_small);
            alertSmallIcon = itemView.findViewById(R.id.alert_tip_layout_small_icon);
            alertSmallText = itemView.findViewById(R.id.alert_tip_layout_small_tv);

            smallServiceLayout = itemView.findViewById(R.id.small_service_status_layout);

            aiGroup = itemView.findViewById(R.id.stateAiGroup);
            aiIndicator = itemView.findViewById(R.id.stateAiIndicator);
            aiSmallButton = itemView.findViewById(R.id.btn_device_function_ai_small);

            wechatSmallButton = itemView.findViewById(R.id.btn_device_function_wechat_small);
            wechatGroup = itemView.findViewById(R.id.stateWeChatGroup);
            wechatIndicator = itemView.findViewById(R.id.stateWechatIndicator);

            cloudGroup = itemView.findViewById(R.id.stateCloudGroup);
            cloudIndicator = itemView.findViewById(R.id.stateCloudIndicator);
            cloudSmallButton = itemView.findViewById(R.id.btn_device_function_cloud_small);
            cloudReceiveHint = itemView.findViewById(R.id.cloudReceiveHint);

            wifiCloudGroup = itemView.findViewById(R.id.stateWiFiCloudGroup);
            wifiSmallButton = itemView.findViewById(R.id.btn_device_function_wifi_small);
            wifiReceiveHint = itemView.findViewById(R.id.wifiReceiveHint);

            fourGGroup = itemView.findViewById(R.id.state4GGroup);
            fourGIndicator = itemView.findViewById(R.id.state4GIndicator);
            fourGSmallButton = itemView.findViewById(R.id.btn_device_function_4g_small);

            carGroup = itemView.findViewById(R.id.stateCarGroup);
            carIndicator = itemView.findViewById(R.id.stateCarIndicator);
            carSmallButton = itemView.findViewById(R.id.btn_device_function_car_small);
            lockBellText = itemView.findViewById(R.id.tv_device_list_card_lock_dell);
            studyText = itemView.findViewById(R.id.tv_device_list_card_study);
            lockBellSettingsText = itemView.findViewById(R.id.tv_lockbell_list_card_settings);

            previewLayout = itemView.findViewById(R.id.previewlayout);
            nameText = itemView.findViewById(R.id.tv_device_card_item_name);
            cameraTypeText = itemView.findViewById(R.id.tv_device_card_item_camera_type);
            maskView = itemView.findViewById(R.id.mask_view);
            previewImage = itemView.findViewById(R.id.previewiv);
            statusIcon = itemView.findViewById(R.id.statusiv);
            offlineText = itemView.findViewById(R.id.offlinetv);
            centerContainer = itemView.findViewById(R.id.center_container);
            upgradeLayout = itemView.findViewById(R.id.ll_device_item_upgrade);
            upgradeIcon = itemView.findViewById(R.id.iv_device_item_upgrade);
            upgradeText = itemView.findViewById(R.id.tv_device_item_upgrade);
            upgradeSureText = itemView.findViewById(R.id.tv_device_item_upgrade_sure);
            settingsLayout = itemView.findViewById(R.id.iv_device_list_card_settings_parent);
            studyLayout = itemView.findViewById(R.id.iv_device_list_card_study_parent);
            electronicFenceLayout = itemView.findViewById(R.id.iv_device_list_card_electronic_fence);
            electronicFenceText = itemView.findViewById(R.id.tv_device_list_card_electronic_fence);
            settingsText = itemView.findViewById(R.id.tv_device_list_card_settings);
            customerText = itemView.findViewById(R.id.tv_device_list_card_customer);
            shareLayout = itemView.findViewById(R.id.iv_device_list_card_share_parent);
            shareText = itemView.findViewById(R.id.tv_device_list_card_share);
            trackLayout = itemView.findViewById(R.id.iv_device_list_card_track_parent);
            trackText = itemView.findViewById(R.id.tv_device_list_card_track);
            moreIcon = itemView.findViewById(R.id.iv_device_list_card_more);
            moreText = itemView.findViewById(R.id.tv_device_list_card_more);
            moreLayout = itemView.findViewById(R.id.iv_device_list_card_more_parent);


            functionsLayout = itemView.findViewById(R.id.lin_device_list_card_funtions);

            cloudButton = itemView.findViewById(R.id.btn_device_function_cloud);
            aiButton = itemView.findViewById(R.id.btn_device_function_ai);
            fourGButton = itemView.findViewById(R.id.btn_device_function_4g);
            carButton = itemView.findViewById(R.id.btn_device_function_car);

            servicesLayout = itemView.findViewById(R.id.ll_device_services);

            toolsLayout = itemView.findViewById(R.id.lin_device_list_card_tools);
            lockBellLayout = itemView.findViewById(R.id.iv_device_list_card_lock_dell_parent);
            lockBellIcon = itemView.findViewById(R.id.iv_device_list_card_lock_dell);
            lowBatteryIcon = itemView.findViewById(R.id.device_item_low_battery);
            shadowLayout = itemView.findViewById(R.id.sl_rectangle_shadow_layout_bottom);
            // Door-bell holders pass false here, other cards true.
            if (!isShowBattery) {
                lowBatteryIcon.setVisibility(View.GONE);
            } else {
                lowBatteryIcon.setVisibility(View.VISIBLE);
            }
            passiveText = itemView.findViewById(R.id.tv_device_item_passive);
            hibernateCountdown = itemView.findViewById(R.id.hibernate_countdown);
            lockBellSettingsLayout = itemView.findViewById(R.id.iv_lockbell_list_card_settings_parent);
            cardInfoView = itemView.findViewById(R.id.device_card_info);
            customerLayout = itemView.findViewById(R.id.iv_device_list_card_customer_parent);
            dotView = itemView.findViewById(R.id.dot_view);
            fourGLayout = itemView.findViewById(R.id.ll_4g_device);
            fourGText = itemView.findViewById(R.id.tv_4g_device);
            lifetimeTrafficIcon = itemView.findViewById(R.id.iv_lifetime_traffic);
            // Watches the camera row so adjustBottomMargin can move it back when it rises above
            // its parent.
            addCameraLayoutListener(itemView);
        }


        /**
         * Static entry point that just runs bindServices on the given holder.
         */
        public static void bindServicesOf(DeviceViewHolder holder, DeviceItem item) {
            holder.bindServices(item);
        }

        /**
         * Priority order: entrance icons replace everything, simple feeders get nothing, WiFi
         * devices may get one cloud-storage banner, then either the configured service icons or
         * the per-bean legacy icons.
         */
        public final void bindServices(DeviceItem item) {
            // Everything is hidden first so a recycled holder does not keep the previous device's
            // banners and icons.
            hideServiceViews();
            if (item.hasEntranceIcon()) {
                // 显示SentrySerivces
                bindEntranceIcons(item, item.iconEntranceBeans);
                return;
            }

            // Simple feeders show no service status at all unless entrance icons were present.
            if (DeviceHelper.isSimpleFeedDevice(item)) {
                return;
            }

            // The cloud-storage banner is an extra on top of the icons drawn below, not a
            // replacement for them.
            if (item.useWifiActivityServiceIcon && DeviceHelper.isWifiDevice(item)) {
                List<ServiceStatusBean> serviceStatusBeans = item.serviceStatusBeans;
                if (serviceStatusBeans != null && serviceStatusBeans.size() > 0) {
                    // Stops after the first matching config, so at most one cloud-storage banner
                    // is drawn.
                    boolean bindedTopRightCornerBanner = false;
                    for (ServiceStatusBean serviceStatusBean : serviceStatusBeans) {
                        DeviceHelper.UIServiceType uiServiceType = DeviceHelper.getServiceType(item, serviceStatusBean.getType());
                        if (bindedTopRightCornerBanner) {
                            break;
                        }
                        if (uiServiceType != null && uiServiceType == DeviceHelper.UIServiceType.CLOUD) {
                            if (serviceStatusBean.getConfig() != null) {
                                for (ServiceStatusData statusBean : serviceStatusBean.getConfig()) {
                                    // Only a config flagged for card mode whose type is
                                    // "CLOUD_SERVICE_STORAGE", compared ignoring case, produces
                                    // the banner.
                                    if (statusBean.isDeviceCardMode() && StringUtils.equalsIgnoreCase(statusBean.getType(), "CLOUD_SERVICE_STORAGE")) {
                                        //Wifi 云视
                                        bindedTopRightCornerBanner = true;
                                        showCloudStorageBanner(statusBean, item);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Server-configured icons take over completely; the per-bean path below runs only when
            // useServiceIcon is false.
            if (item.useServiceIcon) {
                bindServiceIcons(item);
                return;
            } else {
                List<ServiceStatusBean> serviceStatusBeans = item.serviceStatusBeans;
                if (serviceStatusBeans == null || serviceStatusBeans.size() == 0) {
                    return;
                }
                for (ServiceStatusBean bean : serviceStatusBeans) {
                    DeviceHelper.UIServiceType type = DeviceHelper.getServiceType(item, bean.getType());
                    // A bean whose type maps to no UIServiceType ends the loop, so beans listed
                    // after it are not drawn.
                    if (type == null) return;

                    if (type == DeviceHelper.UIServiceType.UNLIMITED_VIEWING) {
                        // A 4G device connected over "lan" skips the 4G service entirely; the
                        // variable is true exactly in that skip case.
                        final boolean show4GService = DeviceHelper.is4GDevice(item) && TextUtils.equals(item.getConnectWay(), "lan");
                        if (show4GService) {
                            continue;
                        }
                        bind4GService(item, bean, type);
                        continue;
                    }

                    // Beans are handled in list order, so banners drawn by earlier beans suppress
                    // the WeChat and AI icons of later ones.
                    if (type == DeviceHelper.UIServiceType.WXVOIP) {
                        bindWxVoipService(bean, item);
                        continue;
                    }

                    if (type == DeviceHelper.UIServiceType.AI) {
                        bindAiService(bean, type);
                        continue;
                    }
                    if (type == DeviceHelper.UIServiceType.CLOUD) {
                        bindCloudService(bean, type);
                        continue;
                    }
                    if (type == DeviceHelper.UIServiceType.LEARN) {
                        bindLearnService(bean, type);
                        continue;
                    }
                    //doorbell lockbell service
                    if (type == DeviceHelper.UIServiceType.VIP) {
                        bindVipService(bean, type, item);
                        continue;
                    }
                    if (type == DeviceHelper.UIServiceType.CAR) {
                        bindCarService(bean, type);
                        continue;
                    }
                }
            }
        }

        /**
         * Shows the WeChat VoIP icon, with the attention indicator for trial, expired or
         * non-activated service; the variable named canShow is true when a banner is already up,
         * and then nothing is drawn.
         */
        public final void bindWxVoipService(ServiceStatusBean bean, DeviceItem item) {
            boolean canShow = alertBigLayout.getVisibility() == View.VISIBLE || alertSmallLayout.getVisibility() == View.VISIBLE;
            if (canShow) {
                return;
            }
            if (bean.isInTrial() || bean.isExpired() || bean.isNonactivated()) {
                ViewUtils.setVisibleOrGone(true, smallServiceLayout, wechatGroup, wechatSmallButton, wechatIndicator);
            } else {
                ViewUtils.setVisibleOrGone(true, smallServiceLayout, wechatGroup, wechatSmallButton);
            }
        }

        /**
         * Splits the device-card status data into one center banner and a list of top-right corner
         * items; entries in any other position are ignored.
         */
        public final void bindServiceIcons(DeviceItem item) {
            if (item == null) {
                return;
            }
            ServiceStatusData centerData = null;
            final List<ServiceStatusData> corners = new ArrayList<>();
            List<ServiceStatusData> serviceStatusData = item.getServiceStatusDataCompat(DeviceItem.ServiceStatusSource.DEVICE_CARD);
            if (serviceStatusData != null && !serviceStatusData.isEmpty()) {
                for (ServiceStatusData statusData : serviceStatusData) {
                    // When several entries are marked for the center, the last one wins.
                    if (statusData.onCenterPosition()) {
                        centerData = statusData;
                    } else if (statusData.onTopRightCornerPosition()) {
                        corners.add(statusData);
                    }
                }

                if (centerData != null) {
                    showCenterBanner(item, centerData);
                }

                if (!corners.isEmpty()) {
                    bindCornerIcons(item, corners);
                }
            }
        }




        /**
         * Colors come from server strings parsed by ColorUtils, with 10 dp corners; tapping opens
         * the cloud service page at the banner's URL.
         */
        public final void showCloudStorageBanner(ServiceStatusData statusBean, DeviceItem item) {
            ViewUtils.setVisibleOrGone(true, wifiCloudGroup, wifiReceiveHint, wifiSmallButton);
            wifiCloudGroup.setBackground(new DrawableCreator.Builder()
                    .setSolidColor(ColorUtils.parseColor(statusBean.getBgColor()))
                    .setCornersRadius(SizeUtils.dp2px(10))
                    .build());
            Glide.with(wifiSmallButton).load(statusBean.getIcon()).into(wifiSmallButton);
            wifiReceiveHint.setText(statusBean.getMsg());
            wifiReceiveHint.setTextColor(ColorUtils.parseColor(statusBean.getMsgColor()));
            wifiCloudGroup.setOnClickListener(v -> {
                onCloudBannerClick(item, statusBean, v);
            });
        }

        /**
         * Opens the cloud service page with the URL carried by the banner's status data.
         */
        private void onCloudBannerClick(DeviceItem item, ServiceStatusData statusBean, View view) {
            ActivityHelper.openCloudServicePage(mContext, item, statusBean.getUrl());
        }

        /**
         * Same drawing as the cloud banner but on the large alert layout; the tap goes through
         * onServiceBannerClick, which checks for an authorization notice first.
         */
        public final void showCenterBanner(DeviceItem item, ServiceStatusData statusBean) {
            ViewUtils.setVisibleOrGone(alertBigLayout, true);
            alertBigLayout.setBackground(new DrawableCreator.Builder()
                    .setSolidColor(ColorUtils.parseColor(statusBean.getBgColor()))
                    .setCornersRadius(SizeUtils.dp2px(10))
                    .build());
            Glide.with(alertBigIcon).load(statusBean.getIcon()).into(alertBigIcon);
            alertBigText.setText(statusBean.getMsg());
            alertBigText.setTextColor(ColorUtils.parseColor(statusBean.getMsgColor()));
            alertBigLayout.setOnClickListener((view) -> {
                onServiceBannerClick(item, statusBean, view);
            });
        }

        /**
         * Hides every service view this holder can show, giving each bind a blank starting state.
         */
        public final void hideServiceViews() {
            ViewUtils.setVisibleOrGone(false, serviceStatusList, alertBigLayout, alertSmallLayout,
                    smallServiceLayout, wechatGroup, wechatSmallButton, wechatIndicator, fourGGroup, aiGroup,
                    carGroup, cloudGroup, fourGIndicator, aiIndicator, wifiCloudGroup, wifiSmallButton, wifiReceiveHint,
                    carIndicator, cloudIndicator, cloudReceiveHint);
        }

        /**
         * About to expire shows the small alert with the service message, or a generic expiry text
         * when the message is empty, and returns; trial, expired or non-activated show the icon
         * with its indicator; normal shows the icon only; any other state draws nothing.
         */
        public final void bindLearnService(ServiceStatusBean bean, DeviceHelper.UIServiceType type) {
            int learningIconResource = R.drawable.ic_service_learn;

            String msg = bean.getMsg();

            // Tags are set before any branch so a tap on either view opens the learning service
            // page.
            alertSmallLayout.setTag(type);
            cloudGroup.setTag(type);
            if (bean.isAboutToExpire()) {
                ViewUtils.setVisibleOrGone(alertSmallLayout, true);
                alertSmallIcon.setImageResource(learningIconResource);

                if (TextUtils.isEmpty(msg)) {
                    msg = mContext.getString(R.string.device_service_expire);
                }
                alertSmallText.setText(msg);
                return;
            }

            if (bean.isInTrial() || bean.isExpired() || bean.isNonactivated()) {
                ViewUtils.setVisibleOrGone(true, smallServiceLayout, cloudGroup, cloudIndicator);
                cloudSmallButton.setImageResource(learningIconResource);
            } else if (bean.isNormal()) {
                ViewUtils.setVisibleOrGone(true, smallServiceLayout, cloudGroup);
                cloudSmallButton.setImageResource(learningIconResource);
            }
        }

        /**
         * Same state rules as the learning service, with the VIP icon, or the cloud icon for
         * active door bells.
         */
        public final void bindVipService(ServiceStatusBean bean, DeviceHelper.UIServiceType type, DeviceItem cloudItem) {
            int learningIconResource = R.drawable.ic_service_vip;
            if (DeviceHelper.isActiveDoorBellDevice(cloudItem)) {
                learningIconResource = R.drawable.ic_service_cloud;
            }

            String msg = bean.getMsg();

            alertSmallLayout.setTag(type);
            cloudGroup.setTag(type);
            if (bean.isAboutToExpire()) {
                ViewUtils.setVisibleOrGone(alertSmallLayout, true);
                alertSmallIcon.setImageResource(learningIconResource);

                if (TextUtils.isEmpty(msg)) {
                    msg = mContext.getString(R.string.device_service_expire);
                }
                alertSmallText.setText(msg);
                return;
            }

            if (bean.isInTrial() || bean.isExpired() || bean.isNonactivated()) {
                ViewUtils.setVisibleOrGone(true, smallServiceLayout, cloudGroup, cloudIndicator);
                cloudSmallButton.setImageResource(learningIconResource);
            } else if (bean.isNormal()) {
                ViewUtils.setVisibleOrGone(true, smallServiceLayout, cloudGroup);
                cloudSmallButton.setImageResource(learningIconResource);
            }
        }

        /**
         * Like the other services, plus a free-receive state: a trial hides the indicator, and
         * free-receive shows the receive hint; a non-trial free-receive bean shows both indicator
         * and hint.
         */
        public final void bindCloudService(ServiceStatusBean bean, DeviceHelper.UIServiceType type) {
            int cloudIconResource = R.drawable.ic_service_cloud;
            String msg = bean.getMsg();

            alertSmallLayout.setTag(type);
            cloudGroup.setTag(type);
            if (bean.isAboutToExpire()) {
                ViewUtils.setVisibleOrGone(alertSmallLayout, true);
                alertSmallIcon.setImageResource(cloudIconResource);

                if (TextUtils.isEmpty(msg)) {
                    msg = mContext.getString(R.string.device_service_expire);
                }
                alertSmallText.setText(msg);
                return;
            }
            // isInTrial is checked again inside to hide the indicator, so a trial bean shows only
            // the icon.
            if (bean.isInTrial() || bean.isExpired() || bean.isNonactivated() || bean.isFreeReceive()) {
                ViewUtils.setVisibleOrGone(!bean.isInTrial(), cloudIndicator);
                ViewUtils.setVisibleOrGone(true, smallServiceLayout, cloudGroup);
                cloudSmallButton.setImageResource(cloudIconResource);
                ViewUtils.setVisibleOrGone(bean.isFreeReceive(), cloudReceiveHint);
            } else if (bean.isNormal()) {
                ViewUtils.setVisibleOrGone(true, smallServiceLayout, cloudGroup);
                cloudSmallButton.setImageResource(cloudIconResource);
            }
        }

        /**
         * AI never uses an alert; it is skipped when a banner is already visible, and
         * about-to-expire is drawn like normal.
         */
        public final void bindAiService(ServiceStatusBean bean, DeviceHelper.UIServiceType type) {
            int aiIconResource = R.drawable.ic_service_ai;
            boolean canShow = alertBigLayout.getVisibility() == View.VISIBLE || alertSmallLayout.getVisibility() == View.VISIBLE;
            if (canShow) {
                return;
            }
            aiGroup.setTag(type);
            if (bean.isInTrial() || bean.isExpired() || bean.isNonactivated()) {
                ViewUtils.setVisibleOrGone(true, smallServiceLayout, aiGroup, aiIndicator);
                aiSmallButton.setImageResource(aiIconResource);
            } else if (bean.isNormal() || bean.isAboutToExpire()) {
                ViewUtils.setVisibleOrGone(true, smallServiceLayout, aiGroup);
                aiSmallButton.setImageResource(aiIconResource);
            }
        }

        /**
         * Builds one status item per entrance entry; a collapsed device adds one more item built
         * from the first entry with the right-arrow flag, so the list must hold at least one entry
         * in that case.
         */
        public final void bindEntranceIcons(DeviceItem item, List<IconEntranceBean> iconEntranceBeans) {
            List<ServiceStatusItem> statusBeans = new ArrayList<>();
            for (IconEntranceBean bean : iconEntranceBeans) {
                statusBeans.add(new ServiceStatusItem(bean.getIcon(), bean.getText(), ColorUtils.parseColor(bean.getTextColor()),
                        ColorUtils.parseColor(bean.backgroundColor()), false, bean.getCollapsed(), bean.getBadge()));
            }
            if (item.collapsed()) {
                final IconEntranceBean bean = iconEntranceBeans.get(0);
                statusBeans.add(new ServiceStatusItem(bean.getIcon(), bean.getText(), ColorUtils.parseColor(bean.getTextColor()),
                        ColorUtils.parseColor(bean.backgroundColor()), true, false, null));
            }
            ViewUtils.setVisibleOrGone(serviceStatusList, true);
            serviceStatusList.setLayoutResId(R.layout.item_horizontal_sentry_service_status);
            serviceStatusList.setServiceStatusData(statusBeans);
            if (item.collapsed()) {
                serviceStatusList.collapsedData();
            }
            // Positions map to iconEntranceBeans; the extra arrow item is told apart by
            // isRightArrow rather than by its index.
            serviceStatusList.setOnServiceStatusClickListener((pos, isRightArrow) -> {
                onEntranceClick(item, iconEntranceBeans, pos, isRightArrow);
            });
        }

        /**
         * The arrow toggles collapsed mode; any other tap opens the foreign service hook in the
         * browser when set, otherwise the entry's URL in the cloud service page.
         */
        private void onEntranceClick(DeviceItem item, List<IconEntranceBean> iconEntranceBeans, int pos, boolean isRightArrow) {
            if (isRightArrow) {
                serviceStatusList.changeCollapsedMode();
            } else {
                if (!StringUtils.isEmpty(item.foreignServiceHook)) {
                    AbAppUtil.openServeByBrowser(mContext, item.foreignServiceHook);
                } else {
                    String url = iconEntranceBeans.get(pos).getUrl();
                    ActivityHelper.openCloudServicePage(mContext, item, url);
                }
            }
        }

        /**
         * Corner items carry each entry's own arrow flag and never the collapsed flag, and taps
         * route to onServiceItemClick with the same list.
         */
        public final void bindCornerIcons(DeviceItem item, List<ServiceStatusData> corners) {
            List<ServiceStatusItem> statusBeans = new ArrayList<>();
            for (ServiceStatusData serviceStatusData : corners) {
                statusBeans.add(new ServiceStatusItem(serviceStatusData.getIcon(), serviceStatusData.getMsg(),
                        ColorUtils.parseColor(serviceStatusData.getMsgColor()),
                        ColorUtils.parseColor(serviceStatusData.getBgColor()),
                        serviceStatusData.isRightArrowShowing(), false, null));
            }
            ViewUtils.setVisibleOrGone(serviceStatusList, true);
            serviceStatusList.setServiceStatusData(statusBeans);
            serviceStatusList.setOnServiceStatusClickListener((pos, isRightArrow) -> {
                onServiceItemClick(item, corners, pos, isRightArrow);
            });
        }

        /**
         * A foreign service hook overrides every corner item; otherwise the item's URL is opened,
         * with a tracking query appended for cloud items.
         */
        private void onServiceItemClick(DeviceItem item, List<ServiceStatusData> corners, int pos, boolean isRightArrow) {
            if (!StringUtils.isEmpty(item.foreignServiceHook)) {
                AbAppUtil.openServeByBrowser(mContext, item.foreignServiceHook);
            } else {
                ServiceStatusData data = corners.get(pos);
                DeviceHelper.UIServiceType uiServiceType = DeviceHelper.getServiceType(item, data.getType());
                String url = data.getUrl();
                if (uiServiceType == DeviceHelper.UIServiceType.CLOUD) {
                    // The tracking query is appended with "?", so the URL gains a new query
                    // string.
                    url += "?spm=home.preview.cloudstorage";
                }
                ActivityHelper.openCloudServicePage(mContext, item, url);
            }
        }

        /**
         * Lifetime-traffic devices get a cloud-icon entry with the indicator hidden only when the
         * SIM level is "2"; other devices follow the service state with small alert, big alert or
         * plain icon.
         */
        public final void bind4GService(DeviceItem cloudItem, ServiceStatusBean bean, DeviceHelper.UIServiceType type) {
            int simIconResource = R.drawable.ic_service_4g;
            if (DeviceHelper.isLifetimeTraffic(cloudItem)) {
                // 寿命流量处理
                fourGGroup.setTag(type);
                fourGSmallButton.setImageResource(R.drawable.ic_service_cloud);
                ViewUtils.setVisibleOrGone(true, smallServiceLayout, fourGGroup);
                if (cloudItem.getSimServerData() != null) {
                    // With no SIM server data the indicator keeps the hidden state set by
                    // hideServiceViews.
                    ViewUtils.setVisibleOrGone(!Objects.equals(cloudItem.getSimServerData().level, "2"), fourGIndicator);
                }
                return;
            }

            String msg = bean.getMsg();

            alertSmallLayout.setTag(type);
            alertBigLayout.setTag(type);
            fourGGroup.setTag(type);
            // About to expire and trial both use the small alert; an empty message falls back to
            // the matching about-to-expire or on-trial text.
            if (bean.isAboutToExpire() || bean.isInTrial()) {
                ViewUtils.setVisibleOrGone(alertSmallLayout, true);
                alertSmallIcon.setImageResource(simIconResource);

                if (TextUtils.isEmpty(msg)) {
                    if (bean.isAboutToExpire()) {
                        msg = mContext.getString(R.string.device_4g_service_be_about_to_expire);
                    } else {
                        msg = mContext.getString(R.string.device_4g_service_on_trial);
                    }
                }
                alertSmallText.setText(msg);
                return;
            }

            // Expired or non-activated 4G service raises the large alert and reroutes preview taps
            // to onAlertClick, so tapping the picture opens the 4G service instead of the device.
            if (bean.isExpired() || bean.isNonactivated()) {
                ViewUtils.setVisibleOrGone(alertBigLayout, true);

                alertBigIcon.setImageResource(R.drawable.service_4g_off);
                if (TextUtils.isEmpty(msg)) {
                    msg = mContext.getString(R.string.device_4g_service_have_expired);
                }
                // The tag on the preview is what openServiceUrl reads when onAlertClick falls
                // through to it.
                previewImage.setTag(type);
                previewImage.setOnClickListener((view -> onAlertClick(cloudItem, view)));
                alertBigText.setText(msg);
                return;
            }
            // Normal service shows only the small 4G icon.
            if (bean.isNormal()) {
                ViewUtils.setVisibleOrGone(true, smallServiceLayout, fourGGroup);
                fourGSmallButton.setImageResource(simIconResource);
            }
        }

        /**
         * Car service follows the same state rules as the cloud-style services, using the car
         * group.
         */
        public final void bindCarService(ServiceStatusBean bean, DeviceHelper.UIServiceType type) {
            int carResource = R.drawable.ic_service_car;
            String msg = bean.getMsg();

            alertSmallLayout.setTag(type);
            carGroup.setTag(type);
            if (bean.isAboutToExpire()) {
                ViewUtils.setVisibleOrGone(alertSmallLayout, true);
                alertSmallIcon.setImageResource(carResource);
                if (TextUtils.isEmpty(msg)) {
                    msg = mContext.getString(R.string.device_service_expire);
                }
                alertSmallText.setText(msg);
                return;
            }
            if (bean.isInTrial() || bean.isExpired() || bean.isNonactivated()) {
                ViewUtils.setVisibleOrGone(true, smallServiceLayout, carGroup, carIndicator);
                carSmallButton.setImageResource(carResource);
            } else if (bean.isNormal()) {
                ViewUtils.setVisibleOrGone(true, smallServiceLayout, carGroup);
                carSmallButton.setImageResource(carResource);
            }
        }

        /**
         * An authorization notice opens the alert screen; otherwise the service behind the tapped
         * view's tag is opened.
         */
        private void onAlertClick(DeviceItem item, View view) {
            LogUtils.onEventClickByName("device_list", "card_alert");
            if (DeviceNoticeConstants.isAuthorization(item.getDevice_notice())) {
                openAlert(item);
            } else {
                openServiceUrl(view, item);
            }
        }

        /**
         * Same authorization rule, but the fallback opens the foreign hook or the banner's own URL
         * instead of a tag-based lookup.
         */
        private void onServiceBannerClick(DeviceItem item, ServiceStatusData statusBean, View view) {
            if (DeviceNoticeConstants.isAuthorization(item.getDevice_notice())) {
                openAlert(item);
            } else {
                if (!StringUtils.isEmpty(item.foreignServiceHook)) {
                    AbAppUtil.openServeByBrowser(mContext, item.foreignServiceHook);
                } else {
                    ActivityHelper.openCloudServicePage(mContext, item, statusBean.getUrl());
                }
            }
        }

        /**
         * 打开服务
         */
        public void openServiceUrl(View view, DeviceItem item) {
            // Resolves the tapped view's tag to a service bean and opens its page; the foreign
            // service hook wins before the tag is even checked.
            Object tag = view.getTag();

            if (!StringUtils.isEmpty(item.foreignServiceHook)) {
                AbAppUtil.openServeByBrowser(mContext, item.foreignServiceHook);
                return;
            }

            // Views without a UIServiceType tag, or whose type has no matching status bean, open
            // nothing.
            if (!(tag instanceof DeviceHelper.UIServiceType)) {
                return;
            }
            DeviceHelper.UIServiceType uiServiceType = (DeviceHelper.UIServiceType) tag;
            ServiceStatusBean bean = DeviceHelper.getServiceStatusBeanByUIServiceType(item, uiServiceType);
            if (bean == null) return;
            String url = bean.getUrl();
            if (uiServiceType == DeviceHelper.UIServiceType.CLOUD) {
                url += "?spm=home.preview.cloudstorage";
            }

            ActivityHelper.openCloudServicePage(view.getContext(), item, url);
        }

    }

    /**
     * Lock-bell card: the door-bell views plus an all-events entry.
     */
    public class LockBellViewHolder extends DoorBellViewHolder {
        public LinearLayout allEventLayout;

        public LockBellViewHolder(@NonNull View itemView) {
            super(itemView);
            allEventLayout = itemView.findViewById(R.id.iv_device_list_card_all_event_parent);
        }

        /**
         * Static accessor used by the bind code to attach the all-events click.
         */
        public static LinearLayout getAllEventLayout(LockBellViewHolder holder) {
            return holder.allEventLayout;
        }
    }

    /**
     * Add-device card holding only the add button.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        public ImageButton addButton;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            fitLayoutParams(itemView);
            addButton = itemView.findViewById(R.id.btn_device_list_item_add_card);
        }
    }

    /**
     * Card with an event list; the battery icon starts hidden because false is passed as
     * isShowBattery.
     */
    public class DoorBellViewHolder extends DeviceViewHolder {
        public View doorBellEmptyView;
        public RecyclerView doorBellEventList;
        public View doorBellCardView;

        public DoorBellViewHolder(@NonNull View itemView) {
            super(itemView, false);
            doorBellEmptyView = itemView.findViewById(R.id.device_list_doorbell_empty);
            doorBellEventList = itemView.findViewById(R.id.device_list_doorbell_event);
            doorBellCardView = itemView.findViewById(R.id.device_list_doorbell_card);
            addCameraLayoutListener(itemView);
        }
    }

    /**
     * Gives the item view MATCH_PARENT ConstraintLayout params, replacing any params it had.
     */
    public final void fitLayoutParams(View itemView) {
        mContext.getResources().getDisplayMetrics();
        itemView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The draw listener runs before every draw of the view tree, so the margin check is repeated
     * whenever the card redraws; layouts without the camera row get no listener.
     */
    public final void addCameraLayoutListener(@NonNull View itemView) {
        // 用viewtreeobverser动态设置
        final LinearLayout llDeviceCardItemCamera = itemView.findViewById(R.id.ll_device_card_item_camera);
        if (llDeviceCardItemCamera != null) {
            llDeviceCardItemCamera.getViewTreeObserver().addOnDrawListener(() -> {
                // 在布局绘制之前调整底部边距
                adjustBottomMargin(llDeviceCardItemCamera);
            });
        }
    }

    /**
     * Service button clicks log an event, then let openServiceUrl choose the page from the tapped
     * view's tag.
     */
    public static void onAiServiceClick(DeviceViewHolder viewHolder, final DeviceItem item, View view) {
        LogUtils.onEventClickByName("device_list", "card_ai_service");
        viewHolder.openServiceUrl(view, item);
    }

    public static void onSimServiceClick(DeviceViewHolder viewHolder, final DeviceItem item, View view) {
        LogUtils.onEventClickByName("device_list", "card_sim_service");
        viewHolder.openServiceUrl(view, item);
    }

    public static void onCloudServiceClick(DeviceViewHolder viewHolder, final DeviceItem item, View view) {
        LogUtils.onEventClickByName("device_list", "card_cloud_service");
        viewHolder.openServiceUrl(view, item);
    }

    public static void onCarServiceClick(DeviceViewHolder viewHolder, final DeviceItem item, View view) {
        LogUtils.onEventClickByName("device_list", "card_car_service");
        viewHolder.openServiceUrl(view, item);
    }

    /**
     * WeChat VoIP taps open the purchase URL from global config, not from the service beans, while
     * logging the same event as SIM service taps.
     */
    private void onWxVoipBuyClick(final DeviceItem item, View view) {
        LogUtils.onEventClickByName("device_list", "card_sim_service");
        final String url = TGGlobalConfigHelper.getInstance().getServiceWxVoipBuy();
        ActivityHelper.openCloudServicePage(mContext, item, url);
    }

    /**
     * Only forwards to the no-item listener when one is set.
     */
    private void onAddClick(View view) {
        LogUtils.onEventClickByName("device_list", "card_add");
        if (null != onNoItemClickListener) {
            onNoItemClickListener.onViewClick();
        }
    }

    /**
     * Casts mContext to Activity, so the adapter must be built with an Activity context.
     */
    private void onShareClick(final DeviceItem item, View view) {
        DeviceHelper.clickShare((Activity) mContext, item);
    }

    private void onLifetimeTipsClick(DeviceItem item, View view) {
        show4GDeviceLifeLongTimeTips(item, mContext);
    }

    /**
     * A callTime above 0 starts the video chat at once; otherwise a countdown reading the
     * hibernate text shows the floating-permission tips, and any other text starts the chat and
     * resets the countdown to the hibernate text.
     */
    private void onVideoChatClick(final DeviceItem item, final DeviceViewHolder deviceViewHolder, View view) {
        TGLog.d("item.callTime = " + item.callTime);
        if (item.callTime > 0) {
            VideoChatRequestDistribution.INSTANCE.launch(mContext, item.uuid, -1L);
            return;
        }
        final String resume = deviceViewHolder.hibernateCountdown.getText();
        if (StringUtils.equalsIgnoreCase(ResourcesUtil.getString(R.string.device_hibernate), resume)) {
            showFloatingPermissionTips(item, mContext);
        } else {
            VideoChatRequestDistribution.INSTANCE.launch(mContext, item.uuid, -1L);
            deviceViewHolder.hibernateCountdown.setText(ResourcesUtil.getString(R.string.device_hibernate));
        }
    }

    /**
     * Opens the more menu through the parent's openMore with false.
     */
    private void onMoreClick(final DeviceItem item, View view) {
        LogUtils.onEventClickByName("device_list", "card_list_more");
        openMore(item, false);
    }

    /**
     * Hands the click to the car module's electronic fence screen.
     */
    public static void onElectronicFenceClick(final DeviceItem item, View view) {
        TGBusiness.getCarModule().openElectricFence(view.getContext(), item);
    }

    /**
     * Clears the unread count in memory and in storage before opening customer service, so the
     * next bind hides the dot.
     */
    private void onCustomerServiceClick(final DeviceItem item, View view) {
        item.unReadCount = 0;
        // Save state
        {
            DeviceTypeStorage.setUnReadCount(mContext, item.uuid, 0);
        }
        DeviceHelper.openCustomerService(item, (Activity) mContext);
    }

    /**
     * Settings are reported to the item listener as action 3; previews use 1 and the local entry
     * 7.
     */
    private void onSettingsClick(int position, View view) {
        LogUtils.onEventClickByName("device_list", "card_settings");
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(position, 3);
        }
    }

    /**
     * Lamp study taps open LampTabActivity for this device.
     */
    private void onLampClick(final DeviceItem item, View view) {
        LampTabActivity.openSelf(mContext, item);
    }

    private void onTrackClick(final DeviceItem item, View view) {
        LogUtils.onEventClickByName("device_list", "card_track");
        openCarMap(item);
    }

    /**
     * Opens the car map for the device through DeviceHelper.
     */
    public final void openCarMap(final DeviceItem item) {
        DeviceHelper.openCarMapActivity(item, mContext);
    }

    /**
     * Overseas cars open the map, passive bells start the detection countdown, door bells that
     * support the new app open the detail screen, and everything else is reported as action 1.
     */
    private void onPreviewClick(final DeviceItem item, final DeviceViewHolder deviceViewHolder, int position, View view) {
        if (DeviceHelper.isCar(item) && item.isOversea()) {
            LogUtils.onEventClickByName("device_list", "card_track");
            openCarMap(item);
        } else if (DeviceHelper.isPassiveDoorBellDevice(item) || DeviceHelper.isPassiveLockBell(item)) {
            // 被动门铃
            startPassiveCountdown(deviceViewHolder, item, false, position);
        } else if (DeviceHelper.isDoorBell(item) && DeviceHelper.isSupportNewApp(item)) {
            // 支持新APP的门铃
            ActivityHelper.goToDeviceDetailActivity(mContext, item, this.mList);
        } else {
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(position, 1);
            }
        }
    }

    /**
     * Name taps on passive bells do nothing; other devices are reported as action 1.
     */
    private void onPassivePreviewClick(final DeviceItem item, int position, View view) {
        if (!(DeviceHelper.isPassiveDoorBellDevice(item) || DeviceHelper.isPassiveLockBell(item)) && null != onItemClickListener) {
            onItemClickListener.onItemClick(position, 1);
        }
    }

    /**
     * Copies mList into a new ArrayList so the intent carries the device list; device selection on
     * the message screen is disabled by the false extra.
     */
    private void onEventsClick(final DeviceItem item, View view) {
        Intent intent = new Intent(mContext, MessageActivity.class);
        intent.putExtra("ext_message_device", item);
        intent.putExtra("ext_message_device_enable", false);
        {
            ArrayList<DeviceItem> arrayList = new ArrayList<>();
            arrayList.addAll(this.mList);
            intent.putExtra("ext_event_devices", arrayList);
        }
        ((Activity) mContext).startActivity(intent);
    }

    /**
     * Passive bells go straight to PassiveDeviceActivity; other devices open the message screen
     * with the same extras as onEventsClick.
     */
    private void openMessage(final DeviceItem item, View view) {
        if (DeviceHelper.isPassiveDoorBellDevice(item) || DeviceHelper.isPassiveLockBell(item)) {
            // 被动设备直接打开播放页面
            PassiveDeviceActivity.openSelf(mContext, item);
            return;
        }
        Intent intent = new Intent(mContext, MessageActivity.class);
        intent.putExtra("ext_message_device", item);
        intent.putExtra("ext_message_device_enable", false);
        {
            ArrayList<DeviceItem> arrayList = new ArrayList<>();
            arrayList.addAll(this.mList);
            intent.putExtra("ext_event_devices", arrayList);
        }
        mContext.startActivity(intent);
    }

    /**
     * Opens the message screen for this device with the device list attached.
     */
    private void openEventMessage(final DeviceItem item, View view) {
        Intent intent = new Intent(mContext, MessageActivity.class);
        intent.putExtra("ext_message_device", item);
        intent.putExtra("ext_message_device_enable", false);
        {
            ArrayList<DeviceItem> arrayList = new ArrayList<>();
            arrayList.addAll(this.mList);
            intent.putExtra("ext_event_devices", arrayList);
        }
        mContext.startActivity(intent);
    }

    /**
     * Deleting the stored upgrade record takes the card out of upgrade mode; onUpdate lets the
     * owner refresh, and the preview is reset meanwhile.
     */
    private void onUpgradeConfirmClick(final DeviceItem item, final DeviceViewHolder deviceViewHolder, View view) {
        final Box<FirmwareUpgrade> firmwareUpgradeBox = ObjectBoxUtil.getFirmwareUpgrade();
        if (firmwareUpgradeBox != null) {
            firmwareUpgradeBox.query().equal(FirmwareUpgrade_.deviceId, item.id).build().remove();
        }
        if (null != onItemClickListener) {
            onItemClickListener.onUpdate();
        }
        deviceViewHolder.previewImage.setImageResource(R.mipmap.video_play_back_default_bg);
    }

    /**
     * The permission listener hears the result either way; without fine location both location
     * permissions are requested, and with it the click is reported as action 7.
     */
    private void onLocalClick(int postion, View view) {
        LogUtils.onEventClickByName("device_list", "card_local");
        final int granted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        final boolean hasPermission = granted == PackageManager.PERMISSION_GRANTED;
        if (onPermissionListener != null) {
            onPermissionListener.onPermission(hasPermission);
        }
        if (!hasPermission) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

            PermissionUtil permissionUtil = new PermissionUtil(mContext);
            permissionUtil.checkPermissionFirst(null, null, true, null, null, permissions);
        } else {
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(postion, 7);
            }
        }
    }

    /**
     * Bound to the alert layouts: authorization notices open the alert, others the tag-based
     * service page.
     */
    private void onAlertClick(final DeviceNoticeBean deviceNotice, final DeviceItem item, final DeviceViewHolder deviceViewHolder, View view) {
        LogUtils.onEventClickByName("device_list", "card_alert");
        if (DeviceNoticeConstants.isAuthorization(deviceNotice)) {
            openAlert(item);
        } else {
            deviceViewHolder.openServiceUrl(view, item);
        }
    }


    /**
     * Starts only when the passive text is hidden, so repeated taps during the 5 second detection
     * state do not queue more resets; holders without passive text never start it.
     */
    public final void startPassiveCountdown(final DeviceViewHolder deviceViewHolder, final DeviceItem item, final boolean poped, int position) {
        if (deviceViewHolder.passiveText != null && deviceViewHolder.passiveText.getVisibility() == View.GONE) {
            updatePassiveState(deviceViewHolder, item, true, poped, position);
            // After 5000 ms the card returns to its idle passive image.
            final long delayMillis = 5000;
            // The holder's position counts the list's header views too, so it is compared with its
            // own value at the tap: a holder rebound meanwhile shows another card.
            final int boundPosition = deviceViewHolder.getAdapterPosition();
            TGThreadPool.executeOnUiThreadDelayed(() -> delayedPassiveUpdate(deviceViewHolder, item, poped, position, boundPosition), delayMillis);
        }
    }

    /**
     * Skips the reset when the holder's position changed since the tap, leaving the new card
     * alone.
     */
    private void delayedPassiveUpdate(DeviceViewHolder deviceViewHolder, DeviceItem item, boolean poped, int position, int boundPosition) {
        if (deviceViewHolder.getAdapterPosition() != boundPosition) {
            return;
        }
        updatePassiveState(deviceViewHolder, item, false, poped, position);
    }

    /**
     * Switches passive door bells and lock bells between idle and detection images, shows the
     * passive text only while detecting, and refreshes the countdown through the parent.
     */
    public final void updatePassiveState(DeviceViewHolder viewHolder, final DeviceItem item, boolean isDetection, boolean poped, int position) {
        if (viewHolder != null) {
            if (DeviceHelper.isPassiveDoorBellDevice(item)) {
                viewHolder.previewImage.setImageResource(isDetection ? R.drawable.ic_brirolin_passive_device_doorbell_click : R.drawable.ic_brirolin_passive_device_doorbell);
            } else if (DeviceHelper.isPassiveLockBell(item)) {
                viewHolder.previewImage.setImageResource(isDetection ? R.drawable.ic_brirolin_passive_device_lockbell_click : R.drawable.ic_brirolin_passive_device_lockbell);
            }
            if (null != viewHolder.passiveText) {
                viewHolder.passiveText.setVisibility(isDetection ? View.VISIBLE : View.GONE);
            }
            // Runs for every device with a holder, not only passive ones.
            setPassiveDeviceCountDown(item, viewHolder.hibernateCountdown, viewHolder.previewLayout, poped, position);
        }
    }

    /**
     * Installs a vertical grid layout manager with 10 dp vertical and horizontal spacing for
     * message-mode devices.
     */
    public final void setupDoorBellList(final DeviceItem item, RecyclerView doorBellEventList) {
        if (DeviceListFragment.shouldRequestMessageForDevice(item)) {
            PrePositionDialog.RecyclerViewGridLayoutManager layoutManager = new PrePositionDialog.RecyclerViewGridLayoutManager(mContext, RecyclerView.VERTICAL);
            doorBellEventList.addItemDecoration(CommItemDecoration.createVertical(0, DimenUtil.dp2px(mContext, 10)));
            doorBellEventList.addItemDecoration(CommItemDecoration.createHorizontal(0, DimenUtil.dp2px(mContext, 10)));
            doorBellEventList.setLayoutManager(layoutManager);

            // Change animations are turned off so updated event items do not flash; a missing
            // animator throws, and the cast requires a DefaultItemAnimator.
            final RecyclerView.ItemAnimator itemAnimator = doorBellEventList.getItemAnimator();
            Objects.requireNonNull(itemAnimator);
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Shows the upgrade panel, disables the card's normal click targets and sets icon and text
     * from the stored upgrade status.
     */
    public final void bindUpgradeState(final DeviceItem item, Box<FirmwareUpgrade> firmwareUpgradeBox, FirmwareUpgrade firmwareUpgrade, final DeviceViewHolder deviceViewHolder) {

        TGLog.i(TAG, "deviceUpdateItem 3-1" + JSON.toJSONString(firmwareUpgrade) + " item :" + item.is_upgrade + " " + item.update_status);
        // The parent's updateItem runs first with the stored record.
        updateItem(item, firmwareUpgradeBox, firmwareUpgrade);
        deviceViewHolder.statusIcon.setVisibility(View.GONE);
        deviceViewHolder.upgradeLayout.setVisibility(View.VISIBLE);
        deviceViewHolder.previewImage.setImageResource(R.mipmap.device_item_offline);
        deviceViewHolder.upgradeSureText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        deviceViewHolder.upgradeSureText.setClickable(true);
        deviceViewHolder.offlineText.setVisibility(View.GONE);
        // Clearing these listeners keeps taps during an upgrade from opening the device or its
        // services.
        deviceViewHolder.previewImage.setOnClickListener(null);
        deviceViewHolder.moreLayout.setOnClickListener(null);
        deviceViewHolder.functionsLayout.setOnClickListener(null);
        deviceViewHolder.settingsLayout.setOnClickListener(null);
        deviceViewHolder.trackLayout.setOnClickListener(null);
        deviceViewHolder.shareLayout.setOnClickListener(null);


        deviceViewHolder.carButton.setOnClickListener(null);
        deviceViewHolder.cloudButton.setOnClickListener(null);
        deviceViewHolder.aiButton.setOnClickListener(null);
        deviceViewHolder.fourGButton.setOnClickListener(null);

        // Both the underlined text and the whole panel confirm the result through
        // onUpgradeConfirmClick.
        View.OnClickListener confirmClickListener = (view) -> onUpgradeConfirmClick(item, deviceViewHolder, view);
        deviceViewHolder.upgradeSureText.setOnClickListener(confirmClickListener);
        deviceViewHolder.upgradeLayout.setOnClickListener(confirmClickListener);
        // Status 11 shows the failure resources and 10 the success resources, both with the
        // confirm text; any other status is treated as in progress.
        switch (firmwareUpgrade.status) {
            case 11:
                deviceViewHolder.upgradeIcon.setImageResource(R.mipmap.device_item_upgrade_failure);
                deviceViewHolder.upgradeText.setText(R.string.device_item_upgrade_failure);
                deviceViewHolder.upgradeSureText.setVisibility(View.VISIBLE);
                break;
            case 10:
                TGLog.i(TAG, "deviceUpdateItem UPGRADE_SUCCESS 3 " + JSON.toJSONString(firmwareUpgrade));
                deviceViewHolder.upgradeIcon.setImageResource(R.mipmap.device_item_upgrade_success);
                deviceViewHolder.upgradeText.setText(R.string.device_item_upgrade_success);
                deviceViewHolder.upgradeSureText.setVisibility(View.VISIBLE);

                if (!(DeviceHelper.isPassiveLockBell(item) || DeviceHelper.isPassiveDoorBellDevice(item))) {
                    deviceViewHolder.previewImage.setImageResource(R.mipmap.video_play_back_default_bg);
                }
                break;
            default:
                // A progress above 99 leaves the panel as it was, so a value of 100 keeps the last
                // progress text on screen.
                if (firmwareUpgrade.progress > 99) {
                    // 进度超过99时不刷新升级进度
                    break;
                }
                // setOnClickListener above made the panel clickable, so in-progress states switch
                // that off again.
                deviceViewHolder.upgradeLayout.setClickable(false);
                deviceViewHolder.upgradeIcon.setImageResource(R.mipmap.device_item_upgrade);
                // Formats the progress into the localized string; a progress of 42 puts 42 into it
                // and hides the confirm text.
                String progress = String.format(mContext.getResources().getString(R.string.device_item_upgrade_progress), firmwareUpgrade.progress);
                deviceViewHolder.upgradeText.setText(progress);
                deviceViewHolder.upgradeSureText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 布局顶部超出父容器时，调整底部边距
     *
     * @param lockBellLayout
     */
    public static void adjustBottomMargin(LinearLayout lockBellLayout) {
        // 检查 lockBellLayout 是否在父容器的上边沿之外
        if (lockBellLayout.getTop() < 0) {
            // A negative top means the layout has risen above its parent; the cast requires a
            // ConstraintLayout parent.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lockBellLayout.getLayoutParams();
            // adjust margin
            if (params.bottomMargin + lockBellLayout.getTop() >= 0) {
                // The bottom margin shrinks by the overflow only when it stays at 0 or above: a
                // top of -12 with a margin of 40 gives 28, while a top of -50 with a margin of 40
                // leaves the margin unchanged.
                params.bottomMargin += lockBellLayout.getTop();
            }
            // Reapplying the params requests a new layout, even when the margin was left
            // unchanged.
            lockBellLayout.setLayoutParams(params);
        }
    }
}
