/*
 * Dagger factory that builds an SDVideoRepositoryBridge from a coroutine scope and an
 * SDVideoRepository. get() pulls one value from each provider, scope first, and passes both to
 * newInstance, which calls the constructor. create() only stores the providers. The qualifier
 * metadata records AppScope among the injected dependencies, so the graph must supply a matching
 * qualified binding.
 */
package com.ixdevex.icam.data.devicerecording.video;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata("com.ixdevex.icam.core.common.di.AppScope")
@DaggerGenerated
public final class SDVideoRepositoryBridge_Factory implements Factory<SDVideoRepositoryBridge> {
  public final Provider<CoroutineScope> scopeProvider;

  public final Provider<SDVideoRepository> repositoryProvider;

  public SDVideoRepositoryBridge_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<SDVideoRepository> repositoryProvider) {
    this.scopeProvider = scopeProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SDVideoRepositoryBridge get() {
    return newInstance(scopeProvider.get(), repositoryProvider.get());
  }

  public static SDVideoRepositoryBridge_Factory create(Provider<CoroutineScope> scopeProvider,
      Provider<SDVideoRepository> repositoryProvider) {
    return new SDVideoRepositoryBridge_Factory(scopeProvider, repositoryProvider);
  }

  public static SDVideoRepositoryBridge newInstance(CoroutineScope scope,
      SDVideoRepository repository) {
    return new SDVideoRepositoryBridge(scope, repository);
  }
}
