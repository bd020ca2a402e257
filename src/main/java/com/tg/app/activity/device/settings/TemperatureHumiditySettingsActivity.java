/*
 * An Android screen that shows and edits a camera's low and high alarm thresholds for temperature
 * and humidity, each with an on/off switch. On create it reads the device and capability extras
 * and loads the last cached settings from preferences. It then looks up the camera, asks it for
 * current settings and shows only the sections the device supports. Camera replies arrive in
 * receiveIOCtrlData, replace the shared temperatureBean or humidityBean, are cached again and
 * refreshed on the UI thread. Switches edit only the beans' enable flags, while a row tap opens a
 * bottom wheel dialog whose submit writes the new threshold into the bean and sends the whole
 * bean. When isCentigrade is false, bean temperatures pass through celsiusToFahrenheit for display
 * and fahrenheitToCelsius on input.
 */
package com.tg.app.activity.device.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welveto.custom.base.TemperatureHumiditySettingBean;
import com.zaldefen.view.BottomFullDialog;
import com.zaldefen.view.TGBottomFullDialog;
import com.zaldefen.view.TemperatureHumidityView;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.NotifyPermissionHelper;
import com.tg.app.view.wheelview.WheelView;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.util.TemperatureHumidityUtil;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the camera through OnICameraListener while registered; the notification-permission
 * callbacks and onClick act only on views of this screen.
 */
public class TemperatureHumiditySettingsActivity extends DeviceSettingsBaseActivity implements View.OnClickListener, NotifyPermissionHelper.NotifyPermissionListener, OnICameraListener {

    /**
     * Values of the "from" intent extra; only FROM_DEVICE makes getIntentData read the sensor
     * capabilities, and FROM_ACCOUNT is the default when the extra is missing.
     */
    public static final int FROM_DEVICE = 0;
    public static final int FROM_ACCOUNT = 1;

    /**
     * Selects which threshold an option list, wheel dialog and submit handle; the two low types
     * are bounded above by their high row, and the two high types below by their low row.
     */
    public static final int TYPE_LOW_TEMPERATURE = 0;
    public static final int TYPE_HIGH_TEMPERATURE = 1;
    public static final int TYPE_LOW_HUMIDITY = 2;
    public static final int TYPE_HIGH_HUMIDITY = 3;


    /**
     * Device passed in the intent; its uuid prefixes the preference keys of both cached beans, and
     * it is the fallback key for finding the camera.
     */
    public DeviceItem deviceItem;


    /**
     * 传感器信息
     */
    public DeviceSettingsInfo deviceSettingsInfo;

    /**
     * 温度低报警阙值设置
     */
    public TemperatureHumidityView lowTemperatureView;

    /**
     * 温度高报警阙值设置
     */
    public TemperatureHumidityView highTemperatureView;

    /**
     * 湿度低报警阙值设置
     */
    public TemperatureHumidityView lowHumidityView;

    /**
     * 湿度高报警阙值设置
     */
    public TemperatureHumidityView highHumidityView;

    /**
     * 温度设置实体类bean
     */
    public TemperatureHumiditySettingBean temperatureBean;

    /**
     * 湿度设置实体类bean
     */
    public TemperatureHumiditySettingBean humidityBean;

    /**
     * ipc设备类
     */
    public Camera camera;

    /**
     * The wheel dialog currently or last shown; kept so showDialog can refuse a second one while
     * it is open and dismissDialog can close it.
     */
    public BottomFullDialog bottomFullDialog;

    /**
     * Text of the wheel option now chosen, compared case-insensitively with each new wheel pick;
     * null means no option matched the current value or the dialog was cancelled, and a submit
     * then changes nothing.
     */
    public String selectedValue = null;

