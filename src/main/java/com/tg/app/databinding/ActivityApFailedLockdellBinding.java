/*
 * Binds the views of the activity_ap_failed_lockdell layout to typed final fields, set once in the
 * constructor. Both inflate overloads build the view tree and pass its root to bind. A caller can
 * also hand bind a root that is already inflated. bind looks up each required child by id in a
 * fixed order. It either returns a binding holding all five views or throws with the name of the
 * first id it could not find.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lijiankun24.shadowlayout.ShadowLayout;
import com.tg.app.R;

public final class ActivityApFailedLockdellBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button deviceApAddAgain;

  @NonNull
  public final TextView deviceApAddBackToHome;

  @NonNull
  public final ShadowLayout slRectangle;

  @NonNull
  public final TextView textAddFaild;

  @NonNull
  public final TextView textAddFaildTip;

  public ActivityApFailedLockdellBinding(@NonNull RelativeLayout rootView,
      @NonNull Button deviceApAddAgain, @NonNull TextView deviceApAddBackToHome,
      @NonNull ShadowLayout slRectangle, @NonNull TextView textAddFaild,
      @NonNull TextView textAddFaildTip) {
    this.rootView = rootView;
    this.deviceApAddAgain = deviceApAddAgain;
    this.deviceApAddBackToHome = deviceApAddBackToHome;
    this.slRectangle = slRectangle;
    this.textAddFaild = textAddFaild;
    this.textAddFaildTip = textAddFaildTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApFailedLockdellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApFailedLockdellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater takes layout parameters from it
    // without attaching. The optional attach below then adds the root exactly once.
    View root = inflater.inflate(R.layout.activity_ap_failed_lockdell, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApFailedLockdellBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the id that failed. For
      // example, if device_ap_add_again is found but device_ap_add_back_to_home is not, the
      // message names device_ap_add_back_to_home.
      id = R.id.device_ap_add_again;
      Button deviceApAddAgain = ViewBindings.findChildViewById(rootView, id);
      if (deviceApAddAgain == null) {
        break missingId;
      }

      id = R.id.device_ap_add_back_to_home;
      TextView deviceApAddBackToHome = ViewBindings.findChildViewById(rootView, id);
      if (deviceApAddBackToHome == null) {
        break missingId;
      }

      id = R.id.sl_rectangle;
      ShadowLayout slRectangle = ViewBindings.findChildViewById(rootView, id);
      if (slRectangle == null) {
        break missingId;
      }

      id = R.id.text_add_faild;
      TextView textAddFaild = ViewBindings.findChildViewById(rootView, id);
      if (textAddFaild == null) {
        break missingId;
      }

      id = R.id.text_add_faild_tip;
      TextView textAddFaildTip = ViewBindings.findChildViewById(rootView, id);
      if (textAddFaildTip == null) {
        break missingId;
      }

      // This is reached only when all five lookups succeed, and the root must be a RelativeLayout
      // for the cast to work.
      return new ActivityApFailedLockdellBinding((RelativeLayout) rootView, deviceApAddAgain,
          deviceApAddBackToHome, slRectangle, textAddFaild, textAddFaildTip);
    }
    // getResourceName turns the numeric id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
