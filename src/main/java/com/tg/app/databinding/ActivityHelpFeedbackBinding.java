/*
 * Binds the five views of R.layout.activity_help_feedback, plus its LinearLayout root, to typed
 * final fields. Either inflate overload inflates the layout detached, attaches it to the parent on
 * request, and hands the root to bind, which looks up back_toolbar, tv_feedback_submit,
 * tv_help_feedback_title, typelayout and usuallayout in that order. The first absent ID ends the
 * search with a NullPointerException naming it; otherwise the root is cast to LinearLayout and the
 * constructor runs.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityHelpFeedbackBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageButton backToolbar;

    @NonNull
    public final TextView tvFeedbackSubmit;

    @NonNull
    public final TextView tvHelpFeedbackTitle;

    @NonNull
    public final LinearLayout typelayout;

    @NonNull
    public final LinearLayout usuallayout;

    public ActivityHelpFeedbackBinding(@NonNull LinearLayout rootView,
        @NonNull ImageButton backToolbar, @NonNull TextView tvFeedbackSubmit,
        @NonNull TextView tvHelpFeedbackTitle, @NonNull LinearLayout typelayout,
        @NonNull LinearLayout usuallayout) {
        this.rootView = rootView;
        this.backToolbar = backToolbar;
        this.tvFeedbackSubmit = tvFeedbackSubmit;
        this.tvHelpFeedbackTitle = tvHelpFeedbackTitle;
        this.typelayout = typelayout;
        this.usuallayout = usuallayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the parent build the root's layout
        // params while inflate still returns the new root for bind.
        View root = inflater.inflate(R.layout.activity_help_feedback, parent, false);
        // parent must be non-null here, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHelpFeedbackBinding bind(@NonNull View rootView) {
        int id;
        // A break exits with id still set to the failing lookup, so if typelayout were absent the
        // message would end in ":id/typelayout" even if usuallayout were absent too.
        missingId: {
            id = R.id.back_toolbar;
            ImageButton backToolbar = ViewBindings.findChildViewById(rootView, id);
            if (backToolbar == null) {
                break missingId;
            }

            id = R.id.tv_feedback_submit;
            TextView tvFeedbackSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackSubmit == null) {
                break missingId;
            }

            id = R.id.tv_help_feedback_title;
            TextView tvHelpFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHelpFeedbackTitle == null) {
                break missingId;
            }

            id = R.id.typelayout;
            LinearLayout typelayout = ViewBindings.findChildViewById(rootView, id);
            if (typelayout == null) {
                break missingId;
            }

            id = R.id.usuallayout;
            LinearLayout usuallayout = ViewBindings.findChildViewById(rootView, id);
            if (usuallayout == null) {
                break missingId;
            }

            // The root cast happens only after all five lookups succeed; a root that is not a
            // LinearLayout throws ClassCastException here.
            return new ActivityHelpFeedbackBinding((LinearLayout) rootView, backToolbar,
                tvFeedbackSubmit, tvHelpFeedbackTitle, typelayout, usuallayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
