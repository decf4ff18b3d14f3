/*
 * Shows the server's history in two tabs, peak flow and symptoms. HistoryViewModel's uiState
 * supplies both lists and a loading flag. The selected tab lives in rememberSaveable state on this
 * screen, not in the view model. For the selected tab, the LazyColumn uses the count-based items()
 * call; its key, contentType and item content come from helper values built from the current list.
 * PeakHistoryRow and SymptomHistoryRow are the card layouts for single records.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.android.asthmadiary.data.repository.PeakFlowHistoryItem
import com.android.asthmadiary.data.repository.SymptomHistoryItem
import com.android.asthmadiary.ui.viewmodels.HistoryViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryScreen(navController: NavController, viewModel: HistoryViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsState()
    // HistoryTab is an enum, and Kotlin enums are Serializable, so rememberSaveable can save the
    // selection across configuration changes.
    var selectedTab by rememberSaveable { mutableStateOf(HistoryTab.PEAK_FLOW) }

    Scaffold(
        topBar = {
            TopAppBar(
                // The helpers are called inside lambdas rather than passed as function values:
                // the Compose compiler leaves their erased invoke bridges wrong, so Material's
                // call through the function interface would fail with AbstractMethodError.
                title = { TopAppBarTitleContent { Text("История") }() },
                actions = { RefreshIconButtonContent(viewModel)(this) }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().background(AppScreenGradient()).padding(padding)) {
            // The index is the enum's ordinal, and the tabs below are emitted in
            // HistoryTab.entries order, so the highlight and the tab order stay in step when the
            // enum is reordered.
            TabRow(selectedTabIndex = selectedTab.ordinal) {
                HistoryTab.entries.forEach { tab ->
                    Tab(
                        selected = tab == selectedTab,
                        onClick = { selectedTab = tab },
                        text = { Text(tab.title) }
                    )
                }
            }
            // The progress bar appears above the list, so rows already loaded stay visible during
            // a refresh.
            if (state.isLoading) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
            // Only the selected tab's list is checked; the other tab may be empty without effect
            // here.
            val isEmpty = when (selectedTab) {
                HistoryTab.PEAK_FLOW -> state.peakItems.isEmpty()
                HistoryTab.SYMPTOMS -> state.symptomItems.isEmpty()
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // While a load runs the progress bar is enough; the empty text waits for its
                // result.
                if (isEmpty && !state.isLoading) {
                    // The empty text is the first item of the same LazyColumn, so it shares the
                    // list's padding and spacing.
                    item { Text("Записей пока нет", style = MaterialTheme.typography.bodyMedium) }
                }
                when (selectedTab) {
                    HistoryTab.PEAK_FLOW -> {
                        val list = state.peakItems
                        // The item content is built once per list and then called with each index
                        // inside the item lambda.
                        val content = PeakHistoryItemContent(list)
                        // Rows are keyed by server id, which keeps item state attached to its
                        // record when the list changes. LazyColumn rejects duplicate keys, so ids
                        // must be unique within one list.
                        items(
                            count = list.size,
                            key = PeakHistoryKeyLookup({ it.id }, list),
                            contentType = PeakHistoryContentTypeLookup(PeakHistoryDefaultContentType, list),
                            itemContent = { index -> content(this, index) }
                        )
                    }
                    HistoryTab.SYMPTOMS -> {
                        val list = state.symptomItems
                        val content = SymptomHistoryItemContent(list)
                        // Same count-and-lookup pattern as the peak tab, built from the symptom
                        // list.
                        items(
                            count = list.size,
                            key = SymptomHistoryKeyLookup({ it.id }, list),
                            contentType = SymptomHistoryContentTypeLookup(SymptomHistoryDefaultContentType, list),
                            itemContent = { index -> content(this, index) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * One peak-flow record as a card. A blank note, including the empty string HistoryRepository puts
 * in for a missing note, is not shown.
 */
@Composable
fun PeakHistoryRow(item: PeakFlowHistoryItem) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text("ПСВ: ${item.value}", style = MaterialTheme.typography.titleSmall)
            Text(item.timestamp, style = MaterialTheme.typography.bodySmall)
            if (item.note.isNotBlank()) {
                Text(item.note, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/**
 * One symptom record as a card, with the note line hidden when blank, as in PeakHistoryRow.
 */
@Composable
fun SymptomHistoryRow(item: SymptomHistoryItem) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(item.type, style = MaterialTheme.typography.titleSmall)
            // The severity is printed against a fixed 10 as given, with no clamping, so a value
            // outside 0..10 would show as is.
            Text("Выраженность: ${item.severity}/10", style = MaterialTheme.typography.bodyMedium)
            Text(item.timestamp, style = MaterialTheme.typography.bodySmall)
            if (item.note.isNotBlank()) {
                Text(item.note, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
