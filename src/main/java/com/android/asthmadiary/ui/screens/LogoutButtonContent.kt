/*
 * Draws only the fixed label of the logout button and handles no clicks.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun LogoutButtonContent() {
    Text("Выйти из аккаунта")
}
