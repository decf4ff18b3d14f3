/*
 * OkHttp interceptor that adds the stored access token as a Bearer header. On a 401 reply it
 * refreshes the tokens through a separate Retrofit instance and retries once. TokenStorage calls
 * block the OkHttp thread through runBlocking. Refreshes run one at a time on this instance, and
 * any failed refresh clears the stored tokens and resends the request without a header.
 */
package com.android.asthmadiary.data.api

import com.android.asthmadiary.storage.TokenStorage
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Retrofit

class AuthInterceptor @Inject constructor(
    private val tokenStorage: TokenStorage,
    private val authRetrofit: Retrofit,
) : Interceptor {

    /**
     * Built on the first refresh attempt rather than at construction.
     */
    private val authApi by lazy {
        authRetrofit.create(ApiService::class.java)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val accessToken = runBlocking { tokenStorage.getAccessToken() }
        // With a null or blank token, such as before login, the request goes out unchanged.
        val request = if (accessToken.isNullOrBlank()) {
            original
        } else {
            original.newBuilder()
                .header("Authorization", "Bearer $accessToken")
                .build()
        }

        val response = chain.proceed(request)
        // Any status other than 401, including other errors, is returned to the caller as it is.
        if (response.code != 401) {
            return response
        }

        // Unauthorized: try to refresh the tokens once and retry the request
        response.close()
        // One refresh at a time: a request that waited here while another refreshed retries with
        // the token that one saved, instead of refreshing again with the rotated refresh token.
        synchronized(this) {
            val currentAccess = runBlocking { tokenStorage.getAccessToken() }
            if (!currentAccess.isNullOrBlank() && currentAccess != accessToken) {
                return chain.proceed(
                    original.newBuilder().header("Authorization", "Bearer $currentAccess").build()
                )
            }
            val refreshToken = runBlocking { tokenStorage.getRefreshToken() }
            if (refreshToken.isNullOrBlank()) {
                runBlocking { tokenStorage.clear() }
                return chain.proceed(original)
            }

            val refreshResponse = try {
                runBlocking { authApi.refresh(RefreshRequest(refreshToken)) }
            } catch (e: Exception) {
                runBlocking { tokenStorage.clear() }
                return chain.proceed(original)
            }

            val newAccess = refreshResponse.accessToken
            val newRefresh = refreshResponse.refreshToken
            if (newAccess.isNullOrBlank() || newRefresh.isNullOrBlank()) {
                runBlocking { tokenStorage.clear() }
                return chain.proceed(original)
            }

            // Tokens are saved before the retry, so requests waiting on the lock find the new
            // access token at the check above.
            runBlocking { tokenStorage.saveTokens(newAccess, newRefresh) }
            val retried = original.newBuilder()
                .header("Authorization", "Bearer $newAccess")
                .build()

            return chain.proceed(retried)
        }
    }
}
