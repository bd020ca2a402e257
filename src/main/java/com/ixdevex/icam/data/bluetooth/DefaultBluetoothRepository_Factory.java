/*
 * Builds DefaultBluetoothRepository objects for Dagger by resolving its BluetoothRemoteDataSource
 * from a Provider each time get() is called. create() and the constructor only store the provider,
 * so no data source is looked up until get() runs; newInstance() skips the provider and wires a
 * given data source directly.
 */
package com.ixdevex.icam.data.bluetooth;

import com.ixdevex.icam.data.bluetooth.source.BluetoothRemoteDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultBluetoothRepository_Factory implements Factory<DefaultBluetoothRepository> {
  /**
   * Held as a provider rather than a resolved value, so each get() asks the provider again.
   */
  public final Provider<BluetoothRemoteDataSource> remoteDataSourceProvider;

  public DefaultBluetoothRepository_Factory(
      Provider<BluetoothRemoteDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public DefaultBluetoothRepository get() {
    return newInstance(remoteDataSourceProvider.get());
  }

  public static DefaultBluetoothRepository_Factory create(
      Provider<BluetoothRemoteDataSource> remoteDataSourceProvider) {
    return new DefaultBluetoothRepository_Factory(remoteDataSourceProvider);
  }

  public static DefaultBluetoothRepository newInstance(
      BluetoothRemoteDataSource remoteDataSource) {
    return new DefaultBluetoothRepository(remoteDataSource);
  }
}
