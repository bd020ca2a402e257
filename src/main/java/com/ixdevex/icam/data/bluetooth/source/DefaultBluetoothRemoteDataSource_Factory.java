/*
 * Supplies DefaultBluetoothRemoteDataSource objects for Dagger, building each one from the Context
 * that contextProvider yields at the moment get() runs.
 */
package com.ixdevex.icam.data.bluetooth.source;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DefaultBluetoothRemoteDataSource_Factory implements Factory<DefaultBluetoothRemoteDataSource> {
  public final Provider<Context> contextProvider;

  public DefaultBluetoothRemoteDataSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultBluetoothRemoteDataSource get() {
    // A fresh data source is constructed on every call, and this class keeps no instance between
    // calls.
    return newInstance(contextProvider.get());
  }

  public static DefaultBluetoothRemoteDataSource_Factory create(
      Provider<Context> contextProvider) {
    return new DefaultBluetoothRemoteDataSource_Factory(contextProvider);
  }

  public static DefaultBluetoothRemoteDataSource newInstance(Context context) {
    return new DefaultBluetoothRemoteDataSource(context);
  }
}
