/*
 * Wraps the login and registration calls of ApiService into NetworkResult values. On success it
 * stores the returned tokens and the email in TokenStorage, then asks AccountSessionManager to
 * bootstrap the account. Any non-2xx response is rethrown as HttpException, so one catch block
 * sends every failure through mapAuthError. That function picks a user-facing message from the
 * exception type and HTTP status, and isRegister chooses between login and registration wording.
 * Logout and offline mode both call logoutSafely first, and offline mode then writes fixed tokens
 * and the email.
 */
package com.android.asthmadiary.data.repository

import com.android.asthmadiary.data.api.ApiService
import com.android.asthmadiary.data.api.LoginRequest
import com.android.asthmadiary.data.api.RegisterRequest
import com.android.asthmadiary.storage.TokenStorage
import com.android.asthmadiary.util.NetworkResult
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class AuthRepository @Inject constructor(
    private val api: ApiService,
    private val tokenStorage: TokenStorage,
    private val accountSessionManager: AccountSessionManager
) {
    suspend fun login(email: String, password: String): NetworkResult<Unit> {
        return try {
            val response = api.login(LoginRequest(email, password))
            if (response.isSuccessful) {
                val body = response.body()
                val accessToken = body?.accessToken
                val refreshToken = body?.refreshToken
                // Tokens are checked before anything is written, so a 2xx reply with a missing or
                // blank token leaves storage untouched and returns an error without reaching the
                // catch block.
                if (accessToken.isNullOrBlank() || refreshToken.isNullOrBlank()) {
                    return NetworkResult.Error("Не удалось войти. Попробуйте позже.")
                }

                // Tokens and email are saved before the bootstrap call, so the new session is
                // already stored when bootstrapCurrentAccount runs.
                tokenStorage.saveTokens(accessToken, refreshToken)
                tokenStorage.saveEmail(email)
                // A failed account bootstrap does not fail the login
                runCatching { accountSessionManager.bootstrapCurrentAccount() }
                NetworkResult.Success(Unit)
            } else {
                // Throwing instead of returning keeps HTTP failures on the same path as network
                // exceptions, so mapAuthError can read the status code.
                throw HttpException(response)
            }
        } catch (e: Exception) {
            // The catch also covers exceptions thrown by the storage calls, which are mapped to
            // the generic fallback message unless they are IOException.
            NetworkResult.Error(mapAuthError(e, isRegister = false), e)
        }
    }

    suspend fun register(email: String, password: String): NetworkResult<Unit> {
        return try {
            val response = api.register(RegisterRequest(email, password))
            if (response.isSuccessful) {
                val body = response.body()
                val accessToken = body?.accessToken
                val refreshToken = body?.refreshToken
                if (accessToken.isNullOrBlank() || refreshToken.isNullOrBlank()) {
                    // Here a 2xx reply without tokens gets a message telling the user to sign in,
                    // and nothing is stored.
                    return NetworkResult.Error("Регистрация успешна. Войдите в аккаунт.")
                }

                tokenStorage.saveTokens(accessToken, refreshToken)
                tokenStorage.saveEmail(email)
                // A failed account bootstrap does not fail the registration
                runCatching { accountSessionManager.bootstrapCurrentAccount() }
                NetworkResult.Success(Unit)
            } else {
                throw HttpException(response)
            }
        } catch (e: Exception) {
            NetworkResult.Error(mapAuthError(e, isRegister = true), e)
        }
    }

    suspend fun logout() {
        accountSessionManager.logoutSafely()
    }

    suspend fun enterOfflineMode(email: String) {
        accountSessionManager.logoutSafely()
        // Placeholder tokens mark an offline session
        tokenStorage.saveTokens("offline_access", "offline_refresh")
        tokenStorage.saveEmail(email)
    }

    private fun mapAuthError(error: Exception, isRegister: Boolean): String {
        return when (error) {
            is IOException -> "Нет соединения с сервером. Проверьте интернет."
            is HttpException -> when (error.code()) {
                400 -> "Неверный запрос. Проверьте введенные данные."
                401 -> if (isRegister) {
                    "Не удалось зарегистрироваться. Проверьте данные."
                } else {
                    "Неверный email или пароль."
                }
                403 -> if (isRegister) "Доступ запрещен." else "Аккаунт отключен."
                409 -> if (isRegister) {
                    "Пользователь уже зарегистрирован."
                } else {
                    "Аккаунт уже существует. Попробуйте войти."
                }
                422 -> if (isRegister) {
                    "Пароль должен быть не короче 8 символов и содержать заглавную букву, строчную букву и цифру."
                } else {
                    "Неверный email или пароль."
                }
                in 500..599 -> "Сервер временно недоступен. Попробуйте позже."
                else -> "Ошибка сервера (код ${error.code()}). Попробуйте позже."
            }
            else -> "Не удалось выполнить запрос. Попробуйте позже."
        }
    }
}
