package com.brirolin.base.toolkit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The device's Wi-Fi list reply: a count, then 32-byte SSIDs each followed by four bytes. */
public class CustomInputStreamTest {

    @Test
    public void readsFixedFieldsInOrder() {
        byte[] data = new byte[4 + 36];
        data[0] = 1; // little-endian count 1, read big-endian then byte-swapped by the callers
        System.arraycopy("home".getBytes(), 0, data, 4, 4);
        data[36] = 2;
        data[39] = 1;
        CustomInputStream.InputStream in = new CustomInputStream.InputStream(data);
        assertEquals(1, Integer.reverseBytes(in.getInt()));
        assertEquals("home", in.getString(32));
        assertEquals(2, in.getByte());
        in.getByte();
        in.getByte();
        assertEquals(1, in.getByte());
    }
}
