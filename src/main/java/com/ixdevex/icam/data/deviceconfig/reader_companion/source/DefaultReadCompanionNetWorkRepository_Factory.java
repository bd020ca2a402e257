/*
 * Supplies DefaultReadCompanionNetWorkRepository objects to the dependency graph from two Retrofit
 * providers. The providers are stored at construction and queried only inside get(), so creating
 * the factory touches neither Retrofit. get() resolves both and passes them to newInstance, which
 * calls the constructor, so each get() yields a new repository.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.source;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Both constructor arguments have the type Retrofit and differ only by qualifier, listed here as
 * BrirolinRetrofit, then H5Retrofit.
 */
@ScopeMetadata
@QualifierMetadata({
    "com.ixdevex.icam.core.remote.network.BrirolinRetrofit",
    "com.ixdevex.icam.core.remote.network.H5Retrofit"
})
@DaggerGenerated
public final class DefaultReadCompanionNetWorkRepository_Factory implements Factory<DefaultReadCompanionNetWorkRepository> {
  public final Provider<Retrofit> brirolinRetrofitProvider;

  public final Provider<Retrofit> h5RetrofitProvider;

  public DefaultReadCompanionNetWorkRepository_Factory(Provider<Retrofit> brirolinRetrofitProvider,
      Provider<Retrofit> h5RetrofitProvider) {
    this.brirolinRetrofitProvider = brirolinRetrofitProvider;
    this.h5RetrofitProvider = h5RetrofitProvider;
  }

  @Override
  public DefaultReadCompanionNetWorkRepository get() {
    // BrirolinRetrofit must come first to match the constructor. Both arguments have type
    // Retrofit, so swapping them here would still compile and silently hand each Retrofit to the
    // wrong parameter.
    return newInstance(brirolinRetrofitProvider.get(), h5RetrofitProvider.get());
  }

  public static DefaultReadCompanionNetWorkRepository_Factory create(
      Provider<Retrofit> brirolinRetrofitProvider, Provider<Retrofit> h5RetrofitProvider) {
    return new DefaultReadCompanionNetWorkRepository_Factory(brirolinRetrofitProvider, h5RetrofitProvider);
  }

  public static DefaultReadCompanionNetWorkRepository newInstance(Retrofit brirolinRetrofit,
      Retrofit h5Retrofit) {
    return new DefaultReadCompanionNetWorkRepository(brirolinRetrofit, h5Retrofit);
  }
}
