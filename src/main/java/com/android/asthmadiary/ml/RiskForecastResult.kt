/*
 * Forecast probability with backend, sample counts, lookback text, note and explanation lines.
 */
package com.android.asthmadiary.ml

data class RiskForecastResult(
    val probability: Float,
    val backend: String,
    val trainingSamples: Int,
    val positiveSamples: Int,
    val usedFallback: Boolean,
    val lookbackUsed: String,
    val note: String,
    val explanation: List<String>
)
