/*
 * Decodes and encodes a device's fixed 120-byte IP configuration record. build fills the fields
 * from an answer, while parseContent and parseContentEx produce the set request in the same layout
 * through encode. All string fields are ASCII, zero-padded and truncated by field(). Parcelling
 * goes through a Gson JSON string instead of writing each field.
 */
package com.tg.data.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * A device's IP configuration (answer 1121, request 1120): interface name (16 bytes), DHCP flag
 * (little-endian int), ip, netmask, gateway, dns1, dns2 (16 bytes each), mac (20 bytes); 120 bytes.
 */
public class SMsgAVIoctrlIPCONFIGRespBean implements Parcelable {
    /**
     * This is 16 + 4 + 5×16 + 20 = 120 bytes, which matches the order build reads and encode
     * writes.
     */
    public static final int SIZE = 120;

    public byte[] interfaceName = new byte[16];
    public int bDhcpEnabled;
    public byte[] ip = new byte[16];
    public byte[] netmask = new byte[16];
    public byte[] gateway = new byte[16];
    public byte[] dns1 = new byte[16];
    public byte[] dns2 = new byte[16];
    public byte[] mac = new byte[20];

    /** The configuration in a device answer (at least 120 bytes). */
    public static SMsgAVIoctrlIPCONFIGRespBean build(byte[] data) {
        SMsgAVIoctrlIPCONFIGRespBean bean = new SMsgAVIoctrlIPCONFIGRespBean();
        // Little-endian order matters only for the DHCP int. The byte arrays are copied as raw
        // bytes. Data shorter than 120 bytes throws BufferUnderflowException, and bytes past 120
        // are ignored.
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        buffer.get(bean.interfaceName);
        bean.bDhcpEnabled = buffer.getInt();
        // Each get fills exactly the length of the target array, so the read order must match the
        // field order of the layout.
        buffer.get(bean.ip).get(bean.netmask).get(bean.gateway).get(bean.dns1).get(bean.dns2).get(bean.mac);
        return bean;
    }

    private static byte[] field(String value, int size) {
        byte[] out = new byte[size];
        if (value != null) {
            byte[] bytes = value.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(bytes, 0, out, 0, Math.min(bytes.length, size));
        }
        return out;
    }

    public void setIp(String value) {
        // Each setter replaces the array with a fresh 16-byte one rather than writing into the old
        // one.
        ip = field(value, 16);
    }

    public void setNetmask(String value) {
        netmask = field(value, 16);
    }

    public void setGateway(String value) {
        gateway = field(value, 16);
    }

    public void setDns1(String value) {
        dns1 = field(value, 16);
    }

    public void setDns2(String value) {
        dns2 = field(value, 16);
    }

    /** The set request for these addresses, keeping this interface name and mac. */
    public byte[] parseContent(int dhcp, String ip, String netmask, String gateway, String dns1, String dns2) {
        // The addresses come from the arguments, not from this bean's ip or netmask fields; only
        // interfaceName and mac are taken from the bean.
        return encode(interfaceName, dhcp, ip, netmask, gateway, dns1, dns2, mac);
    }

    /** The set request when no configuration was read (no interface name or mac). */
    public static byte[] parseContentEx(int dhcp, String ip, String netmask, String gateway, String dns1, String dns2) {
        return encode(new byte[16], dhcp, ip, netmask, gateway, dns1, dns2, new byte[20]);
    }

    /**
     * put(name, 0, 16) and put(mac, 0, 20) throw if either array is shorter than that. With 16 + 4
     * + 80 + 20 bytes written, the 120-byte buffer ends up exactly full.
     */
    private static byte[] encode(byte[] name, int dhcp, String ip, String netmask, String gateway, String dns1, String dns2, byte[] mac) {
        ByteBuffer buffer = ByteBuffer.allocate(SIZE).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(name, 0, 16).putInt(dhcp);
        buffer.put(field(ip, 16)).put(field(netmask, 16)).put(field(gateway, 16)).put(field(dns1, 16)).put(field(dns2, 16));
        buffer.put(mac, 0, 20);
        return buffer.array();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole bean goes into one JSON string, with the byte arrays as JSON number arrays.
        // CREATOR parses that string back with Gson.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<SMsgAVIoctrlIPCONFIGRespBean> CREATOR = new Creator<SMsgAVIoctrlIPCONFIGRespBean>() {
        @Override
        public SMsgAVIoctrlIPCONFIGRespBean createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), SMsgAVIoctrlIPCONFIGRespBean.class);
        }

        @Override
        public SMsgAVIoctrlIPCONFIGRespBean[] newArray(int size) {
            return new SMsgAVIoctrlIPCONFIGRespBean[size];
        }
    };
}
