/*
 * Renders one scrolling screen where the user records daily asthma control, a five-part weekly
 * control score and single symptoms, and reviews recent entries of each kind. SymptomsScreen
 * collects four state flows from SymptomsViewModel, holds every form value itself and passes
 * values plus change callbacks down to stateless cards, which only draw what they are given. Each
 * card's save button calls back into the screen, which hands the current values to the matching
 * view-model method; the form values are not cleared afterwards. Below the forms, the daily and
 * weekly history sections appear only when their lists are non-empty, followed by the symptom list
 * with a delete button on each row.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.android.asthmadiary.data.repository.DailyControlEntry
import com.android.asthmadiary.data.repository.SymptomEntry
import com.android.asthmadiary.data.repository.WeeklyControlAssessmentEntry
import com.android.asthmadiary.ui.viewmodels.SymptomsViewModel

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun SymptomsScreen(
    controller: NavController? = null,
    model: SymptomsViewModel = hiltViewModel()
) {
    // Each collectAsState subscription triggers recomposition when its flow emits, so a save or
    // delete in the model shows up in the lists below without any extra refresh call here.
    val symptomTypes by model.symptomTypes.collectAsState()
    val recentSymptoms by model.recentSymptoms.collectAsState()
    val recentDailyControls by model.recentDailyControls.collectAsState()
    val recentWeeklyAssessments by model.recentWeeklyAssessments.collectAsState()

    // Форма добавления симптома
    var selectedType by rememberSaveable { mutableStateOf("") }
    // Severity starts at 5 on the 0..10 slider, and the weekly scores start at 1 on their 0..4
    // sliders; rememberSaveable keeps these across configuration changes.
    var severity by rememberSaveable { mutableStateOf(5f) }
    // The note uses plain remember because TextFieldValue has no default saver, so unlike the
    // other fields its text is lost when the activity is recreated.
    var note by remember { mutableStateOf(TextFieldValue("")) }
    // Holds one of the bucket values 0, 2, 4 or 6 offered by RescueUseSelector; the initial 0
    // matches the "0" chip, so that chip starts highlighted.
    var rescueUseSelection by rememberSaveable { mutableStateOf(0) }
    var controllerTaken by rememberSaveable { mutableStateOf(true) }
    var nightWaking by rememberSaveable { mutableStateOf(false) }
    var activityLimited by rememberSaveable { mutableStateOf(false) }
    var daytimeSymptomsScore by rememberSaveable { mutableStateOf(1f) }
    var nightWakingScore by rememberSaveable { mutableStateOf(1f) }
    var activityLimitationScore by rememberSaveable { mutableStateOf(1f) }
    var rescueUseScore by rememberSaveable { mutableStateOf(1f) }
    var globalControlScore by rememberSaveable { mutableStateOf(1f) }

    // Инициализация типа
    LaunchedEffect(symptomTypes) {
        // Fills in a type only while none is chosen, so a user's pick survives later emissions of
        // the type list; until the list is non-empty, selectedType stays empty and the symptom
        // save button stays disabled.
        if (selectedType.isEmpty() && symptomTypes.isNotEmpty()) {
            selectedType = symptomTypes.first()
        }
    }
    // The lazy column is stateless about scroll position on its own, so the state is hoisted here
    // and survives recomposition.
    val listState = rememberLazyListState()

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(AppScreenGradient())
            .padding(16.dp),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        contentPadding = PaddingValues(bottom = 24.dp)
    ) {
        item {
            Text("Симптомы и контроль", style = MaterialTheme.typography.headlineSmall)
        }

        item {
            // The onSave lambda reads the screen's current state values at click time, not at
            // composition time, because the delegated vars are read inside the lambda body.
            DailyControlCard(
                rescueUseSelection = rescueUseSelection,
                onRescueUseSelectionChange = { rescueUseSelection = it },
                controllerTaken = controllerTaken,
                onControllerTakenChange = { controllerTaken = it },
                nightWaking = nightWaking,
                onNightWakingChange = { nightWaking = it },
                activityLimited = activityLimited,
                onActivityLimitedChange = { activityLimited = it },
                onSave = {
                    model.saveDailyControl(rescueUseSelection, controllerTaken, nightWaking, activityLimited)
                }
            )
        }

        item {
            // Sliders produce floats, so onSave truncates each score with toInt before passing it
            // on; because the sliders snap to whole steps, truncation never drops a fraction the
            // user could set.
            WeeklyAssessmentCard(
                daytimeSymptomsScore = daytimeSymptomsScore,
                nightWakingScore = nightWakingScore,
                activityLimitationScore = activityLimitationScore,
                rescueUseScore = rescueUseScore,
                globalControlScore = globalControlScore,
                onDaytimeSymptomsScoreChange = { daytimeSymptomsScore = it },
                onNightWakingScoreChange = { nightWakingScore = it },
                onActivityLimitationScoreChange = { activityLimitationScore = it },
                onRescueUseScoreChange = { rescueUseScore = it },
                onGlobalControlScoreChange = { globalControlScore = it },
                onSave = {
                    model.saveWeeklyAssessment(
                        daytimeSymptomsScore.toInt(),
                        nightWakingScore.toInt(),
                        activityLimitationScore.toInt(),
                        rescueUseScore.toInt(),
                        globalControlScore.toInt()
                    )
                }
            )
        }

        item {
            // Only note.text goes to addSymptom; the selection and cursor held in the
            // TextFieldValue are used for editing only.
            SymptomEntryCard(
                types = symptomTypes,
                selectedType = selectedType,
                onSelectedTypeChange = { selectedType = it },
                severity = severity,
                onSeverityChange = { severity = it },
                note = note,
                onNoteChange = { note = it },
                onSave = {
                    model.addSymptom(selectedType, severity.toInt(), note.text)
                }
            )
        }

        // The header and the rows are separate items, and all daily rows share one lazy item drawn
        // with forEach, so they are composed together rather than lazily and carry no keys.
        if (recentDailyControls.isNotEmpty()) {
            item {
                Text("Ежедневные отметки", style = MaterialTheme.typography.titleMedium)
            }
            item {
                recentDailyControls.forEach { DailyControlRow(it) }
            }
        }

        if (recentWeeklyAssessments.isNotEmpty()) {
            item {
                Text("Недельные оценки", style = MaterialTheme.typography.titleMedium)
            }
            // Weekly rows are drawn the same way as daily ones: one lazy item holding every row.
            item {
                recentWeeklyAssessments.forEach { WeeklyAssessmentRow(it) }
            }
        }

        item {
            Text("Недавние симптомы", style = MaterialTheme.typography.titleMedium)
        }

        // The heading above is always shown; when there are no symptoms a placeholder item
        // replaces the rows.
        if (recentSymptoms.isEmpty()) {
            item {
                Text("Пока нет записей", style = MaterialTheme.typography.bodyMedium)
            }
        } else {
            // Keys come from entry.id, so each id must be unique within the list, since LazyColumn
            // rejects duplicate keys; stable keys also keep row state attached to the right entry
            // when a delete shifts the list.
            items(recentSymptoms, key = { it.id }) { entry ->
                SymptomRow(
                    entry = entry,
                    onDelete = { model.deleteSymptom(entry.id) }
                )
            }
        }
    }
}

/**
 * Stateless form for one symptom entry: every value arrives from the caller and every edit goes
 * back through a callback, so nothing typed here is stored inside this function.
 */
