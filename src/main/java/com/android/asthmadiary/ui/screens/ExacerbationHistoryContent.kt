/*
 * Renders a section where the user types an optional note and records an exacerbation event
 * through the view model, then lists the events already held in the exacerbations state. The note
 * lives in a MutableState owned by the caller. Each add button reads it, passes it with a fixed
 * event-type string to addExacerbationEvent, and then clears it. The list recomposes from
 * exacerbations whenever that State changes.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.asthmadiary.data.repository.ExacerbationEventItem
import com.android.asthmadiary.ui.viewmodels.SettingsViewModel

internal class ExacerbationHistoryContent(
    private val viewModel: SettingsViewModel,
    private val exacerbationNote: MutableState<String>,
    private val exacerbations: State<List<ExacerbationEventItem>>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text("История обострений", style = MaterialTheme.typography.titleMedium)
            Text("Добавляйте события, которые сильно влияют на базовый риск.", style = MaterialTheme.typography.bodySmall)
            OutlinedTextField(
                value = exacerbationNote.value,
                onValueChange = { exacerbationNote.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Комментарий") }
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The note is read before it is cleared, so the event receives the typed text. No
                // button checks for an empty note, so an empty string is passed through unchanged.
                Button(onClick = {
                    viewModel.addExacerbationEvent("Курс системных стероидов", exacerbationNote.value)
                    exacerbationNote.value = ""
                }) { Text("+ стероид курс") }
                Button(onClick = {
                    viewModel.addExacerbationEvent("Неотложное обращение", exacerbationNote.value)
                    exacerbationNote.value = ""
                }) { Text("+ неотложка") }
            }
            Button(
                onClick = {
                    viewModel.addExacerbationEvent("Госпитализация", exacerbationNote.value)
                    exacerbationNote.value = ""
                },
                modifier = Modifier.fillMaxWidth()
            ) { Text("+ госпитализация") }
            // An empty list shows only the placeholder text and no cards.
            if (exacerbations.value.isEmpty()) {
                Text("Пока событий нет.", style = MaterialTheme.typography.bodySmall)
            } else {
                // One card per event, drawn in the list's own order without keys.
                exacerbations.value.forEach { event ->
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)
                        )
                    ) {
                        // Each card's contents come from ExacerbationItemContent, which is given
                        // this event and the same view model.
                        ExacerbationItemContent(viewModel = viewModel, event = event)
                    }
                }
            }
        }
    }
}
