/*
 * Both inflate overloads end in bind, which builds the binding, and bind also wraps views inflated
 * elsewhere. A successful bind needs a LinearLayout root and all four child ids to be present: the
 * list of copy options and the three button texts.
 */
package com.ixdevex.icam.feat.device_feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device_feed.R;

/**
 * Holds typed references to the activity_simple_feeder_details views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivitySimpleFeederDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView copiesOptions;

  @NonNull
  public final TextView feedButton;

  @NonNull
  public final TextView timingsButton;

  @NonNull
  public final TextView recordsButton;

  public ActivitySimpleFeederDetailsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView copiesOptions, @NonNull TextView feedButton, @NonNull TextView timingsButton, @NonNull TextView recordsButton) {
    this.rootView = rootView;
    this.copiesOptions = copiesOptions;
    this.feedButton = feedButton;
    this.timingsButton = timingsButton;
    this.recordsButton = recordsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleFeederDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root has no container layout params and is not added to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleFeederDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params fit it; whether the view is attached is
    // decided by the check below.
    View root = inflater.inflate(R.layout.activity_simple_feeder_details, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleFeederDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The first null lookup breaks out of this block with id holding that child's id; the block
    // returns only when all four children are found.
    missingId: {
      id = R.id.copies_options;
      RecyclerView copiesOptions = ViewBindings.findChildViewById(rootView, id);
      if (copiesOptions == null) {
        break missingId;
      }

      id = R.id.feed_button;
      TextView feedButton = ViewBindings.findChildViewById(rootView, id);
      if (feedButton == null) {
        break missingId;
      }

      id = R.id.timings_button;
      TextView timingsButton = ViewBindings.findChildViewById(rootView, id);
      if (timingsButton == null) {
        break missingId;
      }

      // This id is camel case, unlike the other three, so it must be renamed in the layout and
      // here together.
      id = R.id.recordsButton;
      TextView recordsButton = ViewBindings.findChildViewById(rootView, id);
      if (recordsButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivitySimpleFeederDetailsBinding((LinearLayout) rootView, copiesOptions, feedButton, timingsButton, recordsButton);
    }
    // The full resource name is reported, so a missing records button is reported as something
    // like ...:id/recordsButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
