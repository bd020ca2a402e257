/*
 * Binds the rows of the device list's RecyclerView: device cards in plain, doorbell and passive
 * variants, native ad rows, and an add-device row, each holder chosen from the view type. A device
 * bind reads any pending firmware-upgrade row from ObjectBox and picks a preview from a cached
 * local thumbnail or the network image path. It then draws offline, closed, expired and battery
 * overlays and lays out service icons and alerts through the holder's bind methods. Service views
 * carry their service type as a view tag that onServiceClick reads later. Local-thumbnail
 * callbacks compare a view tag with the item's uuid, and delayed or ad callbacks look the item up
 * again by identity, so a recycled holder is not painted with another row's data.
 */
package com.tg.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.zaldefen.view.HibernateCountdownView;
import com.ixdevex.icam.core.common.util.ColorUtils;
import com.ixdevex.icam.feat.advert.TGNativeAdBean;
import com.ixdevex.icam.feat.advert.TGNativeAdDislikeListener;
import com.ixdevex.icam.feat.advert_topon.view.TGNativeView;
import com.joooonho.SelectableRoundedImageView;
import com.magicindicator.buildins.UIUtil;
import com.noober.background.drawable.DrawableCreator;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.feature.video.call.configure.DeviceCallSwitch;
import com.brirolin.feature.video.call.dispatch.VideoChatRequestDistribution;
import com.tg.app.R;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.activity.DeviceUpdateActivity;
import com.tg.app.activity.device.list.DeviceListFragment;
import com.tg.app.bean.FirmwareUpgrade;
import com.tg.app.bean.FirmwareUpgrade_;
import com.tg.app.bean.LocalThumbnail;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.AdHelper;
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
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGResources;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.helper.DeviceTypeStorage;
import com.tg.data.http.entity.IconEntranceBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.data.http.entity.ServiceStatusBean;
import com.tg.data.http.entity.ServiceStatusData;
import com.tg.message.helper.NativeAdHelper;
import com.tg.message.helper.TGAdDeviceListNative;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Relies on state inherited from DeviceAdapter: mContext, mList, isLocal, radius, mDoorbellMaps
 * and the two click listeners. The inner holder classes are non-static so they can read mContext
 * and isTvMode and call the adapter's open and notify methods.
 */
public class DeviceListAdapter extends DeviceAdapter {

    public static final String TAG = "DeviceListAdapter";
    /**
     * 2*3个卡片
     */
    public static int IMAGE_WIDTH = 110;
    /**
     * Both sizes are static and are overwritten by every constructor call, so the last adapter
     * built decides the values that every reader of these fields sees. Both are in dp, not pixels.
     */
    public static int IMAGE_HEIGHT = 80;

    /**
     * Set once in the constructor, before any holder exists. The DeviceViewHolder constructor
     * reads it to size the preview, and the bind code reads it to pick TV-mode layouts,
     * backgrounds, corner radii and more-button icons.
     */
    public boolean isTvMode = false;


    /**
     * The four static service-click helpers differ only in the analytics name they log. Each then
     * hands the tapped view to holder.onServiceClick, which routes by the UIServiceType tag that
     * the bind*Service methods stored on that view.
     */
    public static void onAiServiceClick(DeviceViewHolder holder, DeviceItem deviceItem, View v) {
        LogUtils.onEventClickByName("device_list", "card_ai_service");
        holder.onServiceClick(v, deviceItem);
    }

    public static void onCarServiceClick(DeviceViewHolder holder, DeviceItem deviceItem, View v) {
        LogUtils.onEventClickByName("device_list", "card_car_service");
        holder.onServiceClick(v, deviceItem);
    }

    public static void onSimServiceClick(DeviceViewHolder holder, DeviceItem deviceItem, View v) {
        LogUtils.onEventClickByName("device_list", "card_sim_service");
        holder.onServiceClick(v, deviceItem);
    }

    public static void onCloudServiceClick(DeviceViewHolder holder, DeviceItem deviceItem, View v) {
        LogUtils.onEventClickByName("device_list", "card_cloud_service");
        holder.onServiceClick(v, deviceItem);
    }

    /**
     * Posted from the bind step so it runs after the bind returns, when the preview layout is more
     * likely to have been measured. Measured sizes read during the bind itself would often still
     * be 0.
     */
    public static void logPreviewSize(DeviceViewHolder holder) {
        TGLog.i("ImageCropByW", "5currentWidth = " + holder.previewLayout.getMeasuredWidth() +
                "currentHeight = " + holder.previewLayout.getMeasuredHeight());
    }

    /**
     * Completion handler for a local-thumbnail load. It only touches the image view if the view's
     * load tag still equals this item's uuid. A holder rebound to another device, or reset in
     * onViewRecycled, therefore ignores a late result.
     */
    public static void loadThumbnailBitmap(DeviceViewHolder holder, DeviceItem item,
                                           final boolean isCar, Bitmap bitmap) {

        if (StringUtils.equals((String) holder.previewImage.getTag(R.id.image_load_tag), item.uuid)) {
            if (bitmap != null) {
                // Devices that need a crop get a 16:9 crop computed from the bitmap's width. If
                // ImageCropByW returns null, the uncropped bitmap is shown instead of leaving the
                // view blank.
                if (DeviceHelper.isMustImageCrop(item)) {
                    Bitmap cropBitmap = ImageUtils.ImageCropByW(bitmap, false, 16, 9);
                    if (cropBitmap != null) {
                        TGLog.i("ImageCropByW", "4w = " + cropBitmap.getWidth() + " h = " + cropBitmap.getHeight());
                        holder.previewImage.setImageBitmap(cropBitmap);
                    } else {
                        holder.previewImage.setImageBitmap(bitmap);
                    }
                } else {
                    holder.previewImage.setImageBitmap(bitmap);
                }
            } else {
                // A null result falls back to the default placeholder; isCar is passed through so
                // ImageUtils can choose its placeholder.
                ImageUtils.setDefaultImage(isCar, holder.previewImage);
            }
        }
    }


    /**
     * Reads the card style and derives the shared preview cell sizes and the TV-mode corner
     * radius. Because mContext comes from super, the call to super must run first, and the later
     * mContext.getResources() relies on it.
     */
    public DeviceListAdapter(Context context, List<DeviceItem> mList) {
        super(context, mList);
        int cardStyle = context.getResources().getInteger(com.module.commonui.R.integer.layout_brirolin_global_home_page_device_card_style);
        // The integer resource is the default style. It is replaced by the stored page style only
        // when resource redirection is enabled and the UI-customize switch is on.
        if (TGResources.isRedirectEnabled() && TGResources.readUiCustomizeSwitch(context)) {
            cardStyle = TGResources.readDeviceListPageStyle(context);
        }
        // Card width is the screen width minus 60 dp of horizontal margin, converted to dp and
        // split into thirds. Example: 1080 px at density 3 gives 1080 - 180 = 900 px, about 300
        // dp, so IMAGE_WIDTH is 100.
        int horizontalMargin = DimenUtil.dp2px(TGApplicationBase.getApplicationContext(), 60);
        int width = TGApplicationBase.getApplication().getResources().getDisplayMetrics().widthPixels;


        int cardWidth = width - horizontalMargin;
        cardWidth = DimenUtil.px2dp(TGApplicationBase.getApplicationContext(), cardWidth);
        IMAGE_WIDTH = cardWidth / 3;
        // The height is the device_list_preview dimension minus 10 dp, in dp, halved. Example at
        // density 3: a 600 px dimension minus 30 px is 570 px, about 190 dp, so IMAGE_HEIGHT is
        // 95.
        int height = (int) mContext.getResources().getDimension(R.dimen.device_list_preview) -
                DimenUtil.dp2px(TGApplicationBase.getApplicationContext(), 10);
        height = DimenUtil.px2dp(TGApplicationBase.getApplicationContext(), height);
        IMAGE_HEIGHT = height / 2;
        // Any card style other than 0 turns on TV mode.
        isTvMode = cardStyle != 0;
        if (isTvMode) {
            try {
                // Converts the small rounded-radius dimension from pixels to dp and rounds up,
                // because setCornerRadiiDP takes dp. Example: 25 px at density 3 is 8.33, which
                // becomes 9. If the lookup throws, radius keeps its inherited value.
                radius = (int) context.getResources().getDimension(R.dimen.global_customize_fixed_global_rounded_radius_small);
                float density = context.getResources().getDisplayMetrics().density;
                radius = (int) Math.ceil(radius / density);
            } catch (Throwable e) {
            }
        }
    }


    /**
     * Logs the click and forwards to onNoItemClickListener; with no listener set, only the
     * analytics event happens.
     */
    private void onAddClick(final View view) {
        LogUtils.onEventClickByName("device_list", "list_add");
        if (null != onNoItemClickListener) {
            onNoItemClickListener.onViewClick();
        }
    }

    /**
     * openMore is reached only while onItemClickListener is set, even though the device is passed
     * directly and the listener itself is not called here.
     */
    private void onMoreClick(final DeviceItem deviceInfo, final View v) {
        LogUtils.onEventClickByName("device_list", "list_more");
        if (null != onItemClickListener) {
            openMore(deviceInfo, true);
        }
    }

    /**
     * The big alert layout also logs a separate expiry event. An authorization notice opens the
     * alert flow; anything else goes through onServiceClick, which needs a UIServiceType tag on
     * the tapped view to do anything.
     */
    private void onAlertClick(DeviceViewHolder holder, DeviceNoticeBean deviceNoticeBean,
                              DeviceItem deviceInfo, View v) {
        LogUtils.onEventClickByName("device_list", "card_alert");
        if (v == holder.alertBigLayout) {
            LogUtils.onEvent("Statistics_4G_homeexpired");
        }
        if (DeviceNoticeConstants.isAuthorization(deviceNoticeBean)) {
            openAlert(deviceInfo);
        } else {
            holder.onServiceClick(v, deviceInfo);
        }
    }


