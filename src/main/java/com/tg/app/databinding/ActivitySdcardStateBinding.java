/*
 * Binds the SD-card state layout. Inflate produces the root, bind looks up thirteen required child
 * views by ID, and the constructor stores them with the RelativeLayout root. The lookups run in a
 * fixed order and stop at the first missing view, whose resource name goes into a
 * NullPointerException, so a returned binding never carries a null field. This class looks up the
 * same IDs in the same order as ActivitySdcardStateSBinding; only the inflated layout differs.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;
import com.tg.app.view.SDCardTipView;

public final class ActivitySdcardStateBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Button formatbt;

  @NonNull
  public final ImageView imageData;

  @NonNull
  public final ImageView imageSdcard;

  @NonNull
  public final RelativeLayout rlBkg;

  @NonNull
  public final RelativeLayout rlInfo;

  @NonNull
  public final SDCardTipView sdcardViewInfomation;

  @NonNull
  public final TextView textExplain;

  @NonNull
  public final TextView textSdcard;

  @NonNull
  public final TextView textSdcardStatus;

  @NonNull
  public final TextView textTip;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView usetv;

  @NonNull
  public final View viewLine;

  /**
   * Stores the references without checking them; the non-null guarantee rests on bind.
   */
  public ActivitySdcardStateBinding(@NonNull RelativeLayout root, @NonNull Button formatbt,
      @NonNull ImageView imageData, @NonNull ImageView imageSdcard, @NonNull RelativeLayout rlBkg,
      @NonNull RelativeLayout rlInfo, @NonNull SDCardTipView sdcardViewInfomation,
      @NonNull TextView textExplain, @NonNull TextView textSdcard,
      @NonNull TextView textSdcardStatus, @NonNull TextView textTip, @NonNull View toolbar,
      @NonNull TextView usetv, @NonNull View viewLine) {
    this.root = root;
    this.formatbt = formatbt;
    this.imageData = imageData;
    this.imageSdcard = imageSdcard;
    this.rlBkg = rlBkg;
    this.rlInfo = rlInfo;
    this.sdcardViewInfomation = sdcardViewInfomation;
    this.textExplain = textExplain;
    this.textSdcard = textSdcard;
    this.textSdcardStatus = textSdcardStatus;
    this.textTip = textTip;
    this.toolbar = toolbar;
    this.usetv = usetv;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySdcardStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent container, so the root is unattached and gets no layout parameters
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySdcardStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here. Attachment, when asked for, happens in the next
    // step and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_sdcard_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySdcardStateBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that a break leaves it on the view that failed. For
    // example, if formatbt through rl_bkg are present but rl_info is absent, the message names
    // rl_info and the eight remaining IDs go unchecked.
    missingId: {
      id = R.id.formatbt;
      Button formatbt = ViewBindings.findChildViewById(rootView, id);
      if (formatbt == null) {
        break missingId;
      }

      id = R.id.image_data;
      ImageView imageData = ViewBindings.findChildViewById(rootView, id);
      if (imageData == null) {
        break missingId;
      }

      id = R.id.image_sdcard;
      ImageView imageSdcard = ViewBindings.findChildViewById(rootView, id);
      if (imageSdcard == null) {
        break missingId;
      }

      // Here rl_bkg is a child view found by lookup, unlike the screen-swap layout, where the root
      // itself plays that role.
      id = R.id.rl_bkg;
      RelativeLayout rlBkg = ViewBindings.findChildViewById(rootView, id);
      if (rlBkg == null) {
        break missingId;
      }

      id = R.id.rl_info;
      RelativeLayout rlInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlInfo == null) {
        break missingId;
      }

      id = R.id.sdcard_view_infomation;
      SDCardTipView sdcardViewInfomation = ViewBindings.findChildViewById(rootView, id);
      if (sdcardViewInfomation == null) {
        break missingId;
      }

      id = R.id.text_explain;
      TextView textExplain = ViewBindings.findChildViewById(rootView, id);
      if (textExplain == null) {
        break missingId;
      }

      id = R.id.text_sdcard;
      TextView textSdcard = ViewBindings.findChildViewById(rootView, id);
      if (textSdcard == null) {
        break missingId;
      }

      id = R.id.text_sdcard_status;
      TextView textSdcardStatus = ViewBindings.findChildViewById(rootView, id);
      if (textSdcardStatus == null) {
        break missingId;
      }

      id = R.id.text_tip;
      TextView textTip = ViewBindings.findChildViewById(rootView, id);
      if (textTip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.usetv;
      TextView usetv = ViewBindings.findChildViewById(rootView, id);
      if (usetv == null) {
        break missingId;
      }

      // toolbar and view_line are typed as plain View, so a view of any class carrying these IDs
      // passes. The other fields require their declared class, and a view of the wrong class under
      // one of those IDs fails with a ClassCastException rather than the missing-ID error.
      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Requires the inflated root to be a RelativeLayout; otherwise the cast throws after all
      // thirteen lookups have passed.
      return new ActivitySdcardStateBinding((RelativeLayout) rootView, formatbt, imageData,
          imageSdcard, rlBkg, rlInfo, sdcardViewInfomation, textExplain, textSdcard,
          textSdcardStatus, textTip, toolbar, usetv, viewLine);
    }
    // Runs only after a break. id holds the first missing view, converted to its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
