/*
 * Bundles peak-flow, symptom and trigger lists into one serializable request body.
 */
package com.android.asthmadiary.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each list defaults to empty, so a key missing from incoming JSON decodes as an empty list.
 */
@Serializable
data class SyncRequest(
    /** The JSON name is snake_case: peak_flow */
    @SerialName("peak_flow") val peakFlow: List<PeakFlowSyncDto> = emptyList(),
    val symptoms: List<SymptomSyncDto> = emptyList(),
    val triggers: List<TriggerSyncDto> = emptyList(),
)
