/*
 * Gives typed access to the dialog_camera_live_settings layout under a RelativeLayout root: cancel
 * and submit TextViews, a CheckBox, and a title made of a TextView, an ImageView and a second
 * TextView. Both inflate overloads end in bind, which resolves all six children by ID and throws
 * on the first that is missing. The lookups do not depend on each other, so their order only
 * decides which ID is reported when more than one is absent. A constructed binding holds every
 * field non-null.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class DialogCameraLiveSettingsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView btnDialogCameraLiveSettingsCancel;

  @NonNull
  public final TextView btnDialogCameraLiveSettingsSubmit;

  @NonNull
  public final CheckBox cbDialogCameraLiveSettingsHide;

  @NonNull
  public final TextView deivceSettingsTitle;

  @NonNull
  public final ImageView deivceSettingsTitleImg;

  @NonNull
  public final TextView deivceSettingsTitleMark;

  public DialogCameraLiveSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnDialogCameraLiveSettingsCancel,
      @NonNull TextView btnDialogCameraLiveSettingsSubmit,
      @NonNull CheckBox cbDialogCameraLiveSettingsHide, @NonNull TextView deivceSettingsTitle,
      @NonNull ImageView deivceSettingsTitleImg, @NonNull TextView deivceSettingsTitleMark) {
    this.rootView = rootView;
    this.btnDialogCameraLiveSettingsCancel = btnDialogCameraLiveSettingsCancel;
    this.btnDialogCameraLiveSettingsSubmit = btnDialogCameraLiveSettingsSubmit;
    this.cbDialogCameraLiveSettingsHide = cbDialogCameraLiveSettingsHide;
    this.deivceSettingsTitle = deivceSettingsTitle;
    this.deivceSettingsTitleImg = deivceSettingsTitleImg;
    this.deivceSettingsTitleMark = deivceSettingsTitleMark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCameraLiveSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is neither attached nor given parent-derived layout
    // params; the caller places getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraLiveSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView runs only for a true attachToParent, so that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_camera_live_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraLiveSettingsBinding bind(@NonNull View rootView) {
    // id is overwritten before every lookup and survives the break, giving the error path the ID
    // of the first view not found.
    int id;
    missingId: {
      // Checks run cancel, submit, checkbox, title, title image, title mark; each lookup searches
      // only below rootView.
      id = R.id.btn_dialog_camera_live_settings_cancel;
      TextView btnDialogCameraLiveSettingsCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCameraLiveSettingsCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_camera_live_settings_submit;
      TextView btnDialogCameraLiveSettingsSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCameraLiveSettingsSubmit == null) {
        break missingId;
      }

      id = R.id.cb_dialog_camera_live_settings_hide;
      CheckBox cbDialogCameraLiveSettingsHide = ViewBindings.findChildViewById(rootView, id);
      if (cbDialogCameraLiveSettingsHide == null) {
        break missingId;
      }

      // IDs are used exactly as spelled in the layout resources; renaming one means changing both
      // the layout and these lookups together.
      id = R.id.deivce_settings_title;
      TextView deivceSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (deivceSettingsTitle == null) {
        break missingId;
      }

      id = R.id.deivce_settings_title_img;
      ImageView deivceSettingsTitleImg = ViewBindings.findChildViewById(rootView, id);
      if (deivceSettingsTitleImg == null) {
        break missingId;
      }

      id = R.id.deivce_settings_title_mark;
      TextView deivceSettingsTitleMark = ViewBindings.findChildViewById(rootView, id);
      if (deivceSettingsTitleMark == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; another root type throws ClassCastException even
      // when all six children exist.
      return new DialogCameraLiveSettingsBinding((RelativeLayout) rootView,
          btnDialogCameraLiveSettingsCancel, btnDialogCameraLiveSettingsSubmit,
          cbDialogCameraLiveSettingsHide, deivceSettingsTitle, deivceSettingsTitleImg,
          deivceSettingsTitleMark);
    }
    // For example, if both the checkbox and the title image are missing, the checkbox check comes
    // first, so only cb_dialog_camera_live_settings_hide is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
