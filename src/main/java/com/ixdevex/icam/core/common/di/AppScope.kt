package com.ixdevex.icam.core.common.di

import javax.inject.Qualifier

/** An app-wide CoroutineScope running on the named dispatcher (see [AppScopeModule]). */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AppScope(val disName: DispatchersName)
