package com.ixdevex.icam.core.common.di

import javax.inject.Qualifier

/** The CoroutineDispatcher of that name (see [DispatchersModule]). */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Dispatcher(val disName: DispatchersName)
