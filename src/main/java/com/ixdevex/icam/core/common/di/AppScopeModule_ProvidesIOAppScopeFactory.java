/*
 * Dagger factory for the singleton CoroutineScope qualified as the IO application scope. On each
 * get() it reads a dispatcher from its provider and hands it to AppScopeModule.providesIOAppScope.
 */
package com.ixdevex.icam.core.common.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "com.ixdevex.icam.core.common.di.AppScope",
    "com.ixdevex.icam.core.common.di.Dispatcher"
})
@DaggerGenerated
public final class AppScopeModule_ProvidesIOAppScopeFactory implements Factory<CoroutineScope> {
  // Read again on every get(); this factory does not hold the scope it builds.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public AppScopeModule_ProvidesIOAppScopeFactory(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    return providesIOAppScope(dispatcherProvider.get());
  }

  public static AppScopeModule_ProvidesIOAppScopeFactory create(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AppScopeModule_ProvidesIOAppScopeFactory(dispatcherProvider);
  }

  public static CoroutineScope providesIOAppScope(CoroutineDispatcher dispatcher) {
    // A null result from the module method becomes a NullPointerException here instead of reaching
    // the injection site.
    return Preconditions.checkNotNullFromProvides(AppScopeModule.INSTANCE.providesIOAppScope(dispatcher));
  }
}
