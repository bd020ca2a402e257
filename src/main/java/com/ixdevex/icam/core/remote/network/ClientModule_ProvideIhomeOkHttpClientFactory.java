/*
 * Supplies Dagger with the qualified OkHttpClient. Both get() and the static
 * provideIhomeOkHttpClient call ClientModule.INSTANCE.provideIhomeOkHttpClient and reject a null
 * result. The factory has no dependencies, so create() returns one shared instance from
 * InstanceHolder instead of building a new factory each time.
 */
package com.ixdevex.icam.core.remote.network;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

/**
 * Provides the OkHttpClient of ClientModule.provideIhomeOkHttpClient; the singleton scope metadata means the component keeps one.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "com.ixdevex.icam.core.remote.network.IhomeOkHttpClient"
})
@DaggerGenerated
public final class ClientModule_ProvideIhomeOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideIhomeOkHttpClient();
  }

  public static ClientModule_ProvideIhomeOkHttpClientFactory create() {
    return InstanceHolder.getInstance();
  }

  public static OkHttpClient provideIhomeOkHttpClient() {
    // checkNotNullFromProvides throws if the module method returns null, so no injection site ever
    // receives a null client.
    return Preconditions.checkNotNullFromProvides(ClientModule.INSTANCE.provideIhomeOkHttpClient());
  }

  public static final class InstanceHolder {
    /**
     * Created once, when InstanceHolder is first loaded, so every create() call returns this same
     * object.
     */
    public static final ClientModule_ProvideIhomeOkHttpClientFactory INSTANCE = new ClientModule_ProvideIhomeOkHttpClientFactory();

    public static ClientModule_ProvideIhomeOkHttpClientFactory getInstance() {
      return INSTANCE;
    }
  }
}
