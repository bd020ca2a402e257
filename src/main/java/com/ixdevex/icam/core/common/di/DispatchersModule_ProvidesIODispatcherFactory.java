/*
 * Dependency-free Dagger factory for the IO dispatcher qualified with Dispatcher. create() hands
 * back one shared instance, and get() returns DispatchersModule.providesIODispatcher, throwing
 * NullPointerException if that is null.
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
public final class DispatchersModule_ProvidesIODispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesIODispatcher();
  }

  public static DispatchersModule_ProvidesIODispatcherFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineDispatcher providesIODispatcher() {
    return Preconditions.checkNotNullFromProvides(DispatchersModule.INSTANCE.providesIODispatcher());
  }

  /**
   * Java loads this holder lazily, so INSTANCE is built on the first create() call.
   */
  public static final class InstanceHolder {
    public static final DispatchersModule_ProvidesIODispatcherFactory INSTANCE = new DispatchersModule_ProvidesIODispatcherFactory();

    public static DispatchersModule_ProvidesIODispatcherFactory getInstance() {
      return INSTANCE;
    }
  }
}
