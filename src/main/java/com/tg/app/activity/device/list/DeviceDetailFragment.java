/*
 * Shows one device's detail screen: a header with name, battery and type, status cards for cloud
 * storage and video calling, and a list of the device's event messages from the last seven days.
 * onCreateView calls initView, which reads the device from the arguments, wires the views, applies
 * the service statuses and starts loadFilters. loadFilters fetches the event tags and builds the
 * parallel eventNames/eventTagArray arrays with "all" at index 0. It then runs applyFilterIndexes,
 * which calls loadSavedFilter and then syncFilterSelection, and only after that calls
 * loadMessages. loadMessages sends the device ids, time window and message types, then rebuilds
 * messageItems with date header rows. Both requests store their subscription in the single
 * disposable field, so disposeRequest cancels only the most recent one.
 */
package com.tg.app.activity.device.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welveto.custom.base.MessageFilterBean;
import com.base.BaseFragment;
import com.zaldefen.view.BottomFullDialog;
import com.zaldefen.view.PullLoadMoreRecyclerView;
import com.zaldefen.view.TGBatteryView;
import com.zaldefen.view.TGBottomFullDialog;
import com.zaldefen.view.TGServiceStatusView;
import com.ixdevex.icam.feat.device_setting.batterymanage.BatteryManageActivity;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.module.message.query.DeviceMessageQuery;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.appcommon.android.AbAppUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.MessageFilter;
import com.tg.data.bean.MessageFilter_;
import com.tg.data.http.entity.AlertMessageFilterBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.data.http.entity.ServiceStatusBean;
import com.tg.message.R;
import com.tg.message.adapter.MessageAdapter;
import com.tg.message.msg.MessageActivity;

