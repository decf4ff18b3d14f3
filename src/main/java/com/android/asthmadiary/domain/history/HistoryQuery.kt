/*
 * Paging and filter options for a history query.
 */
package com.android.asthmadiary.domain.history

data class HistoryQuery(
    val limit: Int = 100,
    val offset: Int = 0,
    val includeDeleted: Boolean = false,
    val includeNotes: Boolean = true
)
