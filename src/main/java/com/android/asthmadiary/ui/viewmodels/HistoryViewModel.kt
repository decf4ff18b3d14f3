/*
 * Loads peak-flow and symptom history from HistoryRepository and publishes both as one state flow
 * for the history screen. A load starts when the view model is created and again on each refresh
 * call. Both lists are fetched in turn and published together in a new state, so a successful load
 * never shows one new list beside an old one.
 */
package com.android.asthmadiary.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.asthmadiary.data.repository.HistoryRepository
import com.android.asthmadiary.data.repository.PeakFlowHistoryItem
import com.android.asthmadiary.data.repository.SymptomHistoryItem
import com.android.asthmadiary.ui.errors.ErrorReporter
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

data class HistoryUiState(
    val peakItems: List<PeakFlowHistoryItem> = emptyList(),
    val symptomItems: List<SymptomHistoryItem> = emptyList(),
    val isLoading: Boolean = false
)

class HistoryViewModel @Inject constructor(
    private val repo: HistoryRepository,
    private val errorReporter: ErrorReporter
) : ViewModel() {

    private val _uiState = MutableStateFlow(HistoryUiState())
    val uiState: StateFlow<HistoryUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    /**
     * Loads both server histories; on failure the lists already shown are kept.
     */
    fun refresh() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            try {
                // The two requests run one after the other; if the peak-flow request throws, the
                // symptom request is not made.
                val peaks = repo.peakFlowHistory()
                val symptoms = repo.symptomHistory()
                _uiState.value = HistoryUiState(peakItems = peaks, symptomItems = symptoms, isLoading = false)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The reported text falls back to the exception's class name when it has no
                // message.
                errorReporter.report("Не удалось загрузить историю: ${e.message ?: e.javaClass.simpleName}")
                _uiState.value = _uiState.value.copy(isLoading = false)
            }
        }
    }
}
