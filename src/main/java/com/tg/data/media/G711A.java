package com.tg.data.media;

/**
 * Encodes little-endian 16-bit PCM into G.711 A-law, one byte a sample.
 */
public class G711A {
    /** Encodes len bytes of pcm from offset (len / 2 samples) into out. */
    public void encode(byte[] pcm, int offset, int len, byte[] out) {
        int samples = len / 2;
        for (int i = 0; i < samples; i++) {
            int at = offset + i * 2;
            short sample = (short) ((pcm[at] & 0xff) | (pcm[at + 1] << 8));
            out[i] = G711Code.linearToAlaw(sample);
        }
    }
}
