/*
 * Keeps peak flow readings with offline sync: edits and deletes clear synced, getUnsynced hands
 * pending rows out oldest first, and markSynced records the server_id once a row is pushed.
 * Deletes are soft so they can still be sent, and every query is limited to one owner_email.
 */
package com.android.asthmadiary.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PeakFlowDao {

    /**
     * Soft-deleted rows are hidden from display and forecast reads.
     */
    @Query("SELECT * FROM peak_flow WHERE deleted = 0 AND owner_email = :ownerEmail ORDER BY measured_at DESC")
    fun observeRecent(ownerEmail: String): Flow<List<PeakFlowEntity>>

    @Query("SELECT * FROM peak_flow WHERE deleted = 0 AND owner_email = :ownerEmail")
    suspend fun getAllForForecast(ownerEmail: String): List<PeakFlowEntity>

    /**
     * There is no deleted filter, so pending deletions are returned too; countUnsynced counts them
     * the same way.
     */
    @Query("SELECT * FROM peak_flow WHERE synced = 0 AND owner_email = :ownerEmail ORDER BY updated_at ASC")
    suspend fun getUnsynced(ownerEmail: String): List<PeakFlowEntity>

    @Query("SELECT COUNT(*) FROM peak_flow WHERE synced = 0 AND owner_email = :ownerEmail")
    suspend fun countUnsynced(ownerEmail: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: PeakFlowEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<PeakFlowEntity>)

    /**
     * Setting synced back to 0 queues the deletion for the next sync pass.
     */
    @Query("UPDATE peak_flow SET deleted = 1, synced = 0, updated_at = :time WHERE local_id = :id AND owner_email = :ownerEmail")
    suspend fun markDeleted(id: Long, time: Long, ownerEmail: String)

    @Query("UPDATE peak_flow SET server_id = :serverId, synced = 1, updated_at = :updatedAt WHERE local_id = :localId AND owner_email = :ownerEmail")
    suspend fun markSynced(localId: Long, serverId: String, updatedAt: Long, ownerEmail: String)

    @Query("UPDATE peak_flow SET value = :value, updated_at = :updatedAt, synced = 0 WHERE local_id = :id AND owner_email = :ownerEmail")
    suspend fun updateValue(id: Long, value: Int, updatedAt: Long, ownerEmail: String)

    /**
     * Unlike markDeleted, this leaves nothing for getUnsynced to find.
     */
    @Query("DELETE FROM peak_flow WHERE local_id = :id AND owner_email = :ownerEmail")
    suspend fun deleteHard(id: Long, ownerEmail: String)

    @Query("DELETE FROM peak_flow WHERE owner_email = :ownerEmail")
    suspend fun clearForOwner(ownerEmail: String)
}
