/*
 * Binds layout activity_eyeshield, a LinearLayout root with one Switch under id syeshield_switch,
 * to typed fields. Either inflate overload inflates the layout and then calls bind, which checks
 * that the switch exists before building the binding.
 */
package com.ixdevex.icam.feat.device_setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device_setting.R;

/**
 * Holds typed references to the activity_eyeshield views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityEyeshieldBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Switch syeshieldSwitch;

  public ActivityEyeshieldBinding(@NonNull LinearLayout rootView, @NonNull Switch syeshieldSwitch) {
    this.rootView = rootView;
    this.syeshieldSwitch = syeshieldSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEyeshieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEyeshieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so the returned view is the root. A requested attach is done
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_eyeshield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEyeshieldBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // There is only one lookup, so any failure reports syeshield_switch.
    missingId: {
      id = R.id.syeshield_switch;
      Switch syeshieldSwitch = ViewBindings.findChildViewById(rootView, id);
      if (syeshieldSwitch == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityEyeshieldBinding((LinearLayout) rootView, syeshieldSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
