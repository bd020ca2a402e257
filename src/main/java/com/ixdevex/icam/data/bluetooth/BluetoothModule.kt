/*
 * Tells Hilt which classes to construct when view-model-scoped code asks for the Bluetooth
 * repository or its remote data source.
 */
package com.ixdevex.icam.data.bluetooth

import com.ixdevex.icam.data.bluetooth.source.BluetoothRemoteDataSource
import com.ixdevex.icam.data.bluetooth.source.DefaultBluetoothRemoteDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal interface BluetoothModule {
    @Binds
    fun bindDefaultBluetoothRepository(repository: DefaultBluetoothRepository): BluetoothRepository

    @Binds
    fun bindDefaultBluetoothRemoteDataSource(dataSource: DefaultBluetoothRemoteDataSource): BluetoothRemoteDataSource
}
