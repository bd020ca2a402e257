// Stand-in for the BackgroundLibrary (noober), which no registry serves: builds a plain shape drawable.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {
    public static class Builder {
        private final GradientDrawable drawable = new GradientDrawable();
        private float strokeWidth;
        private int strokeColor;

        public Builder setCornersRadius(float radius) { drawable.setCornerRadius(radius); return this; }
        public Builder setSolidColor(int color) { drawable.setColor(color); return this; }
        public Builder setStrokeColor(int color) { strokeColor = color; return this; }
        public Builder setStrokeWidth(float width) { strokeWidth = width; return this; }
        public Builder setSizeWidth(float width) { drawable.setSize((int) width, Math.max(drawable.getIntrinsicHeight(), 0)); return this; }
        public Builder setSizeHeight(float height) { drawable.setSize(Math.max(drawable.getIntrinsicWidth(), 0), (int) height); return this; }

        public Drawable build() {
            if (strokeWidth > 0) drawable.setStroke((int) strokeWidth, strokeColor);
            return drawable;
        }
    }
}
