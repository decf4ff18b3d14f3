/*
 * Room access for weekly assessments: one upsert and two reads of an owner's rows, newest week
 * first. One read is a Flow that emits again whenever the table changes, and the other is a
 * one-shot suspend list.
 */
package com.android.asthmadiary.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface WeeklyControlAssessmentDao {

    /**
     * Under the unique (ownerEmail, weekStartEpochDay) index, saving a week that is already stored
     * replaces that row, so each owner keeps one assessment per week.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: WeeklyControlAssessmentEntity)

    @Query("SELECT * FROM weekly_control_assessments WHERE ownerEmail = :ownerEmail ORDER BY weekStartEpochDay DESC")
    fun observeRecent(ownerEmail: String): Flow<List<WeeklyControlAssessmentEntity>>

    @Query("SELECT * FROM weekly_control_assessments WHERE ownerEmail = :ownerEmail ORDER BY weekStartEpochDay DESC")
    suspend fun getAllForForecast(ownerEmail: String): List<WeeklyControlAssessmentEntity>
}
