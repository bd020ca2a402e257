package com.tg.ad.core.common.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Declared in the singleton component; it binds nothing the component uses. */
@Module
@InstallIn(SingletonComponent::class)
object CoroutinesModule
