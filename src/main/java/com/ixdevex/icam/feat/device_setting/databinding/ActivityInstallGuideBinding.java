/*
 * Wraps the activity_install_guide layout in a binding. Either inflate overload builds the view
 * tree and passes its root to bind. bind looks up guide_page, guide_indicator and next beneath
 * that root and builds the binding from them, or throws a NullPointerException that names the
 * first id it could not find.
 */
package com.ixdevex.icam.feat.device_setting.databinding;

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

import com.ixdevex.icam.feat.device_setting.R;

/**
 * Holds typed references to the activity_install_guide views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityInstallGuideBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView guidePage;

  @NonNull
  public final RecyclerView guideIndicator;

  @NonNull
  public final TextView next;

  /**
   * Stores the views exactly as given and checks none of them; only bind confirms that each view
   * exists before this runs.
   */
  public ActivityInstallGuideBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView guidePage, @NonNull RecyclerView guideIndicator, @NonNull TextView next) {
    this.rootView = rootView;
    this.guidePage = guidePage;
    this.guideIndicator = guideIndicator;
    this.next = next;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstallGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstallGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater uses parent only to build layout params.
    // Attaching happens by hand below, which means parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_install_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstallGuideBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.guide_page;
      // findChildViewById returns a generic type that is cast when assigned, so a view of another
      // type under this id throws ClassCastException instead of counting as missing.
      RecyclerView guidePage = ViewBindings.findChildViewById(rootView, id);
      if (guidePage == null) {
        break missingId;
      }

      id = R.id.guide_indicator;
      RecyclerView guideIndicator = ViewBindings.findChildViewById(rootView, id);
      if (guideIndicator == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityInstallGuideBinding((LinearLayout) rootView, guidePage, guideIndicator, next);
    }
    // id still holds the last id tried. If guide_page is found but guide_indicator is not, the
    // message names guide_indicator, in the package:id/name form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
