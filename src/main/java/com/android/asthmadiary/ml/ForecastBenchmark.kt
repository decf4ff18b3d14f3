/*
 * Benchmark result: per-lookback scores plus the recommended lookback.
 */
package com.android.asthmadiary.ml

data class ForecastBenchmark(
    val rows: List<ForecastBenchmarkRow>,
    val recommendedLookbackDays: Int,
    val note: String
)
