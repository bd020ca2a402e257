package com.welveto.custom.constant;

/**
 * The two lenses of a dual-lens camera, by stream: 0 the near (wide) lens, 1 the far (tele) lens.
 */
public class LensesConstants {
    public static final int LENS_NEAR = 0;
    public static final int LENS_FAR = 1;

    public static boolean isNear(int stream) {
        return stream == LENS_NEAR;
    }

    public static boolean isFar(int stream) {
        return stream == LENS_FAR;
    }
}
