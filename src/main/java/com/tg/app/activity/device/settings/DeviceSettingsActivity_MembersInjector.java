/*
 * Fills DeviceSettingsActivity's two repository fields from providers. create or the constructor
 * keeps the providers, and injectMembers asks each one for an instance and writes it through the
 * static setters. Those setters assign the activity's fields directly, so the fields must stay
 * visible within this package. Injection runs from Hilt_DeviceSettingsActivity.inject once the
 * activity's context is available, which means the fields are set after super.onCreate returns.
 */
package com.tg.app.activity.device.settings;

import com.ixdevex.icam.data.devicemanage.info.DeviceInfoRepositoryBridge;
import com.ixdevex.icam.data.deviceconfig.water.WaterRepositoryJavaBridge;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class DeviceSettingsActivity_MembersInjector implements MembersInjector<DeviceSettingsActivity> {
  public final Provider<DeviceInfoRepositoryBridge> mDeviceInfoRepositoryBridgeProvider;

  public final Provider<WaterRepositoryJavaBridge> mWaterRepositoryProvider;

  public DeviceSettingsActivity_MembersInjector(
      Provider<DeviceInfoRepositoryBridge> mDeviceInfoRepositoryBridgeProvider,
      Provider<WaterRepositoryJavaBridge> mWaterRepositoryProvider) {
    this.mDeviceInfoRepositoryBridgeProvider = mDeviceInfoRepositoryBridgeProvider;
    this.mWaterRepositoryProvider = mWaterRepositoryProvider;
  }

  public static MembersInjector<DeviceSettingsActivity> create(
      Provider<DeviceInfoRepositoryBridge> mDeviceInfoRepositoryBridgeProvider,
      Provider<WaterRepositoryJavaBridge> mWaterRepositoryProvider) {
    return new DeviceSettingsActivity_MembersInjector(mDeviceInfoRepositoryBridgeProvider, mWaterRepositoryProvider);
  }

  @Override
  public void injectMembers(DeviceSettingsActivity instance) {
    // Each call takes what the provider's get returns; whether that is a new instance or a shared
    // one depends on the binding's scope, not on this class.
    injectMDeviceInfoRepositoryBridge(instance, mDeviceInfoRepositoryBridgeProvider.get());
    injectMWaterRepository(instance, mWaterRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.tg.app.activity.device.settings.DeviceSettingsActivity.mDeviceInfoRepositoryBridge")
  public static void injectMDeviceInfoRepositoryBridge(DeviceSettingsActivity instance,
      DeviceInfoRepositoryBridge mDeviceInfoRepositoryBridge) {
    instance.mDeviceInfoRepositoryBridge = mDeviceInfoRepositoryBridge;
  }

  @InjectedFieldSignature("com.tg.app.activity.device.settings.DeviceSettingsActivity.mWaterRepository")
  public static void injectMWaterRepository(DeviceSettingsActivity instance,
      WaterRepositoryJavaBridge mWaterRepository) {
    instance.mWaterRepository = mWaterRepository;
  }
}
