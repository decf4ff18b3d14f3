/*
 * Maps a list index to the content type computed for that item; out-of-range indexes throw.
 */
package com.android.asthmadiary.ui.screens

import com.android.asthmadiary.data.repository.PeakFlowHistoryItem

class PeakHistoryContentTypeLookup(
    private val contentType: (item: PeakFlowHistoryItem) -> Any?,
    private val items: List<PeakFlowHistoryItem>,
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
