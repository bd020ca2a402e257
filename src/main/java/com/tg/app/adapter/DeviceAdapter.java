/*
 * Base list adapter for device cards. It maps each DeviceItem to a view type and binds each card's
 * nested message strip, loading further pages when that strip is scrolled to its end. It runs one
 * shared one-second countdown for every passive doorbell or lock-bell card, and opens activities
 * and dialogs for device actions. Subclasses create and bind the view holders. The shared state is
 * mList, which is indexed by adapter position, the countdown positions with their single
 * HandlerTimer, and floatingWindowDialog, which holds at most one dialog opened by the show*
 * helpers.
 */
package com.tg.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zaldefen.view.HibernateCountdownView;
import com.brirolin.base.toolkit.ClipboardUtils;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.feature.video.call.dispatch.VideoChatRequestDistribution;
import com.tg.app.R;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.activity.device.DeviceBusinessActivity;
import com.tg.app.activity.device.add.TipDialogActivity;
import com.tg.app.activity.device.list.DeviceListFragment;
import com.tg.app.bean.FirmwareUpgrade;
import com.tg.app.helper.DeviceHelper;
import com.tg.appcommon.android.HandlerTimer;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.business.IAppModule;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.message.msg.MessageActivity;

import io.objectbox.Box;

import com.tg.app.WebViewHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract: view holder creation and binding are left to subclasses, which call the helpers here
 * while binding.
 */
