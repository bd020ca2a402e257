/*
 * Dagger factory for the singleton CoroutineScope qualified as the default application scope. Each
 * get() takes a dispatcher from the injected provider and passes it to
 * AppScopeModule.providesDefaultAppScope. The result must be non-null.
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
public final class AppScopeModule_ProvidesDefaultAppScopeFactory implements Factory<CoroutineScope> {
  // This provider is queried on every get(); the factory keeps no scope of its own.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public AppScopeModule_ProvidesDefaultAppScopeFactory(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    return providesDefaultAppScope(dispatcherProvider.get());
  }

  public static AppScopeModule_ProvidesDefaultAppScopeFactory create(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AppScopeModule_ProvidesDefaultAppScopeFactory(dispatcherProvider);
  }

  public static CoroutineScope providesDefaultAppScope(CoroutineDispatcher dispatcher) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive a null scope.
    return Preconditions.checkNotNullFromProvides(AppScopeModule.INSTANCE.providesDefaultAppScope(dispatcher));
  }
}
