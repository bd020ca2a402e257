/*
 * Builds DefaultLampSettingRepository objects for Dagger from two providers, one for the local and
 * one for the remote lamp setting data source. create() and the constructor only store both
 * providers, and each get() call resolves both before building the repository. newInstance() takes
 * two data sources that are already resolved, in the same local-then-remote order.
 */
package com.ixdevex.icam.data.device_yardlamp;

import com.ixdevex.icam.data.device_yardlamp.source.local.LampSettingLocalDataSource;
import com.ixdevex.icam.data.device_yardlamp.source.remote.LampSettingRemoteDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultLampSettingRepository_Factory implements Factory<DefaultLampSettingRepository> {
  public final Provider<LampSettingLocalDataSource> localDataSourceProvider;

  public final Provider<LampSettingRemoteDataSource> remoteDataSourceProvider;

  public DefaultLampSettingRepository_Factory(
      Provider<LampSettingLocalDataSource> localDataSourceProvider,
      Provider<LampSettingRemoteDataSource> remoteDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public DefaultLampSettingRepository get() {
    // Java evaluates arguments left to right, so the local data source is resolved before the
    // remote one. If the local provider throws, the remote provider is never called.
    return newInstance(localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static DefaultLampSettingRepository_Factory create(
      Provider<LampSettingLocalDataSource> localDataSourceProvider,
      Provider<LampSettingRemoteDataSource> remoteDataSourceProvider) {
    return new DefaultLampSettingRepository_Factory(localDataSourceProvider, remoteDataSourceProvider);
  }

  public static DefaultLampSettingRepository newInstance(
      LampSettingLocalDataSource localDataSource,
      LampSettingRemoteDataSource remoteDataSource) {
    return new DefaultLampSettingRepository(localDataSource, remoteDataSource);
  }
}
