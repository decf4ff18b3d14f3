/*
 * Full-screen launch placeholder: the app title sits above an indeterminate spinner, centered over
 * the shared gradient. It takes no state and no callbacks, so it renders the same until the caller
 * replaces it.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shown while the launch state loads, before the nav graph exists.
 */
@Composable
fun AppLaunchScreen() {
    // spacedBy with CenterVertically puts 16dp between the children and also centers the pair
    // vertically.
    Column(
        modifier = Modifier.fillMaxSize().background(AppScreenGradient()),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Дневник астмы", style = MaterialTheme.typography.headlineMedium)
        CircularProgressIndicator()
    }
}
