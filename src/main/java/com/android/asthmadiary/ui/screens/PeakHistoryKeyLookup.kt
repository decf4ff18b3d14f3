/*
 * Maps a list index to the key computed for that item; keys are never null.
 */
package com.android.asthmadiary.ui.screens

import com.android.asthmadiary.data.repository.PeakFlowHistoryItem

class PeakHistoryKeyLookup(
    private val key: (item: PeakFlowHistoryItem) -> Any,
    private val items: List<PeakFlowHistoryItem>,
) : ((Int) -> Any) {
    override fun invoke(index: Int): Any = key(items[index])
}
