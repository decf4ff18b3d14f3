/*
 * Builds two HTTP stacks on one base URL read from a system property, with a local default when
 * the property is unset. The plain Retrofit uses a bare OkHttpClient. ApiService copies that
 * Retrofit but swaps in a client carrying AuthInterceptor. Both share one JSON converter.
 */
package com.android.asthmadiary.di

import com.android.asthmadiary.data.api.ApiService
import com.android.asthmadiary.data.api.AuthInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The server's address is one setting: the system property "asthmadiary.base_url".
 */
const val BASE_URL_PROPERTY = "asthmadiary.base_url"

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * ignoreUnknownKeys lets server replies gain new fields without failing decoding of the DTOs.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The plain Retrofit, without AuthInterceptor: AuthInterceptor refreshes tokens through it.
     */
    @Provides
    @Singleton
    fun provideAuthRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
        .client(OkHttpClient())
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    @Provides
    @Singleton
    fun provideOkHttpClient(authInterceptor: AuthInterceptor): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(authInterceptor).build()

    /**
     * newBuilder keeps the base URL and converter of authRetrofit and replaces only the client, so
     * the two stacks cannot point at different servers.
     */
    @Provides
    @Singleton
    fun provideApiService(client: OkHttpClient, authRetrofit: Retrofit): ApiService =
        authRetrofit.newBuilder().client(client).build().create(ApiService::class.java)
}
