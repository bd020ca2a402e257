/*
 * Dagger factory for the default dispatcher, qualified with Dispatcher. It takes no dependencies,
 * so one shared instance answers every create() call. get() delegates to
 * DispatchersModule.providesDefaultDispatcher and rejects a null result with a
 * NullPointerException.
 */
package com.ixdevex.icam.core.common.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.ixdevex.icam.core.common.di.Dispatcher")
@DaggerGenerated
public final class DispatchersModule_ProvidesDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesDefaultDispatcher();
  }

  public static DispatchersModule_ProvidesDefaultDispatcherFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineDispatcher providesDefaultDispatcher() {
    return Preconditions.checkNotNullFromProvides(DispatchersModule.INSTANCE.providesDefaultDispatcher());
  }

  /**
   * Holds the single instance, built when this holder class is first loaded, which happens on the
   * first create().
   */
  public static final class InstanceHolder {
    public static final DispatchersModule_ProvidesDefaultDispatcherFactory INSTANCE = new DispatchersModule_ProvidesDefaultDispatcherFactory();

    public static DispatchersModule_ProvidesDefaultDispatcherFactory getInstance() {
      return INSTANCE;
    }
  }
}