@Composable
internal fun SymptomEntryCard(
    types: List<String>,
    selectedType: String,
    onSelectedTypeChange: (String) -> Unit,
    severity: Float,
    onSeverityChange: (Float) -> Unit,
    note: TextFieldValue,
    onNoteChange: (TextFieldValue) -> Unit,
    onSave: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text("Добавить симптом", style = MaterialTheme.typography.titleMedium)

            // Type dropdown
            SymptomTypeDropdown(
                types = types,
                selected = selectedType,
                onSelectedChange = onSelectedTypeChange
            )

            // Severity
            Text("Выраженность: ${severity.toInt()}")
            // With range 0..10 and 9 intermediate steps the slider snaps to 11 positions, the
            // whole numbers 0 through 10, so the label's toInt shows the exact chosen value.
            Slider(
                value = severity,
                onValueChange = onSeverityChange,
                valueRange = 0f..10f,
                steps = 9
            )

            // Note
            OutlinedTextField(
                value = note,
                onValueChange = onNoteChange,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Заметка") },
                minLines = 2
            )

            // Disabled while selectedType is blank, for example before the first symptom type has
            // loaded.
            Button(
                onClick = onSave,
                modifier = Modifier.fillMaxWidth(),
                enabled = selectedType.isNotBlank()
            ) { Text("Сохранить") }
        }
    }
}

/**
 * Stateless daily-control form that groups the rescue-inhaler chips and three yes/no switches; the
 * save button is always enabled because every field has a default value.
 */
