/*
 * Derives the app launch state from the token flow and holds it as a StateFlow tied to the view
 * model's scope.
 */
package com.android.asthmadiary.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.asthmadiary.storage.TokenStorage
import com.android.asthmadiary.ui.errors.ErrorReporter
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class RootViewModel @Inject constructor(
    val tokenStorage: TokenStorage,
    val errorReporter: ErrorReporter,
) : ViewModel() {
    /**
     * Eager start begins collecting at construction, so readers first see the loading default.
     * Each later token emission sets isLoading to false and copies the flag into isLoggedIn.
     */
    val launchState: StateFlow<AppLaunchState> = tokenStorage.tokensFlow
        .map { hasTokens ->
            AppLaunchState(
                isLoading = false,
                isLoggedIn = hasTokens,
            )
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = AppLaunchState(),
        )
}
