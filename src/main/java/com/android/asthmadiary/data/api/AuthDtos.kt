package com.android.asthmadiary.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request bodies below carry the password as entered; nothing here trims or checks the fields.
 */
@Serializable
data class LoginRequest(val email: String, val password: String)

@Serializable
data class RegisterRequest(val email: String, val password: String)

/**
 * Body for the token refresh call; the key is renamed to the server's snake_case refresh_token.
 */
@Serializable
data class RefreshRequest(@SerialName("refresh_token") val refreshToken: String)

/**
 * Both tokens are nullable so a partial reply decodes and callers can reject it.
 */
@Serializable
data class AuthResponse(
    @SerialName("access_token") val accessToken: String? = null,
    @SerialName("refresh_token") val refreshToken: String? = null,
)
