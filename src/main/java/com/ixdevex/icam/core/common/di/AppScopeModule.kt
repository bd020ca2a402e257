package com.ixdevex.icam.core.common.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** Scopes that live as long as the app; a failed child does not cancel the others. */
@Module
@InstallIn(SingletonComponent::class)
object AppScopeModule {

    @Provides
    @Singleton
    @AppScope(DispatchersName.Default)
    fun providesDefaultAppScope(
        @Dispatcher(DispatchersName.Default) dispatcher: CoroutineDispatcher
    ): CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)

    @Provides
    @Singleton
    @AppScope(DispatchersName.IO)
    fun providesIOAppScope(
        @Dispatcher(DispatchersName.IO) dispatcher: CoroutineDispatcher
    ): CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)

    @Provides
    @Singleton
    @AppScope(DispatchersName.Unconfined)
    fun providesUnconfinedAppScope(
        @Dispatcher(DispatchersName.Unconfined) dispatcher: CoroutineDispatcher
    ): CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)
}
