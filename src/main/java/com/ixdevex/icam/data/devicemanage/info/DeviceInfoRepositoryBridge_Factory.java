/*
 * Supplies DeviceInfoRepositoryBridge objects from a CoroutineScope provider and a
 * DeviceInfoRepository provider. The factory keeps both providers untouched until get(). get()
 * resolves them and forwards them to newInstance, which invokes the bridge constructor, so each
 * call gives a new bridge. create() wraps the constructor. Its metadata names the AppScope
 * qualifier for the dependency that carries it.
 */
package com.ixdevex.icam.data.devicemanage.info;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata("com.ixdevex.icam.core.common.di.AppScope")
@DaggerGenerated
public final class DeviceInfoRepositoryBridge_Factory implements Factory<DeviceInfoRepositoryBridge> {
  public final Provider<CoroutineScope> coroutineScopeProvider;

  public final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

  public DeviceInfoRepositoryBridge_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
  }

  @Override
  public DeviceInfoRepositoryBridge get() {
    // The scope is resolved before the repository, so if both providers would fail, the scope
    // provider's error is the one that surfaces.
    return newInstance(coroutineScopeProvider.get(), deviceInfoRepositoryProvider.get());
  }

  public static DeviceInfoRepositoryBridge_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider) {
    return new DeviceInfoRepositoryBridge_Factory(coroutineScopeProvider, deviceInfoRepositoryProvider);
  }

  public static DeviceInfoRepositoryBridge newInstance(CoroutineScope coroutineScope,
      DeviceInfoRepository deviceInfoRepository) {
    return new DeviceInfoRepositoryBridge(coroutineScope, deviceInfoRepository);
  }
}
