/*
 * Row for one exacerbation event of one owner, with a free-text type and an optional note.
 */
package com.android.asthmadiary.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.android.asthmadiary.util.currentTimeSeconds

/**
 * occurredAt defaults to currentTimeSeconds() when the object is built.
 */
@Entity(tableName = "exacerbation_events")
data class ExacerbationEventEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "local_id") val localId: Long = 0,
    @ColumnInfo(name = "owner_email") val ownerEmail: String,
    val type: String,
    @ColumnInfo(name = "occurred_at") val occurredAt: Long = currentTimeSeconds(),
    val note: String? = null
)
