/*
 * Home list entry that shows the current alert level from HomeUiState in AlertCard and opens the
 * measurements route when the card is tapped.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.android.asthmadiary.ui.viewmodels.HomeUiState

@Composable
fun LazyItemScope.AlertItem(navController: NavController, state: State<HomeUiState>) {
    // Reading state.value here makes this item recompose whenever the state changes.
    val alertLevel = state.value.alertLevel
    val onClick = remember(navController) { { navController.navigate("measurements") } }

    AlertCard(alertLevel, onClick)
}
