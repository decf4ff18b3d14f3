/*
 * Builds the home screen state from the current user's stored peak flow readings, the configured
 * zones and the last successful sync time. A change of user email switches which DAO query is
 * observed, and at most seven readings are kept. Each kept reading gets a zone, and the first two
 * decide the alert level.
 */
package com.android.asthmadiary.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.asthmadiary.data.local.PeakFlowDao
import com.android.asthmadiary.data.local.PeakFlowEntity
import com.android.asthmadiary.storage.PeakFlowSettingsStorage
import com.android.asthmadiary.storage.PeakFlowZones
import com.android.asthmadiary.storage.SyncStatusStorage
import com.android.asthmadiary.storage.TokenStorage
import com.android.asthmadiary.ui.errors.ErrorReporter
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class HomeViewModel @Inject constructor(
    peakFlowDao: PeakFlowDao,
    tokenStorage: TokenStorage,
    peakFlowSettingsStorage: PeakFlowSettingsStorage,
    syncStatusStorage: SyncStatusStorage,
    val errorReporter: ErrorReporter
) : ViewModel() {

    /**
     * flatMapLatest drops the previous user's query as soon as a new email arrives.
     */
    private val last7EntitiesFlow: Flow<List<PeakFlowEntity>> = tokenStorage.currentUserEmailFlow
        .flatMapLatest { email -> peakFlowDao.observeRecent(email ?: "") }
        .map { it.take(7) }

    /**
     * Until all three sources have emitted, collectors see the default HomeUiState(); sharing
     * stops 5000 ms after the last collector leaves.
     */
    val uiState: StateFlow<HomeUiState> = combine(
        last7EntitiesFlow,
        peakFlowSettingsStorage.zonesFlow,
        syncStatusStorage.lastSuccessSyncAtFlow
    ) { entities, zones, lastSuccessSyncAt ->
        val latest = entities.firstOrNull()
        val last7 = entities.map { it.value }
        val last7Zones = last7.map { v -> pefZone(v, zones) }
        val twoRed = last7Zones.size >= 2 && last7Zones[0] == PefZone.RED && last7Zones[1] == PefZone.RED
        val oneRed = last7Zones.isNotEmpty() && last7Zones[0] == PefZone.RED
        // twoRed must be tested before oneRed, because every twoRed case is also oneRed.
        val alert = when {
            twoRed -> AlertLevel.RED_TWICE
            oneRed -> AlertLevel.RED_ONCE
            else -> AlertLevel.NONE
        }
        HomeUiState(
            latestValue = latest?.value,
            latestMeasuredAt = latest?.measuredAt,
            zones = zones,
            last7Values = last7,
            alertLevel = alert,
            lastSuccessSyncAt = lastSuccessSyncAt
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), HomeUiState())
}

/**
 * yellowFrom is checked first; with yellowFrom 400 and redFrom 250, 420 is GREEN, 300 YELLOW and
 * 200 RED.
 */
private fun pefZone(v: Int, zones: PeakFlowZones): PefZone = when {
    v >= zones.yellowFrom -> PefZone.GREEN
    v >= zones.redFrom -> PefZone.YELLOW
    else -> PefZone.RED
}
