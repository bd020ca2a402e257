package com.ixdevex.icam.core.remote.network;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provides the Retrofit of ClientModule.provideH5Retrofit; the singleton scope metadata means the component keeps one.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "com.ixdevex.icam.core.remote.network.H5Retrofit",
    "com.ixdevex.icam.core.remote.network.IhomeRetrofit"
})
@DaggerGenerated
public final class ClientModule_ProvideH5RetrofitFactory implements Factory<Retrofit> {
  public final Provider<Retrofit> ihomeRetrofitProvider;

  public ClientModule_ProvideH5RetrofitFactory(Provider<Retrofit> ihomeRetrofitProvider) {
    this.ihomeRetrofitProvider = ihomeRetrofitProvider;
  }

  @Override
  public Retrofit get() {
    return provideH5Retrofit(ihomeRetrofitProvider.get());
  }

  public static ClientModule_ProvideH5RetrofitFactory create(Provider<Retrofit> ihomeRetrofitProvider) {
    return new ClientModule_ProvideH5RetrofitFactory(ihomeRetrofitProvider);
  }

  public static Retrofit provideH5Retrofit(Retrofit ihomeRetrofit) {
    return Preconditions.checkNotNullFromProvides(ClientModule.INSTANCE.provideH5Retrofit(ihomeRetrofit));
  }
}
