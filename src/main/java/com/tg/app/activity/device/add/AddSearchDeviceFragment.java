/*
 * Scans for nearby device hotspots and lists those whose SSID starts with the configured AP
 * prefix, or with the car prefix when source is "from_ui_4g_car". Tapping a row hands the network
 * name, with its prefix removed, to the OnAddDeviceListener. While the fragment is resumed, a
 * Handler loop triggers a Wi‑Fi scan and refresh every 3 seconds for up to 15 rounds, and Wi‑Fi
 * broadcasts also refresh the list. Each refresh posts a delayed message that updates visibility
 * and the adapter. If the rounds end with nothing found, or the user taps "not found", a settings
 * dialog stops the loop and offers a rescan or the system Wi‑Fi settings.
 */
package com.tg.app.activity.device.add;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.tg.app.R;
import com.tg.app.adapter.ApDeviceAdapter;
import com.tg.app.listener.OnAddDeviceListener;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGWifiUtil;
import com.tg.appcommon.android.WifiBroadcastReceiver;
import com.tg.appcommon.android.WifiBroadcastReceiverHelper;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.TGLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddSearchDeviceFragment extends Fragment implements View.OnClickListener {
    /**
     * Message code for the delayed list update posted by refreshWifiList; code 0 drives the scan
     * loop.
     */
    public static final int MSG_REFRESH_LIST = 3;

    public static final String LOG_TAG = "AddSearchDeviceFragment";

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0: {
                    // Rounds run with scanCount 0 to 14, 3000 ms apart, so scanning lasts about 42
                    // seconds from the first message. The message at about 45 s sees 15, posts
                    // nothing further, and shows the settings dialog only if the list is still
                    // empty. Because scanCount keeps rising, the loop stays stopped until
                    // something resets it to 0.
                    if(scanCount < 15) {
                        triggerWifiScan();
                        refreshWifiList();
                        handler.sendEmptyMessageDelayed(0,3000);
                    }else {
                        //无热点情况
                        if(scanResults.size() == 0) {
                            showSettingsDialog();
                        }
                    }
                    scanCount++;
                }
                break;
                case MSG_REFRESH_LIST: {
                    // Runs 1000 ms after a refresh and shows either the list or the empty icon,
                    // based on the list as it is at that moment.
                    if (scanResults.size() > 0) {
                        deviceListView.setVisibility(View.VISIBLE);
                        noDeviceIcon.setVisibility(View.GONE);
                    } else {
                        deviceListView.setVisibility(View.GONE);
                        noDeviceIcon.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;

                default:
                    break;
            }
        }
    };

    public WifiBroadcastReceiverHelper wifiReceiverHelper = new WifiBroadcastReceiverHelper();

    /**
     * Refilled in place by refreshWifiList and read by the adapter, by item taps and by the empty
     * checks in the handler.
     */
    public List<ScanResult> scanResults = new ArrayList<>();
    public ApDeviceAdapter adapter;
    public RecyclerView deviceListView;
    public ImageView noDeviceIcon;

    public OnAddDeviceListener listener;
    /**
     * Reset to 0 by the settings dialog buttons and the rescan button.
     */
    public int scanCount;
    /**
     * Only "from_ui_4g_car", in any case, changes behaviour: it adds the car prefix to the filter
     * and to the settings dialog text.
     */
    public String source = "";

    public AddSearchDeviceFragment(String source) {
        this.source = source;
    }

    /**
     * Used when the framework recreates the fragment; source is then restored from the saved state
     * in onCreate.
     */
    public AddSearchDeviceFragment() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("source", source);
    }


    public void setListener(OnAddDeviceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        if (savedInstanceState != null) {
            // Keeps the current value when the saved bundle lacks the key.
            source = savedInstanceState.getString("source", source);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_search_device, container, false);
        deviceListView = view.findViewById(R.id.device_add_ap_camera_list);
        view.findViewById(R.id.add_device_research).setOnClickListener(this);
        view.findViewById(R.id.tv_add_device_no_found).setOnClickListener(this);
        noDeviceIcon = view.findViewById(R.id.icon_device_ap_add_search);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(container.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceListView.setLayoutManager(linearLayoutManager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is given the scanResults field that refreshWifiList refills, and its item
        // taps come back to onDeviceItemClick by position.
        adapter = new ApDeviceAdapter(scanResults, this::onDeviceItemClick);
        deviceListView.setAdapter(adapter);

        showSearchTipDialog();
    }

    private void onDeviceItemClick(int position) {
        // Ignores a tap on a position the list no longer has after a refresh shortened it.
        if (scanResults.size() > position) {
            ScanResult scanResult = scanResults.get(position);
            String wifiName = scanResult.SSID;
            if (scanResult.SSID.startsWith(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine())) {
                // Strips the leading prefix plus "_": with prefix "P", "P_ABC" becomes "ABC". Car
                // prefixes are stripped whatever the source.
                wifiName = scanResult.SSID.substring(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine().length());
            } else if (scanResult.SSID.startsWith(ApScanConfiguration.INSTANCE.apCarNamePrefixEndsWithUnderLine())) {
                wifiName = scanResult.SSID.substring(ApScanConfiguration.INSTANCE.apCarNamePrefixEndsWithUnderLine().length());
            }
            // setListener must have been called before any row is tapped, since the listener is
            // used here without a null check.
            listener.onDeviceConnecting(wifiName, 18);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add_device_no_found) {
            showSettingsDialog();
        } else if (id == R.id.add_device_research) {
            // Resets the round counter and drops any pending scan message, so the rescan starts at
            // once and two loops never run side by side.
            scanCount = 0;
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume and paired with the unregister in onPause.
        wifiReceiverHelper.registerReceiver(getActivity());
        wifiReceiverHelper.setReceiverListener(new WifiBroadcastReceiver.WifiBroadcastReceiverListener() {
            @Override
            public void onWifiConnected() {
                wifiConnected();
            }

            @Override
            public void onWifiListChanged() {
                wifiListChanged();
            }

            @Override
            public void onUnavailable() {
            }
        });
        // Starts the scan loop. Pending scan messages are cleared by onPause and showSettingsDialog.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onPause() {
        super.onPause();

        handler.removeCallbacksAndMessages(null);
        wifiReceiverHelper.unregisterReceiver(getActivity());
    }

    public final void showSearchTipDialog() {
        Context context = getContext();
        if(null == context) {
            return ;
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_search_device, null);
        TextView textView = view.findViewById(R.id.text_search_deivce_tip);
        if(textView != null) {
            textView.setText(R.string.dialog_search_deivce_tips2);
        }

        final Dialog dialog = new Dialog(context, com.module.appcommon.R.style.alert_dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        view.findViewById(R.id.btn_dialog_search_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public final void wifiListChanged() {
        refreshWifiList();
    }

    public final void wifiConnected() {
        refreshWifiList();
    }

    public final void triggerWifiScan() {
        WifiManager wifiManager = (WifiManager) TGApplicationBase.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With Wi‑Fi off no scan is requested, and refreshWifiList then works from whatever
        // results the system last reported.
        if(wifiManager.isWifiEnabled()) {
            wifiManager.startScan();
        }
    }

    public final void refreshWifiList() {
        Context context = getContext();
        if(context == null) {
            return ;
        }
        List<ScanResult> list = TGWifiUtil.noSameName(TGWifiUtil.getWifiScanResult(context));
        scanResults.clear();

        for (ScanResult sc : list) {
            // Skips networks with an empty SSID and entries already in the list.
            if (StringUtils.isEmpty(sc.SSID) || scanResults.contains(sc)) {
                continue;
            }
            // The car prefix counts only for the car source. For example, with an AP prefix of
            // "P", "P_ABC" is kept and "Home" is dropped.
            if(sc.SSID.startsWith(ApScanConfiguration.INSTANCE.apNamePrefix()) || (StringUtils.equalsIgnoreCase(source, "from_ui_4g_car") && sc.SSID.startsWith(ApScanConfiguration.INSTANCE.apCarNamePrefix()))) {
                TGLog.d(LOG_TAG, "getWifiList: " + sc.SSID);
                scanResults.add(sc);
            }
        }

        // Sorted by SSID in String natural order, which is case-sensitive, so uppercase names come
        // before lowercase ones.
        Collections.sort(scanResults, Comparator.comparing(AddSearchDeviceFragment::getSsid));


        // Each refresh posts its own update, so a scan round plus broadcasts within a second each
        // lead to one redraw.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, 1000);
    }

    public final void showSettingsDialog() {
        Context context = getContext();
        if(null == context) {
            return ;
        }
        // Clears both the scan loop and any pending list update, so scanning stays stopped until a
        // dialog button restarts it.
        handler.removeCallbacksAndMessages(null);

        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_search_device_settings, null);
        TextView textView = view.findViewById(R.id.deivce_settings_title_mark);
        String camSsid = ApScanConfiguration.INSTANCE.apNamePrefix();
        if(StringUtils.equalsIgnoreCase(this.source, "from_ui_4g_car")) {
            // For example, with prefixes "P" and "C" the dialog names "P|C".
            camSsid += "|" + ApScanConfiguration.INSTANCE.apCarNamePrefix();
        }

        String mark = String.format(getResources().getString(R.string.deivce_settings_title_mark), camSsid);
        // The string resource is formatted first and then parsed as HTML, so markup in it is
        // rendered.
        textView.setText(HtmlCompat.fromHtml(mark, HtmlCompat.FROM_HTML_MODE_LEGACY));
        final Dialog dialog = new Dialog(context,  com.module.appcommon.R.style.alert_dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        view.findViewById(R.id.btn_dialog_search_settings_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel restarts scanning at once from round 0.
                scanCount = 0;
                handler.sendEmptyMessage(0);

            }
        });
        view.findViewById(R.id.btn_dialog_search_settings_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is reset but no message is sent here. Opening system settings pauses
                // the fragment, so onResume restarts the loop from round 0 when the user returns.
                scanCount = 0;
                dialog.dismiss();
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }

    public static String getSsid(ScanResult result) {
        return result.SSID;
    }
}
