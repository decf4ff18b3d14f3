package com.android.asthmadiary.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Vertical tint from theme roles: calm primary-container blend into surface, then soft
 * secondary wash — stays in sync with light and dark schemes.
 */
@Composable
fun AppScreenGradient(): Brush {
    // Colours come from the current scheme, so the gradient follows light and dark themes.
    val scheme = MaterialTheme.colorScheme
    return Brush.verticalGradient(
        colors =
            listOf(
                scheme.primaryContainer.copy(alpha = 0.35f),
                scheme.surface,
                scheme.secondaryContainer.copy(alpha = 0.22f),
            ),
    )
}
