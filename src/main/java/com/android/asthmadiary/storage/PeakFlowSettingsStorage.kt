/*
 * Stores peak-flow zone thresholds and an optional personal best in a Preferences DataStore and
 * exposes them as a flow of PeakFlowZones. Reads fill absent thresholds from the PeakFlowZones
 * defaults. Two suspend writers edit the same store, so collectors of zonesFlow see their changes.
 */
package com.android.asthmadiary.storage

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate gives one DataStore per process for this file name, since DataStore allows only one
 * active instance per file.
 */
private val Context.peakFlowDataStore by preferencesDataStore(name = "peak_flow_settings")

@Singleton
class PeakFlowSettingsStorage @Inject constructor(
    @ApplicationContext private val context: Context
) {

    // An empty store yields 400 and 250 with a null personal best.
    val zonesFlow: Flow<PeakFlowZones> = context.peakFlowDataStore.data.map { preferences ->
        PeakFlowZones(
            yellowFrom = preferences[Keys.YELLOW_FROM] ?: PeakFlowZones().yellowFrom,
            redFrom = preferences[Keys.RED_FROM] ?: PeakFlowZones().redFrom,
            personalBest = preferences[Keys.PERSONAL_BEST]
        )
    }

    suspend fun saveZones(yellowFrom: Int, redFrom: Int) {
        // Both thresholds change in one edit transaction, so readers never see just one updated.
        context.peakFlowDataStore.edit { preferences ->
            preferences[Keys.YELLOW_FROM] = yellowFrom
            preferences[Keys.RED_FROM] = redFrom
        }
    }

    // A missing or non-positive value clears the stored personal best.
    suspend fun savePersonalBest(personalBest: Int?) {
        context.peakFlowDataStore.edit { preferences ->
            if (personalBest != null && personalBest > 0) {
                preferences[Keys.PERSONAL_BEST] = personalBest
            } else {
                preferences.remove(Keys.PERSONAL_BEST)
            }
        }
    }

    private object Keys {
        val YELLOW_FROM = intPreferencesKey("yellow_from")
        val RED_FROM = intPreferencesKey("red_from")
        val PERSONAL_BEST = intPreferencesKey("personal_best")
    }
}
