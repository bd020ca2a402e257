/*
 * Typed view references for the activity_ai_discern layout: a FrameLayout root, two TextViews and
 * a Switch. inflate() inflates the layout, optionally adds it to a parent, and passes the root to
 * bind(). bind() looks up each child by id and either builds the binding or throws naming the
 * first view it could not find. getRoot() returns the FrameLayout root.
 */
package com.ixdevex.icam.feat.device_setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device_setting.R;

public final class ActivityAiDiscernBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final TextView aiDiscernDesc;

  @NonNull
  public final Switch aiDiscernSwitch;

  @NonNull
  public final TextView aiDiscernTitle;

  public ActivityAiDiscernBinding(@NonNull FrameLayout rootLayout,
      @NonNull TextView aiDiscernDesc, @NonNull Switch aiDiscernSwitch,
      @NonNull TextView aiDiscernTitle) {
    this.rootLayout = rootLayout;
    this.aiDiscernDesc = aiDiscernDesc;
    this.aiDiscernSwitch = aiDiscernSwitch;
    this.aiDiscernTitle = aiDiscernTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityAiDiscernBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiDiscernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so the layout's own root is
    // returned rather than the parent. With attachToParent true, a null parent makes addView throw
    // a NullPointerException.
    View root = inflater.inflate(R.layout.activity_ai_discern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiDiscernBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Labeled block: every failed lookup breaks out with id set to the view that was not found.
    // Success returns from inside the block, so the code after it runs only on a miss.
    missingId: {
      id = R.id.aiDiscernDesc;
      TextView aiDiscernDesc = ViewBindings.findChildViewById(rootView, id);
      if (aiDiscernDesc == null) {
        break missingId;
      }

      id = R.id.aiDiscernSwitch;
      Switch aiDiscernSwitch = ViewBindings.findChildViewById(rootView, id);
      if (aiDiscernSwitch == null) {
        break missingId;
      }

      id = R.id.aiDiscernTitle;
      TextView aiDiscernTitle = ViewBindings.findChildViewById(rootView, id);
      if (aiDiscernTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's FrameLayout root. Any other view type throws
      // ClassCastException.
      return new ActivityAiDiscernBinding((FrameLayout) rootView, aiDiscernDesc, aiDiscernSwitch,
          aiDiscernTitle);
    }
    // Converts the numeric id to its resource name, in the form package:id/aiDiscernSwitch, so the
    // error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
