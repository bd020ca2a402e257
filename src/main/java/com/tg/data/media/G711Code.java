/*
 * Converts between 16-bit signed PCM samples and 8-bit G.711 A-law codes, one sample at a time or
 * over arrays. The two array methods only loop over linearToAlaw and alawToLinear for len entries,
 * so both arrays must hold at least len.
 */
package com.tg.data.media;

/**
 * G.711 A-law: 16-bit PCM samples to 8-bit codes and back.
 */
public class G711Code {
    private static final int[] SEG_END = {0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF, 0x3FFF, 0x7FFF};

    public static byte linearToAlaw(short pcm) {
        int value = pcm >> 3;
        int mask;
        if (value >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            // Negatives become their magnitude minus one, so -1 maps to 0 and the smallest short
            // (-4096 after the shift) maps to 4095.
            value = -value - 1;
        }
        int seg = 0;
        while (seg < 8 && value > SEG_END[seg] >> 3) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        // For pcm 1000, value 125 passes the limits 31 and 63 but not 127, so seg is 2. The code
        // is 0x20 | (125 >> 2 & 0x0F) = 0x2F, returned as 0x2F ^ 0xD5 = 0xFA, and
        // alawToLinear(0xFA) gives back 1008.
        int code = seg << 4;
        code |= seg < 2 ? (value >> 1) & 0x0F : (value >> seg) & 0x0F;
        return (byte) (code ^ mask);
    }

    public static short alawToLinear(byte alaw) {
        int value = (alaw ^ 0x55) & 0xFF;
        int t = (value & 0x0F) << 4;
        int seg = (value & 0x70) >> 4;
        if (seg == 0) {
            t += 8;
        } else if (seg == 1) {
            t += 0x108;
        } else {
            t += 0x108;
            t <<= seg - 1;
        }
        return (short) ((value & 0x80) != 0 ? t : -t);
    }

    /** Decodes len A-law bytes of in into out. */
    public static void G711aDecoder(short[] out, byte[] in, int len) {
        for (int i = 0; i < len; i++) {
            out[i] = alawToLinear(in[i]);
        }
    }

    /** Encodes len samples of in into out. */
    public static void G711aEncoder(short[] in, byte[] out, int len) {
        for (int i = 0; i < len; i++) {
            out[i] = linearToAlaw(in[i]);
        }
    }
}
