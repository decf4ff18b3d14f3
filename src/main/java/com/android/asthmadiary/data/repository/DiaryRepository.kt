/*
 * Contract between the screens and the local diary. The observe* functions return Flows of display
 * models, and the suspend functions write. Ids passed back to update and delete are the Long ids
 * found on the observed entries.
 */
package com.android.asthmadiary.data.repository

import kotlinx.coroutines.flow.Flow

/**
 * The signed-in account's local diary. Peak flow and symptom changes are stored unsynced and are
 * uploaded later by SyncDiaryUseCase.
 */
interface DiaryRepository {
    fun observeRecentPeaks(): Flow<List<PeakFlowEntry>>
    suspend fun addPeak(value: Int)
    /**
     * id is a PeakFlowEntry.id from observeRecentPeaks; only the value can be changed, not the
     * time.
     */
    suspend fun updatePeak(id: Long, value: Int)
    suspend fun deletePeak(id: Long)

    fun observeSymptomTypes(): Flow<List<String>>
    fun observeRecentSymptoms(): Flow<List<SymptomEntry>>
    suspend fun addSymptom(type: String, severity: Int, note: String?)
    suspend fun deleteSymptom(id: Long)

    fun observeRecentDailyControls(): Flow<List<DailyControlEntry>>
    /**
     * Takes no date: the Room implementation files the entry under the current day at the moment
     * of the call.
     */
    suspend fun saveDailyControl(rescueUseCount: Int, controllerTaken: Boolean, nightWaking: Boolean, activityLimited: Boolean)

    fun observeWeeklyControlAssessments(): Flow<List<WeeklyControlAssessmentEntry>>
    /**
     * Only the five part scores are passed; no total is given here.
     */
    suspend fun saveWeeklyControlAssessment(
        daytimeSymptomsScore: Int,
        nightWakingScore: Int,
        activityLimitationScore: Int,
        rescueUseScore: Int,
        globalControlScore: Int
    )

    fun observeExacerbationEvents(): Flow<List<ExacerbationEventItem>>
    suspend fun addExacerbationEvent(type: String, note: String?)
    suspend fun deleteExacerbationEvent(id: Long)
}
