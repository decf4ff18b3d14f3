/*
 * Bridges the diary repository to the UI: repository streams become StateFlows with an empty-list
 * start value, and user actions launch coroutines in viewModelScope that write through the
 * repository. Symptom add and delete are each followed by one sync attempt, and a failed sync only
 * produces a message through the error reporter. Daily and weekly control saves skip syncing and
 * report a confirmation once the write returns.
 */
package com.android.asthmadiary.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.asthmadiary.data.repository.DailyControlEntry
import com.android.asthmadiary.data.repository.DiaryRepository
import com.android.asthmadiary.data.repository.SymptomEntry
import com.android.asthmadiary.data.repository.WeeklyControlAssessmentEntry
import com.android.asthmadiary.domain.SyncDiaryUseCase
import com.android.asthmadiary.ui.errors.ErrorReporter
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SymptomsViewModel @Inject constructor(
    private val diaryRepository: DiaryRepository,
    private val syncDiaryUseCase: SyncDiaryUseCase,
    private val errorReporter: ErrorReporter,
) : ViewModel() {
    /**
     * Eagerly starts collecting when the view model is built, so symptom types can load before any
     * screen subscribes.
     */
    val symptomTypes: StateFlow<List<String>> = diaryRepository.observeSymptomTypes()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * Lazily waits for the first subscriber, then keeps collecting until viewModelScope is
     * cancelled; subscribers see an empty list until the first emission.
     */
    val recentSymptoms: StateFlow<List<SymptomEntry>> = diaryRepository.observeRecentSymptoms()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    val recentDailyControls: StateFlow<List<DailyControlEntry>> = diaryRepository.observeRecentDailyControls()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    val recentWeeklyAssessments: StateFlow<List<WeeklyControlAssessmentEntry>> = diaryRepository.observeWeeklyControlAssessments()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * The local write finishes before sync starts. runCatching catches only failures of syncOnce,
     * so a failed sync leaves the saved symptom in place and shows a message.
     */
    fun addSymptom(type: String, severity: Int, note: String?) {
        viewModelScope.launch {
            diaryRepository.addSymptom(type, severity, note)
            runCatching { syncDiaryUseCase.syncOnce() }
                .onFailure { errorReporter.report("Симптом сохранен локально. Синхронизация выполнится позже.") }
        }
    }

    /**
     * Follows the same order as addSymptom: delete locally, then make one sync attempt.
     */
    fun deleteSymptom(id: Long) {
        viewModelScope.launch {
            diaryRepository.deleteSymptom(id)
            runCatching { syncDiaryUseCase.syncOnce() }
                .onFailure { errorReporter.report("Изменения симптомов сохранены локально. Синхронизация выполнится позже.") }
        }
    }

    fun saveDailyControl(
        rescueUseCount: Int,
        controllerTaken: Boolean,
        nightWaking: Boolean,
        activityLimited: Boolean,
    ) {
        // The confirmation is sent through errorReporter only after saveDailyControl returns.
        viewModelScope.launch {
            diaryRepository.saveDailyControl(rescueUseCount, controllerTaken, nightWaking, activityLimited)
            errorReporter.report("Ежедневный контроль сохранен.")
        }
    }

    fun saveWeeklyAssessment(
        daytimeSymptomsScore: Int,
        nightWakingScore: Int,
        activityLimitationScore: Int,
        rescueUseScore: Int,
        globalControlScore: Int,
    ) {
        viewModelScope.launch {
            // Named arguments keep the five Int scores from being swapped by position.
            diaryRepository.saveWeeklyControlAssessment(
                daytimeSymptomsScore = daytimeSymptomsScore,
                nightWakingScore = nightWakingScore,
                activityLimitationScore = activityLimitationScore,
                rescueUseScore = rescueUseScore,
                globalControlScore = globalControlScore,
            )
            errorReporter.report("Недельная оценка контроля сохранена.")
        }
    }
}
