/*
 * Launch flags: loading until the first token emission, then logged-in or not.
 */
package com.android.asthmadiary.ui

data class AppLaunchState(
    val isLoading: Boolean = true,
    val isLoggedIn: Boolean = false,
)
