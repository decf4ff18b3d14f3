/*
 * Shows the recent peak-flow readings from MeasurementsViewModel as a scrolling list of cards,
 * each tinted by the zone its value falls in, with a bottom bar for adding a new reading. Both
 * recentPeaks and peakFlowZones are collected as Compose state, so any change from the view model
 * recomposes the list and its colours. The screen owns a single editingId and editingValue pair,
 * so at most one row is in edit mode at a time. Each row only reports taps through callbacks, and
 * the screen turns them into updatePeak or deletePeak calls.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.android.asthmadiary.data.repository.PeakFlowEntry
import com.android.asthmadiary.storage.PeakFlowZones
import com.android.asthmadiary.ui.theme.zoneGreen
import com.android.asthmadiary.ui.theme.zoneRed
import com.android.asthmadiary.ui.theme.zoneYellow
import com.android.asthmadiary.ui.viewmodels.MeasurementsViewModel

@Composable
fun MeasurementsScreen(
    navController: NavController,
    viewModel: MeasurementsViewModel = hiltViewModel()
) {
    val peaks by viewModel.recentPeaks.collectAsState()
    // Uses plain remember rather than rememberSaveable, so after a configuration change it starts
    // as true again until the effect below runs.
    var isLoading by remember { mutableStateOf(true) }
    // Holds the id of the row being edited, or null when no row is in edit mode; it is saveable,
    // so an open edit survives rotation.
    var editingId by rememberSaveable { mutableStateOf<Long?>(null) }
    var editingValue by rememberSaveable { mutableStateOf("") }
    val listState = rememberLazyListState()
    // Starts at the list size seen on first composition, so entries that are already present on
    // entry never count as newly added.
    var lastSize by rememberSaveable { mutableStateOf(peaks.size) }
    val zones by viewModel.peakFlowZones.collectAsState()

    // Scroll to the top when a new entry has been added
    LaunchedEffect(peaks.size) {
        // Cleared on the effect's first run, whatever the list holds, so the spinner lasts only
        // until this effect first launches.
        isLoading = false
        // Scrolls only when the size grows. For example, with lastSize 5, a list of 6 scrolls to
        // index 0, while a deletion from 6 to 5 does not scroll.
        if (peaks.size > lastSize && peaks.isNotEmpty()) listState.animateScrollToItem(0)
        // Records the size for the next comparison, which runs each time peaks.size changes.
        lastSize = peaks.size
    }

    Scaffold(
        bottomBar = {
            MeasurementInputBar { value -> viewModel.addPeak(value) }
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().background(AppScreenGradient()).padding(padding).padding(16.dp)) {
            Text("Измерения", style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(12.dp))
            Text("Последние записи:", style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(8.dp))

            // weight(1f) gives the list all the height left under the headings, so the LazyColumn
            // scrolls inside it instead of taking unbounded height.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                if (isLoading) {
                    CircularProgressIndicator(Modifier.align(Alignment.Center))
                } else {
                    LazyColumn(Modifier.fillMaxSize(), state = listState) {
                        // Keying by id keeps each row's item state bound to its entry when entries
                        // are inserted or removed above it.
                        items(peaks, key = { it.id }) { entry ->
                            PeakFlowRow(
                                entry = entry,
                                zones = zones,
                                isEditing = editingId == entry.id,
                                editingValue = editingValue,
                                onStartEdit = {
                                    editingId = entry.id
                                    editingValue = entry.value.toString()
                                },
                                onEditingValueChange = { editingValue = it },
                                onConfirmEdit = {
                                    val newVal = editingValue.toIntOrNull()
                                    if (newVal != null) {
                                        // Reached only when the text parses as Int. Text such as
                                        // "" or "12a" skips the update, but editingId is still
                                        // cleared below, so the edit is dropped without any
                                        // message.
                                        viewModel.updatePeak(entry.id, newVal)
                                    }
                                    editingId = null
                                },
                                onCancelEdit = { editingId = null },
                                onDelete = {
                                    viewModel.deletePeak(entry.id)
                                    editingId = null
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
/**
 * Keeps its own saveable text. The button passes the value on only when it parses as Int and
 * clears the field only then, so invalid text stays in place for the user to correct.
 */
