/*
 * Adds, removes and reads exacerbation events, with every query scoped to one owner_email.
 */
package com.android.asthmadiary.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ExacerbationEventDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: ExacerbationEventEntity)

    /**
     * Hard delete: the row is removed only when both id and owner match; otherwise nothing
     * changes.
     */
    @Query("DELETE FROM exacerbation_events WHERE local_id = :id AND owner_email = :ownerEmail")
    suspend fun delete(id: Long, ownerEmail: String)

    /**
     * Returns rows newest first by occurred_at; the Flow re-emits whenever the table changes.
     */
    @Query("SELECT * FROM exacerbation_events WHERE owner_email = :ownerEmail ORDER BY occurred_at DESC")
    fun observeRecent(ownerEmail: String): Flow<List<ExacerbationEventEntity>>

    @Query("SELECT * FROM exacerbation_events WHERE owner_email = :ownerEmail")
    suspend fun getAllForForecast(ownerEmail: String): List<ExacerbationEventEntity>
}
