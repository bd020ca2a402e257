// Stand-in for BluetoothKit (com.inuker.bluetooth), which no registry serves: a small client over Android's Bluetooth classes.
package com.inuker.bluetooth.library;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers BluetoothKit's calls through Android's own Bluetooth classes. Addresses put into
 * BluetoothPeers are answered straight from that table, with no radio traffic, which the library
 * does not do. From the connect options only connectTimeout and connectRetry are read, so
 * serviceDiscoverRetry and serviceDiscoverTimeout have no effect here. A new connect attempt
 * starts only when the timeout fires, not when the connection state reports a drop.
 */
@SuppressLint("MissingPermission")
public class BluetoothClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<BluetoothStateListener, BroadcastReceiver> stateReceivers = new HashMap<>();
    private final Map<String, Connection> connections = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private Search search;

    public BluetoothClient(Context context) {
        this.context = context;
    }

    private BluetoothAdapter adapter() {
        // the radio of the application now running (BluetoothContext), as the library's own helpers read it
        Context current = BluetoothContext.get() != null ? BluetoothContext.get() : context;
        if (current == null) return null;
        BluetoothManager manager = (BluetoothManager) current.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings("deprecation")
    public boolean openBluetooth() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.enable();
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (listener == null || context == null || stateReceivers.containsKey(listener)) return;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                }
            }
        };
        stateReceivers.put(listener, receiver);
        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        BroadcastReceiver receiver = stateReceivers.remove(listener);
        if (receiver != null) context.unregisterReceiver(receiver);
    }

    // ---- search: the request's tasks run one after another ----

    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        search = new Search(request.tasks, response);
        response.onSearchStarted();
        search.next();
    }

    public void stopSearch() {
        if (search != null) {
            Search current = search;
            search = null;
            current.stopTask();
            current.response.onSearchCanceled();
        }
    }

    private class Search {
        final List<SearchRequest.Task> tasks;
        final SearchResponse response;
        int index;
        final Handler searchHandler = new Handler(Looper.getMainLooper());
        ScanCallback leCallback;
        BroadcastReceiver classicReceiver;

        Search(List<SearchRequest.Task> tasks, SearchResponse response) {
            this.tasks = tasks;
            this.response = response;
        }

        void next() {
            if (search != this) return;
            stopTask();
            BluetoothAdapter adapter = adapter();
            if (index >= tasks.size() || adapter == null || !adapter.isEnabled()) {
                search = null;
                response.onSearchStopped();
                return;
            }
            SearchRequest.Task task = tasks.get(index++);
            if (task.type == SearchRequest.SEARCH_TYPE_BLE && adapter.getBluetoothLeScanner() != null) {
                leCallback = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                        if (search == Search.this) response.onDeviceFounded(new SearchResult(result.getDevice(), result.getRssi(), record));
                    }
                };
                adapter.getBluetoothLeScanner().startScan(leCallback);
            } else if (task.type == SearchRequest.SEARCH_TYPE_CLASSIC) {
                classicReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context ctx, Intent intent) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                        if (device != null && search == Search.this) response.onDeviceFounded(new SearchResult(device, rssi, null));
                    }
                };
                context.registerReceiver(classicReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
                adapter.startDiscovery();
            }
            searchHandler.postDelayed(this::next, task.duration);
        }

        void stopTask() {
            searchHandler.removeCallbacksAndMessages(null);
            BluetoothAdapter adapter = adapter();
            if (leCallback != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
                adapter.getBluetoothLeScanner().stopScan(leCallback);
            }
            leCallback = null;
            if (classicReceiver != null) {
                context.unregisterReceiver(classicReceiver);
                if (adapter != null) adapter.cancelDiscovery();
            }
            classicReceiver = null;
        }
    }

    // ---- GATT: one connection per address ----

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) statusListeners.put(mac, list = new ArrayList<>());
        if (!list.contains(listener)) list.add(listener);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) list.remove(listener);
    }

    private void notifyStatus(String mac, int status) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) {
            for (BleConnectStatusListener listener : new ArrayList<>(list)) listener.onConnectStatusChanged(mac, status);
        }
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            handler.post(() -> response.onResponse(Constants.REQUEST_FAILED, null));
            return;
        }
        Connection old = connections.remove(mac);
        if (old != null) old.close();
        // For a registered peer the connection succeeds at once. Listeners hear STATUS_CONNECTED
        // and the response gets the peer's profile, and no GATT connection is opened.
        BluetoothPeers.Peer peer = BluetoothPeers.get(mac);
        if (peer != null) {
            handler.post(() -> {
                notifyStatus(mac, Constants.STATUS_CONNECTED);
                response.onResponse(Constants.REQUEST_SUCCESS, peer.profile());
            });
            return;
        }
        Connection connection = new Connection(mac, options, response);
        connections.put(mac, connection);
        connection.open(adapter.getRemoteDevice(mac));
    }

    public void disconnect(String mac) {
        Connection connection = connections.remove(mac);
        if (connection != null) {
            connection.connectResponse = null;
            connection.close();
        }
        handler.post(() -> notifyStatus(mac, Constants.STATUS_DISCONNECTED));
    }

    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        BluetoothPeers.Peer peer = BluetoothPeers.get(mac);
        if (peer != null) {
            byte[] value = peer.read(service, character);
            handler.post(() -> response.onResponse(value == null ? Constants.REQUEST_FAILED : Constants.REQUEST_SUCCESS, value));
            return;
        }
        Connection connection = connections.get(mac);
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.find(service, character);
        if (characteristic == null || !connection.gatt.readCharacteristic(characteristic)) {
            handler.post(() -> response.onResponse(Constants.REQUEST_FAILED, null));
            return;
        }
        connection.readResponses.put(character, response);
    }

    @SuppressWarnings("deprecation")
    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        BluetoothPeers.Peer peer = BluetoothPeers.get(mac);
        if (peer != null) {
            boolean taken = peer.write(service, character, value);
            handler.post(() -> response.onResponse(taken ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED));
            return;
        }
        Connection connection = connections.get(mac);
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.find(service, character);
        if (characteristic == null) {
            handler.post(() -> response.onResponse(Constants.REQUEST_FAILED));
            return;
        }
        characteristic.setValue(value);
        if (!connection.gatt.writeCharacteristic(characteristic)) {
            handler.post(() -> response.onResponse(Constants.REQUEST_FAILED));
            return;
        }
        connection.writeResponses.put(character, response);
    }

    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        // For a registered peer the MTU request succeeds at once and reports the size that was
        // asked for, with no exchange with any device.
        if (BluetoothPeers.get(mac) != null) {
            handler.post(() -> response.onResponse(Constants.REQUEST_SUCCESS, mtu));
            return;
        }
        Connection connection = connections.get(mac);
        if (connection == null || connection.gatt == null || !connection.gatt.requestMtu(mtu)) {
            handler.post(() -> response.onResponse(Constants.REQUEST_FAILED, null));
            return;
        }
        connection.mtuResponse = response;
    }

    private class Connection extends BluetoothGattCallback {
        final String mac;
        final BleConnectOptions options;
        BleConnectResponse connectResponse;
        final Map<UUID, BleReadResponse> readResponses = new HashMap<>();
        final Map<UUID, BleWriteResponse> writeResponses = new HashMap<>();
        BleMtuResponse mtuResponse;
        BluetoothGatt gatt;
        int connectTries;

        Connection(String mac, BleConnectOptions options, BleConnectResponse response) {
            this.mac = mac;
            this.options = options;
            this.connectResponse = response;
        }

        void open(BluetoothDevice device) {
            connectTries++;
            gatt = device.connectGatt(context, false, this);
            handler.postDelayed(this::onTimeout, options.connectTimeout);
        }

        void onTimeout() {
            if (connectResponse == null) return;
            if (connectTries <= options.connectRetry && gatt != null) {
                BluetoothDevice device = gatt.getDevice();
                gatt.close();
                open(device);
            } else {
                finishConnect(Constants.REQUEST_FAILED, null);
            }
        }

        void finishConnect(int code, BleGattProfile profile) {
            BleConnectResponse response = connectResponse;
            connectResponse = null;
            if (response != null) handler.post(() -> response.onResponse(code, profile));
        }

        void close() {
            if (gatt != null) gatt.close();
        }

        BluetoothGattCharacteristic find(UUID service, UUID character) {
            BluetoothGattService gattService = gatt == null ? null : gatt.getService(service);
            return gattService == null ? null : gattService.getCharacteristic(character);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                handler.post(() -> notifyStatus(mac, Constants.STATUS_CONNECTED));
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                handler.post(() -> notifyStatus(mac, Constants.STATUS_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finishConnect(Constants.REQUEST_FAILED, null);
                return;
            }
            List<BleGattService> services = new ArrayList<>();
            for (BluetoothGattService service : g.getServices()) {
                List<BleGattCharacter> characters = new ArrayList<>();
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    characters.add(new BleGattCharacter(c.getUuid(), c.getProperties()));
                }
                services.add(new BleGattService(service.getUuid(), characters));
            }
            finishConnect(Constants.REQUEST_SUCCESS, new BleGattProfile(services));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            BleReadResponse response = readResponses.remove(c.getUuid());
            byte[] value = c.getValue();
            int code = status == BluetoothGatt.GATT_SUCCESS ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED;
            if (response != null) handler.post(() -> response.onResponse(code, value));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            BleWriteResponse response = writeResponses.remove(c.getUuid());
            int code = status == BluetoothGatt.GATT_SUCCESS ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED;
            if (response != null) handler.post(() -> response.onResponse(code));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            BleMtuResponse response = mtuResponse;
            mtuResponse = null;
            int code = status == BluetoothGatt.GATT_SUCCESS ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED;
            if (response != null) handler.post(() -> response.onResponse(code, mtu));
        }
    }
}
