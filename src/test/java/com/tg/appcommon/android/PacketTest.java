/*
 * Packet's static helpers are checked byte by byte against arrays written out by hand. Ints and
 * shorts are written low byte first, and each reader takes an offset into a larger buffer.
 */
package com.tg.appcommon.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The device protocol is little-endian: the commands' fields are read and written with Packet. */
public class PacketTest {

    @Test
    public void intsAndShortsAreLittleEndian() {
        // 0x12345678 is stored low byte first, as 78 56 34 12.
        assertArrayEquals(new byte[]{0x78, 0x56, 0x34, 0x12}, Packet.intToByteArray_Little(0x12345678));
        assertArrayEquals(new byte[]{0x34, 0x12}, Packet.shortToByteArray_Little((short) 0x1234));
        byte[] data = {0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0x01, (byte) 0x80};
        // The four 0xff bytes from offset 2 read as the signed int -1. The readers keep the sign,
        // so the bytes 01 80 read as the negative short 0x8001.
        assertEquals(-1, Packet.byteArrayToInt_Little(data, 2));
        assertEquals((short) 0x8001, Packet.byteArrayToShort_Little(data, 6));
        assertEquals((byte) 0x80, Packet.byteArrayToByte_Little(data, 7));
    }

    @Test
    public void floatAndSubRoundTrip() {
        byte[] data = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(Float.floatToIntBits(1.5f)), 0, data, 4, 4);
        // A tolerance of 0 means the float's bits must survive the round trip exactly, and sub
        // must copy those same four bytes from offset 4.
        assertEquals(1.5f, Packet.byteArrayToFloat_Little(data, 4), 0f);
        assertArrayEquals(Packet.intToByteArray_Little(Float.floatToIntBits(1.5f)), Packet.sub(data, 4, 4));
    }
}
