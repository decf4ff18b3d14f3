/*
 * Renders the symptom history row for the item at a given index of the list held at construction;
 * an out-of-range index throws.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.android.asthmadiary.data.repository.SymptomHistoryItem

class SymptomHistoryItemContent(
    private val items: List<SymptomHistoryItem>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        SymptomHistoryRow(item = items[index])
    }
}
