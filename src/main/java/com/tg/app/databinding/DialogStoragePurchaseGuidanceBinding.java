/*
 * Binds the dialog_storage_purchase_guidance layout to typed fields: a close text, a message, a
 * preview image, a title and an upgrade button under a LinearLayout root. Inflating runs the
 * layout through bind, which checks the five children in declaration order and returns a holder
 * only when all were found; otherwise it throws, naming the first missing id. The root field and
 * the constructor are private, so callers reach the root only through getRoot and get instances
 * only from inflate or bind.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class DialogStoragePurchaseGuidanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Button upgrade;

  private DialogStoragePurchaseGuidanceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView close,
      @NonNull TextView messageView,
      @NonNull ImageView preview,
      @NonNull TextView titleView,
      @NonNull Button upgrade) {
    this.rootView = rootView;
    this.close = close;
    this.messageView = messageView;
    this.preview = preview;
    this.titleView = titleView;
    this.upgrade = upgrade;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStoragePurchaseGuidanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStoragePurchaseGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached even when attachToParent is true; addView below does the
    // attaching, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_storage_purchase_guidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStoragePurchaseGuidanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.upgrade;
      Button upgrade = ViewBindings.findChildViewById(rootView, id);
      if (upgrade == null) {
        break missingId;
      }

      return new DialogStoragePurchaseGuidanceBinding((LinearLayout) rootView, close, messageView, preview, titleView, upgrade);
    }
    // Reached only through a break above, so id is the first child that was not found;
    // getResourceName turns that integer into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
