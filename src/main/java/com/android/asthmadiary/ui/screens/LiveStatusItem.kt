/*
 * Home list entry that passes the last7Values list from HomeUiState to LiveStatusCard and opens
 * the forecasts route on tap.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.android.asthmadiary.ui.viewmodels.HomeUiState

@Composable
fun LazyItemScope.LiveStatusItem(navController: NavController, state: State<HomeUiState>) {
    val values = state.value.last7Values
    // Remembered per controller, so the click lambda keeps one identity between recompositions.
    val onClick = remember(navController) { { navController.navigate("forecasts") } }

    LiveStatusCard(values, onClick)
}
