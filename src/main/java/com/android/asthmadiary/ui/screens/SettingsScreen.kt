/*
 * Shows the settings screen and handles logout navigation. Zone thresholds and recent
 * exacerbations are collected from the view model as state. Editable text copies of the zones are
 * rebuilt whenever the matching zone value changes. The logout button only calls the view model;
 * navigation waits until logoutDone emits.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.android.asthmadiary.ui.viewmodels.SettingsViewModel
import kotlinx.coroutines.flow.collectLatest

@Composable
fun SettingsScreen(
    navController: NavHostController,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    // After logout, return to the auth screen and clear the back stack
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) starts this collector once per composition entry. collectLatest
        // cancels any unfinished handler when a newer emission arrives.
        viewModel.logoutDone.collectLatest {
            navController.navigate("auth") {
                // popUpTo(0) inclusive removes the whole back stack, so Back cannot return to
                // settings after logout. launchSingleTop prevents stacking a second auth entry.
                popUpTo(0) { inclusive = true }
                launchSingleTop = true
            }
        }
    }

    val zones by viewModel.peakFlowZones.collectAsState()
    // No `by` here, so the State object itself is passed on and read wherever it is used.
    val exacerbations = viewModel.recentExacerbations.collectAsState()

    // Keying on the zone value keeps edits across recompositions but resets the text on a new
    // emission. For example, yellowFrom moving from 300 to 320 resets the field to "320".
    val yellowFromText = remember(zones.yellowFrom) { mutableStateOf(zones.yellowFrom.toString()) }
    val redFromText = remember(zones.redFrom) { mutableStateOf(zones.redFrom.toString()) }
    // A null personalBest starts the field empty.
    val personalBestText = remember(zones.personalBest) { mutableStateOf(zones.personalBest?.toString() ?: "") }

    // Not keyed, so the note is cleared only when this screen leaves composition.
    val exacerbationNote = remember { mutableStateOf("") }

    val scroll = rememberScrollState()

    Column(
        modifier = Modifier
            .background(AppScreenGradient())
            .verticalScroll(scroll)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text("Настройки", style = MaterialTheme.typography.titleLarge)
        Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors()) {
            SettingsColumnContent(viewModel, yellowFromText, redFromText, personalBestText)
        }
        Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors()) {
            with(ExacerbationHistoryContent(viewModel, exacerbationNote, exacerbations)) { invoke() }
        }
        Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors()) {
            SyncCardContent(viewModel)
        }
        Divider()
        // Navigation happens only after the collector above receives logoutDone.
        Button(onClick = { viewModel.logout() }, modifier = Modifier.fillMaxWidth()) {
            LogoutButtonContent()
        }
    }
}
