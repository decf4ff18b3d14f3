/*
 * Builds the state for a risk-forecast screen. A refresh reads the signed-in user's diary records
 * and peak-flow zone settings, then passes them to the on-device forecaster, which trains a model
 * and returns a probability with supporting details. A separate benchmark job runs the forecaster
 * on synthetic data. Both jobs start at construction and write to one state flow. Each job updates
 * only its own fields, so they can finish in either order. Failures clear the matching loading
 * flag and go to the error reporter.
 */
package com.android.asthmadiary.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.asthmadiary.data.local.DailyControlDao
import com.android.asthmadiary.data.local.ExacerbationEventDao
import com.android.asthmadiary.data.local.PeakFlowDao
import com.android.asthmadiary.data.local.SymptomDao
import com.android.asthmadiary.data.local.WeeklyControlAssessmentDao
import com.android.asthmadiary.ml.OnDeviceRiskForecaster
import com.android.asthmadiary.storage.PeakFlowSettingsStorage
import com.android.asthmadiary.storage.TokenStorage
import com.android.asthmadiary.ui.errors.ErrorReporter
import java.time.LocalTime
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ForecastsViewModel @Inject constructor(
    private val peakFlowDao: PeakFlowDao,
    private val symptomDao: SymptomDao,
    private val dailyControlDao: DailyControlDao,
    private val weeklyControlAssessmentDao: WeeklyControlAssessmentDao,
    private val exacerbationEventDao: ExacerbationEventDao,
    private val tokenStorage: TokenStorage,
    private val peakFlowSettingsStorage: PeakFlowSettingsStorage,
    private val onDeviceRiskForecaster: OnDeviceRiskForecaster,
    private val errorReporter: ErrorReporter
) : ViewModel() {

    /**
     * Every update copies the current value instead of building a fresh state, so fields written
     * by the other job survive.
     */
    private val _uiState = MutableStateFlow(ForecastsUiState())
    val uiState: StateFlow<ForecastsUiState> = _uiState.asStateFlow()

    /**
     * Both jobs start without any call from the UI and run concurrently, so the first state the
     * screen sees already shows both loading.
     */
    init {
        refreshForecast()
        runBenchmark()
    }

    /**
     * Each call launches a new coroutine and does not cancel earlier ones, so overlapping
     * refreshes can finish out of order and the last to finish wins.
     */
    fun refreshForecast(lookbackDays: Int = 90, useAllHistory: Boolean = false) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                isLoading = true,
                note = "Обучение и расчет прогноза..."
            )
            // runCatching also catches CancellationException; onFailure rethrows it, so a cancelled
            // refresh ends silently instead of setting the failure note and reporting an error.
            runCatching {
                val email = tokenStorage.getEmail().orEmpty()
                val peakFlows = peakFlowDao.getAllForForecast(email)
                val symptoms = symptomDao.getAllForForecast(email)
                val dailyControls = dailyControlDao.getAllForForecast(email)
                val weeklyControls = weeklyControlAssessmentDao.getAllForForecast(email)
                val exacerbations = exacerbationEventDao.getAllForForecast(email)
                // first() takes a one-time snapshot of the zones, so changing the settings later
                // does not trigger a new forecast.
                val zones = peakFlowSettingsStorage.zonesFlow.first()
                onDeviceRiskForecaster.trainAndPredict(
                    peakFlowEntries = peakFlows,
                    dailySymptoms = symptoms,
                    dailyControls = dailyControls,
                    weeklyControls = weeklyControls,
                    exacerbations = exacerbations,
                    zones = zones,
                    lookbackDays = lookbackDays,
                    useAllHistory = useAllHistory
                )
            }.onSuccess { result ->
                val label = when {
                    // Both thresholds are inclusive. For example, 0.7 is high, 0.55 and exactly
                    // 0.4 are medium, and 0.39 is low.
                    result.probability >= 0.7f -> "Высокий риск"
                    result.probability >= 0.4f -> "Средний риск"
                    else -> "Низкий риск"
                }
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    probability = result.probability,
                    riskTitle = label,
                    backend = result.backend,
                    lookbackUsed = result.lookbackUsed,
                    trainingSamples = result.trainingSamples,
                    positiveSamples = result.positiveSamples,
                    note = result.note,
                    explanation = result.explanation,
                    lastUpdatedText = LocalTime.now().withNano(0).toString()
                )
            }.onFailure { error ->
                if (error is CancellationException) throw error
                // The previous probability, title and explanation stay on screen; only the loading
                // flag and note change.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    note = "Не удалось рассчитать прогноз."
                )
                errorReporter.report(error.message ?: "Ошибка прогноза")
            }
        }
    }

    fun runBenchmark() {
        viewModelScope.launch {
            // This flag is separate from isLoading, so the forecast and benchmark spinners toggle
            // independently.
            _uiState.value = _uiState.value.copy(
                isBenchmarkLoading = true
            )
            runCatching {
                val zones = peakFlowSettingsStorage.zonesFlow.first()
                onDeviceRiskForecaster.runSyntheticBenchmark(zones)
            }.onSuccess { result ->
                _uiState.value = _uiState.value.copy(
                    isBenchmarkLoading = false,
                    benchmarkRows = result.rows,
                    benchmarkNote = result.note,
                    recommendedLookback = result.recommendedLookbackDays
                )
            }.onFailure { error ->
                if (error is CancellationException) throw error
                // On failure the earlier benchmark rows, note and recommended lookback stay
                // unchanged, and only the spinner stops.
                _uiState.value = _uiState.value.copy(isBenchmarkLoading = false)
                errorReporter.report(error.message ?: "Ошибка бенчмарка")
            }
        }
    }
}
