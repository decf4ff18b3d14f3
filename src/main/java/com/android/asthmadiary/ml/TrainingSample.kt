/*
 * One 90-day feature window with its 0/1 seven-day event label.
 */
package com.android.asthmadiary.ml

internal data class TrainingSample(
    val window: Array<FloatArray>,
    val label: Float
)
