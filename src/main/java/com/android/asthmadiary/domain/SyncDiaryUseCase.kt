package com.android.asthmadiary.domain

import com.android.asthmadiary.data.api.ApiService
import com.android.asthmadiary.data.api.PeakFlowSyncDto
import com.android.asthmadiary.data.api.SymptomSyncDto
import com.android.asthmadiary.data.api.SyncRequest
import com.android.asthmadiary.data.local.PeakFlowDao
import com.android.asthmadiary.data.local.PeakFlowEntity
import com.android.asthmadiary.data.local.SymptomDao
import com.android.asthmadiary.data.local.SymptomEntryEntity
import com.android.asthmadiary.storage.SyncStatusStorage
import com.android.asthmadiary.storage.TokenStorage
import com.android.asthmadiary.util.currentTimeSeconds
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SyncDiaryUseCase @Inject constructor(
    private val api: ApiService,
    private val peakFlowDao: PeakFlowDao,
    private val symptomDao: SymptomDao,
    private val syncStatusStorage: SyncStatusStorage,
    private val tokenStorage: TokenStorage
) {
    suspend fun syncOnce() {
        // With no stored email nothing is uploaded, downloaded or stamped.
        val ownerEmail = tokenStorage.getEmail() ?: return

        val peakFlowChanges = peakFlowDao.getUnsynced(ownerEmail).map {
            PeakFlowSyncDto(
                it.localId,
                it.serverId,
                it.value,
                it.measuredAt,
                it.deleted,
                it.updatedAt
            )
        }
        val symptomChanges = symptomDao.getUnsynced(ownerEmail).map {
            SymptomSyncDto(
                it.localId,
                it.serverId,
                it.type,
                it.severity,
                it.loggedAt,
                it.note,
                it.deleted,
                it.updatedAt
            )
        }
        val request = SyncRequest(peakFlow = peakFlowChanges, symptoms = symptomChanges)
        val result = api.sync(request)

        // Local rows get their server ids before the snapshot replaces them; rows the server did
        // not echo back stay unsynced and are sent again by the next sync.
        result.serverChanges.peakFlow.forEach {
            peakFlowDao.markSynced(it.localId, it.serverId, it.updatedAt, ownerEmail)
        }
        result.serverChanges.symptoms.forEach {
            symptomDao.markSynced(it.localId, it.serverId, it.updatedAt, ownerEmail)
        }

        // Replace the local rows with the server's current state.
        downloadServerSnapshot(ownerEmail)

        // Stamped only after upload, marking and snapshot all return, so a throw anywhere earlier
        // leaves the previous success time in place.
        syncStatusStorage.setLastSuccessSyncAt(currentTimeSeconds())
    }

    /**
     * Pending if either table has an unsynced row for this owner.
     */
    suspend fun hasPendingLocalChanges(ownerEmail: String): Boolean {
        return peakFlowDao.countUnsynced(ownerEmail) > 0 || symptomDao.countUnsynced(ownerEmail) > 0
    }

    suspend fun downloadServerSnapshot(ownerEmail: String) {
        // Fetches at most 500 rows per kind; older server rows beyond that are not reinserted
        // after the clear below.
        val serverPeakFlow = api.peakFlowHistory(500, false, true)
        val serverSymptoms = api.symptomHistory(500, false, true)

        // Clearing runs only after both history calls have returned, so a failed download leaves
        // local rows intact; a failure during insert can still leave the owner with no rows.
        // Rows changed locally while this sync ran stay unsynced for the next one, in place of
        // the server's copy.
        val pendingPeakFlow = peakFlowDao.getUnsynced(ownerEmail)
        val pendingSymptoms = symptomDao.getUnsynced(ownerEmail)
        peakFlowDao.clearForOwner(ownerEmail)
        symptomDao.clearForOwner(ownerEmail)
        peakFlowDao.insertAll(pendingPeakFlow)
        symptomDao.insertAll(pendingSymptoms)

        peakFlowDao.insertAll(
            serverPeakFlow.filter { row -> pendingPeakFlow.none { it.serverId == row.id } }.map {
                // Rebuilt rows get new local ids.
                PeakFlowEntity(
                    ownerEmail = ownerEmail,
                    serverId = it.id,
                    value = it.value,
                    measuredAt = it.measuredAt,
                    synced = true,
                    updatedAt = it.updatedAt,
                    deleted = it.deleted
                )
            }
        )
        symptomDao.insertAll(
            serverSymptoms.filter { row -> pendingSymptoms.none { it.serverId == row.id } }.map {
                SymptomEntryEntity(
                    ownerEmail = ownerEmail,
                    serverId = it.id,
                    type = it.type,
                    severity = it.severity,
                    loggedAt = it.loggedAt,
                    note = it.note,
                    synced = true,
                    updatedAt = it.updatedAt,
                    deleted = it.deleted
                )
            }
        )
    }
}
