/*
 * Builds DefaultDeviceInfoInstructDataSource objects for Dagger's generated graph from two
 * providers: a coroutine dispatcher and a device client. The constructor stores both providers.
 * Each get call then asks both providers again and passes the results to newInstance, so nothing
 * built earlier is reused here. The static create and newInstance let generated components make
 * the factory, or the object itself, without going through an instance.
 */
package com.ixdevex.icam.data.devicemanage.info.source;

import com.ixdevex.icam.core.remote.instruct.DeviceClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Names the Dispatcher qualifier carried by one injected dependency, which Dagger uses to match
 * that binding.
 */
@ScopeMetadata
@QualifierMetadata("com.ixdevex.icam.core.common.di.Dispatcher")
@DaggerGenerated
public final class DefaultDeviceInfoInstructDataSource_Factory implements Factory<DefaultDeviceInfoInstructDataSource> {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public final Provider<DeviceClient> clientProvider;

    public DefaultDeviceInfoInstructDataSource_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
                                                       Provider<DeviceClient> clientProvider) {
        this.dispatcherProvider = dispatcherProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public DefaultDeviceInfoInstructDataSource get() {
        // The dispatcher is resolved before the client, in the same order as the arguments of
        // newInstance and of the constructor.
        return newInstance(dispatcherProvider.get(), clientProvider.get());
    }

    public static DefaultDeviceInfoInstructDataSource_Factory create(
            Provider<CoroutineDispatcher> dispatcherProvider, Provider<DeviceClient> clientProvider) {
        return new DefaultDeviceInfoInstructDataSource_Factory(dispatcherProvider, clientProvider);
    }

    /**
     * This is the only place the data source constructor is called; callers that already hold both
     * values skip the providers.
     */
    public static DefaultDeviceInfoInstructDataSource newInstance(CoroutineDispatcher dispatcher,
                                                                  DeviceClient client) {
        return new DefaultDeviceInfoInstructDataSource(dispatcher, client);
    }
}
