/*
 * Supplies DefaultDeviceInfoRepository objects from a CoroutineDispatcher provider and a
 * DeviceInfoInstructDataSource provider. Both providers are stored at construction and queried
 * only when get() runs. get() passes the two resolved values to newInstance, which calls the
 * constructor, so each call returns a new repository. create() is a static alias for the
 * constructor, and newInstance serves callers already holding both values.
 */
package com.ixdevex.icam.data.devicemanage.info;

import com.ixdevex.icam.data.devicemanage.info.source.DeviceInfoInstructDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The metadata names the Dispatcher qualifier, so the dependency it marks matches only a binding
 * that carries that qualifier.
 */
@ScopeMetadata
@QualifierMetadata("com.ixdevex.icam.core.common.di.Dispatcher")
@DaggerGenerated
public final class DefaultDeviceInfoRepository_Factory implements Factory<DefaultDeviceInfoRepository> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DeviceInfoInstructDataSource> deviceInfoInstructDataSourceProvider;

  public DefaultDeviceInfoRepository_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceInfoInstructDataSource> deviceInfoInstructDataSourceProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.deviceInfoInstructDataSourceProvider = deviceInfoInstructDataSourceProvider;
  }

  @Override
  public DefaultDeviceInfoRepository get() {
    // The dispatcher is passed first and the data source second. Their types differ, so an order
    // mismatch with the constructor fails to compile.
    return newInstance(dispatcherProvider.get(), deviceInfoInstructDataSourceProvider.get());
  }

  public static DefaultDeviceInfoRepository_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceInfoInstructDataSource> deviceInfoInstructDataSourceProvider) {
    return new DefaultDeviceInfoRepository_Factory(dispatcherProvider, deviceInfoInstructDataSourceProvider);
  }

  public static DefaultDeviceInfoRepository newInstance(CoroutineDispatcher dispatcher,
      DeviceInfoInstructDataSource deviceInfoInstructDataSource) {
    return new DefaultDeviceInfoRepository(dispatcher, deviceInfoInstructDataSource);
  }
}
