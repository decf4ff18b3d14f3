/*
 * Reads HomeViewModel's uiState only for its zones and derives the three range labels from redFrom
 * and yellowFrom. For example, with redFrom 250 and yellowFrom 400, the labels read green 400 and
 * above, yellow 250–399 and red below 250. The personal best line falls back to a fixed text when
 * no value is set, and the back button pops to whatever screen opened this one.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.android.asthmadiary.ui.theme.zoneGreen
import com.android.asthmadiary.ui.theme.zoneRed
import com.android.asthmadiary.ui.theme.zoneYellow
import com.android.asthmadiary.ui.viewmodels.HomeViewModel

/**
 * Explains the peak-flow zones with the user's own thresholds.
 */
@Composable
fun GuideScreen(navController: NavController, viewModel: HomeViewModel = hiltViewModel()) {
    // hiltViewModel scopes the view model to this destination's back stack entry, so this screen
    // gets its own HomeViewModel rather than sharing the home screen's.
    val state by viewModel.uiState.collectAsState()
    val zones = state.zones

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppScreenGradient())
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Справка: зоны ПСВ", style = MaterialTheme.typography.titleLarge)
        Text(
            "Пиковая скорость выдоха (ПСВ) показывает, насколько свободно проходят дыхательные пути. " +
                "Пороги зон задаются в настройках.",
            style = MaterialTheme.typography.bodyMedium
        )
        ZoneCard(
            color = zoneGreen,
            title = "Зеленая зона: ${zones.yellowFrom} и выше",
            text = "Астма под контролем. Продолжайте базисную терапию."
        )
        ZoneCard(
            color = zoneYellow,
            title = "Желтая зона: ${zones.redFrom}–${zones.yellowFrom - 1}",
            text = "Контроль снижен. Следуйте плану действий и наблюдайте за симптомами."
        )
        ZoneCard(
            color = zoneRed,
            title = "Красная зона: ниже ${zones.redFrom}",
            text = "Опасное снижение. Примените препарат скорой помощи и обратитесь к врачу."
        )
        // A null personalBest shows the fixed fallback text instead of a number.
        Text(
            zones.personalBest?.let { "Личный максимум: $it" } ?: "Личный максимум не задан.",
            style = MaterialTheme.typography.bodyMedium
        )
        // popBackStack returns to whichever screen opened this one.
        OutlinedButton(onClick = { navController.popBackStack() }, modifier = Modifier.fillMaxWidth()) {
            Text("Назад")
        }
    }
}

/**
 * Fills the card with a quarter-opaque tint of the zone color, with the title and text drawn on
 * top.
 */
@Composable
private fun ZoneCard(color: Color, title: String, text: String) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = color.copy(alpha = 0.25f))
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(text, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
