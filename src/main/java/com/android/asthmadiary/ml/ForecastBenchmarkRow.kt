/*
 * Held-out Brier score and accuracy for one training lookback.
 */
package com.android.asthmadiary.ml

data class ForecastBenchmarkRow(
    val lookbackDays: Int,
    val brier: Float,
    val accuracy: Float
)