@Composable
private fun MeasurementInputBar(onSave: (Int) -> Unit) {
    var value by rememberSaveable { mutableStateOf("") }
    Surface(tonalElevation = 3.dp) {
        // navigationBarsPadding and imePadding keep the row above the system navigation bar and
        // the on-screen keyboard.
        Row(
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .imePadding()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            OutlinedTextField(
                value = value,
                onValueChange = { value = it },
                modifier = Modifier.weight(1f),
                label = { Text("ПСВ") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true
            )
            Spacer(Modifier.width(8.dp))
            Button(onClick = {
                value.toIntOrNull()?.let { onSave(it); value = "" }
            }) { Icon(Icons.Default.Check, contentDescription = "Добавить") }
        }
    }
}
/**
 * Stateless row: the edit flag, the text being edited and every action come from the caller.
 * Delete is offered only while the row is in edit mode.
 */
@Composable
internal fun PeakFlowRow(
    entry: PeakFlowEntry,
    zones: PeakFlowZones,
    isEditing: Boolean,
    editingValue: String,
    onStartEdit: () -> Unit,
    onEditingValueChange: (String) -> Unit,
    onConfirmEdit: () -> Unit,
    onCancelEdit: () -> Unit,
    onDelete: () -> Unit
) {
    // The target colour follows the value and the zone thresholds, so a reading that crosses a
    // threshold fades to its new tint without bouncing.
    val bgColor by animateColorAsState(
        pefBackgroundColor(entry.value, zones),
        animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMedium),
        label = "pefBgColor"
    )
    // animateContentSize smooths the change in height when the row swaps its text for a text
    // field.
    Card(
        Modifier.fillMaxWidth().padding(vertical = 6.dp).animateContentSize(),
        colors = CardDefaults.cardColors(containerColor = bgColor)
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                if (isEditing) {
                    OutlinedTextField(
                        value = editingValue,
                        onValueChange = onEditingValueChange,
                        label = { Text("ПСВ") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true
                    )
                } else {
                    Text("ПСВ: ${entry.value}", style = MaterialTheme.typography.bodyLarge)
                    // The timestamp is shown through its default string form, with no formatting
                    // applied here.
                    Text("Дата: ${entry.timestamp}", style = MaterialTheme.typography.bodySmall)
                }
            }
            Spacer(Modifier.width(8.dp))
            // Edit mode shows the delete, save and cancel buttons together; outside it, only the
            // edit button is shown.
            if (isEditing) {
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, contentDescription = "Удалить") }
                    IconButton(onClick = onConfirmEdit) { Icon(Icons.Default.Check, contentDescription = "Сохранить") }
                    IconButton(onClick = onCancelEdit) { Icon(Icons.Default.Close, contentDescription = "Отмена") }
                }
            } else {
                IconButton(onClick = onStartEdit) { Icon(Icons.Default.Edit, contentDescription = "Редактировать") }
            }
        }
    }
}
private enum class PefZone { GREEN, YELLOW, RED }

/**
 * Checks run from the highest threshold down, and both comparisons are inclusive. With yellowFrom
 * 400 and redFrom 250, the value 400 is GREEN, 300 is YELLOW, 250 is YELLOW and 249 is RED.
 * Because yellowFrom is tested first, the thresholds rely on yellowFrom being at least redFrom for
 * the yellow band to exist.
 */
private fun pefZone(value: Int, zones: PeakFlowZones): PefZone = when {
    value >= zones.yellowFrom -> PefZone.GREEN
    value >= zones.redFrom    -> PefZone.YELLOW
    else                      -> PefZone.RED
}

/**
 * Maps the zone to a translucent tint of the theme colour, with red slightly more opaque (0.40)
 * than green and yellow (0.35), so the card text stays readable over it.
 */
@Composable
private fun pefBackgroundColor(value: Int, zones: PeakFlowZones): Color = when (pefZone(value, zones)) {
    PefZone.GREEN  -> zoneGreen.copy(alpha = 0.35f)
    PefZone.YELLOW -> zoneYellow.copy(alpha = 0.35f)
    PefZone.RED    -> zoneRed.copy(alpha = 0.40f)
}
