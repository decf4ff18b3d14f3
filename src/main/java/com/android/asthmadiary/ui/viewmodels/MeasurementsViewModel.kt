/*
 * Exposes peak-flow zone settings and recent peak readings as StateFlows for the UI, and adds,
 * edits or deletes readings. Each change is first written through DiaryRepository, then one sync
 * attempt runs in the same coroutine. A failed sync is reported through ErrorReporter rather than
 * thrown, so the local write stays in place.
 */
package com.android.asthmadiary.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.android.asthmadiary.data.repository.DiaryRepository
import com.android.asthmadiary.data.repository.PeakFlowEntry
import com.android.asthmadiary.domain.SyncDiaryUseCase
import com.android.asthmadiary.storage.PeakFlowSettingsStorage
import com.android.asthmadiary.storage.PeakFlowZones
import com.android.asthmadiary.ui.errors.ErrorReporter

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class MeasurementsViewModel @Inject constructor(
    private val diaryRepository: DiaryRepository,
    peakFlowSettingsStorage: PeakFlowSettingsStorage,
    private val syncDiaryUseCase: SyncDiaryUseCase,
    private val errorReporter: ErrorReporter
) : ViewModel() {

    /**
     * Storage is collected only while someone observes this flow, stopping 5 seconds after the
     * last subscriber leaves; until storage emits, subscribers see a default PeakFlowZones().
     */
    val peakFlowZones: StateFlow<PeakFlowZones> =
        peakFlowSettingsStorage.zonesFlow.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            PeakFlowZones()
        )

    /**
     * Starts on the first subscription and then stays active for the ViewModel's lifetime;
     * emptyList() is the value seen before the repository emits.
     */
    val recentPeaks: StateFlow<List<PeakFlowEntry>> =
        diaryRepository.observeRecentPeaks().stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            emptyList()
        )

    fun addPeak(value: Int) {
        viewModelScope.launch {
            diaryRepository.addPeak(value)
            // Sync starts only after addPeak returns, and runCatching wraps just the sync, so a
            // repository failure does not lead to this message.
            runCatching { syncDiaryUseCase.syncOnce() }
                .onFailure { errorReporter.report("ПСВ сохранен локально. Синхронизация выполнится позже.") }
        }
    }

    fun updatePeak(id: Long, newValue: Int) {
        viewModelScope.launch {
            diaryRepository.updatePeak(id, newValue)
            runCatching { syncDiaryUseCase.syncOnce() }
                .onFailure { errorReporter.report("Изменения ПСВ сохранены локально. Синхронизация выполнится позже.") }
        }
    }

    fun deletePeak(id: Long) {
        viewModelScope.launch {
            // Same order as addPeak: local delete first, then one sync attempt.
            diaryRepository.deletePeak(id)
            runCatching { syncDiaryUseCase.syncOnce() }
                .onFailure { errorReporter.report("Изменения ПСВ сохранены локально. Синхронизация выполнится позже.") }
        }
    }
}
