/*
 * Binds the country_region_item row layout, a RelativeLayout root holding an ImageView and a
 * TextView that bind looks up by id. inflate creates the row from the layout and passes it to
 * bind. bind checks each child in turn and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class CountryRegionItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView ivRegionCheck;

    @NonNull
    public final TextView tvRegionName;

    public CountryRegionItemBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView ivRegionCheck,
            @NonNull TextView tvRegionName) {
        this.rootView = rootView;
        this.ivRegionCheck = ivRegionCheck;
        this.tvRegionName = tvRegionName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CountryRegionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent, when given, supplies layout params for the row root, since inflation itself never
     * attaches. attachToParent true needs a non-null parent, or addView throws
     * NullPointerException.
     */
    @NonNull
    public static CountryRegionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.country_region_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CountryRegionItemBinding bind(@NonNull View rootView) {
        // Lookups run in field order and stop at the first failure: if iv_region_check is missing,
        // tv_region_name is never looked up and the message names iv_region_check.
        int id = R.id.iv_region_check;
        ImageView ivRegionCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivRegionCheck == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tv_region_name;
        TextView tvRegionName = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvRegionName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The root cast comes last, so a root that is not a RelativeLayout passes both lookups and
        // then throws ClassCastException here.
        return new CountryRegionItemBinding((RelativeLayout) rootView, ivRegionCheck, tvRegionName);
    }
}
