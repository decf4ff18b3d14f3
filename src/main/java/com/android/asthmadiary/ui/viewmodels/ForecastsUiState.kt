/*
 * Holds the forecast screen's state, covering the on-device forecast and its benchmark, with
 * defaults for a screen where nothing has been computed yet.
 */
package com.android.asthmadiary.ui.viewmodels

import com.android.asthmadiary.ml.ForecastBenchmarkRow

/**
 * Forecast and benchmark each have their own loading flag; probability, benchmarkNote,
 * recommendedLookback and lastUpdatedText start as null.
 */
data class ForecastsUiState(
    val isLoading: Boolean = false,
    val isBenchmarkLoading: Boolean = false,

    val probability: Float? = null,
    val riskTitle: String = "Прогноз еще не рассчитан",
    val backend: String = "—",
    val lookbackUsed: String = "—",
    val trainingSamples: Int = 0,
    val positiveSamples: Int = 0,

    val note: String = "Нажмите кнопку, чтобы обучить модель на этом устройстве.",
    val explanation: List<String> = emptyList(),

    val benchmarkRows: List<ForecastBenchmarkRow> = emptyList(),
    val benchmarkNote: String? = null,
    val recommendedLookback: Int? = null,

    val lastUpdatedText: String? = null
)
