/*
 * Room row holding one owner's five item scores for one week. The owner email and the epoch day
 * the week starts on identify the week, and the row is stamped with an update time.
 */
package com.android.asthmadiary.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.android.asthmadiary.util.currentTimeSeconds

@Entity(
    tableName = "weekly_control_assessments",
    indices = [Index(value = ["ownerEmail", "weekStartEpochDay"], unique = true)]
)
data class WeeklyControlAssessmentEntity(
    @PrimaryKey(autoGenerate = true) val localId: Long = 0,
    val ownerEmail: String,
    val weekStartEpochDay: Long,
    val daytimeSymptomsScore: Int,
    val nightWakingScore: Int,
    val activityLimitationScore: Int,
    val rescueUseScore: Int,
    val globalControlScore: Int,
    val updatedAt: Long = currentTimeSeconds()
) {
    /**
     * This is computed on each read and has no backing field, so Room does not store it. For
     * example, scores 1, 2, 0, 3 and 1 give 7, and no range is enforced on the parts.
     */
    val totalScore: Int
        get() = daytimeSymptomsScore +
            nightWakingScore +
            activityLimitationScore +
            rescueUseScore +
            globalControlScore
}
