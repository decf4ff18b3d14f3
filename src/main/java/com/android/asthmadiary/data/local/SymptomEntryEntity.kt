package com.android.asthmadiary.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.android.asthmadiary.util.currentTimeSeconds

/**
 * The unique index on serverId allows many rows with null serverId, since SQLite treats nulls as
 * distinct, so unsynced local entries never collide.
 */
@Entity(tableName = "symptom_entries", indices = [Index(value = ["serverId"], unique = true)])
data class SymptomEntryEntity(
    @PrimaryKey(autoGenerate = true) val localId: Long = 0,
    val ownerEmail: String,
    val serverId: String? = null,
    val type: String,
    val severity: Int,
    val loggedAt: Long,
    val note: String? = null,
    val synced: Boolean = false,
    val updatedAt: Long = currentTimeSeconds(),
    val deleted: Boolean = false
)
