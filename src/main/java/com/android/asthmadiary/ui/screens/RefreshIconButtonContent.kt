/*
 * Supplies a refresh action as a composable taking a RowScope, reusing the view model captured at
 * construction for every composition.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.android.asthmadiary.ui.viewmodels.HistoryViewModel

// Top app bar action that reloads the history data.
internal class RefreshIconButtonContent(
    private val viewModel: HistoryViewModel,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Each click calls refresh() on that same view model, and the icon is the standard Refresh
        // glyph.
        IconButton(
            onClick = { viewModel.refresh() },
            content = { Icon(Icons.Default.Refresh, contentDescription = null) },
        )
    }
}
