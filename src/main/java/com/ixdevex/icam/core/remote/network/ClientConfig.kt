package com.ixdevex.icam.core.remote.network

import com.brirolin.core.backend.service.api.CoreApiUrl

/**
 * Where the Retrofit services go: the API host of the current environment (which the system
 * property of EnvironmentProxy may point elsewhere).
 */
object ClientConfig {
    val HOST: String
        get() = CoreApiUrl.TG_HOST
}
