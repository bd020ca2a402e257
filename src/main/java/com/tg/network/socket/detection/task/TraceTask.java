/*
 * Call the setters before doTask, because the worker thread reads the fields once it runs. run
 * writes the header lines, then calls traceUrl for each URL in order. Every line goes through
 * line(), which adds it to the shared trace and posts a copy to the main thread. An IOException
 * inside a step is written as a line and the run goes on. Any other exception ends the run with
 * onFailed instead of onFinish.
 */
package com.tg.network.socket.detection.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.brirolin.core.backend.service.http.CoreHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Diagnoses the way to each URL on a background thread: the app and phone, the network in use,
 * then per URL the DNS answer, a TCP connect, an HTTP request through the app's client and, when
 * the host could not be reached (or always, with setAlwaysPing), a ping. Each line goes to the
 * callback as it comes, the whole text at the end.
 */
public class TraceTask {
    /**
     * Applies only to the TCP connect. The DNS, HTTP and ping steps do not use it.
     */
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final Context context;
    private final List<String> urls;
    private final TaskCallBack callBack;
    /**
     * Posts every callback to the main looper, so a page can update views from them directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StringBuilder trace = new StringBuilder();
    private String appVersion = "";
    private String appName = "";
    private String appCode = "";
    private String deviceId = "";
    private boolean alwaysPing;

    public TraceTask(Context context, List<String> urls, TaskCallBack callBack) {
        this.context = context;
        this.urls = urls;
        this.callBack = callBack;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAlwaysPing(boolean alwaysPing) {
        this.alwaysPing = alwaysPing;
    }

    public void doTask() {
        // Returns at once; all the work runs on a new thread named "TraceTask".
        new Thread(this::run, "TraceTask").start();
    }

    private void run() {
        try {
            line("App: " + appName + " " + appVersion + " (" + appCode + ")");
            line("Phone: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", id " + deviceId);
            line("Network: " + networkType());
            OkHttpClient client = CoreHttpClient.getOkHttpClient();
            for (String url : urls) {
                traceUrl(client, url);
            }
            // Copies the text before posting, so onFinish gets the trace as it stood when the last
            // URL finished.
            String text = trace.toString();
            mainHandler.post(() -> callBack.onFinish(text));
        } catch (Exception e) {
            mainHandler.post(() -> callBack.onFailed(e));
        }
    }

    /**
     * Wi-Fi wins when several transports apply; no capabilities give "none".
     */
    private String networkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return "none";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "Wi-Fi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        return "other";
    }

    private void traceUrl(OkHttpClient client, String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // A string OkHttp cannot parse is recorded and skipped, and the next URL is still traced.
        if (httpUrl == null) {
            line("\n" + url + ": not a URL");
            return;
        }
        line("\n" + url);
        long start = System.currentTimeMillis();
        InetAddress address;
        try {
            List<InetAddress> addresses = client.dns().lookup(httpUrl.host());
            // Only the first resolved address is used for the TCP connect and the ping, while the
            // line lists them all.
            address = addresses.get(0);
            line("DNS: " + addresses + " (" + (System.currentTimeMillis() - start) + " ms)");
        } catch (IOException e) {
            line("DNS failed: " + e.getMessage());
            return;
        }
        boolean reached = false;
        start = System.currentTimeMillis();
        // The port comes from the URL or its scheme's default, e.g. 443 for https.
        // try-with-resources closes the socket once the connect is timed.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, httpUrl.port()), CONNECT_TIMEOUT_MS);
            line("TCP " + httpUrl.port() + ": " + (System.currentTimeMillis() - start) + " ms");
            reached = true;
        } catch (IOException e) {
            line("TCP " + httpUrl.port() + " failed: " + e.getMessage());
        }
        // HTTP is tried only after TCP connected. A failed request counts as unreached again, so a
        // ping follows.
        if (reached) {
            start = System.currentTimeMillis();
            try (Response response = client.newCall(new Request.Builder().url(httpUrl).build()).execute()) {
                line("HTTP " + response.code() + " (" + (System.currentTimeMillis() - start) + " ms)");
            } catch (IOException e) {
                line("HTTP failed: " + e.getMessage());
                reached = false;
            }
        }
        if (alwaysPing || !reached) {
            ping(address.getHostAddress());
        }
    }

    private void ping(String ip) {
        try {
            // Sends three echo requests, each waiting 2 seconds for a reply. Merging stderr makes
            // the tool's error messages show as trace lines too.
            Process process = new ProcessBuilder("ping", "-c", "3", "-W", "2", ip).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String output;
                while ((output = reader.readLine()) != null) {
                    line(output);
                }
            }
            // Waits for the tool to exit, so the next URL's lines never mix with this ping's.
            process.waitFor();
        } catch (IOException e) {
            line("ping failed: " + e.getMessage());
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the thread; the trace still goes on with the next
            // URL.
            Thread.currentThread().interrupt();
        }
    }

    private void line(String text) {
        trace.append(text).append('\n');
        // Each posted value is its own string, so every onUpdated call gets exactly one line with
        // its newline.
        String value = text + "\n";
        mainHandler.post(() -> callBack.onUpdated(value));
    }
}
