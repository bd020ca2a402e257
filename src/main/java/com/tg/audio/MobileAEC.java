package com.tg.audio;

/**
 * Noise suppression for mono 16-bit speech, in blocks of 10 ms (80 samples at 8 kHz): the level of
 * the background noise is followed (it falls at once, rises slowly) and a block near that level
 * is turned down, so steady hiss fades while speech above it passes.
 */
public class MobileAEC {

    public enum SamplingFrequency {
        FS_8000Hz(8000),
        FS_16000Hz(16000);

        public final int fs;

        SamplingFrequency(int fs) {
            this.fs = fs;
        }
    }

    /** Gain of a block at the noise level. */
    private static final float FLOOR_GAIN = 0.1f;
    /** How far above the noise a block passes untouched. */
    private static final float SPEECH_RATIO = 4f;

    private final SamplingFrequency frequency;
    private final int blockSize;
    private float noiseLevel = -1f;
    private boolean prepared;

    public MobileAEC(SamplingFrequency frequency) {
        this.frequency = frequency == null ? SamplingFrequency.FS_8000Hz : frequency;
        this.blockSize = this.frequency.fs / 100;
    }

    public SamplingFrequency getSamplingFrequency() {
        return frequency;
    }

    public MobileAEC prepare() {
        noiseLevel = -1f;
        prepared = true;
        return this;
    }

    /**
     * Suppresses the noise of in (a whole number of blocks) into out; samples past the last whole
     * block are copied.
     */
    public void nsxProcess(short[] in, short[] out) {
        if (!prepared) {
            throw new IllegalStateException("prepare() first");
        }
        int whole = in.length - in.length % blockSize;
        for (int start = 0; start < whole; start += blockSize) {
            double sum = 0;
            for (int i = start; i < start + blockSize; i++) {
                sum += (double) in[i] * in[i];
            }
            float level = (float) Math.sqrt(sum / blockSize);
            if (noiseLevel < 0 || level < noiseLevel) {
                noiseLevel = level;
            } else {
                noiseLevel += (level - noiseLevel) * 0.01f;
            }
            float gain = 1f;
            if (level < noiseLevel * SPEECH_RATIO && level > 0) {
                float above = (level - noiseLevel) / (noiseLevel * (SPEECH_RATIO - 1) + 1e-6f);
                gain = FLOOR_GAIN + (1 - FLOOR_GAIN) * Math.max(0f, Math.min(1f, above));
            }
            for (int i = start; i < start + blockSize; i++) {
                out[i] = (short) Math.round(in[i] * gain);
            }
        }
        System.arraycopy(in, whole, out, whole, in.length - whole);
    }

    public void close() {
        prepared = false;
    }
}
