/*
 * View binding for the activity_launch layout. Either inflate overload inflates the layout and
 * hands the new root to bind. bind finds four child views by id and builds the binding from them.
 * If any child is missing, bind throws a NullPointerException naming the first id it could not
 * find, so a layout that lacks one of these views fails at bind time, not later when a field is
 * used.
 */
package com.ixdevex.icam.feat.launch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.advert_topon.view.NoAdTextView;
import com.ixdevex.icam.feat.launch.R;

/**
 * Holds typed references to the activity_launch views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityLaunchBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot; bind requires it to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout launchRoot;

  @NonNull
  public final FrameLayout splashAdContainer;

  @NonNull
  public final ImageView splashAdLogo;

  @NonNull
  public final NoAdTextView noAdText;

  public ActivityLaunchBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout launchRoot, @NonNull FrameLayout splashAdContainer, @NonNull ImageView splashAdLogo, @NonNull NoAdTextView noAdText) {
    this.rootView = rootView;
    this.launchRoot = launchRoot;
    this.splashAdContainer = splashAdContainer;
    this.splashAdLogo = splashAdLogo;
    this.noAdText = noAdText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout parameters from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding the view afterwards keeps root pointing at the
    // layout's own root. With attachToRoot true, inflate would return the parent, and bind would
    // then search the wrong view.
    View root = inflater.inflate(R.layout.activity_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaunchBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id it was
    // looking for, skipping the return below and falling through to the error path.
    missingId: {
      id = R.id.launch_root;
      FrameLayout launchRoot = ViewBindings.findChildViewById(rootView, id);
      if (launchRoot == null) {
        break missingId;
      }

      id = R.id.splash_ad_container;
      FrameLayout splashAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashAdContainer == null) {
        break missingId;
      }

      id = R.id.splash_ad_logo;
      ImageView splashAdLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashAdLogo == null) {
        break missingId;
      }

      id = R.id.noAdText;
      NoAdTextView noAdText = ViewBindings.findChildViewById(rootView, id);
      if (noAdText == null) {
        break missingId;
      }

      // Casting rootView means a non-FrameLayout root passed to bind throws ClassCastException
      // here.
      return new ActivityLaunchBinding((FrameLayout) rootView, launchRoot, splashAdContainer, splashAdLogo, noAdText);
    }
    // getResourceName gives the id in "package:id/name" form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
