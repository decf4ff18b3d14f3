package com.android.asthmadiary.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.android.asthmadiary.util.currentTimeSeconds

/**
 * dayEpoch is turned into a label through formatEpochDay in Mappers; updatedAt defaults to
 * currentTimeSeconds() when the object is built, not when it is inserted.
 */
@Entity(tableName = "daily_control")
data class DailyControlEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "local_id") val localId: Long = 0,
    @ColumnInfo(name = "owner_email") val ownerEmail: String,
    @ColumnInfo(name = "day_epoch") val dayEpoch: Long,
    @ColumnInfo(name = "rescue_use_count") val rescueUseCount: Int,
    @ColumnInfo(name = "controller_taken") val controllerTaken: Boolean,
    @ColumnInfo(name = "night_waking") val nightWaking: Boolean,
    @ColumnInfo(name = "activity_limited") val activityLimited: Boolean,
    @ColumnInfo(name = "updated_at") val updatedAt: Long = currentTimeSeconds()
)
