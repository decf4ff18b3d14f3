/*
 * Room table of trigger log rows with the same sync fields as the symptom table: a unique nullable
 * serverId, a synced flag, an update stamp and a soft-delete flag.
 */
package com.android.asthmadiary.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "trigger_entries",
    indices = [Index(value = ["serverId"], unique = true)]
)
/**
 * updatedAt defaults to System.currentTimeMillis(), which is a millisecond count.
 */
data class TriggerEntryEntity(
    @PrimaryKey(autoGenerate = true) val localId: Long = 0,
    val serverId: String? = null,
    val type: String,
    val loggedAt: Long,
    val note: String? = null,
    val synced: Boolean = false,
    val updatedAt: Long = System.currentTimeMillis(),
    val deleted: Boolean = false
)
