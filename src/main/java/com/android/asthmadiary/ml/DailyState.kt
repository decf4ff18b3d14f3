/*
 * One calendar day of diary data, merged from readings, symptoms, controls and events.
 */
package com.android.asthmadiary.ml

internal data class DailyState(
    val dayEpoch: Long,
    val pef: Int,
    val redObserved: Boolean,
    val symptomCount: Int,
    val symptomAvg: Float,
    val symptomMax: Int,
    val rescueUseCount: Int = 0,
    val nightWaking: Boolean = false,
    val weeklyScore: Int? = null,
    val exacerbationCount: Int = 0
)