import io.objectbox.Box;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceDetailFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    public static final String LOG_TAG = "MessagePlay#DeviceDetailFragment";

    /**
     * 是否显示顶部状态栏的标记参数
     */
    public static final String PARAM_SHOW_TOP_BAR = "PARAM_SHOW_TOP_BAR";

    /**
     * 创建 DeviceDetailFragment 实例
     *
     * @param extras         传递给 Fragment 的参数
     * @param showTopBarFlag 是否显示顶部状态栏的标记参数
     */
    public static DeviceDetailFragment newInstance(Bundle extras, boolean showTopBarFlag) {
        // A null bundle is replaced so the flag is always stored; a non-null bundle is changed in
        // place, and the same bundle carries the ext_message_device and ext_event_devices entries
        // that initView reads.
        DeviceDetailFragment deviceDetailFragment = new DeviceDetailFragment();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean(PARAM_SHOW_TOP_BAR, showTopBarFlag);
        deviceDetailFragment.setArguments(extras);
        return deviceDetailFragment;
    }

    /**
     * 是否显示顶部状态栏的标记参数
     */
    public boolean shouldShowTopBar = true;
    /**
     * Read from the arguments in initView; initView, loadFilters and the click handlers use it
     * directly, so the arguments are expected to carry a device.
     */
    public DeviceItem device;
    public View rootView;
    /**
     * Its hasService flag, set by updateVipStatus, decides whether tapping a message opens it or
     * shows the subscription dialog.
     */
    public TGServiceStatusView cloudServiceStatusView;
    public TGServiceStatusView webchatServiceStatusView;
    public PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    public MessageAdapter messageAdapter;
    public int statusBarHeight;
    /**
     * Holds real messages interleaved with date header items; this same instance is handed to the
     * adapter and is cleared and refilled, never reassigned, so positions from the adapter index
     * into it.
     */
    public final List<MessageDataBean.ItemsBean> messageItems = new ArrayList<>();
    /**
     * Only passed through to MessageActivity by openMessageList.
     */
    public List<DeviceItem> eventDevices;

    /**
     * Every fetched tag except the "all" entry at index 0; sent as message_type whenever
     * selectedEventTags is empty.
     */
    public final ArrayList<String> allEventTags = new ArrayList<>();
    /**
     * Tags restored from the saved filter; when non-empty they replace allEventTags in the message
     * request.
     */
    public final ArrayList<String> selectedEventTags = new ArrayList<>();

    /**
     * Holds the shown device's id as text; loadMessages joins the entries into the device_id
     * parameter.
     */
    public final ArrayList<String> deviceIds = new ArrayList<>();

    /**
     * Device id to flag, consulted by updateEmptyState; only ids mapped to TRUE pass its check.
     */
    public final Map<String, Boolean> wifiDeviceMap = new HashMap<>();
    public final Map<String, String> deviceNameMap = new HashMap<>();

    /**
     * Tags whose filter bean reports isAiType, refilled on each non-empty filter response.
     */
    public final Set<String> aiTypeFilters = new HashSet<>();

    /**
     * Last subscription from either loadFilters or loadMessages; a later request overwrites the
     * earlier one.
     */
    public Disposable disposable;
    /**
     * Cleared only in the message onNext callback, so an onError result leaves it true and
     * onResume will not retry.
     */
    public boolean firstLoad = true;
    public BottomFullDialog bottomDialog;
    public final List<MessageFilterBean> filterBeans = new ArrayList<>();
    /**
     * One bean per distinct display name, built by applyFilterIndexes.
     */
    public final List<MessageFilterBean> eventList = new ArrayList<>();

    /**
     * Local store of per-device saved filters, queried by device id in loadSavedFilter.
     */
    public Box<MessageFilter> messageFilterBox;
    public MessageFilter messageFilter;
    /**
     * loadSavedFilter fills this and savedFilters with the same tags; syncFilterSelection copies
     * savedFilters back into it.
     */
    public final List<String> currentFilters = new ArrayList<>();
    public final List<String> savedFilters = new ArrayList<>();
    /**
     * Parallel to eventTagArray: entry i is the display name of tag i, and index 0 is the "all"
     * entry.
     */
    public String[] eventNames = null;
    public String[] eventTagArray = null;

    /**
     * Returns null until onCreateView has inflated rootView; the unchecked cast means a wrong
     * target type fails at the assignment with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(int id) {
        if (rootView == null) return null;
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key keeps the default true.
            shouldShowTopBar = getArguments().getBoolean(PARAM_SHOW_TOP_BAR, true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.activity_detail, container, false);

        initView();

        // The spinner stays until a filter or message callback calls setPullLoadMoreCompleted.
        pullLoadMoreRecyclerView.setRefreshing(true);
        return rootView;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void initView() {

        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClick);

        // Starts from the app's own dimension and is replaced by the platform status_bar_height
        // whenever that identifier resolves (a result above 0).
        statusBarHeight = (int) safetyGetResources().getDimension(R.dimen.status_bar_height);
        int resourceId = safetyGetResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = safetyGetResources().getDimensionPixelSize(resourceId);
        }

        RelativeLayout toolbar = findViewById(R.id.toolbar);

        // The toolbar is pushed below the status bar only when shown; otherwise its visibility is
        // left as the layout defines it.
        if (shouldShowTopBar) {
            toolbar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            toolbar.setLayoutParams(layoutParams);
        }

        Bundle arguments = getArguments();
        device = arguments != null ? arguments.getParcelable("ext_message_device") : null;
        // Either a missing bundle or a missing entry ends as an empty list, so openMessageList can
        // copy it safely.
        eventDevices = (getArguments() != null) ? getArguments().getParcelableArrayList("ext_event_devices") : new ArrayList<>();
        if (eventDevices == null) {
            eventDevices = new ArrayList<>();
        }

        filterBeans.clear();
        // The "All" entry uses id 0, matching the "all" slot at index 0 of the tag arrays.
        MessageFilterBean allBean = new MessageFilterBean();
        allBean.id = 0;
        allBean.name = safetyGetResources().getString(R.string.device_all);
        filterBeans.add(allBean);

        wifiDeviceMap.clear();
        TGLog.i(LOG_TAG, "[onCreate] all devices --> ");
        TGLog.i(LOG_TAG, "[onCreate] isSupportAIDeviceMap = " + wifiDeviceMap);
        TGLog.i(LOG_TAG, "[onCreate] deviceItem.name = " + device.name);
        TGBatteryView tgBatteryView = findViewById(R.id.battery_view);
        tgBatteryView.setText(device.qoe);
        TextView tvDeviceName = findViewById(R.id.tv_device_name);
        tvDeviceName.setText(device.name);
        TextView tvDeviceType = findViewById(R.id.tv_device_type);
        String typeName = DeviceHelper.getDeviceTypeName(device);
        tvDeviceType.setText(typeName);

        pullLoadMoreRecyclerView = findViewById(R.id.pull_load_more_recyclerview);
        pullLoadMoreRecyclerView.setLinearLayout();
        messageAdapter = new MessageAdapter(getActivity(), null, messageItems, -1);
        pullLoadMoreRecyclerView.setAdapter(messageAdapter);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);

        findViewById(R.id.ll_device_preview).setOnClickListener(this::onPreviewClick);
        findViewById(R.id.btn_device_setting).setOnClickListener(this::onSettingClick);
        findViewById(R.id.btn_device_share).setOnClickListener(this::onShareClick);
        findViewById(R.id.ll_device_battery).setOnClickListener(this::onBatteryClick);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        messageFilterBox = (Box<MessageFilter>) TGBusiness.getMessageModule().getMessageFilter();

        if (device != null)
            deviceIds.add(String.valueOf(device.id));

        messageAdapter.setOnMessageItemListener(new MessageAdapter.OnMessageItemListener() {
            @Override
            public void onAnyItemLongClick() {

            }

            @Override
            public void onCheckedChange(int position, String uuid, boolean isChecked) {

            }

            // With an active cloud service, the tapped item is handed to the message module
            // together with the device and its des_key; otherwise the subscription prompt is
            // shown. cloudServiceStatusView is assigned further down, but this only runs on a tap
            // after initView has finished.
            @Override
            public void onClick(int position) {
                if (cloudServiceStatusView.hasService()) {
                    MessageDataBean.ItemsBean bean = messageItems.get(position);
                    DeviceItem pojo = device;
                    String pwd = device.des_key;
                    TGBusiness.getMessageModule().onMessageItemClick(getActivity(), bean, pojo, pwd);
                } else {
                    showTipDialog();
                }
            }
        });

        findViewById(R.id.st_title).setOnClickListener(this::onTitleClick);
        findViewById(R.id.btn_all_device_status).setOnClickListener(this::onAllStatusClick);

        cloudServiceStatusView = findViewById(R.id.cloud_device_status);

        // if support wxvoip,show webchatServiceStatusView
        webchatServiceStatusView = findViewById(R.id.webchat_device_status);
        webchatServiceStatusView.setServiceDrawable(R.drawable.webchat_service_btn_background_r20);
        webchatServiceStatusView.setImageView(R.drawable.ic_brirolin_wechat_video);
        webchatServiceStatusView.setTitle(safetyGetResources().getString(R.string.wechat_video));
        webchatServiceStatusView.setContent(safetyGetResources().getString(R.string.wechat_video_desc));

        // The video calling card and its separator line are shown only when the device supports
        // it; a null device hides both.
        webchatServiceStatusView.setVisibility((device != null && device.support_wxvoip) ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_text_line).setVisibility((device == null || !device.support_wxvoip) ? View.GONE : View.VISIBLE);


        // Must follow the assignment of both status views above; loadFilters starts the request
        // chain that ends in loadMessages.
        updateServiceStatus(device);
        loadFilters();
        // Posted so it runs after the view is attached, when getActivity and the list's layout
        // params are available.
        pullLoadMoreRecyclerView.post(this::adjustListHeight);
    }

    /**
     * On displays whose real height is below 780dp in pixels, the list is fixed at 200dp. Example
     * at density 3: the threshold is 2340 px, so a 2200 px screen gets a 600 px list. The cast
     * assumes the list's parent is a LinearLayout; null params leave it unchanged.
     */
    private void adjustListHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        if (displayMetrics.heightPixels < DimenUtil.dp2px(getContext(), 780)) {
            TGLog.i(LOG_TAG, "run: dm.heightPixels = " + displayMetrics.heightPixels + " , setPadding = " + DimenUtil.dp2px(getContext(), 100));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pullLoadMoreRecyclerView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = DimenUtil.dp2px(getContext(), 200);
                pullLoadMoreRecyclerView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whichever request last stored its subscription.
        disposeRequest();
    }

    @Override
    public void onLoadMore() {
        TGLog.i(LOG_TAG, "[onLoadMore]");
        loadMessages();
    }

    @Override
    public void onRefresh() {
        TGLog.i(LOG_TAG, "[onRefresh]");
        loadMessages();
    }

    @Override
    public void onResume() {
        super.onResume();

        TGLog.i(LOG_TAG, "[onResume] firstLoad = " + firstLoad);

        // After the first response, returning to the screen reloads only when the list is still
        // empty.
        if (!firstLoad) {
            TGLog.i(LOG_TAG, "[onResume] not first load, current list size = " + messageItems.size());
            if (messageItems.size() < 1) {
                TGLog.i(LOG_TAG, "[onResume] try to reload message list");
                loadMessages();
            }
        }
    }

    /**
     * Does nothing when detached; otherwise the toast is posted to the UI thread, so the callbacks
     * may call it from any thread.
     */
    public final void showToast(final String text) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> showShortToast(text));
    }

    /**
     * Builds the request from deviceIds, a seven-day window and the message types. The list's text
     * form "[12, 34]" has its brackets stripped, giving "12, 34"; a single device gives just its
     * id.
     */
    public final void loadMessages() {
        Map<String, String> params = new HashMap<>();
        if (deviceIds != null && deviceIds.size() > 0) {
            params.put("device_id", deviceIds.toString().replace("]", "").replace("[", ""));
        }
        String today = DateUtil.getTodayDate();

        TGLog.i(LOG_TAG, "[getMessage] today = " + today);

        String tempStr = today + " 00:00:00";
        // Midnight today in seconds minus six days, so the window spans today plus the six
        // previous calendar days. Example: if midnight today is T seconds, start is T − 518400.
        long start_day = DateUtil.get2MillisYMDHHMMSS(tempStr) / 1000 - 6 * 24 * 60 * 60L;

        long end_day = System.currentTimeMillis() / 1000;

        params.put("start_timestamp", String.valueOf(start_day));
        params.put("end_timestamp", String.valueOf(end_day));
        // Fixed to page 1 with 20 items, so at most 20 messages are listed.
        params.put("page", "1");
        params.put("limit", "20");

        // The map is turned into a JSON object so message_type can be added as a real array and
        // not as text.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(params));

        List<String> tempMessageTypes = new ArrayList<>();
        // Selected tags win; otherwise all tags are sent, and if both are empty an empty array
        // goes out.
        if (selectedEventTags != null && selectedEventTags.size() > 0) {
            tempMessageTypes.addAll(selectedEventTags);
        } else {
            tempMessageTypes.addAll(allEventTags);
        }

        jsonObject.put("message_type", tempMessageTypes);

        TGLog.i(LOG_TAG, "[getMessage] params = " + jsonObject);

        DeviceMessageQuery.queryMessages(jsonObject)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RxResponse<MessageDataBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        DeviceDetailFragment.this.disposable = disposable;
                    }

                    @Override
                    public void onNext(RxResponse<MessageDataBean> rxResponse) {


                        // The spinner is stopped before the result is handled, on success and on
                        // failure alike.
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                        if (null != rxResponse && rxResponse.isSuccess) {
                            MessageDataBean responseData = rxResponse.content;
                            // The list is replaced as a whole, never appended to, which matches
                            // requesting page 1 every time.
                            messageItems.clear();
                            groupMessagesByDate(responseData.getItems());
                            if (messageItems.size() > 0) {
                                updateEmptyState(false);
                            } else {
                                updateEmptyState(true);
                            }
                            messageAdapter.notifyDataSetChanged();
                        } else {
                            // A failed response shows the server's error message as a toast.
                            TGLog.i(LOG_TAG, "[getMessage] onFailed : " + rxResponse.errorMsg);
                            showToast(rxResponse.errorMsg);
                        }

                        firstLoad = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        TGLog.i(LOG_TAG, "[getMessage] onError : " + e.getMessage());
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A non-empty list only makes the list visible. For an empty list it returns early if any
     * filter tag is not an AI type, or if any device id is not mapped to TRUE in wifiDeviceMap.
     * With no tags at all the tag loop passes without returning.
     */
    public final void updateEmptyState(boolean isEmpty) {
        TGLog.i(LOG_TAG, "decideToShowWitch: noData = " + isEmpty);
        if (isEmpty) {
            ArrayList<String> tempFilters = new ArrayList<>();
            if (selectedEventTags != null && selectedEventTags.size() > 0) {
                tempFilters.addAll(selectedEventTags);
            } else {
                tempFilters.addAll(allEventTags);
            }

            // 筛选的事件类型中存在非 AI 类型时，直接显示空状态，否则继续比对设备列表
            for (String filterId : tempFilters) {
                if (!aiTypeFilters.contains(filterId)) {
                    TGLog.i(LOG_TAG, "decideToShowWitch: found not ai type event = " + filterId + " , just show empty view");
                    return;
                }
            }

            ArrayList<String> tempDeviceFilters = new ArrayList<>();
            if (deviceIds != null && deviceIds.size() > 0) {
                tempDeviceFilters.addAll(deviceIds);
            }

            TGLog.i(LOG_TAG, "decideToShowWitch: tempDeviceFilters = " + tempDeviceFilters);
            TGLog.i(LOG_TAG, "decideToShowWitch: isWifiDeviceMap = " + wifiDeviceMap);

            // An empty device list skips this check entirely.
            if (tempDeviceFilters.size() > 0) {
                for (String deviceId : tempDeviceFilters) {
                    if (!Boolean.TRUE.equals(wifiDeviceMap.get(deviceId))) {
                        TGLog.i(LOG_TAG, "decideToShowWitch: found not Wifi device = " + deviceId + " , just show empty view");
                        return;
                    }
                }
            }

            List<String> deviceNameList = new ArrayList<>();
            for (String name : tempDeviceFilters) {
                deviceNameList.add(deviceNameMap.get(name));
            }

            // Reached only when every tag is an AI type and every device maps to TRUE; cancels the
            // stored subscription.
            disposeRequest();
        } else {
            showRecyclerDelayed();
        }
    }

    private void onBatteryClick(View view) {
        // The battery page receives the device plus a settings object carrying only its id and
        // uuid.
        DeviceSettingsInfo deviceSettingsInfo = new DeviceSettingsInfo();
        deviceSettingsInfo.deviceID = device.id;
        deviceSettingsInfo.uuid = device.uuid;
        BatteryManageActivity.start(getActivity(), device, deviceSettingsInfo);
    }

    /**
     * Both tag lists are cleared first, so an empty response leaves no stale tags behind.
     */
    @SuppressWarnings("unchecked")
    public final void loadFilters() {

        eventList.clear();
        allEventTags.clear();

        // The device uuid alone is the query parameter.
        String params = device.uuid;

        TGLog.i(LOG_TAG, "[getMessageFilter] params = " + params);

        DeviceMessageQuery.queryFilters(params)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RxResponse<List<AlertMessageFilterBean>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        DeviceDetailFragment.this.disposable = disposable;
                    }

                    @Override
                    public void onNext(RxResponse<List<AlertMessageFilterBean>> rxResponse) {

                        if (rxResponse.isSuccess) {

                            // Responses that arrive after the activity is finishing or destroyed
                            // are dropped, without touching the views.
                            if (!isActivityAlive()) {
                                return;
                            }

                            List<AlertMessageFilterBean> data = rxResponse.content;

                            TGLog.i(LOG_TAG, "[getMessageFilter] onSuccess ...");

                            List<String> tagStrings = new ArrayList<>();

                            if (data != null && data.size() > 0) {
                                // Sized one larger for the "all" slot at 0. Example: three filters
                                // give arrays of length 4, with the tags at indexes 1 to 3.
                                eventNames = new String[data.size() + 1];
                                eventTagArray = new String[data.size() + 1];
                                // Add default All type
                                eventNames[0] = safetyGetResources().getString(R.string.message_filter_type_all);
                                eventTagArray[0] = "all";
                                // Reset only when the response has entries; an empty response
                                // keeps the previous AI tags.
                                aiTypeFilters.clear();

                                int itemNumber = 1;

                                for (AlertMessageFilterBean alertMessageFilterBean : data) {
                                    if (alertMessageFilterBean.isAiType()) {
                                        aiTypeFilters.add(alertMessageFilterBean.getTag());
                                    }
                                    TGLog.i(LOG_TAG, "[getMessageFilter] onSuccess get " + alertMessageFilterBean.getTag() + " ==> " + alertMessageFilterBean.getTag_name() + " | " + alertMessageFilterBean.getTag_type());
                                    tagStrings.add(alertMessageFilterBean.getTag());
                                    eventNames[itemNumber] = alertMessageFilterBean.getTag_name();
                                    eventTagArray[itemNumber] = alertMessageFilterBean.getTag();
                                    itemNumber++;
                                }

                                TGLog.i(LOG_TAG, "[getMessageFilter] onSuccess aiTypeFilters " + aiTypeFilters);
                                TGLog.i(LOG_TAG, "[getMessageFilter] onSuccess tagStrings " + tagStrings);
                                TGLog.i(LOG_TAG, "[getMessageFilter] onSuccess eventNameArr " + eventNames);
                                TGLog.i(LOG_TAG, "[getMessageFilter] onSuccess eventTagArr " + eventTagArray);

                                // Every fetched tag is passed in, so the result covers 0 to n; a
                                // repeated tag maps through indexOf to its first position only.
                                List<Integer> filterIndexes = buildFilterIndexes(tagStrings);

                                // Must run before loadMessages, because it fills allEventTags and
                                // restores the saved selection that the request reads.
                                applyFilterIndexes(filterIndexes);
                                loadMessages();
                            } else {
                                TGLog.i(LOG_TAG, "[getMessageFilter] onSuccess EMPTY");
                                // With no filters, no message request is made; the spinner stops
                                // and the empty state is applied.
                                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                                updateEmptyState(true);
                            }
                        } else {

                            if (!isActivityAlive()) {
                                return;
                            }

                            TGLog.i(LOG_TAG, "[getMessageFilter] onError = " + rxResponse.errorMsg);
                            pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                            TGToast.showToast("Error on request filter: errorCode = " + rxResponse.errorMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TGLog.i(LOG_TAG, "[getMessageFilter] onError : " + e.getMessage());
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads this device's saved filter, a comma-separated tag string; a null device is looked up
     * as id 0. Only tags still in allEventTags are kept, so it must run after applyFilterIndexes
     * fills that list. Example: stored "motion, gone" with allEventTags [motion, sound] gives
     * currentFilters and selectedEventTags [motion]. With no store, both lists stay empty;
     * selectedEventTags is cleared only when a saved record exists.
     */
    public final void loadSavedFilter() {
        currentFilters.clear();
        savedFilters.clear();

        if (null != messageFilterBox) {
            long id = device != null ? device.id : 0;
            messageFilter = messageFilterBox.query().equal(MessageFilter_.deviceId, id).build().findFirst();

            if (messageFilter != null) {
                selectedEventTags.clear();
                // 读取本地保存的筛选标签，只保留当前仍然存在的标签
                if (!TextUtils.isEmpty(messageFilter.filter)) {
                    String[] filters = messageFilter.filter.split(",");

                    for (String filter : filters) {
                        filter = filter.trim();
                        if (allEventTags.contains(filter)) {
                            currentFilters.add(filter);
                            selectedEventTags.add(filter);
                        }
                    }
                }
            }
            // Nothing kept, or no record, falls back to the "all" entry.
            if (currentFilters.size() == 0) {
                currentFilters.add("all");
            }
        }
        // Snapshot that syncFilterSelection uses to reset currentFilters.
        savedFilters.addAll(currentFilters);
    }

    /**
     * Maps tag ids to their positions in eventTagArray, always includes 0, drops unknown ids, then
     * removes duplicates and sorts. Example: tags [all, a, b, c] with ids [c, a, x, a] give [0, 1,
     * 3]. It returns an empty list when the arrays are missing, differ in length or are empty.
     */
    public final List<Integer> buildFilterIndexes(List<String> filterIds) {
        if (eventTagArray == null || eventNames == null) {
            return new ArrayList<>();
        }

        if (eventTagArray.length != eventNames.length) {
            return new ArrayList<>();
        }

        if (eventTagArray.length < 1) {
            return new ArrayList<>();
        }

        List<String> tagList = Arrays.asList(eventTagArray);
        List<Integer> indexList = new ArrayList<>();
        indexList.add(0);

        for (String filterId : filterIds) {
            int index = tagList.indexOf(filterId);

            if (index != -1) {
                indexList.add(index);
            }
        }

        // The set removes repeated positions, and the sort restores ascending order, which the set
        // does not keep.
        ArrayList<Integer> filterIndexList = new ArrayList<>(new HashSet<>(indexList));
        Collections.sort(filterIndexList);

        return filterIndexList;
    }

    public final boolean isActivityAlive() {
        if (getActivity() == null) {
            return false;
        }

        // Treated as gone when detached, finishing or destroyed.
        return !(getActivity().isFinishing() || getActivity().isDestroyed());
    }

    /**
     * Resets currentFilters from savedFilters and rebuilds selectedEventTags: "all" expands to
     * every tag in allEventTags, and any other tag above index 0 is added as it is. Entries come
     * from loadSavedFilter, which keeps only tags in allEventTags or "all", so indexOf finds each
     * one. Example: ["all"] makes selectedEventTags equal allEventTags.
     */
    public final void syncFilterSelection() {
        if (eventTagArray == null || eventNames == null) {
            return;
        }

        if (eventTagArray.length != eventNames.length) {
            return;
        }

        if (eventTagArray.length < 1) {
            return;
        }

        // The size is read before the reset below.
        int selectedFilterSize = currentFilters.size();
        if (!currentFilters.equals(savedFilters)) {
            currentFilters.clear();
            currentFilters.addAll(savedFilters);
        }

        if (selectedFilterSize > 0) {
            selectedEventTags.clear();
            String symbol = safetyGetResources().getString(R.string.message_filter_event_symbol);
            List<String> tagList = Arrays.asList(eventTagArray);
            List<String> tColumn = new ArrayList<>();
            for (String tag : currentFilters) {
                int index = tagList.indexOf(tag);
                String name = eventNames[index];
                if (!tColumn.contains(name)) {
                    tColumn.add(name);
                }
                if (TextUtils.equals(tag, "all")) {
                    selectedEventTags.addAll(allEventTags);
                } else {
                    if (index > 0) {
                        selectedEventTags.add(tag);
                    }
                }
            }
        }
    }

    /**
     * Each index adds its tag to allEventTags, except index 0, and contributes a bean to
     * eventList. Beans are merged by display name: if two tags share a name, the later tag goes
     * into the existing bean's eventExt. It ends with loadSavedFilter and then
     * syncFilterSelection, in that order, because the first checks tags against the allEventTags
     * just built.
     */
    public final void applyFilterIndexes(List<Integer> data) {
        if (eventTagArray == null || eventNames == null) {
            return;
        }

        if (eventTagArray.length != eventNames.length) {
            return;
        }

        if (eventTagArray.length < 1) {
            return;
        }

        allEventTags.clear();
        eventList.clear();

        for (Integer id : data) {
            String tag = eventTagArray[id];
            if (id > 0) {
                allEventTags.add(tag);
            }

            String strName = eventNames[id];

            boolean elementChange = false;
            for (MessageFilterBean bean : eventList) {
                if (StringUtils.equals(strName, bean.name)) {
                    bean.eventExt = tag;
                    elementChange = true;
                    break;
                }
            }

            if (!elementChange) {
                MessageFilterBean bean = new MessageFilterBean();
                bean.id = id;
                bean.name = eventNames[id];
                bean.event = tag;
                eventList.add(bean);
            }
        }

        TGLog.i(LOG_TAG, "[getMessageFilterEx] eventList = " + eventList);

        loadSavedFilter();
        syncFilterSelection();
    }

    /**
     * A device with no status entries leaves both cards as the layout defines them. The loop stops
     * at the first entry whose type DeviceHelper cannot map, so entries after it are not applied.
     * The video calling status is applied only when the device supports it.
     */
    public final void updateServiceStatus(DeviceItem deviceItem) {
        List<ServiceStatusBean> serviceStatusBeans = deviceItem.serviceStatusBeans;
        if (serviceStatusBeans == null || serviceStatusBeans.size() == 0) {
            return;
        }

        for (ServiceStatusBean item : serviceStatusBeans) {
            DeviceHelper.UIServiceType uiServiceType = DeviceHelper.getServiceType(deviceItem, item.getType());

            if (uiServiceType == null) {
                break;
            }

            if (uiServiceType == DeviceHelper.UIServiceType.WXVOIP && device.support_wxvoip) {
                updateWxVoipStatus(item);
            } else if (uiServiceType == DeviceHelper.UIServiceType.VIP) {
                updateVipStatus(item);
            }
        }
    }

    /**
     * Active, trial and about-to-expire states hide the status label; expired and not-activated
     * states show their text; any other state leaves the card as it is. Tapping the card opens the
     * service through DeviceHelper.
     */
    public final void updateWxVoipStatus(ServiceStatusBean statusBean) {
        if (statusBean.isAboutToExpire() || statusBean.isNormal() || statusBean.isInTrial()) {
            webchatServiceStatusView.showServiceStatus(false);
        } else if (statusBean.isExpired()) {
            webchatServiceStatusView.setServiceStatus(ResourcesUtil.getString(R.string.service_expired));
        } else if (statusBean.isNonactivated()) {
            webchatServiceStatusView.setServiceStatus(ResourcesUtil.getString(R.string.service_not_enabled));
        }
        webchatServiceStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webchat

                DeviceHelper.onServiceAiClick(getContext(), device);

            }
        });
    }

    public final void updateVipStatus(ServiceStatusBean vipBean) {
        // Reset first so that only the active, trial and about-to-expire states let message taps
        // open messages.
        cloudServiceStatusView.setHasService(false);
        if (vipBean.isAboutToExpire() || vipBean.isNormal() || vipBean.isInTrial()) {
            cloudServiceStatusView.showServiceStatus(false);
            cloudServiceStatusView.setHasService(true);
        } else if (vipBean.isExpired()) {
            cloudServiceStatusView.setServiceStatus(ResourcesUtil.getString(R.string.service_expired));
        } else if (vipBean.isNonactivated()) {
            cloudServiceStatusView.setServiceStatus(ResourcesUtil.getString(R.string.service_not_enabled));
        }

        cloudServiceStatusView.setOnClickListener(this::onCloudServiceClick);

    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch, only by its two buttons. Each
     * call builds a new dialog and overwrites bottomDialog.
     */
    public void showTipDialog() {
        View contentView = LayoutInflater.from(getActivity()).inflate(com.tg.app.R.layout.activity_doolbell_dialog, null);
        bottomDialog = new TGBottomFullDialog(getActivity(), contentView);
        bottomDialog.setCancelable(false);
        bottomDialog.setCanceledOnTouchOutside(false);
        bottomDialog.show();
        contentView.findViewById(com.tg.app.R.id.btn_cancel_tracking)
                .setOnClickListener(this::onCancelTrackingClick);
        contentView.findViewById(com.tg.app.R.id.btn_open_tracking)
                .setOnClickListener(this::onOpenTrackingClick);
    }

    public static void showShortToast(String text) {
        // Uses the application context, so it does not depend on this fragment being attached.
        Toast.makeText(TGApplicationBase.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds a header item (data type 2, message set to the first 11 characters of start_time)
     * before each run of items that share that prefix; null items are skipped. Example: prefixes
     * A, A, B give [header A, item, item, header B, item]. A prefix that comes back after a
     * different one gets a second header. Each start_time must be at least 11 characters long for
     * substring to work.
     */
    public final void groupMessagesByDate(List<MessageDataBean.ItemsBean> originData) {
        String markDate = "";
        for (MessageDataBean.ItemsBean item : originData) {
            if (item == null) continue;
            if (StringUtils.isEmpty(markDate)) {
                markDate = item.getStart_time().substring(0, 11);
                MessageDataBean.ItemsBean dateItem = new MessageDataBean.ItemsBean();
                dateItem.setMessage(markDate);
                dateItem.setDataType(2);
                messageItems.add(dateItem);
                messageItems.add(item);
            } else {
                String date = item.getStart_time().substring(0, 11);
                if (StringUtils.equalsIgnoreCase(date, markDate)) {
                    messageItems.add(item);
                } else {
                    markDate = date;
                    MessageDataBean.ItemsBean dateItem = new MessageDataBean.ItemsBean();
                    dateItem.setMessage(markDate);
                    dateItem.setDataType(2);
                    messageItems.add(dateItem);
                    messageItems.add(item);
                }
            }
        }
    }

    /**
     * Clears the field even if it was already disposed, and swallows any exception thrown by
     * dispose.
     */
    public final void disposeRequest() {
        try {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        } catch (Throwable ignored) {
        }
    }

    /**
     * Skipped once the activity is gone; posting defers the change to the list's UI queue.
     */
    public final void showRecyclerDelayed() {
        if (!isActivityAlive()) {
            return;
        }

        if (pullLoadMoreRecyclerView != null) {
            pullLoadMoreRecyclerView.post(this::showRecycler);
        }
    }

    private void onCancelTrackingClick(View view) {
        dismissDialog(bottomDialog);
    }

    /**
     * Opens the service first, then closes the prompt.
     */
    private void onOpenTrackingClick(View view) {
        openCloudService();
        dismissDialog(bottomDialog);
    }

    private void onAllStatusClick(View view) {
        openMessageList();
    }

    private void onTitleClick(View view) {
        openMessageList();
    }

    /**
     * The event devices are copied into a CopyOnWriteArrayList, which is Serializable, so they
     * travel as one extra; the device is passed with the enable flag false.
     */
    public final void openMessageList() {
        Intent intent = new Intent(getActivity(), MessageActivity.class);
        intent.putExtra("ext_message_device", device);
        intent.putExtra("ext_message_device_enable", false);

        CopyOnWriteArrayList<DeviceItem> tempList = new CopyOnWriteArrayList<>();
        tempList.addAll(eventDevices);

        intent.putExtra("ext_event_devices", tempList);
        getActivity().startActivity(intent);
    }

    private void showRecycler() {
        pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
    }

    public final void dismissDialog(BottomFullDialog dialog) {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    private void onCloudServiceClick(View view) {
        openCloudService();
    }

    /**
     * Three cases: an overseas car device opens the configured page, a device with a non-empty
     * foreignServiceHook opens it in the browser, and any other device goes through the default
     * flow with a fixed source key.
     */
    public final void openCloudService() {
        if (DeviceHelper.isCar((device)) && device.isOversea()) {
            ActivityHelper.openCloudServicePage(getContext(), device, TGGlobalConfigHelper.getInstance().config().getServiceEyePlusEuCarDetail());
        } else if (!StringUtils.isEmpty(device.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(getContext(), device.foreignServiceHook);
        } else {
            DeviceHelper.onOpenServeFromClick(getContext(), device, "home.card.cloudstorage");
        }
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    private void onPreviewClick(View view) {
        // Preview and settings both open the camera device through DeviceHelper and differ only in
        // the mode argument.
        DeviceHelper.openCameraDevice(getActivity(), 1, device);
    }

    private void onSettingClick(View view) {
        DeviceHelper.openCameraDevice(getActivity(), 3, device);
    }

    private void onShareClick(View view) {
        DeviceHelper.clickShare(getActivity(), device);
    }
}
