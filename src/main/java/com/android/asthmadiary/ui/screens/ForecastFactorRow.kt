/*
 * Stateless: it takes a single string and draws it in a full-width card tinted with the theme's
 * surfaceVariant.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * One explanation line of the forecast as a small card.
 */
@Composable
fun ForecastFactorRow(text: String) {
    // fillMaxWidth makes stacked rows line up at the same width whatever the text length.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        // The text is padded inside the card, not the card itself.
        Text(text, modifier = Modifier.padding(12.dp), style = MaterialTheme.typography.bodyMedium)
    }
}