    /**
     * The three position-based handlers pass the list index, resolved at tap time, and a fixed
     * action code (6, 7 or 3) to onItemClickListener. The listener decides what each code does.
     */
    private void onConnectNetworkClick(final int position,
                                       final View v) {
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(position, 6);
        }
    }


    private void onLocalClick(final int position, final View v) {
        LogUtils.onEventClickByName("device_list", "list_local");
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(position, 7);
        }
    }

    private void onSettingClick(final int position, final View v) {
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(position, 3);
        }
    }

    /**
     * An overseas car opens the car map. A passive doorbell or lock bell shows the temporary hint
     * instead of opening. Every other device reports action code 1 for its current index.
     */
    private void onItemCardClick(final DeviceItem deviceInfo, DeviceViewHolder holder,
                                 final int position,
                                 final View v) {
        Log.i("dfgkjldfgkdlfg", "onClick: ");
        if (DeviceHelper.isCar(deviceInfo) && deviceInfo.isOversea()) {
            LogUtils.onEventClickByName("device_list", "card_track");
            openCarMap(deviceInfo);

        } else if (DeviceHelper.isPassiveDoorBellDevice(deviceInfo) || DeviceHelper.isPassiveLockBell(deviceInfo)) {
            showPassiveHint(holder, deviceInfo, position);
        } else {
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(position, 1);
            }
        }
    }

    /**
     * Bound to the device name. For passive doorbells and lock bells the tap does nothing; other
     * devices report action code 1 like a preview tap.
     */
    private void onPassiveItemClick(final DeviceItem deviceInfo, final int position, final View v) {
        if (!DeviceHelper.isPassiveDoorBellDevice(deviceInfo) && !DeviceHelper.isPassiveLockBell(deviceInfo)) {
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(position, 1);
            }
        }
    }

    private void onLifetimeClick(final DeviceItem deviceInfo, final View v) {
        show4GDeviceLifeLongTimeTips(deviceInfo, mContext);
    }

    /**
     * Clears the unread count both on the item and in DeviceTypeStorage before opening, so the red
     * dot is gone at the next bind. The cast requires the adapter to have been built with an
     * Activity context; any other Context throws ClassCastException here.
     */
    private void onCustomerServiceClick(final DeviceItem deviceInfo, final View v) {
        deviceInfo.unReadCount = 0;
        DeviceTypeStorage.setUnReadCount(mContext, deviceInfo.uuid, 0);
        DeviceHelper.openCustomerService(deviceInfo, (Activity) mContext);
    }

    /**
     * Maps view types to holders: 9 to AdViewHolder, 1 and 8 to DeviceViewHolder, 6 to
     * DeviceViewHolder with the battery icon initially shown, and 7 and 4 to
     * PassiveDeviceViewHolder with their own layouts. Any other value gets the add-more row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 9) {
            // Inflating with a null root drops the XML root's layout params. That is why the ad
            // and device holder constructors set explicit MATCH_PARENT width and 10 dp side
            // margins on the item view.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_device_ad_item, null);
            return new AdViewHolder(inflate);
        } else if (viewType == 1 || viewType == 8) {
            View inflate = isTvMode
                    ? LayoutInflater.from(mContext).inflate(R.layout.layout_device_item_tv_mode, null)
                    : LayoutInflater.from(mContext).inflate(R.layout.layout_device_item, null);
            return new DeviceViewHolder(inflate, false);
        } else if (viewType == 7) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_device_item_passive, null);
            return new PassiveDeviceViewHolder(inflate);
        } else if (viewType == 6) {
            View inflate = LayoutInflater.from(mContext).inflate(
                    isTvMode ? R.layout.layout_device_item_tv_mode : R.layout.layout_device_item, null);
            return new DeviceViewHolder(inflate, true);
        } else if (viewType == 4) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_device_item_lockbell, null);
            return new PassiveDeviceViewHolder(inflate);
        } else {
            return new AddMoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_addmore_device, null));
        }
    }

    /**
     * A bind with no payload is a full bind and passes isVisible true. A payload bind, from
     * notifyItemChanged with a payload, reruns the same code with isVisible false; that flag
     * reaches only setPassiveDeviceCountDown through updatePassiveState.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onViewHolderBind(holder, position, false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        onViewHolderBind(holder, position, true);
    }

    /**
     * Handles ad holders, device holders (including the doorbell and passive subclasses) and, in
     * the final else, the add-more row. Device binding writes nearly every view on each call
     * because holders are recycled and carry the previous row's visibility, images and listeners.
     */
    public void onViewHolderBind(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position, boolean isVisible) {
        if (holder instanceof AdViewHolder) {
            // The bounds check lets a stale or out-of-range position return quietly instead of
            // throwing from mList.get.
            if (position < 0 || position >= mList.size()) {
                return;
            }
            bindAdItem(mList.get(position), holder, position);
        } else if (holder instanceof DeviceViewHolder) {
            if (position < 0 || position >= mList.size()) {
                return;
            }
            final DeviceItem deviceInfo = mList.get(position);
            FirmwareUpgrade deviceUpdateItem = null;
            // Looks up the first FirmwareUpgrade row for this device id. A non-null row switches
            // the card into upgrade display and later drives bindUpgradeLayout. If the ObjectBox
            // box is unavailable, the card binds as if no upgrade were pending.
            Box<FirmwareUpgrade> b = ObjectBoxUtil.getFirmwareUpgrade();
            if (null != b) {
                deviceUpdateItem = b.query().equal(FirmwareUpgrade_.deviceId, deviceInfo.id).build().findFirst();
            }
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            // Only logs the preview size once layout has run; it changes nothing on screen.
            deviceViewHolder.previewLayout.post(() -> logPreviewSize(deviceViewHolder));
            deviceViewHolder.deviceNameText.setText(deviceInfo.name);
            TGLog.i("DeviceListAdapter", "deviceUpdateItem  onBindViewHolder item.id: " + deviceInfo.id + " is_upgrade :" + deviceInfo.is_upgrade + " update_status:" + deviceInfo.update_status);

            TGLog.i("DeviceListAdapter", "visibility: " + deviceViewHolder.customerServiceLayout.getVisibility() + ", name = " + deviceInfo.name);
            // Shown only for devices flagged in DeviceTypeStorage. The dot shows the unread count
            // when it is above 0 and is hidden at 0 or below.
            if (deviceViewHolder.customerServiceLayout != null) {
                deviceViewHolder.customerServiceLayout.setOnClickListener(v -> onCustomerServiceClick(deviceInfo, v));

                boolean show = DeviceTypeStorage.showCustomerServer(mContext, deviceInfo.uuid);
                deviceViewHolder.customerServiceLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                if (show) {
                    if (deviceViewHolder.customerServiceDot != null) {
                        int unReadCount = DeviceTypeStorage.getUnReadCount(mContext, deviceInfo.uuid);
                        deviceViewHolder.customerServiceDot.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
                        if (unReadCount > 0) {
                            deviceViewHolder.customerServiceDot.setTipsCount(unReadCount);
                        }
                    }
                }
            }

            // With a pending upgrade row, bindUpgradeStatus takes over the preview and clears its
            // click listeners. The offline overlay is added only when the device is also offline.
            // None of the service or more-button listeners from the else branch are attached.
            if (deviceUpdateItem != null) {
                bindUpgradeStatus(deviceInfo, b, deviceUpdateItem, deviceViewHolder);

                if (!deviceInfo.isOnline()) {
                    bindOfflineState(deviceInfo, deviceViewHolder);
                }

            } else {
                // Service groups may be absent from some layouts, hence the null checks. Each
                // listener captures this item and holder.
                if (deviceViewHolder.fourGGroup != null) {
                    deviceViewHolder.fourGGroup.setOnClickListener(v -> onSimServiceClick(deviceViewHolder, deviceInfo, v));
                }
                if (deviceViewHolder.wechatGroup != null) {
                    deviceViewHolder.wechatGroup.setOnClickListener(v -> openWxVoipBuyPage(deviceInfo, v));
                }
                if (deviceViewHolder.carGroup != null) {
                    deviceViewHolder.carGroup.setOnClickListener(v -> onCarServiceClick(deviceViewHolder, deviceInfo, v));
                }
                if (deviceViewHolder.aiGroup != null) {
                    deviceViewHolder.aiGroup.setOnClickListener(v -> onAiServiceClick(deviceViewHolder, deviceInfo, v));
                }
                if (deviceViewHolder.cloudGroup != null) {
                    deviceViewHolder.cloudGroup.setOnClickListener(v -> onCloudServiceClick(deviceViewHolder, deviceInfo, v));
                }
                // Positions are resolved with indexOfItem when the tap happens, not captured at
                // bind time. A list that changed since the bind still reports the item's current
                // index, or -1 once it is gone.
                deviceViewHolder.deviceNameText.setOnClickListener(v -> onPassiveItemClick(deviceInfo, indexOfItem(deviceInfo), v));
                deviceViewHolder.previewImage.setOnClickListener(v -> onItemCardClick(deviceInfo, deviceViewHolder, indexOfItem(deviceInfo), v));
                if (deviceViewHolder.settingButton != null) {
                    deviceViewHolder.settingButton.setOnClickListener(v -> onSettingClick(indexOfItem(deviceInfo), v));
                }
                LocalThumbnail localThumbnail = LocalThumbnailUtils.getInstance().getLocalThumbnail(deviceInfo.uuid);
                TGLog.d(TAG, "localThumbnail = " + localThumbnail + ", uuid = " + deviceInfo.uuid + ", name = " + deviceInfo.name);
                // Clears the load tag before any new load. A callback still pending from this
                // holder's previous item then fails its uuid comparison and leaves the view alone.
                deviceViewHolder.previewImage.setTag(R.id.image_load_tag, "");
                // In local mode only the cached thumbnail is shown, and only for devices that are
                // not passive bells or simple feed devices. No network image is requested.
                if (isLocal) {
                    deviceViewHolder.statusImage.setVisibility(View.GONE);
                    if (!DeviceHelper.isPassiveLockBell(deviceInfo) && !DeviceHelper.isPassiveDoorBellDevice(deviceInfo)) {
                        if (!DeviceHelper.isSimpleFeedDevice(deviceInfo)) {
                            if (localThumbnail != null) {
                                // The tag is set to this uuid right before the asynchronous load,
                                // and the callback compares it again. This pairing is what keeps a
                                // late result off a recycled holder.
                                deviceViewHolder.previewImage.setTag(R.id.image_load_tag, deviceInfo.uuid);
                                ImageUtils.loadImage(mContext, deviceViewHolder.previewImage, localThumbnail.bitmap, false, false, new ImageUtils.ImageLoadListener() {
                                    @Override
                                    public void onLoaded(Bitmap bitmap) {
                                        if (StringUtils.equals((String) deviceViewHolder.previewImage.getTag(R.id.image_load_tag), deviceInfo.uuid)) {
                                            if (bitmap != null) {
                                                deviceViewHolder.previewImage.setImageBitmap(bitmap);
                                            } else {
                                                ImageUtils.setDefaultImage(false, deviceViewHolder.previewImage);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                    deviceViewHolder.carFunctionLayout.setVisibility(View.GONE);
                    deviceViewHolder.moreButton.setVisibility(View.GONE);
                    // Returning here skips everything after the if/else, including the common
                    // resets, overlays, service icons and the upgrade layout. Local-mode cards
                    // keep whatever those views last showed, apart from what this branch set.
                    return;
                } else {
                    // Remote mode first draws the offline or closed overlay. The rest of the bind
                    // can still change the overlay's visibility afterwards.
                    bindOfflineState(deviceInfo, deviceViewHolder);
                    // When actived is not 2 and there is no ICCID, the preview is a plain gray
                    // shape. The same condition is checked again near the end of the bind to show
                    // the 4G layout.
                    if (2 != deviceInfo.actived && StringUtils.isEmpty(deviceInfo.iccid)) {
                        deviceViewHolder.previewImage.setImageResource(R.drawable.light_gray2_rounded_bg);
                    } else if (!DeviceHelper.isPassiveLockBell(deviceInfo) && !DeviceHelper.isPassiveDoorBellDevice(deviceInfo)
                            && !DeviceHelper.isSimpleFeedDevice(deviceInfo)) {
                        // Preview choice in order: overseas car map, low-power car background,
                        // then a thumbnail or network image, and only when image_path is
                        // non-empty. With an empty path the preview keeps whatever the holder last
                        // showed.
                        if (DeviceHelper.isCar(deviceInfo) && deviceInfo.isOversea()) {
                            deviceViewHolder.previewImage.setImageResource(R.mipmap.drive_map_default);
                        } else if (DeviceHelper.isLowPowerCar(deviceInfo)) {
                            deviceViewHolder.previewImage.setImageResource(R.drawable.low_power_car_bg_default);
                        } else if (!TextUtils.isEmpty(deviceInfo.image_path)) {
                            boolean isCar = DeviceHelper.isCar(deviceInfo);
                            // True when the device is offline or closed. It is passed to
                            // ImageUtils.loadImage together with isCar.
                            boolean isUpgrading = deviceInfo.is_online == 0 || deviceInfo.is_open == 0;

                            // The cached thumbnail is used alone only when it holds a bitmap and
                            // its updatedAt is later than the item's start_time. Example: a
                            // thumbnail stamped 500 against a start_time of 400 is shown and no
                            // network load follows; a stamp of 300 falls to the else branch.
                            if (localThumbnail != null && localThumbnail.bitmap != null && localThumbnail.updatedAt > deviceInfo.start_time) {
                                Bitmap bitmap = getRotationBitmap(localThumbnail.bitmap, deviceInfo);
                                TGLog.d(TAG, "xxxx localThumbnail = " + localThumbnail + ", uuid = " + deviceInfo.uuid + ", name = " + deviceInfo.name);
                                deviceViewHolder.previewImage.setTag(R.id.image_load_tag, deviceInfo.uuid);
                                ImageUtils.loadImage(mContext, deviceViewHolder.previewImage, bitmap, isUpgrading, isCar, new ImageUtils.ImageLoadListener() {
                                    @Override
                                    public void onLoaded(Bitmap bitmap) {
                                        loadThumbnailBitmap(deviceViewHolder, deviceInfo, isCar, bitmap);
                                    }
                                });
                            } else {
                                // Without any cached thumbnail, a default image is set first so
                                // the card is not blank while the network image loads.
                                if (localThumbnail == null) {
                                    TGLog.d(TAG, "xxxx localThumbnail = null ");
                                    if (isCar && deviceInfo.isOversea()) {
                                        deviceViewHolder.previewImage.setImageResource(com.module.appcommon.R.mipmap.drive_map_default);
                                    } else {
                                        deviceViewHolder.previewImage.setImageResource(com.module.appcommon.R.mipmap.video_play_back_default_bg);
                                    }
                                } else {
                                    // A stale cached bitmap is rotated, cropped to 16:9 where
                                    // needed, and shown at once as a placeholder, then replaced by
                                    // the network image requested just below.
                                    if (localThumbnail.bitmap != null) {
                                        Bitmap bitmap = getRotationBitmap(localThumbnail.bitmap, deviceInfo);
                                        if (DeviceHelper.isMustImageCrop(deviceInfo)) {
                                            Bitmap cropBitmap = ImageUtils.ImageCropByW(bitmap, false, 16, 9);
                                            if (cropBitmap != null) {
                                                bitmap = cropBitmap;
                                            }
                                        }
                                        TGLog.i("ImageCropByW", "2w = " + bitmap.getWidth() + " h = " + bitmap.getHeight());
                                        ImageUtils.loadImage(mContext, deviceViewHolder.previewImage, bitmap, isUpgrading, isCar);
                                        TGLog.d(TAG, "xxxx11 localThumbnail = " + localThumbnail + ", uuid = " + deviceInfo.uuid + ", name = " + deviceInfo.name);
                                    }
                                }
                                // Overseas cars never load image_path. Every other device loads
                                // it, and the result goes to applyLocalThumbnail, which saves it
                                // as the new cached thumbnail.
                                if (isCar && deviceInfo.isOversea()) {
                                    deviceViewHolder.previewImage.setImageResource(com.module.appcommon.R.mipmap.drive_map_default);
                                } else {
                                    TGLog.d(TAG, "xxxx22 localThumbnail = " + localThumbnail + ", uuid = " + deviceInfo.uuid + ", item.image_path = " + deviceInfo.image_path + ", name = " + deviceInfo.name);
                                    ImageUtils.loadImage(mContext, deviceViewHolder.previewImage, deviceInfo.image_path, isUpgrading, isCar, new ImageUtils.ImageLoadListener() {
                                        @Override
                                        public void onLoaded(Bitmap bitmap) {
                                            applyLocalThumbnail(localThumbnail, deviceInfo, deviceViewHolder, bitmap);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    // These listeners are attached only in remote mode; the upgrade branch leaves
                    // them cleared by bindUpgradeStatus.
                    deviceViewHolder.fourGText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            show4GActivatedTips(deviceInfo, mContext);
                        }
                    });
                    deviceViewHolder.moreButton.setOnClickListener(v -> onMoreClick(deviceInfo, v));
                    deviceViewHolder.localButton.setOnClickListener(v -> onLocalClick(indexOfItem(deviceInfo), v));
                    deviceViewHolder.connectNetworkButton.setOnClickListener(v -> onConnectNetworkClick(indexOfItem(deviceInfo), v));
                    // Battery devices lose the more button. This visibility is not restored
                    // elsewhere in this bind, so a holder reused for a non-battery device keeps
                    // whatever visibility it had.
                    if (DeviceHelper.isBatteryDevice(deviceInfo)) {
                        deviceViewHolder.moreButton.setVisibility(View.GONE);
                    }
                }
            }

            // Resets shared by remote and upgrade cards: no battery icon or car function row, full
            // corner radius, white name text on the mode's name background, and a visible preview.
            // Later branches override these per device type.
            deviceViewHolder.lowBatteryIcon.setVisibility(View.GONE);
            deviceViewHolder.carFunctionLayout.setVisibility(View.GONE);
            deviceViewHolder.previewImage.setCornerRadiiDP(radius, radius, radius, radius);
            deviceViewHolder.deviceNameText.setBackgroundResource(isTvMode ? R.drawable.shape_device_list_item_name_bg_tv_mode : R.drawable.shape_device_list_item_name_bg_r20);
            deviceViewHolder.deviceNameText.setTextColor(Color.WHITE);
            deviceViewHolder.previewImage.setVisibility(View.VISIBLE);
            // The notice bean is read once and captured by both alert listeners, so a tap uses the
            // notice as it was at bind time.
            DeviceNoticeBean deviceNoticeBean = deviceInfo.getDevice_notice();
            if (deviceViewHolder.alertBigLayout != null) {
                deviceViewHolder.alertBigLayout.setOnClickListener(v -> onAlertClick(deviceViewHolder, deviceNoticeBean, deviceInfo, v));
            }
            if (deviceViewHolder.alertSmallLayout != null) {
                deviceViewHolder.alertSmallLayout.setOnClickListener(v -> onAlertClick(deviceViewHolder, deviceNoticeBean, deviceInfo, v));
            }

            // All device-type styling below applies only outside local mode. Local mode has
            // already returned above, so this check always passes when reached.
            if (!isLocal) {

                // Car cards get applyCardStyle, which changes the corner radii and name
                // background, plus a battery level for battery or solar cars.
                if (DeviceTypeHelper.isCar(deviceInfo.device_type)) {
                    applyCardStyle(deviceViewHolder, deviceInfo);
                    if (DeviceTypeHelper.isBatteryDevice(deviceInfo.device_type)
                            || DeviceHelper.isSolar(deviceInfo)) {
                        deviceViewHolder.lowBatteryIcon.setVisibility(View.VISIBLE);
                        BatteryHelper.setBattery(deviceViewHolder.lowBatteryIcon,
                                deviceInfo.charging,
                                deviceInfo.qoe,
                                DeviceHelper.isPassiveDevice(deviceInfo)
                        );
                    }
                } else if (DeviceListFragment.shouldRequestMessageForDevice(deviceInfo)) {
                    // Devices for which the fragment requests messages get the battery icon
                    // (without a level here), a white name bar with the default text color, and,
                    // on doorbell-type holders, an event list or an empty view.
                    if (DeviceTypeHelper.isBatteryDevice(deviceInfo.device_type)
                            || DeviceHelper.isSolar(deviceInfo)) {
                        deviceViewHolder.lowBatteryIcon.setVisibility(View.VISIBLE);
                    }
                    deviceViewHolder.deviceNameText.setBackgroundColor(Color.WHITE);
                    deviceViewHolder.deviceNameText.setTextColor(mContext.getResources().getColor(R.color.text_defalut_color));
                    deviceViewHolder.previewImage.setVisibility(View.VISIBLE);
                    // Only holders created for view types 7 and 4 are doorbell holders. Plain
                    // DeviceViewHolder rows skip the event-list logic even when messages are
                    // requested.
                    if (deviceViewHolder instanceof DoorbellViewHolder) {
                        String deviceId = String.valueOf(deviceInfo.id);
                        DoorbellViewHolder doorbellHolder = (DoorbellViewHolder) deviceViewHolder;
                        // Event data comes from mDoorbellMaps keyed by the device id as a string.
                        // The list is shown only when that entry has at least one item and no
                        // upgrade is pending.
                        if (null != mDoorbellMaps && deviceUpdateItem == null) {
                            MessageDataBean bean = mDoorbellMaps.get(deviceId);
                            if (bean != null && bean.getItems() != null && bean.getItems().size() > 0) {
                                doorbellHolder.doorbellEventList.setVisibility(View.VISIBLE);
                                doorbellHolder.doorbellEmptyView.setVisibility(View.GONE);
                                // Passive doorbells and lock bells never show the list, even with
                                // events present; the empty view stays hidden as well.
                                if (DeviceHelper.isPassiveDoorBellDevice(deviceInfo) || DeviceHelper.isPassiveLockBell(deviceInfo)) {
                                    doorbellHolder.doorbellEventList.setVisibility(View.GONE);
                                }

                                // Layout setup runs only while the list has no adapter, so
                                // decorations and the layout manager are not stacked again on
                                // later binds.
                                if (doorbellHolder.doorbellEventList.getAdapter() == null) {
                                    if (DeviceListFragment.shouldRequestMessageForDevice(deviceInfo)) {
                                        setupDoorbellList(deviceInfo, doorbellHolder.doorbellEventList);
                                        LinearLayout.LayoutParams
                                                previewLayoutParams = (LinearLayout.LayoutParams) doorbellHolder.previewLayout.getLayoutParams();
                                        // Tall enough for the preview plus the event grid:
                                        // IMAGE_WIDTH + 70 dp. Example: IMAGE_WIDTH 100 gives a
                                        // 170 dp preview layout.
                                        previewLayoutParams.height =
                                                DimenUtil.dp2px(TGApplicationBase.getApplicationContext(),
                                                        IMAGE_WIDTH + 70);
                                        doorbellHolder.previewLayout.setLayoutParams(previewLayoutParams);
                                    } else {
                                        LinearLayoutManager gm = new LinearLayoutManager(mContext);
                                        gm.setOrientation(LinearLayoutManager.HORIZONTAL);
                                        doorbellHolder.doorbellEventList.setLayoutManager(gm);
                                    }
                                }
                                setOnDoorBellItemClickListener(
                                        doorbellHolder.doorbellEventList,
                                        bean, deviceInfo, 0);
                            } else {
                                doorbellHolder.doorbellEventList.setVisibility(View.GONE);

                                if (DeviceHelper.isPassiveDoorBellDevice(deviceInfo) || DeviceHelper.isPassiveLockBell(deviceInfo)) {
                                    doorbellHolder.doorbellEmptyView.setVisibility(View.GONE);
                                } else {
                                    doorbellHolder.doorbellEmptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (deviceUpdateItem != null) {
                            // With a pending upgrade, the event list is hidden and the name bar
                            // goes back to white text on a transparent background.
                            doorbellHolder.doorbellEventList.setVisibility(View.GONE);
                            deviceViewHolder.previewImage.setVisibility(View.VISIBLE);
                            deviceViewHolder.deviceNameText.setTextColor(Color.WHITE);
                            deviceViewHolder.deviceNameText.setBackgroundColor(Color.TRANSPARENT);
                        }
                    } else if (DeviceHelper.isLpLockBell(deviceInfo)) {
                        deviceViewHolder.previewImage.setVisibility(View.VISIBLE);
                        deviceViewHolder.deviceNameText.setTextColor(Color.WHITE);
                        deviceViewHolder.deviceNameText.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else if (DeviceTypeHelper.isBatteryDevice(deviceInfo.device_type)
                        || DeviceHelper.isSolar(deviceInfo)) {
                    deviceViewHolder.lowBatteryIcon.setVisibility(View.VISIBLE);
                    BatteryHelper.setBattery(deviceViewHolder.lowBatteryIcon,
                            deviceInfo.charging,
                            deviceInfo.qoe,
                            DeviceHelper.isPassiveDevice(deviceInfo)
                    );
                }
                // Non-car 4G devices whose SIM service has expired, while on and online, get the
                // offline mask with the expired text. The overlay decision further down sets these
                // same three views' visibility again.
                if (DeviceTypeHelper.is4GDevice(deviceInfo.device_type)
                        && !DeviceTypeHelper.isCar(deviceInfo.device_type)
                        && DeviceHelper.is4GExpired(deviceInfo, false)
                        && deviceInfo.is_open != 0
                        && deviceInfo.is_online == 1
                ) {
                    deviceViewHolder.statusImage.setVisibility(View.VISIBLE);
                    // The mask's minimum size copies the preview layout's current size, which is 0
                    // if the layout has not run yet.
                    deviceViewHolder.maskView.setMinimumHeight(deviceViewHolder.previewLayout.getHeight());
                    deviceViewHolder.maskView.setMinimumWidth(deviceViewHolder.previewLayout.getWidth());
                    deviceViewHolder.maskView.setVisibility(View.VISIBLE);
                    deviceViewHolder.statusImage.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.icon_device_list_offline));
                    deviceViewHolder.offlineText.setVisibility(View.VISIBLE);
                    deviceViewHolder.offlineText.setText(R.string.sim_service_expired);
                }
                // Cards with requested messages use the dark dots icon and the others the light
                // one. Either gets a red-dot variant when notice is 1 or the call-setting tips
                // should show.
                if (DeviceListFragment.shouldRequestMessageForDevice(deviceInfo)) {
                    if (deviceInfo.notice == 1 || DeviceCallSwitch.create(deviceInfo.uuid).shouldShowCallSettingTips(mContext)) {
                        deviceViewHolder.moreButton.setImageResource(com.tg.app.R.drawable.ic_dot_vertical_black_red);
                    } else {
                        deviceViewHolder.moreButton.setImageResource(R.drawable.ic_dot_vertical_black);
                    }
                } else {
                    if (deviceInfo.notice == 1 || DeviceCallSwitch.create(deviceInfo.uuid).shouldShowCallSettingTips(mContext)) {
                        deviceViewHolder.moreButton.setImageResource(com.tg.app.R.drawable.ic_dot_vertical_red);
                    } else {
                        deviceViewHolder.moreButton.setImageResource(R.drawable.ic_dot_vertical);
                    }
                    if (deviceInfo.notice == 1 || DeviceCallSwitch.create(deviceInfo.uuid).shouldShowCallSettingTips(mContext)) {
                        deviceViewHolder.moreButton.setImageResource(com.tg.app.R.drawable.ic_dot_vertical_red);
                    } else {
                        deviceViewHolder.moreButton.setImageResource(R.drawable.ic_dot_vertical);
                    }
                }

                // Car cards use the list-mode mask shape and other devices the "all" variant,
                // while TV mode uses one shape for both.
                if (DeviceTypeHelper.isCar(deviceInfo.device_type)) {
                    deviceViewHolder.maskView.setBackgroundResource(isTvMode
                            ? R.drawable.shape_mask_list_mode_tv_mode
                            : R.drawable.shape_mask_list_mode);
                } else {
                    deviceViewHolder.maskView.setBackgroundResource(isTvMode
                            ? R.drawable.shape_mask_list_mode_tv_mode
                            : R.drawable.shape_mask_list_mode_all);
                }


                // Runs for every battery or solar device after the branches above, so the battery
                // level is set even where a branch only made the icon visible.
                if (DeviceTypeHelper.isBatteryDevice(deviceInfo.device_type)
                        || DeviceHelper.isSolar(deviceInfo)) {
                    deviceViewHolder.lowBatteryIcon.setVisibility(View.VISIBLE);
                    BatteryHelper.setBattery(deviceViewHolder.lowBatteryIcon,
                            deviceInfo.charging,
                            deviceInfo.qoe,
                            DeviceHelper.isPassiveDevice(deviceInfo)
                    );
                }

                // LP lock bells replace the more-button icon chosen above. In TV mode the icon is
                // the red dots or the add-camera entry; outside TV mode it is the plain dots in
                // both cases.
                if (DeviceHelper.isLpLockBell(deviceInfo)) {

                    if (deviceInfo.notice == 1 || DeviceCallSwitch.create(deviceInfo.uuid).shouldShowCallSettingTips(mContext)) {
                        deviceViewHolder.moreButton.setImageResource(isTvMode
                                ? com.tg.app.R.drawable.ic_dot_vertical_red
                                : R.drawable.ic_dot_vertical);
                    } else {
                        deviceViewHolder.moreButton.setImageResource(isTvMode
                                ? R.drawable.ic_brirolin_global_icon_add_cam_entry
                                : R.drawable.ic_dot_vertical);
                    }
                }
            }

            // Must run before the overlay decision below, which reads whether bindServiceIcons
            // left the big alert visible.
            deviceViewHolder.bindServiceIcons(deviceInfo);

            boolean alert = deviceViewHolder.alertBigLayout != null && deviceViewHolder.alertBigLayout.getVisibility() == View.VISIBLE;
            boolean isDeviceClose = deviceInfo.is_open == 0;
            boolean isDeviceOffline = deviceInfo.is_online == 0 && !DeviceTypeHelper.isPassiveDoorBellDevice(deviceInfo.device_type) && !DeviceTypeHelper.isPassiveLockBell(deviceInfo.device_type)
                    ;

            // The offline/closed overlay is shown only when no big alert is visible, the device is
            // closed or is a non-passive offline device, and it is not a low-power car. Example:
            // is_online 0 on a camera with no big alert shows it; the same device with an
            // expired-4G big alert does not.
            boolean show = !alert && (isDeviceClose || isDeviceOffline);
            if ((show) && !DeviceHelper.isLowPowerCar(deviceInfo)) {
                show = true;
            } else {
                show = false;
            }
            deviceViewHolder.statusImage.setVisibility(show ? View.VISIBLE : View.GONE);
            deviceViewHolder.offlineText.setVisibility(show ? View.VISIBLE : View.GONE);
            deviceViewHolder.maskView.setVisibility(show ? View.VISIBLE : View.GONE);

            // Restores the passive-device idle image and hides the hint, then updates the
            // hibernate countdown through setPassiveDeviceCountDown with the bind's isVisible
            // flag.
            updatePassiveState(deviceViewHolder, deviceInfo, false, isVisible, position);

            // With a positive callTime, a tap starts a video call. Otherwise the countdown text
            // decides: if it equals the hibernate string the floating-permission tips open; if
            // not, a call starts and the text is set to that string, so a second tap shows the
            // tips.
            if (deviceViewHolder.hibernateCountdown != null) {
                deviceViewHolder.hibernateCountdown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deviceInfo.callTime > 0) {
                            VideoChatRequestDistribution.INSTANCE.launch(mContext, deviceInfo.uuid, -1L);
                        } else {
                            String name = deviceViewHolder.hibernateCountdown.getText();
                            if (StringUtils.equalsIgnoreCase(ResourcesUtil.getString(R.string.device_hibernate), name)) {
                                showFloatingPermissionTips(deviceInfo, mContext);
                            } else {
                                VideoChatRequestDistribution.INSTANCE.launch(mContext, deviceInfo.uuid, -1L);
                                deviceViewHolder.hibernateCountdown.setText(ResourcesUtil.getString(R.string.device_hibernate));
                            }
                        }
                    }
                });
            }

            if (deviceViewHolder.lifetimeTrafficIcon != null) {
                deviceViewHolder.lifetimeTrafficIcon.setOnClickListener(v -> onLifetimeClick(deviceInfo, v));
            }


            // Not-activated 4G cards (actived not 2, empty ICCID) show the 4G layout and hide the
            // status icon and text set above. The preview is forced back to the gray shape.
            if (2 != deviceInfo.actived && StringUtils.isEmpty(deviceInfo.iccid)) {
                deviceViewHolder.fourGDeviceLayout.setVisibility(View.VISIBLE);
                deviceViewHolder.statusImage.setVisibility(View.GONE);
                deviceViewHolder.offlineText.setVisibility(View.GONE);
                deviceViewHolder.previewImage.setImageResource(R.drawable.light_gray2_rounded_bg);
            } else {
                deviceViewHolder.fourGDeviceLayout.setVisibility(View.GONE);
            }

            // The name's left padding makes room for the lifetime-traffic icon: 50 dp when it is
            // shown, 20 dp otherwise.
            if (deviceViewHolder.lifetimeTrafficIcon != null) {
                if (DeviceHelper.is4GDevice(deviceInfo) && DeviceHelper.isLifetimeTraffic(deviceInfo)) {
                    deviceViewHolder.lifetimeTrafficIcon.setVisibility(View.VISIBLE);
                    deviceViewHolder.deviceNameText.setPadding(DimenUtil.dp2px(mContext, 50), 0, 0, 0);
                } else {
                    deviceViewHolder.lifetimeTrafficIcon.setVisibility(View.GONE);
                    deviceViewHolder.deviceNameText.setPadding(DimenUtil.dp2px(mContext, 20), 0, 0, 0);
                }
            }
            // Simple feed devices always end with the same fixed image, whatever the preview logic
            // above chose.
            if (DeviceHelper.isSimpleFeedDevice(deviceInfo)) {
                deviceViewHolder.previewImage.setImageResource(R.mipmap.feed_dog_cat);
            }
            // Clickability set in bindUpgradeLayout is partly overridden by bindActionClicks,
            // which runs after it and makes the name and lifetime icon unclickable when the 4G
            // service has expired.
            deviceViewHolder.bindUpgradeLayout(deviceInfo, deviceUpdateItem, position);
            deviceViewHolder.bindActionClicks(deviceInfo);

        } else {
            // Any holder that is neither an ad nor a device holder is assumed to be the add-more
            // row; onCreateViewHolder creates exactly those three holder families.
            AddMoreViewHolder addMoreViewHolder = (AddMoreViewHolder) holder;
            addMoreViewHolder.addButton.setOnClickListener(v -> onAddClick(v));
        }
    }

    @Override
    public int roundRadiusResId() {
        return R.dimen.global_customize_fixed_global_rounded_radius;
    }

    public final void openCarMap(final DeviceItem item) {
        DeviceHelper.openCarMapActivity(item, mContext);
    }

    /**
     * The tap argument goes into the intent as the cloud service type, next to a
     * DeviceSettingsInfo carrying the device id and uuid.
     */
    public final void openCloudServiceActivity(DeviceItem item, int tap) {
        Intent intent = new Intent();
        DeviceSettingsInfo item_info = new DeviceSettingsInfo();
        item_info.deviceID = item.id;
        item_info.uuid = item.uuid;
        intent.putExtra("settings_ext_device_info", item_info);
        intent.putExtra("ext_cloud_service_type", tap);
        intent.setClass(mContext, CloudServiceActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Used for car cards. Non-passive devices get all four corners rounded in TV mode and only the
     * top two otherwise, so the name bar can sit flush beneath. The name background changes with
     * the mode.
     */
    public final void applyCardStyle(DeviceViewHolder holder, DeviceItem item) {
        holder.carFunctionLayout.setVisibility(View.GONE);
        if (!(DeviceHelper.isPassiveLockBell(item) || DeviceHelper.isPassiveDoorBellDevice(item))) {
            if (isTvMode) {
                holder.previewImage.setCornerRadiiDP(radius, radius, radius, radius);

            } else {
                holder.previewImage.setCornerRadiiDP(radius, radius, 0, 0);
            }
        }
        holder.deviceNameText.setBackgroundResource(isTvMode ? R.drawable.shape_device_list_item_name_bg_tv_mode : R.drawable.shape_device_list_item_name_bg);
    }

    /**
     * Opens the cloud service page at the WeChat VoIP purchase URL from the global config; the
     * analytics name logged is the same one the SIM service click uses.
     */
    private void openWxVoipBuyPage(DeviceItem item, View v) {
        LogUtils.onEventClickByName("device_list", "card_sim_service");
        ActivityHelper.openCloudServicePage(mContext, item,
                TGGlobalConfigHelper.getInstance().getServiceWxVoipBuy());
    }

    /**
     * Runs only while the passive hint is hidden, so repeated taps during the hint do not schedule
     * extra restores.
     */
    public final void showPassiveHint(DeviceViewHolder holder, DeviceItem deviceInfo, int pos) {
        if (holder.passiveText != null && holder.passiveText.getVisibility() == View.GONE) {
            updatePassiveState(holder, deviceInfo, true, true, pos);
            // The holder's position counts the list's header views too, so it is compared with its
            // own value at the tap: a holder rebound meanwhile shows another card.
            final int boundPosition = holder.getAdapterPosition();
            // After 5000 ms the hint is cleared if the item is still in the list, using its
            // current index; otherwise the holder is left as it is.
            TGThreadPool.executeOnUiThreadDelayed(() -> {
                int current = indexOfItem(deviceInfo);
                if (current >= 0 && holder.getAdapterPosition() == boundPosition) {
                    refreshPassiveState(holder, deviceInfo, current);
                }
            }, 5000);
        }
    }

    private void refreshPassiveState(DeviceViewHolder holder, DeviceItem deviceInfo, int pos) {
        updatePassiveState(holder, deviceInfo, false, true, pos);
    }

    /**
     * The isShowing flag selects the tapped or idle artwork for passive doorbells and lock bells,
     * and the visibility of the hint text. Other device types only get the countdown update. A
     * null holder does nothing.
     */
    public final void updatePassiveState(DeviceViewHolder holder, DeviceItem deviceInfo, boolean isShowing, boolean isVisible, int position) {
        if (holder != null) {
            if (DeviceHelper.isPassiveDoorBellDevice(deviceInfo)) {
                holder.previewImage.setImageResource(isShowing ? R.drawable.ic_brirolin_passive_device_doorbell_click : R.drawable.ic_brirolin_passive_device_doorbell);
            } else if (DeviceHelper.isPassiveLockBell(deviceInfo)) {
                holder.previewImage.setImageResource(isShowing ? R.drawable.ic_brirolin_passive_device_lockbell_click : R.drawable.ic_brirolin_passive_device_lockbell);
            }

            if (null != holder.passiveText) {
                holder.passiveText.setVisibility(isShowing ? View.VISIBLE : View.GONE);
            }

            setPassiveDeviceCountDown(deviceInfo, holder.hibernateCountdown, holder.previewLayout, isVisible, position);
        }
    }

    /**
     * Static so it can run on a pool thread from applyLocalThumbnail; it stores the bitmap keyed
     * by the device uuid.
     */
    public static void saveThumbnail(Bitmap bitmap, DeviceItem item) {
        LocalThumbnailUtils.getInstance().saveLocalThumbnailWithCopy(bitmap, item.uuid);
    }

    /**
     * Handles the network image result. A null bitmap is ignored; otherwise it is saved as the
     * cached thumbnail for the next bind's freshness check.
     */
    private void applyLocalThumbnail(LocalThumbnail localThumbnail, DeviceItem deviceInfo, DeviceViewHolder holder, Bitmap bitmap) {
        TGLog.d(TAG, "xxxx555 localThumbnail = " + localThumbnail + ", uuid = " + deviceInfo.uuid + ", bitmap = " + bitmap + ", name = " + deviceInfo.name);
        if (bitmap == null) {
            return;
        }
        // The save runs on the thread pool so disk or database work stays off the UI thread.
        TGThreadPool.execute(() -> saveThumbnail(bitmap, deviceInfo));
        // The loaded image is redrawn only for devices that need the 16:9 crop, or lock bells with
        // a positive rotation. Other devices keep what ImageUtils.loadImage already displayed.
        if (DeviceHelper.isMustImageCrop(deviceInfo) || (DeviceHelper.isLockBell(deviceInfo) && DeviceHelper.getRotation(deviceInfo) > 0)) {
            Bitmap previewBitmap = getRotationBitmap(bitmap, deviceInfo);
            if (DeviceHelper.isMustImageCrop(deviceInfo)) {
                Bitmap cropBitmap = ImageUtils.ImageCropByW(previewBitmap, false, 16, 9);
                if (cropBitmap != null) {
                    previewBitmap = cropBitmap;
                }
            }
            TGLog.i("ImageCropByW", "3w = " + bitmap.getWidth() + " h = " + bitmap.getHeight());
            holder.previewImage.setImageBitmap(previewBitmap);
            TGLog.d(TAG, "xxxx333 bitmap1 = " + previewBitmap + ", uuid = " + deviceInfo.uuid + ", item.image_path = " + deviceInfo.image_path + ", name = " + deviceInfo.name);
        }
    }


    /**
     * Shows the upgrade state of a card with a pending FirmwareUpgrade row. The preview becomes
     * the offline image and the preview, more, local and network buttons lose their listeners, so
     * a tap does nothing until the card rebinds without an upgrade row.
     */
    public final void bindUpgradeStatus(DeviceItem item, Box<FirmwareUpgrade> b, FirmwareUpgrade ditem, DeviceViewHolder holder) {
        TGLog.i("DeviceListAdapter", "deviceUpdateItem 1-1" + JSON.toJSONString(ditem) + " item :" + item.is_upgrade + " " + item.update_status);
        updateItem(item, b, ditem);
        holder.statusImage.setVisibility(View.GONE);
        holder.previewImage.setImageResource(R.mipmap.device_item_offline);
        holder.previewImage.setOnClickListener(null);
        holder.moreButton.setOnClickListener(null);
        holder.localButton.setOnClickListener(null);
        holder.connectNetworkButton.setOnClickListener(null);

        // Status 10 shows the success icon and text with a confirm button and notifies the
        // listener through onUpdate. The row itself is removed later by onUpgradeSureClick or
        // bindUpgradeLayout.
        if (ditem.status == 10) {
            TGLog.i("DeviceListAdapter", "deviceUpdateItem UPGRADE_SUCCESS" + JSON.toJSONString(ditem));
            holder.upgradeIcon.setImageResource(R.mipmap.icon_device_reboot_success);
            holder.upgradeText.setText(R.string.device_item_upgrade_success);
            holder.upgradeSureText.setVisibility(View.VISIBLE);
            holder.upgradeSureText.setText(R.string.sure);
            holder.upgradeProgress.setVisibility(View.GONE);
            TGLog.d(TAG, "xxxx100  UpgradeService.UPGRADE_SUCCESS");
            if (null != onItemClickListener) {
                onItemClickListener.onUpdate();
            }
        } else if (ditem.status == 11) {
            // Status 11 shows the failure text. The button reads confirm when the device still
            // reports is_upgrade 1 with upgradeStatus other than 3, and upgrade otherwise.
            holder.upgradeIcon.setImageResource(R.drawable.ic_upgrade);
            holder.upgradeText.setText(R.string.device_item_upgrade_failure);
            holder.upgradeSureText.setVisibility(View.VISIBLE);
            if (item.is_upgrade == 1 && item.upgradeStatus != 3) {
                holder.upgradeSureText.setText(R.string.sure);
            } else {
                holder.upgradeSureText.setText(R.string.upgrade);
            }
            holder.upgradeProgress.setVisibility(View.GONE);
        } else {
            holder.upgradeProgress.setVisibility(View.GONE);
            // Any other status shows percentage text and a progress bar while progress is at most
            // 99. At 100 or above only the progress bar is hidden, and the text keeps its previous
            // content.
            if (ditem.progress <= 99) {
                holder.upgradeContainer.setClickable(false);
                holder.upgradeIcon.setImageResource(R.drawable.ic_upgrade);
                String desc = String.format(mContext.getResources().getString(R.string.device_item_upgrade_progress), ditem.progress);
                holder.upgradeText.setText(desc);
                holder.upgradeSureText.setVisibility(View.GONE);
                holder.upgradeProgress.setVisibility(View.VISIBLE);
                holder.upgradeProgress.setProgress(ditem.progress);
            }
        }

    }

    /**
     * Ad holders with an effective ad have it paused when the holder no longer has an adapter
     * position, and destroyed when it still has one.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof AdViewHolder) {
            int position = holder.getAdapterPosition();
            TGLog.i("TGAdvertLog_NativeAdHelper", "Ad View recycled:" + holder.getLayoutPosition() + "---holder:" + holder + "---position:" + position);
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            if (null != adViewHolder.adItem) {
                TGNativeAdBean tgNativeAdBean = adViewHolder.adItem.tgNativeAdBean;
                if (tgNativeAdBean != null && tgNativeAdBean.effective()) {
                    if (position == RecyclerView.NO_POSITION) {
                        adViewHolder.adItem.tgNativeAdBean.onPause();
                    } else {
                        adViewHolder.adItem.tgNativeAdBean.destroy();
                    }
                }
            }
        }
        if (holder instanceof DeviceViewHolder) {
            DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
            // Clearing the load tag makes any pending thumbnail callback for the old item skip
            // this view; the default image stops the old preview from flashing on reuse.
            if (viewHolder.previewImage != null) {
                viewHolder.previewImage.setTag(R.id.image_load_tag, "");
                viewHolder.previewImage.setImageResource(com.tg.app.R.mipmap.video_play_back_default_bg);
                TGLog.d("DeviceListAdapter", "onViewRecycled 1-1" + viewHolder.deviceNameText.getText());
            }

        }
    }

    /**
     * Holds every view of a device card. Many ids are missing from some layouts, so those fields
     * can be null and the bind code checks them. The service bind methods share these views and
     * their tags, so their call order matters.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout previewLayout;
        public View maskView;
        public SelectableRoundedImageView previewImage;
        public ImageView statusImage;
        public TextView offlineText;
        public TextView deviceNameText;
        public LinearLayout upgradeContainer;
        public FrameLayout upgradeLayout;
        public ImageView upgradeIcon;
        public TextView upgradeSureText;

        public TextView upgradeText;
        public ProgressBar upgradeProgress;

        public RelativeLayout carFunctionLayout;
        public ImageView moreButton;
        public TextView localButton;
        public TextView connectNetworkButton;
        public ImageView lowBatteryIcon;
        public ImageView settingButton;
        public TextView passiveText;
        public HibernateCountdownView hibernateCountdown;

        public RelativeLayout customerServiceLayout;
        public DotTextView customerServiceDot;

        public LinearLayout fourGDeviceLayout;
        public TextView fourGText;
        public ImageView lifetimeTrafficIcon;

        public LinearLayout upgradePlaceholder;
        public View layout4gExpired;
        public View goChargeView;
        public TextView serviceBadgeText;
        public View smallServiceStatusLayout;

        public ImageView wifiButton;
        public ImageView carButton;
        public TextView cloudReceiveHint;
        public TextView wifiReceiveHint;
        public ImageView cloudButton;
        public TextView alertSmallText;
        public ImageView alertSmallIcon;
        public ImageView aiButton;
        public FrameLayout carGroup;
        public FrameLayout fourGGroup;
        public FrameLayout aiGroup;
        public FrameLayout cloudGroup;
        public ImageView fourGIndicator;
        public ImageView wechatIndicator;
        public ImageView carIndicator;
        public FrameLayout wifiCloudGroup;
        public HorizontalServiceStatusList serviceStatusList;
        public ImageView fourGButton;
        public View alertSmallLayout;
        public TextView alertBigText;
        public View alertBigLayout;
        public ImageView alertBigIcon;
        public FrameLayout wechatGroup;
        public ImageView wechatButton;
        public ImageView aiIndicator;
        public ImageView cloudIndicator;

        /**
         * The lowBatteryVisible flag only sets the battery icon's initial visibility; each bind
         * resets it.
         */
        public DeviceViewHolder(View view, boolean lowBatteryVisible) {
            super(view);
            // Width and margins are set in code because the item view was inflated without a
            // parent and lost its XML layout params.
            LinearLayout.LayoutParams pfParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pfParams.leftMargin = DimenUtil.dp2px(mContext, 10);
            pfParams.rightMargin = DimenUtil.dp2px(mContext, 10);
            view.setLayoutParams(pfParams);
            serviceStatusList = view.findViewById(R.id.horServiceStatusList);
            layout4gExpired = view.findViewById(R.id.layout_4g_expired);
            goChargeView = view.findViewById(R.id.goCharge);
            alertBigLayout = view.findViewById(R.id.alert_tip_layout_big);
            alertBigIcon = view.findViewById(R.id.alert_tip_layout_big_icon);
            alertBigText = view.findViewById(R.id.alert_tip_layout_big_tv);
            alertSmallLayout = view.findViewById(R.id.alert_tip_layout_small);
            alertSmallIcon = view.findViewById(R.id.alert_tip_layout_small_icon);
            alertSmallText = view.findViewById(R.id.alert_tip_layout_small_tv);
            smallServiceStatusLayout = view.findViewById(R.id.small_service_status_layout);
            aiGroup = view.findViewById(R.id.stateAiGroup);
            aiIndicator = view.findViewById(R.id.stateAiIndicator);
            aiButton = view.findViewById(R.id.btn_device_function_ai_small);
            wechatButton = view.findViewById(R.id.btn_device_function_wechat_small);
            wechatGroup = view.findViewById(R.id.stateWeChatGroup);
            wechatIndicator = view.findViewById(R.id.stateWechatIndicator);
            cloudGroup = view.findViewById(R.id.stateCloudGroup);
            cloudIndicator = view.findViewById(R.id.stateCloudIndicator);
            cloudButton = view.findViewById(R.id.btn_device_function_cloud_small);
            cloudReceiveHint = view.findViewById(R.id.cloudReceiveHint);
            wifiCloudGroup = view.findViewById(R.id.stateWiFiCloudGroup);
            wifiButton = view.findViewById(R.id.btn_device_function_wifi_small);
            wifiReceiveHint = view.findViewById(R.id.wifiReceiveHint);
            fourGGroup = view.findViewById(R.id.state4GGroup);
            fourGIndicator = view.findViewById(R.id.state4GIndicator);
            fourGButton = view.findViewById(R.id.btn_device_function_4g_small);
            carGroup = view.findViewById(R.id.stateCarGroup);
            carIndicator = view.findViewById(R.id.stateCarIndicator);
            carButton = view.findViewById(R.id.btn_device_function_car_small);
            previewLayout = view.findViewById(R.id.previewlayout);
            maskView = view.findViewById(R.id.mask_view);
            previewImage = view.findViewById(R.id.previewiv);
            statusImage = view.findViewById(R.id.statusiv);
            offlineText = view.findViewById(R.id.offlinetv);
            deviceNameText = view.findViewById(R.id.devicenametv);
            upgradeContainer = view.findViewById(R.id.ll_device_item_upgrade);
            upgradeLayout = view.findViewById(R.id.upgradeLayout);
            upgradeIcon = view.findViewById(R.id.iv_device_item_upgrade);
            upgradeSureText = view.findViewById(R.id.tv_device_item_upgrade_sure);
            upgradeText = view.findViewById(R.id.tv_device_item_upgrade);
            upgradeProgress = view.findViewById(R.id.progress_bar);
            carFunctionLayout = view.findViewById(R.id.rel_device_car_function);
            moreButton = view.findViewById(R.id.btn_device_list_item_more);
            localButton = view.findViewById(R.id.btn_device_item_car_local);
            connectNetworkButton = view.findViewById(R.id.btn_device_item_car_connect_network);
            lowBatteryIcon = view.findViewById(R.id.device_item_low_battery);
            lowBatteryIcon.setVisibility(lowBatteryVisible ? View.VISIBLE : View.GONE);
            settingButton = view.findViewById(R.id.btn_device_list_item_setting);
            passiveText = view.findViewById(R.id.tv_device_item_passive);
            hibernateCountdown = view.findViewById(R.id.hibernate_countdown);
            customerServiceLayout = view.findViewById(R.id.rl_custom_list_item_icon);
            customerServiceDot = view.findViewById(R.id.custom_list_item_dot_view);

            fourGDeviceLayout = view.findViewById(R.id.ll_4g_device);
            fourGText = view.findViewById(R.id.tv_4g_device);
            lifetimeTrafficIcon = view.findViewById(R.id.iv_lifetime_traffic);

            upgradePlaceholder = view.findViewById(R.id.upgradeLayoutPlaceHolder);

            // The TV-mode preview is 16:9 of the screen width minus 100 dp, plus 20 dp. Example:
            // 1080 px at density 3 gives 780 px wide, 780 * 9 / 16 = 438, plus 60 = 498 px tall.
            if (DeviceListAdapter.this.isTvMode) {

                int previewWidth = UIUtil.getScreenWidth(view.getContext()) - DimenUtil.dp2px(view.getContext(), 100);

                int previewHeight = previewWidth * 9 / 16;

                previewHeight += DimenUtil.dp2px(view.getContext(), 20);

                LinearLayout.LayoutParams previewParams = (LinearLayout.LayoutParams) previewLayout.getLayoutParams();
                previewParams.height = previewHeight;
                previewLayout.setLayoutParams(previewParams);
            } else {
                // Outside TV mode the preview is 16:9 of the screen width minus 20 dp. Example:
                // 1080 px at density 3 gives 1020 * 9 / 16 = 573 px.
                try {
                    int previewWidth = UIUtil.getScreenWidth(view.getContext()) - DimenUtil.dp2px(view.getContext(), 20);
                    LinearLayout.LayoutParams previewParams = (LinearLayout.LayoutParams) previewLayout.getLayoutParams();
                    previewParams.height = previewWidth * 9 / 16;

                    previewLayout.setLayoutParams(previewParams);
                } catch (Throwable throwable) {
                }
            }
        }


        /**
         * The collapse toggle only flips the list's collapsed mode. Any other tap opens the
         * foreign service hook in a browser when set, or else the tapped entrance's URL with its
         * spm value.
         */
        private void onServiceStatusItemClick(DeviceItem deviceInfo,
                                              List<IconEntranceBean> list,
                                              int position, boolean collapseToggle) {
            if (collapseToggle) {
                serviceStatusList.changeCollapsedMode();
            } else {
                if (!StringUtils.isEmpty(deviceInfo.foreignServiceHook)) {
                    AbAppUtil.openServeByBrowser(mContext, deviceInfo.foreignServiceHook);
                    return;
                }

                IconEntranceBean bean = list.get(position);
                String url = bean.getUrl();
                String spm = bean.serviceSpm();
                ActivityHelper.openCloudServicePage(mContext, deviceInfo, url, spm);
            }
        }

        /**
         * Converts each status entry into a ServiceStatusItem without a collapse flag or badge.
         * The click handler receives the original list, so positions map straight back to entries.
         */
        public final void bindRightServiceList(DeviceItem deviceInfo,
                                               List<ServiceStatusData> list) {
            List<ServiceStatusItem> dataList = new ArrayList<>();
            for (ServiceStatusData serviceItem : list) {
                ServiceStatusItem item = new ServiceStatusItem(
                        serviceItem.getIcon(), serviceItem.getMsg(),
                        ColorUtils.parseColor(serviceItem.getMsgColor()),
                        ColorUtils.parseColor(serviceItem.getBgColor()),
                        serviceItem.isRightArrowShowing(),
                        false,
                        null);
                dataList.add(item);
            }

            ViewUtils.setVisibleOrGone(serviceStatusList, true);
            serviceStatusList.setData(dataList);
            serviceStatusList.setOnServiceStatusClickListener((aPosition, aIsHiddenIcon) -> {
                onServiceDataItemClick(deviceInfo, list, aPosition, aIsHiddenIcon);
            });
        }

        /**
         * A tap on a right-hand status item prefers the foreign hook. Otherwise it opens the
         * entry's URL, adding the cloud-storage spm query when the entry maps to the CLOUD service
         * type.
         */
        private void onServiceDataItemClick(DeviceItem deviceInfo, List<ServiceStatusData> list,
                                            int position, boolean collapseToggle) {
            if (!StringUtils.isEmpty(deviceInfo.foreignServiceHook)) {
                AbAppUtil.openServeByBrowser(mContext, deviceInfo.foreignServiceHook);
                return;
            }

            ServiceStatusData serviceStatusData = list.get(position);
            DeviceHelper.UIServiceType board = DeviceHelper.getServiceType(deviceInfo, serviceStatusData.getType());
            String url = serviceStatusData.getUrl();
            if (board == DeviceHelper.UIServiceType.CLOUD) {
                url += "?spm=home.preview.cloudstorage";
            }
            ActivityHelper.openCloudServicePage(mContext, deviceInfo, url);
        }

        /**
         * Looks up the SIM service entrance on the item and opens its URL, with the cloud spm
         * query when its type maps to CLOUD.
         */
        private void openSimService(DeviceItem deviceInfo, View v) {
            IconEntranceBean bean = deviceInfo.findService("CLOUD_SERVICE_SIM");
            DeviceHelper.UIServiceType serviceType = DeviceHelper.getServiceType(deviceInfo, bean.getServiceType());
            String url = bean.getUrl();
            if (serviceType == DeviceHelper.UIServiceType.CLOUD) {
                url += "?spm=home.preview.cloudstorage";
            }
            ActivityHelper.openCloudServicePage(mContext, deviceInfo, url);
        }

        /**
         * Builds the horizontal entrance list from the item's icon entrances, with colors parsed
         * from server strings and collapse flags and badges carried over.
         */
        public final void bindEntranceIcons(DeviceItem item,
                                            List<IconEntranceBean> serviceStatusBeans) {
            List<ServiceStatusItem> list = new ArrayList<>();
            for (IconEntranceBean bean : serviceStatusBeans) {
                ServiceStatusItem statusItem = new ServiceStatusItem(
                        bean.getIcon(),
                        bean.getText(),
                        ColorUtils.parseColor(bean.getTextColor()),
                        ColorUtils.parseColor(bean.backgroundColor()),
                        false,
                        bean.getCollapsed(),
                        bean.getBadge()
                );
                list.add(statusItem);
            }

            // A collapsed item gets one extra empty entry with the arrow flag set. It is appended
            // last, so its position follows every real entrance and taps on it arrive as collapse
            // toggles.
            if (item.collapsed()) {
                list.add(new ServiceStatusItem("", "", 0, 0, true, false, null));
            }

            ViewUtils.setVisibleOrGone(serviceStatusList, true);
            // clearAll runs before the new layout and data because the holder may still hold a
            // previous item's entries.
            serviceStatusList.clearAll();
            serviceStatusList.setLayoutResId(R.layout.item_horizontal_sentry_service_status);
            serviceStatusList.setData(list);
            if (item.collapsed()) {
                serviceStatusList.collapsedData();
                serviceStatusList.changeCollapsedMode();
            }

            serviceStatusList.setOnServiceStatusClickListener((aPosition, aIsHiddenIcon) -> {
                onServiceStatusItemClick(item, serviceStatusBeans, aPosition, aIsHiddenIcon);
            });
        }


        /**
         * Shows the WiFi cloud-storage card with server-provided background color, icon, message
         * and message color. A tap opens the entry's URL directly, without the foreign-hook check.
         */
        public final void bindStorageServiceStatus(ServiceStatusData serviceStatusData,
                                                   DeviceItem deviceInfo) {
            ViewUtils.setVisibleOrGone(true,
                    wifiCloudGroup,
                    wifiReceiveHint,
                    wifiButton
            );

            wifiCloudGroup.setBackground(new DrawableCreator.Builder()
                    .setSolidColor(ColorUtils.parseColor(serviceStatusData.getBgColor()))
                    .setCornersRadius(SizeUtils.dp2px(10))
                    .build());
            Glide.with(wifiButton)
                    .load(serviceStatusData.getIcon())
                    .into(wifiButton);
            wifiReceiveHint.setText(serviceStatusData.getMsg());
            wifiReceiveHint.setTextColor(ColorUtils.parseColor(serviceStatusData.getMsgColor()));
            wifiCloudGroup.setOnClickListener(v -> onCloudDataClick(deviceInfo, serviceStatusData, v));
        }

        /**
         * Fills the big alert area from a center-positioned status entry. This leaves
         * alertBigLayout visible, which later makes the bind hide the offline overlay.
         */
        public final void bindCenterServiceStatus(DeviceItem deviceInfo, ServiceStatusData serviceStatusData) {
            ViewUtils.setVisibleOrGone(alertBigLayout, true);
            alertBigLayout.setBackground(new DrawableCreator.Builder()
                    .setSolidColor(ColorUtils.parseColor(serviceStatusData.getBgColor()))
                    .setCornersRadius(SizeUtils.dp2px(10))
                    .build());
            Glide.with(alertBigIcon)
                    .load(serviceStatusData.getIcon())
                    .into(alertBigIcon);
            alertBigText.setText(serviceStatusData.getMsg());
            alertBigText.setTextColor(ColorUtils.parseColor(serviceStatusData.getMsgColor()));

            alertBigLayout.setOnClickListener(v -> {
                onServiceDataClick(deviceInfo, serviceStatusData, v);
            });
        }

        /**
         * An authorization notice on the device takes priority over the entry's URL; after that
         * comes the foreign hook, then the entry's own URL.
         */
        private void onServiceDataClick(DeviceItem deviceInfo, ServiceStatusData serviceStatusData, View v) {
            if (DeviceNoticeConstants.isAuthorization(deviceInfo.getDevice_notice())) {
                DeviceListAdapter.this.openAlert(deviceInfo);
            } else {
                if (!StringUtils.isEmpty(deviceInfo.foreignServiceHook)) {
                    AbAppUtil.openServeByBrowser(mContext, deviceInfo.foreignServiceHook);
                    return;
                }
                ActivityHelper.openCloudServicePage(mContext, deviceInfo,
                        serviceStatusData.getUrl());
            }
        }

        private void onCloudDataClick(DeviceItem deviceInfo, ServiceStatusData serviceStatusData, View v) {
            ActivityHelper.openCloudServicePage(mContext, deviceInfo,
                    serviceStatusData.getUrl());
        }

        /**
         * Routes service taps. A foreign hook always wins; otherwise the view's tag must be a
         * UIServiceType, as set by the bind*Service methods, or the tap is ignored. A missing
         * status bean also ends the tap quietly. Cloud URLs get the spm query added.
         */
        public void onServiceClick(View view, DeviceItem item) {
            Object tag = view.getTag();
            // 客户三方服务跳转
            if (!StringUtils.isEmpty(item.foreignServiceHook)) {
                AbAppUtil.openServeByBrowser(mContext, item.foreignServiceHook);
                return;
            }
            // 其他服务跳转
            boolean eligible = tag instanceof DeviceHelper.UIServiceType;
            if (!eligible) return;
            DeviceHelper.UIServiceType service = (DeviceHelper.UIServiceType) tag;
            if (service == DeviceHelper.UIServiceType.CLOUD) {
                LogUtils.onEvent("Statistics_Cloudstorage_homelist");
            } else if (service == DeviceHelper.UIServiceType.UNLIMITED_VIEWING) {
                LogUtils.onEvent("Statistics_4G_homelist");
            }
            ServiceStatusBean bean = DeviceHelper.getServiceStatusBeanByUIServiceType(item, service);
            if (bean == null) return;
            String url = bean.getUrl();
            if (service == DeviceHelper.UIServiceType.CLOUD) {
                url += "?spm=home.preview.cloudstorage";
            }

            ActivityHelper.openCloudServicePage(view.getContext(), item, url);
        }

        /**
         * Picks one service presentation per bind after hiding every service view: entrance icons
         * if present, nothing for simple feed devices, otherwise the optional WiFi storage card
         * followed by the server layout or the per-service icons.
         */
        public final void bindServiceIcons(DeviceItem deviceItem) {
            hideAllServiceViews();

            if (deviceItem.hasEntranceIcon()) {
                List<IconEntranceBean> iconEntranceBeans = deviceItem.iconEntranceBeans;
                bindEntranceIcons(deviceItem, iconEntranceBeans);
                return;
            }

            if (DeviceHelper.isSimpleFeedDevice(deviceItem)) {
                return;
            }

            // For WiFi devices using the activity icon, the first CLOUD bean with a device-card
            // CLOUD_SERVICE_STORAGE entry binds the storage card. The loop then stops and later
            // beans are not examined.
            if (deviceItem.useWifiActivityServiceIcon) {
                if (DeviceHelper.isWifiDevice(deviceItem)) {
                    List<ServiceStatusBean> serviceStatusBeans = deviceItem.serviceStatusBeans;
                    if (serviceStatusBeans != null && serviceStatusBeans.size() > 0) {
                        boolean stop = false;
                        for (ServiceStatusBean bean : serviceStatusBeans) {
                            DeviceHelper.UIServiceType service =
                                    DeviceHelper.getServiceType(deviceItem, bean.getType());
                            // stop is checked at the top of the next iteration, so the service
                            // type of that next bean is still computed before the loop exits.
                            if (stop) {
                                break;
                            }

                            if (service == DeviceHelper.UIServiceType.CLOUD && bean.getConfig() != null) {
                                List<ServiceStatusData> serviceList = bean.getConfig();
                                for (ServiceStatusData serviceStatusData : serviceList) {
                                    if (serviceStatusData.isDeviceCard()
                                            && StringUtils.equalsIgnoreCase(serviceStatusData.getType(), "CLOUD_SERVICE_STORAGE")) {
                                        bindStorageServiceStatus(serviceStatusData, deviceItem);
                                        stop = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Server-driven layout replaces the per-service icons entirely; the WiFi storage card
            // bound above stays visible.
            if (deviceItem.useServiceIcon) {
                bindServiceStatus(deviceItem);
                return;
            }

            List<ServiceStatusBean> serviceStatusBeans = deviceItem.serviceStatusBeans;
            if (serviceStatusBeans == null || serviceStatusBeans.size() == 0) {
                return;
            }

            // Beans are bound in list order, so an earlier bean that shows an alert suppresses the
            // AI and WeChat icons of later ones. A bean with an unknown type (null) ends the whole
            // loop, not just that entry.
            for (ServiceStatusBean bean : serviceStatusBeans) {
                DeviceHelper.UIServiceType service = DeviceHelper.getServiceType(deviceItem, bean.getType());
                if (service == null) {
                    return;
                }

                // 4G service icons are skipped for 4G devices connected over LAN.
                if (service == DeviceHelper.UIServiceType.UNLIMITED_VIEWING) {
                    boolean isLanMode = DeviceHelper.is4GDevice(deviceItem) &&
                            TextUtils.equals(deviceItem.getConnectWay(), "lan");
                    if (!isLanMode) {
                        bind4GService(deviceItem, bean, service);
                    }
                } else if (service == DeviceHelper.UIServiceType.WXVOIP) {
                    bindWechatService(bean, deviceItem);
                } else if (service == DeviceHelper.UIServiceType.AI) {
                    bindAiService(bean, service);
                } else if (service == DeviceHelper.UIServiceType.CLOUD) {
                    bindCloudService(bean, service);
                } else if (service == DeviceHelper.UIServiceType.LEARN) {
                    bindLearnService(bean, service);
                } else if (service == DeviceHelper.UIServiceType.VIP) {
                    bindVipService(bean, service, deviceItem);
                } else if (service == DeviceHelper.UIServiceType.CAR) {
                    bindCarService(bean, service);
                }
            }
        }

        /**
         * Splits the device-card entries by position: the last center entry fills the big alert,
         * and top-right entries, in order, fill the right list. Entries in other positions are
         * ignored.
         */
        public final void bindServiceStatus(DeviceItem deviceItem) {
            if (deviceItem == null) {
                return;
            }
            List<ServiceStatusData> serviceStatusDataList =
                    deviceItem.getServiceStatusDataCompat(DeviceItem.ServiceStatusSource.DEVICE_CARD);
            if (serviceStatusDataList != null && !serviceStatusDataList.isEmpty()) {
                ServiceStatusData centerData = null;
                List<ServiceStatusData> rightList = new ArrayList<>();
                for (ServiceStatusData serviceStatusData : serviceStatusDataList) {
                    if (serviceStatusData.onCenterPosition()) {
                        centerData = serviceStatusData;
                        continue;
                    }
                    if (serviceStatusData.onTopRightCornerPosition()) {
                        rightList.add(serviceStatusData);
                    }
                }
                if (centerData != null) {
                    bindCenterServiceStatus(deviceItem, centerData);
                }
                if (!rightList.isEmpty()) {
                    bindRightServiceList(deviceItem, rightList);
                }
            }
        }

        /**
         * With no upgrade row, the remote-upgrade banner shows only when upgradeStatus is 3 and
         * the device is online. With a row and the device offline, the row is deleted and the
         * banner hidden; online, the banner is shown.
         */
        public final void bindUpgradeLayout(DeviceItem deviceItem, FirmwareUpgrade ditem, int position) {
            if (null == deviceItem) return;
            if (ditem == null) {
                upgradeIcon.setImageResource(R.drawable.ic_upgrade);
                upgradeText.setText(R.string.new_versino_coming);
                upgradeSureText.setText(R.string.upgrade);
                boolean isShowRemoteUpgradeTip = (deviceItem.upgradeStatus == 3) && deviceItem.isOnline();
                ViewUtils.setVisibleOrGone(upgradeLayout, isShowRemoteUpgradeTip);
            } else {
                if (!deviceItem.isOnline()) {
                    ViewUtils.changeClickable(moreButton, true);
                    ViewUtils.changeClickable(previewImage, true);
                    ViewUtils.changeClickable(localButton, true);
                    ViewUtils.changeClickable(connectNetworkButton, true);
                    ViewUtils.changeClickable(deviceNameText, true);
                    Box<FirmwareUpgrade> b =
                            ObjectBoxUtil.getFirmwareUpgrade();
                    if (null != b) {
                        b.query().equal(FirmwareUpgrade_.deviceId, deviceItem.id).build().remove();
                        TGLog.d(TAG, "UpgradeService.UPGRADE_SUCCESS remove3");
                    }
                    ViewUtils.setVisibleOrGone(upgradeLayout, false);
                } else {
                    ViewUtils.setVisibleOrGone(upgradeLayout, true);
                }
            }

            // The card's main controls become unclickable while an online device shows an upgrade:
            // upgradeStatus 3 or a pending row. Otherwise they are re-enabled, which undoes a
            // previous bind's lock on a recycled holder.
            if ((deviceItem.upgradeStatus == 3 && deviceItem.isOnline()) ||
                    ((ditem != null) && deviceItem.isOnline())) {
                ViewUtils.changeClickable(moreButton, false);
                ViewUtils.changeClickable(previewImage, false);
                ViewUtils.changeClickable(localButton, false);
                ViewUtils.changeClickable(connectNetworkButton, false);
                ViewUtils.changeClickable(deviceNameText, false);
            } else {
                ViewUtils.changeClickable(moreButton, true);
                ViewUtils.changeClickable(previewImage, true);
                ViewUtils.changeClickable(localButton, true);
                ViewUtils.changeClickable(connectNetworkButton, true);
                ViewUtils.changeClickable(deviceNameText, true);
            }

            // The confirm button captures this bind's upgrade row and position; onUpgradeSureClick
            // decides between dismissing and opening the update screen.
            if (upgradeSureText != null) {
                upgradeSureText.setOnClickListener(
                        v -> onUpgradeSureClick(ditem, deviceItem, position, v)
                );
            }
        }

        /**
         * An expired 4G service shows the expired layout and makes the name and lifetime icon
         * unclickable. The charge button opens the SIM service page.
         */
        public void bindActionClicks(DeviceItem item) {
            ViewUtils.setVisibleOrGone(DeviceHelper.is4GServiceExpired(item), layout4gExpired);

            if (goChargeView != null) {
                goChargeView.setOnClickListener(v -> openSimService(item, v));
            }

            if (deviceNameText != null) {
                deviceNameText.setClickable(!DeviceHelper.is4GServiceExpired(item));
            }
            if (lifetimeTrafficIcon != null) {
                lifetimeTrafficIcon.setClickable(!DeviceHelper.is4GServiceExpired(item));
            }

        }

        /**
         * Binds the 4G service. Lifetime-traffic devices show only the cloud icon in the 4G group,
         * and skip the alert layouts and their tags.
         */
        public final void bind4GService(DeviceItem deviceItem,
                                        ServiceStatusBean bean,
                                        DeviceHelper.UIServiceType serviceType) {
            int icon;
            String msg = bean.getMsg();
            boolean isLifetimeTraffic = DeviceHelper.isLifetimeTraffic(deviceItem);
            if (isLifetimeTraffic) {
                fourGGroup.setTag(serviceType);
                fourGButton.setImageResource(R.drawable.ic_service_cloud);
                ViewUtils.setVisibleOrGone(
                        true,
                        smallServiceStatusLayout,
                        fourGGroup
                );

                if (deviceItem.getSimServerData() != null) {
                    String levelStr = deviceItem.getSimServerData().level;
                    // The indicator dot is hidden only when the SIM level string is exactly "2";
                    // any other level, including null, shows it.
                    boolean able = Objects.equals(levelStr, "2");
                    boolean show = !able;
                    ViewUtils.setVisibleOrGone(show, fourGIndicator);
                }
                return;
            }
            icon = R.drawable.ic_service_4g;
            alertSmallLayout.setTag(serviceType);
            alertBigLayout.setTag(serviceType);
            fourGGroup.setTag(serviceType);
            // About to expire or on trial shows the small alert, using a default string when the
            // server message is empty.
            if (bean.isAboutToExpire() || bean.isInTrial()) {
                ViewUtils.setVisibleOrGone(alertSmallLayout, true);
                alertSmallIcon.setImageResource(icon);
                if (TextUtils.isEmpty(msg)) {
                    int resId = bean.isAboutToExpire() ? R.string.device_4g_service_be_about_to_expire : R.string.device_4g_service_on_trial;
                    msg = mContext.getString(resId);
                }
                alertSmallText.setText(msg);
            } else if (bean.isExpired() || bean.isNonactivated()) {
                ViewUtils.setVisibleOrGone(alertBigLayout, true);
                alertBigIcon.setImageResource(R.drawable.service_4g_off);
                if (TextUtils.isEmpty(msg)) {
                    msg = mContext.getString(R.string.device_4g_service_have_expired);
                }
                // Expired or not activated shows the big alert, and the preview itself becomes a
                // tap target for the same routing as the alert, replacing the preview listener set
                // earlier in the bind.
                previewImage.setTag(serviceType);
                previewImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.onEventClickByName("device_list", "card_alert");
                        if (DeviceNoticeConstants.isAuthorization(deviceItem.getDevice_notice())) {
                            openAlert(deviceItem);
                        } else {
                            onServiceClick(v, deviceItem);
                        }
                    }
                });
                alertBigText.setText(msg);
            } else if (bean.isNormal()) {
                ViewUtils.setVisibleOrGone(true,
                        smallServiceStatusLayout, fourGGroup);
                fourGButton.setImageResource(icon);
            }
        }

        /**
         * Car service: about to expire shows the small alert, while trial, expired or not
         * activated shows the car icon with its indicator dot. Normal shows the icon alone. Any
         * other state leaves the views hidden.
         */
        public final void bindCarService(ServiceStatusBean bean,
                                         DeviceHelper.UIServiceType serviceType) {
            int icon = R.drawable.ic_service_car;
            String msg = bean.getMsg();

            alertSmallLayout.setTag(serviceType);
            carGroup.setTag(serviceType);
            if (bean.isAboutToExpire()) {
                ViewUtils.setVisibleOrGone(alertSmallLayout, true);
                alertSmallIcon.setImageResource(icon);
                if (TextUtils.isEmpty(msg)) {
                    msg = mContext.getString(R.string.device_service_expire);
                }
                alertSmallText.setText(msg);
            } else if (bean.isInTrial() || bean.isExpired() || bean.isNonactivated()) {
                ViewUtils.setVisibleOrGone(
                        true,
                        smallServiceStatusLayout, carGroup, carIndicator
                );
                carButton.setImageResource(icon);
            } else if (bean.isNormal()) {
                ViewUtils.setVisibleOrGone(
                        true,
                        smallServiceStatusLayout, carGroup
                );
                carButton.setImageResource(icon);
            }
        }

        /**
         * Learn, VIP and cloud bindings share cloudGroup and its tag, so whichever is bound last
         * decides the icon and what a tap on that group opens.
         */
        public final void bindLearnService(ServiceStatusBean bean,
                                           DeviceHelper.UIServiceType serviceType) {
            int icon = R.drawable.ic_service_learn;
            String msg = bean.getMsg();

            alertSmallLayout.setTag(serviceType);
            cloudGroup.setTag(serviceType);
            if (bean.isAboutToExpire()) {
                ViewUtils.setVisibleOrGone(alertSmallLayout, true);
                alertSmallIcon.setImageResource(icon);
                if (TextUtils.isEmpty(msg)) {
                    msg = mContext.getString(R.string.device_service_expire);
                }
                alertSmallText.setText(msg);
            } else if (bean.isInTrial() || bean.isExpired() || bean.isNonactivated()) {
                ViewUtils.setVisibleOrGone(true,
                        smallServiceStatusLayout, cloudGroup, cloudIndicator);
                cloudButton.setImageResource(icon);
            } else if (bean.isNormal()) {
                ViewUtils.setVisibleOrGone(true,
                        smallServiceStatusLayout, cloudGroup);
                cloudButton.setImageResource(icon);
            }
        }

        /**
         * Active doorbells show the cloud icon instead of the VIP icon; the state handling matches
         * the learn service.
         */
        public final void bindVipService(ServiceStatusBean bean,
                                         DeviceHelper.UIServiceType serviceType,
                                         DeviceItem item) {
            int icon = R.drawable.ic_service_vip;
            if (DeviceHelper.isActiveDoorBellDevice(item)) {
                icon = R.drawable.ic_service_cloud;
            }
            String msg = bean.getMsg();

            alertSmallLayout.setTag(serviceType);
            cloudGroup.setTag(serviceType);
            if (bean.isAboutToExpire()) {
                ViewUtils.setVisibleOrGone(alertSmallLayout, true);
                alertSmallIcon.setImageResource(icon);
                if (TextUtils.isEmpty(msg)) {
                    msg = mContext.getString(R.string.device_service_expire);
                }
                alertSmallText.setText(msg);
            } else if (bean.isInTrial() || bean.isExpired() || bean.isNonactivated()) {
                ViewUtils.setVisibleOrGone(true,
                        smallServiceStatusLayout, cloudGroup, cloudIndicator);
                cloudButton.setImageResource(icon);
            } else if (bean.isNormal()) {
                ViewUtils.setVisibleOrGone(true,
                        smallServiceStatusLayout, cloudGroup);
                cloudButton.setImageResource(icon);
            }
        }

        public final void bindCloudService(ServiceStatusBean bean,
                                           DeviceHelper.UIServiceType serviceType) {
            int icon = R.drawable.ic_service_cloud;
            String msg = bean.getMsg();

            alertSmallLayout.setTag(serviceType);
            cloudGroup.setTag(serviceType);
            if (bean.isAboutToExpire()) {
                ViewUtils.setVisibleOrGone(alertSmallLayout, true);
                alertSmallIcon.setImageResource(icon);
                if (TextUtils.isEmpty(msg)) {
                    msg = mContext.getString(R.string.device_service_expire);
                }
                alertSmallText.setText(msg);
            } else if (bean.isInTrial() || bean.isExpired() ||
                    bean.isNonactivated() || bean.isFreeReceive()) {
                // The indicator dot is hidden while on trial and shown for expired, not activated
                // or free-to-receive. The receive hint appears only for the free-to-receive state.
                ViewUtils.setVisibleOrGone(!bean.isInTrial(), cloudIndicator);
                ViewUtils.setVisibleOrGone(true,
                        smallServiceStatusLayout, cloudGroup);
                cloudButton.setImageResource(icon);
                ViewUtils.setVisibleOrGone(bean.isFreeReceive(), cloudReceiveHint);
            } else if (bean.isNormal()) {
                ViewUtils.setVisibleOrGone(true,
                        smallServiceStatusLayout, cloudGroup);
                cloudButton.setImageResource(icon);
            }
        }

        /**
         * Skipped when any alert is already visible, so the AI icon appears only if no service
         * bound earlier raised an alert. About to expire counts as normal here; other states get
         * the indicator dot.
         */
        public final void bindAiService(ServiceStatusBean bean,
                                        DeviceHelper.UIServiceType serviceType) {
            if (alertBigLayout.getVisibility() == View.VISIBLE
                    || alertSmallLayout.getVisibility() == View.VISIBLE) {
                return;
            }

            int icon = R.drawable.ic_service_ai;
            aiGroup.setTag(serviceType);
            if (bean.isInTrial() || bean.isExpired() || bean.isNonactivated()) {
                ViewUtils.setVisibleOrGone(true, smallServiceStatusLayout,
                        aiGroup, aiIndicator);
                aiButton.setImageResource(icon);
            } else if (bean.isNormal() || bean.isAboutToExpire()) {
                ViewUtils.setVisibleOrGone(true,
                        smallServiceStatusLayout, aiGroup);
                aiButton.setImageResource(icon);
            }
        }

        /**
         * Also skipped when an alert is showing. Trial, expired or not activated adds the
         * indicator dot; every other state shows the plain WeChat icon.
         */
        public final void bindWechatService(ServiceStatusBean bean,
                                            DeviceItem item) {
            if (alertBigLayout.getVisibility() == View.VISIBLE
                    || alertSmallLayout.getVisibility() == View.VISIBLE) {
                return;
            }

            if (bean.isInTrial() || bean.isExpired() || bean.isNonactivated()) {
                ViewUtils.setVisibleOrGone(true,
                        smallServiceStatusLayout, wechatGroup,
                        wechatButton, wechatIndicator);
            } else {
                ViewUtils.setVisibleOrGone(true, smallServiceStatusLayout, wechatGroup,
                        wechatButton);
            }
        }

        /**
         * Resets every service-related view a previous bind may have shown, since holders are
         * recycled.
         */
        public final void hideAllServiceViews() {
            ViewUtils.setVisibleOrGone(false,
                    serviceStatusList,
                    alertBigLayout,
                    alertSmallLayout,
                    smallServiceStatusLayout,
                    wechatGroup,
                    wechatButton,
                    wechatIndicator,
                    fourGGroup,
                    aiGroup,
                    carGroup,
                    cloudGroup,
                    fourGIndicator,
                    aiIndicator,
                    wifiCloudGroup,
                    wifiButton,
                    wifiReceiveHint,
                    carIndicator,
                    cloudIndicator,
                    cloudReceiveHint
            );
        }

        /**
         * Dismisses the upgrade card when the row shows success, or when the device still reports
         * is_upgrade 1 with upgradeStatus other than 3. With no upgrade row, or in any other
         * state, the update screen opens instead.
         */
        private void onUpgradeSureClick(FirmwareUpgrade ditem,
                                        DeviceItem item,
                                        int pos, View v) {
            TGLog.i("TGAdvertLog_NativeAdHelper", "tvUpgradeSure click= ");
            if (ditem != null
                    && (ditem.status == 10
                    || (item.is_upgrade == 1 && item.upgradeStatus != 3)
            )
            ) {
                ViewUtils.setVisibleOrGone(upgradeLayout, false);
                Box<FirmwareUpgrade> b =
                        ObjectBoxUtil.getFirmwareUpgrade();
                if (null != b) {
                    b.query().equal(FirmwareUpgrade_.deviceId, item.id).build().remove();
                    TGLog.d(TAG, "UpgradeService.UPGRADE_SUCCESS remove2");
                }
                ViewUtils.changeClickable(moreButton, true);
                ViewUtils.changeClickable(previewImage, true);
                ViewUtils.changeClickable(localButton, true);
                ViewUtils.changeClickable(connectNetworkButton, true);
                ViewUtils.changeClickable(deviceNameText, true);
                item.upgradeStatus = 0;
                // upgradeStatus is reset to 0 before the rebind so bindUpgradeLayout no longer
                // treats the card as upgrading. The row position is the one captured at bind time.
                notifyItemChanged(pos);
                if (null != onItemClickListener) {
                    onItemClickListener.onUpdate();
                }
            } else {
                // The update screen receives the device id, uuid, current version and whether an
                // upgrade is available.
                DeviceSettingsInfo item_info = new DeviceSettingsInfo();
                item_info.deviceID = item.id;
                item_info.uuid = item.uuid;
                item_info.hasDeviceUpdate = item.is_upgrade == 1;
                item_info.version = item.current_version;
                Intent intent = new Intent(mContext, DeviceUpdateActivity.class);
                intent.putExtra("settings_ext_device_info", item_info);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Adds the doorbell event list and its empty view. Either may be null when the inflated layout
     * lacks that id.
     */
    public class DoorbellViewHolder extends DeviceViewHolder {
        public RecyclerView doorbellEventList;
        public View doorbellEmptyView;

        public DoorbellViewHolder(View view) {
            super(view, false);

            doorbellEventList = view.findViewById(R.id.device_list_doorbell_event);
            doorbellEmptyView = view.findViewById(R.id.device_list_doorbell_empty);
        }
    }

    /**
     * Created for view types 7 and 4. It behaves exactly like a doorbell holder and exists so
     * those layouts have their own holder class.
     */
    public class PassiveDeviceViewHolder extends DoorbellViewHolder {
        public PassiveDeviceViewHolder(View view) {
            super(view);
        }
    }

    public class AddMoreViewHolder extends RecyclerView.ViewHolder {
        public ImageButton addButton;

        public AddMoreViewHolder(@NonNull View view) {
            super(view);
            addButton = view.findViewById(R.id.btn_device_list_item_add);
        }
    }

    /**
     * A list item that stands in the device list as an ad slot. Its ad bean is filled lazily by
     * bindAdItem and released when the holder is recycled.
     */
    public static class DeviceAdItem extends DeviceItem {
        public TGNativeAdBean tgNativeAdBean;

        public DeviceAdItem() {
            String token = "TGAdvertLog:" + UUID.randomUUID().toString();
            TGLog.i("TGAdvertLog_NativeAdHelper", "onBindAdViewHolder: ItemsAdBean.token = " + token);
            // Sets itemType to 9, the value onCreateViewHolder maps to AdViewHolder. The random
            // token is only logged.
            itemType = 9;
        }
    }

    /**
     * adItem is set by renderAdItem and read when the holder is recycled, to pause or destroy that
     * item's ad.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public DeviceAdItem adItem;

        public TGNativeView nativeAdView;

        public View selfRenderView;


        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            LinearLayout.LayoutParams pfParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pfParams.leftMargin = DimenUtil.dp2px(mContext, 10);
            pfParams.rightMargin = DimenUtil.dp2px(mContext, 10);
            itemView.setLayoutParams(pfParams);
            nativeAdView = itemView.findViewById(R.id.native_ad_view);
            selfRenderView = itemView.findViewById(R.id.self_render_view);
        }
    }

    /**
     * Reuses the item's ad bean while it is effective, otherwise takes one from AdHelper. A
     * non-express ad with an empty title and description is destroyed. With no usable ad, the row
     * is hidden and a load is requested; otherwise it renders at once.
     */
    public final void bindAdItem(DeviceItem item, @NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        AdViewHolder adViewHolder = (AdViewHolder) holder;
        DeviceAdItem deviceAdItem = item instanceof DeviceAdItem ? (DeviceAdItem) item : null;
        if (deviceAdItem != null) {
            TGNativeAdBean tgNativeAdBean = deviceAdItem.tgNativeAdBean;
            if (tgNativeAdBean == null || !tgNativeAdBean.effective()) {
                deviceAdItem.tgNativeAdBean =
                        AdHelper.getInstance().getDeviceListNativeAd();
            }
            TGNativeAdBean currentAdBean = deviceAdItem.tgNativeAdBean;
            if (currentAdBean != null && currentAdBean.effective()) {
                if (!deviceAdItem.tgNativeAdBean.isNativeExpress()
                        && StringUtils.isEmpty(deviceAdItem.tgNativeAdBean.getTitle())
                        && StringUtils.isEmpty(deviceAdItem.tgNativeAdBean.getDesc())) {
                    deviceAdItem.tgNativeAdBean.destroy();
                }
            }
        }

        if (deviceAdItem == null || deviceAdItem.tgNativeAdBean == null ||
                !deviceAdItem.tgNativeAdBean.effective()) {
            hideAdView(adViewHolder);
            // Height requested for the ad: 16:9 of the screen width minus 40 dp, plus 109 dp.
            // Example: 1080 px at density 3 gives 960 * 9 / 16 = 540, plus 327 = 867 px.
            int viewHeight =
                    (UIUtil.getScreenWidth(mContext)
                            - DimenUtil.dp2px(TGApplicationBase.getApplication(), 40)) * 9 / 16 +
                            DimenUtil.dp2px(TGApplicationBase.getApplication(), 109);

            AdHelper.getInstance().loadDeviceListNativeAd(TGApplicationBase.getInstance()
                            .getCurrentActivity(),
                    new TGAdDeviceListNative() {
                        @Override
                        public void onAdLoaded(@Nullable Boolean isAd) {
                            // The load callback fetches the ad again for the same item and renders
                            // into the holder and position captured at bind time, even if that
                            // holder has since been rebound.
                            DeviceAdItem deviceAdItem =
                                    item instanceof DeviceAdItem ? (DeviceAdItem) item : null;
                            if (deviceAdItem != null) {
                                TGNativeAdBean tgNativeAdBean = deviceAdItem.tgNativeAdBean;
                                if (tgNativeAdBean == null || !tgNativeAdBean.effective()) {
                                    deviceAdItem.tgNativeAdBean =
                                            AdHelper.getInstance().getDeviceListNativeAd();
                                }
                            }
                            renderAdItem(adViewHolder, deviceAdItem, position);
                        }

                        @Override
                        public boolean isLoadAdTimeOut() {
                            // Returning false means this request never reports a timeout to the ad
                            // loader.
                            return false;
                        }
                    }, viewHeight, false);
        } else {
            renderAdItem(adViewHolder, deviceAdItem, position);
        }
    }

    /**
     * The ad is hidden when AdHelper's display switch is off, when the ad is not effective, when a
     * non-express ad has no title and description, or when the display interval check fails.
     */
    public final void renderAdItem(AdViewHolder adViewHolder, DeviceAdItem deviceAdItem, int position) {
        TGLog.i("TGAdvertLog_NativeAdHelper",
                "onBindAdViewHolder: NativeAd exist, start to render view.");
        adViewHolder.adItem = deviceAdItem;
        if (!AdHelper.getInstance().showDeviceListNativeAd()) {
            hideAdView(adViewHolder);
            return;
        }

        TGNativeAdBean tgNativeAdBean = adViewHolder.adItem.tgNativeAdBean;
        if (tgNativeAdBean != null && tgNativeAdBean.effective()) {
            if (!adViewHolder.adItem.tgNativeAdBean.isNativeExpress() &&
                    StringUtils.isEmpty(adViewHolder.adItem.tgNativeAdBean.getDesc()) &&
                    StringUtils.isEmpty(adViewHolder.adItem.tgNativeAdBean.getTitle())) {
                adViewHolder.adItem.tgNativeAdBean.destroy();
                hideAdView(adViewHolder);
                return;
            }
        } else {
            hideAdView(adViewHolder);
            return;
        }

        // The interval check uses the same placement key that saveRemoveItemTime records when the
        // user closes an ad, so a closed ad stays hidden until that interval passes.
        boolean showAd = NativeAdHelper.showAdItemFromInterval(mContext, "YOUR_NATIVE_AD_PLACEMENT_ID");
        if (showAd) {
            adViewHolder.itemView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = adViewHolder.itemView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int width =
                    UIUtil.getScreenWidth(mContext) - DimenUtil.dp2px(TGApplicationBase.getApplication(), 40);
            int previewHeight = width * 9 / 16;
            // Row height is 130 dp plus a 16:9 area of the screen width minus 40 dp. Example: 1080
            // px at density 3 gives 390 + 540 = 930 px.
            layoutParams.height =
                    DimenUtil.dp2px(TGApplicationBase.getApplication(), 130) + previewHeight;
            TGLog.i("TGAdvertLog_NativeAdHelper",
                    "width = " + width + ", height = " + previewHeight);
            // The margin fields sit on different LayoutParams subclasses, so each known type is
            // cast separately; any other type keeps its margins.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).leftMargin =
                        DimenUtil.dp2px(mContext, 10);
                ((LinearLayout.LayoutParams) layoutParams).rightMargin =
                        DimenUtil.dp2px(mContext, 10);
            } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).leftMargin =
                        DimenUtil.dp2px(mContext, 10);
                ((FrameLayout.LayoutParams) layoutParams).rightMargin =
                        DimenUtil.dp2px(mContext, 10);
            } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).leftMargin =
                        DimenUtil.dp2px(mContext, 10);
                ((RelativeLayout.LayoutParams) layoutParams).rightMargin =
                        DimenUtil.dp2px(mContext, 10);
            } else if (layoutParams instanceof RecyclerView.LayoutParams) {
                ((RecyclerView.LayoutParams) layoutParams).leftMargin =
                        DimenUtil.dp2px(mContext, 10);
                ((RecyclerView.LayoutParams) layoutParams).rightMargin =
                        DimenUtil.dp2px(mContext, 10);
            }
            adViewHolder.itemView.setLayoutParams(layoutParams);
            showAdView(adViewHolder, position);

        } else {
            hideAdView(adViewHolder);
        }
    }

    /**
     * Out-of-range positions, including the -1 from indexOfItem, are ignored. A valid one removes
     * the item and notifies only that row.
     */
    public void removeAdView(int position) {
        if (position < 0 || position >= mList.size()) return;
        mList.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * Matches by reference, not equals, so two equal-looking items are told apart. It is a linear
     * scan that returns -1 when the item is gone; click handlers use it to get a current position.
     */
    private int indexOfItem(DeviceItem item) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The dislike listener's tag is the bind position as a string and is used only for logging.
     */
    public final void showAdView(AdViewHolder adViewHolder, int position) {
        final DeviceAdItem adItem = adViewHolder.adItem;
        adViewHolder.adItem.tgNativeAdBean
                .setAdDislikeListener(
                        new TGNativeAdDislikeListener(String.valueOf(position)) {
                            @Override
                            public void onAdCloseButtonClick(@NonNull String positionTag) {
                                TGLog.i("TGAdvertLog_NativeAdHelper",
                                        "native ad start to render ad-uuid " + positionTag);
                                NativeAdHelper.saveRemoveItemTime(mContext,
                                        "YOUR_NATIVE_AD_PLACEMENT_ID");
                                // Removal targets the ad item's current index, looked up at the
                                // time of the tap. removeAdView ignores it if the item is no
                                // longer in the list.
                                int pos = indexOfItem(adItem);
                                isAdCloseClick = true;
                                removeAdView(pos);
                            }
                        }
                );
        AdHelper.getInstance().showDeviceListNativeAdvert(mContext, adViewHolder.adItem.tgNativeAdBean,
                adViewHolder.nativeAdView, adViewHolder.selfRenderView);
    }

    /**
     * Zero width and height as well as GONE, so the hidden ad row takes no space in the list.
     */
    public final void hideAdView(AdViewHolder adViewHolder) {
        TGLog.i("TGAdvertLog_NativeAdHelper", "信息流: NativeAd is null, it would be gone now.");
        ViewGroup.LayoutParams layoutParams = adViewHolder.itemView.getLayoutParams();
        adViewHolder.itemView.setVisibility(View.GONE);
        layoutParams.height = 0;
        layoutParams.width = 0;
        adViewHolder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Offline takes precedence over closed. Devices for which the fragment requests messages never
     * get either overlay here. The mask's minimum size copies the preview layout, which is 0
     * before its first layout.
     */
    public final void bindOfflineState(DeviceItem item, DeviceViewHolder holder) {
        holder.statusImage.setVisibility(View.VISIBLE);
        if (item.is_online == 0 && !DeviceListFragment.shouldRequestMessageForDevice(item)) {
            holder.maskView.setMinimumHeight(holder.previewLayout.getHeight());
            holder.maskView.setMinimumWidth(holder.previewLayout.getWidth());
            holder.maskView.setVisibility(View.VISIBLE);
            holder.statusImage.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.icon_device_list_offline));
            holder.offlineText.setVisibility(View.VISIBLE);
            holder.offlineText.setText(R.string.camera_offline);
        } else if (item.is_open == 0 && !DeviceListFragment.shouldRequestMessageForDevice(item)) {
            holder.maskView.setMinimumHeight(holder.previewLayout.getHeight());
            holder.maskView.setMinimumWidth(holder.previewLayout.getWidth());
            holder.maskView.setVisibility(View.VISIBLE);
            holder.statusImage.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.icon_device_list_close));
            holder.offlineText.setVisibility(View.VISIBLE);
            holder.offlineText.setText(R.string.camera_closed);

        } else {
            holder.offlineText.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.GONE);
            holder.statusImage.setVisibility(View.GONE);
        }
    }

    /**
     * Message devices get a three-column grid with 10 dp gaps in both directions. Change
     * animations are turned off so notifyItemChanged does not cross-fade the cells. The item
     * animator must be a DefaultItemAnimator, and it must not be null or requireNonNull throws.
     */
    public final void setupDoorbellList(DeviceItem item, RecyclerView view) {
        if (DeviceListFragment.shouldRequestMessageForDevice(item)) {
            PrePositionDialog.RecyclerViewGridLayoutManager gm =
                    new PrePositionDialog.RecyclerViewGridLayoutManager(mContext, 3);
            view.addItemDecoration(CommItemDecoration.createVertical(0, DimenUtil.dp2px(mContext, 10)));
            view.addItemDecoration(CommItemDecoration.createHorizontal(0, DimenUtil.dp2px(mContext, 10)));
            view.setLayoutManager(gm);
            ((DefaultItemAnimator) Objects.requireNonNull(view.getItemAnimator())).setSupportsChangeAnimations(false);
        }
    }
}