public abstract class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller's changes are seen here. Intents get a fresh
     * ArrayList copy of it.
     */
    public List<DeviceItem> mList;
    public Context mContext;
    public OnItemClickListener onItemClickListener;
    public OnDoorbellLoadListener onDoorbellLoadListener;
    public OnNoItemClickListener onNoItemClickListener;
    public WebViewHelper.OnPermissionListener onPermissionListener;
    /**
     * Each show*Dialog helper dismisses this dialog if it is still showing before storing the new
     * one, so only one is visible at a time.
     */
    public TGAlertDialog floatingWindowDialog;
    /**
     * View types returned by getItemViewType. ADD_ITEM_TYPE and DEVICE_ITEM_VERTICAL_AD are also
     * compared against DeviceItem.itemType.
     */
    public static final int DEVICE_ITEM_TYPE = 1;
    public static final int ADD_ITEM_TYPE = 2;
    public static final int DEVICE_ITEM_TYPE_LOCKBELL = 4;
    public static final int DEVICE_ITEM_TYPE_LPLOCKBELL = 5;
    public static final int DEVICE_ITEM_BATTERY_TYPE = 6;
    public static final int DEVICE_ITEM_PASSIVE_TYPE = 7;
    public static final int DEVICE_ITEM_VERTICAL_SCREEN = 8;
    public static final int DEVICE_ITEM_VERTICAL_AD = 9;
    public static final String logTag = "DeviceAdapter";
    /**
     * The one timer shared by all countdown cards. startCountDown creates it lazily and
     * cancelTimer sets it back to null.
     */
    public HandlerTimer countDownHandlerTimer = null;
    /**
     * Adapter positions whose callTime is being counted down. startCountDown adds a position only
     * if it is absent, so there are no duplicates.
     */
    public List<Integer> countDownTimers = new ArrayList<>();
    /**
     * Card corner radius in dp, worked out in the constructor. It stays 0 if the lookup fails.
     */
    public int radius = 0;
    public boolean isLocal=false;
    /**
     * Five seconds, in milliseconds.
     */
    public static final int DEVICE_ITEM_PASSIVE_TEXT_SHOW_TIME = 5 * 1000;
    public boolean isAdCloseClick = false;

    public DeviceAdapter(Context context, List<DeviceItem> datas) {
        mContext = context;
        mList = datas;
        try {
            // getDimension gives pixels. The int pixel value is divided by density and rounded up
            // to get dp: 24 px at density 3.0 gives 8, and 25 px gives ceil(8.33) = 9. Any failure
            // is swallowed and the radius stays 0.
            radius = (int) context.getResources().getDimension(roundRadiusResId());
            float density = context.getResources().getDisplayMetrics().density;
            radius = (int) Math.ceil(radius / (density));
        } catch (Throwable ignore) {
        }

    }

    /**
     * Subclasses may return another dimension resource. It is called from the base constructor, so
     * an override runs before the subclass's own fields are set.
     */
    public int roundRadiusResId() {
        return R.dimen.global_customize_fixed_device_card_rounded_radius;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int isopen);

        void onUpdate();
    }

    public interface OnNoItemClickListener {

        void onViewClick();
    }


    /**
     * The id is the position, so ids shift whenever items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stops and drops the shared timer so the next startCountDown builds a fresh one. It then
     * refreshes every row and forgets all counting positions.
     */
    public void cancelTimer() {
        if (countDownHandlerTimer != null) {
            countDownHandlerTimer.stop();
            countDownHandlerTimer = null;
        }
        this.notifyDataSetChanged();
        countDownTimers.clear();
    }

    /**
     * Shows the hibernation dialog with the given message and confirm handler. It returns null and
     * shows nothing when context is null.
     */
    public static TGAlertDialog openDialog(Context context, int content, View.OnClickListener onClick) {
        if (context != null) {
            TGAlertDialog alertDialog = new TGAlertDialog(context).builder(R.layout.dialog_custom_double_hibernate)
                    .setTitle(R.string.device_hibernating)
                    .setMessage(content)
                    .setPositiveButton(R.string.brirolin_confirm,
                            onClick);
            alertDialog.show();
            return alertDialog;
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Checks run in order and the first match wins. A null list or an out-of-range position gives
     * ADD_ITEM_TYPE. For example, an item that needs image cropping is DEVICE_ITEM_VERTICAL_SCREEN
     * even if it is also passive. An LP lock bell returns DEVICE_ITEM_TYPE before the message and
     * battery checks are reached.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList == null || position >= mList.size() || position <= -1) {
            return ADD_ITEM_TYPE;
        }
        DeviceItem item = mList.get(position);
        if (item != null && item.itemType == DeviceAdapter.DEVICE_ITEM_VERTICAL_AD) {
            return DeviceAdapter.DEVICE_ITEM_VERTICAL_AD;
        }

        if (item != null && item.itemType == DeviceAdapter.ADD_ITEM_TYPE) {
            return DeviceAdapter.ADD_ITEM_TYPE;
        }

        if (DeviceHelper.isMustImageCrop(item)) {
            return DEVICE_ITEM_VERTICAL_SCREEN;
        }

        if (DeviceHelper.isPassiveDoorBellDevice(item) || DeviceHelper.isPassiveLockBell(item)) {
            return DeviceAdapter.DEVICE_ITEM_PASSIVE_TYPE;
        }

        if (DeviceHelper.isLpLockBell(item)) {
            return DeviceAdapter.DEVICE_ITEM_TYPE;
        }

        if (DeviceListFragment.shouldRequestMessageForDevice(item)) {
            return DeviceAdapter.DEVICE_ITEM_TYPE_LOCKBELL;
        }
        if (DeviceHelper.isBatteryDevice(item) || DeviceHelper.isSolar(item)
        ) {
            return DeviceAdapter.DEVICE_ITEM_BATTERY_TYPE;
        }
        return DeviceAdapter.DEVICE_ITEM_TYPE;
    }

    /**
     * Only lock-bell images with a positive rotation are changed. A 90 or 270 degree turn swaps
     * width and height, so the result is cropped back to 16:9. Any other input is returned
     * unchanged.
     */
    public Bitmap getRotationBitmap(Bitmap bitmap, DeviceItem item) {
        if (DeviceHelper.isLockBell(item)) {
            int rotation = DeviceHelper.getRotation(item);
            if (rotation > 0) {
                bitmap = ImageUtils.adjustPhotoRotation(bitmap, rotation);
                if (rotation == 90 || rotation == 270) {
                    bitmap = ImageUtils.ImageCropFromRotation(bitmap, false, 16, 9);
                }
            }
        }
        return bitmap;
    }

    /**
     * Binds a card's nested message list from one page of messages. A null page leaves the list
     * untouched. An existing adapter is reused and its data is replaced. Otherwise a lock-bell or
     * doorbell adapter is created, depending on the same check used for DEVICE_ITEM_TYPE_LOCKBELL.
     */
    public void setOnDoorBellItemClickListener(RecyclerView recyclerView, MessageDataBean messageDataBean
            , DeviceItem deviceItem, int orientation) {
        if (messageDataBean == null) {
            return;
        }
        List<MessageDataBean.ItemsBean> items = messageDataBean.getItems();
        if (recyclerView.getAdapter() != null) {
            DeviceListDoorBellAdapter adapter = (DeviceListDoorBellAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.setRotation(DeviceHelper.getRotation(deviceItem));
            }
            adapter.setPage(messageDataBean.getCurrent());
            // Reaching the last page sets loadMore and end, so the scroll listener stops asking
            // for more. With current 3 of total_pages 3 loading stops; with current 1 of 3 both
            // flags clear and the next page may be requested.
            if (messageDataBean.getCurrent() > 0 && messageDataBean.getCurrent() == messageDataBean.getTotal_pages()) {
                adapter.setLoadMore(true);
                adapter.setEnd(true);
            } else {
                adapter.setLoadMore(false);
                adapter.setEnd(false);
            }

            List<MessageDataBean.ItemsBean> data = adapter.getData();

            // The list is edited in place and holds only this page's items, replacing the old ones
            // rather than appending to them.
            if (data != null) {
                data.clear();
                if (items != null) {
                    data.addAll(items);
                }
                adapter.notifyDataSetChanged();
            }

        } else {
            List<MessageDataBean.ItemsBean> datas = new ArrayList<>();
            if (items != null) {
                datas.addAll(items);
            }
            DeviceListDoorBellAdapter adapter = null;
            if (DeviceListFragment.shouldRequestMessageForDevice(deviceItem)) {
                adapter = new DeviceListLockBellAdapter(datas);
            } else {
                adapter = new DeviceListDoorBellAdapter(datas);
            }
            adapter.setPage(messageDataBean.getCurrent());
            // A new adapter always starts with loadMore false, even when the first page is also
            // the last.
            adapter.setLoadMore(false);
            adapter.setRotation(DeviceHelper.getRotation(deviceItem));
            adapter.setEnd(false);
            adapter.setOrientation(orientation);
            recyclerView.setAdapter(adapter);
            final DeviceListDoorBellAdapter listAdapter = adapter;
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, int isopen) {
                    // A position at or past the end of the data opens MessageActivity for this
                    // device with a copy of the whole device list. Positions inside the data go to
                    // the message module.
                    if (position < listAdapter.getData().size()) {
                        MessageDataBean.ItemsBean itemsBean = listAdapter.getData().get(position);
                        String des_key = deviceItem == null ? "" : deviceItem.des_key;
                        // mContext is cast to Activity here and in the launch helpers below, so
                        // the adapter must be built with an Activity context.
                        TGBusiness.getMessageModule().onMessageItemClick((Activity) mContext, itemsBean, deviceItem, des_key);
                    } else {
                        Intent intent = new Intent(mContext, MessageActivity.class);
                        intent.putExtra("ext_message_device", deviceItem);
                        intent.putExtra("ext_message_device_enable", false);
                        ArrayList<DeviceItem> deviceItems = new ArrayList<>();
                        deviceItems.addAll(mList);
                        intent.putExtra("ext_event_devices", deviceItems);
                        ((Activity) mContext).startActivity(intent);
                    }
                }

                @Override
                public void onUpdate() {

                }
            });
        }
        // Clearing first means repeated calls on the same RecyclerView never stack scroll
        // listeners.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                TGLog.d(logTag, "visibleItemCount onScrolled");
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                // Paging is checked only when scrolling stops. The check is skipped while loadMore
                // is set, which covers both a request in flight and the end having been reached.
                if (newState == recyclerView.SCROLL_STATE_IDLE) {

                    DeviceListDoorBellAdapter adapter = (DeviceListDoorBellAdapter) recyclerView.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    if (adapter.isLoadMore()) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    // Fires when the last item is visible: with 10 items and last visible index 9,
                    // 10 == 9 + 1. loadMore is set before the callback, so later idle events do
                    // nothing until the next page is bound through setOnDoorBellItemClickListener.
                    if (totalItemCount == lastVisibleItem + 1) {
                        adapter.setLoadMore(true);
                        if (onDoorbellLoadListener != null) {
                            onDoorbellLoadListener.onLoadMore(deviceItem);
                        }
                    }
                }
            }

        });

    }

    /**
     * Opens TipDialogActivity for a result with dialog_type 1. The device's iccid is passed under
     * the "authStatus" key.
     */
    public void openAlert(DeviceItem item) {
        Intent intent = new Intent();

        intent.putExtra("device_id", item.id);
        intent.putExtra("authStatus", item.iccid);
        intent.putExtra("dialog_type", 1);
        intent.setClass(mContext, TipDialogActivity.class);
        ((Activity) mContext).startActivityForResult(intent, 0);
    }


    /**
     * Does nothing when no app module is registered.
     */
    public void launchServicePay(DeviceItem item) {
        IAppModule appModule = TGBusiness.getAppModule();
        if (appModule != null) {
            appModule.launchCloudServicePay(mContext, item);
        }
    }

    /**
     * The device's id and uuid are packed into a DeviceSettingsInfo. getDevice_notice() must be
     * non-null, because its url is read directly.
     */
    public void openServiceDeviceNotice(DeviceItem item) {
        Intent mIntent = new Intent();
        DeviceSettingsInfo deviceItem = new DeviceSettingsInfo();
        deviceItem.deviceID = item.id;
        deviceItem.uuid = item.uuid;
        mIntent.putExtra("settings_ext_device_info", deviceItem);
        mIntent.putExtra("key_weburl", item.getDevice_notice().getUrl());
        mIntent.putExtra("ext_cloud_service_type", 0);
        mIntent.setClass(mContext, CloudServiceActivity.class);
        ((Activity) mContext).startActivity(mIntent);
    }

    /**
     * The intent carries the selected device, a copy of the full list and whether the list mode is
     * on.
     */
    public void openMore(DeviceItem item, boolean isList) {
        Intent intent = new Intent(mContext, DeviceBusinessActivity.class);
        intent.putExtra("ext_device_info", item);
        ArrayList<DeviceItem> items = new ArrayList<>();
        items.addAll(mList);
        intent.putExtra("ext_event_devices", items);
        intent.putExtra("args_list_mode", isList);
        ((Activity) mContext).startActivityForResult(intent, 0);
    }

    /**
     * Applies only to passive doorbells and lock bells. A positive callTime registers the position
     * with the shared timer and makes the card start a video chat when tapped. The text is always
     * refreshed, with callTime cast to int seconds.
     */
    public void setPassiveDeviceCountDown(DeviceItem deviceItem, HibernateCountdownView countdownView,
                                          RelativeLayout relativeLayout,
                                          boolean isClose,
                                          int pos) {
        if (DeviceHelper.isPassiveDoorBellDevice(deviceItem) || DeviceHelper.isPassiveLockBell(deviceItem)) {

            if (deviceItem.callTime > 0) {
                startCountDown(deviceItem, countdownView, relativeLayout, pos);
                relativeLayout.setOnClickListener(view -> launchVideoChat(deviceItem, view));
            }
            TGLog.i(logTag, "setDeviceHibernate " + deviceItem.callTime + " pos:" + pos + " item:" + deviceItem.name);
            updateCountDownView(countdownView, relativeLayout, isClose, (int) deviceItem.callTime);
        }
    }

    private void launchVideoChat(DeviceItem deviceItem, View view) {
        // 启动视频通话界面.
        VideoChatRequestDistribution.INSTANCE.launch(mContext, deviceItem.uuid, -1L);
    }


    /**
     * updateTs is the age of the upgrade record in milliseconds. A status of "10" older than 60 s
     * marks the record as status 10. Any record older than 4 minutes is marked status 11.
     * Examples: "10" at 90 s becomes 10; "5" at 90 s is left unchanged; "5" at 5 minutes becomes
     * 11. The record is saved only when it changes.
     */
    public void updateItem(DeviceItem item, Box<FirmwareUpgrade> upgradeBox, FirmwareUpgrade upgrade) {
        long updateTs = System.currentTimeMillis() - upgrade.created_at;
        TGLog.i(logTag, "updateItem " + JSON.toJSONString(upgrade));
        if (TextUtils.equals(item.update_status, "10") && updateTs > 60 * 1000) {
            upgrade.status = 10;//如果云帐号下的固件更新状态是已经更新的而且不是刚点击升级
            upgrade.progress = 100;
            upgradeBox.put(upgrade);
        } else {
            if (updateTs > 4 * 60 * 1000) {
                upgrade.status = 11;//如果时间超时4分钟
                upgrade.progress = 100;
                upgradeBox.put(upgrade);
            }
        }
    }

    /**
     * Every call shows the waiting icon and registers pos. Only the first call, when no timer
     * exists, creates and starts the ticking timer; later calls just join the running one.
     */
    public final void startCountDown(DeviceItem deviceItem, HibernateCountdownView countdownView, RelativeLayout relativeLayout, int pos) {
        countdownView.setImageResource(R.drawable.ic_brirolin_global_wate);
        if (!countDownTimers.contains(pos)) {
            TGLog.i(logTag, "handlerTimer add>> " + pos);
            countDownTimers.add(pos);
        }
        if (countDownHandlerTimer != null) {
            return;
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread.
        countDownHandlerTimer = new HandlerTimer(new Handler()) {
            @Override
            public void onTimer() {
                // With no positions left, the timer resets the view captured when it was created,
                // stops itself and refreshes all rows.
                if (countDownTimers.isEmpty()) {
                    TGLog.i(logTag, "cancelTimer");
                    resetHibernateView(countdownView);
                    cancelTimer();
                    notifyDataSetChanged();
                    return;
                }
                List<Integer> removeData = new ArrayList<>();
                // Each tick lowers each registered item's callTime by one, and items already at 0
                // are dropped. Starting at 3, ticks give 2, 1 and 0, the fourth tick removes the
                // item, and the fifth finds the set empty and cancels. mList.get expects each
                // stored position to still be in range.
                for (Integer position : countDownTimers) {
                    DeviceItem item = mList.get(position);
                    if (item != null) {
                        if (item.callTime <= 0) {
                            TGLog.i(logTag, "handlerTimer callTime>> " + position);
                            resetHibernateView(countdownView);
                            removeData.add(position);
                        } else {
                            item.callTime--;
                            TGLog.i(logTag, "handlerTimer callTime>> " + position + ", deviceItem.callTime = " + item.callTime);
                        }
                    }
                }
                // Removal happens after the loop, because removing during the for-each would throw
                // ConcurrentModificationException. removeAll matches by Integer value, not index.
                countDownTimers.removeAll(removeData);
                // Rebinds every row with a false payload so that subclasses redraw the new
                // callTime.
                notifyItemRangeChanged(0, mList.size(), false);
            }
        };
        countDownHandlerTimer.start(1000, true);
        TGLog.i(logTag, "handlerTimer onTimer>>");
    }

    /**
     * A positive value shows the localized countdown string. When the app is not in Simplified
     * Chinese it is replaced by mm:ss instead: 125 gives "02:05" and 754 gives "12:34". At zero or
     * below, unless isClose is set, the tap action is removed and the card returns to its
     * hibernating look.
     */
    public final void updateCountDownView(HibernateCountdownView countdownView, RelativeLayout relativeLayout, boolean isClose, int closeSeconds) {
        TGLog.d(logTag, "sec = " + closeSeconds + ", fromInit = " + isClose);

        if (closeSeconds > 0) {
            String src = "";
            String i = closeSeconds + "";
            src = String.format(ResourcesUtil.getString(R.string.hibernate_countdown), i);

            if (!LanguageUtils.isSimChinese(TGApplicationBase.getApplicationContext())) {
                // NOT Chinese
                long minute = closeSeconds / 60;
                int second = closeSeconds % 60;

                StringBuffer value = new StringBuffer();
                if (minute < 10) {
                    value.append("0" + minute);
                } else {
                    value.append(minute);
                }

                value.append(":");

                if (second < 10) {
                    value.append("0" + second);
                } else {
                    value.append(second);
                }

                src = value.toString();
                countdownView.getTextView().setVisibility(View.VISIBLE);
            }

            countdownView.setText(src);

            TGLog.d(logTag, "src = " + src);
        } else {
            if (!isClose) {
                relativeLayout.setOnClickListener(null);
                resetHibernateView(countdownView);
            }

        }

    }

    /**
     * Posts to the UI thread so the timer and binding code may call it from any thread.
     */
    public final void resetHibernateView(HibernateCountdownView countdownView) {
        TGThreadPool.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                countdownView.setText(ResourcesUtil.getString(R.string.device_hibernate));
                countdownView.setImageResource(R.drawable.ic_brirolin_global_hibernate);
            }
        });
    }

    public interface OnDoorbellLoadListener {
        void onLoadMore(DeviceItem deviceItem);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener,
                                       OnNoItemClickListener onNoItemClickListener,
                                       WebViewHelper.OnPermissionListener onPermissionListener
    ) {
        this.onItemClickListener = onItemClickListener;
        this.onNoItemClickListener = onNoItemClickListener;
        this.onPermissionListener = onPermissionListener;
    }

    public void setOnDoorbellLoadListener(OnDoorbellLoadListener onDoorbellLoadListener) {
        this.onDoorbellLoadListener = onDoorbellLoadListener;
    }


    /**
     * The map is stored by reference, not copied.
     */
    public void setDoorbellMaps(HashMap<String, MessageDataBean> mDoorbellMaps) {
        this.mDoorbellMaps = mDoorbellMaps;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public HashMap<String, MessageDataBean> mDoorbellMaps;

    /**
     * A null context is ignored. The dialog is built on the UI thread, and the parameter hides the
     * mContext field.
     */
    public void showFloatingPermissionTips(DeviceItem deviceItem, Context mContext) {

        if (mContext == null) {
            return;
        }
        TGThreadPool.executeOnUiThread(() -> showFloatingPermissionDialog(mContext, deviceItem));
    }

    private void showFloatingPermissionDialog(Context mContext, DeviceItem deviceItem) {
        if (this.floatingWindowDialog != null && this.floatingWindowDialog.isShowing()) {
            this.floatingWindowDialog.dismiss();
        }
        // Passive lock bells get their own message; every other device gets the doorbell message.
        int content = DeviceHelper.isPassiveLockBell(deviceItem) ? R.string.hibernate_content : R.string.doorbell_hibernate_content;
        this.floatingWindowDialog = openDialog(mContext, content, view -> dismissFloatingWindow(view));
    }

    /**
     * Used as the confirm handler, so tapping confirm closes the dialog.
     */
    private void dismissFloatingWindow(View view) {
        if (this.floatingWindowDialog != null && this.floatingWindowDialog.isShowing()) {
            this.floatingWindowDialog.dismiss();
        }
    }

    /**
     * A null context is ignored; otherwise the 4G dialog is shown on the UI thread.
     */
    public void show4GActivatedTips(DeviceItem deviceItem, Context mContext) {
        if (mContext == null) {
            return;
        }
        TGThreadPool.executeOnUiThread(() -> show4GActivatedDialog(mContext));
    }

    private void show4GActivatedDialog(Context mContext) {
        if (this.floatingWindowDialog != null && this.floatingWindowDialog.isShowing()) {
            this.floatingWindowDialog.dismiss();
        }
        this.floatingWindowDialog = createSimDeviceDetailsDialog(mContext);
    }


    public void show4GDeviceLifeLongTimeTips(DeviceItem deviceItem, Context mContext) {
        if (mContext == null) {
            return;
        }
        TGThreadPool.executeOnUiThread(() -> show4GLifeLongTimeDialog(mContext, deviceItem));
    }


    private void show4GLifeLongTimeDialog(Context mContext, DeviceItem device) {
        if (this.floatingWindowDialog != null && this.floatingWindowDialog.isShowing()) {
            this.floatingWindowDialog.dismiss();
        }
        // An empty spName is passed as null. The negative button copies the device's iccid.
        this.floatingWindowDialog = createLongTimeDialog(mContext, DeviceHelper.getDeviceTypeName(device), device.iccid, StringUtils.isEmpty(device.spName) ? null : device.spName, view -> copyIccid(mContext, device, view));
    }


    /**
     * Shown at once, not cancelable, with a plain confirm button. It returns null and shows
     * nothing when context is null.
     */
    public static TGAlertDialog createSimDeviceDetailsDialog(Context context) {
        if (context != null) {
            TGAlertDialog mDialog = new TGAlertDialog(context).builder(R.layout.dialog_custom_4gdevice_list_bottom
                    , true)
                    .setMessage(R.string.sim_device_details).setPositiveButton(R.string.sure, null)
                    .setCancelable(false);
            mDialog.show();
            return mDialog;
        }

        return null;
    }

    /**
     * body becomes the dialog title. The close button has no handler, and the copy button runs
     * onClickListener. It returns null when context is null.
     */
    public static TGAlertDialog createLongTimeDialog(Context context, String deviceName, String body,
                                                     String spInfo, View.OnClickListener onClickListener) {
        if (context != null) {
            TGAlertDialog mDialog = new TGAlertDialog(context).builder(R.layout.dialog_custom_4gdevice_longtime_bottom,
                    true).setTitle(body)
                    .setPositiveButton(R.string.text_mode_close, null).setNegativeButton(R.string.device_copy_iccid, onClickListener).setCancelable(false);
            mDialog.show();
            return mDialog;
        }
        return null;
    }

    /**
     * Copies the iccid to the clipboard and confirms with a toast; the view argument is not read.
     */
    public static void copyIccid(Context context, DeviceItem device, View view) {
        ClipboardUtils.copyToClipboard(context, device.iccid);
        TGToast.showToast(R.string.device_copy_iccid_success);
    }


}
