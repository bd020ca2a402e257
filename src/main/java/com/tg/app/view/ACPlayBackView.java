/*
 * Playback panel for a camera, made of a time ruler, time labels, an error panel and two
 * alternative event lists. One list is a timeline ACRecyclerView with PlaybackEventAdapter; the
 * other is a plain list from newStyleAdapter plus a footer row, and isListMode decides which one
 * is shown. When a time is chosen on the ruler, onTimeChanged checks power and service, reports
 * the time to playbackViewListener and calls scrollEventTime to scroll and highlight the matching
 * row. Tapping a row, or ending a user drag of the timeline list, scrolls the ruler to that
 * event's start. Fields such as eventIndex, isFromJump, scrolledByUser and eventJumpPending carry
 * state between these paths.
 */
package com.tg.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.QuickAdapterHelper;
import com.chad.library.adapter.base.viewholder.QuickViewHolder;
import com.zaldefen.view.TimeRuleView;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.tg.app.R;
import com.tg.app.activity.device.ui.cameraview.PlaybackViewListener;
import com.tg.app.adapter.PlaybackEventAdapter;
import com.tg.app.helper.CameraViewHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.DeviceUIHelper;
import com.tg.app.util.LogUtils;
import com.tg.app.util.RecyclerViewUtils;
import com.tg.app.widget.ACLinearLayoutManager;
import com.tg.app.widget.ACRecyclerView;
import com.tg.app.widget.RecycleViewDivider;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.http.entity.EventMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every constructor calls initView, so all child views, adapters and listeners exist before any
 * setter runs.
 */
