/*
 * Supplies DefaultDeviceBindNetWorkDataSource objects from a Retrofit provider. The provider is
 * kept unresolved until get(). get() then fetches the Retrofit and passes it to newInstance, whose
 * constructor call means each get() returns a new data source. create() is a static form of the
 * constructor.
 */
package com.ixdevex.icam.data.devicemanage.bind.source;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Only a Retrofit qualified as BrirolinRetrofit satisfies this dependency, and an H5Retrofit binding
 * does not.
 */
@ScopeMetadata
@QualifierMetadata("com.ixdevex.icam.core.remote.network.BrirolinRetrofit")
@DaggerGenerated
public final class DefaultDeviceBindNetWorkDataSource_Factory implements Factory<DefaultDeviceBindNetWorkDataSource> {
  public final Provider<Retrofit> retrofitProvider;

  public DefaultDeviceBindNetWorkDataSource_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DefaultDeviceBindNetWorkDataSource get() {
    // Any failure in the Retrofit provider propagates out of this call uncaught.
    return newInstance(retrofitProvider.get());
  }

  public static DefaultDeviceBindNetWorkDataSource_Factory create(
      Provider<Retrofit> retrofitProvider) {
    return new DefaultDeviceBindNetWorkDataSource_Factory(retrofitProvider);
  }

  public static DefaultDeviceBindNetWorkDataSource newInstance(Retrofit retrofit) {
    return new DefaultDeviceBindNetWorkDataSource(retrofit);
  }
}