    /**
     * Set from the locale in initView and afterwards by the unit radio buttons; every conversion
     * between bean and displayed temperature reads it.
     */
    public boolean isCentigrade = true;// 是否是摄氏度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before super.onCreate and setContentView add
        // content, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_humidity_settings);
        // Order matters: initCamera uses deviceItem and deviceSettingsInfo read here, and initView
        // then shows the beans already loaded from the cache.
        getIntentData();
        initCamera();
        initView();
        backClickEvent();
    }

    @Override
    public void onResume() {
        // Registers again after onPause removed the listener, so camera replies reach this screen
        // while it is in the foreground; initCamera also registers once at creation.
        super.onResume();
        if (camera != null) {
            camera.registerICameraListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    /**
     * 初始化ipc相关数据
     */
    public final void initCamera() {

        // Looks the camera up by the uuid extra first; when that gives nothing, a basic device
        // built from deviceItem is used as the key instead.
        camera = CameraHub.getInstance().getCamera(getIntent().getStringExtra("camera_ext_uuid"));

        if (camera == null) {
            camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(deviceItem));
        }
        // The listener is registered before the requests go out, so the replies to getTemper and
        // getHumidity can reach receiveIOCtrlData.
        camera.registerICameraListener(this);
        TGLog.d("state = " + camera.isConnected());
        getTemperHumidityData();
    }

    /**
     * 获取ipc的json数据
     */
    public void getTemperHumidityData() {
        // A request is sent only for a capability the settings info declares; with a null info, as
        // when opened from the account, nothing is requested and the cached values stay on screen.
        if (deviceSettingsInfo != null && deviceSettingsInfo.supportTemper) {
            // 获取温度报警阈值
            CameraHelper.getTemper(camera);
        }
        if (deviceSettingsInfo != null && deviceSettingsInfo.supportHumidity) {
            //  获取湿度报警阙值
            CameraHelper.getHumidity(camera);
        }
    }

    /**
     * 初始化UI
     */
    @Override
    public void initView() {
        // The unit must be known before any row is filled, because the cached temperatures shown
        // at the end of this method are converted with isCentigrade.
        updateCentigradeFromLocale();
        TGLog.d("mIsCentigrade = " + this.isCentigrade);
        lowTemperatureView = findViewById(R.id.low_temperature);
        highTemperatureView = findViewById(R.id.high_temperature);
        lowHumidityView = findViewById(R.id.low_humidity);
        highHumidityView = findViewById(R.id.high_humidity);
        RadioGroup temperatureGroup = findViewById(R.id.rg_camera_lenses);
        // The listener is attached before check() so the initial check can run onLensesChecked and
        // style the buttons; near stands for Celsius and far for Fahrenheit.
        temperatureGroup.setOnCheckedChangeListener((group, checkedId) -> onLensesChecked(group, checkedId));
        temperatureGroup.check(isCentigrade ? R.id.rb_lenses_near : R.id.rb_lenses_far);

        // Called explicitly as well, because RadioGroup.check does not notify the listener when
        // that button is already the checked one.
        setCentigrade(this.isCentigrade);

        //低温报警滚动
        lowTemperatureView.setRelativeLayoutClickListener(view -> onLowTemperatureRowClick(view));
        //低温报警开关
        lowTemperatureView.setOnCheckedChangeListener((view, isChecked) -> onLowTemperatureCheckedChanged(view, isChecked));
        //低温阙值设置
        lowTemperatureView.setOnClickListener(view -> onLowTemperatureSettingClick(view));

        //高温报警滚动
        highTemperatureView.setRelativeLayoutClickListener(view -> onHighTemperatureRowClick(view));
        //高温报警开关
        highTemperatureView.setOnCheckedChangeListener((view, isChecked) -> onHighTemperatureCheckedChanged(view, isChecked));
        //高温阙值设置
        highTemperatureView.setOnClickListener(view -> onHighTemperatureSettingClick(view));

        //低湿度报警滚动
        lowHumidityView.setRelativeLayoutClickListener(view -> onLowHumidityRowClick(view));
        //低湿度报警开关
        lowHumidityView.setOnCheckedChangeListener((view, isChecked) -> onLowHumidityCheckedChanged(view, isChecked));
        //低湿度阙值设置
        lowHumidityView.setOnClickListener(view -> onLowHumiditySettingClick(view));

        //高湿度报警滚动
        highHumidityView.setRelativeLayoutClickListener(view -> onHighHumidityRowClick(view));
        //高湿度报警开关
        highHumidityView.setOnCheckedChangeListener((view, isChecked) -> onHighHumidityCheckedChanged(view, isChecked));
        //高湿度阙值设置
        highHumidityView.setOnClickListener(view -> onHighHumiditySettingClick(view));

        // A section is hidden when its capability is missing or no settings info came with the
        // intent, which is the case whenever "from" is not FROM_DEVICE.
        if (deviceSettingsInfo == null || deviceSettingsInfo.supportTemper == false) {
            findViewById(R.id.settings_temperature).setVisibility(View.GONE);
        }

        if (deviceSettingsInfo == null || deviceSettingsInfo.supportHumidity == false) {
            findViewById(R.id.settings_humidity).setVisibility(View.GONE);
        }
        // Shows the cached values straight away; a later camera reply replaces the bean and
        // overwrites what is shown.
        if (temperatureBean != null) {
            runTemperatureUpdate();
        }
        if (humidityBean != null) {
            runHumidityUpdate();

        }
    }


    /**
     * Fahrenheit is used only for these five country codes, compared without regard to case; any
     * other country gets Celsius.
     */
    public final void updateCentigradeFromLocale() {
        String country = LanguageUtils.getCountry(this);
        TGLog.d("getCentigrade language = country = " + country);

        this.isCentigrade = !country.equalsIgnoreCase("BS") &&
                !country.equalsIgnoreCase("BZ") &&
                !country.equalsIgnoreCase("KY") &&
                !country.equalsIgnoreCase("US") &&
                !country.equalsIgnoreCase("PW");
    }

    /**
     * Pushes the same flag to all four rows, the humidity rows included.
     */
    public final void setCentigrade(boolean isDeg) {
        lowTemperatureView.setCentigrade(isDeg);
        highTemperatureView.setCentigrade(isDeg);
        lowHumidityView.setCentigrade(isDeg);
        highHumidityView.setCentigrade(isDeg);
    }

    /**
     * Posted to the UI thread so it can be called from the camera callback as well as from
     * initView.
     */
    public final void runTemperatureUpdate() {
        TGThreadPool.executeOnUiThread(() -> updateTemperatureViews());
    }

    /**
     * Thresholds are converted to the display unit before being shown, and an enable flag counts
     * as on only when it is exactly 1.
     */
    private void updateTemperatureViews() {
        if (temperatureBean == null) {
            return;
        }
        int lowTempDisplay = toDisplayTemperature(temperatureBean.lo_threshold);
        lowTemperatureView.setTemperatureHumidity(lowTempDisplay);
        lowTemperatureView.setChecked(temperatureBean.lo_en == 1);

        int highTempDisplay = toDisplayTemperature(temperatureBean.hi_threshold);
        highTemperatureView.setTemperatureHumidity(highTempDisplay);
        highTemperatureView.setChecked(temperatureBean.hi_en == 1);
    }

    public final void runHumidityUpdate() {
        TGThreadPool.executeOnUiThread(() -> updateHumidityViews());
    }

    /**
     * Humidity thresholds need no unit conversion and are shown exactly as held in the bean.
     */
    private void updateHumidityViews() {
        if (humidityBean == null) {
            return;
        }
        lowHumidityView.setTemperatureHumidity(humidityBean.lo_threshold);
        lowHumidityView.setChecked(humidityBean.lo_en == 1);

        highHumidityView.setTemperatureHumidity(humidityBean.hi_threshold);
        highHumidityView.setChecked(humidityBean.hi_en == 1);
    }

    /**
     * This is the inverse of toDisplayTemperature for values entered in Fahrenheit. The result is
     * rounded to the nearest whole degree, so 25.6 becomes 26.
     */
    public final int toStoredTemperature(int displayTemperature) {
        if (this.isCentigrade) {
            return displayTemperature;
        }
        return Math.round(TemperatureHumidityUtil.fahrenheitToCelsius(displayTemperature));
    }

    /**
     * Returns bean values unchanged in Celsius mode; otherwise the celsiusToFahrenheit result is
     * rounded with Math.round, which rounds halves up, so 76.5 shows as 77 and -0.5 as 0.
     */
    public final int toDisplayTemperature(int storedTemperature) {
        if (this.isCentigrade) {
            return storedTemperature;
        }
        return Math.round(TemperatureHumidityUtil.celsiusToFahrenheit(storedTemperature));
    }

    /**
     * 获取intent数据，可能是从账户过去的，也可能从设备过来的
     */
    public final void getIntentData() {
        // A missing "from" extra counts as FROM_ACCOUNT, which leaves deviceSettingsInfo null and
        // hides both sections.
        int from = getIntent().getIntExtra("from", FROM_ACCOUNT);
        deviceItem = getIntent().getParcelableExtra("ext_device_info");
        if (from == FROM_DEVICE) {
            deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
            // A device launch without the capabilities extra still gets a default settings object
            // rather than null.
            if (deviceSettingsInfo == null) {
                deviceSettingsInfo = new DeviceSettingsInfo();
            }
        }
        // The uuid plus a Temp or Humidity suffix keeps the two beans' preference keys apart for
        // each device; without deviceItem both beans stay null and their rows are not filled.
        if (deviceItem != null){
            loadTemperatureBean(deviceItem.uuid+"Temp");
            loadHumidityBean(deviceItem.uuid+"Humidity");
        }
    }

    /**
     * Does nothing when no dialog was ever created; the reference is kept after dismissal and
     * replaced by the next showDialog.
     */
    public final void dismissDialog() {
        Dialog dialog = bottomFullDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 网络断开时恢复开关状态并提示
     * @param v
     */

    @Override
    public void onClick(View v) {
        // Acts only when offline: a Switch is set back to the opposite of its current state,
        // undoing the tap, and a toast is shown; with a connection the click has no effect here.
        if (!NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
            if (v instanceof Switch) {
                final Switch view = (Switch) v;
                view.setChecked(!view.isChecked());
            }
            showToast(R.string.txt_network_anomaly);
        }
    }

    /**
     * 从摄像头获取数据，并进行显示
     */
    @Override
    public void receiveIOCtrlData(int sessionId, byte[] data) {
        // 1127: 温度设置响应
        if (sessionId == 1127) {
            // Cached before the views refresh, so the next launch starts from these values even if
            // the camera does not answer. The bean is replaced on the UI thread, where the switches'
            // listeners write its flags: a fill from the cache there could otherwise turn off the
            // answer's alarm.
            TemperatureHumiditySettingBean resp = CameraHelper.getTemperResp(data);
            TGThreadPool.executeOnUiThread(() -> {
                temperatureBean = resp;
                TGLog.d("TCI_CMD_GET_TEMPERATURE_SETTING_RESP defenceBean " + JSON.toJSONString(temperatureBean));
                if (deviceItem != null) {
                    this.saveTemperatureBean(deviceItem.uuid+"Temp");
                }
                // runTemperatureUpdate posts once more, so the views refresh in a later UI pass,
                // after the bean and the cache already hold the reply.
                runTemperatureUpdate();
            });
        // 1131: 湿度设置响应
        } else if (sessionId == 1131) {
            // Unlike the temperature reply, the humidity bean is assigned and cached on the
            // calling thread, and only the view refresh is posted to the UI thread.
            humidityBean = CameraHelper.getHumidityResp(data);
            TGLog.d("TCI_CMD_GET_HUMIDITY_SETTING_RESP defenceBean " + JSON.toJSONString(humidityBean));

            if (deviceItem != null) {
                this.saveHumidityBean(deviceItem.uuid+"Humidity");
            }
            runHumidityUpdate();
        // 1: 设置结果，1124/1128 为温度/湿度设置命令，0 为成功
        } else if (sessionId == Camera.IOTYPE_ERROR_RESP) {
            // The error reply carries two little-endian ints, the command it answers at offset 0
            // and its result at offset 4; results for any other command are only logged.
            int command = Packet.byteArrayToInt_Little(data, 0);
            int result = Packet.byteArrayToInt_Little(data, 4);
            TGLog.d("command :" + command + " result:" + result);

            if (command == 1124 || command == 1128) {
                TGToast.showToast(result == 0 ? R.string.camera_send_completed : R.string.camera_send_failed);
            }

        }

    }

    /**
     * 生成高低温阙值的可选项
     * @param type
     */
    public final List<String> buildTemperatureOptions(int type) {
        List<String> options = new ArrayList<>();
        // With no temperature bean the list is empty, so showPositionDialog uses the general
        // layout and leaves the wheel unfilled.
        if (temperatureBean == null) {
            return options;
        }
        // The camera's limits are converted first, so they, the rows' current degrees and the loop
        // counter are all in the unit on screen.
        int lowLimitDisplay = toDisplayTemperature(temperatureBean.lo_limit);
        int hiLimitDisplay = toDisplayTemperature(temperatureBean.hi_limit);

        if (type == TYPE_LOW_TEMPERATURE) {
            int startLimit = lowLimitDisplay;
            int endLimit = highTemperatureView.getDegrees();
            // Low choices run from the lower limit up to one below the current high threshold, so
            // a picked low stays under high; with lo_limit -10 and high at 30 the options are -10
            // to 29.
            for (int i = startLimit; i < endLimit; i++) {
                // The unit symbol comes from the format string; onDialogSubmitClick later looks
                // for °C or °F in this text to read the number back.
                String display = String.format(ResourcesUtil.getString(com.module.commonui.R.string.txt_centigrade), i);
                if (!isCentigrade) {
                    display = String.format(ResourcesUtil.getString(com.module.commonui.R.string.txt_fahrenheit_degree), i);
                }
                options.add(display);
            }
        } else if (TYPE_HIGH_TEMPERATURE == type) {
            // High choices start one above the current low threshold and include the upper limit:
            // low at 5 and hi_limit 50 give 6 to 50, and a low already at the limit gives an empty
            // list.
            int startLimit = lowTemperatureView.getDegrees() + 1;
            int endLimit = hiLimitDisplay;
            for (int i = startLimit; i <= endLimit; i++) {
                String display = String.format(ResourcesUtil.getString(com.module.commonui.R.string.txt_centigrade), i);
                if (!isCentigrade) {
                    display = String.format(ResourcesUtil.getString(com.module.commonui.R.string.txt_fahrenheit_degree), i);
                }
                options.add(display);
            }
        }
        return options;
    }

    public final List<String> buildHumidityOptions(int type) {
        List<String> options = new ArrayList<>();
        if (humidityBean == null) {
            return options;
        }
        // Humidity limits are used as received with the same low-below-high rule; lo_limit 10 and
        // high at 80 give 10% to 79%.
        int lowLimit = humidityBean.lo_limit;
        int hiLimit = humidityBean.hi_limit;

        if (TYPE_LOW_HUMIDITY == type) {
            int startLimit = lowLimit;
            int endLimit = highHumidityView.getDegrees();
            for (int i = startLimit; i < endLimit; i++) {
                options.add(i + "%");
            }

        } else if (TYPE_HIGH_HUMIDITY == type) {
            int startLimit = lowHumidityView.getDegrees() + 1;
            int endLimit = hiLimit;
            for (int i = startLimit; i <= endLimit; i++) {
                options.add(i + "%");
            }
        }
        return options;
    }

    /**
     * 缓存
     * @param path
     */

    public final void saveTemperatureBean(String path) {
        // Writes each of the seven fields under path, the bean class's simple name and a field
        // suffix, such as the uuid followed by TempTemperatureHumiditySettingBean_lo_en; a null
        // bean writes nothing.
        if (temperatureBean != null) {
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_sensor_id", temperatureBean.sensor_id);
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_lo_limit", temperatureBean.lo_limit);
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_hi_limit", temperatureBean.hi_limit);
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_lo_en", temperatureBean.lo_en);
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_hi_en", temperatureBean.hi_en);
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_lo_threshold", temperatureBean.lo_threshold);
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_hi_threshold", temperatureBean.hi_threshold);
        }
    }

    public final void loadTemperatureBean(String path) {
        // Always builds a new bean, even when nothing was saved, so the bean exists from the start
        // whenever deviceItem is set; the suffixes read here must match saveTemperatureBean's.
        temperatureBean = new TemperatureHumiditySettingBean();
        temperatureBean.sensor_id = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_sensor_id");
        temperatureBean.lo_limit = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_lo_limit");
        temperatureBean.hi_limit = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_hi_limit");
        temperatureBean.lo_en = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_lo_en");
        temperatureBean.hi_en = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_hi_en");
        temperatureBean.lo_threshold = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_lo_threshold");
        temperatureBean.hi_threshold = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_hi_threshold");
    }

    /**
     * Same key scheme as the temperature cache; only the Humidity path suffix keeps the two sets
     * of keys apart.
     */
    public final void saveHumidityBean(String path) {
        if (humidityBean != null) {
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_sensor_id", humidityBean.sensor_id);
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_lo_limit", humidityBean.lo_limit);
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_hi_limit", humidityBean.hi_limit);
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_lo_en", humidityBean.lo_en);
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_hi_en", humidityBean.hi_en);
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_lo_threshold", humidityBean.lo_threshold);
            PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_hi_threshold", humidityBean.hi_threshold);
        }
    }

    /**
     * Mirror of saveHumidityBean; a field added to one must be added to the other under the same
     * suffix.
     */
    public final void loadHumidityBean(String path) {
        humidityBean = new TemperatureHumiditySettingBean();
        humidityBean.sensor_id = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_sensor_id");
        humidityBean.lo_limit = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_lo_limit");
        humidityBean.hi_limit = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_hi_limit");
        humidityBean.lo_en = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_lo_en");
        humidityBean.hi_en = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_hi_en");
        humidityBean.lo_threshold = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_lo_threshold");
        humidityBean.hi_threshold = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), path + TemperatureHumiditySettingBean.class.getSimpleName() + "_hi_threshold");
    }

    /**
     * A request while a dialog is still showing is ignored, so rapid taps open just one; once
     * dismissed, the next call creates a fresh instance.
     */
    public final void showDialog(View view) {
        if (bottomFullDialog != null && bottomFullDialog.isShowing()) {
            return;
        }
        bottomFullDialog = new TGBottomFullDialog(this, view);
        bottomFullDialog.setCancelable(true);
        bottomFullDialog.setOnTouchDismiss(false);
        bottomFullDialog.setCanceledOnTouchOutside(true);
        bottomFullDialog.show();
    }

    /**
     * Connection state changes and setup failures are not acted on by this screen.
     */
    @Override
    public void receiveUpdateConnectStates(int state) {

    }

    @Override
    public void onSetupFailed() {

    }

    @Override
    public void onNotifictaionGranted(List<String> perms, boolean isAll) {

    }

    /**
     * When notification permission is refused, the advanced section and the message row are
     * hidden; a grant changes nothing.
     */
    @Override
    public void onNotifictaionDenied(List<String> perms) {
        findViewById(R.id.settings_advanced).setVisibility(View.GONE);
        findViewById(R.id.rl_all_message_body).setVisibility(View.GONE);
    }

    public final void showPositionDialog(String title, List<String> options, int oldPosition, int type) {
        int layoutId = R.layout.dialog_temperature_humidity_position;
        // The layout depends on the option count: one and two options have their own layouts, and
        // any other count, empty included, uses the general one.
        if (options.size() == 1) {
            layoutId = R.layout.dialog_temperature_humidity_position_1;
        } else if (options.size() == 2) {
            layoutId = R.layout.dialog_temperature_humidity_position_2;
        }

        final View dialogView = LayoutInflater.from(this).inflate(layoutId, null);
        WheelView wv_list = dialogView.findViewById(R.id.dialog_guard);
        TextView mTitleTxt = dialogView.findViewById(R.id.tv_temperaturehumidity_title);
        mTitleTxt.setText(title);

        final TextView tv_submit = dialogView.findViewById(R.id.dialog_week_time_submit);
        // 未找到当前值时不填充滚轮
        selectedValue = null;
        // Starts one past the end so that "no match" can be told apart from a match at index 0.
        int positionOption = options.size();
        // Stripping everything but minus signs and digits turns -5°C into -5 and 25% into 25,
        // which is then compared with the current value as text.
        for (int i = 0; i < options.size(); i++) {
            // The option whose number is the current value is taken as current and remembered in
            // selectedValue, which onWheelItemSelected compares against.
            if (!StringUtils.isEmpty(options.get(i)) && options.get(i).replaceAll("[^-0-9]", "").equals(Integer.toString(oldPosition))) {
                selectedValue = options.get(i);
                positionOption = i;
                break;
            }
        }
        // Without a match the wheel stays empty and gets no listener, so selectedValue remains
        // null and submit only closes the dialog.
        if (positionOption < options.size()) {
            wv_list.setItems(options, positionOption);
            wv_list.setOnItemSelectedListener((index, item) -> onWheelItemSelected(tv_submit, index, item));

        }

        dialogView.findViewById(R.id.dialog_week_time_cancle).setOnClickListener(
                v -> onDialogCancelClick(v));
        // type travels with the submit listener, so the one dialog routine serves all four
        // thresholds.
        tv_submit.setOnClickListener(v -> onDialogSubmitClick(type, v));
        showDialog(dialogView);
    }

    /**
     * 点击后下发温度报警阈值设置
     * @param v
     */
    private void onLowTemperatureSettingClick(View v) {
        // Sends the whole temperature bean, both thresholds and both enable flags, so an earlier
        // switch change goes out with it.
        CameraHelper.setTemper(camera, temperatureBean);
    }

    private void onHighTemperatureSettingClick(View v) {
        TGLog.d("setOnClickListener");
        CameraHelper.setTemper(camera, temperatureBean);

    }

    /**
     * Sends the whole humidity bean, including any enable flag changed by a switch since the last
     * send.
     */
    private void onLowHumiditySettingClick(View v) {
        CameraHelper.setHumidity(camera, humidityBean);
    }

    private void onHighHumiditySettingClick(View v) {
        CameraHelper.setHumidity(camera, humidityBean);
    }


    private void onLowTemperatureRowClick(View view) {
        // The wheel opens only while this alarm is switched on; its options depend on the high
        // row's current value.
        if (lowTemperatureView.isChecked()) {
            List<String> valueList = buildTemperatureOptions(TYPE_LOW_TEMPERATURE);
            showPositionDialog(ResourcesUtil.getString(R.string.txt_low_temper_tip), valueList, lowTemperatureView.getDegrees(), TYPE_LOW_TEMPERATURE);
        }
    }

    /**
     * A switch change edits only the bean's lo_en; nothing reaches the camera until a setting
     * click or a dialog submit sends the bean.
     */
    private void onLowTemperatureCheckedChanged(CompoundButton view, boolean isChecked) {
        lowTemperatureView.setSwitch(isChecked);
        if (isChecked) {
            lowTemperatureView.setTemperatureHumidity(lowTemperatureView.getStrTemperatureHumidity());
        } else {
            lowTemperatureView.setTemperatureHumidity(ResourcesUtil.getString(R.string.settings_pir_sensitivity_filter_off));
        }
        if (temperatureBean != null) {
            temperatureBean.lo_en = isChecked ? 1 : 0;
        }
    }

    /**
     * Works like the low switch but for hi_en; while off, the row shows the off text instead of a
     * number.
     */
    private void onHighTemperatureCheckedChanged(CompoundButton view, boolean isChecked) {
        TGLog.d("onCheckedChanged0");
        highTemperatureView.setSwitch(isChecked);
        if (isChecked) {
            highTemperatureView.setTemperatureHumidity(highTemperatureView.getStrTemperatureHumidity());
        } else {
            highTemperatureView.setTemperatureHumidity(ResourcesUtil.getString(R.string.settings_pir_sensitivity_filter_off));
        }

        if (temperatureBean != null) {
            temperatureBean.hi_en = isChecked ? 1 : 0;
        }

        TGLog.d("onCheckedChanged1");
    }

    private void onHighTemperatureRowClick(View view) {
        // Opens only while the high alarm is on; its options start just above the low row's value.
        if (highTemperatureView.isChecked()) {
            List<String> valueList = buildTemperatureOptions(TYPE_HIGH_TEMPERATURE);
            showPositionDialog(ResourcesUtil.getString(R.string.txt_temperature_notify), valueList, highTemperatureView.getDegrees(), TYPE_HIGH_TEMPERATURE);
        }
    }

    private void onLowHumidityRowClick(View view) {
        // Opens only while the low humidity alarm is on; options stop below the high humidity row.
        if (lowHumidityView.isChecked()) {
            List<String> valueList = buildHumidityOptions(TYPE_LOW_HUMIDITY);
            showPositionDialog(ResourcesUtil.getString(R.string.txt_humidity_notify), valueList, lowHumidityView.getDegrees(), TYPE_LOW_HUMIDITY);
        }
    }

    /**
     * Edits only humidityBean.lo_en; the change is sent with the next humidity setting click or
     * submit.
     */
    private void onLowHumidityCheckedChanged(CompoundButton view, boolean isChecked){
        lowHumidityView.setSwitch(isChecked);
        if (isChecked) {
            lowHumidityView.setTemperatureHumidity(lowHumidityView.getStrTemperatureHumidity());
        } else {
            lowHumidityView.setTemperatureHumidity(ResourcesUtil.getString(R.string.settings_pir_sensitivity_filter_off));
        }
        if (humidityBean != null) {
            humidityBean.lo_en = isChecked ? 1 : 0;
        }
    }

    private void onHighHumidityRowClick(View view) {
        // Opens only while the high humidity alarm is on; options start just above the low
        // humidity row.
        if (highHumidityView.isChecked()) {
            List<String> valueList = buildHumidityOptions(TYPE_HIGH_HUMIDITY);
            showPositionDialog(ResourcesUtil.getString(R.string.txt_high_humidity_tip), valueList, highHumidityView.getDegrees(), TYPE_HIGH_HUMIDITY);
        }
    }

    /**
     * Edits only humidityBean.hi_en; with the switch off the row shows the off text.
     */
    private void onHighHumidityCheckedChanged(CompoundButton view, boolean isChecked) {
        highHumidityView.setSwitch(isChecked);
        if (isChecked) {
            highHumidityView.setTemperatureHumidity(highHumidityView.getStrTemperatureHumidity());
        } else {
            highHumidityView.setTemperatureHumidity(ResourcesUtil.getString(R.string.settings_pir_sensitivity_filter_off));
        }
        if (humidityBean != null) {
            humidityBean.hi_en = isChecked ? 1 : 0;
        }
    }

    /**
     * selectedValue follows the last reported item, so submit is disabled only when the wheel
     * reports the same item twice in a row: from 20°C, picking 21°C enables it, and moving back to
     * 20°C enables it again.
     */
    private void onWheelItemSelected(TextView tvSubmit, int index, String item) {
        TGLog.d("index = " + index + ", item = " + item);
        if (!item.equalsIgnoreCase(selectedValue)) {
            selectedValue = item;
            tvSubmit.setEnabled(true);
        } else {
            tvSubmit.setEnabled(false);
        }
    }

    /**
     * Clears the choice before closing; showPositionDialog also resets it when the next dialog
     * opens.
     */
    private void onDialogCancelClick(View view) {
        selectedValue = null;
        dismissDialog();
    }

    /**
     * Only the flag and button styling change here; the rows get the new unit through
     * setCentigrade, and later conversions in toDisplayTemperature and toStoredTemperature use it.
     */
    private void onLensesChecked(RadioGroup group, int checkedId) {
        RadioButton farr = group.findViewById(R.id.rb_lenses_far);
        RadioButton near =  group.findViewById(R.id.rb_lenses_near);
        if (checkedId == R.id.rb_lenses_far) {
            isCentigrade = false;
            farr.setBackgroundResource(R.drawable.btn_radio_far_near_checked_bg);
            farr.setTextColor(getResources().getColor(R.color.far_near_btn_selected));
            near.setBackgroundResource(0);
            near.setTextColor(getResources().getColor(R.color.device_add_type_description_color));
        } else {
            near.setBackgroundResource(R.drawable.btn_radio_far_near_checked_bg);
            near.setTextColor(getResources().getColor(R.color.far_near_btn_selected));
            isCentigrade = true;
            farr.setBackgroundResource(0);
            farr.setTextColor(getResources().getColor(R.color.device_add_type_description_color));
        }
        setCentigrade(isCentigrade);
    }

    private void onDialogSubmitClick(int type, View view) {
        if (type == TYPE_LOW_TEMPERATURE || type == TYPE_HIGH_TEMPERATURE) {
            // The number is the text before the unit symbol, so -5°C gives -5; the row shows that
            // display value while the bean gets toStoredTemperature of it, and then the bean is
            // sent.
            if (!StringUtils.isEmpty(selectedValue)) {
                String unit = "°C";
                if (!isCentigrade) {
                    unit = "°F";
                }
                int position = selectedValue.indexOf(unit);
                // Text without the expected unit symbol is not parsed, and then nothing is stored
                // or sent.
                if (position != -1) {
                    String val = selectedValue.substring(0, position);
                    TGLog.d("val = " + val);
                    if (type == TYPE_LOW_TEMPERATURE) {
                        lowTemperatureView.setTemperatureHumidity(Integer.parseInt(val));
                    } else {
                        highTemperatureView.setTemperatureHumidity(Integer.parseInt(val));
                    }
                    if (temperatureBean != null) {
                        if (type == TYPE_LOW_TEMPERATURE) {
                            temperatureBean.lo_threshold = toStoredTemperature(Integer.parseInt(val));
                        } else {
                            temperatureBean.hi_threshold = toStoredTemperature(Integer.parseInt(val));
                        }
                    }
                    CameraHelper.setTemper(camera, temperatureBean);
                }
            }
        } else if (type == TYPE_LOW_HUMIDITY || type == TYPE_HIGH_HUMIDITY) {
            if (!StringUtils.isEmpty(selectedValue)) {
                // Humidity values are stored exactly as picked, with no conversion, and the bean
                // is sent at once.
                int position = selectedValue.indexOf("%");
                if (position != -1) {
                    String val = selectedValue.substring(0, position);
                    TGLog.d("val = " + val);
                    if (type == TYPE_LOW_HUMIDITY) {
                        lowHumidityView.setTemperatureHumidity(Integer.parseInt(val));
                    } else {
                        highHumidityView.setTemperatureHumidity(Integer.parseInt(val));
                    }
                    if (TYPE_LOW_HUMIDITY == type) {
                        humidityBean.lo_threshold = Integer.parseInt(val);
                    } else {
                        humidityBean.hi_threshold = Integer.parseInt(val);
                    }
                    CameraHelper.setHumidity(camera, humidityBean);
                }
            }
        }
        // The dialog closes in every case, whether or not a value was sent.
        dismissDialog();
    }

}
