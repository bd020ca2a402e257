/*
 * Supplies Dagger with the qualified Retrofit, which ClientModule.INSTANCE.provideIhomeRetrofit
 * builds from the OkHttpClient given by the IhomeOkHttpClient provider. This factory holds that
 * dependency, so unlike the client factory its create() makes a new factory for each provider
 * passed in. get() asks the provider for the client on every call, then builds through the static
 * method.
 */
package com.ixdevex.icam.core.remote.network;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Provides the Retrofit of ClientModule.provideIhomeRetrofit; the singleton scope metadata means the component keeps one.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "com.ixdevex.icam.core.remote.network.IhomeRetrofit",
    "com.ixdevex.icam.core.remote.network.IhomeOkHttpClient"
})
@DaggerGenerated
public final class ClientModule_ProvideIhomeRetrofitFactory implements Factory<Retrofit> {
  // Read only in get(), so the client is fetched when a Retrofit is requested, not when the
  // factory is constructed.
  public final Provider<OkHttpClient> ihomeOkHttpClientProvider;

  public ClientModule_ProvideIhomeRetrofitFactory(Provider<OkHttpClient> ihomeOkHttpClientProvider) {
    this.ihomeOkHttpClientProvider = ihomeOkHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideIhomeRetrofit(ihomeOkHttpClientProvider.get());
  }

  public static ClientModule_ProvideIhomeRetrofitFactory create(Provider<OkHttpClient> ihomeOkHttpClientProvider) {
    return new ClientModule_ProvideIhomeRetrofitFactory(ihomeOkHttpClientProvider);
  }

  public static Retrofit provideIhomeRetrofit(OkHttpClient ihomeOkHttpClient) {
    // A null Retrofit from the module throws here instead of reaching an injection site.
    return Preconditions.checkNotNullFromProvides(ClientModule.INSTANCE.provideIhomeRetrofit(ihomeOkHttpClient));
  }
}
