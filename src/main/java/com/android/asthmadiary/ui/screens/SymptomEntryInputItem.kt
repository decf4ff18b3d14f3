/*
 * Renders the symptom entry form as a lazy-list item. Each input of SymptomEntryCard is bound to a
 * hoisted mutable state, and saving goes through the view model. Each edit writes straight back
 * into its state, so the card redraws from those values.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import com.android.asthmadiary.ui.viewmodels.SymptomsViewModel

private class SymptomEntryInputItem(
    private val selectedType: MutableState<String>,
    private val severity: MutableState<Float>,
    private val viewModel: SymptomsViewModel,
    private val types: State<List<String>>,
    private val note: MutableState<TextFieldValue>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SymptomEntryCard(
            types = types.value,
            selectedType = selectedType.value,
            onSelectedTypeChange = { selectedType.value = it },
            severity = severity.value,
            onSeverityChange = { severity.value = it },
            note = note.value,
            onNoteChange = { note.value = it },
            onSave = {
                if (selectedType.value.isNotBlank()) {
                    // Saving happens only when a type is chosen. Severity is truncated, so 7.8
                    // becomes 7, and a blank note is sent as null.
                    viewModel.addSymptom(
                        type = selectedType.value,
                        severity = severity.value.toInt(),
                        note = note.value.text.takeIf { it.isNotBlank() },
                    )
                    // Reset severity and note for the next entry; the selected type is kept.
                    severity.value = 5f
                    // A fresh TextFieldValue also resets the cursor and selection to the start.
                    note.value = TextFieldValue("")
                }
            },
        )
    }
}
