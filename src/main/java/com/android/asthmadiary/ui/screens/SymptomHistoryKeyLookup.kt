/*
 * Maps a list index to the key computed for that item; keys are never null.
 */
package com.android.asthmadiary.ui.screens

import com.android.asthmadiary.data.repository.SymptomHistoryItem

class SymptomHistoryKeyLookup(
    private val key: (item: SymptomHistoryItem) -> Any,
    private val items: List<SymptomHistoryItem>,
) : ((Int) -> Any) {
    override fun invoke(index: Int): Any = key(items[index])
}
