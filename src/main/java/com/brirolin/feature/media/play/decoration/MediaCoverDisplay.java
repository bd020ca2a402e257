package com.brirolin.feature.media.play.decoration;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirolin.core.data.structure.Device;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the cover picture of a video (an event's or the device's last picture) in an image view,
 * turned as the device's picture is (VideoRotation of its abilities). The callback gets the shown
 * bitmap and whether its sides were swapped by a quarter turn.
 */
public class MediaCoverDisplay {

    public interface Callback {
        void onSuccess(Bitmap bitmap, boolean reversed);

        void onFailed();
    }

    private final Activity activity;
    private final ImageView imageView;
    private final Device device;
    private final String imagePath;
    private Callback callback;
    private Bitmap bitmap;

    public MediaCoverDisplay(Activity activity, ImageView imageView, Device device, String imagePath) {
        this.activity = activity;
        this.imageView = imageView;
        this.device = device;
        this.imagePath = imagePath;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void load() {
        if (TextUtils.isEmpty(imagePath) || activity.isFinishing() || activity.isDestroyed()) {
            failed();
            return;
        }
        Glide.with(activity).asBitmap().load(imagePath).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int rotation = device == null ? 0 : VideoRotation.getRotation(device.getAbilities());
                Bitmap shown = resource;
                if (rotation % 360 != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    shown = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                }
                bitmap = shown;
                imageView.setImageBitmap(shown);
                if (callback != null) {
                    callback.onSuccess(shown, rotation % 180 != 0);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                failed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private void failed() {
        if (callback != null) {
            callback.onFailed();
        }
    }

    /** The picture has been loaded. */
    public boolean downloaded() {
        return bitmap != null;
    }

    /** Saves the shown picture as a JPEG at path. */
    public boolean export(String path) {
        Bitmap shown = bitmap;
        if (shown == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return shown.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Shows the picture again after the view's size changed. */
    public void resize() {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.requestLayout();
        }
    }
}
