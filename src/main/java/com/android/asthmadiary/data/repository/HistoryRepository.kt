/*
 * Fetches the server's history through ApiService and maps each DTO to a display item. Epoch
 * seconds are turned into a full date string, and a null note becomes an empty string.
 */
package com.android.asthmadiary.data.repository

import com.android.asthmadiary.data.api.ApiService
import com.android.asthmadiary.domain.history.HistoryQuery
import com.android.asthmadiary.util.formatFullDate
import javax.inject.Inject

/**
 * Reads the server's history; network and HTTP errors reach the caller as exceptions.
 */
class HistoryRepository @Inject constructor(
    private val api: ApiService
) {
    /**
     * The query defaults to HistoryQuery(), and its limit, includeDeleted and includeNotes go
     * through unchanged as the request's arguments.
     */
    suspend fun peakFlowHistory(query: HistoryQuery = HistoryQuery()): List<PeakFlowHistoryItem> =
        api.peakFlowHistory(query.limit, query.includeDeleted, query.includeNotes).map {
            // orEmpty keeps note non-null, so rows only need an isNotBlank check.
            PeakFlowHistoryItem(it.id, it.value, formatFullDate(it.measuredAt), it.note.orEmpty())
        }

    suspend fun symptomHistory(query: HistoryQuery = HistoryQuery()): List<SymptomHistoryItem> =
        api.symptomHistory(query.limit, query.includeDeleted, query.includeNotes).map {
            SymptomHistoryItem(it.id, it.type, it.severity, formatFullDate(it.loggedAt), it.note.orEmpty())
        }
}
