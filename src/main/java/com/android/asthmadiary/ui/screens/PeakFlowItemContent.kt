/*
 * Draws the peak-flow row for the entry at an index and wires its edit and delete actions to
 * viewModel. Two shared MutableState holders track the edit, so only a row whose id equals
 * editingId shows as editing, and starting another edit moves it. Confirming calls updatePeak only
 * if the text parses as an Int ("abc" is dropped), then clears both holders.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.android.asthmadiary.data.repository.PeakFlowEntry
import com.android.asthmadiary.storage.PeakFlowZones
import com.android.asthmadiary.ui.viewmodels.MeasurementsViewModel

internal class PeakFlowItemContent(
    private val items: List<PeakFlowEntry>,
    private val editingId: MutableState<Long?>,
    private val editingValue: MutableState<String>,
    private val viewModel: MeasurementsViewModel,
    private val zonesState: State<PeakFlowZones>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the list lookup throws.
        val item = items[index]
        val key = item.id

        val isEditing = editingId.value == key

        PeakFlowRow(
            entry = item,
            zones = zonesState.value,
            isEditing = isEditing,
            editingValue = editingValue.value,
            onStartEdit = {
                editingId.value = key
                editingValue.value = item.value.toString()
            },
            onEditingValueChange = { editingValue.value = it },
            onConfirmEdit = {
                editingValue.value.toIntOrNull()?.let { n ->
                    viewModel.updatePeak(key, n)
                }
                editingId.value = null
                editingValue.value = ""
            },
            onCancelEdit = {
                editingId.value = null
                editingValue.value = ""
            },
            onDelete = {
                viewModel.deletePeak(key)
                if (editingId.value == key) {
                    // Editing is cleared only when the deleted row was the one being edited, so an
                    // open edit on another row stays.
                    editingId.value = null
                    editingValue.value = ""
                }
            }
        )
    }
}
