/*
 * Room-backed DiaryRepository. Reads go through forOwner, which follows the signed-in email in
 * TokenStorage and restarts the DAO query each time that email changes. Writes instead look the
 * email up once per call through owner(). Peak flow and symptom deletions go through markDeleted
 * with the current time, while exacerbation events are removed through delete. Daily and weekly
 * entries are upserted under the current day or week, taken when the call runs.
 */
package com.android.asthmadiary.data.repository

import com.android.asthmadiary.data.local.DailyControlDao
import com.android.asthmadiary.data.local.DailyControlEntity
import com.android.asthmadiary.data.local.ExacerbationEventDao
import com.android.asthmadiary.data.local.ExacerbationEventEntity
import com.android.asthmadiary.data.local.PeakFlowDao
import com.android.asthmadiary.data.local.PeakFlowEntity
import com.android.asthmadiary.data.local.SymptomDao
import com.android.asthmadiary.data.local.SymptomEntryEntity
import com.android.asthmadiary.data.local.WeeklyControlAssessmentDao
import com.android.asthmadiary.data.local.WeeklyControlAssessmentEntity
import com.android.asthmadiary.data.local.toModel
import com.android.asthmadiary.storage.TokenStorage
import com.android.asthmadiary.util.currentEpochDay
import com.android.asthmadiary.util.currentTimeSeconds
import com.android.asthmadiary.util.currentWeekStartEpochDay
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Fixed list served by observeSymptomTypes; flowOf emits it once and completes, so the choices
 * never change at runtime.
 */
private val SYMPTOM_TYPES = listOf("Кашель", "Одышка", "Свистящее дыхание", "Стеснение в груди", "Ночные симптомы")

/**
 * Every read and write is scoped to the signed-in email, so accounts never see each other's rows.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Singleton
class RoomDiaryRepository @Inject constructor(
    private val peakFlowDao: PeakFlowDao,
    private val symptomDao: SymptomDao,
    private val dailyControlDao: DailyControlDao,
    private val weeklyControlAssessmentDao: WeeklyControlAssessmentDao,
    private val exacerbationEventDao: ExacerbationEventDao,
    private val tokenStorage: TokenStorage
) : DiaryRepository {

    // flatMapLatest cancels the previous email's query as soon as a new email is emitted, so rows
    // of the previous account stop flowing after a switch. A null email is passed on as an empty
    // string rather than skipping the query.
    private fun <T> forOwner(query: (String) -> Flow<T>): Flow<T> =
        tokenStorage.currentUserEmailFlow.flatMapLatest { query(it.orEmpty()) }

    // Reads the email at call time rather than caching it, so each write uses whoever is signed in
    // at that moment.
    private suspend fun owner(): String = tokenStorage.getEmail().orEmpty()

    override fun observeRecentPeaks(): Flow<List<PeakFlowEntry>> =
        forOwner(peakFlowDao::observeRecent).map { rows -> rows.map { it.toModel() } }

    override suspend fun addPeak(value: Int) {
        // measuredAt is set to the current epoch seconds at insert, so a peak cannot be back-dated
        // through this call; the entity's other fields keep their defaults.
        peakFlowDao.insert(PeakFlowEntity(ownerEmail = owner(), value = value, measuredAt = currentTimeSeconds()))
    }

    override suspend fun updatePeak(id: Long, value: Int) {
        // Besides the id and new value, the call carries the current time and the owner's email,
        // so the DAO gets both the change time and the account.
        peakFlowDao.updateValue(id, value, currentTimeSeconds(), owner())
    }

    override suspend fun deletePeak(id: Long) {
        // Unlike deleteExacerbationEvent, this goes through markDeleted with a timestamp instead
        // of a plain delete.
        peakFlowDao.markDeleted(id, currentTimeSeconds(), owner())
    }

    override fun observeSymptomTypes(): Flow<List<String>> = flowOf(SYMPTOM_TYPES)

    // The DAO rows are mapped one by one with toModel on every emission, so each Room change
    // produces a fresh list of display models.
    override fun observeRecentSymptoms(): Flow<List<SymptomEntry>> =
        forOwner(symptomDao::observeRecent).map { rows -> rows.map { it.toModel() } }

    override suspend fun addSymptom(type: String, severity: Int, note: String?) {
        symptomDao.insert(
            SymptomEntryEntity(
                ownerEmail = owner(),
                type = type,
                severity = severity,
                loggedAt = currentTimeSeconds(),
                note = note?.takeIf { it.isNotBlank() }
            )
        )
    }

    override suspend fun deleteSymptom(id: Long) {
        // Same timestamped markDeleted path as deletePeak, scoped by owner.
        symptomDao.markDeleted(id, currentTimeSeconds(), owner())
    }

    override fun observeRecentDailyControls(): Flow<List<DailyControlEntry>> =
        forOwner(dailyControlDao::observeRecent).map { rows -> rows.map { it.toModel() } }

    override suspend fun saveDailyControl(
        rescueUseCount: Int,
        controllerTaken: Boolean,
        nightWaking: Boolean,
        activityLimited: Boolean
    ) {
        // dayEpoch is today's epoch day, read when the call runs, so an entry is always filed
        // under the day it is saved and never under a chosen date.
        dailyControlDao.upsert(
            DailyControlEntity(
                ownerEmail = owner(),
                dayEpoch = currentEpochDay(),
                rescueUseCount = rescueUseCount,
                controllerTaken = controllerTaken,
                nightWaking = nightWaking,
                activityLimited = activityLimited
            )
        )
    }

    override fun observeWeeklyControlAssessments(): Flow<List<WeeklyControlAssessmentEntry>> =
        forOwner(weeklyControlAssessmentDao::observeRecent).map { rows -> rows.map { it.toModel() } }

    override suspend fun saveWeeklyControlAssessment(
        daytimeSymptomsScore: Int,
        nightWakingScore: Int,
        activityLimitationScore: Int,
        rescueUseScore: Int,
        globalControlScore: Int
    ) {
        // The unique (owner, week) index makes REPLACE overwrite this week's earlier assessment.
        weeklyControlAssessmentDao.upsert(
            WeeklyControlAssessmentEntity(
                ownerEmail = owner(),
                weekStartEpochDay = currentWeekStartEpochDay(),
                daytimeSymptomsScore = daytimeSymptomsScore,
                nightWakingScore = nightWakingScore,
                activityLimitationScore = activityLimitationScore,
                rescueUseScore = rescueUseScore,
                globalControlScore = globalControlScore
            )
        )
    }

    override fun observeExacerbationEvents(): Flow<List<ExacerbationEventItem>> =
        forOwner(exacerbationEventDao::observeRecent).map { rows -> rows.map { it.toModel() } }

    override suspend fun addExacerbationEvent(type: String, note: String?) {
        exacerbationEventDao.insert(
            ExacerbationEventEntity(ownerEmail = owner(), type = type, note = note?.takeIf { it.isNotBlank() })
        )
    }

    override suspend fun deleteExacerbationEvent(id: Long) {
        // A plain delete by id and owner, with no timestamp, unlike the peak and symptom
        // deletions.
        exacerbationEventDao.delete(id, owner())
    }
}
