/*
 * Produces MmkvVideoRecordConfigLocalDataSource objects for Dagger. The data source takes no
 * dependencies, so the factory has no providers or fields. Because the factory is stateless,
 * create hands back a single shared factory held in InstanceHolder rather than allocating a new
 * one.
 */
package com.ixdevex.icam.data.devicerecording.config.source.local;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MmkvVideoRecordConfigLocalDataSource_Factory implements Factory<MmkvVideoRecordConfigLocalDataSource> {
    @Override
    public MmkvVideoRecordConfigLocalDataSource get() {
        // Still builds a new data source on each call; only the factory object is shared.
        return newInstance();
    }

    public static MmkvVideoRecordConfigLocalDataSource_Factory create() {
        // Every call returns the same factory, created when InstanceHolder is first initialized.
        return InstanceHolder.getInstance();
    }

    public static MmkvVideoRecordConfigLocalDataSource newInstance() {
        return new MmkvVideoRecordConfigLocalDataSource();
    }

    public static final class InstanceHolder {
        public static final MmkvVideoRecordConfigLocalDataSource_Factory INSTANCE = new MmkvVideoRecordConfigLocalDataSource_Factory();

        public static MmkvVideoRecordConfigLocalDataSource_Factory getInstance() {
            return INSTANCE;
        }
    }
}
