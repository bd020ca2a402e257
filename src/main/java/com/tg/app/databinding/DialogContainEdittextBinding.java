/*
 * Gives typed access to the dialog_contain_edittext layout: cancel and confirm TextViews, an
 * EditText and an ImageView in a LinearLayout root. inflate creates the layout and passes it to
 * bind, which finds the four children by ID and throws on the first missing one. A returned
 * binding always has all four references non-null.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class DialogContainEdittextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView choosepageCancel;

  @NonNull
  public final EditText choosepageEdittext;

  @NonNull
  public final TextView choosepageSure;

  @NonNull
  public final ImageView uploadPic;

  public DialogContainEdittextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView choosepageCancel, @NonNull EditText choosepageEdittext,
      @NonNull TextView choosepageSure, @NonNull ImageView uploadPic) {
    this.rootView = rootView;
    this.choosepageCancel = choosepageCancel;
    this.choosepageEdittext = choosepageEdittext;
    this.choosepageSure = choosepageSure;
    this.uploadPic = uploadPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContainEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root stays unattached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContainEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand afterwards, and only when asked to; attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_contain_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContainEdittextBinding bind(@NonNull View rootView) {
    // id keeps the ID of the lookup that failed, so the message below names it; order is cancel,
    // edittext, sure, upload_pic.
    int id;
    missingId: {
      id = R.id.choosepage_cancel;
      TextView choosepageCancel = ViewBindings.findChildViewById(rootView, id);
      if (choosepageCancel == null) {
        break missingId;
      }

      id = R.id.choosepage_edittext;
      EditText choosepageEdittext = ViewBindings.findChildViewById(rootView, id);
      if (choosepageEdittext == null) {
        break missingId;
      }

      id = R.id.choosepage_sure;
      TextView choosepageSure = ViewBindings.findChildViewById(rootView, id);
      if (choosepageSure == null) {
        break missingId;
      }

      id = R.id.upload_pic;
      ImageView uploadPic = ViewBindings.findChildViewById(rootView, id);
      if (uploadPic == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; any other type throws ClassCastException at
      // this cast.
      return new DialogContainEdittextBinding((LinearLayout) rootView, choosepageCancel,
          choosepageEdittext, choosepageSure, uploadPic);
    }
    // For example, if only upload_pic is missing, the three earlier checks pass, id is
    // R.id.upload_pic, and its resource name is appended.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
