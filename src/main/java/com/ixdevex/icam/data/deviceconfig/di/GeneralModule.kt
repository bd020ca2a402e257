/*
 * Supplies DefaultGeneralRepository wherever view models ask for GeneralRepository.
 */
package com.ixdevex.icam.data.deviceconfig.di

import com.ixdevex.icam.data.deviceconfig.general.DefaultGeneralRepository
import com.ixdevex.icam.data.deviceconfig.general.GeneralRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal interface GeneralModule {
    /**
     * Hilt generates the code for this binding; the interface is never implemented by hand.
     */
    @Binds
    fun bindRepository(repository: DefaultGeneralRepository): GeneralRepository
}
