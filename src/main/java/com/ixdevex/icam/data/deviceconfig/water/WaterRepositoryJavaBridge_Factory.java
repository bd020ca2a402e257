/*
 * Supplies WaterRepositoryJavaBridge objects from a CoroutineScope provider and a WaterRepository
 * provider. Neither provider is queried until get(). get() then resolves both and passes them to
 * newInstance, which calls the bridge constructor, so every call produces a new bridge. create()
 * is a static form of the constructor.
 */
package com.ixdevex.icam.data.deviceconfig.water;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * The metadata names the AppScope qualifier, so the dependency it marks is matched only against a
 * binding that carries that qualifier.
 */
@ScopeMetadata
@QualifierMetadata("com.ixdevex.icam.core.common.di.AppScope")
@DaggerGenerated
public final class WaterRepositoryJavaBridge_Factory implements Factory<WaterRepositoryJavaBridge> {
  public final Provider<CoroutineScope> coroutineScopeProvider;

  public final Provider<WaterRepository> waterRepositoryProvider;

  public WaterRepositoryJavaBridge_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<WaterRepository> waterRepositoryProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.waterRepositoryProvider = waterRepositoryProvider;
  }

  @Override
  public WaterRepositoryJavaBridge get() {
    // The scope goes first and the repository second, matching the constructor's parameter order.
    // Both providers are resolved on every call.
    return newInstance(coroutineScopeProvider.get(), waterRepositoryProvider.get());
  }

  public static WaterRepositoryJavaBridge_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<WaterRepository> waterRepositoryProvider) {
    return new WaterRepositoryJavaBridge_Factory(coroutineScopeProvider, waterRepositoryProvider);
  }

  public static WaterRepositoryJavaBridge newInstance(CoroutineScope coroutineScope,
      WaterRepository waterRepository) {
    return new WaterRepositoryJavaBridge(coroutineScope, waterRepository);
  }
}
