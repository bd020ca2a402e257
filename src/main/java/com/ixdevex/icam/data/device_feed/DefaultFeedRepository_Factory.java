/*
 * Creates DefaultFeedRepository objects for Dagger from a FeedRemoteDataSource provider. create()
 * and the constructor only store the provider, get() resolves it and builds a repository, and
 * newInstance() builds from a data source that is already resolved.
 */
package com.ixdevex.icam.data.device_feed;

import com.ixdevex.icam.data.device_feed.source.FeedRemoteDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultFeedRepository_Factory implements Factory<DefaultFeedRepository> {
  public final Provider<FeedRemoteDataSource> remoteDataSourceProvider;

  public DefaultFeedRepository_Factory(
      Provider<FeedRemoteDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public DefaultFeedRepository get() {
    // The provider is consulted on every call, so whether repositories share a data source depends
    // on how that provider is bound, not on this class.
    return newInstance(remoteDataSourceProvider.get());
  }

  public static DefaultFeedRepository_Factory create(
      Provider<FeedRemoteDataSource> remoteDataSourceProvider) {
    return new DefaultFeedRepository_Factory(remoteDataSourceProvider);
  }

  public static DefaultFeedRepository newInstance(FeedRemoteDataSource remoteDataSource) {
    return new DefaultFeedRepository(remoteDataSource);
  }
}
