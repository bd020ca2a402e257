/*
 * Hilt module that supplies one singleton OkHttpClient and three singleton Retrofit instances. The
 * Ihome Retrofit is built from that client with the fail-safe call adapter and the Moshi
 * converter. The Brirolin and H5 instances are copies of it with a different base URL. Dagger
 * therefore has to build the Ihome Retrofit first.
 */
package com.ixdevex.icam.core.remote.network

import com.ixdevex.icam.core.common.serialization.moshi.MoshiFactory
import com.ixdevex.icam.core.remote.failsafe.FailSafeCallAdapterFactory
import com.ixdevex.icam.core.remote.failsafe.ResponsePolicy
import com.brirolin.core.backend.service.api.CoreApiUrl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object ClientModule {

    /**
     * The client comes from ClientFactory rather than being built here, so every Retrofit below
     * uses this same instance.
     */
    @Provides
    @Singleton
    @IhomeOkHttpClient
    fun provideIhomeOkHttpClient(): OkHttpClient = ClientFactory.IHOME_OKHTTP

    @Provides
    @Singleton
    @IhomeRetrofit
    fun provideIhomeRetrofit(
        @IhomeOkHttpClient ihomeOkHttpClient: OkHttpClient
    ): Retrofit {
        val builder = Retrofit.Builder()
            .baseUrl(ClientConfig.HOST)
            .client(ihomeOkHttpClient)
            .addCallAdapterFactory(FailSafeCallAdapterFactory.Builder().addPolicy(ResponsePolicy()).build())
            .addConverterFactory(MoshiConverterFactory.create(MoshiFactory.NULL_SKIP))
        return builder.build()
    }

    @Provides
    @Singleton
    @BrirolinRetrofit
    fun provideBrirolinRetrofit(
        @IhomeRetrofit ihomeRetrofit: Retrofit
    ): Retrofit {
        // newBuilder keeps the Ihome client, call adapter and converter factories, so only the
        // base URL changes.
        return ihomeRetrofit.newBuilder().baseUrl(CoreApiUrl.TG_HOST).build()
    }

    @Provides
    @Singleton
    @H5Retrofit
    fun provideH5Retrofit(
        @IhomeRetrofit ihomeRetrofit: Retrofit
    ): Retrofit {
        // Same derivation as above, pointed at the static host.
        return ihomeRetrofit.newBuilder()
            .baseUrl(CoreApiUrl.TG_STATIC)
            .build()
    }

}
