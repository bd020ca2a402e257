package com.tg.appcommon.android;

/**
 * Little-endian conversions between numbers and the byte arrays of the device protocol.
 */
public class Packet {

    public static byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }

    public static byte[] shortToByteArray_Little(short value) {
        return new byte[]{(byte) value, (byte) (value >>> 8)};
    }

    public static int byteArrayToInt_Little(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff)
                | (bytes[offset + 1] & 0xff) << 8
                | (bytes[offset + 2] & 0xff) << 16
                | (bytes[offset + 3] & 0xff) << 24;
    }

    /** The little-endian value of up to four bytes (a one-byte field gives that byte). */
    public static int byteArrayToInt_Little(byte[] bytes) {
        int value = 0;
        for (int i = Math.min(bytes.length, 4) - 1; i >= 0; i--) {
            value = value << 8 | (bytes[i] & 0xff);
        }
        return value;
    }

    public static short byteArrayToShort_Little(byte[] bytes, int offset) {
        return (short) ((bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8);
    }

    public static byte byteArrayToByte_Little(byte[] bytes, int offset) {
        return bytes[offset];
    }

    public static float byteArrayToFloat_Little(byte[] bytes, int offset) {
        return Float.intBitsToFloat(byteArrayToInt_Little(bytes, offset));
    }

    /**
     * The length bytes of src starting at offset.
     */
    public static byte[] sub(byte[] src, int length, int offset) {
        byte[] result = new byte[length];
        System.arraycopy(src, offset, result, 0, length);
        return result;
    }
}
