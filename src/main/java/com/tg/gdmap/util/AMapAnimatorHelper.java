/*
 * Adds a translucent circle to the map at a point and drives it with an endlessly repeating
 * two-second animator that grows its radius while fading its fill. Each ripple is replaced on the
 * next call and torn down by removeWaveAnimation, which must run before the map goes away.
 */
package com.tg.gdmap.util;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;

/**
 * Draws a ripple that keeps spreading around a point of the map, to mark where a device is.
 */
public class AMapAnimatorHelper {
    private static final double MAX_RADIUS_METERS = 200;

    private Circle waveCircle;
    private ValueAnimator waveAnimator;

    public void addWaveAnimation(LatLng center, AMap aMap) {
        // Clears any earlier ripple first, so at most one circle and one animator exist.
        removeWaveAnimation();
        if (center == null || aMap == null) {
            return;
        }
        waveCircle = aMap.addCircle(new CircleOptions().center(center).radius(0)
                .fillColor(Color.argb(60, 30, 136, 229)).strokeWidth(0));
        waveAnimator = ValueAnimator.ofFloat(0f, 1f);
        waveAnimator.setDuration(2000);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // Skips the update once removeWaveAnimation has cleared the circle.
            if (waveCircle != null) {
                // At fraction 0.5, the radius is 100 m and the fill alpha is 30 of the starting
                // 60.
                waveCircle.setRadius(MAX_RADIUS_METERS * fraction);
                waveCircle.setFillColor(Color.argb((int) (60 * (1 - fraction)), 30, 136, 229));
            }
        });
        waveAnimator.start();
    }

    public void removeWaveAnimation() {
        if (waveAnimator != null) {
            // Cancelling first stops further updates before the circle is removed from the map.
            waveAnimator.cancel();
            waveAnimator = null;
        }
        if (waveCircle != null) {
            waveCircle.remove();
            waveCircle = null;
        }
    }
}
