package com.android.asthmadiary.ml

/**
 * One aggregated day of diary data, keyed by epoch day, feeding forecast windows.
 */
private data class DailyState(
    val dayEpoch: Long,
    val pef: Int,
    val redObserved: Boolean,
    val symptomCount: Int,
    val symptomAvg: Float,
    val symptomMax: Int
)
