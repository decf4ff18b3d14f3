/*
 * Stores and reads per-day control records, with each query filtered to one owner_email.
 */
package com.android.asthmadiary.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DailyControlDao {

    /**
     * REPLACE matches on local_id only, because the entity declares no other unique key; a localId
     * of 0 inserts a new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: DailyControlEntity)

    @Query("SELECT * FROM daily_control WHERE owner_email = :ownerEmail ORDER BY day_epoch DESC")
    fun observeRecent(ownerEmail: String): Flow<List<DailyControlEntity>>

    @Query("SELECT * FROM daily_control WHERE owner_email = :ownerEmail")
    suspend fun getAllForForecast(ownerEmail: String): List<DailyControlEntity>
}