public class ACPlayBackView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "ACPlayBackView";

    public TimeRuleView timeRuleView;
    /**
     * Clickable label for the ruler time; show adds its arrow and click handler and hide removes
     * them, and scrollEventTime writes it directly without touching timeView.
     */
    public TextView ruleTimeView;
    public TextView timeView;
    /**
     * 没开服务提示
     */
    public ACCameraShowErrorView cloudServiceErrorView;

    public ACLinearLayoutManager layoutManager;
    /**
     * Timeline-style list that takes a header (setupEventListView) and blank footers (onMeasure,
     * addEventFooterView).
     */
    public ACRecyclerView eventRecyclerView;
    public PlaybackEventAdapter eventAdapter;
    //事件列表高度
    public int eventViewHeight;//组件高度
    /**
     * Stays 0 until setupEventListView reads the divider dimension on the first setEventList call;
     * it is used for scroll offsets when no event is current.
     */
    public int dividerHeight;

    public Context context;
    public DeviceItem deviceItem;
    public OnPlaybackListener playbackListener;
    /**
     * Both the timeline adapter and the index searches read this list; setEventList refills it in
     * place, so it stays the same object that initView handed to PlaybackEventAdapter.
     */
    public final List<EventMessageBean> eventList = new ArrayList<>();
    /**
     * Set on a touch move over the timeline list and cleared whenever that list goes idle; only
     * while it is true do scroll callbacks pause playback and move the ruler.
     */
    public Boolean scrolledByUser = Boolean.FALSE;
    public int playType = 0; // 0:默认没有、1:tf卡回放、2:云服务回放
    /**
     * show sets this to 1 and hide sets it to 2, and onConfigurationChanged stores its argument
     * here too; setEventList only reveals a list when it is 1.
     */
    public int displayState = 1;
    /**
     * Index into eventList of the event the playback time falls inside, or -1 when there is none.
     * Written by onTimeChanged, row clicks, the scroll-idle handler and scrollEventTime; read by
     * getPlayEvent.
     */
    public int eventIndex = -1;
    /**
     * Set by scrollStop and cleared by setEventList; while it is true the timeline branch of
     * scrollEventTime does nothing.
     */
    public boolean isScrollStopped = false;
    public RelativeLayout indicatorLayout;
    /**
     * Set by setCurrentTimeJump and reset by row clicks and the scroll-idle handler. While it is
     * true, non-click calls to scrollEventTime in timeline mode cannot move the selection to an
     * equal or later row, and onMeasure adds no footer.
     */
    public boolean isFromJump;
    /**
     * When true, onTimeChanged lets the time through even without a service.
     */
    public boolean isLocal;
    public OnEventListener eventListener;
    public boolean isEventForward = false;
    public DeviceUIHelper deviceUIHelper;
    public PlaybackViewListener playbackViewListener;
    /**
     * Holds the saved event display mode that isListMode reads for TF-card playback.
     */
    public final ACPlayBackViewConfig config = new ACPlayBackViewConfig();

    public View horizontalLine;

    /**
     * Plain vertical event list, used when isListMode is true.
     */
    public RecyclerView eventListView;

    /**
     * Row adapter for the plain event list. Its data is a copy submitted in setEventList, and the
     * row at selectedNewStyleIndex is drawn highlighted.
     */
    public final BaseQuickAdapter<EventMessageBean, QuickViewHolder> newStyleAdapter = new BaseQuickAdapter<EventMessageBean, QuickViewHolder>() {

        @Override
        public void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable final EventMessageBean eventMessageBean) {
            // A null item binds nothing, so the row keeps whatever the recycled view last showed.
            if (eventMessageBean == null) {
                return;
            }
            String timeHHmm = DateUtil.formatTimeHHmm((eventMessageBean.getStartTimeSec()));
            holder.setText(R.id.eventTime, timeHHmm);
            // The name label is only rewritten when the event has a tag. In that case tag_name
            // wins over tag_msg, and the unknown-event string is used when both are empty.
            if (!TextUtils.isEmpty(eventMessageBean.getTag())) {
                String text = StringUtils.getString(R.string.message_event_unknown);
                if (!TextUtils.isEmpty(eventMessageBean.getTag_name())) {
                    text = eventMessageBean.getTag_name();
                } else if (!TextUtils.isEmpty(eventMessageBean.getTag_msg())) {
                    text = eventMessageBean.getTag_msg();
                }
                holder.setText(R.id.eventName, text);
            }
            final ImageView imageView = holder.getView(R.id.eventImg);
            // The Glide target from an earlier bind is kept as a view tag; clearing it stops an
            // older, slower load from landing in this recycled row after the new one.
            Object previousTarget = imageView.getTag(R.id.eventImg);
            if (previousTarget instanceof SimpleTarget) {
                Glide.with(context).clear((SimpleTarget<?>) previousTarget);
            }

            // The thumbnail is shown for cloud playback (playType 2) or for new-app devices and
            // hidden otherwise, but the load below runs either way.
            imageView.setVisibility(playType == 2 || DeviceHelper.isSupportNewApp(deviceItem) ? View.VISIBLE : View.GONE);
            String imgUrl = eventMessageBean.getImage_path();
            if (TextUtils.isEmpty(imgUrl)) {
                imageView.setImageResource(R.drawable.ic_event_def);
            } else {
                final int rotation = DeviceHelper.getRotation(deviceItem);
                // thumbnail(0.5f) first delivers a half-size copy of the same image. The result
                // gets 15 px rounded corners, its transformed form is cached on disk, it shows
                // without animation, and the default icon appears while loading or on failure.
                RequestBuilder<Drawable> thumbnail = Glide.with(context)
                    .load(imgUrl)
                    .thumbnail(0.5f);
                RequestOptions error = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate().placeholder(R.drawable.ic_event_def).error(R.drawable.ic_event_def);
                SimpleTarget<Drawable> target = thumbnail.apply(error).transform(new RoundedCorners(15))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Only BitmapDrawable results can be cropped or rotated; any other
                            // drawable is shown as delivered.
                            if (resource instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                Bitmap adjustedBitmap = null;
                                if (DeviceItemHelper.isMustImageCrop(deviceItem) && bitmap != null) {

                                    // For devices where isMustImageCrop holds, a landscape or
                                    // square bitmap is rescaled to swapped dimensions before the
                                    // 16:9 crop. For example, 1920×1080 becomes 1080 wide by 1920
                                    // tall.
                                    if (bitmap.getHeight() <= bitmap.getWidth()) {
                                        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getHeight(), bitmap.getWidth(), true);
                                    }
                                    adjustedBitmap = ImageUtils.ImageCropByW(bitmap, false, 16, 9);

                                } else if (rotation == 0) { //正常方向
                                    // With rotation 0 the delivered drawable is used as is and no
                                    // bitmap is made.
                                    imageView.setImageDrawable(resource);
                                    return;
                                } else {//竖向 | 翻转 => 旋转|裁剪
                                    // Other rotations are applied to the bitmap; 90 and 270 turn
                                    // the image on its side, so it is also cropped with a 5:3
                                    // ratio.
                                    adjustedBitmap = ImageUtils.adjustPhotoRotation(bitmap, rotation);
                                    if (rotation == 90 || rotation == 270) {
                                        adjustedBitmap = ImageUtils.ImageCropFromRotation(adjustedBitmap, false, 5, 3);
                                    }
                                }

                                // If a helper returned null, the unmodified drawable is shown
                                // rather than leaving the placeholder.
                                if (adjustedBitmap != null) {
                                    imageView.setImageBitmap(adjustedBitmap);
                                } else {
                                    imageView.setImageDrawable(resource);
                                }
                            } else {
                                imageView.setImageDrawable(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            imageView.setImageResource(R.drawable.ic_event_def);
                        }
                    });
                // Stored so the next bind of this row can cancel this load.
                imageView.setTag(R.id.eventImg, target);
            }

            // The colour is set on every bind, #F3F9FF for the selected row and #DDEDFE for the
            // rest, so recycled rows never keep an old highlight.
            if (position == selectedNewStyleIndex) {
                holder.itemView.setBackgroundColor(Color.parseColor("#F3F9FF"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#DDEDFE"));
            }
        }

        @NonNull
        @Override
        public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
            return new QuickViewHolder(R.layout.item_record_video_event_list, parent);
        }

    };

    /**
     * Reports exactly one row whatever its data and binds nothing into it, so one blank row using
     * the event-row layout follows the plain list.
     */
    public BaseQuickAdapter footerAdapter = new BaseQuickAdapter<EventMessageBean, QuickViewHolder>() {

        @Override
        public void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable EventMessageBean item) {

        }

        @Override
        public int getItemCount(@NonNull List<? extends EventMessageBean> data) {
            return 1;
        }

        @NonNull
        @Override
        public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
            return new QuickViewHolder(R.layout.item_record_video_event_list, parent);
        }
    };

    /**
     * -1 when no row of the plain list is highlighted.
     */
    public int selectedNewStyleIndex = -1;

    /**
     * Moves the plain-list highlight. The old row is marked changed before the field is updated,
     * but it rebinds later and so rebinds unhighlighted. An out-of-range index such as -1 clears
     * the highlight without scrolling; a valid one is highlighted and scrolled into view.
     */
    private void setNewStyleEventAdapterSelected(int index) {
        if (index == selectedNewStyleIndex) {
            return;
        }
        if (selectedNewStyleIndex < 0 || selectedNewStyleIndex >= eventList.size()) {
            // do nothing
        } else {
            // 取消前一个选中状态
            newStyleAdapter.notifyItemChanged(selectedNewStyleIndex);
        }
        if (index < 0 || index >= eventList.size()) {
            selectedNewStyleIndex = -1;
        } else {
            // 设置指定位置选中状态
            selectedNewStyleIndex = index;
            newStyleAdapter.notifyItemChanged(selectedNewStyleIndex);
            eventListView.scrollToPosition(index);
        }
    }

    /**
     * Wires the ruler callbacks and the timeline list's touch listener; it needs timeRuleView,
     * eventAdapter and eventRecyclerView, which initView creates first.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initListeners() {
        timeRuleView.setOnTimeChangedListener(new TimeRuleView.OnTimeChangedListener() {
            @Override
            public boolean canScrolled() {
                // Answers false when no playbackListener is set.
                return playbackListener != null && playbackListener.canScrolled();
            }

            //开始滑动
            @Override
            public void onScrolled(int time) {
                // Called during a ruler drag: playback is paused first, and the live time is shown
                // only if the power and service checks below pass.
                if (playbackViewListener != null) {
                    playbackViewListener.onPlaybackPause();
                }
                //不能滑动:设备没开和没有套餐
                if (deviceItem != null && deviceItem.is_open != 1 && playType == 1) {
                    // A TF-card device (playType 1) whose is_open is not 1 stops here with
                    // onDeviceOff and no time update.
                    playbackListener.onDeviceOff();
                    //设备开了
                } else {
                    //有没有套餐 默认有
                    boolean hasServe = DeviceHelper.hasServe(deviceItem, (playType == 1));
                    //是否正在使用免费体验
                    boolean hasPrestore = DeviceHelper.hasPrestore(deviceItem);
                    if (null != deviceUIHelper) {
                        //标记正在滑动
                        deviceUIHelper.setIsScrolled(true);
                    }
                    TGLog.d("onScrolled == ", "hasserver = " + hasServe);
                    // Only non-TF playback can be blocked for lack of service here; TF-card
                    // playback always goes on to show the time.
                    if (!hasServe && !hasPrestore && playType != 1) {
                        if (playbackListener != null) {
                            //去购买提示
                            playbackListener.onNoServe();
                        }
                    } else {
                        // The labels show HH:mm:ss of the raw drag position; the event lookup and
                        // list sync wait for onTimeChanged.
                        showIndicator();
                        String str = DateUtil.formatTimeHHmmss(time);
                        setRuleTime(str);
                        if (playbackViewListener != null) {
                            playbackViewListener.onTimeScrolled(str);
                        }
                    }
                }
            }

            //开始操作
            @Override
            public void onTimeChanged(final int time) {
                // Handles a time chosen on the ruler; this is where a chosen time is reported to
                // playbackViewListener and synced to the event lists.
                TGLog.d("onTimeChanged0:" + time);
                TGLog.trace(TAG);
                if (null != deviceUIHelper) {
                    //标记正在滑动
                    deviceUIHelper.setIsScrolled(true);
                }
                //不能滑动:设备没开和没有套餐
                if (deviceItem != null && deviceItem.is_open != 1 && playType == 1) {
                    TGLog.d("onTimeChanged1:" + time);
                    //设备没开
                    playbackListener.onDeviceOff();
                    // A pending row-click jump is dropped so it cannot attach to a later time
                    // change.
                    eventJumpPending = false;
                    //设备开了
                } else {
                    //是否正在使用免费体验
                    boolean hasPrestore = DeviceHelper.hasPrestore(deviceItem);
                    //是否有套餐
                    boolean hasServe = DeviceHelper.hasServe(deviceItem, (playType == 1));
                    // This check is looser than the drag check: besides a service or free trial,
                    // Wi-Fi devices in TF-card mode and local playback (isLocal) are let through.
                    if (!hasServe && !hasPrestore && !(DeviceHelper.isWifiDevice(deviceItem) && playType == 1) && !isLocal) {
                        if (playbackListener != null) {
                            TGLog.d("onTimeChanged11:" + time);
                            //去购买提示
                            playbackListener.onNoServe();
                        }
                    } else {
                        showIndicator();
                        if (playbackViewListener != null) {
                            // eventJumpPending tells the listener the time came from a row click;
                            // it is cleared right after, so only this one report carries it.
                            playbackViewListener.onPlayTime(time, timeRuleView.isFromAuto(), eventJumpPending);
                        }
                        eventJumpPending = false;
                        //根据当前时间判断是否在事件内
                        eventIndex = isEventEndTimeOut(time);
                        //对时间压缩处理
                        int newtime;
                        // eventIndex was just set by isEventEndTimeOut over the whole list. For
                        // cloud playback the label shows the value from DateUtil.getTimeFiveSec,
                        // while scrollEventTime below still gets the raw time.
                        if (playType == 2) {
                            newtime = DateUtil.getTimeFiveSec(time);
                        } else {
                            newtime = time;
                        }
                        String str = DateUtil.formatTimeHHmmss(newtime);
                        TGLog.d("onTimeChanged3:" + newtime + ", eventIndex = " + eventIndex + ", timeStr = " + str);
                        setRuleTime(str);
                        TGLog.d("onTimeChanged4:" + eventIndex);
                        //对应滚动到事件内
                        if (playType != 0 && eventList.size() > 0) {
                            TGLog.d("onTimeChanged6:" + eventIndex);
                            // fromTimeChanged is true, so scrollEventTime keeps the eventIndex set
                            // above; nothing is synced when playType is 0 or the list is empty.
                            scrollEventTime(time, false, true);
                        }
                    }
                }
            }
        });
        eventAdapter.setListener(itemListener);
        // Watches touches on the timeline list without consuming them, since it always returns
        // false. A move marks the scroll as user-driven for the scroll listener; when scrolling is
        // not allowed the flag is never set, so the list going idle will not move the ruler.
        eventRecyclerView.setOnTouchListener((v, event) -> {
            if (playbackListener != null && !playbackListener.canScrolled()) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Lifting the finger only records an analytics event.
                    LogUtils.matTrackCustomKVEvent(context, "play_back", "PBD");
                    break;
                case MotionEvent.ACTION_MOVE:
                    scrolledByUser = true;
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * Builds the view tree and both event lists, then calls initListeners.
     */
    public final void initView(Context context) {
        this.context = context;
        // The layout is inflated with no parent and then given MATCH_PARENT params (-1, -1)
        // explicitly, because inflating without a parent drops the layout root's own params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_playback_view, null);
        addView(rootView);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        //时间尺组件
        timeRuleView = rootView.findViewById(R.id.playback_view_trvtime);

        //当前时间
        ruleTimeView = rootView.findViewById(R.id.tv_playback_view_rule_time);
        timeView = rootView.findViewById(R.id.tv_playback_view_time);
        cloudServiceErrorView = rootView.findViewById(R.id.ll_playback_view_cloud_service_none);
        indicatorLayout = rootView.findViewById(R.id.ll_playback_view_indicator);

        //事件列表
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(context);
        linearlayoutmanager.setOrientation(HORIZONTAL);
        //设置RecyclerView布局管理器
        eventRecyclerView = rootView.findViewById(R.id.rv_playback_view_event_list);

        horizontalLine = rootView.findViewById(R.id.horizontal_line);

        // This manager's smoothScrollToPosition aligns the target row with the top edge
        // (SNAP_TO_START) instead of scrolling only until the row is visible.
        layoutManager = new ACLinearLayoutManager(context) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, int position, int velocity) {
                RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START; // 关键：将目标项对齐到列表开头
                    }
                };
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        eventRecyclerView.setLayoutManager(layoutManager);
        //设置Item增加、移除动画
        eventRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置Item是否是固定高度
        eventRecyclerView.setHasFixedSize(true);
        // The adapter gets eventList itself, which setEventList later refills in place.
        eventAdapter = new PlaybackEventAdapter(context, eventList);
        //设置RecyclerView Adapter
        eventRecyclerView.setAdapter(eventAdapter);
        //设置事件列表高度
        eventViewHeight = getResources().getDimensionPixelOffset(R.dimen.playback_event_view_height);
        // initListeners sets itemListener on eventAdapter, so it must run after the adapter is
        // created.
        initListeners();
        ruleTimeView.setOnClickListener(this);

        eventRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Programmatic scrolls are ignored here; only a user drag pauses playback and
                // reveals the indicator.
                if (!scrolledByUser) {
                    return;
                }
                if (playbackViewListener != null) {
                    playbackViewListener.onPlaybackPause();
                }
                showIndicator();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When a user drag comes to rest, the first fully visible position minus one,
                    // clamped to the list, picks the event. With 5 events, position 0 or none
                    // gives event 0, position 4 gives event 3 and position 7 gives event 4. The
                    // ruler is then moved to that event's start as a manual change.
                    if (scrolledByUser && eventList.size() > 0) {
                        int firstIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
                        int pos = firstIndex - 1;
                        if (pos < 0) {
                            eventIndex = 0;
                        } else if (pos >= eventList.size()) {
                            eventIndex = eventList.size() - 1;
                        } else {
                            eventIndex = pos;
                        }
                        final int startTime = eventList.get(eventIndex).getStartTimeSec();
                        isEventForward = true;
                        TGLog.d(TAG, " onScrollStateChanged :" + DateUtil.formatTimeHHmmss(startTime));
                        timeRuleView.setCurTimeFrom("time_set_from_manual");
                        timeRuleView.scrolltoTime(convertTime(startTime));
                        isFromJump = false;
                    }
                    // Cleared on every idle state, user-driven or not, so a later programmatic
                    // scroll is not taken for a drag.
                    scrolledByUser = false;
                    TGLog.d(TAG, "onScrollStateChanged SCROLL_STATE_IDLE");
                }
            }
        });

        eventListView = rootView.findViewById(R.id.rv_event_list);
        // The plain list shows newStyleAdapter's rows followed by footerAdapter's single row.
        eventListView.setLayoutManager(new LinearLayoutManager(context));
        // 新版事件列表显示开始
        QuickAdapterHelper adapterHelper = new QuickAdapterHelper.Builder(newStyleAdapter).build()
            .addAfterAdapter(footerAdapter);
        eventListView.setAdapter(adapterHelper.getAdapter());
        eventListView.setHasFixedSize(true);
        // Taps on the plain list go through the same itemListener as the timeline list.
        newStyleAdapter.setOnItemClickListener(this::onNewStyleItemClick);
        // 新版事件列表显示结束
    }

    /**
     * position indexes newStyleAdapter's data, which setEventList fills from the same list as
     * eventList, so it matches eventList.
     */
    private void onNewStyleItemClick(BaseQuickAdapter adapter, View view, int position) {
        itemListener.onClick(position);
    }

    /**
     * Set by a row click and consumed by the next onTimeChanged, which passes it to onPlayTime or
     * drops it when the device is off.
     */
    public boolean eventJumpPending = false;

    /**
     * Handles a tap on an event row in either list: pauses playback, makes the event current and
     * scrolls the ruler to its start, marked as a manual change and as a pending jump.
     */
    public final PlaybackEventAdapter.OnItemListener itemListener = new PlaybackEventAdapter.OnItemListener() {

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onClick(int position) {
            isFromJump = false;
            // Anything posted to handler is dropped before the jump.
            handler.removeCallbacksAndMessages(null);
            if (playbackViewListener != null) {
                playbackViewListener.onPlaybackPause();
            }
            // Out-of-range positions still pause playback and clear isFromJump, but move nothing.
            if (position >= 0 && position < eventList.size()) {
                // The ruler target comes from getStart_time through DateUtil.getSecondDay, while
                // the log line prints getStartTimeSec.
                int time = DateUtil.getSecondDay(eventList.get(position).getStart_time());
                TGLog.d("CloudPlayBackFragmentTAG", "点击:" + eventList.get(position).getStartTimeSec());
                //记录当前点击的事件
                eventIndex = position;
                isEventForward = true;
                eventJumpPending = true;
                timeRuleView.setCurTimeFrom("time_set_from_manual");
                timeRuleView.scrolltoTime(time);
            }
        }
    };

    /**
     * Sets the timeline adapter's selection and redraws every row, but only when the index differs
     * from the current one.
     */
    private void setEventSelectedIndex(int index) {
        int selected = eventAdapter.getSelectedIndex();
        if (selected == index) {
            return;
        }
        //如果当前选中的时间段不等于当前绘制内的时间段
        eventAdapter.setSelectedIndex(index);
        eventAdapter.notifyDataSetChanged();
    }

    /**
     * Syncs the event lists to a playback time in seconds. It takes a candidate row from
     * getIndexEvent and settles which event is current. Then it either moves the plain-list
     * highlight or scrolls and highlights the timeline list, and finally tells eventListener.
     * isClick makes the timeline selection use eventIndex over the candidate; fromTimeChanged
     * means eventIndex is already fresh. Several early returns skip the eventListener call.
     */
    public void scrollEventTime(int time, boolean isClick, boolean fromTimeChanged) {
        if (eventList == null || eventList.size() == 0) {
            TGLog.d("eventList == null");
            return;
        }
        //for循环获取index,当前时间所在 index
        int index = getIndexEvent(time, eventAdapter.getSelectedIndex());
        // The candidate starts as getIndexEvent's count and is refined below.
        int targetIndex = index;
        // The base offset is minus one event-row height; most smooth scrolls below use half of it,
        // so a 200 px row gives -100.
        int offset = -eventViewHeight;

        // eventIndex is looked up only when this call did not come from onTimeChanged and no event
        // is current. The lookup covers just the neighbours index-1 to index+1, through
        // isEventEndTimeOutEx.
        if (!fromTimeChanged && eventIndex == -1) {
            // 1.Event的结束点，滑动停止区，计算eventindex
            // 2.不由Time change触发时才计算 eventIndex，
            // 因为onTimeChanged调用该方法时已经计算了eventIndex
            if (index >= 0 && index <= eventList.size() - 1) {
                eventIndex = isEventEndTimeOutEx(time, index, index + 1);
                TGLog.d(" == eventIndex == " + eventIndex);
            }
        }
        TGLog.d(" isFromJump =" + isFromJump + ",index =" + targetIndex + ",eventIndex =" + eventIndex + ",selectedIndex =" + eventAdapter.getSelectedIndex() + ",time =" + time);
        // In timeline mode after setCurrentTimeJump, a non-click call returns early rather than
        // move the selection to the same or a later row. Otherwise, or with nothing selected, the
        // candidate becomes the current event.
        if (!isListMode() && isFromJump && !isClick) {
            if (targetIndex >= eventAdapter.getSelectedIndex()
                && eventAdapter.getSelectedIndex() != -1) {
                return;
            } else {
                eventIndex = targetIndex;
            }
        }
        // The selected row, the candidate and the current event already agree, so no scroll and no
        // listener call happen.
        if (eventAdapter.getSelectedIndex() == targetIndex && eventAdapter.getSelectedIndex() == eventIndex) {
            TGLog.d(" eventAdapter return " + eventAdapter.getSelectedIndex() + ",index =" + targetIndex + ",eventIndex =" + eventIndex);
            return;
        }
        // In plain-list mode a hidden list is left alone. Otherwise the current event is kept only
        // if time lies between 10 s before its start and its end: for an event 100–160, time 92
        // keeps it (92+10 ≥ 100) and time 89 drops it to -1.
        if (isListMode()) {
            if (eventListView.getVisibility() == View.GONE) {
                return;
            }
            if (eventIndex >= 0) {
                EventMessageBean item = eventIndex < eventList.size() ? eventList.get(eventIndex) : null;
                if (item != null && time + 10 >= convertTime(item.getStartTimeSec()) && time <= item.getEndTimeSec()) {
                    targetIndex = eventIndex;
                    TGLog.d("CloudPlayBackFragmentTAG", "修正index " + targetIndex);
                } else {
                    eventIndex = -1;
                }
            }
            // With no current event the highlight is cleared; otherwise the current event's row is
            // highlighted.
            setNewStyleEventAdapterSelected(eventIndex == -1 ? -1 : targetIndex);
        } else {
            // Timeline mode does nothing after scrollStop or while its list is hidden.
            if (isScrollStopped || eventRecyclerView.getVisibility() == View.GONE) {
                TGLog.d("isStopScroll:" + isScrollStopped + " eventRecyclerView.getVisibility()==GONE " + eventRecyclerView.getVisibility());
                return;
            }
            ruleTimeView.setText(DateUtil.formatTimeHHmmss(time));
            int firstIndex = layoutManager.findFirstVisibleItemPosition();
            int lastIndex = layoutManager.findLastVisibleItemPosition();
            TGLog.d("isClick = " + isClick + "size:" + eventList.size() + " firstIndex " + firstIndex + " lastIndex "
                + lastIndex + " index " + targetIndex + " offset: " + offset + " "
                + DateUtil.formatTimeHHmmss(time) + " eventIndex: " + eventIndex);
            // With no current event and a candidate at or below 0 or at or past the size, the list
            // is reset instead of scrolled. A candidate past the end gets one more added: with 5
            // events, candidate 5 gives position 6, and candidate 0 stays 0. This path returns
            // before eventListener is told.
            if (eventIndex == -1) {
                if (targetIndex <= 0 || targetIndex >= eventList.size()) {// 停靠点，恢复默认状态
                    // 播放时间大于事件时间，定位到事件列表根部，需要+1
                    int dest = (targetIndex >= eventList.size()) ? targetIndex + 1 : targetIndex;
                    resetEventSelection(dest);
                    return;
                }
            }
            // A candidate more than five rows from the first visible row is reached by an instant
            // jump, and a smooth scroll with the offset settles it 100 ms later. For example,
            // first visible 2 and candidate 10 differ by 8.
            if (Math.abs(targetIndex - firstIndex) > 5) {
                TGLog.d("scrollToPosition " + targetIndex);
                TGLog.d(" time: " + DateUtil.formatTimeHHmmss(time));
                if (targetIndex >= 0 && targetIndex < eventList.size()) {
                    EventMessageBean item = eventList.get(targetIndex);
                    TGLog.d("Start " + item.getStart_time() + " end：" + item.getEnd_time() + " time: " + DateUtil.formatTimeHHmmss(time));
                }

                eventRecyclerView.scrollToPosition(targetIndex);
                int finalIndex = targetIndex;
                int finalOffset = offset;
                // 延迟100ms后再带偏移滚动
                TGThreadPool.executeOnUiThreadDelayed(() ->
                    scrollToEventWithOffset(finalIndex, finalOffset), 100L);
            } else {
                // A click smooth-scrolls to the current event with half the base offset.
                if (isClick) {
                    layoutManager.smoothScrollToPositionWithOffset(eventRecyclerView, eventIndex, -1, offset / 2);
                } else {
                    if (eventRecyclerView.getVisibility() == View.VISIBLE) {
                        EventMessageBean item;
                        int endTime;
                        boolean isOutOfEvent = false;
                        if (targetIndex >= eventList.size() && eventIndex == -1) {
                            //当前最大事件的时间APP手动调节到 结束播放区时
                            //让列表滚动到logo，如果直接将对应的序号置为选中状态会被刷掉，滚动列表可以修复该缺陷
                            layoutManager.smoothScrollToPositionWithOffset(eventRecyclerView, lastIndex, -1, 0);
                        } else {
                            // The current event is kept only within the same window of 10 s before
                            // start to end; leaving it, or having no event, marks the time as
                            // outside any event.
                            if (eventIndex >= 0) {
                                item = eventIndex < eventList.size() ? eventList.get(eventIndex) : null;
                                if (item != null && time + 10 >= convertTime(item.getStartTimeSec()) && time <= item.getEndTimeSec()) {
                                    targetIndex = eventIndex;
                                } else {
                                    isOutOfEvent = true;
                                    eventIndex = -1;
                                }
                            } else {
                                isOutOfEvent = true;
                            }

                            // endTime is the candidate's end, or 0 when the candidate is out of
                            // range, so for any positive time an out-of-range candidate outside an
                            // event takes the final branch.
                            if (targetIndex >= 0 && targetIndex < eventList.size()) {
                                item = eventList.get(targetIndex);
                            } else {
                                item = null;
                            }

                            if (item != null) {
                                endTime = item.getEndTimeSec();
                            } else {
                                endTime = 0;
                            }

                            TGLog.d("scrollToPosition111 " + targetIndex);
                            if (item != null) {
                                TGLog.d("Start " + item.getStart_time() + " end：" + item.getEnd_time() + " time: " + DateUtil.formatTimeHHmmss(time));
                            } else {
                                TGLog.d("Start bean == null, time: " + DateUtil.formatTimeHHmmss(time));
                            }
                            // 不在事件内且播放时间晚于事件结束时间时，定位到事件的顶端
                            if (time <= endTime || !isOutOfEvent) {
                                // Inside an event, or not past the candidate's end, the offset is
                                // half the base, less one divider for the first row: a 200 px row
                                // and 2 px divider give -102 for row 0 and -100 otherwise. With no
                                // current event dividerHeight/2 is used instead.
                                if (targetIndex == 0) {
                                    offset = offset / 2 - dividerHeight;
                                } else {
                                    offset = offset / 2;
                                }
                                TGLog.d("scrollToPosition111x " + targetIndex);
                                // After setCurrentTimeJump, rows at least 5 from both ends are
                                // smooth-scrolled, and rows near an end go through
                                // RecyclerViewUtils.scrollToHalfHeight.
                                if (isFromJump) {
                                    // 在事件列表滚动范围内
                                    if (targetIndex >= 5 && targetIndex <= eventList.size() - 5) {
                                        layoutManager.smoothScrollToPositionWithOffset(eventRecyclerView, targetIndex, -1, eventIndex == -1 ? dividerHeight / 2 : offset);
                                    } else { // 在范围之外
                                        RecyclerViewUtils.scrollToHalfHeight(eventRecyclerView, targetIndex);
                                    }
                                } else {
                                    layoutManager.smoothScrollToPositionWithOffset(eventRecyclerView, targetIndex, -1, eventIndex == -1 ? dividerHeight / 2 : offset);
                                }
                            } else {
                                // Past the candidate's end and inside no event, the list scrolls
                                // by dividerHeight/2 and the candidate becomes -1, so nothing is
                                // highlighted and -1 is reported.
                                layoutManager.smoothScrollToPositionWithOffset(eventRecyclerView, targetIndex, -1, dividerHeight / 2);
                                targetIndex = -1;
                            }
                        }
                    }
                }
            }

            TGLog.d("scrollToPosition111x eventInde99  " + eventIndex);
            int selectedIndex;
            // The highlight is none when no event is current, the current event for a click, and
            // the candidate otherwise.
            if (eventIndex == -1) {
                selectedIndex = -1;
            } else {
                selectedIndex = isClick ? eventIndex : targetIndex;
            }
            setEventSelectedIndex(selectedIndex);
        }
        TGLog.d("点击", " eventIndex " + eventIndex);
        // Reports the current event, or the candidate when there is none; the candidate may be -1
        // or outside the list.
        if (eventListener != null) {
            eventListener.onEventChanged((eventIndex != -1) ? eventIndex : targetIndex);
        }
    }

    /**
     * 停止滑动，不走scrollEventTime方法
     */
    public void scrollStop() {
        isScrollStopped = true;
        // A synthetic ACTION_CANCEL ends any drag in progress, and disabling the layout manager
        // blocks new scrolling; setEventList undoes both.
        eventRecyclerView.dispatchTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        layoutManager.setScrollEnabled(false);
    }

    /**
     * Counts events from the top of eventList while time is at or before their start, and stops at
     * the first event that started earlier. The count starts at 0 when a row is selected and at -1
     * otherwise. With starts 300, 200, 100: time 250 gives 1 (or 0 unselected), time 400 gives 0
     * (or -1) and time 50 gives 3 (or 2).
     */
    public int getIndexEvent(int time, int selectedIndex) {
        int i = (selectedIndex != -1) ? 0 : -1;
        for (EventMessageBean bean : eventList) {
            int start = convertTime(bean.getStartTimeSec());
            TGLog.d("getIndexEvent time= " + time + ",start = " + start + ",index = " + i + ",time <= start  ?=" + (time <= start));
            // 当前时间晚于该事件开始时间时停止计数
            if (time > start) {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Returns its argument unchanged; the searches apply it to start times.
     */
    public final int convertTime(int time) {
        return time;
    }

    // 判断当前时间是否在时间段的断点上
    public int isEventEndTimeOut(int time) {

        // Linear scan that returns the first event whose range contains time, both ends included,
        // so 100–160 contains both 100 and 160; it returns -1 for an empty list or no match.
        if (eventList.size() > 0) {
            for (int i = 0; i < eventList.size(); i++) {

                EventMessageBean mNow = eventList.get(i);
                int start = convertTime(mNow.getStartTimeSec());
                int end = mNow.getEndTimeSec();
                if (start <= time && time <= end) {
                    return i;
                }
            }
        }
        return -1;
    }

    // 判断断点使用长事件的结束点
    public int isEventEndTimeOutEx(int time, int leftIndex, int rightIndex) {
        // Searches only a narrow window: left is widened by one and right is clamped to the last
        // index. Called as (i, i+1) it checks i-1 to i+1, so i 0 checks 0–1 and, with 5 events, i
        // 4 checks 3–4. Returns the first containing event, ends inclusive, or -1.
        if (eventList.size() > 0) {
            leftIndex = Math.max(leftIndex - 1, 0);
            rightIndex = Math.min(rightIndex, eventList.size() - 1);
            while (leftIndex <= rightIndex) {
                EventMessageBean mNow = null;
                if (leftIndex >= 0 && leftIndex < eventList.size()) {
                    mNow = eventList.get(leftIndex);
                }
                if (null != mNow) {
                    int start = mNow.getStartTimeSec();
                    int end = mNow.getEndTimeSec();
                    if (start <= time && time <= end) {
                        return leftIndex;
                    }
                }
                leftIndex++;
            }
        }
        return -1;
    }

    /**
     * The saved display mode decides only for TF-card playback on new-app devices; every other
     * case depends solely on whether the device is a pure low-power one.
     */
    public boolean isListMode() {
        if (playType == 1) {
            if (DeviceHelper.isSupportNewApp(deviceItem)) {
                return EventDisplayMode.of(config.getListMode()) == EventDisplayMode.LIST_MODE;
            }
        }
        return DeviceItemHelper.isPureLowPowerDevice(deviceItem);
    }

    /**
     * Its callback handles no message; row clicks call removeCallbacksAndMessages on it.
     */
    public Handler handler = new Handler(message -> {
        return false;
    });

    @Override
    public void onClick(View v) {
        // Taps are ignored unless a playbackListener allows scrolling; a tap on the rule-time
        // label passes the label's trimmed text to onTimeChangedClick.
        if (playbackListener == null || !playbackListener.canScrolled()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_playback_view_rule_time) {
            playbackListener.onTimeChangedClick(ruleTimeView.getText().toString().trim());
        }
    }

    /**
     * Overwrites the same displayState that show and hide use, then forwards the type to the
     * ruler.
     */
    public void onConfigurationChanged(int type) {
        this.displayState = type;
        timeRuleView.onConfigurationChanged(type);
    }

    /**
     * Shows the error panel in place of the ruler for the no-recorded-video case and leaves the
     * indicator as it is.
     */
    public void setSdCardVideoNone() {
        hideErrorImage();
        cloudServiceErrorView.setVisibility(VISIBLE);
        if (timeRuleView != null) {
            timeRuleView.setVisibility(GONE);
        }
        cloudServiceErrorView.setSdCardVideoNone();
        horizontalLine.setVisibility(GONE);
    }

    /**
     * Changes only the panel's content, not its visibility; when local AP connection is enabled
     * the tip text is emptied.
     */
    public void setSdCardNone() {
        TGLog.trace(TAG);
        hideErrorImage();
        cloudServiceErrorView.setSdCardNone();
        horizontalLine.setVisibility(GONE);
        if (CameraHub.getInstance().isEnableLocalApConnect()) {
            cloudServiceErrorView.setTextTip("");
        }
    }

    /**
     * This and the set*Show methods below share one pattern: show the error panel, hide the ruler,
     * line and indicator, then load one particular message.
     */
    public void setBuySimCloudServiceShow() {
        cloudServiceErrorView.setVisibility(VISIBLE);
        if (timeRuleView != null) {
            timeRuleView.setVisibility(GONE);
        }
        horizontalLine.setVisibility(GONE);
        indicatorLayout.setVisibility(GONE);
        cloudServiceErrorView.setSimCloudErrorInfo();
    }

    public void setExpiredSimCloudServiceShow() {
        cloudServiceErrorView.setVisibility(VISIBLE);
        if (timeRuleView != null) {
            timeRuleView.setVisibility(GONE);
        }
        horizontalLine.setVisibility(GONE);
        indicatorLayout.setVisibility(GONE);
        cloudServiceErrorView.setSimCloudExpiredInfo();
    }

    public void setFreeReceiveCloudShow() {
        cloudServiceErrorView.setVisibility(VISIBLE);
        if (timeRuleView != null) {
            timeRuleView.setVisibility(GONE);
        }
        horizontalLine.setVisibility(GONE);
        indicatorLayout.setVisibility(GONE);
        cloudServiceErrorView.setFreeReceiveCloudInfo();
    }

    /**
     * 4G设备：购买流量包提示
     */
    public void setBuyCloudServiceFromGoogle4gShow() {
        cloudServiceErrorView.setVisibility(VISIBLE);
        if (timeRuleView != null) {
            timeRuleView.setVisibility(GONE);
        }
        horizontalLine.setVisibility(GONE);
        indicatorLayout.setVisibility(GONE);
        cloudServiceErrorView.setCloudFromGoogle4gInfo();
    }

    /**
     * Picks the message by device kind, checked in this order: car, lamp or read companion, lock
     * bell, doorbell or bird feeder, then everything else. A car shows different content once
     * expired, and the error image is hidden only in the lamp and default branches.
     */
    public void setBuyCloudServiceShow(boolean isAnim, boolean isRedTip) {
        if (DeviceHelper.isCar(deviceItem)) {
            if (DeviceHelper.isCarExpired(deviceItem)) {
                cloudServiceErrorView.setCarErrorInfo();
            } else {
                cloudServiceErrorView.setCarPrimaryErrorInfo();
            }
        } else if (DeviceHelper.isLamp(deviceItem) || DeviceHelper.isReadCompanionDevice(deviceItem)) {
            hideErrorImage();
            cloudServiceErrorView.setLampErrorInfo(DeviceHelper.hasLampServer(deviceItem));
        } else if (DeviceHelper.isLockBell(deviceItem) || DeviceHelper.isDoorBell(deviceItem) || DeviceHelper.isBirdFeeder(deviceItem)) {
            cloudServiceErrorView.setPassiveDeviceErrorInfo();
        } else {
            hideErrorImage();
            cloudServiceErrorView.setWifiErrorInfo(isAnim, isRedTip);
        }
        if (timeRuleView != null) {
            timeRuleView.setVisibility(GONE);
        }
        cloudServiceErrorView.setVisibility(VISIBLE);
        horizontalLine.setVisibility(GONE);
        indicatorLayout.setVisibility(GONE);
    }

    /**
     * Marks the panel hidden, removes the label's arrow and click handling, and hides the list of
     * the current mode.
     */
    public void hide() {
        TGLog.d(TAG, "hide == 1");
        displayState = 2;
        ruleTimeView.setCompoundDrawables(null, null, null, null);
        ruleTimeView.setOnClickListener(null);
        TGLog.i(TAG, "事件模式" + isListMode());
        if (isListMode()) {
            eventListView.setVisibility(GONE);
        } else {
            eventRecyclerView.setVisibility(GONE);
        }
    }

    /**
     * Undoes hide; in timeline mode the list comes back only if there are events.
     */
    public void show() {
        displayState = 1;
        Drawable drawable = getResources().getDrawable(R.mipmap.playback_view_indicator_arrow);
        ruleTimeView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        ruleTimeView.setOnClickListener(this);
        TGLog.i(TAG, "事件模式" + isListMode());
        if (isListMode()) {
            eventListView.setVisibility(VISIBLE);
        } else {
            showEventList();
        }
    }

    public final void hideErrorImage() {
        // The error image is hidden only for devices that support vertical multi-channel playback.
        if (deviceItem != null && CameraViewHelper.supportMultiChannelsPlaybackVertical(DeviceFeatureObjectBox.queryDeviceFeature(deviceItem.uuid), deviceItem, getContext())) {
            cloudServiceErrorView.hideErrorImage();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After measuring, a transparent footer as tall as the view minus the time-line margin is
        // added once, only when that height exceeds 500 px and no jump is active. For example,
        // 1400 px tall with a 300 px margin gives an 1100 px footer.
        int timeLineHeight = getResources().getDimensionPixelOffset(R.dimen.playback_time_margin_top);
        int footerViewHeight = getMeasuredHeight() - timeLineHeight;
        if (!isFromJump && eventRecyclerView.getFooterViewsCount() == 0 && footerViewHeight > 500) {
            LinearLayout footerView = createFooterView(footerViewHeight);
            eventRecyclerView.addFooterView(footerView);
        }
    }

    /**
     * Blank transparent row of a fixed pixel height; setupEventListView also uses it as the
     * header.
     */
    public final LinearLayout createFooterView(int height) {
        LinearLayout footerView = new LinearLayout(getContext());
        footerView.setBackgroundColor(Color.TRANSPARENT);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return footerView;
    }

    public void setPlaybackViewListener(PlaybackViewListener playbackViewListener) {
        this.playbackViewListener = playbackViewListener;
    }

    public void setTimeVisible(int visibility) {
        timeView.setVisibility(visibility);
    }

    public TimeRuleView getTimeRuleView() {
        return timeRuleView;
    }

    public void showIndicatorLayout() {
        indicatorLayout.setVisibility(VISIBLE);
    }

    /**
     * Unlike setCurrentTime, this marks the time as a jump, which blocks later non-click selection
     * moves in scrollEventTime.
     */
    public void setCurrentTimeJump(int timeSec, boolean isCanTimeRuleScroll) {
        isFromJump = true;
        TGLog.i("PlayBackFragment-log", "time = " + timeSec + "， updateTime = " + isCanTimeRuleScroll);
        ruleTimeView.setText(DateUtil.formatTimeHHmmss(timeSec));
        timeRuleView.setCurrentTime(timeSec, isCanTimeRuleScroll);
    }

    public void setCurrentTime(int timeSec, boolean isCanTimeRuleScroll) {
        TGLog.i("PlayBackFragment-log", "time = " + timeSec + "， updateTime = " + isCanTimeRuleScroll);
        ruleTimeView.setText(DateUtil.formatTimeHHmmss(timeSec));
        timeRuleView.setCurrentTime(timeSec, isCanTimeRuleScroll);
    }

    /**
     * Tags the ruler update with its source before applying it, as the manual paths do with
     * time_set_from_manual.
     */
    public void setCurrentTime(int timeSec, boolean isCanTimeRuleScroll, String curSetFrom) {
        ruleTimeView.setText(DateUtil.formatTimeHHmmss(timeSec));
        timeRuleView.setCurTimeFrom(curSetFrom);
        timeRuleView.setCurrentTime(timeSec, isCanTimeRuleScroll);
    }

    /**
     * For cloud playback a hidden ruler is revealed only if a lamp-professional, cloud or
     * bird-feeder service exists; for other play types it is always made visible. A non-empty list
     * then hides the error panel and shows the ruler anyway. A null or empty list is still passed
     * to the ruler.
     */
    public void setTimePartList(List<TimeRuleView.TimePart> list) {
        if (playType == 2) {
            if ((!DeviceHelper.hasLampServerProfessional(deviceItem)
                && !DeviceHelper.hasCloudeService(deviceItem)
                && !DeviceHelper.hasBirdFeederServer(deviceItem))
                || timeRuleView.getVisibility() == VISIBLE) {
                // 无套餐或时间条显示，不处理
            } else {
                timeRuleView.setVisibility(VISIBLE);
            }
        } else {
            if (timeRuleView.getVisibility() != VISIBLE) {
                timeRuleView.setVisibility(VISIBLE);
            }
        }
        if (null != list && list.size() > 0) {
            //有数据的时候不显示错误界面
            cloudServiceErrorView.setVisibility(GONE);
            if (timeRuleView != null) {
                timeRuleView.setVisibility(VISIBLE);
            }
        }
        timeRuleView.setTimePartList(list);
    }

    /**
     * Hides the error panel and shows the ruler. The indicator and line stay visible if any of
     * these holds: the caller asks for the scale, the helper reports scrolling (true when no
     * helper is set), Wi-Fi TF-card playback, local playback, or 4G cloud playback with cloud.
     * Otherwise both are hidden.
     */
    public void setBuyCloudServiceHidden(boolean isShowTimeScale) {
        cloudServiceErrorView.setVisibility(GONE);
        if (null != timeRuleView) {
            timeRuleView.setVisibility(VISIBLE);
        }
        boolean isScroll = true;
        if (null != deviceUIHelper) {
            isScroll = deviceUIHelper.isScrolled();
        }
        boolean isWifiDevice = (DeviceHelper.isWifiDevice(deviceItem) && playType == 1);
        boolean isInnerFlowDevice = (DeviceHelper.is4GSupportCloud(deviceItem) && DeviceHelper.is4GHasCloud(deviceItem) && playType == 2);
        if (!(isShowTimeScale || isScroll || isWifiDevice || isLocal || isInnerFlowDevice)) {
            indicatorLayout.setVisibility(GONE);
            horizontalLine.setVisibility(GONE);
        } else {
            indicatorLayout.setVisibility(VISIBLE);
            horizontalLine.setVisibility(VISIBLE);
        }
    }

    /**
     * When the button is hidden the panel gets a 30dp bottom margin; this needs its layout params
     * to be FrameLayout.LayoutParams.
     */
    public void showBuyCloudServiceBtn(boolean isShow) {
        cloudServiceErrorView.showBuyCloudServiceBtn(isShow);
        if (!isShow) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cloudServiceErrorView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = DimenUtil.dp2px(context, 30);
                cloudServiceErrorView.setLayoutParams(layoutParams);
            }
        }
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * The device is also forwarded to eventAdapter, which initView has already created.
     */
    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
        if (eventAdapter != null) {
            eventAdapter.setDeviceItem(deviceItem);
        }
    }

    public void setOnPlaybackListener(OnPlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
        if (cloudServiceErrorView != null) {
            cloudServiceErrorView.setOnPlaybackListener(playbackListener);
        }
    }

    /**
     * Writes the same text to both labels.
     */
    public void setRuleTime(String ruleTime) {
        ruleTimeView.setText(ruleTime);
        timeView.setText(ruleTime);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setEventList(List<EventMessageBean> eventMessageBeanList) {
        // Replaces the events: eventList is refilled in place, the plain list gets its own copy,
        // and visibility follows displayState and the mode. It also re-enables scrolling stopped
        // by scrollStop and adds the header on first use. The argument must not be null; an empty
        // list hides the timeline list but not the plain one.
        TGLog.i(TAG, "事件模式" + isListMode());
        eventList.clear();
        eventList.addAll(eventMessageBeanList);
        logEventTimes();
        if (displayState == 1) {
            if (isListMode()) {
                eventRecyclerView.setVisibility(GONE);
                eventListView.setVisibility(VISIBLE);
            } else {
                eventListView.setVisibility(GONE);
                if (eventMessageBeanList.isEmpty()) {
                    eventRecyclerView.setVisibility(GONE);
                } else {
                    eventRecyclerView.setVisibility(VISIBLE);
                }
            }
        } else {
            eventListView.setVisibility(GONE);
            eventRecyclerView.setVisibility(GONE);
        }
        newStyleAdapter.submitList(new ArrayList<>(eventMessageBeanList));
        layoutManager.setScrollEnabled(true);
        isScrollStopped = false;
        // The header count keeps the header and divider from being added again on later calls.
        if (eventRecyclerView.getHeaderViewsCount() == 0) {
            setupEventListView();
        }
        eventAdapter.notifyDataSetChanged();
    }

    public final void logEventTimes() {
        if (eventList.size() > 0) {
            for (int i = 0; i < eventList.size(); i++) {
                EventMessageBean mNow = eventList.get(i);
                TGLog.d("startTime = " + DateUtil.formatTimeHHmmss(mNow.getStartTimeSec()) + ", endTime = " + DateUtil.formatTimeHHmmss(mNow.getEndTimeSec()));
            }
        }
    }

    public final void showIndicator() {
        if (indicatorLayout.getVisibility() != VISIBLE) {
            indicatorLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Scrolls to position only when no event is current, then clears any timeline selection with a
     * full redraw.
     */
    public final void resetEventSelection(int position) {
        if (eventIndex == -1) {
            eventRecyclerView.scrollToPosition(position);
        }
        TGLog.d("eventAdapter.getSelectedIndex() = " + eventAdapter.getSelectedIndex());
        if (eventAdapter.getSelectedIndex() != -1) {
            eventAdapter.setSelectedIndex(-1);
            eventAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs 100 ms after scrollEventTime's instant jump, so it reads eventIndex at run time. With
     * no current event it scrolls by dividerHeight/2; otherwise it uses half the passed offset, so
     * -200 gives -100.
     */
    private void scrollToEventWithOffset(int position, int offset) {
        layoutManager.smoothScrollToPositionWithOffset(eventRecyclerView, position, -1, (eventIndex == -1 ? dividerHeight : offset) / 2);
    }

    /**
     * Smooth-scrolls when the target is at least three rows above the last visible one (last 10,
     * target 7); closer or later targets jump instantly.
     */
    public final void scrollToEventPosition(int position) {
        if (position <= layoutManager.findLastVisibleItemPosition() - 3) {
            layoutManager.smoothScrollToPositionWithOffset(eventRecyclerView, position, -1, 0);
        } else {
            layoutManager.scrollToPosition(position);
        }
    }

    public void setOnEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Receives the index scrollEventTime settled on, which can be -1.
     */
    public interface OnEventListener {
        void onEventChanged(int eventIndex);
    }

    /**
     * Adds the row divider, reads dividerHeight, and adds a transparent header as tall as the
     * time-line margin.
     */
    public void setupEventListView() {
        eventRecyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayout.VERTICAL));
        dividerHeight = getResources().getDimensionPixelOffset(R.dimen.playback_divider_height);
        int timeLineHeight = getResources().getDimensionPixelOffset(R.dimen.playback_time_margin_top);
        LinearLayout headerView = createFooterView(timeLineHeight);
        eventRecyclerView.addHeaderView(headerView);
    }

    /**
     * Also forwarded to eventAdapter; playType also drives the service checks, list mode and
     * thumbnail visibility here.
     */
    public void setPlayType(int playType) {
        //0:默认没有、1:tf卡回放、2:云服务回放
        this.playType = playType;
        if (eventAdapter != null) {
            eventAdapter.setType(playType);
        }
    }

    /**
     * Returns true when the error panel is not visible.
     */
    public boolean haveServiceReminder() {
        return cloudServiceErrorView.getVisibility() != VISIBLE;
    }

    public void setDeviceUIHelper(DeviceUIHelper deviceUIHelper) {
        this.deviceUIHelper = deviceUIHelper;
    }

    /**
     * Host callbacks: canScrolled is queried by the ruler and gates taps and drag tracking here,
     * while onDeviceOff and onNoServe report blocked time changes. setOnPlaybackListener also
     * hands the listener to the error panel.
     */
    public interface OnPlaybackListener {
        boolean canScrolled();

        void onTimeChangedClick(String ruleTime);

        void onDeviceOff();

        void onNoServe();

        void onBuyClick();
    }

    /**
     * Uses the laid-out height and, unlike onMeasure, adds another footer on every call without
     * checking for one.
     */
    public void addEventFooterView() {
        int timeLineHeight = getResources().getDimensionPixelOffset(R.dimen.playback_time_margin_top);
        int footerViewHeight = getHeight() - timeLineHeight;
        LinearLayout footerView = createFooterView(footerViewHeight);
        eventRecyclerView.addFooterView(footerView);
    }

    /**
     * Returns null when no event is current or the index is outside the list.
     */
    public EventMessageBean getPlayEvent() {
        if (eventIndex < 0 || eventIndex >= eventList.size()) {
            return null;
        }
        return eventList.get(eventIndex);
    }

    /**
     * Ignored for devices without new-app support. The saved mode affects isListMode only during
     * TF-card playback, so other play types keep their current list.
     */
    public void changeEventDisplayMode(EventDisplayMode mode) {
        if (!DeviceHelper.isSupportNewApp(deviceItem)) {
            return;
        }
        config.setListMode(mode.getValue());
        if (isListMode()) {
            eventRecyclerView.setVisibility(GONE);
            eventListView.setVisibility(VISIBLE);
        } else {
            eventListView.setVisibility(GONE);
            showEventList();
        }
    }

    /**
     * Never reveals an empty timeline list, and does not hide it either.
     */
    public final void showEventList() {
        if (!eventList.isEmpty()) {
            eventRecyclerView.setVisibility(VISIBLE);
        }
    }

    /**
     * Touch down and up notifications for the whole panel.
     */
    public interface OnPlayBackViewEventListener {

        void onDown();

        void onUp();
    }

    public OnPlayBackViewEventListener playBackViewEventListener;

    public void setOnPlayBackViewEventListener(OnPlayBackViewEventListener listener) {
        playBackViewEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        TGLog.d("事件触发" + ev.getAction());
        // Notifies before dispatching and always passes the event on, so children still receive
        // it; a cancel is reported like an up.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (playBackViewEventListener != null) {
                    playBackViewEventListener.onDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (playBackViewEventListener != null) {
                    playBackViewEventListener.onUp();
                }
                break;
            default:
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each constructor builds the view through initView.
     */
    public ACPlayBackView(Context context) {
        super(context);
        initView(context);
    }

    public ACPlayBackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ACPlayBackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
