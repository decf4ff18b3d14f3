/*
 * Backs a settings screen by exposing peak-flow zones and exacerbation events as StateFlows that
 * collect only while the UI observes them, plus a one-shot logout signal. Every action runs in its
 * own viewModelScope coroutine, so clearing the ViewModel cancels any still running. Results go to
 * the error reporter either way: success notices as messages, failures as the caught Throwable.
 * The screen therefore reads outcomes from that reporter, not from return values.
 */
package com.android.asthmadiary.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.asthmadiary.data.repository.AuthRepository
import com.android.asthmadiary.data.repository.DiaryRepository
import com.android.asthmadiary.data.repository.ExacerbationEventItem
import com.android.asthmadiary.domain.SyncDiaryUseCase
import com.android.asthmadiary.storage.PeakFlowSettingsStorage
import com.android.asthmadiary.storage.PeakFlowZones
import com.android.asthmadiary.ui.errors.ErrorReporter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val diaryRepository: DiaryRepository,
    private val peakFlowSettingsStorage: PeakFlowSettingsStorage,
    private val syncDiaryUseCase: SyncDiaryUseCase,
    private val errorReporter: ErrorReporter,
) : ViewModel() {

    /**
     * Until storage emits, observers get a default PeakFlowZones(). Upstream collection stops five
     * seconds after the last subscriber leaves, so a quick configuration change does not restart
     * it.
     */
    val peakFlowZones: StateFlow<PeakFlowZones> = peakFlowSettingsStorage
        .zonesFlow
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            PeakFlowZones(),
        )

    /**
     * Starts as an empty list, so an empty value may mean "not loaded yet" as well as "no events".
     */
    val recentExacerbations: StateFlow<List<ExacerbationEventItem>> =
        diaryRepository
            .observeExacerbationEvents()
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                emptyList(),
            )

    /**
     * Replay is zero, so the signal reaches only collectors present at emit time. The one-slot
     * buffer lets tryEmit succeed without suspending while a collector is still busy.
     */
    private val _logoutDone = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val logoutDone: SharedFlow<Unit> = _logoutDone.asSharedFlow()

    fun reportUiError(message: String) {
        errorReporter.report(message)
    }

    fun savePeakFlowZones(yellowFrom: Int, redFrom: Int) {
        viewModelScope.launch {
            try {
                // Yellow must be strictly above red. For example, yellowFrom=300 with redFrom=300
                // is rejected here and nothing is saved.
                if (yellowFrom <= redFrom) {
                    errorReporter.report(
                        "Некорректные пороги: yellowFrom должно быть > redFrom",
                    )
                    return@launch
                }
                // Runs only after the ordering check has passed, so here yellowFrom is already
                // greater than redFrom. For example, 250/150 passes and 1/0 passes, but 5/-1 is
                // rejected by redFrom < 0.
                if (yellowFrom <= 0 || redFrom < 0) {
                    errorReporter.report(
                        "Некорректные пороги: значения должны быть >= 0",
                    )
                    return@launch
                }
                peakFlowSettingsStorage.saveZones(
                    yellowFrom = yellowFrom,
                    redFrom = redFrom,
                )
                // Only reached after saveZones returns without throwing.
                errorReporter.report(
                    "Сохранено: yellowFrom=$yellowFrom, redFrom=$redFrom",
                )
            } catch (t: Throwable) {
                errorReporter.report(t)
            }
        }
    }

    /**
     * Passing null clears the stored personal best, and the message changes to match.
     */
    fun savePersonalBest(personalBest: Int?) {
        viewModelScope.launch {
            try {
                peakFlowSettingsStorage.savePersonalBest(personalBest)
                errorReporter.report(
                    if (personalBest == null) {
                        "Личный лучший ПСВ очищен."
                    } else {
                        "Личный лучший ПСВ сохранен."
                    },
                )
            } catch (t: Throwable) {
                errorReporter.report(t)
            }
        }
    }

    fun addExacerbationEvent(type: String, note: String?) {
        viewModelScope.launch {
            try {
                // A successful save is also reported, so the user gets a confirmation notice.
                diaryRepository.addExacerbationEvent(type = type, note = note)
                errorReporter.report("Событие обострения сохранено.")
            } catch (t: Throwable) {
                errorReporter.report(t)
            }
        }
    }

    fun deleteExacerbationEvent(id: Long) {
        viewModelScope.launch {
            try {
                diaryRepository.deleteExacerbationEvent(id)
                errorReporter.report("Событие удалено.")
            } catch (t: Throwable) {
                errorReporter.report(t)
            }
        }
    }

    fun forceSync() {
        viewModelScope.launch {
            try {
                // The sync runs on the IO dispatcher. The completion notice is reported only if
                // syncOnce returns normally.
                withContext(Dispatchers.IO) {
                    syncDiaryUseCase.syncOnce()
                }
                errorReporter.report("Синхронизация завершена")
            } catch (t: Throwable) {
                errorReporter.report(t)
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    authRepository.logout()
                }
                // Emitted only after authRepository.logout returns. If logout throws, the error is
                // reported and no signal is sent.
                _logoutDone.tryEmit(Unit)
            } catch (t: Throwable) {
                errorReporter.report(t)
            }
        }
    }
}
