/*
 * OkHttp resolver that asks the system DNS first and falls back to the Alibaba HttpDNS service
 * when that lookup throws. getInstance shares one resolver, and its constructor asks HttpDNS to
 * pre-resolve the hosts from EnvironmentProxy.
 */
package com.brirolin.core.backend.service.dns;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {

    public HttpDnsService httpdns;

    public static OkHttpDns defaultInstance;

    /**
     * Created on the first call; later calls return that same instance whatever context they pass.
     */
    public static OkHttpDns getInstance(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new OkHttpDns(context);
        }
        return defaultInstance;
    }

    public OkHttpDns(Context context) {
        httpdns = HttpDns.getService(context, "YOUR_HTTPDNS_ACCOUNT_ID");
        httpdns.setPreResolveHosts(new ArrayList<>(Arrays.asList(
                EnvironmentProxy.configureDefaultHost(),
                EnvironmentProxy.configureHub(),
                EnvironmentProxy.initStatic()
        )));
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> inetAddresses = null;

        try {
            inetAddresses = Dns.SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
        }

        if (inetAddresses == null) { // 如果为空，证明本地dns解析失败，使用httpdns解析
            String ipByHostAsync = httpdns.getIpByHostAsync(hostname);
            if (ipByHostAsync != null) {
                // Given an IP literal, getAllByName parses it and does not make a network lookup.
                InetAddress[] allByName = InetAddress.getAllByName(ipByHostAsync);
                inetAddresses = Arrays.asList(allByName);
                Log.e("OkHttpDns", "inetAddresses:" + inetAddresses);
                return inetAddresses;
            }
        }

        // Reached after a successful first lookup, which is repeated here. It is also reached when
        // HttpDNS gave no IP, and in that case this lookup's UnknownHostException goes to the
        // caller.
        return Dns.SYSTEM.lookup(hostname);
    }

}
