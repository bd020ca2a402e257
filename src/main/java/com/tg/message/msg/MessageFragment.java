/*
 * Shows the alert-message list for one or all of the user's devices, filtered by device, event tag
 * and a single day. initView wires views and adapters from the fragment arguments and calls
 * loadFilters. That server reply fills eventTags, eventNames and alertFilters, restores the stored
 * chip selection through onEventFiltersLoaded, and calls reloadMessages. reloadMessages pages
 * through queryMessages into the messages list that MessageAdapter renders. Device, tag and date
 * changes reset pageIndex to 1 before reloading, and empty results go through decideEmptyState to
 * pick an empty view, an AI tip or an AI banner. Edit mode collects selected ids and positions for
 * deletion, while a native ad and a popup placeholder row are mixed in around the list.
 */
package com.tg.message.msg;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welveto.custom.base.MessageFilterBean;
import com.base.BaseFragment;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zaldefen.view.PullLoadMoreRecyclerView;
import com.zaldefen.view.ViewAnimFactory;
import com.ixdevex.icam.core.widget.calendar.CalendarDialog;
import com.ixdevex.icam.core.widget.calendar.CalendarExtKt;
import com.ixdevex.icam.core.widget.calendar.CalendarView;
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback;
import com.ixdevex.icam.feat.advert.TGNativeAdBean;
import com.ixdevex.icam.feat.advert.TGNativeAdDislikeListener;
import com.ixdevex.icam.feat.advert_topon.view.TGNativeView;
import com.kizitonwose.calendar.core.CalendarDay;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.feature.device.query.DeviceFieldMappingKt;
import com.brirolin.module.message.query.DeviceMessageQuery;
import com.brirolin.module.statistics.BrirolinBizEventReport;
import com.brirolin.module.statistics.BrirolinBizStatisticsConstants;
import com.tg.app.activity.device.ui.cameraview.ListStreams;
import com.tg.app.util.LogUtils;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.business.IAppModule;
import com.tg.appcommon.event.AdShowedMsg;
import com.tg.appcommon.event.AdType;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.MessageFilter;
import com.tg.data.bean.MessageFilter_;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.AlertMessageFilterBean;
import com.tg.data.http.entity.DeviceServiceStatusBean;
import com.tg.data.http.entity.IconEntranceBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.data.http.entity.MessageTipDataBean;
import com.tg.data.http.entity.PopWindowBean;
import com.tg.message.R;
import com.tg.message.adapter.MessageAdapter;
import com.tg.message.adapter.MessageFilterAdapter;
import com.tg.message.adapter.MessageMultiFilterAdapter;
import com.tg.message.helper.BadgeHelper;
import com.tg.message.helper.MessageAdHelper;
import com.tg.message.helper.MessageHelper;
import com.tg.message.helper.NativeAdHelper;
import com.tg.message.helper.WebViewItemHelper;
import com.tg.network.socket.http.TGHttp;

import io.objectbox.Box;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息列表
 */
