/*
 * One row per exacerbation event. The type, timestamp and optional note sit on the left, and a
 * delete button on the right. The button calls SettingsViewModel directly with the event's local
 * id, so the caller only supplies the view model and the item.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.asthmadiary.data.repository.ExacerbationEventItem
import com.android.asthmadiary.ui.viewmodels.SettingsViewModel

@Composable
fun ExacerbationItemContent(viewModel: SettingsViewModel, event: ExacerbationEventItem) {
    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text column all the width left after the icon button, so long text
        // wraps instead of pushing the button off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(event.type, style = MaterialTheme.typography.titleSmall)
            Text(event.timestamp, style = MaterialTheme.typography.bodySmall)
            // A blank note is left out entirely rather than shown as an empty line.
            if (event.note.isNotBlank()) {
                Text(event.note, style = MaterialTheme.typography.bodySmall)
            }
        }
        // Deletes at once, without confirmation.
        IconButton(onClick = { viewModel.deleteExacerbationEvent(event.id) }) {
            // The contentDescription is what screen readers announce for the icon-only button.
            Icon(Icons.Default.Delete, contentDescription = "Удалить событие")
        }
    }
}
