/*
 * Shows a full-screen column with the caller's title and description over the app gradient,
 * followed by a fixed under-construction note.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Stands in for sections that are not built yet.
 */
@Composable
fun PlaceholderScreen(title: String, description: String) {
    // Padding comes after background in the chain, so the gradient covers the whole screen while
    // the texts are inset by 16dp.
    Column(
        modifier = Modifier.fillMaxSize().background(AppScreenGradient()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(title, style = MaterialTheme.typography.titleLarge)
        Text(description, style = MaterialTheme.typography.bodyMedium)
        Text("Раздел находится в разработке.", style = MaterialTheme.typography.bodySmall)
    }
}
