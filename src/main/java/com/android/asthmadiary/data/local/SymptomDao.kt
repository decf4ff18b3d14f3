/*
 * Keeps symptom entries with the same offline sync scheme as PeakFlowDao: soft deletes clear
 * synced, getUnsynced returns pending rows oldest updated_at first, and markSynced stores
 * server_id and sets synced to 1.
 */
package com.android.asthmadiary.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SymptomDao {

    @Query("SELECT * FROM symptom_entry WHERE deleted = 0 AND owner_email = :ownerEmail ORDER BY logged_at DESC")
    fun observeRecent(ownerEmail: String): Flow<List<SymptomEntryEntity>>

    @Query("SELECT * FROM symptom_entry WHERE deleted = 0 AND owner_email = :ownerEmail")
    suspend fun getAllForForecast(ownerEmail: String): List<SymptomEntryEntity>

    /**
     * Includes soft-deleted rows so their deletion can reach the server.
     */
    @Query("SELECT * FROM symptom_entry WHERE synced = 0 AND owner_email = :ownerEmail ORDER BY updated_at ASC")
    suspend fun getUnsynced(ownerEmail: String): List<SymptomEntryEntity>

    @Query("SELECT COUNT(*) FROM symptom_entry WHERE synced = 0 AND owner_email = :ownerEmail")
    suspend fun countUnsynced(ownerEmail: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: SymptomEntryEntity)

    /**
     * With REPLACE, an entity whose localId already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<SymptomEntryEntity>)

    /**
     * Matches on both local id and owner; a wrong owner updates no row.
     */
    @Query("UPDATE symptom_entry SET deleted = 1, synced = 0, updated_at = :time WHERE local_id = :localId AND owner_email = :ownerEmail")
    suspend fun markDeleted(localId: Long, time: Long, ownerEmail: String)

    @Query("UPDATE symptom_entry SET server_id = :serverId, synced = 1, updated_at = :updatedAt WHERE local_id = :localId AND owner_email = :ownerEmail")
    suspend fun markSynced(localId: Long, serverId: String, updatedAt: Long, ownerEmail: String)

    /**
     * Removes every row of the owner, unsynced ones included, with no soft-delete step.
     */
    @Query("DELETE FROM symptom_entry WHERE owner_email = :ownerEmail")
    suspend fun clearForOwner(ownerEmail: String)
}
