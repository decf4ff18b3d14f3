/*
 * Renders the symptom at a given index of a fixed list as a row whose delete action removes it by
 * id through the view model.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.android.asthmadiary.data.repository.SymptomEntry
import com.android.asthmadiary.ui.viewmodels.SymptomsViewModel

private class SymptomItem(
    private val items: List<SymptomEntry>,
    private val viewModel: SymptomsViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items.
        val item = items[index]
        SymptomRow(
            entry = item,
            onDelete = { viewModel.deleteSymptom(item.id) },
        )
    }
}