@Composable
private fun DailyControlCard(
    rescueUseSelection: Int,
    onRescueUseSelectionChange: (Int) -> Unit,
    controllerTaken: Boolean,
    onControllerTakenChange: (Boolean) -> Unit,
    nightWaking: Boolean,
    onNightWakingChange: (Boolean) -> Unit,
    activityLimited: Boolean,
    onActivityLimitedChange: (Boolean) -> Unit,
    onSave: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text("Ежедневный контроль", style = MaterialTheme.typography.titleMedium)
            Text(
                "Отметьте использование ингалятора скорой помощи и базовые сигналы контроля.",
                style = MaterialTheme.typography.bodySmall
            )

            // The chip selector returns a bucket value rather than a raw count; see
            // RescueUseSelector for the mapping.
            RescueUseSelector(
                selected = rescueUseSelection,
                onSelect = onRescueUseSelectionChange
            )

            // The three LabeledSwitch rows share one layout; each just forwards its own toggle
            // callback.
            LabeledSwitch(
                label = "Базисная терапия принята сегодня",
                checked = controllerTaken,
                onCheckedChange = onControllerTakenChange
            )
            LabeledSwitch(
                label = "Были ночные пробуждения",
                checked = nightWaking,
                onCheckedChange = onNightWakingChange
            )
            LabeledSwitch(
                label = "Астма ограничивала активность",
                checked = activityLimited,
                onCheckedChange = onActivityLimitedChange
            )

            Button(
                onClick = onSave,
                modifier = Modifier.fillMaxWidth()
            ) { Text("Сохранить") }
        }
    }
}

/**
 * Stateless weekly form of five identical 0..4 sliders; with each slider at most 4, the sum can
 * reach 20, the denominator that WeeklyAssessmentRow prints after the total.
 */
@Composable
private fun WeeklyAssessmentCard(
    daytimeSymptomsScore: Float,
    nightWakingScore: Float,
    activityLimitationScore: Float,
    rescueUseScore: Float,
    globalControlScore: Float,
    onDaytimeSymptomsScoreChange: (Float) -> Unit,
    onNightWakingScoreChange: (Float) -> Unit,
    onActivityLimitationScoreChange: (Float) -> Unit,
    onRescueUseScoreChange: (Float) -> Unit,
    onGlobalControlScoreChange: (Float) -> Unit,
    onSave: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text("Недельная оценка контроля", style = MaterialTheme.typography.titleMedium)

            // Slider order here sets display order only; the values reach saveWeeklyAssessment by
            // name through the screen's callbacks.
            WeeklyScoreSlider(
                label = "Дневные симптомы",
                value = daytimeSymptomsScore,
                onValueChange = onDaytimeSymptomsScoreChange
            )
            WeeklyScoreSlider(
                label = "Ночные пробуждения",
                value = nightWakingScore,
                onValueChange = onNightWakingScoreChange
            )
            WeeklyScoreSlider(
                label = "Ограничение активности",
                value = activityLimitationScore,
                onValueChange = onActivityLimitationScoreChange
            )
            WeeklyScoreSlider(
                label = "Потребность в быстром ингаляторе",
                value = rescueUseScore,
                onValueChange = onRescueUseScoreChange
            )
            WeeklyScoreSlider(
                label = "Общее ощущение контроля",
                value = globalControlScore,
                onValueChange = onGlobalControlScoreChange
            )

            Button(
                onClick = onSave,
                modifier = Modifier.fillMaxWidth()
            ) { Text("Сохранить") }
        }
    }
}

/**
 * Single-choice chip row: a chip is highlighted only when its value equals selected, so a value
 * outside 0, 2, 4 or 6 would leave every chip unhighlighted.
 */
@Composable
private fun RescueUseSelector(
    selected: Int,
    onSelect: (Int) -> Unit
) {
    // Each pair is the stored value followed by the chip text; for example, tapping "3-5" calls
    // onSelect(4), and 4 is what saveDailyControl receives.
    val options = listOf(
        0 to "0",
        2 to "1-2",
        4 to "3-5",
        6 to ">5"
    )

    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Использование ингалятора скорой помощи")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Tapping an already selected chip calls onSelect again with the same value, so a
            // choice cannot be cleared this way.
            options.forEach { (value, label) ->
                FilterChip(
                    selected = selected == value,
                    onClick = { onSelect(value) },
                    label = { Text(label) }
                )
            }
        }
    }
}

/**
 * Label-and-switch row that forwards toggles unchanged to the caller.
 */
