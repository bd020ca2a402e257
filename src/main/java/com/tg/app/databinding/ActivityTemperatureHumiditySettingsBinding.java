/*
 * Binds the activity_temperature_humidity_settings layout into eleven view references, reached
 * through inflate or bind, with both inflate paths ending in bind. bind looks up ten ids under the
 * root in a fixed order: the four TemperatureHumidityView widgets, the two radio buttons and their
 * group, the two LinearLayout rows, then toolbar. It builds the binding only after every lookup
 * succeeds; a missing id stops the sequence and throws NullPointerException naming that resource.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.TemperatureHumidityView;
import com.tg.app.R;

public final class ActivityTemperatureHumiditySettingsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TemperatureHumidityView highHumidity;

  @NonNull
  public final TemperatureHumidityView highTemperature;

  @NonNull
  public final TemperatureHumidityView lowHumidity;

  @NonNull
  public final TemperatureHumidityView lowTemperature;

  @NonNull
  public final RadioButton rbLensesFar;

  @NonNull
  public final RadioButton rbLensesNear;

  @NonNull
  public final RadioGroup rgCameraLenses;

  @NonNull
  public final LinearLayout settingsHumidity;

  @NonNull
  public final LinearLayout settingsTemperature;

  /**
   * Typed as plain View, so whatever view class carries R.id.toolbar is accepted, and callers must
   * cast to use more than View offers.
   */
  @NonNull
  public final View toolbar;

  /**
   * Plain assignment in parameter order; several parameters share TemperatureHumidityView or
   * RadioButton, so swapped arguments would compile and bind views to the wrong fields.
   */
  public ActivityTemperatureHumiditySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull TemperatureHumidityView highHumidity,
      @NonNull TemperatureHumidityView highTemperature,
      @NonNull TemperatureHumidityView lowHumidity,
      @NonNull TemperatureHumidityView lowTemperature, @NonNull RadioButton rbLensesFar,
      @NonNull RadioButton rbLensesNear, @NonNull RadioGroup rgCameraLenses,
      @NonNull LinearLayout settingsHumidity, @NonNull LinearLayout settingsTemperature,
      @NonNull View toolbar) {
    this.rootView = rootView;
    this.highHumidity = highHumidity;
    this.highTemperature = highTemperature;
    this.lowHumidity = lowHumidity;
    this.lowTemperature = lowTemperature;
    this.rbLensesFar = rbLensesFar;
    this.rbLensesNear = rbLensesNear;
    this.rgCameraLenses = rgCameraLenses;
    this.settingsHumidity = settingsHumidity;
    this.settingsTemperature = settingsTemperature;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemperatureHumiditySettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemperatureHumiditySettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root comes back for bind; attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_temperature_humidity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemperatureHumiditySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so after a break it names the view not found; if only
    // rb_lenses_near is absent, the first five lookups pass and id stays R.id.rb_lenses_near.
    missingId: {
      id = R.id.high_humidity;
      TemperatureHumidityView highHumidity = ViewBindings.findChildViewById(rootView, id);
      if (highHumidity == null) {
        break missingId;
      }

      id = R.id.high_temperature;
      TemperatureHumidityView highTemperature = ViewBindings.findChildViewById(rootView, id);
      if (highTemperature == null) {
        break missingId;
      }

      id = R.id.low_humidity;
      TemperatureHumidityView lowHumidity = ViewBindings.findChildViewById(rootView, id);
      if (lowHumidity == null) {
        break missingId;
      }

      id = R.id.low_temperature;
      TemperatureHumidityView lowTemperature = ViewBindings.findChildViewById(rootView, id);
      if (lowTemperature == null) {
        break missingId;
      }

      id = R.id.rb_lenses_far;
      RadioButton rbLensesFar = ViewBindings.findChildViewById(rootView, id);
      if (rbLensesFar == null) {
        break missingId;
      }

      id = R.id.rb_lenses_near;
      RadioButton rbLensesNear = ViewBindings.findChildViewById(rootView, id);
      if (rbLensesNear == null) {
        break missingId;
      }

      id = R.id.rg_camera_lenses;
      RadioGroup rgCameraLenses = ViewBindings.findChildViewById(rootView, id);
      if (rgCameraLenses == null) {
        break missingId;
      }

      id = R.id.settings_humidity;
      LinearLayout settingsHumidity = ViewBindings.findChildViewById(rootView, id);
      if (settingsHumidity == null) {
        break missingId;
      }

      id = R.id.settings_temperature;
      LinearLayout settingsTemperature = ViewBindings.findChildViewById(rootView, id);
      if (settingsTemperature == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // With View as the target type, this lookup can fail only by absence, never by a class
      // mismatch.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all ten lookups, so a root of another
      // ViewGroup type fails with ClassCastException at this point.
      return new ActivityTemperatureHumiditySettingsBinding((RelativeLayout) rootView,
          highHumidity, highTemperature, lowHumidity, lowTemperature, rbLensesFar, rbLensesNear,
          rgCameraLenses, settingsHumidity, settingsTemperature, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
