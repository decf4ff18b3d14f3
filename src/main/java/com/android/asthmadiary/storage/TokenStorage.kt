/*
 * Wraps one Preferences DataStore holding the access token, the refresh token and the email. The
 * flows follow the stored data as it changes, while the get* functions read a single snapshot
 * through first(). Tokens and email are written by separate calls, and clear() removes all keys in
 * one edit. After clear(), tokensFlow reads false and currentUserEmailFlow reads null.
 */
package com.android.asthmadiary.storage

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The preferencesDataStore delegate gives a single DataStore per file name in the process, which
 * DataStore requires for one file.
 */
private val Context.tokenDataStore by preferencesDataStore(name = "auth_tokens")

/**
 * Session tokens and the signed-in email; they persist across restarts until clear().
 */
@Singleton
class TokenStorage @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private object Keys {
        val ACCESS_TOKEN = stringPreferencesKey("access_token")
        val REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        val EMAIL = stringPreferencesKey("email")
    }

    /** True while an access token is stored, i.e. someone is signed in. */
    val tokensFlow: Flow<Boolean> = context.tokenDataStore.data.map { it[Keys.ACCESS_TOKEN] != null }

    val currentUserEmailFlow: Flow<String?> = context.tokenDataStore.data.map { it[Keys.EMAIL] }

    suspend fun getAccessToken(): String? = context.tokenDataStore.data.first()[Keys.ACCESS_TOKEN]

    suspend fun getRefreshToken(): String? = context.tokenDataStore.data.first()[Keys.REFRESH_TOKEN]

    // Goes through currentUserEmailFlow, so the flow and this snapshot always read the same key.
    suspend fun getEmail(): String? = currentUserEmailFlow.first()

    suspend fun saveTokens(accessToken: String, refreshToken: String) {
        // Both tokens are written in one edit, which DataStore applies atomically, so a reader
        // never sees a new access token paired with an old refresh token.
        context.tokenDataStore.edit {
            it[Keys.ACCESS_TOKEN] = accessToken
            it[Keys.REFRESH_TOKEN] = refreshToken
        }
    }

    suspend fun saveEmail(email: String) {
        context.tokenDataStore.edit { it[Keys.EMAIL] = email }
    }

    suspend fun clear() {
        // Removes every key in this store, the email included, not only the tokens.
        context.tokenDataStore.edit { it.clear() }
    }
}
