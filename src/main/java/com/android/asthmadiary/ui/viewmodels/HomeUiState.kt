package com.android.asthmadiary.ui.viewmodels

import com.android.asthmadiary.storage.PeakFlowZones

/**
 * Alert shown on home for the newest readings: none, the latest one red, or the latest two red.
 */
enum class AlertLevel { NONE, RED_ONCE, RED_TWICE }

/**
 * Times are epoch seconds; last7Values holds the newest reading first.
 */
data class HomeUiState(
    val latestValue: Int? = null,
    val latestMeasuredAt: Long? = null,
    val zones: PeakFlowZones = PeakFlowZones(),
    val last7Values: List<Int> = emptyList(),
    val alertLevel: AlertLevel = AlertLevel.NONE,
    val lastSuccessSyncAt: Long? = null
)
