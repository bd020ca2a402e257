/*
 * Hilt_BluetoothSanDeviceActivity.inject() casts the generated activity component to this
 * interface and calls it once, when a context first becomes available.
 */
package com.ixdevex.icam.feat.device_manage.add.blue;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects BluetoothSanDeviceActivity.
 */
@OriginatingElement(
    topLevelClass = BluetoothSanDeviceActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BluetoothSanDeviceActivity_GeneratedInjector {
  /**
   * Sets the given activity's injected members from the activity component's bindings.
   */
  void injectBluetoothSanDeviceActivity(BluetoothSanDeviceActivity bluetoothSanDeviceActivity);
}
