package com.ixdevex.icam.core.remote.network;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provides the Retrofit of ClientModule.provideBrirolinRetrofit; the singleton scope metadata means the component keeps one.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "com.ixdevex.icam.core.remote.network.BrirolinRetrofit",
    "com.ixdevex.icam.core.remote.network.IhomeRetrofit"
})
@DaggerGenerated
public final class ClientModule_ProvideBrirolinRetrofitFactory implements Factory<Retrofit> {
  public final Provider<Retrofit> ihomeRetrofitProvider;

  public ClientModule_ProvideBrirolinRetrofitFactory(Provider<Retrofit> ihomeRetrofitProvider) {
    this.ihomeRetrofitProvider = ihomeRetrofitProvider;
  }

  @Override
  public Retrofit get() {
    return provideBrirolinRetrofit(ihomeRetrofitProvider.get());
  }

  public static ClientModule_ProvideBrirolinRetrofitFactory create(Provider<Retrofit> ihomeRetrofitProvider) {
    return new ClientModule_ProvideBrirolinRetrofitFactory(ihomeRetrofitProvider);
  }

  public static Retrofit provideBrirolinRetrofit(Retrofit ihomeRetrofit) {
    return Preconditions.checkNotNullFromProvides(ClientModule.INSTANCE.provideBrirolinRetrofit(ihomeRetrofit));
  }
}
