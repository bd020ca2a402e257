/*
 * Shows one device image chosen by a section number. newInstance stores the number in the
 * arguments, onCreate copies it into a PageViewModel owned by this fragment, and onCreateView
 * observes the mapped text to pick the image.
 */
package com.tg.app.activity.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tg.app.R;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;

public class PlaceholderFragment extends Fragment {

    public static final String ARG_SECTION_NUMBER = "section_number";
    public static final String SECTION_ONE = "1";
    public static final String SECTION_TWO = "2";

    public PageViewModel pageViewModel;

    public static PlaceholderFragment newInstance(int index) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageViewModel = new ViewModelProvider(this).get(PageViewModel.class);
        // Defaults to 1 when no arguments are set. If arguments exist but lack the key, getInt
        // returns 0, and no image is chosen.
        int index = 1;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        pageViewModel.setIndex(index);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        final ImageView sectionLabel = root.findViewById(R.id.section_label);
        // Tied to the view lifecycle, so the observer gets the current value once the view starts
        // and is removed when the view is destroyed.
        pageViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                TGLog.d("s === " + s);
                // "1" maps to image_device_2 and "2" to image_device1. Any other value keeps the
                // layout's default image.
                if (SECTION_ONE.equals(s)) {
                    sectionLabel.setImageDrawable(ResourcesUtil.getDrawable(R.mipmap.image_device_2));
                } else if (SECTION_TWO.equals(s)) {
                    sectionLabel.setImageDrawable(ResourcesUtil.getDrawable(R.mipmap.image_device1));
                }
            }
        });
        return root;
    }
}