public class MessageFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    public static final String LOG_TAG = "MessagePlay#MessageFragment";

    /**
     * Bundle key read in onCreate and written by newInstance; it must be in the arguments before
     * onCreateView, because initView lays out the toolbars from shouldShowTopBar.
     */
    public static final String PARAM_SHOW_TOP_BAR = "PARAM_SHOW_TOP_BAR";

    public View rootView;

    /** 是否显示顶部栏 */
    public boolean shouldShowTopBar = true;

    /**
     * One dialog instance is reused on every showCalendar call; it is only opened when the
     * fragment was started from the device preview source.
     */
    public final CalendarDialog calendarDialog = new CalendarDialog();

    public static final int RESULT_MESSAGE = 0x02;
    public PullLoadMoreRecyclerView messageListView;
    public MessageFilterAdapter deviceFilterAdapter;
    public MessageAdapter messageAdapter;
    /**
     * One-based page number sent as "page". Fresh queries set it to 1 first, and each successful
     * response increments it, so a following onLoadMore asks for the next page.
     */
    public int pageIndex = 1;
    /**
     * Sent as "limit" with every message query; with 30, page 1 covers items 1 to 30 and page 2
     * covers items 31 to 60.
     */
    public int pageSize = 30;
    /**
     * The same list instance is handed to MessageAdapter, so every add, remove or clear here must
     * be followed by a notify call. It can also hold a synthetic data-type-4 row that stands for
     * the popup.
     */
    public final List<MessageDataBean.ItemsBean> messages = new ArrayList<>();
    /**
     * Items tagged ai_summary from the loaded pages, kept in load order. A clicked AI item is
     * moved to the front before the list is passed to AiSentryMessagePlayActivity.
     */
    public final List<MessageDataBean.ItemsBean> aiSummaryMessages = new ArrayList<>();
    /**
     * Position in deviceFilterList, where 0 is the "all devices" row. A device is therefore always
     * read as deviceItems.get(selectedDeviceIndex - 1); for example, index 2 means the second
     * device.
     */
    public int selectedDeviceIndex = 0;
    public RecyclerView dropDownRecyclerView;
    public ImageView expandEventIcon;

    public MessageMultiFilterAdapter eventFilterAdapter;
    public RecyclerView eventTypeRecyclerView;
    public ImageView filterTypeArrow;
    public TextView filterTypeText;
    public List<DeviceItem> deviceItems;
    /**
     * Every tag of the last filter response except the leading "all". It is what "all" expands to
     * in syncSelectedEvents, and what getSelectedEventTags falls back to when no type is chosen.
     */
    public final ArrayList<String> allEventTags = new ArrayList<>();
    /**
     * Tags actually sent to the server for listing, deleting and tip queries. It is rebuilt from
     * selectedEvents by syncSelectedEvents and cleared on each chip click.
     */
    public final ArrayList<String> selectedMessageTypes = new ArrayList<>();
    /**
     * Device ids as decimal strings; an empty list means all devices. queryMessages joins them
     * with commas into "device_id".
     */
    public final ArrayList<String> selectedDeviceIds = new ArrayList<>();
    public View dropDownEventView;
    public LinearLayout emptyLayout;
    public TextView emptyTextView;
    public View noMessageView;
    public TextView aiTextView;
    public Button buySuperAiButton;
    /**
     * Server tags from the last successful filter reply, in reply order and without "all". It
     * drives the event-count query and the validity check in refreshEventFilterState.
     */
    public final List<String> availableEventTags = new ArrayList<>();
    /** isSupportAIDeviceMap */
    public final Map<String, Boolean> aiSupportMap = new HashMap<>();
    /** id2UuidMap */
    public final Map<String, String> deviceIdToUuid = new HashMap<>();
    /** aiTypeFilters */
    public final Set<String> aiTypeTags = new HashSet<>();
    /**
     * Container for the AI tip or AI banner. It is shown by showAiEmptyState and
     * showSuperAiBanner, and hidden when a list or an empty view is shown.
     */
    public View aiTipsLayout;
    /**
     * Stays true until the first message response arrives. onResume only re-queries an empty list
     * after that, so the initial load is not doubled.
     */
    public boolean firstLoad = true;
    /**
     * Row 0 is "all devices" with id 0, followed by one row per entry of deviceItems in the same
     * order, which keeps positions aligned with selectedDeviceIndex.
     */
    public final List<MessageFilterBean> deviceFilterList = new ArrayList<>();
    /**
     * Event chips shown in both chip views. Two tags with the same display name share one chip,
     * and the second tag is held in eventExt.
     */
    public final List<MessageFilterBean> eventFilterList = new ArrayList<>();
    /**
     * Starts with a synthetic "all" entry with status 1, followed by the server entries.
     * queryMessages only sends tags whose entry has status 1.
     */
    public final List<AlertMessageFilterBean> alertFilters = new ArrayList<>();
    /**
     * Current chip selection, which contains "all" whenever nothing else is chosen.
     * savedSelectedEvents holds the last confirmed copy, and syncSelectedEvents reverts to it.
     */
    public final List<String> selectedEvents = new ArrayList<>();

    public View dropDownLayout;
    public ImageView deviceNameArrow;
    public TextView deviceNameText;
    public DeviceItem deviceItem;
    public TextView eventHideText;
    public View contentLayout;
    public View filterToolbar;
    public CalendarView calendarView;
    public View eventLayout;
    public ImageButton deleteButton;
    public Button deleteCancelButton;
    public View deleteLayout;
    public Button deleteConfirmButton;
    public TextView deleteCountText;
    public TGServiceShowErrorView lockServiceErrorView;
    public TGServiceOpenView openServiceView;
    public TextView recordDayText;

    /**
     * ObjectBox row holding the stored tag selection for one deviceId, where 0 stands for "all
     * devices". The filter string is comma-separated.
     */
    public MessageFilter messageFilter;
    /** 只展示单种消息时的消息类型 */
    public String messageType;
    /**
     * Last confirmed chip selection. Tapping the dropdown backdrop and syncSelectedEvents both
     * copy it back into selectedEvents.
     */
    public final List<String> savedSelectedEvents = new ArrayList<>();
    /**
     * True while checkboxes are shown. The back key and the back button leave this mode before
     * they close anything.
     */
    public boolean editMode = false;
    public int statusBarHeight;
    public int editLayoutOffset;
    /**
     * eventNames and eventTags are parallel arrays with "all" at index 0, rebuilt with length
     * items + 1 on every non-empty filter reply. Methods that index them return early when they
     * are null or differ in length.
     */
    public String[] eventNames = null;
    public String[] eventTags = null;
    /** need delete msg id */
    public final List<String> selectedMessageIds = new ArrayList<>();
    /** need delete msg positions */
    public final List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Seconds range of the last message query, written by queryMessages. buildDeleteParams reuses
     * it, so "delete all" covers exactly the day being shown.
     */
    public long startTimestamp = 0;
    public long endTimestamp = 0;
    public boolean isLandscape = false;

    public final WebViewItemHelper webViewItemHelper = new WebViewItemHelper();
    public Disposable disposable;
    /**
     * Only assigned on API 26 and later, so every format call on it is guarded by the same SDK
     * check.
     */
    public LocalDate selectedDate;
    public final List<LocalDate> markDates = new ArrayList<>();
    /**
     * saveDays and lockDays start at 30 and are replaced by the values the filter reply reports.
     * The calendar lock boundaries and the event-count range derive from them.
     */
    public int lockDays = 30; //锁住
    public int saveDays = 30; //保存
    /**
     * Main-looper handler used only for the delayed native-ad refresh. onDestroy removes its
     * pending callback.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public TGNativeView nativeAdView;
    public FrameLayout bannerAdContainer;

    /**
     * The pending refresh task is kept so startAdRefreshTimer and onDestroy can remove it before
     * posting or leaving.
     */
    public Runnable adRefreshRunnable;

    /**
     * isAdCloseClick and isFirstShowAD feed the gate in loadNativeAd together with the helper's
     * show-once flag. onActivityRestart resets isFirstShowAD to true.
     */
    public boolean isAdCloseClick = false;
    public boolean isFirstShowAD = true;
    public String fromSource = "";

    /**
     * Read when a message is tapped: 1 plays the message in place, and any other value opens a
     * separate player. initView sets it to 0.
     */
    public int displayMode; // 0: 外挂  1: 内嵌


    public boolean isLoadingMore = false;
    public Box<MessageFilter> messageFilterBox;
    /**
     * Map from tag to a map of day string to count, filled by loadEventCounts. showCalendar marks
     * a day when any selected tag has a positive count for it.
     */
    public final Map<String,Map<String,Integer>> eventCounts= new HashMap<>();
    public RelativeLayout adContainer;
    public View selfRenderView;
    /**
     * Stops showNativeAd from rendering a second time. Only the refresh timeout clears it before
     * it loads again.
     */
    public boolean nativeAdShown = false;

    /**
     * Parses json as an object and compares the string at key with value, ignoring case. Empty
     * json gives false; for example, {"type":"Body"} with key "type" and value "body" gives true.
     */
    public static boolean isContains(String json, String key, String value) {
        if (StringUtils.isEmpty(json)) {
            return false;
        }
        JSONObject object = JSON.parseObject(json);
        if (object != null) {
            return StringUtils.equalsIgnoreCase(object.getString(key), value);
        }
        return false;
    }

    /**
     * Keeps isLandscape in step with rotations that the host handles without recreating the
     * fragment.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The top-bar flag is read here, before onCreateView, because initView uses it. The EventBus
     * registration is paired with the unregister call in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shouldShowTopBar = getArguments().getBoolean(PARAM_SHOW_TOP_BAR, true);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * selectedDate must be set before initView, because initView formats it into the date labels.
     * setRefreshing(true) keeps the spinner up until the first message response completes the
     * pull.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.activity_messagenew, container, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            selectedDate = LocalDate.now();
        }
        initView();
        // The preview source never attaches the ad helper. The same check is repeated in onResume
        // and onStop.
        if (!StringUtils.equalsIgnoreCase(fromSource, "ext_message_device_from_preview")) {
            MessageAdHelper.getInstance().attachActivity(requireActivity());
        }
        messageListView.setRefreshing(true);
        return rootView;
    }

    /**
     * Looks views up inside the inflated root instead of the fragment's view. It returns null
     * before onCreateView, so initView and its helpers must run after inflation.
     */
    public final <T extends View> T findViewById(int id) {
        View rootView = this.rootView;
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    /**
     * Posted by onAdShown in loadNativeAd. Once the message-list native ad is on screen, the
     * periodic reload timer starts.
     */
    @Subscribe
    public void onAdShowed(AdShowedMsg showedMsg){
       if(showedMsg.getType() == AdType.MESSAGE_LIST_NATIVE){
           TGLog.i("MessagePlay#MessageFragment","[开启消息列表页广告定时请求] msg = " +showedMsg);
           if (messageAdapter != null) {
               TGLog.d(LOG_TAG, "startRefreshDeviceListAdTimer called at " + System.currentTimeMillis());
               startAdRefreshTimer();
           }
       }
    }

    /**
     * Called by the host on the back key. A true result means the key only left edit mode and must
     * not close the screen.
     */
    public boolean onBackKeyClicked() {
        if (editMode) {
            exitEditMode();
            return true; // 拦截
        }
        return false;
    }

    /**
     * A null bundle is replaced by a new one. The top-bar flag is written last, so it overrides
     * any value the caller already put under the same key.
     */
    public static MessageFragment newInstance(Bundle args, boolean showTopBar) {
        MessageFragment fragment = new MessageFragment();
        if (args == null) {
            args = new Bundle();
        }
        args.putBoolean(PARAM_SHOW_TOP_BAR, showTopBar);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void initView() {
        // The value "ext_message_device_from_preview" switches the whole screen into preview mode:
        // only ai_summary messages, a day stepper instead of filter bars, and no ads.
        fromSource = getArguments() != null ? getArguments().getString("ext_message_device_from", "") : "";
        displayMode = 0;
        View backBtnView = findViewById(R.id.back_toolbar);
        backBtnView.setOnClickListener(this::onBackClick);
        ((TextView)findViewById(R.id.device_name)).setText(R.string.warning_msg);
        aiTipsLayout = findViewById(R.id.ll_message_bug_ai_tips);
        buySuperAiButton = findViewById(R.id.buy_super_ai);
        emptyLayout = findViewById(R.id.ll_message_empty);
        emptyTextView = findViewById(R.id.tv_message_empty);
        aiTextView = findViewById(R.id.tv_ai_text);
        filterTypeArrow = findViewById(R.id.iv_message_filter_type_arrow);
        deviceNameArrow = findViewById(R.id.tv_message_filter_device_name_arrow);
        deleteButton = findViewById(R.id.btn_message_deleted);
        deleteCancelButton = findViewById(R.id.btn_message_deleted_cancel);
        filterToolbar = findViewById(R.id.message_list_filter_toolbar);
        contentLayout = findViewById(R.id.message_content_layout);
        deleteLayout = findViewById(R.id.message_delete_layout);
        deleteConfirmButton = findViewById(R.id.btn_message_delete_layout_del);
        deleteCountText = findViewById(R.id.tv_message_delete_layout_num);
        initAdViews(); // 初始化广告View
        noMessageView = findViewById(R.id.ai_sentry_no_message);

        // Status Bar Height
        statusBarHeight = (int) safetyGetResources().getDimension(R.dimen.status_bar_height);
        int resourceId = safetyGetResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = safetyGetResources().getDimensionPixelSize(resourceId);
        }
        // Toolbar
        RelativeLayout toolbar = findViewById(R.id.toolbar);
        // With a top bar, the toolbar is pushed below the status bar and the filter bar is placed
        // under it. Without one, the filter bar takes the status-bar margin itself (when
        // displayMode is 0) and sits under message_play_layout.
        if (shouldShowTopBar) {
            if (displayMode == 0) {
                // 外挂 → 顶部栏
                toolbar.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                params.topMargin = statusBarHeight;
                toolbar.setLayoutParams(params);

                RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) filterToolbar.getLayoutParams();
                newParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
                filterToolbar.setLayoutParams(newParams);
            } else {
                // 内嵌 → 无顶部栏，跟在播放器下
                toolbar.setVisibility(View.GONE);

                RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) filterToolbar.getLayoutParams();
                newParams.addRule(RelativeLayout.BELOW, R.id.message_play_layout);
                filterToolbar.setLayoutParams(newParams);
            }
        } else {
            toolbar.setVisibility(View.GONE);
            if (displayMode == 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) filterToolbar.getLayoutParams();
                params.topMargin = statusBarHeight;
                filterToolbar.setLayoutParams(params);
            }

            RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) filterToolbar.getLayoutParams();
            newParams.addRule(RelativeLayout.BELOW, R.id.message_play_layout);
            filterToolbar.setLayoutParams(newParams);
        }
        // A single device passed in the arguments preselects that device and is given to the
        // adapter.
        deviceItem = getArguments() != null
                ? getArguments().getParcelable("ext_message_device") : null;
        boolean hasBody = getArguments() != null && getArguments().getBoolean("ext_message_device_enable", false);
        MessageDataBean.ItemsBean eventMessage = getArguments() != null
                ? getArguments().getParcelable("ext_event_message") : null;
        if (eventMessage != null) {
            deviceItem.uuid = eventMessage.getUuid();
            queryServiceInfo(eventMessage.getUuid());
        }
        // The body flag preselects the "body" type before filters load. restoreSelectedFilters may
        // replace it once a stored row exists.
        if (hasBody) {
            selectedMessageTypes.add("body");
        }
        // 设备列表，参数中没有时从 DeviceListCallback 获取
        List<DeviceItem> sharedDeviceItems = getArguments() != null
                ? getArguments().getParcelableArrayList("ext_event_devices") : new ArrayList<>();
        // Device list sources are tried in order: the arguments, then deviceListCallback, then an
        // empty list. Because of this, the callback has to be set before onCreateView.
        if (sharedDeviceItems == null) {
            if (deviceListCallback != null) {
                sharedDeviceItems = deviceListCallback.getDeviceList();
                if (sharedDeviceItems == null) {
                    sharedDeviceItems = new ArrayList<>();
                }
            } else {
                sharedDeviceItems = new ArrayList<>();
            }
        }
        // The existing list instance is cleared instead of replaced, since the adapter created
        // later receives this same list.
        if (deviceItems == null) {
            deviceItems = new ArrayList<>();
        }
        else {
            deviceItems.clear();
        }
        if (sharedDeviceItems.size() > 0) {
            for (int i = 0; i < sharedDeviceItems.size(); i++) {
                DeviceItem sharedDeviceItem = sharedDeviceItems.get(i);
                // Entries with itemType 2, 4 or 9 are left out. deviceItems, deviceFilterList and
                // selectedDeviceIndex therefore only refer to the remaining devices.
                if (sharedDeviceItem.itemType != 2
                        && sharedDeviceItem.itemType != 4
                        && sharedDeviceItem.itemType != 9) {
                    deviceItems.add(sharedDeviceItem);
                }
            }
        }
        // SubFilter -> Device
        deviceFilterList.clear();
        // 全部 = 默认选项
        MessageFilterBean filterBean = new MessageFilterBean();
        // Id 0 marks the "all devices" row at position 0 of the device filter.
        filterBean.id = 0;
        filterBean.name = safetyGetResources().getString(R.string.device_all);
        deviceFilterList.add(filterBean);
        if (deviceItems == null) {
            deviceItems = new ArrayList<>();
        }
        aiSupportMap.clear();
        TGLog.i(LOG_TAG,"[onCreate] all devices --> ");
        // Counting starts at 1 because row 0 is "all". With devices A, B and C and argument device
        // B, selectedDeviceIndex becomes 2.
        int index = 1;
        for (DeviceItem curDeviceItem : deviceItems) {
            TGLog.i(LOG_TAG,"[onCreate]       ["+curDeviceItem.uuid + "] [" + curDeviceItem.id +"] "+ curDeviceItem.name);
            // aiSupportMap and deviceIdToUuid are keyed by the device id as a string, which
            // matches the entries of selectedDeviceIds used by decideEmptyState and
            // goToSentryService.
            aiSupportMap.put(String.valueOf(curDeviceItem.id), isSupportShowAIEntry(curDeviceItem));
            deviceIdToUuid.put(String.valueOf(curDeviceItem.id), curDeviceItem.uuid);
            MessageFilterBean fb = new MessageFilterBean();
            fb.id = curDeviceItem.id;
            fb.name = curDeviceItem.name;
            deviceFilterList.add(fb);

            if (deviceItem != null && TextUtils.equals(curDeviceItem.uuid, deviceItem.uuid)) {
                selectedDeviceIndex = index;
            }
            index++;
        }
        TGLog.i(LOG_TAG,"[onCreate] isSupportAIDeviceMap = " + aiSupportMap);
        TGLog.i(LOG_TAG,"[onCreate] id2UuidMap = " + deviceIdToUuid);
        // Message List View
        messageListView = findViewById(R.id.pull_load_more_recyclerview);
        messageListView.setLinearLayout();
        // The adapter receives the messages list itself, so list changes made in this class show
        // up after a notify call.
        messageAdapter = new MessageAdapter(mActivity, deviceItem, deviceItems, webViewItemHelper, messages);
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnPullLoadMoreListener(this);
        dropDownLayout = findViewById(R.id.drop_down_recycler_view_layout);
        eventLayout = findViewById(R.id.fl_event);
        dropDownEventView = findViewById(R.id.dropDownMsgEvent);
        dropDownRecyclerView = findViewById(R.id.drop_down_recycler_view);
        // The device dropdown lays out its rows as a three-column grid.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        dropDownRecyclerView.setLayoutManager(manager);

        // eventFilterAdapter is created inside initEventFilterViews, so the click listener can
        // only be attached after that call. initCalendarControl below also relies on
        // eventTypeRecyclerView already being found.
        initEventFilterViews();
        eventFilterAdapter.setClickListener(this::onEventFilterClick);
        deviceNameText = findViewById(R.id.tv_message_filter_device_name);
        filterTypeText = findViewById(R.id.tv_message_filter_type);
        // Needs filterToolbar, contentLayout and eventTypeRecyclerView to be assigned already,
        // because it hides them in preview mode.
        initCalendarControl();

        lockServiceErrorView = findViewById(R.id.error_lock_service);
        openServiceView = findViewById(R.id.error_open_service);
        // Runs once with the argument device. Nothing here runs it again after the device filter
        // changes.
        updateServiceViews();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // close webview
        webViewItemHelper.setOnWebViewClickListener(this::closeWebView);
        deviceNameText.setTag(1);
        initCalendar();
        View deviceLayout = findViewById(R.id.device_type_filter_layout);
        deviceLayout.setOnClickListener(this::onDeviceLayoutClick);
        View dateLayout = findViewById(R.id.layout_message_filter_type);
        dateLayout.setOnClickListener(this::onDateClick);
        dropDownLayout.setOnClickListener(this::onResetFilterClick);
        // 只展示单种消息
        messageFilterBox = (Box<MessageFilter>) TGBusiness.getMessageModule().getMessageFilter();
        messageType = getArguments() != null
                ? getArguments().getString("ext_message_type", null) : null;
        // A requested single message type wipes every stored filter row and stores one for this
        // device. restoreSelectedFilters then preselects just that tag, provided it is among the
        // server tags.
        if (messageType != null) {
            messageFilterBox.removeAll();
            messageFilter = new MessageFilter();
            messageFilter.deviceId = deviceItem != null ? deviceItem.id : 0;
            messageFilter.filter = messageType;
            messageFilterBox.put(messageFilter);
        }
        // 只展示指定日期消息
        String dateJson = getArguments() != null
                ? getArguments().getString("ext_message_date", null) : null;
        if (dateJson != null) {
            // The string must be an ISO date such as 2-digit month and day; LocalDate.parse throws
            // DateTimeParseException on other text.
            LocalDate localDate = LocalDate.parse(dateJson);
            if (localDate != null) {
                selectedDate = localDate;
            }
        }
        // 指定设备名称和设备ID
        String deviceName = getArguments() != null
                ? getArguments().getString("ext_message_device_name", null) : null;
        String deviceId = getArguments() != null
                ? getArguments().getString("ext_message_device_id", null) : null;
        // The device-id argument and the device argument are both appended, so selectedDeviceIds
        // can hold two entries when both are given.
        if (deviceName != null && deviceId != null) {
            selectedDeviceIds.add(deviceId);
            deviceNameText.setText(deviceName);
            deviceNameText.setTextColor(safetyGetResources().getColor(R.color.global_customize_main_color));
            updateDeviceFilterArrow();
        }
        if (deviceItem != null) {
            selectedDeviceIds.add(String.valueOf(deviceItem.id));
            deviceNameText.setText(deviceItem.name);
            deviceNameText.setTextColor(safetyGetResources().getColor(R.color.global_customize_main_color));
            updateDeviceFilterArrow();
        }
        // The adapter shares selectedMessageIds, so checkbox state and the delete request read the
        // same list.
        messageAdapter.setSelectedList(selectedMessageIds);
        messageAdapter.setOnMessageItemListener(new MessageAdapter.OnMessageItemListener() {
            @Override
            public void onCheckedChange(int position, String id, boolean isChecked) {
                // Ids and positions are tracked in parallel lists. Casting to Integer calls
                // remove(Object), which removes the value instead of the element at that index.
                if (isChecked) {
                    TGLog.i("TGAdvertLog_NativeAdHelper", "onCheckedChange " + id + ", position " + position);
                    selectedMessageIds.add(id);
                    selectedPositions.add(position);
                } else {
                    if (selectedMessageIds.contains(id)) {
                        selectedMessageIds.remove(id);
                        if (selectedPositions.contains((Integer) position)) {
                            selectedPositions.remove((Integer) position);
                        }
                    }
                }
                updateDeleteButtonText();
            }

            @Override
            public void onAnyItemLongClick() {
                // Long press toggles edit mode, except in preview mode where deleting is not
                // offered.
                if (StringUtils.equalsIgnoreCase(fromSource, "ext_message_device_from_preview")) {
                    return;
                }
                if (!editMode) {
                    enterEditMode();
                } else {
                    exitEditMode();
                }
            }

            @Override
            public void onClick(int index) {
                // The device for the tapped item is the fragment's device when one is set.
                // Otherwise the loop keeps the last device whose uuid matches, along with its
                // des_key.
                MessageDataBean.ItemsBean item = messages.get(index);
                DeviceItem deviceItem = MessageFragment.this.deviceItem;
                String deviceKey = "";
                if (MessageFragment.this.deviceItem == null) {
                    for (DeviceItem dItem : deviceItems) {
                        if (dItem.uuid.equals(item.getUuid())) {
                            deviceItem = dItem;
                            deviceKey = dItem.des_key;
                        }
                    }
                } else {
                    deviceKey = MessageFragment.this.deviceItem.des_key;
                }
                if (displayMode == 1) {
                    // 内嵌 → 切换预览状态
                    playMessageInPlace(item, deviceItem, deviceKey);
                    messageAdapter.setCurrentPlayIndex(index);
                } else {
                    // 外挂 → 打开播放页
                    if (StringUtils.equalsIgnoreCase(item.getTag(), "ai_summary")) {
                        if (aiSummaryMessages.contains(item)) {
                            aiSummaryMessages.remove(item);
                        }
                        aiSummaryMessages.add(0, item);
                        if (deviceItems == null) {
                            deviceItems = new ArrayList<>();
                        }
                        if (deviceItems.size() == 0 || !deviceItems.contains(deviceItem)) {
                            deviceItems.add(deviceItem);
                        }
                        AiSentryMessagePlayActivity.onMessageItemClick(getActivity(), aiSummaryMessages, deviceItem, deviceItems, deviceKey);
                    } else {
                        TGBusiness.getMessageModule().onMessageItemClick(getActivity(), item, deviceItem, deviceKey);
                    }
                    messageAdapter.setCurrentPlayIndex(index);
                }
            }
        });
        // Starts the filter request. Its reply loads the first page of messages, so no message
        // query is made directly in initView.
        loadFilters();
        // delete
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(this::onDeleteButtonClick);
        deleteCancelButton.setOnClickListener(this::onCancelEditClick);
        deleteConfirmButton.setOnClickListener(this::showDeleteConfirmDialog);
        // Device Layout
        boolean hasMultipleDevices = deviceItems != null && deviceItems.size() > 1;
        deviceLayout.setClickable(hasMultipleDevices);
        if (!hasMultipleDevices) {
            deviceNameArrow.setVisibility(View.GONE);
        }
        // Date
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only on API 26 and later, where selectedDate exists. Both the filter bar and the
            // preview stepper show the same ISO date.
            String dateString = selectedDate.format(DateTimeFormatter.ISO_LOCAL_DATE);
            this.filterTypeText.setText(dateString);
            this.recordDayText.setText(dateString);
        }
        updateDeviceFilterArrow();
        lockServiceErrorView.getButton().setOnClickListener(this::onSentryUsageClick);
        openServiceView.getCloudView().setOnClickListener(this::onCloudServiceClick);
        openServiceView.getSentryView().setOnClickListener(this::onAiSentryClick);
    }

    /**
     * Returns false for a null device or a missing app module, and for battery devices, lock bells
     * and lamps. Every other device counts as able to show the AI entry.
     */
    public boolean isSupportShowAIEntry(DeviceItem deviceItem) {
        if (deviceItem == null) {
            return false;
        }
        IAppModule appModule = TGBusiness.getAppModule();
        if (appModule == null) {
            return false;
        }
        return !appModule.isBatteryDevice(deviceItem)
                && !appModule.isLockBell(deviceItem)
                && !appModule.isLamp(deviceItem);
    }

    private void onBuyClick(View view) {
        onBuyAiClick();
    }

    /**
     * The fragment's own device wins over the first listed device. With neither, nothing is
     * reported or launched.
     */
    public final void onBuyAiClick() {
        DeviceItem bItem = null;
        if (deviceItems != null && deviceItems.size() > 0) {
            bItem = deviceItems.get(0);
        }
        if (deviceItem != null) {
            bItem = deviceItem;
        }
        TGLog.i(LOG_TAG, "[bug-ai-click]: deviceItem = " + bItem);
        if (bItem == null) {
            return;
        }
        BrirolinBizEventReport.reportEvent(getContext(), BrirolinBizStatisticsConstants.Message_List_No_Event_Super_AI_AD_Click);
        TGLog.i(LOG_TAG,
                "[bug-ai-click]: go to buy for  = [" + bItem.uuid + "] - " + bItem.name);
        TGBusiness.getAppModule().launchAIorSuperAIPay(getContext(), bItem);
    }

    /**
     * Both calendar views are marked as opened from the message page. Their lock boundaries come
     * from the current saveDays and lockDays, and loadFilters sets them again once the server
     * reports real values.
     */
    public final void initCalendar() {
        calendarView = findViewById(R.id.calendar_view);
        // 消息展示页面
        calendarView.setFromMessagePage(true);
        calendarDialog.setFromMessagePage(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            calendarView.setLastLockDate(MessageHelper.getPreviousDate(saveDays));
            calendarView.setPreLockDate(MessageHelper.getPreviousDate(saveDays + lockDays - 1));
        }
        calendarView.setOnCalendarDayClickListener(this::onCalendarDayClick);
        calendarDialog.setOnCalendarDayClickListener(this::onCalendarDialogDayClick);
    }

    /**
     * In preview mode the filter bar, toolbar and chip row are replaced by the previous/next day
     * stepper. The content is moved below the stepper in a posted task so the change lands after
     * the current layout pass.
     */
    public final void initCalendarControl() {
        View controlLayout = findViewById(R.id.calendarControl);
        recordDayText = controlLayout.findViewById(R.id.recordDay);
        recordDayText.setOnClickListener(this::onCalendarIconClick);
        ImageView lastButton = controlLayout.findViewById(R.id.lastDay);
        ImageView nextButton = controlLayout.findViewById(R.id.nextDay);
        lastButton.setOnClickListener(this::onPreviousDayClick);
        nextButton.setOnClickListener(this::onNextDayClick);

        RelativeLayout toolbar = findViewById(R.id.toolbar);
        if (StringUtils.equalsIgnoreCase(fromSource, "ext_message_device_from_preview")) {
            filterToolbar.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            eventTypeRecyclerView.setVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);

            contentLayout.post(this::alignBelowCalendar);
        } else {
            controlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Drops any existing BELOW rule before anchoring the content under calendarControl.
     */
    private void alignBelowCalendar() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        params.removeRule(RelativeLayout.BELOW);
        params.addRule(RelativeLayout.BELOW, R.id.calendarControl);
        contentLayout.setLayoutParams(params);
    }

    /**
     * The computed day goes through onDateSelected, which ignores null and future dates, so
     * stepping past today does nothing.
     */
    private void onPreviousDayClick(View view) {
        LocalDate previousDate = CalendarExtKt.getPreviousDay(selectedDate);
        onDateSelected(previousDate);
    }

    private void onNextDayClick(View view) {
        LocalDate nextDate = CalendarExtKt.getNextDay(selectedDate);
        onDateSelected(nextDate);
    }

    private void onCalendarDayClick(CalendarDay calendarDay) {
        onDateSelected(calendarDay.getDate());
    }

    /**
     * Same handling as the inline calendar, with the dialog closed afterwards.
     */
    private void onCalendarDialogDayClick(CalendarDay calendarDay) {
        onDateSelected(calendarDay.getDate());
        calendarDialog.tryDismiss();
    }

    /**
     * Builds one flag per day for saveDays days; a day is true when any selected tag has a
     * positive count for it in eventCounts. For example, with saveDays 3 and only offset 1 having
     * a body count of 2 while body is selected, the flags are false, true, false.
     */
    public final void showCalendar() {
        List<String> filters = getSelectedEventTags();
        // 每天是否有事件
        List<Boolean> events = new ArrayList<>();
        // save Days
        for (int arrayTime = 0; arrayTime < saveDays; arrayTime++) {
            // Below API 26 nothing is added, so the calendar receives an empty list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String dayString = MessageHelper.getPreviousDateString(arrayTime);
                TGLog.i(LOG_TAG,"dayStr = " + dayString);
                boolean isFound = false;
                for (String tag : filters) {
                    TGLog.i(LOG_TAG, "tag = " + tag);
                    if (eventCounts.containsKey(tag)) {
                        Map<String, Integer> dateCount = eventCounts.get(tag);
                        if (dateCount != null && dateCount.containsKey(dayString)) {
                            Integer dayCountInt = dateCount.get(dayString);
                            if (dayCountInt != null && dayCountInt > 0) {
                                isFound = true;
                                break;
                            }
                        }
                    }
                }
                events.add(isFound);
            }
        }
        // Preview mode opens the dialog each time. Otherwise the inline calendar toggles: a second
        // tap hides it, and a tap while hidden fills and shows it.
        if (StringUtils.equalsIgnoreCase(fromSource, "ext_message_device_from_preview")) {
            calendarDialog.setSupportNewApp(false);
            calendarDialog.setSelectedDate(selectedDate);
            calendarDialog.setMarkDates(markDates);
            calendarDialog.setEventsEntity(events);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                calendarDialog.setLastLockDate(MessageHelper.getPreviousDate(saveDays));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                calendarDialog.setPreLockDate(MessageHelper.getPreviousDate(saveDays + lockDays - 1));
            }
            calendarDialog.show(this);
        } else {
            if (calendarView.getVisibility() == View.VISIBLE) {
                calendarView.setVisibility(View.GONE);
            } else {
                calendarView.setEventsEntity(events);
                calendarView.setVisibility(View.VISIBLE);
                boolean supportNewApp = DeviceItemHelper.isSupportNewApp(deviceItem, true);
                calendarView.setSupportNewApp(supportNewApp);
                calendarView.setSelectedDate(selectedDate);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    calendarView.setYearMonthTitle(selectedDate.getYear(), selectedDate.getMonthValue());
                }
                calendarView.setMarkDates(markDates);
            }
        }
    }

    /**
     * Null and future dates are ignored. A date strictly between getPreviousDate(saveDays - 1) and
     * getPreviousDate(saveDays + lockDays) only updates the labels and shows the open-service view
     * without a query; any other date resets paging and reloads.
     */
    public final void onDateSelected(@Nullable LocalDate localDate) {
        if (localDate == null) {
            return;
        }
        // 选了未来，不予处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (localDate.isAfter(LocalDate.now())) {
                return;
            }
            LocalDate theDate = MessageHelper.getPreviousDate(saveDays - 1);
            LocalDate nextDate = MessageHelper.getPreviousDate(saveDays + lockDays);
            // 锁定区间内的日期，提示开通服务
            if (localDate.isBefore(theDate) && localDate.isAfter(nextDate)) {
                calendarView.setVisibility(View.GONE);
                openServiceView.setVisibility(View.VISIBLE);
                selectedDate = localDate;
                filterTypeText.setText(localDate.format(DateTimeFormatter.ISO_LOCAL_DATE));
                recordDayText.setText(selectedDate.format(DateTimeFormatter.ISO_LOCAL_DATE));
                return;
            }
        }
        calendarView.setVisibility(View.GONE);
        openServiceView.setVisibility(View.GONE);
        selectedDate = localDate;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            filterTypeText.setText(localDate.format(DateTimeFormatter.ISO_LOCAL_DATE));
            recordDayText.setText(selectedDate.format(DateTimeFormatter.ISO_LOCAL_DATE));
        }
        // Page 1 makes the reply replace the list instead of appending to it, and scrolling to the
        // top keeps the old offset from carrying over.
        pageIndex = 1;
        messageListView.setRefreshing(true);
        messageListView.scrollToTop();
        reloadMessages();
    }

    /**
     * The inline chip row ignores touches and stops any drag, so it never scrolls. Both chip views
     * share one adapter, so a selection made in the dropdown shows in the row as well.
     */
    public final void initEventFilterViews() {
        eventTypeRecyclerView = findViewById(R.id.event_type_recycler_view);
        RecyclerView dropDownEventRecyclerView = findViewById(R.id.dropDownMsgEventRecyclerView);
        expandEventIcon = findViewById(R.id.expandEventIcon);
        eventHideText = findViewById(R.id.messageEventHide);
        eventTypeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { // 拖动时
                    recyclerView.stopScroll(); // 停止滚动
                }
            }
        });
        eventTypeRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }//禁止滚动
        });
        // Each chip gets 5 dp on every side, so neighbouring chips end up 10 dp apart.
        eventTypeRecyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(5)));
        dropDownEventRecyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(5)));
        FlexboxLayoutManager eventFlexboxLayoutManager = new FlexboxLayoutManager(mActivity);
        eventFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        eventFlexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        eventFlexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
        eventFlexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        eventTypeRecyclerView.setLayoutManager(eventFlexboxLayoutManager);
        eventTypeRecyclerView.setItemAnimator(null);
        FlexboxLayoutManager eventDropDownFlexboxLayoutManager = new FlexboxLayoutManager(mActivity);
        eventDropDownFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        eventDropDownFlexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        eventDropDownFlexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
        eventDropDownFlexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        dropDownEventRecyclerView.setLayoutManager(eventDropDownFlexboxLayoutManager);
        //event adapter
        eventFilterAdapter = new MessageMultiFilterAdapter(eventFilterList);
        eventFilterAdapter.setSelectList(selectedEvents);
        eventFilterAdapter.setFilterType(2);
        eventTypeRecyclerView.setAdapter(eventFilterAdapter);
        dropDownEventRecyclerView.setAdapter(eventFilterAdapter);
        dropDownEventRecyclerView.setItemAnimator(null);
        // When the chips wrap onto more than one flex line, the row is clamped to the height of
        // its first child and the expand icon appears. The listener is removed only after
        // clamping, so it keeps checking on each layout until the chips wrap.
        eventTypeRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) eventTypeRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    //大于1表示选项超过1行，启用展开折叠View
                    if (layoutManager.getFlexLines().size() > 1) {
                        int lineHeight = layoutManager.getDecoratedMeasuredHeight(eventTypeRecyclerView.getChildAt(0));
                        ViewGroup.LayoutParams params = eventTypeRecyclerView.getLayoutParams();
                        params.height = lineHeight;
                        eventTypeRecyclerView.setLayoutParams(params);
                        expandEventIcon.setVisibility(View.VISIBLE);
                        eventTypeRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        expandEventIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Expanding shows the full dropdown and hides the icon; the hide text below does the
        // reverse.
        expandEventIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownEventView.setVisibility(View.VISIBLE);
                expandEventIcon.setVisibility(View.GONE);
            }
        });
        eventHideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownEventView.setVisibility(View.GONE);
                expandEventIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 收起下拉框，更新设备箭头
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void updateDeviceFilterArrow() {
        // Also closes the dropdown. The arrow is only shown for more than one device, using the
        // main colour when a specific device is chosen and black for "all".
        dropDownLayout.setVisibility(View.GONE);

        boolean isMultipleDevice = deviceItems != null && deviceItems.size() > 1;
        if (!isMultipleDevice) {
            deviceNameArrow.setVisibility(View.GONE);
        } else {
            deviceNameArrow.setVisibility(View.VISIBLE);
            Drawable drawable;
            if (selectedDeviceIndex != 0) {
                drawable = safetyGetResources().getDrawable(R.drawable.ic_brirolin_global_icon_ptz_down_main_color);
                deviceNameText.setTextColor(safetyGetResources().getColor(R.color.global_customize_main_color));
            } else {
                drawable = safetyGetResources().getDrawable(R.drawable.ic_brirolin_global_icon_ptz_down_black);
                deviceNameText.setTextColor(safetyGetResources().getColor(R.color.global_customize_fixed_color_black));
            }
            deviceNameArrow.setImageDrawable(drawable);
        }
    }

    /**
     * 设备筛选下拉框
     */
    @SuppressLint({"NotifyDataSetChanged", "UseCompatLoadingForDrawables"})
    public final void showFilterPanel(int filterType) {
        // Tapping while the panel is open closes it first; if the same filter type is tapped
        // again, it stays closed, which makes the button a toggle.
        if (dropDownLayout.getVisibility() == View.VISIBLE) {
            updateDeviceFilterArrow();
            if (deviceFilterAdapter != null && deviceFilterAdapter.getFilterType() == filterType) {
                return;
            }
        }
        if (dropDownEventView != null && expandEventIcon != null) {
            dropDownEventView.setVisibility(View.GONE);
            expandEventIcon.setVisibility(View.VISIBLE);
        }
        // Type 1 builds a fresh device adapter with the current row selected. For a specific row
        // it also sets deviceItem to that device, matching the index rule of selectedDeviceIndex.
        if (filterType == 1) {
            deviceFilterAdapter = new MessageFilterAdapter(deviceFilterList);
            deviceFilterAdapter.setSelectIndex(selectedDeviceIndex);
            Drawable drawable;
            if (selectedDeviceIndex != 0) {
                drawable = safetyGetResources().getDrawable(R.drawable.ic_brirolin_global_icon_ptz_up_main_color);
                deviceNameText.setTextColor(safetyGetResources().getColor(R.color.global_customize_main_color));
                deviceItem = deviceItems.get(selectedDeviceIndex - 1);
            } else {
                drawable = safetyGetResources().getDrawable(R.drawable.ic_brirolin_global_icon_ptz_up_black);
                deviceNameText.setTextColor(safetyGetResources().getColor(R.color.global_customize_fixed_color_black));
            }
            deviceNameArrow.setImageDrawable(drawable);
            deviceNameArrow.setVisibility(View.VISIBLE);
        }
        dropDownRecyclerView.setAdapter(deviceFilterAdapter);
        deviceFilterAdapter.setFilterType(filterType);
        dropDownLayout.setVisibility(View.VISIBLE);
        if (calendarView != null) {
            calendarView.setVisibility(View.GONE);
        }
        deviceFilterAdapter.setClickListener(this::onDeviceFilterClick);
    }

    /**
     * Choosing a device clears the chosen types and resets the date to today. Row 0 leaves
     * selectedDeviceIds empty, meaning all devices, and loadFilters then refetches tags and
     * messages for the new scope.
     */
    private void onDeviceFilterClick(int position, int type) {
        MessageFilterBean bean = deviceFilterAdapter.getItemById(position);
        // 切换设备，置空消息类型
        selectedMessageTypes.clear();
        int color = 0;
        Drawable drawable;
        if (position == 0) {
            color = safetyGetResources().getColor(R.color.global_customize_fixed_color_black);
            drawable = safetyGetResources().getDrawable(R.drawable.ic_brirolin_global_icon_ptz_up_black);
        } else {
            color = safetyGetResources().getColor(R.color.global_customize_main_color);
            drawable = safetyGetResources().getDrawable(R.drawable.ic_brirolin_global_icon_ptz_up_main_color);
        }

        if (type == 1) {
            selectedDeviceIndex = position;
            if (bean != null) {
                deviceNameText.setText(bean.name);
            }
            if (color != 0) {
                deviceNameText.setTextColor(color);
            }
            if (drawable != null) {
                deviceNameArrow.setImageDrawable(drawable);
            }
            // device -> date
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                selectedDate = LocalDate.now();
            }
            filterTypeText.setText(MessageHelper.getTodayDate());
            recordDayText.setText(MessageHelper.getTodayDate());
            filterTypeText.setTextColor(safetyGetResources().getColor(R.color.global_customize_fixed_color_black));
            // 设备ID
            selectedDeviceIds.clear();
            if (selectedDeviceIndex > 0) {
                selectedDeviceIds.add(String.valueOf(bean.id));
            }
            updateDeviceFilterArrow();
            pageIndex = 1;
            loadFilters();
        }
        deviceFilterAdapter.setSelectIndex(position);
        deviceFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Chips toggle, with "all" exclusive. For example, from [all], tapping "motion" whose eventExt
     * is "motion2" gives [motion, motion2]; tapping it again empties the list, which falls back to
     * [all]. Tapping "all" while it is already selected does nothing.
     */
    private void onEventFilterClick(int position, int type) {
        MessageFilterBean bean = eventFilterAdapter.getItemById(position);
         // 批量选择
          if (bean != null && bean.event.equals("all") && selectedEvents.contains("all")) {
            return; // 第一项是全部
        }
        if (bean != null && bean.event.equals("ai_summary")) {
            // spm
            BadgeHelper.getInstance().reportSpm("message.alert_eventtype");
        }
        selectedMessageTypes.clear();
        // 选择全部 → 去除全部
        if (selectedEvents.contains("all")) {
            selectedEvents.remove("all");
        }
        if (selectedEvents.contains(bean.event)) {
            selectedEvents.remove(bean.event);
            if (!StringUtils.isEmpty(bean.eventExt)) {
                if (selectedEvents.contains(bean.eventExt)) {
                    selectedEvents.remove(bean.eventExt);
                }
            }
        } else {
            if (position != 0) {
                selectedEvents.add(bean.event);
                if (!StringUtils.isEmpty(bean.eventExt)) {
                    if (!selectedEvents.contains(bean.eventExt)) {
                        selectedEvents.add(bean.eventExt);
                    }
                }
            } else {
                // 全部
                selectedEvents.clear();
            }
        }
        // 不选 → 选上全部
        if (selectedEvents.size() == 0) {
            selectedEvents.add("all");
        }
        // update
        if (position == 0) {
            eventFilterAdapter.notifyDataSetChanged();
        } else {
            eventFilterAdapter.notifyItemChanged(position);
            eventFilterAdapter.notifyItemChanged(0);
        }

        refreshEventFilterState();
    }

    /**
     * "all" is valid when some tag other than ai_summary exists. A selection without ai_summary is
     * always valid, and one with it is valid only when the ai_summary filter has status 1. A valid
     * selection is saved, stored per deviceId and reloaded; an invalid one only shows the lock
     * view.
     */
    public final void refreshEventFilterState() {
        // spm(key)
        BadgeHelper.getInstance().reportSpm("message.alert_eventtype");
        boolean isValid = false;
        if (selectedEvents.contains("all")) {
            // 选中全部：存在超值AI以外的事件类型时有效
            for (String str : availableEventTags) {
                if (!str.equals("ai_summary")) {
                    isValid = true;
                    break;
                }
            }
        } else {
            boolean aiSelected = false;
            // ---- 选中了超值ai ----
            for (String str : selectedEvents) {
                if (str.equals("ai_summary")) {
                    aiSelected = true;
                    break;
                }
            }
            if (!aiSelected) {
                isValid = true;
            } else {
                // 超值AI
                for (AlertMessageFilterBean msgFilter : alertFilters) {
                    if (msgFilter.getTag().equals("ai_summary")) {
                        // ai 超值已开
                        if (msgFilter.getStatus() == 1) {
                            isValid = true;
                        }
                        break;
                    }
                }
            }
        }
        // 不展示tips
        openServiceView.setVisibility(View.GONE);
        if (isValid) {
            lockServiceErrorView.setVisibility(View.GONE);
            updateDeviceFilterArrow();
            savedSelectedEvents.clear();
            savedSelectedEvents.addAll(selectedEvents);
            syncSelectedEvents();
            pageIndex = 1;
            messageListView.setRefreshing(true);
            messageListView.scrollToTop();
            reloadMessages();
            if (messageFilterBox != null) {
                long deviceId = 0;
                if (deviceItem != null) {
                    deviceId = deviceItem.id;
                }
                messageFilter = messageFilterBox.query().equal(MessageFilter_.deviceId, deviceId).build().findFirst();
                // List.toString separates entries with a comma and a space, so [body, pet] is
                // stored as "body, pet". restoreSelectedFilters trims each part when reading it
                // back.
                String filter = selectedEvents.toString().replace("[", "").replace("]", "");
                TGLog.d(filter);
                if (messageFilter == null) {
                    messageFilter = new MessageFilter();
                    messageFilter.deviceId = deviceId;
                }
                messageFilter.filter = filter;
                messageFilterBox.put(messageFilter);
            }
        } else {
            lockServiceErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false when there are no devices. With no selection, it is true only when every
     * device is a bird feeder. With a selection, any matching non-feeder gives false, and
     * otherwise the result is true only when exactly one id is selected, so two feeder ids still
     * give false.
     */
    public final boolean isBirdFeederOnly() {
        if (deviceItems.size() == 0) {
            return false;
        }
        if (selectedDeviceIds.size() == 0) {
            for (DeviceItem dItem : deviceItems) {
                if (!DeviceTypeHelper.isBirdFeeder(dItem.device_type)) {
                    return false;
                }
            }
            return true;
        }
        for (String deviceId : selectedDeviceIds) {
            for (DeviceItem dItem : deviceItems) {
                if (StringUtils.equalsIgnoreCase(deviceId, String.valueOf(dItem.id))) {
                    if (!DeviceTypeHelper.isBirdFeeder(dItem.device_type)) {
                        return false;
                    }
                }
            }
        }
        if (selectedDeviceIds.size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 设备列表 - 菜单
     */
    private void onDeviceLayoutClick(View view) {
        showFilterPanel(1);
    }

    /**
     * Tapping the dropdown backdrop discards unconfirmed chip changes by restoring the saved
     * selection, and closes the panel.
     */
    private void onResetFilterClick(View view) {
        selectedEvents.clear();
        selectedEvents.addAll(savedSelectedEvents);
        updateDeviceFilterArrow();
    }

    private void onDateClick(View view) {
        showCalendar();
    }

    private void onBackClick(View view) {
        if (editMode) {
            exitEditMode();
        } else {
            getActivity().finish();
        }
    }

    private void onCalendarIconClick(View view) {
        showCalendar();
    }

    // 过滤事件加载完成
    public final void onEventFiltersLoaded(List<Integer> tempEventIndexes) {
        if (eventTags == null || eventNames == null || eventTags.length != eventNames.length) {
            return;
        }
        if (eventTags.length < 1) {
            return;
        }
        allEventTags.clear();
        // 事件列表清空
        eventFilterList.clear();
        // 过滤事件
        for (Integer index : tempEventIndexes) {
            String eventTag = eventTags[index];
            if (index > 0) {
                // 不包括全部
                allEventTags.add(eventTag);
            }
            // 标签名称
            String tagName = eventNames[index];
            boolean hasMerged = false;
            for (MessageFilterBean filterBean : eventFilterList) {
                // 与列表中标签名称相同，合并
                if (StringUtils.equals(tagName, filterBean.name)) {
                    filterBean.eventExt = eventTag;
                    hasMerged = true;
                    break;
                }
            }
            // 列表中不存在该名称，添加至事件列表
            if (!hasMerged) {
                MessageFilterBean bean = new MessageFilterBean();
                bean.id = index;
                bean.name = eventNames[index];
                bean.event = eventTag;
                for (AlertMessageFilterBean messageFilterBean : alertFilters) {
                    // 当前标签与标签相同
                    if (StringUtils.equals(eventTag, messageFilterBean.getTag())) {
                        bean.lockDays = messageFilterBean.getLock_days();
                        bean.saveDays = messageFilterBean.getSave_days();
                        bean.status = messageFilterBean.getStatus();
                        break;
                    }
                }
                eventFilterList.add(bean);
            }
        }
        TGLog.i(LOG_TAG, "[getMessageFilterEx] eventList = " + eventFilterList);
        // The stored selection must be restored after allEventTags is rebuilt, because restoring
        // drops stored tags that are no longer offered.
        restoreSelectedFilters();
        syncSelectedEvents();
        // 显示菜单 → 过滤事件
        eventLayout.setVisibility(tempEventIndexes.size() > 0 ? View.VISIBLE : View.GONE);
        eventFilterAdapter.notifyDataSetChanged();
        // When a single type was requested, the chip row scrolls to the first chip whose event
        // equals it.
        if (messageType != null) {
            for (int i = 0; i< eventFilterList.size(); i++) {
                if (eventFilterList.get(i).event.equals(messageType)) {
                    eventTypeRecyclerView.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * Reads the row for the current deviceId (0 for all devices) and keeps only the parts found in
     * allEventTags. For example, stored "body, pet" with allEventTags [body] selects [body]; an
     * empty result becomes [all], and the saved copy is made equal to it.
     */
    public final void restoreSelectedFilters() {
        selectedEvents.clear();
        savedSelectedEvents.clear();
        if (messageFilterBox != null) {
            long deviceId = deviceItem != null ? deviceItem.id : 0;
            messageFilter = messageFilterBox.query().equal(MessageFilter_.deviceId, deviceId).build().findFirst();
            if (messageFilter != null) {
                selectedMessageTypes.clear();
                if (!TextUtils.isEmpty(messageFilter.filter)) {
                    String[] types = messageFilter.filter.split(",");
                    for (String type : types) {
                        String typeTrim = type.trim();
                        if (allEventTags.contains(typeTrim)) {
                            selectedEvents.add(typeTrim);
                            selectedMessageTypes.add(typeTrim);
                        }
                    }
                }
            }
        }
        if (selectedEvents.size() == 0) {
            //选上全部
            selectedEvents.add("all");
        }
        savedSelectedEvents.addAll(selectedEvents);
    }

    /**
     * 同步选中事件，生成请求用的消息类型
     */
    public final void syncSelectedEvents() {
        if (eventTags == null || eventNames == null || eventTags.length != eventNames.length) {
            return;
        }
        if (eventTags.length < 1) {
            return;
        }
        // The size is taken before the revert, so an empty selection at entry leaves
        // selectedMessageTypes untouched.
        int size = selectedEvents.size();
        if (!selectedEvents.equals(savedSelectedEvents)) {
            selectedEvents.clear();
            selectedEvents.addAll(savedSelectedEvents);
        }
        safetyGetResources().getColor(R.color.global_customize_main_color);
        if (size > 0) {
            selectedMessageTypes.clear();
            safetyGetResources().getString(R.string.message_filter_event_symbol);
            List<String> allTags = Arrays.asList(eventTags);
            List<String> selectedNames = new ArrayList<>();
            for (String event : selectedEvents) {
                int index = allTags.indexOf(event);
                String name = eventNames[index];
                if (!selectedNames.contains(name)) {
                    selectedNames.add(name);
                }
                if (TextUtils.equals(event, "all")) {
                    selectedMessageTypes.addAll(allEventTags);
                    continue;
                }
                if (index > 0) {
                    selectedMessageTypes.add(event);
                }
            }
        }
    }

    /**
     * 根据刷新结果 尝试更新 -> 超值ai提示框
     */
    public final void decideAiEntryView() {
        // activity 是否已经销毁
        if (!isActivityAlive()) {
            return;
        }
        if (isAiSummarySelected()) {
            // empty
            TGThreadPool.executeOnUiThread(this::showNoMessageView);
        } else {
            // ai
            queryAlarmTip();
        }
    }

    private void onDeleteButtonClick(View view) {
        enterEditMode();
    }

    /**
     * Starting edit mode clears any earlier selection, so the confirm button starts as "delete
     * all". Without a top bar the hidden filter bar's space is replaced by a status-bar margin on
     * the list.
     */
    public final void enterEditMode() {
        editMode = true;
        deleteButton.setVisibility(View.GONE);
        deleteCancelButton.setVisibility(View.VISIBLE);

        editLayoutOffset = DimenUtil.dp2px(getContext(), 70) + filterToolbar.getHeight();

        selectedMessageIds.clear();
        selectedPositions.clear();
        updateDeviceFilterArrow();
        messageAdapter.setEdit(true);
        messageAdapter.notifyDataSetChanged();
        deleteLayout.setVisibility(View.VISIBLE);
        filterToolbar.setVisibility(View.GONE);
        deleteConfirmButton.setText(R.string.message_delete_all);
        deleteCountText.setVisibility(View.GONE);
        if (!shouldShowTopBar) {
            RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) messageListView.getLayoutParams();
            listParams.topMargin = statusBarHeight;
            messageListView.setLayoutParams(listParams);
        }
    }

    /**
     * Animates filterToolbar's marginTop through ViewAnimFactory over 100 ms. When an animation
     * ends away from newValue, a new one starts from currentMarginTop, so repeated calls settle on
     * the last target.
     */
    public final void animateMarginTop(int oldValue, int newValue) {
        ViewAnimFactory viewAnimFactory = new ViewAnimFactory();
        viewAnimFactory.setView(filterToolbar);

        ObjectAnimator marginAnimator = ObjectAnimator.ofInt(viewAnimFactory, "marginTop", new int[]{oldValue, newValue});
        marginAnimator.setDuration(100);
        marginAnimator.start();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        marginAnimator.addUpdateListener(this::onMarginAnimationUpdate);
        marginAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (currentMarginTop != newValue) {
                    animateMarginTop(currentMarginTop, newValue);
                } else {
                    filterToolbar.clearAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Latest animated margin, written on each animation frame and compared with the target when
     * the animation ends.
     */
    public int currentMarginTop;

    private void onMarginAnimationUpdate(ValueAnimator animation) {
        currentMarginTop = (int) animation.getAnimatedValue();
    }

    private void onCancelEditClick(View view) {
        exitEditMode();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void exitEditMode() {
        editMode = false;
        messageAdapter.setEdit(false);
        deleteCancelButton.setVisibility(View.GONE);
        updateDeleteButtonVisibility();
        deleteLayout.setVisibility(View.GONE);
        messageAdapter.notifyDataSetChanged();
        filterToolbar.setVisibility(View.VISIBLE);

        if(!shouldShowTopBar){
            RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) messageListView.getLayoutParams();
            listParams.topMargin = 0;
            messageListView.setLayoutParams(listParams);
        }
    }

    /**
     * With no selection the dialog asks to delete everything in the current filter; otherwise it
     * names the count of checked messages.
     */
    private void showDeleteConfirmDialog(View view) {
        String content = safetyGetResources().getString(R.string.message_delete_dialog_all);
        if (selectedMessageIds.size() > 0) {
            content = safetyGetResources().getString(R.string.message_delete_dialog_selected, selectedMessageIds.size());
        }
        new TGAlertDialog(getActivity()).builder()
                .setMessage(content)
                .setPositiveButton(ResourcesUtil.getString(R.string.message_delete_sure), this::onDeleteConfirm)
                .setNegativeButton(ResourcesUtil.getString(R.string.brirolin_cancel), MessageFragment::onCancelClick).show();
    }

    /**
     * If every selected id was skipped by buildDeleteParams, the map is empty and the rows are
     * removed locally without a request. A failed reply shows its error message as a toast.
     */
    public final void deleteSelectedMessages() {
        HashMap<String, String> map = buildDeleteParams();
        if (map.size() == 0 && selectedMessageIds.size() > 0) {
            onMessagesDeleted();
            return;
        }
        DeviceMessageQuery.deleteMessages(map).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RxResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RxResponse<String> response) {
                        if (response.isSuccess) {
                            onMessagesDeleted();
                        } else {
                            showToast(response.errorMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void onMessagesDeleted() {
        if (selectedMessageIds.size() > 0) {
            List<MessageDataBean.ItemsBean> deletingList = new ArrayList<>();
            for (Integer position : selectedPositions) {
                if (position >= 0 && position < messages.size()) {
                    MessageDataBean.ItemsBean tempItem = messages.get(position);
                    messageAdapter.notifyItemRemoved(position);
                    deletingList.add(tempItem);
                }
            }
            messages.removeAll(deletingList);
        } else {
            messages.clear();
            if (messageAdapter.getPopWindowBean() != null) {
                //empty page
                MessageDataBean.ItemsBean itemsBean = new MessageDataBean.ItemsBean();
                itemsBean.setDataType(4);
                messages.add(itemsBean);
            }
        }
        selectedMessageIds.clear();
        selectedPositions.clear();
        messageAdapter.notifyDataSetChanged();
        exitEditMode();
        if (messages.size() > 0) {
            decideEmptyState(false);
            updateDeleteButtonText();
        } else {
            decideEmptyState(true);
        }
        showToast(R.string.message_deleted);
    }

    /**
     * Both overloads hop to the UI thread, so they can be called from response callbacks. They are
     * dropped when the fragment has no activity.
     */
    public final void showToast(final int resId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showToastRes(resId));
        }
    }

    public final void showToast(final String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showToastMessage(message));
        }
    }

    /**
     * With a selection, type 1 deletes by id, skipping empty ids and ids starting with
     * "TGAdvertLog:"; for example, a1, TGAdvertLog:x, b2 gives msg_id "a1,b2". Without a
     * selection, type 2 deletes by the chosen device uuid or all uuids, the chosen types and the
     * last query's time range.
     */
    public final HashMap<String, String> buildDeleteParams() {
        HashMap<String, String> map = new HashMap<>();
        if (selectedMessageIds.size() > 0) {
            List<String> messageIds = new ArrayList<>();
            for (String id : selectedMessageIds) {
                if (StringUtils.isEmpty(id) || id.startsWith("TGAdvertLog:")) {
                    continue;
                }
                messageIds.add(id);
            }
            if (messageIds.size() > 0) {
                String ids = messageIds.toString().replace("[", "").replace("]", "").replace(" ", "");
                map.put("del_type", "1");
                map.put("msg_id", ids);
            }
        } else {
            List<String> deviceIds = new ArrayList<>();
            if (selectedDeviceIndex > 0) {
                deviceIds.add(deviceItems.get(selectedDeviceIndex - 1).uuid);
            } else {
                for (DeviceItem dev : deviceItems) {
                    deviceIds.add(dev.uuid);
                }
            }
            // Brackets and spaces are stripped from the list text, so [u1, u2] becomes "u1,u2".
            String deviceIdStrings = deviceIds.toString().replace("[", "").replace("]", "").replace(" ", "");

            String tagsString = selectedMessageTypes.toString().replace("[", "")
                    .replace("]", "").replace(" ", "");
            map.put("uuid", deviceIdStrings);
            map.put("message_type", tagsString);
            map.put("del_type", "2");
            map.put("start_ts", String.valueOf(startTimestamp));
            map.put("end_ts", String.valueOf(endTimestamp));
        }
        return map;
    }

    /**
     * A non-empty selection switches the button to "delete selected" and shows the count; an empty
     * one goes back to "delete all" and hides the count.
     */
    public final void updateDeleteButtonText() {
        if (selectedMessageIds.size() > 0) {
            deleteConfirmButton.setText(R.string.message_delete_selected);
            deleteCountText.setVisibility(View.VISIBLE);
            String countText = safetyGetResources().getString(R.string.message_delete_selected_count, selectedMessageIds.size());
            deleteCountText.setText(countText);
        } else {
            deleteConfirmButton.setText(R.string.message_delete_all);
            deleteCountText.setVisibility(View.GONE);
        }
    }

    private void onDeleteConfirm(View view) {
        deleteSelectedMessages();
    }

    /**
     * Preview mode opens the service page with in-type 1 and its own statistics key; every other
     * mode uses in-type 0.
     */
    private void onSentryUsageClick(View view) {
        if (StringUtils.equalsIgnoreCase(fromSource, "ext_message_device_from_preview")) {
            goToSentryService(1, "realtimepage_aisentry.usageextension");
        } else {
            goToSentryService(0, "message.alert_eventtype.usag.extension");
        }
    }

    private void onAiSentryClick(View view) {
        goToSentryService(0, "message.alert_activationreminder.aisentry");
    }

    private void onCloudServiceClick(View view) {
        goToSentryService(2, "message.alert_activationreminder.cloudstorage");
    }

    /**
     * Uses the first selected device id and its uuid from deviceIdToUuid. With no selection, or an
     * id that does not parse as a long, the page opens with deviceId 0.
     */
    public final void goToSentryService(int inType, String operation) {
        String uuid = "";
        String device_id = "";
        if (selectedDeviceIds != null && selectedDeviceIds.size() > 0) {
            device_id = selectedDeviceIds.get(0);
        }
        long deviceId = 0;
        if (!StringUtils.isEmpty(device_id)) {
            uuid = deviceIdToUuid.get(device_id);
            try {
                deviceId = Long.parseLong(device_id);
            } catch (NumberFormatException e) {
            }
        }
        TGBusiness.getAppModule().goToSentryServicePage((getActivity()), uuid, deviceId, inType, operation);
    }

    /**
     * Only the no-message view stays, replacing the empty layout and the AI tips.
     */
    private void showNoMessageView() {
        noMessageView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        aiTipsLayout.setVisibility(View.GONE);
    }

    /**
     * 根据设备服务状态更新云存储、AI服务入口
     */
    public final void updateServiceViews() {
        if (deviceItem == null) {
            return;
        }
        IconEntranceBean cloudService = deviceItem.findService("CLOUD_SERVICE_STORAGE");
        IconEntranceBean aiSummaryService = deviceItem.findService("CLOUD_SERVICE_AI_SUMMARY");
        openServiceView.setCloudServiceSupport(cloudService != null);
        openServiceView.setAiSentrySupport(aiSummaryService != null);
    }

    /**
     * query -> device
     * cloud ai 超值ai
     */
    public final void queryServiceInfo(String uuid) {
        ServiceInfoHelper.getServiceInfo(uuid, new ServiceInfoHelper.ServiceInfoListener<HashMap<String, DeviceServiceStatusBean>>() {
            @Override
            public void onSuccess(HashMap<String, DeviceServiceStatusBean> resp) {
                TGLog.i(LOG_TAG, "[query][onSuccess] resp = " + resp);
                if (resp != null) {
                    DeviceServiceStatusBean serviceStatusBean = resp.get(deviceItem.uuid);
                    if (serviceStatusBean != null) {
                        DeviceFieldMappingKt.applyService(deviceItem, serviceStatusBean);
                        if (messages != null && messages.size() > 0) {
                            MessageDataBean.ItemsBean itemsBean = messages.get(0);
                            itemsBean.setAddr("");
                        }
                        if (messageAdapter != null) {
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                String msg = "errorCode = " + errorCode + " , errorInfo = " + errorInfo;
                TGLog.i(LOG_TAG, "[query][onResponseError] " + msg);
            }
        });
    }

    /**
     * In preview mode the request uses the argument device's uuid, and an expired AI sentry
     * service shows the lock view with no request. deviceItem is then reset to the chosen filter
     * row, or null for all devices. For example, devices u1 and u2 with row 0 send "u1,u2", and
     * row 2 sends "u2".
     */
    public final void loadFilters() {
        boolean isFromSharedPage = StringUtils.equalsIgnoreCase(fromSource, "ext_message_device_from_preview");
        String uuid = "";
        if (isFromSharedPage) {
            if (deviceItem != null) {
                uuid = deviceItem.uuid;
            }
            if (DeviceItemHelper.isAiSentryServiceExpired(deviceItem)) {
                lockServiceErrorView.setVisibility(View.VISIBLE);
                return;
            }
        }
        eventFilterList.clear();
        deviceItem = null;
        if (selectedDeviceIndex > 0) {
            deviceItem = deviceItems.get(selectedDeviceIndex - 1);
        }
        allEventTags.clear();
        List<DeviceItem> devices = new ArrayList<>();
        devices.addAll(deviceItems);
        if (deviceItem != null) {
            devices.clear();
            devices.add(deviceItem);
        }
        String deviceIds = "";
        for (DeviceItem dev : devices) {
            if (!StringUtils.isEmpty(deviceIds)) {
                deviceIds += ",";
            }
            deviceIds += dev.uuid;
        }
        TGLog.i(LOG_TAG, "[getMessageFilter] params = " + deviceIds);
        if (!isFromSharedPage) {
            uuid = deviceIds;
        }
        alertFilters.clear();
        String finalUuid = uuid;
        DeviceMessageQuery.queryFilters(uuid).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RxResponse<List<AlertMessageFilterBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RxResponse<List<AlertMessageFilterBean>> response) {
                        // Callbacks may arrive after the screen closed, so each branch checks
                        // isActivityAlive before touching views.
                        if (response.isSuccess) {
                            // not alive
                            if (!isActivityAlive()) {
                                return;
                            }
                            List<AlertMessageFilterBean> items = response.content;
                            TGLog.i(LOG_TAG, "[getMessageFilter] onSuccess ...");
                            List<String> tempEventTags = new ArrayList<>();
                            if (items != null && items.size() > 0) {
                                // Both arrays get one slot more than the reply, so "all" sits at
                                // index 0 and server tag i lands at index i + 1.
                                eventNames = new String[items.size() + 1];
                                eventTags = new String[items.size() + 1];
                                eventNames[0] = safetyGetResources().getString(R.string.message_filter_type_all);
                                eventTags[0] = "all";
                                AlertMessageFilterBean aiAllTag = new AlertMessageFilterBean();
                                aiAllTag.setTag("all");
                                aiAllTag.setTag_name(safetyGetResources().getString(R.string.message_filter_type_all));
                                aiAllTag.setStatus(1);
                                aiAllTag.setLock_days(0);
                                aiAllTag.setSave_days(0);
                                alertFilters.add(aiAllTag);
                                aiTypeTags.clear();
                                int index = 1;
                                int saveDaysTemp = 0, lockDaysTemp = 0;
                                // The entry with the largest save_days supplies both saveDays and
                                // lockDays (preview mode only looks at ai_summary). For example,
                                // body 7/0 and ai_summary 30/30 give 30 and 30; when every
                                // save_days is 0, the defaults stay.
                                for (AlertMessageFilterBean filter : items) {
                                    //只获取 AI Summary 的saveDays
                                    if (StringUtils.equalsIgnoreCase(fromSource, "ext_message_device_from_preview")){
                                        if(StringUtils.equalsIgnoreCase(filter.getTag(), "ai_summary")){
                                            if(filter.getSave_days() > saveDaysTemp){
                                                saveDaysTemp = filter.getSave_days();
                                                lockDaysTemp = filter.getLock_days();
                                            }
                                        }
                                    }else {
                                        if(filter.getSave_days() > saveDaysTemp){
                                            saveDaysTemp = filter.getSave_days();
                                            lockDaysTemp = filter.getLock_days();
                                        }
                                    }
                                    if (filter.isAiType()) {
                                        aiTypeTags.add(filter.getTag());
                                    }
                                    TGLog.i(LOG_TAG, "[getMessageFilter] onSuccess get " + filter.getTag() + " ==> " + filter.getTag_name() + " | " + filter.getTag_type());
                                    tempEventTags.add(filter.getTag());
                                    eventNames[index] = filter.getTag_name();
                                    eventTags[index] = filter.getTag();
                                    index++;
                                }
                                //保存的天数必须大于0 才有效
                                if(saveDaysTemp != 0){
                                    saveDays = saveDaysTemp;
                                    lockDays = lockDaysTemp;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        calendarView.setLastLockDate(MessageHelper.getPreviousDate(saveDays));
                                        calendarView.setPreLockDate(MessageHelper.getPreviousDate(saveDays+lockDays-1));
                                    }
                                }
                                alertFilters.addAll(items);
                                TGLog.i(LOG_TAG, "[getMessageFilter] onSuccess aiTypeFilters " + aiTypeTags);
                                TGLog.i(LOG_TAG, "[getMessageFilter] onSuccess tagStrings " + tempEventTags);
                                TGLog.i(LOG_TAG, "[getMessageFilter] onSuccess eventNameArr " + eventNames);
                                TGLog.i(LOG_TAG, "[getMessageFilter] onSuccess eventTagArr " + eventTags);
                                // Chips are built and the stored selection restored before the
                                // first page is requested, so the query already carries the
                                // restored tags.
                                List<Integer> indexes = toFilterIndexes(tempEventTags);
                                onEventFiltersLoaded(indexes);
                                reloadMessages();
                            } else {
                                TGLog.i(LOG_TAG, "[getMessageFilter] onSuccess EMPTY");
                                messageListView.setPullLoadMoreCompleted();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    calendarView.setLastLockDate(MessageHelper.getPreviousDate(saveDays));
                                    calendarView.setPreLockDate(MessageHelper.getPreviousDate(saveDays + lockDays - 1));
                                }
                                decideEmptyState(true);
                            }
                            availableEventTags.clear();
                            availableEventTags.addAll(tempEventTags);
                            if (!availableEventTags.isEmpty()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    loadEventCounts(finalUuid);
                                }
                            }
                        } else {
                            if (!isActivityAlive()) {
                                return;
                            }
                            TGLog.i(LOG_TAG, "[getMessageFilter] onError = " + response.errorMsg);
                            TGToast.showToast("Error on request filter: errorCode = " + response.errorMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        TGLog.i(LOG_TAG, "[getMessageFilter] onError = " + e.getMessage());
                        messageListView.setPullLoadMoreCompleted();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * False when the fragment is detached or its activity is finishing or destroyed. Asynchronous
     * callbacks use it to skip view work.
     */
    public final boolean isActivityAlive() {
        if (getActivity() == null) {
            return false;
        }
        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
            return false;
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void loadEventCounts(String uuid) {
        String endDay = MessageHelper.getPreviousDateString(0);
        String startDay = MessageHelper.getPreviousDateString(saveDays - 1);
        String eventTypes = String.join(",", availableEventTags);
        if (StringUtils.equalsIgnoreCase(fromSource, "ext_message_device_from_preview")) {
            eventTypes = "ai_summary";
        }
        DeviceMessageQuery.getDeviceEventCount(uuid, startDay, endDay, eventTypes)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RxResponse<Map<String, Map<String, Integer>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RxResponse<Map<String, Map<String, Integer>>> response) {
                        if (response.isSuccess) {
                            if (!isActivityAlive()) {
                                return;
                            }
                            Map<String, Map<String, Integer>> resultMap = response.content;
                            TGLog.i(LOG_TAG, "[getMessageFilter] onSuccess ...");
                            eventCounts.clear();
                            eventCounts.putAll(resultMap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 展示提示框 - 超值AI
     */
    public final void showAlarmTip(final String tip, final String icon, final String btnText, final String url, long deviceId, String uuid) {
        if (!isActivityAlive()) {
            return;
        }
        if (messageListView != null) {
            messageListView.post(() -> showAiEmptyState(icon,tip, btnText, url, deviceId, uuid));
        }
    }

    /**
     * action -> 点击超值ai 按钮
     */
    private void onAiEmptyClick(String url, long deviceId, String uuid, View view) {
        LogUtils.onEvent("Statistics_AI_alarm");
        if (!StringUtils.isEmpty(url)) {
            TGBusiness.getAppModule().openServePlay((Activity) getContext(), url, deviceId, uuid, 0, 1);
        } else {
            onBuyAiClick();
        }
    }

    /**
     * Hides the list, the no-message view and both delete buttons, and shows the AI tip. The icon,
     * text and button are each hidden when their value is empty, and the button keeps the url and
     * device of the tip.
     */
    private void showAiEmptyState(String icon, String tip, String btnText, String url, long deviceId, String uuid) {
        // show ai-tips
        editMode = false;
        noMessageView.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        deleteCancelButton.setVisibility(View.GONE);
        messageListView.setVisibility(View.GONE);
        aiTipsLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        ImageView aiImageView = findViewById(R.id.iv_ai_empty);
        aiImageView.setVisibility(StringUtils.isEmpty(icon) ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty(icon)) {
            ImageUtils.loadImage(getContext(), aiImageView, icon, false, false);
        }
        if (StringUtils.isEmpty(tip)) {
            aiTextView.setVisibility(View.GONE);
        } else {
            aiTextView.setVisibility(View.VISIBLE);
            aiTextView.setText(tip);
            aiTextView.setTypeface(null, Typeface.BOLD);
            aiTextView.setTextColor(ResourcesUtil.getResources().getColor(R.color.message_item_ai_bg));
        }

        buySuperAiButton.setVisibility(StringUtils.isEmpty(btnText) ? View.GONE : View.VISIBLE);
        buySuperAiButton.setText(btnText);
        buySuperAiButton.setOnClickListener((view) -> onAiEmptyClick(url, deviceId, uuid, view));
    }

    /**
     * Unlike the AI empty state, the list stays visible below the banner. The exposure event is
     * reported each time the banner is shown.
     */
    private void showSuperAiBanner() {
        editMode = false;
        deleteButton.setVisibility(View.GONE);
        messageListView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        aiTipsLayout.setVisibility(View.VISIBLE);
        BrirolinBizEventReport.reportEvent(getContext(), BrirolinBizStatisticsConstants.Message_List_No_Event_Super_AI_AD_Exposure);
        buySuperAiButton.setOnClickListener(this::onBuyClick);
    }

    public final void postShowSuperAiBanner() {
        if (!isActivityAlive()) {
            return;
        }
        if (messageListView == null) {
            return;
        }
        messageListView.post(() -> showSuperAiBanner());
    }

    /**
     * The tip is only asked for one device: the chosen one, or the only listed device under "all".
     * Any other count shows the plain empty view without a request. Tags are sent comma-joined
     * without spaces, and a reply with mSwitch 1 shows the tip.
     */
    public final void queryAlarmTip() {
        HashMap<String, String> map = new HashMap<>();
        List<String> deviceIds = new ArrayList<>();
        long deviceId = 0;
        String uuid = "";
        if (selectedDeviceIndex > 0) {
            DeviceItem bItem = deviceItems.get(selectedDeviceIndex - 1);
            deviceIds.add(bItem.uuid);
            deviceId = bItem.id;
            uuid = bItem.uuid;
        } else {
            for (DeviceItem de : deviceItems) {
                deviceIds.add(de.uuid);
                if (deviceId == 0) {
                    deviceId = de.id;
                    uuid = de.uuid;
                }
            }
        }
        if (deviceIds.size() != 1) {
            postShowEmptyView();
            return;
        }

        String tagsString = selectedMessageTypes.toString().replace("[", "")
                .replace("]", "").replace(" ", "");

        map.put("uuid", deviceIds.get(0));
        map.put("tag", tagsString);
        long finalDeviceId = deviceId;
        String finalUuid = uuid;
        DeviceMessageQuery.getAlarmMsgTip(map)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RxResponse<MessageTipDataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RxResponse<MessageTipDataBean> response) {
                        if (response != null && response.isSuccess) {
                            MessageTipDataBean tipDataBean = response.content;
                            //showAlarmTip
                            if (tipDataBean != null && tipDataBean.mSwitch == 1) {
                                showAlarmTip(tipDataBean.tip, tipDataBean.icon, tipDataBean.btnText, tipDataBean.url, finalDeviceId, finalUuid);
                            } else {
                                postShowEmptyView();
                            }
                        } else {
                            postShowEmptyView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        postShowEmptyView();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 当前事件筛选中是否包含超值AI
     */
    public final boolean isAiSummarySelected() {
        for (String tag : getSelectedEventTags()) {
            if (StringUtils.equalsIgnoreCase(tag, "ai_summary")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a copy: the chosen types when there are any, otherwise every server tag. Callers may
     * change it without affecting the fields.
     */
    public final List<String> getSelectedEventTags() {
        List<String> tags = new ArrayList<>();
        if (selectedMessageTypes != null && selectedMessageTypes.size() > 0) {
            tags.addAll(selectedMessageTypes);
        } else {
            tags.addAll(allEventTags);
        }
        return tags;
    }

    /**
     * Maps tags to their first position in eventTags, drops unknown tags, removes duplicates and
     * sorts, always including 0. For example, eventTags [all, body, pet] with input [pet, body, x]
     * gives [0, 1, 2].
     */
    public final List<Integer> toFilterIndexes(List<String> tempEventTags) {
        if (eventTags == null || eventNames == null || eventTags.length != eventNames.length) {
            return new ArrayList<>();
        }
        if (eventTags.length < 1) {
            return new ArrayList<>();
        }
        List<String> allTags = Arrays.asList(eventTags);
        List<Integer> tempEventIndexes = new ArrayList<>();
        tempEventIndexes.add(0);
        for (String tag : tempEventTags) {
            int index = allTags.indexOf(tag);
            if (index != -1) {
                tempEventIndexes.add(index);
            }
        }
        List<Integer> indexList = new ArrayList<>(new HashSet<>(tempEventIndexes));
        Collections.sort(indexList);
        return indexList;
    }

    /**
     * Posts the empty view to the list's queue; it does nothing before the list view exists.
     */
    public final void postShowEmptyView() {
        if (messageListView == null) {
            return;
        }
        messageListView.post(this::showEmptyView);
    }

    /**
     * Leaves edit mode and shows the empty layout over the visible list with the standard empty
     * text.
     */
    private void showEmptyView() {
        editMode = false;
        noMessageView.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        deleteCancelButton.setVisibility(View.GONE);
        messageListView.setVisibility(View.VISIBLE);
        aiTipsLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyTextView.setText(R.string.message_empty);
    }

    public final void postShowEmptyText() {
        if (messageListView == null) {
            return;
        }
        messageListView.post(this::showEmptyText);
    }

    /**
     * Called when a page brought items: hides the empty layout and resets its text.
     */
    private void showEmptyText() {
        emptyLayout.setVisibility(View.GONE);
        emptyTextView.setText(R.string.message_empty);
    }

    /**
     * Bails out when the screen is gone or not inflated, then posts the list-visible layout.
     */
    public final void postUpdateListVisibility() {
        if (!isActivityAlive()) {
            return;
        }
        if (messageListView == null) {
            return;
        }
        messageListView.post(() -> updateListVisibility());
    }

    /**
     * Shows the list, recomputes the delete button, and keeps the cancel button in step with the
     * adapter's edit flag.
     */
    private void updateListVisibility() {
        aiTipsLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        messageListView.setVisibility(View.VISIBLE);
        updateDeleteButtonVisibility();
        deleteCancelButton.setVisibility(messageAdapter.isEdit() ? View.VISIBLE : View.GONE);
        if (messages.size() > 0) {
            noMessageView.setVisibility(View.GONE);
        }
    }

    /**
     * The popup placeholder counts as a row, so with a popup active the delete button needs more
     * than one row; without one, a single row is enough.
     */
    public final void updateDeleteButtonVisibility() {
        if (messageAdapter.isEdit()) {
            deleteButton.setVisibility(View.GONE);
        } else {
            if (messageAdapter.getPopWindowBean() != null) {
                //empty page
                deleteButton.setVisibility(messages.size() > 1 ? View.VISIBLE : View.GONE);
            } else {
                deleteButton.setVisibility(messages.size() > 0 ? View.VISIBLE : View.GONE);
            }

        }
    }

    /**
     * Each empty path ends in decideAiEntryView. Non-today dates, any non-AI tag and any device
     * without AI support return early with their own log line, and the last path also cancels the
     * pending disposable. A non-empty result only refreshes list visibility.
     */
    public final void decideEmptyState(boolean isEmpty) {
        TGLog.i(LOG_TAG, "decideToShowWitch: noData = " + isEmpty);
        if (isEmpty) {
            // 非今天直接展示空页面
            String today = DateUtil.getTodayDate();
            if (selectedDate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && !today.equals(selectedDate.format(DateTimeFormatter.ISO_LOCAL_DATE))) {
                TGLog.i(LOG_TAG, "decideToShowWitch: not today , show empty");
                decideAiEntryView();
                return;
            }

            ArrayList<String> tempEventFilters = new ArrayList<>();
            if (selectedMessageTypes != null && selectedMessageTypes.size() > 0) {
                tempEventFilters.addAll(selectedMessageTypes);
            } else {
                tempEventFilters.addAll(allEventTags);
            }
            for (String event : tempEventFilters) {
                // 非AI类型事件
                if (!aiTypeTags.contains(event)) {
                    TGLog.i(LOG_TAG, "decideToShowWitch: found not ai type event = " + event + " , just show empty view");
                    decideAiEntryView();
                    return;
                }
            }

            // 过滤设备列表
            ArrayList<String> tempDeviceFilters = new ArrayList<>();
            if (selectedDeviceIds != null && selectedDeviceIds.size() > 0) {
                tempDeviceFilters.addAll(selectedDeviceIds);
            } else {
                if (deviceItems != null) {
                    for (DeviceItem bItem : deviceItems) {
                        tempDeviceFilters.add(String.valueOf(bItem.id));
                    }
                }
            }
            TGLog.i(LOG_TAG, "decideToShowWitch: tempDeviceFilters = " + tempDeviceFilters);
            TGLog.i(LOG_TAG, "decideToShowWitch: isWifiDeviceMap = " + aiSupportMap);
            // 不支持AI
            if (tempDeviceFilters.size() > 0) {
                for (String deviceId : tempDeviceFilters) {
                    if (!Boolean.TRUE.equals(aiSupportMap.get(deviceId))) {
                        TGLog.i(LOG_TAG, "decideToShowWitch: found not Wifi device = " + deviceId + " , just show empty view");
                        decideAiEntryView();
                        return;
                    }
                }
            }

            List<String> serviceUuids = new ArrayList<>();
            for (String deviceId : tempDeviceFilters) {
                serviceUuids.add(deviceIdToUuid.get(deviceId));
            }
            cancelDisposable();
            decideAiEntryView();
        } else {
            postUpdateListVisibility();
        }
    }

    /**
     * check deviceService → AI权益
     */
    public final void onServiceStatusLoaded(RxResponse<HashMap<String, DeviceServiceStatusBean>> resp) {
        if (resp == null) {
            decideAiEntryView();
            return;
        }
        HashMap<String, DeviceServiceStatusBean> map = resp.content;
        TGLog.i(LOG_TAG, "decideToShowWitch: onSuccess = " + map);
        if (map != null && map.size() > 0 && map.keySet() != null) {
            boolean hasServiceOnAnyOne = false;
            // keys -> device uuid
            // value -> service
            for (String key : map.keySet()) {
                DeviceServiceStatusBean statusBean = map.get(key);
                TGLog.i(LOG_TAG, "decideToShowWitch: onSuccess: check each:  " + key + " = " + statusBean);
                if (statusBean != null && statusBean.ai != null) {
                    TGLog.i(LOG_TAG, "decideToShowWitch: onSuccess: found device has service, uuid = " + key);
                    hasServiceOnAnyOne = true;
                }
            }
            TGLog.i(LOG_TAG, "decideToShowWitch: onSuccess: hasServiceOnAnyOne:  " + hasServiceOnAnyOne);
            if (hasServiceOnAnyOne) {
                decideAiEntryView();
            } else {
                postShowSuperAiBanner();
            }
        } else {
            decideAiEntryView();
        }
    }

    /**
     * Disposes the pending subscription if it is still active, and clears the field either way so
     * a later call does nothing.
     */
    public final void cancelDisposable() {
        try {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        } catch (Throwable t) {
        }
    }

    /**
     * Finds the banner container, the ad row and the native views that MessageAdHelper renders
     * into.
     */
    public final void initAdViews() {
        bannerAdContainer = findViewById(R.id.adview_container);
        adContainer = findViewById(R.id.rl_adview_container);
        nativeAdView = findViewById(R.id.native_ad_view);
        selfRenderView = findViewById(R.id.self_render_view);
    }

    /***************************************************** T O P O N ******************************************************/

    public final void loadNativeAd() {
        TGLog.i("MessagePlay#MessageFragment", "loadNativeAd  isAdCloseOnce =" + MessageAdHelper.getInstance().isShowAdOnce("message_list_native") + ",isAdCloseClick =" + isAdCloseClick + ",是否显示广告(消息列表底部) = "+ (!MessageAdHelper.getInstance().isShowAdOnce("message_list_native") || !isAdCloseClick || isFirstShowAD) );
        if (!MessageAdHelper.getInstance().isShowAdOnce("message_list_native") || !isAdCloseClick || isFirstShowAD) {
            try {
                MessageAdHelper.getInstance().loadMessageNativeAd(requireActivity(), new TGAdvertEventCallback() {
                    @Override
                    public void onAdClosed(@Nullable String placementId) {

                    }
                    @Override
                    public void onAdLoaded(@Nullable Boolean adHasLoaded) {
                        showNativeAd();
                    }

                    @Override
                    public boolean isLoadAdTimeOut() {
                        return false;
                    }

                    @Override
                    public void onAdLoadFail(@NonNull String requestId, @NonNull String adError) {
                        TGLog.d("onAdLoadFail");
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdShown() {
                        TGLog.d("onAdShown");
                        EventBus.getDefault().post(new AdShowedMsg(AdType.MESSAGE_LIST_NATIVE));
                    }

                    @Override
                    public void onAdClicked() {
                    }
                },100f, false);
            } catch (Exception e) {
                TGLog.e("MessagePlay#MessageFragment", "加载广告失败 失败原因 =" + e.getMessage());
            }
        }
    }

    /**
     * Hides the row when NativeAdHelper's interval check fails, and returns when an ad is already
     * shown. Closing the ad stores the removal time and marks isAdCloseClick, which later stops
     * reloading for show-once ads.
     */
    public final void showNativeAd() {
        if (getActivity() == null) {
            return;
        }

        if (!NativeAdHelper.showAdItemFromInterval(requireActivity(), "YOUR_MESSAGE_NATIVE_PLACEMENT_ID")) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        if(nativeAdShown){
            // 已经展示广告跳过
            return;
        }
        TGNativeAdBean bean = MessageAdHelper.getInstance().getMessageNativeAd();
        if(bean != null){
            bean.setAdDislikeListener(new TGNativeAdDislikeListener("setting_native_ad") {
                @Override
                public void onAdCloseButtonClick(@NonNull String adUuid) {
                    TGLog.i("TGAdvertLog_NativeAdHelper", "native ad start to render ad-uuid " + adUuid);
                    NativeAdHelper.saveRemoveItemTime(requireActivity(), "YOUR_MESSAGE_NATIVE_PLACEMENT_ID");
                    adContainer.setVisibility(View.GONE);
                    isAdCloseClick = true;
                }
            });
            adContainer.setVisibility(View.VISIBLE);
            nativeAdShown = true;
            isFirstShowAD = false;
            MessageAdHelper.getInstance().showMessageNativeAd(requireActivity(), bean, nativeAdView, selfRenderView);
        }else{
            TGLog.i("TGAdvertLog_NativeAdHelper", "native ad nativeAd is null");
        }
    }

    /**
     * After the first load, an empty list is re-queried from page 1 on each return. Outside
     * preview mode, the banner is loaded and the native ad is loaded or hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!StringUtils.equalsIgnoreCase(fromSource, "ext_message_device_from_preview")) {
            MessageAdHelper.getInstance().attachActivity(requireActivity());
        }
        TGLog.i(LOG_TAG, "[onResume] firstLoad = " + firstLoad);
        if (!firstLoad) {
            TGLog.i(LOG_TAG, "[onResume] not first load, current list size = " + messages.size());
            if (messages.size() < 1) {
                TGLog.i(LOG_TAG, "[onResume] try to reload message list");
                pageIndex = 1;
                reloadMessages();
            }
        }
        if (!StringUtils.equalsIgnoreCase(fromSource, "ext_message_device_from_preview")) {
            MessageAdHelper.getInstance().loadBannerAd(requireActivity(), bannerAdContainer, adContainer);
            if (MessageAdHelper.getInstance().isShowMessageNativeAd()) {
                loadNativeAd();
            } else {
                nativeAdView.setVisibility(View.GONE);
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the next loadNativeAd run again even after the close button was used.
     */
    public void onActivityRestart() {
        isFirstShowAD = true;
    }

    /**
     * Closes the banner when the screen stops; onResume loads it again.
     */
    @Override
    public void onStop() {
        TGLog.i("TGAdvertLog", "onStop");
        super.onStop();
        if (!StringUtils.equalsIgnoreCase(fromSource, "ext_message_device_from_preview")) {
            MessageAdHelper.getInstance().closeBannerAdvert();
        }
    }

    /**
     * 按广告配置的刷新时间定时重新加载原生广告
     */
    public final void startAdRefreshTimer() {
        if (adRefreshRunnable != null) {
            handler.removeCallbacks(adRefreshRunnable);
        }
        adRefreshRunnable = this::onAdRefreshTimeout;
        if (MessageAdHelper.getInstance().getAd() != null
                && MessageAdHelper.getInstance().getAd().adRefreshTime("message_list_native") > 0) {
            TGLog.d(LOG_TAG, "Posting delayed runnable at " + System.currentTimeMillis());
            handler.postDelayed(adRefreshRunnable, MessageAdHelper.getInstance().getAd().adRefreshTime("message_list_native"));
        }
    }

    /**
     * Clears the shown guard so the reloaded ad can be rendered.
     */
    private void onAdRefreshTimeout() {
        nativeAdShown = false;
        loadNativeAd();
    }

    /**
     * Supplies the device list when the arguments carry none. It is read in initView, so it has to
     * be set before the view is created.
     */
    public DeviceListCallback deviceListCallback;

    public void setDeviceListCallback(DeviceListCallback callback) {
        this.deviceListCallback = callback;
    }

    public interface DeviceListCallback {
        List<DeviceItem> getDeviceList();
    }

    /**
     * The web item is removed on the UI thread, since the close click can come from the web view's
     * callbacks.
     */
    private void closeWebView() {
        TGLog.i(LOG_TAG, "closeWebview");
        TGThreadPool.executeOnUiThread(this::removeWebViewItem);
    }

    /**
     * Works only when the adapter's web item index is inside the list. The close time is saved,
     * the adapter closes its web view before the row is removed, and the popup is cleared so the
     * next page can add a new one.
     */
    private void removeWebViewItem() {
        int position = messageAdapter.getWebItemIndex();
        if (position > -1 && position <= messages.size() - 1) {
            MessageHelper.saveMessageWebViewTime(requireContext());
            MessageDataBean.ItemsBean itemsBean = messages.get(position);
            //先把通知适配器中的webview销毁再删除
            messageAdapter.closeWebItem();
            messageAdapter.notifyItemRemoved(position);
            messages.remove(itemsBean);
            messageAdapter.setPopWindowBean(null);
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Skipped when MessageHelper.isSameDay reports true. A device_id is only sent with exactly one
     * selected device. A relative content_url is prefixed with TG_STATIC, with a leading slash
     * dropped when the base ends in one, and platform, version and user_id are appended after "&"
     * or "?".
     */
    public final void loadPopup(boolean needUpdate) {
        Activity activity = getActivity();
        if(activity==null) return;

        if(MessageHelper.isSameDay(requireActivity())){
            return;
        }
        HashMap<String,Object> params = new HashMap<>();
        params.put("from","device_msg");
        params.put("timestamp",System.currentTimeMillis()/1000);
        params.put("click_page","device_msg");
        params.put("scene","device_msg");
        if(selectedDeviceIds!=null && selectedDeviceIds.size() > 0&&selectedDeviceIds.size()==1){
            params.put("device_id",Long.valueOf(selectedDeviceIds.get(0).replace("]", "").replace("[", "")));
        }
        TGHttp.getInstance().getPopups(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<PopWindowBean>(){
            @Override
            public void onSuccess(PopWindowBean bean) {
                if (bean != null && bean.show && !StringUtils.isEmpty(bean.content_url) && bean.item_number > 0) {
                    int userId = PreferenceUtil.getInt(mActivity, "pre_user_id");
                    String contentUrl = bean.content_url;
                    if (!StringUtils.isUrl(contentUrl)) {
                        if (CoreApiUrl.TG_STATIC.endsWith("/")) {
                            if (bean.content_url.startsWith("/")) {
                                contentUrl = bean.content_url.substring(1);
                            }
                        }
                        if (bean.content_url.contains("?")) {
                            contentUrl = String.format("%s%s&platform=android&version=%s&user_id=%d", CoreApiUrl.TG_STATIC, contentUrl, AppUtil.getVersionName(mActivity), userId);
                        } else {
                            contentUrl = String.format("%s%s?platform=android&version=%s&user_id=%d", CoreApiUrl.TG_STATIC, contentUrl, AppUtil.getVersionName(mActivity), userId);
                        }
                        bean.content_url = contentUrl;
                    }

                    TGLog.i("TGAdvertLog_NativeAdHelper", "onBindAdViewHolder: helperUrl = " + contentUrl);
                    messageAdapter.setPopWindowBean(bean);
                    MessageDataBean.ItemsBean itemsBean = new MessageDataBean.ItemsBean();
                    itemsBean.setDataType(4);
                    //empty page
                    if (messages.isEmpty()) {
                        messages.add(itemsBean);
                    } else if (bean.item_number > messages.size()) {
                        messages.add(itemsBean);
                    } else {
                        messages.add(bean.item_number - 1, itemsBean);
                    }
                    decideEmptyState(false);
                    messageAdapter.notifyDataSetChanged();
                } else {
                    messageAdapter.setPopWindowBean(null);
                    // needUpdate is true when the list had messages, so a missing popup only
                    // counts as empty when no messages were loaded.
                    decideEmptyState(!needUpdate);
                }

            }

            @Override
            public void onResponseError(int errorCode, String errorInfo) {
                messageAdapter.setPopWindowBean(null);
                decideEmptyState(!needUpdate);
            }

            @Override
            public void onOtherError(String tag) {
                messageAdapter.setPopWindowBean(null);
                decideEmptyState(!needUpdate);
            }
        });
    }

    /**
     * pageIndex is left as the last reply set it, so this fetches the next page and appends.
     */
    @Override
    public void onLoadMore() {
        TGLog.i(LOG_TAG, "[onLoadMore]");
        reloadMessages();
    }

    /**
     * Resetting to page 1 makes the reply replace the list.
     */
    @Override
    public void onRefresh() {
        TGLog.i(LOG_TAG, "[onRefresh]");
        pageIndex = 1;
        reloadMessages();
    }

    /**
     * Preview mode always asks for ai_summary only; otherwise it uses the chosen tags or every
     * tag.
     */
    public final void reloadMessages() {
        if (StringUtils.equalsIgnoreCase(fromSource, "ext_message_device_from_preview")) {
            queryMessages(Arrays.asList("ai_summary"));
        } else {
            queryMessages(getSelectedEventTags());
        }
    }

    /**
     * Only tags whose alertFilters entry has status 1 are sent. Before the filter reply arrives,
     * alertFilters is empty and message_type is an empty array. Today spans midnight to now;
     * another day spans 00:00:00 to 23:59:59, both in seconds.
     */
    public final void queryMessages(List<String> filters) {
        TGLog.trace(LOG_TAG);
        List<String> tempFilters = new ArrayList<>();
        for (String filter : filters) {
            // 只请求已开通的事件类型
            for (AlertMessageFilterBean messageFilterBean : alertFilters) {
                if (StringUtils.equalsIgnoreCase(filter, messageFilterBean.getTag()) && messageFilterBean.getStatus() == 1) {
                    tempFilters.add(filter);
                    break;
                }
            }
        }
        HashMap<String, String> map = new HashMap<>();
        if(selectedDeviceIds != null && selectedDeviceIds.size() > 0){
            map.put("device_id", selectedDeviceIds.toString().replace("]", "").replace("[", ""));
        }
        String today = DateUtil.getTodayDate();
        String selectDay = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            selectDay = selectedDate.format(DateTimeFormatter.ISO_LOCAL_DATE);
            if (StringUtils.isEmpty(selectDay)) {
                selectDay = today;
            }
        }
        TGLog.i(LOG_TAG, "[getMessage] selectDay = " + selectDay + ", today = " + today);
        if (StringUtils.equalsIgnoreCase(today, selectDay)) {
            startTimestamp = DateUtil.get2MillisYMDHHMMSS(today + " 00:00:00") / 1000;
            endTimestamp = System.currentTimeMillis() / 1000;
        } else {
            startTimestamp = DateUtil.get2MillisYMDHHMMSS(selectDay + " 00:00:00") / 1000;
            endTimestamp = DateUtil.get2MillisYMDHHMMSS(selectDay + " 23:59:59") / 1000;
        }
        map.put("start_timestamp", String.valueOf(startTimestamp));
        map.put("end_timestamp", String.valueOf(endTimestamp));
        map.put("page", String.valueOf(pageIndex));
        map.put("limit", String.valueOf(pageSize));

        // The string map is converted to a JSON object so message_type can be sent as an array
        // rather than a string.
        JSONObject param = JSON.parseObject(JSON.toJSONString(map));
        param.put("message_type",tempFilters);
        TGLog.i(LOG_TAG, "[getMessage] params = " + param);
        DeviceMessageQuery.queryMessages(param)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RxResponse<MessageDataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RxResponse<MessageDataBean> response) {
                        messageListView.setPullLoadMoreCompleted();
                        if (response != null && response.isSuccess) {
                            MessageDataBean data = response.content;
                            // Page 1 clears both lists and releases the adapter's resources before
                            // new rows are added.
                            if (pageIndex == 1) {
                                messages.clear();
                                aiSummaryMessages.clear();
                                messageAdapter.release();
                            }
                            pageIndex++;
                            //初始化aiMessages
                            if(data != null && data.getItems() != null){
                                TGLog.i("TGAdvertLog_NativeAdHelper","[getMessage] onSuccess :    item = " + data.getItems().size());
                                for (MessageDataBean.ItemsBean itemsBean : data.getItems()) {
                                    // AI summary rows get data type 3 plus the des_key and share
                                    // flag of the device with the same uuid, then are collected
                                    // for the AI player.
                                    if (itemsBean != null && StringUtils.equalsIgnoreCase(itemsBean.getTag(), "ai_summary")) {
                                        itemsBean.setDataType(3);
                                        if(deviceItems != null && deviceItems.size() > 0){
                                            for (DeviceItem deviceItem : deviceItems) {
                                                if(StringUtils.equalsIgnoreCase(deviceItem.uuid, itemsBean.getUuid())){
                                                    itemsBean.desKey = deviceItem.des_key;
                                                    itemsBean.isShare = deviceItem.isShare();
                                                    break;
                                                }
                                            }
                                        }
                                        aiSummaryMessages.add(itemsBean);
                                    }
                                }
                            }
                            messages.addAll(data.getItems());
                            messageAdapter.notifyDataSetChanged();
                            if (messages.size() == 0) {
                                postShowEmptyView();
                            } else {
                                postShowEmptyText();
                            }
                            // A popup is only requested when this page brought rows and no
                            // placeholder row is already in the list, which avoids a second
                            // placeholder.
                            if(data.getItems().size() > 0 && ListStreams.toStream(messages).noneMatch(item -> item.getDataType() == 4)){
                                loadPopup(messages.size() > 0 ? true : false);
                            }
                        } else {
                            TGLog.i(LOG_TAG, "[getMessage] onFailed : " + response.errorMsg);
                            showToast(response.errorMsg);
                        }
                        // Runs on the UI thread after both success and failure replies, so the
                        // delete button follows the list either way.
                        TGThreadPool.executeOnUiThread(() -> {
                            updateDeleteButtonVisibility();
                            if (messages.size() > 0) {
                                noMessageView.setVisibility(View.GONE);
                            }
                        });
                        // Set after any reply, including failures, so onResume can re-query an
                        // empty list afterwards.
                        firstLoad = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        TGLog.i(LOG_TAG, "[getMessage] onError : " + e.getMessage());
                        messageListView.setPullLoadMoreCompleted();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Both toast helpers use the application context, so they still work after the fragment
     * detaches.
     */
    public static void showToastMessage(String msg) {
        Toast.makeText(TGApplicationBase.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(int resId) {
        Toast.makeText(TGApplicationBase.getApplication(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Releases the adapter, cancels the pending subscription and the ad timer, and unregisters
     * from EventBus, mirroring the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageAdapter != null) {
            messageAdapter.release();
        }
        cancelDisposable();
        if (adRefreshRunnable != null) {
            handler.removeCallbacks(adRefreshRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    public final void playMessageInPlace(MessageDataBean.ItemsBean itemsBean, DeviceItem deviceItem, String deviceKey) {
    }

    public static void onCancelClick(View view) {
        // do nothing
    }

    /**
     * Adds the same gap on all four sides of every item, so two neighbours end up twice the
     * spacing apart.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            outRect.top = spacing;
        }
    }
}
