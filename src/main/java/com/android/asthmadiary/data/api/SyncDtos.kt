/*
 * Serializable wire shapes for syncing the diary and for reading the server's history, with
 * snake_case JSON names set through @SerialName. The upload DTOs carry the device's own localId
 * next to a nullable serverId. ServerChangeDto returns that localId with the server's id and
 * timestamp, so the sender can pair its rows with the server's. The history DTOs are keyed only by
 * the server's string id.
 */
package com.android.asthmadiary.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Times are epoch seconds; a null serverId marks a row the server has not seen yet.
 */
@Serializable
data class PeakFlowSyncDto(
    @SerialName("local_id") val localId: Long,
    @SerialName("server_id") val serverId: String?,
    val value: Int,
    @SerialName("measured_at") val measuredAt: Long,
    val deleted: Boolean,
    @SerialName("updated_at") val updatedAt: Long,
)

/**
 * Same upload shape as the peak-flow DTO, but with a type, a severity and an optional note instead
 * of a value; a deletion is sent as deleted = true with its own updatedAt.
 */
@Serializable
data class SymptomSyncDto(
    @SerialName("local_id") val localId: Long,
    @SerialName("server_id") val serverId: String?,
    val type: String,
    val severity: Int,
    @SerialName("logged_at") val loggedAt: Long,
    val note: String?,
    val deleted: Boolean,
    @SerialName("updated_at") val updatedAt: Long,
)

/**
 * Like SymptomSyncDto without severity.
 */
@Serializable
data class TriggerSyncDto(
    @SerialName("local_id") val localId: Long,
    @SerialName("server_id") val serverId: String?,
    val type: String,
    @SerialName("logged_at") val loggedAt: Long,
    val note: String?,
    val deleted: Boolean,
    @SerialName("updated_at") val updatedAt: Long,
)

/**
 * One uploaded row as the server stored it, matched to the local row by localId.
 */
@Serializable
data class ServerChangeDto(
    @SerialName("local_id") val localId: Long,
    @SerialName("server_id") val serverId: String,
    @SerialName("updated_at") val updatedAt: Long,
)

/**
 * Both lists default to empty, so a reply that omits either key still decodes; a reply without
 * peak_flow yields an empty peakFlow list.
 */
@Serializable
data class ServerChangesDto(
    @SerialName("peak_flow") val peakFlow: List<ServerChangeDto> = emptyList(),
    val symptoms: List<ServerChangeDto> = emptyList(),
)

/**
 * The deleted and note fields have defaults, so a server item that sends neither decodes as a live
 * row with no note.
 */
@Serializable
data class PeakFlowHistoryItemDto(
    val id: String,
    val value: Int,
    @SerialName("measured_at") val measuredAt: Long,
    @SerialName("updated_at") val updatedAt: Long,
    val deleted: Boolean = false,
    val note: String? = null,
)

/**
 * Field order differs from SymptomSyncDto, but JSON decoding matches by name, so order has no
 * effect on the wire.
 */
@Serializable
data class SymptomHistoryItemDto(
    val id: String,
    val type: String,
    val severity: Int,
    @SerialName("logged_at") val loggedAt: Long,
    val note: String? = null,
    @SerialName("updated_at") val updatedAt: Long,
    val deleted: Boolean = false,
)
