/*
 * Dagger factory for the unconfined dispatcher qualified with Dispatcher. It needs no inputs, so
 * create() always returns the same shared instance. get() returns
 * DispatchersModule.providesUnconfinedDispatcher and throws NullPointerException on a null result.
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
public final class DispatchersModule_ProvidesUnconfinedDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesUnconfinedDispatcher();
  }

  public static DispatchersModule_ProvidesUnconfinedDispatcherFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineDispatcher providesUnconfinedDispatcher() {
    return Preconditions.checkNotNullFromProvides(DispatchersModule.INSTANCE.providesUnconfinedDispatcher());
  }

  /**
   * INSTANCE is created once, when this holder class is first loaded through getInstance().
   */
  public static final class InstanceHolder {
    public static final DispatchersModule_ProvidesUnconfinedDispatcherFactory INSTANCE = new DispatchersModule_ProvidesUnconfinedDispatcherFactory();

    public static DispatchersModule_ProvidesUnconfinedDispatcherFactory getInstance() {
      return INSTANCE;
    }
  }
}
