package com.brirolin.core.ability;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One step VideoCapabilityCore runs over every picture (e.g. cropping), known by its name.
 */
public abstract class VideoCapability {
    public abstract void init(Context context);

    public abstract void destroy();

    /** The picture after this step. */
    public abstract Bitmap process(Bitmap origin);

    public abstract String name();
}
