/*
 * Maps a list index to the content type computed for that item; out-of-range indexes throw.
 */
package com.android.asthmadiary.ui.screens

import com.android.asthmadiary.data.repository.SymptomHistoryItem

class SymptomHistoryContentTypeLookup(
    private val contentType: (item: SymptomHistoryItem) -> Any?,
    private val items: List<SymptomHistoryItem>,
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
