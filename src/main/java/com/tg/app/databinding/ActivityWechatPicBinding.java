/*
 * Binds the activity_wechat_pic layout to typed fields. Both inflate overloads build the view tree
 * from that layout and pass its root to bind; callers holding an already inflated root can call
 * bind directly. bind looks up six child views by resource ID and stores them, with the root, in
 * final fields. A layout lacking any listed ID fails the same way on every path: a
 * NullPointerException naming the first absent ID in lookup order.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.joooonho.SelectableRoundedImageView;
import com.tg.app.R;

public final class ActivityWechatPicBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final SelectableRoundedImageView ivImage;

  @NonNull
  public final LinearLayout rlBkg;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvDeviceContent;

  @NonNull
  public final TextView tvDeviceTitle;

  /**
   * Only stores the references it is given, so views passed here do no ID checks; bind is the path
   * that checks them.
   */
  public ActivityWechatPicBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSubmit,
      @NonNull SelectableRoundedImageView ivImage, @NonNull LinearLayout rlBkg,
      @NonNull View toolbar, @NonNull TextView tvDeviceContent, @NonNull TextView tvDeviceTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.ivImage = ivImage;
    this.rlBkg = rlBkg;
    this.toolbar = toolbar;
    this.tvDeviceContent = tvDeviceContent;
    this.tvDeviceTitle = tvDeviceTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWechatPicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the inflated root gets no layout params from a parent and the
    // caller places it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWechatPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, and the root is added by hand
    // afterwards. Passing the parent still lets the inflater build matching layout params for the
    // root.
    View root = inflater.inflate(R.layout.activity_wechat_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWechatPicBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out while id still holds the ID that was not found,
    // so the code after the block can name it. Only a complete set of views reaches the return.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.iv_image;
      SelectableRoundedImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.rl_bkg;
      LinearLayout rlBkg = ViewBindings.findChildViewById(rootView, id);
      if (rlBkg == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_device_content;
      TextView tvDeviceContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceContent == null) {
        break missingId;
      }

      id = R.id.tv_device_title;
      TextView tvDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTitle == null) {
        break missingId;
      }

      return new ActivityWechatPicBinding((RelativeLayout) rootView, btnSubmit, ivImage, rlBkg,
          toolbar, tvDeviceContent, tvDeviceTitle);
    }
    // getResourceName turns the int ID back into its resource name, e.g. a missing tv_device_title
    // gives a message ending in id/tv_device_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
