/*
 * Binds the camera_view_fragment layout, whose ConstraintLayout root is exposed twice, as rootView
 * and as cameraview, alongside one required TextView named message. inflate creates the layout and
 * hands it to bind, which checks the single child and builds the binding.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class CameraViewFragmentBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Holds the same ConstraintLayout object as rootView, because bind passes rootInternal for
     * both constructor arguments; changes made through either field affect the one view.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cameraview;

    @NonNull
    public final TextView message;

    public CameraViewFragmentBinding(
            @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull androidx.constraintlayout.widget.ConstraintLayout cameraview,
            @NonNull TextView message) {
        this.rootView = rootView;
        this.cameraview = cameraview;
        this.message = message;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout root; attachToParent
        // true with a null parent makes the addView below throw NullPointerException.
        View root = inflater.inflate(R.layout.camera_view_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraViewFragmentBinding bind(@NonNull View rootView) {
        // The cast comes before the lookup, so a root of another type fails with
        // ClassCastException even when message is present.
        androidx.constraintlayout.widget.ConstraintLayout rootInternal =
                (androidx.constraintlayout.widget.ConstraintLayout) rootView;
        int id = R.id.message;
        TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (message == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new CameraViewFragmentBinding(rootInternal, rootInternal, message);
    }
}
