/*
 * Lists nearby Bluetooth devices whose names start with "AICAM" so the user can pick one for Wi-Fi
 * setup. onResume checks location services, location permission and the Bluetooth state, then
 * calls startSearchIfReady, which asks for the Bluetooth permissions and starts a library search.
 * Results from the library's SearchResponse and from a fallback platform LE scan both go into the
 * shared searchResults list behind the list adapter. Setup starts when the user taps a row, or
 * when the list still holds exactly one device five seconds after a scan callback: goToSetWifi
 * stops scanning, opens the Wi-Fi setup screen with the device address and finishes this screen.
 * If nothing is found within 30 seconds, scanning stops and a not-found panel offers a new search.
 */
package com.tg.app.activity.device.add;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.BaseActivity;
import com.inuker.bluetooth.library.ClientManager;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.app.R;
import com.tg.app.adapter.BluetoothDeviceAdapter;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;

import java.util.ArrayList;

/**
 * @brief 选择蓝牙设备
 */
public class SelectBluetoothDeviceActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "SelectBluetoothDeviceActivity";

    /**
     * Delay after each search() call before onSearchTimeout checks for an empty list; 30_000 ms is
     * 30 seconds.
     */
    public static final int SEARCH_TIMEOUT_MILLIS = 30_000;

    /**
     * One list backs the adapter and is filled by both searchResponse and leScanCallback, so list
     * positions match row positions. Its size drives three decisions: exactly 1 allows
     * auto-connect, and 0 triggers the LE fallback and the not-found panel.
     */
    public final ArrayList<SearchResult> searchResults = new ArrayList<>();

    /**
     * Created in initView, which onCreate runs before onResume can start any scan, so the scan
     * callbacks never see it unset.
     */
    public BluetoothDeviceAdapter deviceAdapter;

    public ImageView searchIcon;
    public TextView tipsText;
    public Button actionButton;
    /**
     * Set by goToSetWifi so that any connectOnlyResult tasks still queued do not launch setup a
     * second time.
     */
    public boolean autoConnected = false;
    /**
     * Caches a successful permission check so later startSearchIfReady calls skip PermissionUtil;
     * nothing in this screen clears it.
     */
    public boolean permissionGranted = false;

    /**
     * 蓝牙开关监听器
     */
    public final BluetoothStateListener bluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            searchIcon.setVisibility(openOrClosed ? View.VISIBLE : View.GONE);
            findViewById(R.id.ll_open_bluetooth).setVisibility(openOrClosed ? View.GONE : View.VISIBLE);
            TGLog.d(TAG, "MainActivity.openOrClosed = " + openOrClosed);
            if (openOrClosed) {
                startSearchIfReady();
            }
        }
    };

    /**
     * 搜索监听器
     */
    public final SearchResponse searchResponse = new SearchResponse() {

        @Override
        public void onSearchStarted() {
            TGLog.d(TAG, "MainActivity.onSearchStarted");
            // Each new search starts from an empty list, so rows from an earlier run disappear.
            searchResults.clear();
            deviceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            TGLog.d(TAG, "onDeviceFounded = " + device + ", ap_prefix = AICAM");
            if (null != device) {
                TGLog.d(TAG, "onDeviceFounded name = " + device.getName() + ", address = " + device.getAddress() + "， mDevices.size = " + searchResults.size());
                // Only AICAM-prefixed names are kept; the contains check relies on SearchResult
                // equality to skip repeats.
                if (device.getName().startsWith("AICAM")) {

                    if (!searchResults.contains(device)) {
                        searchResults.add(device);
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Runs on every callback once any result exists, so several delayed connectOnlyResult
            // tasks can pile up. The size check and autoConnected make sure only the first task
            // that sees a single result acts.
            if (searchResults.size() > 0) {
                TGThreadPool.executeOnUiThread(this::hideSearchIcon);
                // Example: one device is found at t=0, and the task at t=5s sees size 1 and opens
                // setup. If a second device arrived at t=3s, the size is 2, nothing happens, and
                // the user must choose.
                TGThreadPool.executeOnUiThreadDelayed(this::connectOnlyResult, 5_000L);
            }
        }

        @Override
        public void onSearchStopped() {
            TGLog.d(TAG, "MainActivity.onSearchStopped");
            // A search that ends with nothing found falls back to a platform LE scan that runs for
            // about ten seconds.
            if (searchResults.size() == 0) {
                retryLeScanLater();
            }
        }

        @Override
        public void onSearchCanceled() {
            TGLog.d(TAG, "MainActivity.onSearchCanceled");
            if (searchResults.size() == 0) {
                retryLeScanLater();
            }
        }

        // The task runs five seconds after it is queued, so it checks again that there is exactly
        // one result, that no hand-off has happened yet, and that the screen is still alive.
        private void connectOnlyResult() {
            if (searchResults.size() == 1 && !autoConnected && !AppUtil.isActivityFinishingOrDestroyed(SelectBluetoothDeviceActivity.this)) {
                goToSetWifi(searchResults.get(0));
            }
        }

        private void hideSearchIcon() {
            searchIcon.setVisibility(View.GONE);
        }

    };

    /**
     * 设备扫描回调
     */
    public final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int i, byte[] bytes) {
            if (device != null) {
                TGLog.d(TAG, "onLeScan name = " + device.getName() + ", address = " + device.getAddress() + "， mDevices.size = " + searchResults.size());
                // The empty check is needed because BluetoothDevice.getName can return null.
                boolean isAicamDevice = !StringUtils.isEmpty(device.getName())
                        && device.getName().startsWith("AICAM");

                // Raw BluetoothDevice values cannot use SearchResult equality, so duplicates are
                // found by comparing name and address, ignoring case.
                boolean isDevicesItemExist = false;
                for (SearchResult result : searchResults) {
                    if (StringUtils.equalsIgnoreCase(result.getName(), device.getName())
                            && StringUtils.equalsIgnoreCase(device.getAddress(), result.getAddress())) {
                        isDevicesItemExist = true;
                        break;
                    }
                }

                if (isAicamDevice && !isDevicesItemExist) {
                    // Wrapping the device, RSSI and scan record in a SearchResult lets the adapter
                    // and goToSetWifi treat both sources alike.
                    searchResults.add(new SearchResult(device, i, bytes));
                    deviceAdapter.notifyDataSetChanged();
                }
            }

            // Same scheduling as in searchResponse: the icon is hidden and a five-second
            // single-result check is queued on every callback while the list is non-empty.
            if (searchResults.size() > 0) {

                TGThreadPool.executeOnUiThread(this::hideSearchIcon);
                TGThreadPool.executeOnUiThreadDelayed(this::connectOnlyResult, 5_000L);
            }
        }

        private void connectOnlyResult() {
            if (searchResults.size() == 1 && !autoConnected && !AppUtil.isActivityFinishingOrDestroyed(SelectBluetoothDeviceActivity.this)) {
                goToSetWifi(searchResults.get(0));
            }
        }

        private void hideSearchIcon() {
            searchIcon.setVisibility(View.GONE);
        }

    };

    /**
     * Acts only if the list is still empty 30 seconds after a search: it stops both scanners and
     * shows the not-found panel. If any result exists, it does nothing.
     */
    private void onSearchTimeout() {
        if (searchResults.size() == 0) {
            stopSearchAndLeScan();
            showDeviceNotFound();
        }
    }

    private void onDeviceItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check ignores a position that no longer exists in searchResults.
        if (searchResults.size() > 0 && position >= 0 && position < searchResults.size()) {
            SearchResult searchResult = searchResults.get(position);
            TGLog.d(TAG, "getName:" + searchResult.getName() + ", getAddress:" + searchResult.getAddress());
            goToSetWifi(searchResult);
        }
    }

    @Override
    public void initView() {
        ListView listView = findViewById(R.id.device_add_ap_camera_list);
        searchIcon = findViewById(R.id.icon_device_ap_add_search);
        tipsText = findViewById(R.id.cb_message_filter_device_all);
        actionButton = findViewById(R.id.hear_tips_button);

        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClick);

        // The first view state follows the Bluetooth state at creation; after that,
        // bluetoothStateListener keeps it in sync.
        boolean bluetoothOpened = ClientManager.getClient().isBluetoothOpened();
        searchIcon.setVisibility(bluetoothOpened ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_open_bluetooth).setVisibility(bluetoothOpened ? View.GONE : View.VISIBLE);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button serves two modes. While its label equals the startup_bluetooth
                // string, a tap turns Bluetooth on. After showDeviceNotFound changes the label, a
                // tap hides the panel and searches again.
                if (StringUtils.equalsIgnoreCase(actionButton.getText().toString(), ResourcesUtil.getString(R.string.startup_bluetooth))) {
                    ClientManager.getClient().openBluetooth();
                } else {
                    findViewById(R.id.ll_open_bluetooth).setVisibility(View.GONE);
                    searchIcon.setVisibility(View.VISIBLE);
                    search();
                }
            }
        });

        // The adapter gets the same list instance, so notifyDataSetChanged shows the in-place
        // changes made by the callbacks.
        deviceAdapter = new BluetoothDeviceAdapter(searchResults, this);
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(this::onDeviceItemClick);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TGLog.d(TAG, "requestCode == " + requestCode + ", resultCode " + resultCode);
        // A cancelled location guide closes this screen too; a successful one goes on to start the
        // search.
        if (requestCode == LocationGrantGuideActivity.REQUEST_CODE) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else if (resultCode == RESULT_OK) {
                startSearchIfReady();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature is requested before setContentView. initView must run here, before
        // onResume, because the callbacks use the views and the adapter it sets up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_bluetooth);
        hideActionBar();
        TGLog.d(TAG, "onCreate initView");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the library search and removes the state listener that onResume registers.
        ClientManager.getClient().stopSearch();
        ClientManager.getClient().unregisterBluetoothStateListener(bluetoothStateListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the library search is stopped here; onResume starts a new one through
        // startSearchIfReady when the checks pass.
        ClientManager.getClient().stopSearch();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        TGLog.d(TAG, "onRequestPermissionsResult");
        // 999 is the request code that checkBluetoothPermissions passes to PermissionUtil.
        if (requestCode == 999) {
            // The flag is set and search() runs only when every permission was granted.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                TGLog.d(TAG, "授权成功");
                permissionGranted = true;
                search();
            } else {
                // When any permission is denied, the denied results are only logged, and no search
                // starts.
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        TGLog.d(TAG, "没有授权：" + i);
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        TGLog.d(TAG, "onResume");

        // Checks run in order: location services on, or a GPS dialog; then fine-location
        // permission, or the guide screen, whose answer comes back in onActivityResult; then
        // Bluetooth on before searching.
        if (WiFiScanManager.scanner().isLocationEnabled(this)) {
            boolean isLocationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean isBluetoothOpened = ClientManager.getClient().isBluetoothOpened();
            TGLog.d(TAG, "isLocationGranted  = " + isLocationGranted + ", version = true");

            if (!isLocationGranted) {
                LocationGrantGuideActivity.launch(this);
            } else {
                TGLog.d(TAG, "isBluetoothOpened  = " + isBluetoothOpened);
                if (isBluetoothOpened) {
                    startSearchIfReady();
                }
            }
            // Registered on every resume while location services are on, and removed only in
            // onDestroy.
            ClientManager.getClient().registerBluetoothStateListener(bluetoothStateListener);
        } else {
            DialogUtil.openGpsService(this);
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    public final void search() {
        TGLog.d(TAG, "startSearch -- search");
        // Builds the request's search stages with durations in milliseconds: LE 3000, classic
        // 5000, then LE 2000.
        SearchRequest searchRequest = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000).searchBluetoothClassicDevice(5000)
                .searchBluetoothLeDevice(2000)
                .build();
        ClientManager.getClient().search(searchRequest, searchResponse);
        // Each call queues its own timeout check, so a new search adds another check 30 seconds
        // later.
        TGThreadPool.executeOnUiThreadDelayed(this::onSearchTimeout, SEARCH_TIMEOUT_MILLIS);
    }

    public final void startLeScan() {
        TGLog.d(TAG, "startLeScan");
        BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        // Calls the platform adapter directly rather than ClientManager; stopLeScan must later
        // pass this same callback instance.
        adapter.startLeScan(leScanCallback);
    }

    /**
     * startSearchIfReady treats a true result as granted. Otherwise the user's answer arrives in
     * onRequestPermissionsResult under code 999.
     */
    public final boolean checkBluetoothPermissions() {
        String[] permission = new String[]{
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT
        };

        return new PermissionUtil(this).checkPermissions(this, 999,
                permission);
    }

    public final void goToSetWifi(SearchResult searchResult) {
        // The flag is set before scanning stops, so pending connectOnlyResult tasks see it and
        // skip.
        autoConnected = true;
        stopSearchAndLeScan();
        // The session id is "and_" followed by five random characters, which gives a
        // nine-character string.
        String uuid = String.format("and_%s", StringUtils.getRandomStr(5));
        TGLog.d(TAG, "goToBluetoothDeviceSetWifiActivity isAutoConnected = " + autoConnected + "， mUUID = " + uuid);
        BluetoothDeviceSetWifiActivity.start(uuid, searchResult.getAddress());
        finish();
    }

    public final void retryLeScanLater() {
        // The stop is scheduled first, then the scan starts, so each fallback scan lasts about ten
        // seconds.
        TGThreadPool.executeDelay(this::stopLeScan, 10_000L);
        startLeScan();
    }

    public final void stopSearchAndLeScan() {
        stopLeScan();
        ClientManager.getClient().stopSearch();
    }

    /**
     * Reuses the open-Bluetooth panel as a not-found panel. Changing the button label switches its
     * tap handler into search-again mode.
     */
    public final void showDeviceNotFound() {
        findViewById(R.id.ll_open_bluetooth).setVisibility(View.VISIBLE);
        tipsText.setText(R.string.device_not_found);
        actionButton.setText(R.string.add_device_research);
        searchIcon.setVisibility(View.GONE);
    }

    public final void startSearchIfReady() {
        // The cached flag skips the permission check. Otherwise a successful check sets the flag
        // and searches at once, and a failed one waits for the permission callback.
        if (permissionGranted) {
            search();
        } else if (checkBluetoothPermissions()) {
            permissionGranted = true;
            TGLog.d(TAG, "startSearch -- yes");
            search();
        } else {
            TGLog.d(TAG, "startSearch no");
        }
    }

    public final void stopLeScan() {
        TGLog.d(TAG, "stopLeScan");
        // The adapter is looked up again here rather than kept in a field.
        BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        adapter.stopLeScan(leScanCallback);
    }

    private void onBackClick(View view) {
        finish();
    }
}
