/*
 * Lays out the settings sync card: a heading, a note that syncing also happens automatically, and
 * a button that asks SettingsViewModel to sync at once.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.asthmadiary.ui.viewmodels.SettingsViewModel

/**
 * The sync card of the settings screen; the result arrives as a snackbar message.
 */
@Composable
fun SyncCardContent(viewModel: SettingsViewModel) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Синхронизация", style = MaterialTheme.typography.titleMedium)
        Text(
            "Данные синхронизируются с сервером автоматически после каждого изменения и в фоне.",
            style = MaterialTheme.typography.bodySmall
        )
        // Each tap calls forceSync again. The card holds no state of its own, so it neither
        // disables the button during a sync nor shows progress here.
        Button(onClick = { viewModel.forceSync() }, modifier = Modifier.fillMaxWidth()) {
            Text("Синхронизировать сейчас")
        }
    }
}
