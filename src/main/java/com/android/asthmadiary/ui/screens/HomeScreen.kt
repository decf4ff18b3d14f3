/*
 * Builds the home screen as a scrolling list of a title, status cards and a block of section
 * buttons, all fed from HomeViewModel's uiState. HomeScreen collects that flow once and hands the
 * resulting State, together with the NavController, to each list item. The four card composables
 * below are stateless: they take plain values and click callbacks and keep nothing between
 * recompositions. Timestamps reach the cards as epoch seconds and become text only through
 * formatFullDate.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.android.asthmadiary.ui.theme.zoneRed
import com.android.asthmadiary.ui.theme.zoneYellow
import com.android.asthmadiary.ui.viewmodels.AlertLevel
import com.android.asthmadiary.ui.viewmodels.HomeViewModel
import com.android.asthmadiary.util.formatFullDate

/**
 * The view model defaults to the one Hilt supplies through hiltViewModel(), so a caller normally
 * passes only the NavController; passing one explicitly replaces that lookup.
 */
@Composable
fun HomeScreen(navController: NavController, viewModel: HomeViewModel = hiltViewModel()) {
    // The State itself is handed to the items, so each one reads only the fields it shows.
    val state = viewModel.uiState.collectAsState()

    // Items appear top to bottom in the order of the item calls below. spacedBy puts 12dp between
    // neighbours, the content padding insets the list from every edge, and the gradient background
    // fills the whole screen behind it.
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(AppScreenGradient()),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { Text("Дневник астмы", style = MaterialTheme.typography.titleLarge) }
        item { HeroStatusItem(navController, state) }
        item { LiveStatusItem(navController, state) }
        item { AlertItem(navController, state) }
        item { ActionsItem(navController) }
    }
}

/**
 * Shows either the latest reading with its measurement time or a no-data line, and always a sync
 * line; both times are epoch seconds passed straight to formatFullDate.
 */
@Composable
fun HeroStatusCard(
    latest: Int?,
    latestMeasuredAt: Long?,
    lastSuccessSyncAt: Long?,
    onClickInfo: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.Top) {
            // weight(1f) gives the text column all the width left after the info button, so long
            // dates wrap instead of pushing the button off the card.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                if (latest != null) {
                    Text("Последняя ПСВ: $latest", style = MaterialTheme.typography.headlineSmall)
                    // The measurement time is shown only inside the latest-value branch: with
                    // latest null it is ignored even when set, and with latest set but no time
                    // only the value line appears.
                    latestMeasuredAt?.let {
                        Text("Измерено: ${formatFullDate(it)}", style = MaterialTheme.typography.bodySmall)
                    }
                } else {
                    Text("Измерений пока нет", style = MaterialTheme.typography.titleMedium)
                }
                // The sync line sits outside the reading branch, so it shows in both cases; for
                // example, no readings but a finished sync gives the no-data title plus the sync
                // date.
                Text(
                    if (lastSuccessSyncAt != null) {
                        "Последняя синхронизация: ${formatFullDate(lastSuccessSyncAt)}"
                    } else {
                        "Синхронизации еще не было"
                    },
                    style = MaterialTheme.typography.bodySmall
                )
            }
            IconButton(onClick = onClickInfo) {
                Icon(Icons.Default.Info, contentDescription = "Справка")
            }
        }
    }
}

/**
 * Clicking anywhere on the card runs onClick. The card shows every value it gets, joined by a
 * middle dot: [410, 380, 395] renders as 410 · 380 · 395, and an empty list shows the no-data
 * text.
 */
@Composable
fun LiveStatusCard(values: List<Int>, onClick: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text("Последние 7 измерений", style = MaterialTheme.typography.titleMedium)
            // Values arrive newest first and are shown in that order.
            Text(
                if (values.isEmpty()) "Нет данных" else values.joinToString(" · "),
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

@Composable
fun AlertCard(alertLevel: AlertLevel, onClick: () -> Unit) {
    // The container tint deepens with the alert: no alert keeps the default card colours, one red
    // reading uses zoneRed at 18% opacity and two use 35%. This when is an expression, so every
    // AlertLevel needs a branch here as well as in the text when below.
    val colors = when (alertLevel) {
        AlertLevel.NONE -> CardDefaults.cardColors()
        AlertLevel.RED_ONCE -> CardDefaults.cardColors(containerColor = zoneRed.copy(alpha = 0.18f))
        AlertLevel.RED_TWICE -> CardDefaults.cardColors(containerColor = zoneRed.copy(alpha = 0.35f))
    }
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick), colors = colors) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The warning icon appears only for an alert, red for two red readings and yellow for
            // one; its description is null because the text beside it already says the same.
            if (alertLevel != AlertLevel.NONE) {
                Icon(
                    Icons.Default.Warning,
                    contentDescription = null,
                    tint = if (alertLevel == AlertLevel.RED_TWICE) zoneRed else zoneYellow,
                    modifier = Modifier.padding(end = 12.dp)
                )
            }
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                when (alertLevel) {
                    AlertLevel.NONE -> Text("Тревожных сигналов нет", style = MaterialTheme.typography.titleMedium)
                    AlertLevel.RED_ONCE -> {
                        Text("Последнее измерение в красной зоне", style = MaterialTheme.typography.titleMedium)
                        Text(
                            "Повторите измерение и следуйте плану действий при астме.",
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    AlertLevel.RED_TWICE -> {
                        Text("Два измерения подряд в красной зоне", style = MaterialTheme.typography.titleMedium)
                        Text(
                            "Примените препарат скорой помощи по плану действий и свяжитесь с врачом. " +
                                "При затрудненном дыхании вызовите скорую помощь.",
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun ActionsCard(
    onMeasurements: () -> Unit,
    onSymptoms: () -> Unit,
    onForecasts: () -> Unit,
    onHistory: () -> Unit,
    onDevices: () -> Unit,
    onTreatmentPlan: () -> Unit,
    onMedicationLog: () -> Unit
) {
    // Each label is paired with its callback, and the buttons render in this list's order, so
    // reordering the pairs reorders the card.
    val actions = listOf(
        "Измерения ПСВ" to onMeasurements,
        "Симптомы" to onSymptoms,
        "Прогнозы" to onForecasts,
        "История" to onHistory,
        "Устройства" to onDevices,
        "План лечения" to onTreatmentPlan,
        "Журнал лекарств" to onMedicationLog
    )
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Разделы", style = MaterialTheme.typography.titleMedium)
            actions.forEach { (title, onClick) ->
                Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(title) }
            }
        }
    }
}
