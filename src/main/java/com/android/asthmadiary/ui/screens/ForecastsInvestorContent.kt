/*
 * Shows a forecast explanation panel with a heading, up to four factor rows, a refresh button and
 * a button that opens measurements. The rows come from uiState's explanation list. When that list
 * is empty, three fixed placeholder texts are used instead. Every read goes through uiState.value
 * during composition, so the panel recomposes when the state changes. Refresh is delegated to the
 * view model.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.android.asthmadiary.ui.viewmodels.ForecastsUiState
import com.android.asthmadiary.ui.viewmodels.ForecastsViewModel

@Composable
fun ForecastsInvestorContent(
    viewModel: ForecastsViewModel,
    navController: NavController,
    uiState: State<ForecastsUiState>
) {
    Column(
        modifier = Modifier.padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Ключевые факторы прогноза", style = MaterialTheme.typography.titleMedium)
        // ifEmpty swaps in the three fixed texts only when explanation has no entries; a non-empty
        // list is used unchanged.
        val factorCards = uiState.value.explanation.ifEmpty {
            listOf(
                "Последние измерения еще не накоплены в достаточном объеме.",
                "Система использует консервативную fallback-оценку для поддержания непрерывного сервиса.",
                "После накопления истории интерфейс будет использовать те же карточки для серверной модели."
            )
        }
        // take(4) caps the rows at four: six explanations show only the first four, while the
        // three fallback texts all show.
        factorCards.take(4).forEach { ForecastFactorRow(it) }
        Spacer(modifier = Modifier.height(4.dp))
        // Tying enabled to isLoading blocks a second refresh while one is running; the label below
        // switches to match.
        Button(
            onClick = { viewModel.refreshForecast(90, false) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !uiState.value.isLoading
        ) {
            // A null contentDescription treats the icon as decorative, since the Text beside it
            // names the action.
            Icon(Icons.Default.Refresh, contentDescription = null)
            Spacer(modifier = Modifier.width(8.dp))
            Text(if (uiState.value.isLoading) "Обновление..." else "Обновить прогноз")
        }
        // The "measurements" string must match a route in the navigation graph for navigate to
        // succeed.
        OutlinedButton(
            onClick = { navController.navigate("measurements") },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Открыть измерения")
        }
    }
}
