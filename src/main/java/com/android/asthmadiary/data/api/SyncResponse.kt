package com.android.asthmadiary.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A response lacking server_changes still decodes, taking an empty ServerChangesDto.
 */
@Serializable
data class SyncResponse(
    /** The JSON name is snake_case: server_changes */
    @SerialName("server_changes") val serverChanges: ServerChangesDto = ServerChangesDto(),
)
