/*
 * Turns a flow of strings into snackbars on a shared SnackbarHostState.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

// Shows every emitted message as a snackbar.
internal class HomeScreenSnackbarCollector(
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<String> {
    /**
     * showSnackbar suspends until the snackbar is dismissed, so each later message waits its turn.
     */
    override suspend fun emit(value: String) {
        snackbarHostState.showSnackbar(value)
    }
}
