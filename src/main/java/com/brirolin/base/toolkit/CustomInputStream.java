package com.brirolin.base.toolkit;

import java.nio.charset.StandardCharsets;

/**
 * Readers of device replies.
 */
public class CustomInputStream {

    /**
     * Reads a byte array front to back: bytes, big-endian ints and fixed-size C strings.
     */
    public static class InputStream {

        private final byte[] data;
        private int position;

        public InputStream(byte[] data) {
            this.data = data;
        }

        public byte getByte() {
            return data[position++];
        }

        public int getInt() {
            int value = (data[position] & 0xff) << 24
                    | (data[position + 1] & 0xff) << 16
                    | (data[position + 2] & 0xff) << 8
                    | (data[position + 3] & 0xff);
            position += 4;
            return value;
        }

        /**
         * The next length bytes as UTF-8 text, up to the first 0.
         */
        public String getString(int length) {
            int end = position;
            int limit = position + length;
            while (end < limit && data[end] != 0) {
                end++;
            }
            String text = new String(data, position, end - position, StandardCharsets.UTF_8);
            position = limit;
            return text;
        }
    }
}