@Composable
private fun LabeledSwitch(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Giving the text weight 1 lets long labels wrap inside the remaining width, so the switch
        // is never pushed off the row.
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/**
 * One labelled weekly-score slider that shows its value as a whole number out of 4.
 */
@Composable
private fun WeeklyScoreSlider(
    label: String,
    value: Float,
    onValueChange: (Float) -> Unit
) {
    Column {
        Text("$label: ${value.toInt()}/4")
        // Range 0..4 with 3 intermediate steps gives five snap positions, 0, 1, 2, 3 and 4.
        Slider(
            value = value,
            onValueChange = onValueChange,
            valueRange = 0f..4f,
            steps = 3
        )
    }
}

/**
 * Read-only dropdown for choosing a symptom type; only the open or closed state lives here, and
 * the chosen value is owned by the caller.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun SymptomTypeDropdown(
    types: List<String>,
    selected: String,
    onSelectedChange: (String) -> Unit
) {
    // Plain remember is enough here, since the menu closing after recreation loses nothing the
    // user entered.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = Modifier.fillMaxWidth()
    ) {
        // The field ignores typing (readOnly and an empty onValueChange), so a type can only come
        // from the menu; menuAnchor ties the menu's position to this field.
        OutlinedTextField(
            value = selected,
            onValueChange = { },
            modifier = Modifier
                .menuAnchor()
                .fillMaxWidth(),
            readOnly = true,
            label = { Text("Тип симптома") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) }
        )
        // With an empty type list the menu opens with no items, and the selection stays unchanged.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            // Picking an item reports it and then closes the menu in the same click handler.
            types.forEach { type ->
                DropdownMenuItem(
                    text = { Text(type) },
                    onClick = {
                        onSelectedChange(type)
                        expanded = false
                    }
                )
            }
        }
    }
}

/**
 * Card for one saved symptom with its type, severity out of 10, timestamp string, optional note
 * and a delete button.
 */
@Composable
internal fun SymptomRow(entry: SymptomEntry, onDelete: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted column takes the width the icon button leaves, so long notes wrap
            // instead of covering the delete icon.
            Column(modifier = Modifier.weight(1f)) {
                Text(entry.type, style = MaterialTheme.typography.titleSmall)
                Text("Выраженность: ${entry.severity}/10", style = MaterialTheme.typography.bodyMedium)
                Text(entry.timestamp, style = MaterialTheme.typography.bodySmall)
                // Blank notes are skipped together with their spacer, so entries without a note
                // keep a compact card.
                if (entry.note.isNotBlank()) {
                    Spacer(Modifier.height(4.dp))
                    Text(entry.note, style = MaterialTheme.typography.bodySmall)
                }
            }
            // Deletes immediately with no confirmation, passing the entry's id to the model.
            IconButton(onClick = onDelete) {
                Icon(Icons.Default.Delete, contentDescription = "Удалить")
            }
        }
    }
}

/**
 * Read-only card for one daily entry; the three flags are shown as yes/no words, while
 * rescueUseBucket is printed exactly as stored.
 */
@Composable
internal fun DailyControlRow(entry: DailyControlEntry) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(entry.dateLabel, style = MaterialTheme.typography.titleSmall)
            // No label mapping is applied here, so the bucket value appears as the number held in
            // the entry, not as the chip text such as "1-2".
            Text(
                "Ингалятор скорой помощи: ${entry.rescueUseBucket}",
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                "Базисная терапия: ${if (entry.controllerTaken) "да" else "нет"}",
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                "Ночные пробуждения: ${if (entry.nightWaking) "были" else "нет"}",
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                "Ограничение активности: ${if (entry.activityLimited) "да" else "нет"}",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Read-only card for one weekly assessment, showing the stored total and each of its five part
 * scores.
 */
@Composable
internal fun WeeklyAssessmentRow(entry: WeeklyControlAssessmentEntry) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text("Неделя от ${entry.weekLabel}", style = MaterialTheme.typography.titleSmall)
            // totalScore is read from the entry rather than summed here, so this card does not
            // itself check that it equals the five parts shown below.
            Text("Суммарный балл: ${entry.totalScore}/20", style = MaterialTheme.typography.bodyMedium)
            Text(
                "День: ${entry.daytimeSymptomsScore}, ночь: ${entry.nightWakingScore}, " +
                    "активность: ${entry.activityLimitationScore}, ингалятор: ${entry.rescueUseScore}, " +
                    "контроль: ${entry.globalControlScore}",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
