/*
 * Wraps Android WifiManager and NetworkInterface calls as stateless static helpers for Wi-Fi
 * state, scan results, security type, addresses and MAC lookup. Some methods take a Context, while
 * others get the manager from GlobalApplicationContext.application(), so those need the
 * application set up first. is5GHz(String) chains getWifiScanResult, noSameName and is5GHz(int).
 * noSameName relies on containName for its per-SSID check, and getMac delegates to
 * getMacFromHardware.
 */
package com.tg.appcommon.android;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.core.wifi.scan.WifiCipherType;
import com.brirolin.module.core.wifi.scan.WifiToolkit;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class TGWifiUtil {

    public static final String TAG = "TGWifiUtil";

    /**
     * Gives the same isWifiEnabled result as isOpenWifi; the manager is taken from the application
     * context.
     */
    public static boolean isWifiEnable(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        return wifiManager.isWifiEnabled();
    }

    public static boolean isOpenWifi(@NonNull Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * Calls setWifiEnabled only when the radio is not already in the requested state, as closeWifi
     * does for turning it off.
     */
    public static void openWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public static void closeWifi(@NonNull Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    public static WifiInfo getConnectedWifiInfo(@NonNull Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        return wifiManager.getConnectionInfo();
    }

    /**
     * Is Wifi-5G
     *
     * @param frequency frequency
     * @return true if the frequency lies in the 5 GHz band
     */
    public static boolean is5GHz(int frequency) {
        // Both bounds are exclusive: 5180 returns true, 2437 returns false, and exactly 4900 or
        // 5900 also return false.
        return frequency > 4900 && frequency < 5900;
    }

    /**
     * Whether the scanned Wi-Fi with this SSID is on the 5 GHz band
     *
     * @param ssid ssid
     * @return true if a scan result with this SSID is on 5 GHz, else false
     */
    public static boolean is5GHz(String ssid) {
        TGLog.d("ssid = " + ssid);
        // Uses the results WifiManager already holds and starts no new scan, so a network not yet
        // scanned yields false.
        List<ScanResult> scanResults = getWifiScanResult(GlobalApplicationContext.application());
        // Deduplication keeps only the first entry per SSID. For a name broadcast on both 2.4 GHz
        // and 5 GHz, the answer follows whichever band the scan listed first.
        scanResults = noSameName(scanResults);

        for (ScanResult result : scanResults) {
            TGLog.d("result ssid =" + result.SSID + ",result.frequency = " + result.frequency);

            // A null ssid never matches, since equals(null) is false, so the loop ends and the
            // method returns false.
            if (result.SSID.equals(ssid)) {
                return is5GHz(result.frequency);
            }
        }
        return false;
    }

    /**
     * Whether the phone is currently connected to this Wi-Fi
     *
     * @param ssid ssid
     * @return true if connected to it and the connection is complete, else false
     */
    public static boolean isTargetWifiConnectedNow(String ssid) {
        WifiManager wifiManager = (WifiManager) GlobalApplicationContext.application().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        boolean ret = false;

        if (connectionInfo == null) {
            return ret;
        }
        // current Wi-Fi name without quotes
        String currentWifiName = connectionInfo.getSSID().replace("\"", "");

        if (currentWifiName == null) {
            return ret;
        }

        // A matching name is not enough: the supplicant must also be COMPLETED, so a link that is
        // still associating or handshaking returns false.
        if (currentWifiName.equals(ssid)
                && connectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            ret = true;
        }
        return ret;
    }


    /**
     * capabilities to compute wifi type: WEP WPA  OPEN
     *
     * @param str :scanResult.capabilities
     * @return WEP，WPA/WPA2，OPEN
     */
    public static String getCapabilitiesString(String str) {
        // WEP is tested first. A WPA2 string already contains WPA, so the second test covers it,
        // and WPS alone also counts as WPA/WPA2. Example: [WPA2-PSK-CCMP][ESS] gives WPA/WPA2 and
        // [ESS] gives OPEN. str must be non-null.
        if (str.contains("WEP")) {
            return "WEP";
        }

        if (str.contains("WPA") || str.contains("WPA2") || str.contains("WPS")) {
            return "WPA/WPA2";
        }
        return "OPEN";
    }

    public static boolean isWiFiSecurity(ScanResult result) {
        if (result == null) {
            return false;
        }

        if (result.capabilities != null) {
            // Uses different tokens from getCapabilitiesString: [WPS][ESS] is not secure here but
            // reads as WPA/WPA2 there, while any PSK or EAP entry counts as secure.
            return result.capabilities.contains("WEP") || (result.capabilities.contains("PSK") || result.capabilities.contains("EAP"));
        }

        return false;
    }

    public static boolean removeWifi(String ssid, Context context) {
        boolean ret = false;
        WifiManager wifiManager = (WifiManager) GlobalApplicationContext.application().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The saved configuration is looked up through WifiToolkit.isExsits with the given
        // context, while the manager comes from the global application.
        WifiConfiguration exsits = WifiToolkit.isExsits(ssid, context);

        if (exsits != null && wifiManager != null) {
            // Once a configuration is found, all three calls run even if an earlier one returns
            // false. The result is true only when disable, remove and save all succeed.
            boolean def = wifiManager.disableNetwork(exsits.networkId);
            boolean remove = wifiManager.removeNetwork(exsits.networkId);
            boolean save = wifiManager.saveConfiguration();

            if (def && remove && save) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * List of unique WiFi connection points
     *
     * @param list
     * @return
     */
    public static List<ScanResult> noSameName(List<ScanResult> list) {
        // Keeps the first scan result per SSID in input order and drops those with empty SSIDs.
        // Example: [A on 2.4 GHz, B, A on 5 GHz] yields [A on 2.4 GHz, B]. Each lookup walks the
        // growing output list, so cost grows with the square of the input size. list must be
        // non-null.
        List<ScanResult> listTemp = new ArrayList<ScanResult>();

        for (ScanResult result : list) {
            if (!TextUtils.isEmpty(result.SSID)) {
                if (!containName(listTemp, result.SSID)) {
                    listTemp.add(result);
                }
            }
        }

        return listTemp;
    }

    public static boolean containName(List<ScanResult> list, String name) {
        for (ScanResult result : list) {
            // Entries with empty SSIDs are skipped here as well, so an empty name never matches.
            if (!TextUtils.isEmpty(result.SSID)) {
                if (result.SSID.equals(name)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @return DHCP server address of the current Wi-Fi network
     */
    public static String getIP() {
        WifiManager wifi = (WifiManager) GlobalApplicationContext.application().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Takes the DHCP server address, not the phone's own address (which getPhoneIP returns),
        // and formats it through StringUtils.intToIp.
        int ip = wifi.getDhcpInfo().serverAddress;
        String pcIP = StringUtils.intToIp(ip);

        return pcIP;
    }

    public static String getPhoneIP() {
        WifiManager wifiManager = (WifiManager) GlobalApplicationContext.application().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The phone's address comes from the current connection info as an int and is formatted by
        // the same StringUtils.intToIp.
        int ipAddress = wifiInfo.getIpAddress();
        String ip = StringUtils.intToIp(ipAddress);

        return ip;
    }

    /**
     * Reads the wlan0 MAC address from sysfs.
     *
     * @return String
     */
    public static String getMacAddress() {
        String strMacAddr = null;

        try {
            String path = "/sys/class/net/wlan0/address";
            // Reads the interface address file through a cat process and returns only the first
            // line, trimmed. It returns null when the output is empty or an IOException occurs.
            Process process = Runtime.getRuntime().exec("cat " + path);
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";

            try {
                while (line != null) {
                    line = input.readLine();

                    if (line != null) {
                        return line.trim();
                    }
                }
            } finally {
                // The finally block runs before the early return, so the reader is closed and the
                // process destroyed on every path out of the inner try.
                input.close();
                process.destroy();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return strMacAddr;
    }


    public static String getMacDefault(Context context) {
        if (context == null) {
            return "";
        }

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;

        try {
            info = wifi.getConnectionInfo();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A null context yields an empty string, but a null connection info yields null, so
        // callers must handle both.
        if (info == null) {
            return null;
        }

        String macAddress = info.getMacAddress();

        if (!TextUtils.isEmpty(macAddress)) {
            // Locale.ENGLISH keeps the upper-casing of the hex letters independent of the device
            // locale.
            macAddress = macAddress.toUpperCase(Locale.ENGLISH);
        }

        return macAddress;
    }

    /**
     * get mac address of the wlan0 interface
     *
     * @param context
     * @return
     */
    public static String getMac(Context context) {
        // The context argument is not used; the value always comes from the wlan0 network
        // interface.
        return getMacFromHardware();
    }

    public static String getMacFromHardware() {
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();

            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();

                // Only the interface named wlan0 is considered; if there is none, the loop ends
                // and an empty string is returned.
                if (!nif.getName().equals("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon, and Formatter
                    // prints negative bytes as unsigned. Bytes {0x0A, -1} give 0A:FF: before the
                    // trailing colon is removed.
                    mac.append(String.format("%02X:", b));
                }

                // An empty hardware address leaves the builder empty, so nothing is deleted and an
                // empty string is returned.
                if (!TextUtils.isEmpty(mac)) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Get Wi-Fi Scan result
     *
     * @param context {@link Context} maybe is null
     * @return {@link List<ScanResult>}
     */
    public static List<ScanResult> getWifiScanResult(Context context) {

        // A null context falls back to the global application context; a non-null context is still
        // reduced to its application context below.
        if (context == null) {
            context = GlobalApplicationContext.application().getApplicationContext();
        }

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns the results of the last completed scan without starting a new one.
        List<ScanResult> scanResults = wifiManager.getScanResults();

        return scanResults;
    }

    /***
     * Get Wi_Fi Security type
     * @param capabilities Wi-Fi_capabilities
     */
    public static WifiCipherType getWifiCipher(String capabilities) {
        // Null capabilities map to NOPASS, while an empty string maps to INVALID. The remaining
        // tests follow the same order as getCapabilitiesString: WEP before the WPA, WPA2 and WPS
        // tokens.
        WifiCipherType wifiCipher = WifiCipherType.WIFICIPHER_NOPASS;
        if (capabilities == null) {
            return wifiCipher;
        }

        if (capabilities.isEmpty()) {
            wifiCipher = WifiCipherType.WIFICIPHER_INVALID;
        } else if (capabilities.contains("WEP")) {
            wifiCipher = WifiCipherType.WIFICIPHER_WEP;
        } else if (capabilities.contains("WPA") || capabilities.contains("WPA2") || capabilities.contains("WPS")) {
            wifiCipher = WifiCipherType.WIFICIPHER_WPA;
        } else {
            wifiCipher = WifiCipherType.WIFICIPHER_NOPASS;
        }
        return wifiCipher;
    }
}
