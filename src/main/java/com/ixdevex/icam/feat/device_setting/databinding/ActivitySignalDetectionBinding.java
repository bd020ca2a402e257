/*
 * Wraps the activity_signal_detection layout in a binding. inflate builds the view tree and bind
 * collects eight required children under its LinearLayout root. Those children are a cover image,
 * a progress bar with its description, a result container with result and description texts, and
 * refresh and complete texts. If any of them is absent, bind throws a NullPointerException that
 * names the first missing id, and no binding is created.
 */
package com.ixdevex.icam.feat.device_setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device_setting.R;

/**
 * Holds typed references to the activity_signal_detection views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivitySignalDetectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView loadingDescription;

  /**
   * A LinearLayout nested under the root. Its own children resultText and descriptionText are
   * still looked up from the root, not from this container.
   */
  @NonNull
  public final LinearLayout resultContainer;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView refresh;

  @NonNull
  public final TextView complete;

  /**
   * Takes the views as they are and checks nothing; bind is the path that proves each view exists.
   */
  public ActivitySignalDetectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView cover, @NonNull ProgressBar loading, @NonNull TextView loadingDescription, @NonNull LinearLayout resultContainer, @NonNull TextView resultText, @NonNull TextView descriptionText, @NonNull TextView refresh, @NonNull TextView complete) {
    this.rootView = rootView;
    this.cover = cover;
    this.loading = loading;
    this.loadingDescription = loadingDescription;
    this.resultContainer = resultContainer;
    this.resultText = resultText;
    this.descriptionText = descriptionText;
    this.refresh = refresh;
    this.complete = complete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignalDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignalDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root; when attachToParent is true, the
    // addView below does it, and a null parent then fails there.
    View root = inflater.inflate(R.layout.activity_signal_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignalDetectionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each step sets id before it searches. A null result breaks out of this labelled block, which
    // skips the return and falls through to the throw.
    missingId: {
      id = R.id.cover;
      // The generic result is cast on assignment, so a view of the wrong type under cover throws
      // ClassCastException rather than being reported as missing.
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_description;
      TextView loadingDescription = ViewBindings.findChildViewById(rootView, id);
      if (loadingDescription == null) {
        break missingId;
      }

      id = R.id.result_container;
      LinearLayout resultContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) {
        break missingId;
      }

      id = R.id.result_text;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.refresh;
      TextView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.complete;
      TextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast requires the root view to be a
      // LinearLayout.
      return new ActivitySignalDetectionBinding((LinearLayout) rootView, cover, loading, loadingDescription, resultContainer, resultText, descriptionText, refresh, complete);
    }
    // Lookups stop at the first failure. If cover and loading are found but loading_description is
    // not, id is R.id.loading_description and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
