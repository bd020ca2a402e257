/*
 * Dagger factory for the singleton CoroutineScope qualified as the unconfined application scope.
 * Each get() fetches a dispatcher from the injected provider and passes it to
 * AppScopeModule.providesUnconfinedAppScope.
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
public final class AppScopeModule_ProvidesUnconfinedAppScopeFactory implements Factory<CoroutineScope> {
  // Called on each get(), so the dispatcher is resolved at that point rather than at construction.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public AppScopeModule_ProvidesUnconfinedAppScopeFactory(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    return providesUnconfinedAppScope(dispatcherProvider.get());
  }

  public static AppScopeModule_ProvidesUnconfinedAppScopeFactory create(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AppScopeModule_ProvidesUnconfinedAppScopeFactory(dispatcherProvider);
  }

  public static CoroutineScope providesUnconfinedAppScope(CoroutineDispatcher dispatcher) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException, so the
    // scope handed out is never null.
    return Preconditions.checkNotNullFromProvides(AppScopeModule.INSTANCE.providesUnconfinedAppScope(dispatcher));
  }
}
