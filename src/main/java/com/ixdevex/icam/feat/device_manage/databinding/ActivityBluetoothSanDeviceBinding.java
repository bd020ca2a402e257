/*
 * Gives typed access to the views of the activity_bluetooth_san_device layout. Both inflate
 * overloads inflate that layout and pass its root to bind. bind finds each of the ten required
 * children by id and then builds the binding. If any child is missing, it throws a
 * NullPointerException that names that child's resource id, so a layout edit that drops or renames
 * a view fails as soon as the layout is bound.
 */
package com.ixdevex.icam.feat.device_manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device_manage.R;

/**
 * Holds typed references to the activity_bluetooth_san_device views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityBluetoothSanDeviceBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout description;

  @NonNull
  public final ImageView descriptionIcon;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout hintBg;

  @NonNull
  public final TextView hintTitle;

  @NonNull
  public final LinearLayout hintOpenBluetoothMenu;

  @NonNull
  public final TextView hintOpenBluetoothMenuText;

  @NonNull
  public final LinearLayout hintOpenPermissionMenu;

  @NonNull
  public final TextView hintOpenPermissionMenuText;

  @NonNull
  public final RecyclerView bluetoothDeviceList;

  /**
   * Stores the references without checking them; bind is the path that guarantees none is null.
   */
  public ActivityBluetoothSanDeviceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout description, @NonNull ImageView descriptionIcon, @NonNull TextView descriptionText, @NonNull LinearLayout hintBg, @NonNull TextView hintTitle, @NonNull LinearLayout hintOpenBluetoothMenu, @NonNull TextView hintOpenBluetoothMenuText, @NonNull LinearLayout hintOpenPermissionMenu, @NonNull TextView hintOpenPermissionMenuText, @NonNull RecyclerView bluetoothDeviceList) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionIcon = descriptionIcon;
    this.descriptionText = descriptionText;
    this.hintBg = hintBg;
    this.hintTitle = hintTitle;
    this.hintOpenBluetoothMenu = hintOpenBluetoothMenu;
    this.hintOpenBluetoothMenuText = hintOpenBluetoothMenuText;
    this.hintOpenPermissionMenu = hintOpenPermissionMenu;
    this.hintOpenPermissionMenuText = hintOpenPermissionMenuText;
    this.bluetoothDeviceList = bluetoothDeviceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the returned root is detached from any hierarchy.
   */
  @NonNull
  public static ActivityBluetoothSanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothSanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the view can be added by hand below; the parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_bluetooth_san_device, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the freshly inflated root also checks that the layout has every required view.
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothSanDeviceBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id.
    // Only the path where every lookup succeeds returns from inside the block.
    missingId: {
      id = R.id.description;
      LinearLayout description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_icon;
      ImageView descriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (descriptionIcon == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.hint_bg;
      LinearLayout hintBg = ViewBindings.findChildViewById(rootView, id);
      if (hintBg == null) {
        break missingId;
      }

      id = R.id.hintTitle;
      TextView hintTitle = ViewBindings.findChildViewById(rootView, id);
      if (hintTitle == null) {
        break missingId;
      }

      id = R.id.hint_open_bluetooth_menu;
      LinearLayout hintOpenBluetoothMenu = ViewBindings.findChildViewById(rootView, id);
      if (hintOpenBluetoothMenu == null) {
        break missingId;
      }

      id = R.id.hint_open_bluetooth_menu_text;
      TextView hintOpenBluetoothMenuText = ViewBindings.findChildViewById(rootView, id);
      if (hintOpenBluetoothMenuText == null) {
        break missingId;
      }

      id = R.id.hint_open_permission_menu;
      LinearLayout hintOpenPermissionMenu = ViewBindings.findChildViewById(rootView, id);
      if (hintOpenPermissionMenu == null) {
        break missingId;
      }

      id = R.id.hint_open_permission_menu_text;
      TextView hintOpenPermissionMenuText = ViewBindings.findChildViewById(rootView, id);
      if (hintOpenPermissionMenuText == null) {
        break missingId;
      }

      id = R.id.bluetooth_device_list;
      RecyclerView bluetoothDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothDeviceList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityBluetoothSanDeviceBinding((LinearLayout) rootView, description, descriptionIcon, descriptionText, hintBg, hintTitle, hintOpenBluetoothMenu, hintOpenBluetoothMenuText, hintOpenPermissionMenu, hintOpenPermissionMenuText, bluetoothDeviceList);
    }
    // Turns the numeric id into its resource name, in the package:id/name form, so the error
    // message can name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
