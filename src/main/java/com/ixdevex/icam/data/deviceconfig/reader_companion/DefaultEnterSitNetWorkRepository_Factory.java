package com.ixdevex.icam.data.deviceconfig.reader_companion;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * The Retrofit dependency carries the BrirolinRetrofit qualifier, so the provider must be the one
 * bound under that qualifier. An unqualified Retrofit binding does not satisfy it.
 */
@ScopeMetadata
@QualifierMetadata("com.ixdevex.icam.core.remote.network.BrirolinRetrofit")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DefaultEnterSitNetWorkRepository_Factory implements Factory<DefaultEnterSitNetWorkRepository> {
  public final Provider<Retrofit> retrofitProvider;

  public DefaultEnterSitNetWorkRepository_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DefaultEnterSitNetWorkRepository get() {
    // The Retrofit instance is fetched on each call, and every get() returns a new repository.
    return newInstance(retrofitProvider.get());
  }

  public static DefaultEnterSitNetWorkRepository_Factory create(
      Provider<Retrofit> retrofitProvider) {
    return new DefaultEnterSitNetWorkRepository_Factory(retrofitProvider);
  }

  public static DefaultEnterSitNetWorkRepository newInstance(Retrofit retrofit) {
    return new DefaultEnterSitNetWorkRepository(retrofit);
  }
}
