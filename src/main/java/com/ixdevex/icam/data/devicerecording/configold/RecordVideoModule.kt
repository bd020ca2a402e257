/*
 * Hilt module, installed in the ViewModel component, that binds the older record-video config
 * repository to its default implementation.
 */
package com.ixdevex.icam.data.devicerecording.configold


import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal interface RecordVideoModule {
    @Binds
    fun bindRepository(repository: DefaultRecordVideoConfigRepository): RecordVideoConfigRepository
}
