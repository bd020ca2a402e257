/*
 * Hilt module that binds the SD-card video repository and its instruct data source to their
 * default implementations. It is installed in both the ViewModel and Activity components, so
 * either can inject storage video access.
 */
package com.ixdevex.icam.data.devicerecording.video

import com.ixdevex.icam.data.devicerecording.video.source.instruct.DefaultSDVideoInstructDataSource
import com.ixdevex.icam.data.devicerecording.video.source.instruct.SDVideoInstructDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class, ActivityComponent::class)
internal interface VideoModule {
    @Binds
    fun bindRepository(repository: DefaultSdVideoRepository): SDVideoRepository

    @Binds
    fun bindInstructDataSource(dataSource: DefaultSDVideoInstructDataSource): SDVideoInstructDataSource
}
