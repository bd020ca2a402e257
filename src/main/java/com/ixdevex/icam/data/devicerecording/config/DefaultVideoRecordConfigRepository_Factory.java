/*
 * Lets Dagger build DefaultVideoRecordConfigRepository, wiring in the video record config instruct
 * data source. The source comes through a provider kept in a final field. get asks that provider
 * for a value and passes it to newInstance, the only place in this class where the repository
 * constructor is called. create returns a fresh factory around the given provider on every call.
 */
package com.ixdevex.icam.data.devicerecording.config;

import com.ixdevex.icam.data.devicerecording.config.source.instruct.VideoRecordConfigInstructDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultVideoRecordConfigRepository_Factory implements Factory<DefaultVideoRecordConfigRepository> {
    public final Provider<VideoRecordConfigInstructDataSource> sourceProvider;

    public DefaultVideoRecordConfigRepository_Factory(
            Provider<VideoRecordConfigInstructDataSource> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public DefaultVideoRecordConfigRepository get() {
        // A new repository is built on every call, so each one receives whatever source the
        // provider returns at that moment.
        return newInstance(sourceProvider.get());
    }

    public static DefaultVideoRecordConfigRepository_Factory create(
            Provider<VideoRecordConfigInstructDataSource> sourceProvider) {
        return new DefaultVideoRecordConfigRepository_Factory(sourceProvider);
    }

    public static DefaultVideoRecordConfigRepository newInstance(
            VideoRecordConfigInstructDataSource source) {
        return new DefaultVideoRecordConfigRepository(source);
    }
}
