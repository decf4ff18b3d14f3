/*
 * Row for one peak flow reading of one owner, with sync state; server_id stays null until
 * markSynced sets it.
 */
package com.android.asthmadiary.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.android.asthmadiary.util.currentTimeSeconds

/**
 * deleted is a soft-delete flag; such rows stay stored until deleteHard or clearForOwner removes
 * them.
 */
@Entity(tableName = "peak_flow")
data class PeakFlowEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "local_id") val localId: Long = 0,
    @ColumnInfo(name = "owner_email") val ownerEmail: String,
    @ColumnInfo(name = "server_id") val serverId: String? = null,
    val value: Int,
    @ColumnInfo(name = "measured_at") val measuredAt: Long,      // epoch seconds
    val synced: Boolean = false,
    @ColumnInfo(name = "updated_at") val updatedAt: Long = currentTimeSeconds(),
    val deleted: Boolean = false
)
