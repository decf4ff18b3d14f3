/*
 * Zone thresholds whose defaults stand in for any threshold not yet saved.
 */
package com.android.asthmadiary.storage

data class PeakFlowZones(
    val yellowFrom: Int = 400,
    val redFrom: Int = 250,
    val personalBest: Int? = null
)
