/*
 * Room access for trigger rows: getUnsynced lists rows whose synced flag is 0, and markSynced
 * stamps one row by local id.
 */
package com.android.asthmadiary.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TriggerDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: TriggerEntryEntity)

    @Query("SELECT * FROM trigger_entries WHERE synced = 0")
    suspend fun getUnsynced(): List<TriggerEntryEntity>

    /**
     * A serverId already held by another row breaks the unique index, and the update throws.
     */
    @Query("UPDATE trigger_entries SET synced = 1, serverId = :serverId, updatedAt = :updatedAt WHERE localId = :localId")
    suspend fun markSynced(localId: Long, serverId: String, updatedAt: Long)
}
