/*
 * Wraps a settings list layout whose top element is a RelativeLayout, exposing it with a title
 * text view, a ListView and a toolbar view found by ID. inflate builds the layout and hands it to
 * bind, which checks the three children in order and throws naming the first one absent.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class DeviceSettingsListBaseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView; bind casts the root once for each of the two fields.
   */
  @NonNull
  public final RelativeLayout listLayout;

  @NonNull
  public final TextView settingBaseListTitle;

  @NonNull
  public final ListView settingsList;

  /**
   * Typed as plain View, so the view with the toolbar ID may be of any class.
   */
  @NonNull
  public final View toolbar;

  public DeviceSettingsListBaseBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout listLayout, @NonNull TextView settingBaseListTitle,
      @NonNull ListView settingsList, @NonNull View toolbar) {
    this.rootView = rootView;
    this.listLayout = listLayout;
    this.settingBaseListTitle = settingBaseListTitle;
    this.settingsList = settingsList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSettingsListBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceSettingsListBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout parameters for the
    // root's XML attributes without adding it; attaching is done by addView, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.device_settings_list_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSettingsListBaseBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so the first missing view can be named in the exception.
    int id;
    missingId: {
      // The root itself is the list layout; a root that is not a RelativeLayout fails with
      // ClassCastException before any child lookup runs.
      RelativeLayout listLayout = (RelativeLayout) rootView;

      id = R.id.setting_base_list_title;
      TextView settingBaseListTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingBaseListTitle == null) {
        break missingId;
      }

      id = R.id.settings_list;
      ListView settingsList = ViewBindings.findChildViewById(rootView, id);
      if (settingsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DeviceSettingsListBaseBinding((RelativeLayout) rootView, listLayout,
          settingBaseListTitle, settingsList, toolbar);
    }
    // Converts the failed ID into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
