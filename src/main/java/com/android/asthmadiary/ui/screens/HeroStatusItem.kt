/*
 * Home list entry that passes three values from HomeUiState to HeroStatusCard: the latest value,
 * when it was measured and the last successful sync time. The card's info action opens the guide
 * route.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.android.asthmadiary.ui.viewmodels.HomeUiState

@Composable
fun LazyItemScope.HeroStatusItem(navController: NavController, state: State<HomeUiState>) {
    // All three fields are read from one state.value, so each recomposition shows them from the
    // same HomeUiState instance.
    val latest = state.value.latestValue
    val latestMeasuredAt = state.value.latestMeasuredAt
    val lastSuccessSyncAt = state.value.lastSuccessSyncAt
    val onClickInfo = remember(navController) { { navController.navigate("guide") } }

    HeroStatusCard(
        latest,
        latestMeasuredAt,
        lastSuccessSyncAt,
        onClickInfo
    )
}
