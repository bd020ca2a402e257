/*
 * Holds typed references to the views of the activity_sound_dialog layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind, which looks up seven child views by id in a
 * fixed order. A binding is built only when every one is found; the first absent id stops the
 * search and raises a NullPointerException naming that resource. The fields are final and set once
 * in the constructor, and getRoot returns the layout root.
 */
package com.brirolin.module.device.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.module.device.call.R;

public final class ActivitySoundDialogBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView bottomAnsweredSwitchCameraIv;

  @androidx.annotation.NonNull
  public final ImageView bottomOriginalVoice;

  @androidx.annotation.NonNull
  public final LinearLayout maleVoice;

  @androidx.annotation.NonNull
  public final LinearLayout originalVoice;

  @androidx.annotation.NonNull
  public final LinearLayout relAdd4g;

  @androidx.annotation.NonNull
  public final TextView text4gAdd;

  @androidx.annotation.NonNull
  public final TextView voiceCancel;

  public ActivitySoundDialogBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull ImageView bottomAnsweredSwitchCameraIv,
      @androidx.annotation.NonNull ImageView bottomOriginalVoice,
      @androidx.annotation.NonNull LinearLayout maleVoice,
      @androidx.annotation.NonNull LinearLayout originalVoice,
      @androidx.annotation.NonNull LinearLayout relAdd4g, @androidx.annotation.NonNull TextView text4gAdd,
      @androidx.annotation.NonNull TextView voiceCancel) {
    this.rootView = rootView;
    this.bottomAnsweredSwitchCameraIv = bottomAnsweredSwitchCameraIv;
    this.bottomOriginalVoice = bottomOriginalVoice;
    this.maleVoice = maleVoice;
    this.originalVoice = originalVoice;
    this.relAdd4g = relAdd4g;
    this.text4gAdd = text4gAdd;
    this.voiceCancel = voiceCancel;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ActivitySoundDialogBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not turned into layout params until
    // the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivitySoundDialogBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the layout's own root, which
    // bind needs. Attaching is done by hand afterwards, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_sound_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActivitySoundDialogBinding bind(@androidx.annotation.NonNull View rootView) {
    // id is set before each lookup and keeps its value when a break leaves the labeled block, so
    // after the block it names the view that was not found. Example: if
    // bottom_answered_switch_camera_iv and bottom_original_voice are found but male_voice is not,
    // id holds R.id.male_voice and the message ends with that view's resource name.
    int id;
    missingId: {
      id = R.id.bottom_answered_switch_camera_iv;
      ImageView bottomAnsweredSwitchCameraIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnsweredSwitchCameraIv == null) {
        break missingId;
      }

      id = R.id.bottom_original_voice;
      ImageView bottomOriginalVoice = ViewBindings.findChildViewById(rootView, id);
      if (bottomOriginalVoice == null) {
        break missingId;
      }

      id = R.id.male_voice;
      LinearLayout maleVoice = ViewBindings.findChildViewById(rootView, id);
      if (maleVoice == null) {
        break missingId;
      }

      id = R.id.original_voice;
      LinearLayout originalVoice = ViewBindings.findChildViewById(rootView, id);
      if (originalVoice == null) {
        break missingId;
      }

      id = R.id.rel_add_4g;
      LinearLayout relAdd4g = ViewBindings.findChildViewById(rootView, id);
      if (relAdd4g == null) {
        break missingId;
      }

      id = R.id.text_4g_add;
      TextView text4gAdd = ViewBindings.findChildViewById(rootView, id);
      if (text4gAdd == null) {
        break missingId;
      }

      id = R.id.voice_cancel;
      TextView voiceCancel = ViewBindings.findChildViewById(rootView, id);
      if (voiceCancel == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast assumes the root passed in is a
      // LinearLayout; any other type throws ClassCastException.
      return new ActivitySoundDialogBinding((LinearLayout) rootView, bottomAnsweredSwitchCameraIv,
          bottomOriginalVoice, maleVoice, originalVoice, relAdd4g, text4gAdd, voiceCancel);
    }
    // getResourceName turns the numeric id into its full package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
