/*
 * Dagger factory that builds a DefaultSdVideoRepository from an SDVideoInstructDataSource
 * provider. get() asks the provider for a data source and hands it to newInstance, which calls the
 * constructor directly. create() only wraps a provider in a new factory. No scope is recorded, so
 * this factory makes a fresh repository on every get() call.
 */
package com.ixdevex.icam.data.devicerecording.video;

import com.ixdevex.icam.data.devicerecording.video.source.instruct.SDVideoInstructDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultSdVideoRepository_Factory implements Factory<DefaultSdVideoRepository> {
  /**
   * The provider is kept rather than a data source so the lookup happens only when get() runs, not
   * when the factory is built.
   */
  public final Provider<SDVideoInstructDataSource> instructDataSourceProvider;

  public DefaultSdVideoRepository_Factory(
      Provider<SDVideoInstructDataSource> instructDataSourceProvider) {
    this.instructDataSourceProvider = instructDataSourceProvider;
  }

  @Override
  public DefaultSdVideoRepository get() {
    return newInstance(instructDataSourceProvider.get());
  }

  public static DefaultSdVideoRepository_Factory create(
      Provider<SDVideoInstructDataSource> instructDataSourceProvider) {
    return new DefaultSdVideoRepository_Factory(instructDataSourceProvider);
  }

  public static DefaultSdVideoRepository newInstance(
      SDVideoInstructDataSource instructDataSource) {
    return new DefaultSdVideoRepository(instructDataSource);
  }
}
