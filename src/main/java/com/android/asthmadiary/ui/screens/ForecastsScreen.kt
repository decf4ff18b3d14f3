/*
 * Shows a scrolling forecast screen built entirely from the view model's uiState, in four cards: a
 * 7-day exacerbation risk summary, an explanation with refresh and retrain actions, a data-volume
 * benchmark, and a data-preparation hint. Data flows one way. collectAsState turns each new
 * uiState into a recomposition, and the buttons only call model methods without changing anything
 * locally. The screen keeps no state of its own except the scroll position. Two separate loading
 * flags, isLoading and isBenchmarkLoading, each disable only the buttons for their own action.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.android.asthmadiary.ui.viewmodels.ForecastsViewModel

@Composable
fun ForecastsScreen(navController: NavController, model: ForecastsViewModel = hiltViewModel()) {
    // The by delegate reads the collected State, so every new uiState emission recomposes this
    // whole function with fresh values.
    val uiState by model.uiState.collectAsState()

    // verticalScroll comes before padding, so the 16.dp inset scrolls along with the content
    // instead of staying fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text(text = "Прогнозы", style = MaterialTheme.typography.titleLarge)

        Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.secondaryContainer
        )) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(text = "Риск обострения на 7 дней", style = MaterialTheme.typography.titleMedium)
                Text(text = uiState.riskTitle, style = MaterialTheme.typography.headlineSmall)
                // probability is a nullable fraction that is scaled by 100 and truncated, not
                // rounded. For example, 0.237 becomes 23.7 and shows as 23%, and 0.999 shows as
                // 99%. When it is null, a dash is shown instead of a number.
                Text(
                    text = uiState.probability?.let { "Вероятность: ${(it * 100f).toInt()}%" } ?: "Вероятность: —",
                    style = MaterialTheme.typography.bodyLarge,
                )
                Text(
                    text = "Окно истории: ${uiState.lookbackUsed}",
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    text = "Backend инференса: ${uiState.backend}",
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    text = "Обучающих примеров: ${uiState.trainingSamples}",
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    text = "Позитивных примеров: ${uiState.positiveSamples}",
                    style = MaterialTheme.typography.bodySmall,
                )
                // When lastUpdatedText is null, the line is left out entirely rather than shown
                // blank.
                uiState.lastUpdatedText?.let {
                    Text(
                        text = "Обновлено: $it",
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }

        Card(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(text = "Объяснение прогноза", style = MaterialTheme.typography.titleMedium)
                Text(text = uiState.note, style = MaterialTheme.typography.bodyMedium)

                // An empty explanation list shows a prompt to run training, and each non-empty
                // entry is rendered as its own dash-prefixed line.
                if (uiState.explanation.isEmpty()) {
                    Text("Пока нет объяснения. Запустите обучение.")
                } else {
                    uiState.explanation.forEach { line ->
                        Text(text = "- $line")
                    }
                }

                // This button and the one below both pass 90 and differ only in the boolean
                // argument. Both are disabled while isLoading is true, so neither can be pressed
                // again from this screen until the flag clears.
                Button(
                    onClick = { model.refreshForecast(90, false) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !uiState.isLoading,
                ) { Text("Обновить прогноз") }

                OutlinedButton(
                    onClick = { model.refreshForecast(90, true) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !uiState.isLoading,
                ) { Text("Переобучить модель") }

                // The spinner sits below the buttons and appears only while isLoading is true.
                if (uiState.isLoading) {
                    CircularProgressIndicator()
                }
            }
        }

        Card(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(text = "Бенчмарк по объему данных", style = MaterialTheme.typography.titleMedium)
                Text(
                    text = "Синтетические данные: чем ниже Brier, тем лучше калибровка; чем выше Accuracy, тем лучше разделение.",
                    style = MaterialTheme.typography.bodySmall,
                )

                // The rows, the recommended window and the benchmark note all appear only once
                // benchmarkRows is non-empty.
                if (uiState.benchmarkRows.isEmpty()) {
                    Text("Бенчмарк еще не выполнен")
                } else {
                    // String.format uses the device's default locale, so a Russian locale may show
                    // a comma as the decimal separator. For example, brier 0.1234 appears as 0.123
                    // and accuracy 0.876 as 0.88.
                    uiState.benchmarkRows.forEach { row ->
                        Text(
                            "${row.lookbackDays} дней: Brier=${"%.3f".format(row.brier)}, Accuracy=${"%.2f".format(row.accuracy)}",
                        )
                    }
                    uiState.recommendedLookback?.let { days ->
                        Text("Рекомендованное окно: $days дней")
                    }
                    uiState.benchmarkNote?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                }

                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The button is controlled by isBenchmarkLoading rather than isLoading, so a
                    // benchmark can be started while a forecast refresh is still running.
                    // runBenchmark takes no arguments, even though the label lists window lengths.
                    OutlinedButton(
                        onClick = { model.runBenchmark() },
                        enabled = !uiState.isBenchmarkLoading,
                    ) { Text("Sweep: 30/90/180/365") }

                    if (uiState.isBenchmarkLoading) {
                        CircularProgressIndicator()
                    }
                }
            }
        }

        Card(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(text = "Подготовьте данные", style = MaterialTheme.typography.titleMedium)
                Text(
                    text = "Для устойчивого прогноза полезно иметь 90+ дней ПСВ и регулярные записи симптомов.",
                    style = MaterialTheme.typography.bodyMedium,
                )
                // navigate with a string route fails at runtime unless the navigation graph
                // registers a destination named "measurements", so that route name must stay in
                // sync.
                OutlinedButton(onClick = { navController.navigate("measurements") }) {
                    Text("Добавить через Google Health Connect (в разработке)")
                }
            }
        }
    }
}
