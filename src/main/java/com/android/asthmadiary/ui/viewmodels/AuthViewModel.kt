/*
 * Holds the auth screen's state and runs login, registration and offline entry against
 * AuthRepository. Each action first marks loading and then replaces the whole state with a fresh
 * AuthUiState, so success leaves loggedIn true with no error and failure leaves an error with
 * loggedIn false. login and register share submit, which checks the input and reads a
 * NetworkResult, while continueOffline catches exceptions instead.
 */
package com.android.asthmadiary.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.asthmadiary.data.repository.AuthRepository
import com.android.asthmadiary.util.NetworkResult
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

data class AuthUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val loggedIn: Boolean = false
)

class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(AuthUiState())
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    fun login(email: String, password: String) {
        // The repository call is passed as a lambda, so validation and state handling stay in
        // submit for both actions.
        submit(email, password) { e, p -> authRepository.login(e, p) }
    }

    fun register(email: String, password: String) {
        submit(email, password) { e, p -> authRepository.register(e, p) }
    }

    /**
     * Opens a local-only session under the typed email, or "offline" when none was typed.
     */
    fun continueOffline(email: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            // A blank or whitespace-only email such as "   " trims to empty and is replaced by
            // "offline"; any other email is passed trimmed.
            runCatching { authRepository.enterOfflineMode(email.trim().ifBlank { "offline" }) }
                .onSuccess { _uiState.value = AuthUiState(loggedIn = true) }
                .onFailure {
                    // When the exception carries no message, the fixed offline-mode text is shown
                    // instead.
                    _uiState.value = AuthUiState(error = it.message ?: "Не удалось включить офлайн-режим.")
                }
        }
    }

    /**
     * Blank fields are rejected before any request is made.
     */
    private fun submit(
        email: String,
        password: String,
        request: suspend (String, String) -> NetworkResult<Unit>
    ) {
        // Only the email is trimmed: spaces in a password are kept and sent as typed, though an
        // all-space password still counts as blank below.
        val trimmedEmail = email.trim()
        if (trimmedEmail.isBlank() || password.isBlank()) {
            // The validation error is set at once, without a coroutine, and copy keeps the other
            // fields as they were.
            _uiState.value = _uiState.value.copy(error = "Введите email и пароль.")
            return
        }
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            _uiState.value = when (val result = request(trimmedEmail, password)) {
                is NetworkResult.Success -> AuthUiState(loggedIn = true)
                is NetworkResult.Error -> AuthUiState(error = result.message)
                // A Loading result clears isLoading on the current state, which the line above
                // set, and leaves error null and loggedIn unchanged.
                NetworkResult.Loading -> _uiState.value.copy(isLoading = false)
            }
        }
    }
}
