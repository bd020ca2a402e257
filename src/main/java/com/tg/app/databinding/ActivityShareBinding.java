/*
 * Binds the activity_share layout's input, clear and share controls, a label and the toolbar to
 * one holder. inflate builds the tree and hands it to bind. bind looks up five required children
 * in turn, then wraps the RelativeLayout root. A missing child aborts with NullPointerException
 * naming its ID.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityShareBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button share;

  /**
   * An ImageButton, not a Button; the view under share_clear_edit must be that class or bind
   * throws ClassCastException.
   */
  @NonNull
  public final ImageButton shareClearEdit;

  /**
   * The editable field; bind requires the view under share_phone to be an EditText.
   */
  @NonNull
  public final EditText sharePhone;

  @NonNull
  public final TextView shareTheDevice;

  @NonNull
  public final View toolbar;

  public ActivityShareBinding(@NonNull RelativeLayout rootView, @NonNull Button share,
      @NonNull ImageButton shareClearEdit, @NonNull EditText sharePhone,
      @NonNull TextView shareTheDevice, @NonNull View toolbar) {
    this.rootView = rootView;
    this.share = share;
    this.shareClearEdit = shareClearEdit;
    this.sharePhone = sharePhone;
    this.shareTheDevice = shareTheDevice;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the optional addView below is the only attach.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so a break leaves id equal to the view that was
    // not found.
    missingId: {
      id = R.id.share;
      Button share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.share_clear_edit;
      ImageButton shareClearEdit = ViewBindings.findChildViewById(rootView, id);
      if (shareClearEdit == null) {
        break missingId;
      }

      id = R.id.share_phone;
      EditText sharePhone = ViewBindings.findChildViewById(rootView, id);
      if (sharePhone == null) {
        break missingId;
      }

      id = R.id.share_the_device;
      TextView shareTheDevice = ViewBindings.findChildViewById(rootView, id);
      if (shareTheDevice == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five children exist. The root must be a RelativeLayout or this cast
      // fails.
      return new ActivityShareBinding((RelativeLayout) rootView, share, shareClearEdit, sharePhone,
          shareTheDevice, toolbar);
    }
    // If share and share_clear_edit are found but share_phone is absent, id is R.id.share_phone.
    // The message then names it in package:id/share_phone form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
