/*
 * Binds the device-business layout, which has one required child, a RecyclerView, besides its
 * ConstraintLayout root. inflate builds the layout and passes the root to bind, which looks up the
 * list and returns the binding or throws a NullPointerException naming the missing ID. The root is
 * exposed both as rootView and as deviceBusinessLayout.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityDeviceBusinessBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Refers to the same ConstraintLayout as rootView.
     */
    @NonNull
    public final ConstraintLayout deviceBusinessLayout;

    @NonNull
    public final RecyclerView recyclerviewDeviceBusiness;

    public ActivityDeviceBusinessBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout deviceBusinessLayout,
            @NonNull RecyclerView recyclerviewDeviceBusiness) {
        this.rootView = rootView;
        this.deviceBusinessLayout = deviceBusinessLayout;
        this.recyclerviewDeviceBusiness = recyclerviewDeviceBusiness;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceBusinessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceBusinessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout's root; attachToParent true
        // needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_device_business, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceBusinessBinding bind(@NonNull View rootView) {
        // Taken from the root by a direct cast, because the child search does not look at the root
        // itself; a root of another type throws a ClassCastException.
        ConstraintLayout deviceBusinessLayout = (ConstraintLayout) rootView;

        int id;
        missingId: {
            id = R.id.recyclerview_device_business;
            RecyclerView recyclerviewDeviceBusiness = ViewBindings.findChildViewById(rootView, id);
            if (recyclerviewDeviceBusiness == null) {
                break missingId;
            }

            return new ActivityDeviceBusinessBinding((ConstraintLayout) rootView,
                    deviceBusinessLayout, recyclerviewDeviceBusiness);
        }
        // With a single lookup, this path runs only when recyclerview_device_business is absent,
        // and the message names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
