/*
 * Lists a device's event messages for one date in a pull-to-load list, and shows the selected
 * event either as video playback through the base player or as one or more downloaded images.
 * Loading runs getRecordList, then loadMessageFilter to fetch message types, then loadMessageList,
 * then handleMessages, which may auto-select the first event through playEventAt. Paid events go
 * to onItemClick and fillPage, or first to queryVideoEventAt when they lack an ossid or a time
 * span. Other events show a preview image, and when several image names are derived, OssImageMgr
 * fetches them one by one into the banner. The methods share lampEventMessageBeanList, mPosition,
 * lampEventReplayMessageBean, page, messageTypes and ossImageMgr.
 */
package com.tg.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welveto.custom.oss.OnGetOssResultCallback;
import com.zaldefen.view.PullLoadMoreRecyclerView;
import com.joooonho.SelectableRoundedImageView;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.FileUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.xbanner.XBanner;
import com.tg.app.R;
import com.tg.app.adapter.DoorBellEventAdapter;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.BannerHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.VideoEventHelper;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.EventMessageBean;
import com.tg.data.http.entity.LampEventMessageBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.message.adapter.MessageDateAdapter;
import com.tg.network.socket.http.TGHttp;
import com.tg.oss.OssImageMgr;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PassiveDeviceFragment extends VideoBaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    /**
     * Sent as the "limit" parameter on every message request; the page number it pairs with only
     * advances when a response brings items.
     */
    public static final String pageLimit = "30";
    /**
     * Set by loadMessageFilter and reused by onRefresh and onLoadMore, so both reload the date
     * picked last; null until the first getRecordList call.
     */
    public String selectedDate;

    // 预览图视图
    public SelectableRoundedImageView previewImage;

    // 消息事件适配器
    public DoorBellEventAdapter eventAdapter;

    // 学习信息布局视图
    public RelativeLayout studyInfoLayout;

    // 横幅视图
    public final BannerHelper bannerHelper = new BannerHelper();

    // 图片下载管理器
    public OssImageMgr ossImageMgr;

    // 下载按钮
    public TextView downloadButton;

    public static PassiveDeviceFragment newInstance(DeviceItem deviceItem, int fileType) {
        PassiveDeviceFragment fragment = new PassiveDeviceFragment();
        fragment.setArguments(newBundle(deviceItem, fileType));
        return fragment;
    }

    /**
     * Wires views to handlers: tapping an event row calls playEventAt, and the study info bar is
     * shown only when hasServer is false.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        XBanner banner = view.findViewById(R.id.banner);
        bannerHelper.setBanner(banner);
        // The error view's button opens the same VIP service page as the study info bar.
        acCameraShowErrorView.setButOnClickListener(this::onErrorViewClick);
        mDateRecyclerView = view.findViewById(R.id.date_recycler_view);
        studyInfoLayout = view.findViewById(R.id.study_info);
        studyInfoLayout.setOnClickListener(this::onVipServiceClick);
        studyInfoLayout.setVisibility(hasServer(mDeviceItem) ? View.GONE : View.VISIBLE);
        downloadButton = view.findViewById(R.id.btn_lamp_player_download);
        downloadButton.setOnClickListener(this::onDownloadClick);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDateRecyclerView.setLayoutManager(manager);
        messageDateAdapter = new MessageDateAdapter(wheelData, true, true);
        mDateRecyclerView.setAdapter(messageDateAdapter);
        eventAdapter = new DoorBellEventAdapter(getContext(), lampEventMessageBeanList);
        pullLoadMoreRecyclerView = view.findViewById(R.id.pull_message_recycler_view);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setAdapter(eventAdapter);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        emptyDataLayout = view.findViewById(R.id.no_user_linearlayout);
        previewImage = view.findViewById(R.id.previewiv);
        eventAdapter.setListener(this::playEventAt);
    }

    private void onVipServiceClick(View view) {
        ActivityHelper.openVIPService(getActivity(), mDeviceItem);
    }

    private void onErrorViewClick(View view) {
        ActivityHelper.openVIPService(getActivity(), mDeviceItem);
    }

    /**
     * Switches the view from image or banner mode to the player. With ignore true, or a position
     * outside the list, the current lampEventReplayMessageBean is replayed without changing the
     * selection; otherwise the item at position becomes the replay bean and is highlighted.
     */
    @Override
    public void onItemClick(int position, long time, boolean ignore) {
        super.onItemClick(position, time, ignore);
        previewImage.setVisibility(View.GONE);
        bannerHelper.showBanner(false);
        downloadButton.setVisibility(View.GONE);
        mPlayerView.setVisibility(View.VISIBLE);
        LampEventMessageBean hitMessage = lampEventReplayMessageBean;
        if (!ignore && lampEventMessageBeanList.size() > position && position > -1) {
            mPosition = position;
            hitMessage = lampEventMessageBeanList.get(position);
            lampEventReplayMessageBean = hitMessage;
            eventAdapter.setSelected(position);
        }
        if (hitMessage != null) {
            // Without an ossid nothing is filled, but mediaSyncStart below still runs.
            if (!StringUtils.isEmpty(hitMessage.ossid)) {
                // A time of 0 plays from the start of the event; any other value is an offset
                // added to the five-second-aligned timestamp taken from 5000 ms before start_ts,
                // e.g. start_ts 100000 passes 95000 to getTimestampFiveSec.
                if (time == 0) {
                    hitMessage.startTime = 0;
                } else {
                    hitMessage.startTime = time + DateUtil.getTimestampFiveSec(hitMessage.start_ts - 5000);
                }
                fillPage(hitMessage);
            }
        }
        mPlayerView.getPlayerView().mediaSyncStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_door_bell_message, container, false);
        initView(view);
        setListener();
        initDateList();
        initData();
        pullLoadMoreRecyclerView.setRefreshing(true);
        return view;
    }

    @Override
    public void onLoadMore() {
        TGLog.i("LampVideoTabFragment", "[onLoadMore]");
        loadMessageList(messageTypes, mDeviceItem.id, selectedDate, true);
    }

    @Override
    public void onRefresh() {
        TGLog.i("LampVideoTabFragment", "[onRefresh]");
        // Resetting page to 1 makes handleMessages clear the list before adding the reply's items.
        page = 1;
        loadMessageList(messageTypes, mDeviceItem.id, selectedDate, true);
    }

    @Override
    public void reToolbarHide() {
        TGLog.d("EVENT_PLAY_TOOBAR_HIDE2");
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 5000);
    }

    @Override
    public void setupSurfaceView(int orientation) {
        super.setupSurfaceView(orientation);
        if (!hasServer(mDeviceItem)) {
            studyInfoLayout.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Puts the player area into the "no messages" state: error view with the empty text, toolbar
     * shown, and banner, download button, progress and preview hidden.
     */
    public final void showEmptyState() {
        mPlayerView.setVisibility(View.VISIBLE);
        acCameraShowErrorView.setVisibility(View.VISIBLE);
        acCameraShowErrorView.setEmptyDataText(ResourcesUtil.getString(R.string.message_empty));
        relToolbar.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.GONE);
        TGLog.d("autoCameraLoading5");
        mPlayerView.setLoadingVisibility(View.GONE);
        llPlayerIcon.setVisibility(View.GONE);
        TGLog.d("PassiveDeviceFragment", "showBanner3");
        // A zero-duration animation snaps the toolbar back to its resting position and full
        // opacity, undoing any earlier hide animation; clearing the listener stops an old end
        // callback from running.
        relToolbar.animate().translationY(0).alpha(1.0f).setDuration(0).setListener(null).start();
        bannerHelper.showBanner(false);
        downloadButton.setVisibility(View.GONE);
        lampPlayerProgressView.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
    }

    /**
     * Nulling ossImageMgr after destroying it makes the download callbacks, which check the field,
     * drop any results that still arrive. The banner is emptied and hidden.
     */
    public final void cancelDownload() {
        if (ossImageMgr != null) {
            ossImageMgr.onCancelTask();
            ossImageMgr.onDestroy();
            ossImageMgr = null;
        }
        bannerHelper.clear();
        bannerHelper.showBanner(false);
    }

    /**
     * Prefers the bean being replayed and falls back to the selected row. Only image events
     * (is_pay 0) with at least one image are saved, using the banner's current page as the image
     * index.
     */
    private void onDownloadClick(View view) {
        LampEventMessageBean usingBean = lampEventReplayMessageBean;
        if (usingBean == null) {
            if (mPosition > -1 && mPosition < lampEventMessageBeanList.size()) {
                usingBean = lampEventMessageBeanList.get(mPosition);
            }
        }
        if (usingBean != null && usingBean.is_pay == 0 && usingBean.image_count > 0) {
            checkPermissionAndSave(getActivity(), bannerHelper.getBannerCurrentItem(), usingBean);
        }
    }

    /**
     * The save runs from the permission callback, so nothing is written until READ_MEDIA_IMAGES is
     * granted; the two strings are the messages for a rejected and a refused request.
     */
    public final void checkPermissionAndSave(Context context, final int index, final LampEventMessageBean eventBean) {
        String rejectMessage = ResourcesUtil.getString(R.string.no_permission_to_work_with_image);
        String refuseMessage = ResourcesUtil.getString(R.string.enable_permission_storage);
        PermissionUtil permissionUtil = new PermissionUtil(getActivity());
        permissionUtil.checkPermissionFirst("android.permission.READ_MEDIA_IMAGES", () -> saveImageToGallery(context, index, eventBean), rejectMessage, refuseMessage);
    }

    /**
     * A single-image event is saved from its image_path through ImageUtils. For several images,
     * the banner file at index is moved into the DCIM folder and a media scan is broadcast for its
     * new path, built from that folder and the file's own name.
     */
    public final void saveImageToGallery(Context context, int index, final LampEventMessageBean eventBean) {
        String rootPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM;
        if (eventBean.image_count == 1) {
            ImageUtils.saveImage(getActivity(), eventBean.getImage_path());
        } else {
            String filePath = bannerHelper.getImagePath(index);
            FileUtil.moveData(new File(filePath), new File(rootPath), true);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(rootPath, new File(filePath).getName())));
            context.sendBroadcast(intent);
        }
        TGToast.showToast(R.string.txt_image_download_succuss);
    }

    /**
     * Shows the toolbar and download button at once, but the preview view becomes visible only
     * after its bitmap has loaded, and that change is posted to the UI thread.
     */
    public final void showPreviewImage(String path) {
        bannerHelper.showBanner(false);
        lampPlayerProgressView.setVisibility(View.GONE);
        acCameraShowErrorView.setVisibility(View.GONE);
        llPlayerIcon.setVisibility(View.GONE);
        TGLog.d("PassiveDeviceFragment", "showBanner2");
        relToolbar.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.VISIBLE);
        relToolbar.animate().translationY(0).alpha(1.0f).setDuration(0).setListener(null).start();

        ImageUtils.loadImage(getContext(), previewImage, path, false, false,
                bitmap -> TGThreadPool.executeOnUiThread(() -> previewImage.setVisibility(View.VISIBLE)));
    }

    /**
     * Replaces the player with the filled banner. The preview image stays on screen for another
     * 500 ms before it is hidden, and stays visible when the banner has no items.
     */
    public final void showBannerState() {
        bannerHelper.initBanner(getActivity());
        bannerHelper.showBanner(true);
        mPlayerView.setVisibility(View.GONE);
        relToolbar.setVisibility(View.VISIBLE);
        llPlayerIcon.setVisibility(View.GONE);
        TGLog.d("PassiveDeviceFragment", "showBanner1");
        downloadButton.setVisibility(View.VISIBLE);
        relToolbar.animate().translationY(0).alpha(1.0f).setDuration(0).setListener(null).start();
        lampPlayerProgressView.setVisibility(View.GONE);
        acCameraShowErrorView.setVisibility(View.GONE);
        if (bannerHelper.getRealCount() > 0) {
            TGThreadPool.executeOnUiThreadDelayed(() -> previewImage.setVisibility(View.GONE), 500);
        }
    }

    /**
     * Replaced by a successful filter request and reused by onRefresh and onLoadMore. A failed
     * filter request loads with no types but leaves this list unchanged.
     */
    public final List<String> messageTypes = new ArrayList<>();

    /**
     * Asks for the event's video details using start_ts in seconds. The reply is handled on the UI
     * thread, and only if the same bean object is still at position, because a refresh can clear
     * or reorder the list while the request runs.
     */
    public final void queryVideoEventAt(long deviceId, int position) {
        final LampEventMessageBean queriedBean = lampEventMessageBeanList.get(position);
        VideoEventHelper.queryVideoEvent(deviceId, queriedBean.start_ts / 1000, new VideoEventHelper.VideoEventListener<EventMessageBean>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(final EventMessageBean eventMessageBean) {
                TGThreadPool.executeOnUiThread(() -> {
                    if (position < lampEventMessageBeanList.size() && lampEventMessageBeanList.get(position) == queriedBean) {
                        handleVideoEvent(eventMessageBean, position);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.d("PassiveDeviceFragment", "errorCode = " + errorCode + ", errorInfo = " + errorInfo);
            }
        });
    }

    /**
     * A non-empty ossid replaces the stored one. Playback starts only when both times are present,
     * so a reply without times leaves the row unplayed.
     */
    private void handleVideoEvent(EventMessageBean eventMessageBean, int position) {
        if (eventMessageBean != null) {
            // The position is looked up again when the reply arrives. The caller has checked that
            // it still holds the queried item.
            LampEventMessageBean bean = lampEventMessageBeanList.get(position);
            if (!StringUtils.isEmpty(eventMessageBean.getOssid())) {
                bean.ossid = eventMessageBean.getOssid();
            }
            String startTime = eventMessageBean.getStart_time();
            String endTime = eventMessageBean.getEnd_time();
            if (!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)) {
                // The reply's times are seconds, so they are scaled to milliseconds, e.g. "120"
                // becomes 120000; a non-numeric value makes parseLong throw.
                bean.start_ts = Long.parseLong(eventMessageBean.getStart_time()) * 1000;
                bean.end_ts = Long.parseLong(eventMessageBean.getEnd_time()) * 1000;
                onItemClick(position, 0, false);
                eventAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only changes the text while the error view is visible, so a hidden error view keeps its old
     * text.
     */
    public final void setEmptyText(String text) {
        if (acCameraShowErrorView != null && acCameraShowErrorView.getVisibility() == View.VISIBLE) {
            acCameraShowErrorView.setEmptyDataText(text);
        }
    }

    /**
     * Stops playback and any image download, then acts on the row. Paid events (is_pay 1) play
     * directly when they have an ossid and a non-zero span; otherwise their details are queried
     * first. Every other event is shown as images.
     */
    public final void playEventAt(final int position) {
        clearPlayerData();
        cancelDownload();
        if (position > -1 && position < lampEventMessageBeanList.size()) {
            final LampEventMessageBean tempBean = lampEventMessageBeanList.get(position);
            relativeLayout.setVisibility(View.GONE);
            TGLog.d("autoCameraLoading6");
            if (tempBean != null) {
                if (tempBean.is_pay == 1) {
                    if (!StringUtils.isEmpty(tempBean.ossid) && tempBean.start_ts != tempBean.end_ts) {
                        onItemClick(position, 0, false);
                    } else {
                        queryVideoEventAt(mDeviceItem.id, position);
                    }
                } else {
                    mPosition = position;
                    eventAdapter.setSelected(position);
                    String path = tempBean.getImage_path();
                    mPlayerView.setVisibility(View.GONE);
                    // A null path yields an empty list, so image_count becomes 0 and the download
                    // button later does nothing for this event.
                    List<String> imagePaths = path == null ? new ArrayList<>() : splitImagePaths(path);
                    TGLog.d("path = " + path);
                    clearPlayerData();
                    mPlayerFinished = false;
                    mPlayerStarted = false;
                    relativeLayout.setVisibility(View.GONE);
                    TGLog.d("autoCameraLoading7");
                    mPlayerView.getPlayerView().mediaSyncStart();
                    // image_count is overwritten with the number of derived names; onDownloadClick
                    // and saveImageToGallery rely on it.
                    tempBean.image_count = imagePaths.size();
                    lampEventReplayMessageBean = tempBean;
                    // With several names, the first image is previewed while the others download
                    // into the banner; with one name, only the preview is shown.
                    if (imagePaths.size() > 1) {
                        showPreviewImage(path);
                        imageResult(imagePaths, tempBean);
                    } else {
                        if (!StringUtils.isEmpty(path)) {
                            showPreviewImage(path);
                        }
                    }
                }
            }
        }
    }

    /**
     * Derives image file names from one URL. The query is stripped and the last path segment is
     * kept. If it looks like base_N-K.ext with numeric N and K, names for K+1 through N follow.
     * E.g. "a/img_3-1.jpg?x=1" gives img_3-1.jpg, img_3-2.jpg and img_3-3.jpg. Names with extra
     * dots or underscores, or with K of at least N, give only the first name.
     */
    public final List<String> splitImagePaths(String path) {
        List<String> imagePaths = new ArrayList<>();
        int queryIndex = path.indexOf("?");
        if (queryIndex != -1) {
            path = path.substring(0, queryIndex);
        }
        // The pattern is an escaped slash, so this splits on "/"; trailing empty pieces are
        // dropped, so a path ending in "/" still yields its last real segment.
        String[] split = path.split("\\/");
        String firstPath = split[split.length - 1];

        imagePaths.add(firstPath);
        if (!StringUtils.isEmpty(firstPath) && firstPath.contains("_")) {
            String[] names = firstPath.split("\\.");
            if (names.length == 2) {
                String[] paths = names[0].split("_");
                if (paths.length == 2 && paths[1].contains("-")) {
                    String[] countString = paths[1].split("-");
                    if (countString.length == 2 && StringUtils.isNumeric(countString[0]) && StringUtils.isNumeric(countString[1])) {
                        int start = Integer.parseInt(countString[1]) + 1;
                        int end = Integer.parseInt(countString[0]);
                        for (int i = start; i <= end; i++) {
                            String imagePath = String.format("%s_%s-%s.%s", paths[0], countString[0], i, names[1]);
                            imagePaths.add(imagePath);
                        }
                    }
                }
            }
        }
        return imagePaths;
    }

    /**
     * Any earlier manager is cancelled before a new one is created, so two downloads never both
     * feed the banner.
     */
    public void imageResult(List<String> imagePaths, LampEventMessageBean eventMessageBean) {
        cancelDownload();
        downloadImage(imagePaths, eventMessageBean);
    }

    /**
     * The manager gets the event's start_ts, the derived names, the device id and the ossid. Once
     * it reports init success, the banner is cleared and file 0 is requested. Each reply, whether
     * success, failure or other error, advances to the next file, so one failed image does not
     * stop the rest.
     */
    public void downloadImage(List<String> imagePaths, LampEventMessageBean eventMessageBean) {
        ossImageMgr = new OssImageMgr(getContext(), eventMessageBean.start_ts, imagePaths, String.valueOf(mDeviceItem.id), eventMessageBean.ossid, new OnGetOssResultCallback() {
            @Override
            public void onOssInitSuccess() {
                TGLog.d("LampVideoTabFragment", "onOssInitSuccess");
                bannerHelper.clear();
                if (ossImageMgr != null) {
                    ossImageMgr.getFile(0);
                }
            }

            @Override
            public void onOssSuccess(byte[] img_bytes, long fileIndex) {
                // A local copy keeps the null check and the use on the same manager even if
                // cancelDownload clears the field between them.
                OssImageMgr mgr = ossImageMgr;
                if (mgr == null) {
                    return;
                }
                // The bytes are written to a file and its path is added to the banner; the long
                // index is narrowed to int for the manager.
                String filePath = mgr.getSaveImageFile(getActivity(), (int) fileIndex, img_bytes);
                TGLog.d("LampVideoTabFragment", "onOssSuccess path = " + filePath);
                BannerHelper.EntryBean entryBean = new BannerHelper.EntryBean();
                entryBean.setUrl(filePath);
                bannerHelper.addData(entryBean);
                advanceDownloadAndRefresh();
            }

            @Override
            public void onOssFailed(String requestId, int errorCode) {
                TGLog.d("LampVideoTabFragment", "onOssFailed = " + requestId + errorCode);
                advanceDownloadAndRefresh();
            }

            @Override
            public void onOssOtherError(String requestId) {
                TGLog.d("LampVideoTabFragment", "onOssOtherError = " + requestId);
                advanceDownloadAndRefresh();
            }
        });
    }

    /**
     * Requests the next file first, then posts the banner check to the UI thread, since the
     * callbacks that call this may not run there.
     */
    public final void advanceDownloadAndRefresh() {
        downloadNextImage();
        TGThreadPool.executeOnUiThread(this::refreshBannerAfterDownload);
    }

    public final void downloadNextImage() {
        if (ossImageMgr != null) {
            int nextIndex = ossImageMgr.getNextIndex();
            // getNextIndex returning -1 means no further file is requested.
            if (nextIndex != -1) {
                ossImageMgr.getFile(nextIndex);
            }
        }
    }

    private void refreshBannerAfterDownload() {
        // The banner is refreshed and shown only once the manager's getIndex returns -1, so partly
        // finished downloads stay behind the preview.
        if (ossImageMgr != null && ossImageMgr.getIndex() == -1) {
            bannerHelper.refresh();
            showBannerState();
        }
    }

    /**
     * Builds the day range in seconds: for a past date, from 00:00:00 to 23:59:59; for the "today"
     * label, from today's midnight to now. The map is turned into a JSONObject so message_type can
     * go in as a list, and a null list leaves the key out. Only a success listener is given, so
     * failures trigger no handling here.
     */
    public final void loadMessageList(List<String> messageTypes, long deviceId, String date, boolean ignorePosition) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", String.valueOf(deviceId));
        String dateToday = DateUtil.getTodayDate();
        long startTs, endTs;
        if (!TextUtils.equals(date, safetyGetResources().getString(com.tg.message.R.string.playback_today))) {
            startTs = DateUtil.get2MillisYMDHHMMSS(date + " 00:00:00") / 1000;
            endTs = DateUtil.get2MillisYMDHHMMSS(date + " 23:59:59") / 1000;
        } else {
            startTs = DateUtil.get2MillisYMDHHMMSS(dateToday + " 00:00:00") / 1000;
            endTs = System.currentTimeMillis() / 1000;
        }
        params.put("start_timestamp", String.valueOf(startTs));
        params.put("end_timestamp", String.valueOf(endTs));
        params.put("page", String.valueOf(page));
        params.put("limit", pageLimit);
        String jsonString = JSON.toJSONString(params);
        JSONObject jsonObject = JSON.parseObject(jsonString);
        if (messageTypes != null) {
            jsonObject.put("message_type", messageTypes);
        }
        TGLog.i("LampVideoTabFragment", "[getMessage] params = " + jsonObject);
        DoorBellHelper.getMessageVisitorList(jsonObject, new DoorBellHelper.MessageListener<MessageDataBean>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(final MessageDataBean messageDataBean) {
                TGThreadPool.executeOnUiThread(() -> handleMessages(messageDataBean, ignorePosition));
            }
        });
    }

    /**
     * The list is cleared for page 1 and each reply's items are appended. Only a non-empty reply
     * advances page and either auto-plays row 0 or, when ignorePosition is set, clears the
     * selection and shows the "select a message" prompt.
     */
    private void handleMessages(MessageDataBean messageDataBean, boolean ignorePosition) {
        TGLog.i("LampVideoTabFragment", "[getMessage] onSuccess : content = " + messageDataBean);
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        if (page == 1) {
            lampEventMessageBeanList.clear();
        }
        List<MessageDataBean.ItemsBean> items;
        if (messageDataBean != null && messageDataBean.getItems() != null && messageDataBean.getItems().size() > 0) {
            TGLog.i("LampVideoTabFragment", "[getMessage] onSuccess :    item = " + messageDataBean.getItems().size());
            items = messageDataBean.getItems();
            for (MessageDataBean.ItemsBean item : items) {
                TGLog.i("LampVideoTabFragment", "[getMessage] onSuccess :     ------ item = " + item);
                LampEventMessageBean bean = new LampEventMessageBean();
                bean.ossid = item.getOssid();
                // start_image_path keeps its prior value when the item has no image path, while
                // image_path and end_image_path take whatever the item returns.
                bean.image = true;
                String startImagePath = item.getImage_path();
                if (!StringUtils.isEmpty(startImagePath)) {
                    bean.start_image_path = startImagePath;
                }
                bean.is_pay = item.getIs_pay();
                bean.end_image_path = item.getImage_path();
                bean.image_path = item.getImage_path();
                // Both times are parsed with the same pattern; when they are equal, playEventAt
                // will query the event before playing it.
                bean.start_ts = DateUtil.string2Millis(item.getStart_time(), "yyyy-MM-dd HH:mm:ss");
                bean.show_start_ts = bean.start_ts;
                bean.end_ts = DateUtil.string2Millis(item.getEnd_time(), "yyyy-MM-dd HH:mm:ss");
                TGLog.i("LampVideoTabFragment", "start_ts : " + bean.start_ts + ", end_ts = " + bean.end_ts);
                bean.tag_msg = item.getTag_msg();
                bean.tag_name = item.getTag_name();
                bean.tag_icon = item.getTag_icon();
                bean.uuid = mDeviceItem.uuid;
                lampEventMessageBeanList.add(bean);
            }
            pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
            emptyDataLayout.setVisibility(View.GONE);
            page++;
            if (!ignorePosition) {
                playEventAt(0);
            } else {
                mPosition = -1;
                eventAdapter.setSelected(-1);
                setEmptyText(ResourcesUtil.getString(R.string.select_message_view));
            }
        }
        // Reached when page 1 is empty; an empty later page leaves the earlier rows, so nothing
        // changes. When ignorePosition is false, the player area shows the empty state; otherwise
        // only the prompt text changes.
        if (lampEventMessageBeanList.size() == 0) {
            pullLoadMoreRecyclerView.setVisibility(View.GONE);
            emptyDataLayout.setVisibility(View.VISIBLE);
            if (!ignorePosition) {
                showEmptyState();
            } else {
                mPosition = -1;
                eventAdapter.setSelected(-1);
                setEmptyText(ResourcesUtil.getString(R.string.message_empty));
            }
        }
        eventAdapter.notifyDataSetChanged();
    }

    /**
     * Stores date for later refreshes, then fetches the device's message types off the main thread
     * and handles the result on it. Both error paths still load the list, without type filtering,
     * so a failed filter request never blocks the messages.
     */
    public final void loadMessageFilter(String uuid, long deviceId, String date, boolean ignorePosition) {
        TGLog.i("LampVideoTabFragment", "[getMessageFilter] params = " + uuid);
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        selectedDate = date;
        TGHttp.getInstance()
                .getVisitorMessageFilter(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<String>>() {
                    @Override
                    public void onOtherError(String message) {
                        super.onOtherError(message);
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                        loadMessageList(null, deviceId, date, ignorePosition);
                    }

                    @Override
                    public void onResponseError(int code, String content) {
                        super.onResponseError(code, content);
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                        loadMessageList(null, deviceId, date, ignorePosition);
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(List<String> messageFilters) {
                        TGLog.i("LampVideoTabFragment", "[getMessageFilter] onSuccess ...");
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                        messageTypes.clear();
                        messageTypes.addAll(messageFilters);
                        loadMessageList(messageFilters, deviceId, date, ignorePosition);
                    }
                });
    }

    @Override
    public void getRecordList(long deviceId, String date, boolean ignorePosition) {
        loadMessageFilter(mDeviceItem.uuid, deviceId, date, ignorePosition);
    }

    @Override
    public boolean hasServer(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.server_data != null && !deviceItem.server_data.built_in;
    }

    @Override
    public void onClick(View v) {
        DeviceHelper.openStudyAssistantService(mDeviceItem, getActivity());
    }

    @Override
    public void updateServiceUI() {
        TGThreadPool.executeOnUiThread(this::refreshServiceState);
    }

    private void refreshServiceState() {
        if (studyInfoLayout != null) {
            studyInfoLayout.setVisibility(hasServer(mDeviceItem) ? View.GONE : View.VISIBLE);
        }
        setSelectedDay(dayOfAgo - 1);
    }

    @Override
    public boolean isValidClick() {
        if (!isServerAvailable(mDeviceItem)) {
            return false;
        }
        if (acCameraShowErrorView.getVisibility() == View.VISIBLE) {
            String errorTxt = acCameraShowErrorView.getText();
            String emptyTxt = ResourcesUtil.getString(R.string.message_empty);
            String clickTxt = ResourcesUtil.getString(R.string.select_message_view);
            if (lampEventMessageBeanList.size() == 0) {
                return !StringUtils.equalsIgnoreCase(errorTxt, emptyTxt);
            } else {
                return !StringUtils.equalsIgnoreCase(errorTxt, clickTxt);
            }
        } else if (relativeLayout.getVisibility() == View.VISIBLE) {
            if (textView.getVisibility() == View.VISIBLE) {
                String errorTxt = textView.getText().toString();
                String clickTxt = ResourcesUtil.getString(R.string.message_play_replay);
                return !StringUtils.equalsIgnoreCase(errorTxt, clickTxt);
            }
        }
        return true;
    }

    public final boolean isServerAvailable(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.server_data != null;
    }
}
