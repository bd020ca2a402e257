/*
 * Shows one camera's alert sounds and lets the user preview, pick, delete or add custom tones,
 * then pushes the picked tone to the camera over its IO-control channel. The launching intent
 * carries the stored device settings, the uuid, a tone capability bean and a source flag.
 * getIntentData resolves the camera and a SoundHelper chosen by that flag, and initView builds the
 * adapter from that helper's list. Picking an item remembers the previous id, then sends a request
 * or sound bytes; replies come back through receiveIOCtrlData on the UI thread, and a failed send
 * moves the check mark back to the previous id.
 */
package com.tg.app.activity.device.settings;

import io.objectbox.query.QueryBuilder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.base.toolkit.FileUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.CoreHttpClient;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.AlarmAdapter;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.util.LogUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.widget.ACRecyclerView;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.MediaPlayerHelper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.util.GoogleUtils;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.DeviceSettingsInfo_;
import com.tg.data.helper.SoundHelper;
import com.tg.data.http.entity.AlarmToneCapBean;
import com.tg.data.http.entity.DeviceBellBean;
import com.tg.data.media.OnICameraListener;

import io.objectbox.Box;

import com.tg.app.LampModuleHelper;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 消息铃声设置页面
 */
public class AlertSoundListActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    public static final String TAG = "AlertSoundListActivity";
    /**
     * Intent key for a parcelable AlarmToneCapBean, read here and forwarded unchanged to
     * CustomAlertSoundActivity.
     */
    public static final String EXT_DEVICE_ALAEM_TONE_CAP = "ext_alarm_tone_cap_bean";
    /**
     * Result key that carries the selected tone id back to the caller when the user leaves with
     * back.
     */
    public static final String EXT_CURRENT_LIST_ID = "ext_current_list_id";
    /**
     * One player instance serves every preview path, both asset sounds and file or URL sounds.
     */
    private final MediaPlayerHelper mediaPlayerHelper = new MediaPlayerHelper();
    /**
     * Value of EXT_SOUND_LIST_FROM that marks the lamp source; it switches the title, the
     * dividers, the playback path and turns item checks into no-ops.
     */
    public static final String EXT_SOUND_LIST_FROM_LAMP = "ext_sound_list_from_lamp";
    public static final String EXT_SOUND_LIST_FROM = "ext_sound_list_from";
    /**
     * Bell id whose sound is played from the app assets by name instead of from a file path.
     */
    public static final String DEFAULT_ID = "9999";
    /**
     * List shared with alarmAdapter; refreshList swaps in a new list for both, and deleteItem
     * removes entries from it in place.
     */
    private List<DeviceBellBean> deviceBellBeanList = new ArrayList<>();
    private DeviceSettingsInfo deviceSettingsInfo;
    private AlarmAdapter alarmAdapter;
    private Camera camera;
    private String idAlarmTone;
    /**
     * Id selected before the latest change, used by showToastOnUi to undo a failed send; it stays
     * null until the first selection, so no undo happens before then.
     */
    private String lastIdAlarmTone;
    private SoundHelper soundHelper;
    private AlarmToneCapBean alarmToneCapBean;
    private String soundListFrom;

    /**
     * Looks up the stored settings by exact, case-sensitive uuid match; if the box is unavailable
     * or nothing matches, the extra is null and the screen runs without a camera.
     */
    public static void openSelf(Context context, String uuid, AlarmToneCapBean alarmToneCapBean, String soundListFrom) {
        Intent intent = new Intent(context, AlertSoundListActivity.class);
        Box<DeviceSettingsInfo> settingsInfoBox = ObjectBoxUtil.getDeviceSettingsInfo();
        intent.putExtra("settings_ext_device_info",
                settingsInfoBox != null
                        ? settingsInfoBox.query().equal(DeviceSettingsInfo_.uuid, uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst()
                        : null);
        intent.putExtra("camera_ext_uuid", uuid);
        intent.putExtra(EXT_DEVICE_ALAEM_TONE_CAP, alarmToneCapBean);
        intent.putExtra(EXT_SOUND_LIST_FROM, soundListFrom);
        context.startActivity(intent);
    }

    /**
     * Must run before initView, because it sets soundHelper and idAlarmTone, which initView reads.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        soundListFrom = intent.getStringExtra(EXT_SOUND_LIST_FROM);
        deviceSettingsInfo = intent.getParcelableExtra("settings_ext_device_info");
        // The camera comes only from the stored settings' uuid, not from the uuid extra.
        this.camera = deviceSettingsInfo != null ? CameraHub.getInstance().getCamera(deviceSettingsInfo.uuid) : null;

        String uuid = intent.getStringExtra("camera_ext_uuid");
        // An empty uuid extra falls back to the uuid in the stored settings.
        if (StringUtils.isEmpty(uuid)) {
            if (deviceSettingsInfo != null) {
                uuid = deviceSettingsInfo.uuid;
            }
        }

        // Default capability bean, used unless the caller passed one whose data was fetched
        // successfully.
        this.alarmToneCapBean = new AlarmToneCapBean(uuid, StringUtils.equals(EXT_SOUND_LIST_FROM_LAMP, soundListFrom));


        if (this.camera != null) {
            // Registering before connecting lets this activity receive the replies to the requests
            // sent below.
            this.camera.registerICameraListenerAndConnect(this);
            TGLog.d("p2p state = " + this.camera.isConnected());
        }

        AlarmToneCapBean tempToneCapBean = intent.getParcelableExtra(EXT_DEVICE_ALAEM_TONE_CAP);
        // When the passed bean holds no fetched data, the capability is requested from the camera,
        // and the type 1053 reply later fills the default bean.
        if (tempToneCapBean != null && tempToneCapBean.getDataSuccess) {
            this.alarmToneCapBean = tempToneCapBean;
        } else {
            CameraHelper.getAlarmToneCap(camera);
        }
        soundHelper = LampModuleHelper.getSoundHelper(soundListFrom);
        // The starting check mark comes from the helper chosen for this source.
        idAlarmTone = soundHelper.getSelectAlarmTone();
        TGLog.d("idAlarmTone = " + idAlarmTone);

    }

    @Override
    protected void initView() {
        // The list stays hidden until setupAdapterListeners attaches the click handlers and shows
        // it.
        ACRecyclerView recyclerView = findViewById(R.id.recyclerView_alert_sound);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        backClickEvent();
        this.deviceBellBeanList = soundHelper.getAllList();

        alarmAdapter = new AlarmAdapter(deviceBellBeanList, soundListFrom);

        alarmAdapter.setCheckID(idAlarmTone);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setAdapter(alarmAdapter);
        // Lamp lists get the lamp title and no dividers. Other lists get the voice title unless
        // mTitle already equals the squirrel-repelling text, and they always get dividers.
        if (StringUtils.equals(EXT_SOUND_LIST_FROM_LAMP, soundListFrom)) {
            modifyToolBar(R.string.txt_lamp_setting_voice);
        } else {
            if (!StringUtils.equalsIgnoreCase(mTitle, ResourcesUtil.getString(R.string.squirrel_repelling))) {
                modifyToolBar(R.string.txt_setting_voice);
            }
            recyclerView.addItemDecoration(CommItemDecoration.createVertical(this));

        }
        final View viewById = findViewById(R.id.tv_add_alert);
        // The add button shows when shouldShowAddButton allows it or when mTitle equals the
        // setting-voice text.
        viewById.setVisibility(shouldShowAddButton() || StringUtils.equalsIgnoreCase(mTitle, ResourcesUtil.getString(R.string.txt_setting_voice)) ? View.VISIBLE : View.GONE);

        setupAdapterListeners();
    }

    /**
     * True only when GoogleUtils.isGoogleChannel() is false and the app language starts with
     * "zh-cn". For example "zh-cn" gives true, while "zh-tw", "en" or an empty language give
     * false.
     */
    private boolean shouldShowAddButton() {
        if (GoogleUtils.isGoogleChannel()) {
            return false;
        }
        String language = LanguageUtils.getLanguage(TGApplicationBase.getApplicationContext());
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        return language.startsWith("zh-cn");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The custom sound page is started with request code 0; any RESULT_OK reloads the list
        // from the helper, whatever the request code.
        if (resultCode == RESULT_OK) {
            refreshList();
        }
    }

    @Override
    protected boolean onBackClick() {
        // Always returns RESULT_OK with the current id, even when nothing changed.
        Intent intent = new Intent();
        intent.putExtra(EXT_CURRENT_LIST_ID, idAlarmTone);
        this.setResult(RESULT_OK, intent);
        return true;
    }

    @Override
    protected boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, and getIntentData has to
        // run before initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        setContentView(R.layout.activity_alert_sound_list);
        getIntentData();
        initView();
        LogUtils.matTrackCustomKVEvent(getBaseContext(), "event_click", "BELL");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Device replies are handled only while the screen is in the foreground.
        if (this.camera != null) {
            this.camera.unregisterICameraListener(this);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on each resume and reconnects if the link dropped; the adapter is then
        // redrawn so the check marks match the current state.
        if (this.camera != null) {
            this.camera.registerICameraListener(this);
            if (!this.camera.isConnected()) {
                this.camera.connect();
            }
        }
        alarmAdapter.notifyDataSetChanged();
    }

    /**
     * Posts to the UI thread, so the OkHttp callback threads can call it. The toast shows only
     * when isLoading is true, but the undo always runs when a previous id exists. For example,
     * after picking "5" over "3", last is "3" and a failure resets the adapter, the field and the
     * helper to "3".
     */
    private void showToastOnUi(int res, boolean isLoading) {
        TGThreadPool.executeOnUiThread(() -> {
            if (isLoading) {
                showToast(res);
            }
            TGLog.d("TCI_CMD_SET_COMMAND_RESP==== lastIdAlarmTone = " + lastIdAlarmTone + ", idAlarmTone = " + idAlarmTone);
            if (!StringUtils.isEmpty(lastIdAlarmTone)) {
                alarmAdapter.setCheckID(lastIdAlarmTone);
                idAlarmTone = lastIdAlarmTone;
                soundHelper.setSelectAlarmTone(lastIdAlarmTone);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        // Replies can arrive off the main thread, so every branch runs on the UI thread.
        runOnUiThread(() -> {
            if (type == 32825) {
                // Success reply: toasts, ends the sending state and broadcasts the updated
                // settings.
                TGLog.d("TCI_CMD_SET_BUZZER_RESP");
                showToast(R.string.setting_success);
                completeSend();
                sendUpdateSettingBroadcast(deviceSettingsInfo);
            } else if (type == Camera.IOTYPE_ERROR_RESP) {
                // The error-response payload holds two little-endian ints: the command at offset 0
                // and the result at offset 4. completeSend ends the sending state that
                // sendAlarmToneData started.
                int command = Packet.byteArrayToInt_Little(data, 0);
                int result = Packet.byteArrayToInt_Little(data, 4);
                TGLog.i(TAG, "TCI_CMD_SET_COMMAND_RESP");
                TGLog.i(TAG, "command :%d result:%d", command, result);
                completeSend();
                // Command 1054 is the request that sendAlarmToneData sends. A nonzero result
                // undoes the selection without a toast, because isLoading is false.
                if (command == 1054) {
                    if (result == 0) {
                        showToast(R.string.setting_success);
                    } else {
                        TGLog.d("TCI_CMD_SET_COMMAND_RESP====");
                        showToastOnUi(R.string.txt_network_anomaly, false);
                    }
                } else if (command == 854) {
                    TGToast.showToast(result == 0 ? R.string.send_success : R.string.txt_network_anomaly);
                }
            } else if (type == 1053) {
                // The capability reply fills the bean that openCustomSoundPage and
                // sendAlarmToneData later read its formats and codecs from.
                TGLog.d("TCI_CMD_GET_ALARMTONE_CAP_RESP");
                alarmToneCapBean.receiveIOCtrlData(data);
            }
        });
    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        TGLog.d("receiveUpdateConnectStates ====state ： " + state);
    }

    @Override
    public void onSetupFailed() {
        TGLog.trace();
    }

    private String getCustomFilePath(DeviceBellBean bellBean) {
        // Builds the helper directory plus the name plus ".wav"; for example, name "a" gives
        // "<dir>/a.wav".
        return soundHelper.getDirectory() + File.separator + bellBean.getName() + ".wav";
    }

    private void playLampSound(DeviceBellBean bellBean) {
        playBellSound(bellBean);
    }

    private void onAddClick(View v) {
        TGLog.d("add");
        // The helper decides when the custom sound limit is reached; past it, the page does not
        // open.
        if (soundHelper.isCustomExceed()) {
            TGToast.showToast(R.string.txt_custom_voice_exceed);
        } else {
            openCustomSoundPage();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void setupAdapterListeners() {
        alarmAdapter.setOnAlarmClickListener(new AlarmAdapter.OnAlarmClickListener() {
            @Override
            public void onItemCheck(int pos) {
                // On lamp lists a check does nothing; only non-lamp lists select and send.
                if (!StringUtils.equals(EXT_SOUND_LIST_FROM_LAMP, soundListFrom)) {
                    boolean network = TGDevice.getInstance().isNetwork(camera);

                    // The network check runs before the bounds check, so an offline tap always
                    // shows the network toast.
                    if (!network) {

                        TGToast.showToast(R.string.txt_network_anomaly);
                        return;

                    }

                    if (deviceBellBeanList == null || pos >= deviceBellBeanList.size()) {
                        return;
                    }

                    selectItem(pos);
                }
            }

            @Override
            public void onItemDel(int pos) {
                // Only the confirm button deletes; cancel runs an empty handler.
                DialogUtil.openDlalog(AlertSoundListActivity.this, getString(R.string.txt_delete_voice), null, getString(R.string.message_delete_selected), getString(R.string.dialog_cancel),
                        v -> deleteItem(pos), v -> onDialogCancel(v), ResourcesUtil.getResources().getColor(R.color.drive_btn_record_selected));
            }

            private void onDialogCancel(View v) {

            }

            @Override
            public void onItemPlayClick(int position) {
                // Playback looks the item up in a fresh list from the helper, not in
                // deviceBellBeanList.
                final List<DeviceBellBean> allList = soundHelper.getAllList();
                if (position >= allList.size()) {
                    return;
                }
                DeviceBellBean bellBean = allList.get(position);
                if (StringUtils.equals(EXT_SOUND_LIST_FROM_LAMP, soundListFrom)) {

                    playLampSound(bellBean);
                } else {
                    playBellItem(bellBean);
                }
            }
        });
        // The list is shown only after the listeners are in place, so taps cannot reach an adapter
        // without handlers.
        findViewById(R.id.recyclerView_alert_sound).setVisibility(View.VISIBLE);

        alarmAdapter.notifyDataSetChanged();

        findViewById(R.id.tv_add_alert).setOnClickListener(this::onAddClick);
    }

    private void playBellItem(DeviceBellBean bellbean) {
        // Parses the id as an int, so a non-numeric id throws. Positive ids stream their first
        // URL. Negative ids are custom files, played from the helper directory only if the file
        // exists and the name is not the current-voice label. Id 0 plays nothing.
        int id = Integer.parseInt(bellbean.getId());
        String url = "";
        if (id > 0) {
            if (bellbean.getUrls() != null && bellbean.getUrls().size() > 0) {
                url = bellbean.getUrls().get(0);
            }
        } else if (id < 0) {
            if (!ResourcesUtil.getString(R.string.txt_current_voice).equals(bellbean.getName())) {
                String path = soundHelper.getDirectory() + File.separator + bellbean.getName() + ".wav";
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    url = path;
                }
            }
        }

        // Previewing the tone that is already selected also sends a query to the device.
        if (TextUtils.equals(bellbean.getId(), idAlarmTone)) {
            sendToneQuery();
        }

        if (!TextUtils.isEmpty(url)) {
            playSoundFile(url);
        }
    }

    /**
     * Sends command 1056 with a four-byte zero payload; it does nothing without a camera and
     * toasts when offline.
     */
    private void sendToneQuery() {
        if (!TGDevice.getInstance().isNetwork(camera)) {
            TGToast.showToast(R.string.txt_network_anomaly);
            return;
        }

        if (camera != null) {
            camera.sendIOCtrl(1056, new byte[4]);
        }

    }

    private void playBellSound(@NonNull DeviceBellBean bellBean) {
        // DEFAULT_ID plays an asset by name; every other id plays the file path the helper gives
        // for that name.
        if (StringUtils.equals(bellBean.getId(), DEFAULT_ID)) {
            String name = bellBean.getName();
            mediaPlayerHelper.playAssetsSound(name);
        } else {
            String name = bellBean.getName();
            String filePath = soundHelper.getFilePath(name);
            mediaPlayerHelper.playSound(filePath);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshList() {
        // The new list goes to both the activity and the adapter so they keep sharing one list.
        deviceBellBeanList = soundHelper.getAllList();
        alarmAdapter.setDeviceBellBeanList(deviceBellBeanList);
        alarmAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void deleteItem(int pos) {
        if (pos >= deviceBellBeanList.size()) {
            return;
        }
        // The entry is removed from the list only after the helper reports the delete worked, so
        // the screen and storage stay in step.
        boolean delete = soundHelper.delete(deviceBellBeanList.get(pos));
        if (delete) {
            deviceBellBeanList.remove(pos);
            alarmAdapter.notifyDataSetChanged();
        }
    }

    private void playSoundFile(String path) {
        mediaPlayerHelper.playSound(path);
    }

    private void selectItem(int pos) {
        DeviceBellBean bellBean = deviceBellBeanList.get(pos);
        // Picking the tone that is already selected does nothing, which keeps lastIdAlarmTone from
        // being overwritten by the same id.
        if (StringUtils.equals(idAlarmTone, bellBean.getId())) {
            return;
        }
        // The UI and helper are updated before sending, so every failure path relies on the undo
        // in showToastOnUi.
        lastIdAlarmTone = idAlarmTone;
        idAlarmTone = bellBean.getId();
        alarmAdapter.setCheckID(idAlarmTone);
        soundHelper.setSelectAlarmTone(idAlarmTone);
        // Negative ids send the custom file. Position 0 sends a request with flag 1 and no data,
        // then returns before the cleanup. An item without URLs is undone with no toast. Any other
        // item is downloaded.
        if (Integer.parseInt(idAlarmTone) < 0) {
            sendCustomSound();
        } else {
            if (pos == 0) {
                sendAlarmToneData(bellBean.getId(), 1, null);
                return;
            } else if (bellBean.getUrls() == null || bellBean.getUrls().isEmpty()) {
                showToastOnUi(R.string.txt_network_anomaly, false);
                return;
            } else {
                downloadAndSendSound(bellBean.getId(), bellBean.getUrls().get(0));
            }
        }
        // After a custom send or a download starts, the helper may remove the previous tone's
        // missing file, and the list is then reloaded.
        if (soundHelper.deleteNoExistFile(lastIdAlarmTone)) {
            refreshList();
        }
    }

    private void sendCustomSound() {
        // Offline means a toast and an undo. With no custom bean, or a file that is unreadable or
        // empty, nothing is sent and the selection stays.
        if (!TGDevice.getInstance().isNetwork(camera)) {
            showToastOnUi(R.string.txt_network_anomaly, true);
        } else {
            final DeviceBellBean customBellBean = soundHelper.getCustomDeviceBellBean();
            if (customBellBean != null) {
                String filePath = getCustomFilePath(customBellBean);
                byte[] bytes = FileUtil.readFile(new File(filePath));
                if (bytes != null && bytes.length > 0) {
                    sendAlarmToneData(customBellBean.getId(), 0, bytes);
                }
            }
        }
    }

    private void downloadAndSendSound(String id, String url) {
        OkHttpClient okHttpClient = CoreHttpClient.getOkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        // Callbacks run on an OkHttp thread, so UI work goes through showToastOnUi and the send is
        // made from that thread.
        call.enqueue(new Callback() {


            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A network failure or a body read error toasts and undoes the selection. A
                // response that is not successful is only closed, and the new check mark stays.
                showToastOnUi(R.string.txt_network_anomaly, true);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (response.isSuccessful()) {
                    try {
                        byte[] data = response.body().bytes();
                        TGLog.i(TAG, "setAlarmToneData downloadFile");
                        sendAlarmToneData(id, 0, data);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToastOnUi(R.string.txt_network_anomaly, true);
                    }

                }
                response.close();
            }
        });
    }

    private void openCustomSoundPage() {
        LogUtils.matTrackCustomKVEvent(getBaseContext(), "event_click", "DIY");
        // Hands over the settings, the codecs and the capability bean, and also stores the bean in
        // the helper. The lamp flag is passed only for lamp lists, and request code 0 leads back
        // to onActivityResult.
        Intent intent = new Intent(getBaseContext(), CustomAlertSoundActivity.class);
        intent.putExtra("settings_ext_device_info", deviceSettingsInfo);
        intent.putExtra("ext_audio_codecs", alarmToneCapBean.audioCodecs);
        intent.putExtra(EXT_DEVICE_ALAEM_TONE_CAP, alarmToneCapBean);
        soundHelper.setAlarmToneCapBean(alarmToneCapBean);
        if (StringUtils.equals(EXT_SOUND_LIST_FROM_LAMP, soundListFrom)) {
            intent.putExtra(EXT_SOUND_LIST_FROM, EXT_SOUND_LIST_FROM_LAMP);
        }
        startActivityForResult(intent, 0);
    }

    private void sendAlarmToneData(String id, int isSilent, byte[] data) {
        TGLog.i(TAG, "setAlarmToneData id :%s type:%d", id, isSilent);

        // Offline sends nothing and undoes the selection with a toast.
        if (!TGDevice.getInstance().isNetwork(camera)) {
            showToastOnUi(R.string.txt_network_anomaly, true);
            return;
        }

        if (camera != null) {
            // Starts the sending state that completeSend ends when the reply arrives in
            // receiveIOCtrlData.
            startSendui();
            int ID = Integer.parseInt(id);
            // Keeps the low two bytes of the int through a little-endian round trip; for example,
            // 1 becomes the bytes 01 00 00 00, which gives short 1.
            short type = Packet.byteArrayToShort_Little(Packet.intToByteArray_Little(isSilent), 0);
            byte[] param = AVIOCTRLDEFs.Tcis_SetAlarmTone_Req.parseContent(ID, type, alarmToneCapBean.fileFormats, alarmToneCapBean.audioCodecs, data);
            // The payload combines the id, the flag, the capability bean's formats and codecs, and
            // the sound bytes (null for the position-0 request).
            camera.sendIOCtrl(1054, param);
        }
    }

    /**
     * Reserves one pixel under each row and paints a line into it, inset from both sides.
     */
    public static class CommItemDecoration extends RecyclerView.ItemDecoration {

        public static final int ITEM_OFFSET_DEFAULT = 1;
        private final Rect bounds = new Rect(0, 0, 0, 0);
        private final Paint paint = new Paint();
        private final int leftInset;
        private final int rightInset;


        private CommItemDecoration(Context context) {
            paint.setColor(context.getResources().getColor(R.color.message_filter_item_bg_normal_color));
            leftInset = (int) context.getResources().getDimension(R.dimen.message_decrotation_right);
            rightInset = (int) context.getResources().getDimension(R.dimen.message_decrotation_right);
        }

        /**
         * For each visible child, fills a one-pixel band starting at its bottom plus its bottom
         * margin, between the parent padding and the insets. For example, width 1080, no padding
         * and insets of 16 give x from 16 to 1064.
         */
        void drawVertical(@NonNull Canvas c, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + 1;
                bounds.set(leftInset + left, top, right - rightInset, bottom);
                c.drawRect(bounds, paint);
            }
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // This one-pixel bottom offset is the space that drawVertical paints into.
            outRect.set(0, 0, 0, ITEM_OFFSET_DEFAULT);
        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(canvas, parent, state);
            drawVertical(canvas, parent);
        }

        public static CommItemDecoration createVertical(Context context) {
            return new CommItemDecoration(context);
        }

    }
}
