/*
 * Maps the feeder's repository and remote data source interfaces to their default classes for
 * injection into view models.
 */
package com.ixdevex.icam.data.device_feed

import com.ixdevex.icam.data.device_feed.source.DefaultFeedRemoteDataSource
import com.ixdevex.icam.data.device_feed.source.FeedRemoteDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal interface FeedModule {
    @Binds
    fun bindRepository(repository: DefaultFeedRepository): FeedRepository

    /**
     * DefaultFeedRemoteDataSource sends the feeder commands over DeviceClient.
     */
    @Binds
    fun bindRemoteDataSource(dataSource: DefaultFeedRemoteDataSource): FeedRemoteDataSource
}
