/*
 * Shows the peak-flow settings form, with three digit-only text fields for the yellow threshold,
 * the red threshold and an optional personal best. The text is read from and written to
 * MutableState objects the caller passes in, so this composable holds no state of its own. Save
 * parses the fields and passes the numbers to SettingsViewModel. Reset writes the PeakFlowZones()
 * defaults into both the fields and the view model.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.android.asthmadiary.storage.PeakFlowZones
import com.android.asthmadiary.ui.viewmodels.SettingsViewModel

@Composable
internal fun SettingsColumnContent(
    viewModel: SettingsViewModel,
    yellowText: MutableState<String>,
    redText: MutableState<String>,
    personalBestText: MutableState<String>,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text("Пиковая скорость выдоха (ПСВ)", style = MaterialTheme.typography.titleMedium)

        Text("Настройка цветовых зон", style = MaterialTheme.typography.bodySmall)

        OutlinedTextField(
            value = yellowText.value,
            onValueChange = { yellowText.value = it.filter { ch -> ch.isDigit() } },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Желтая зона (из PEF)") },
            supportingText = { Text("Пример: 375") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
        )

        OutlinedTextField(
            value = redText.value,
            onValueChange = { redText.value = it.filter { ch -> ch.isDigit() } },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Красная зона (из PEF)") },
            supportingText = { Text("Пример: 250") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
        )

        OutlinedTextField(
            value = personalBestText.value,
            onValueChange = { personalBestText.value = it.filter { ch -> ch.isDigit() } },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Personal Best (личный максимум)") },
            supportingText = { Text("Опционально. Пример: 500") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
        )

        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            // Because the fields hold only digits, toIntOrNull returns null only for an empty
            // field or a value above Int range, such as "3000000000". Both thresholds must parse
            // before anything is saved.
            Button(
                onClick = {
                    val y = yellowText.value.toIntOrNull()
                    val r = redText.value.toIntOrNull()
                    if (y != null && r != null) {
                        viewModel.savePeakFlowZones(y, r)
                        // Personal best is saved after the zones. A blank or overflowing value is
                        // passed as null rather than blocking the save.
                        viewModel.savePersonalBest(personalBestText.value.toIntOrNull())
                    } else {
                        // On this path nothing is saved, not even the personal best.
                        viewModel.reportUiError("Введите числа для порогов (yellow/red).")
                    }
                },
            ) { Text("Сохранить") }

            // The defaults go into both the text fields and the view model, so the screen shows
            // the values that were just saved. The personal best is cleared in the field and saved
            // as null.
            TextButton(
                onClick = {
                    val defaults = PeakFlowZones()
                    yellowText.value = defaults.yellowFrom.toString()
                    redText.value = defaults.redFrom.toString()
                    personalBestText.value = ""
                    viewModel.savePeakFlowZones(defaults.yellowFrom, defaults.redFrom)
                    viewModel.savePersonalBest(null)
                },
            ) { Text("Сбросить") }
        }
    }
}
