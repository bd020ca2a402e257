/*
 * Supplies the study lamp's seat repository and its cloud notification repository to view models.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion

import com.ixdevex.icam.data.deviceconfig.reader_companion.source.EnterSitNetWorkRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal interface EnterSitModule {
    @Binds
    fun bindRepository(repository: DefaultEnterSitRepository): EnterSitRepositroy

    /**
     * This default class sits in this package, though its interface lives in source.
     */
    @Binds
    fun bindNetWorkRepository(repository: DefaultEnterSitNetWorkRepository): EnterSitNetWorkRepository
}
