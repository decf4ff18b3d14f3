/*
 * Builds the home list's actions entry. It creates seven navigation callbacks, each opening one
 * fixed route on the given NavController, and passes them all to ActionsCard.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController

@Composable
fun LazyItemScope.ActionsItem(navController: NavController) {
    // Keying remember on navController keeps each lambda the same instance across recompositions,
    // and rebuilds it only when a different controller is passed in.
    val onMeasurements = remember(navController) { { navController.navigate("measurements") } }
    val onSymptoms = remember(navController) { { navController.navigate("symptoms") } }
    val onForecasts = remember(navController) { { navController.navigate("forecasts") } }
    val onHistory = remember(navController) { { navController.navigate("history") } }
    val onDevices = remember(navController) { { navController.navigate("devices") } }
    val onTreatmentPlan = remember(navController) { { navController.navigate("treatment_plan") } }
    val onMedicationLog = remember(navController) { { navController.navigate("medication_log") } }

    // All seven arguments are positional and share one function type, so their order must match
    // ActionsCard's parameters; a swap would still compile but open the wrong screen.
    ActionsCard(
        onMeasurements,
        onSymptoms,
        onForecasts,
        onHistory,
        onDevices,
        onTreatmentPlan,
        onMedicationLog
    )
}
