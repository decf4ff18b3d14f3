/*
 * Turns diary rows into a 7-day-ahead risk probability with a small logistic regression trained on
 * the device. Rows are first merged into one DailyState per epoch day. Each chosen end day then
 * becomes a sample: a 90-row feature window paired with a 0/1 label for the following seven days.
 * The model reduces each window to 18 summary numbers, fits them with seeded SGD, and scores the
 * window ending today. Russian explanation lines are built separately from the last 7, 14 and 90
 * days. The benchmark runs the same pipeline on a seeded synthetic history, and each model
 * instance must be fitted before it predicts.
 */
package com.android.asthmadiary.ml

import com.android.asthmadiary.data.local.DailyControlEntity
import com.android.asthmadiary.data.local.ExacerbationEventEntity
import com.android.asthmadiary.data.local.PeakFlowEntity
import com.android.asthmadiary.data.local.SymptomEntryEntity
import com.android.asthmadiary.data.local.WeeklyControlAssessmentEntity
import com.android.asthmadiary.storage.PeakFlowZones
import com.android.asthmadiary.util.currentEpochDay
import java.time.Instant
import java.time.ZoneId
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val MODEL_ASSET_PATH = "ml/asthma_risk_trainable.tflite"

private const val TRAIN_SIGNATURE = "train"

private const val INFER_SIGNATURE = "infer"

private const val X_NAME = "x"

private const val Y_NAME = "y"

private const val LOSS_NAME = "loss"

private const val RISK_NAME = "risk"

/**
 * Labels look this many days past the window end, so the last usable end day is the last observed
 * day minus 7.
 */
private const val HORIZON_DAYS = 7

/**
 * Window length in days; with it, day 1..90 of the window covers endDay-89..endDay.
 */
private const val WINDOW_STEPS = 90

/**
 * Must equal the length of the array built by DailyState.features, which indexes every window row.
 */
private const val FEATURES = 6

/**
 * Number of full shuffled passes over the samples in LogisticRegression.fit.
 */
private const val TRAIN_EPOCHS = 12

/**
 * Averages of empty lists are NaN; mapping them to 0 makes days without readings or symptoms score
 * 0.
 */
private fun Double.toFloatOrZero(): Float = if (isNaN()) 0f else toFloat()

/**
 * Fallback model and benchmark settings: summary span, SGD step, L2 penalty and fixed seeds.
 */
private const val RECENT_DAYS = 7
private const val LEARNING_RATE = 0.1f
private const val L2_PENALTY = 0.001f
private const val SHUFFLE_SEED = 17
private const val SYNTHETIC_SEED = 2024L
private const val BENCHMARK_TEST_DAYS = 120
/**
 * The largest lookback sets where the benchmark test period starts, so every training window stays
 * at day 0 or later.
 */
private val BENCHMARK_LOOKBACKS = listOf(30, 90, 180, 365)

private const val FALLBACK_BACKEND = "CPU: логистическая регрессия (Kotlin)"

/**
 * Trains a 7-day exacerbation risk model on this device from the user's diary. The TensorFlow Lite
 * model is not bundled, so a logistic regression over per-feature window summaries is trained here.
 */
@Singleton
class OnDeviceRiskForecaster @Inject constructor() {

    /**
     * Runs on Dispatchers.Default: builds states, fits a fresh model on the chosen end days,
     * predicts for the window ending today, and reports sample counts and notes. usedFallback is
     * always true.
     */
    suspend fun trainAndPredict(
        peakFlowEntries: List<PeakFlowEntity>,
        dailySymptoms: List<SymptomEntryEntity>,
        dailyControls: List<DailyControlEntity>,
        weeklyControls: List<WeeklyControlAssessmentEntity>,
        exacerbations: List<ExacerbationEventEntity>,
        zones: PeakFlowZones,
        lookbackDays: Int,
        useAllHistory: Boolean
    ): RiskForecastResult = withContext(Dispatchers.Default) {
        val states = buildDailyStates(
            peakFlowEntries, dailySymptoms, dailyControls, weeklyControls, exacerbations, zones
        )
        val today = currentEpochDay()
        // With all history, end days start at the first observed day; otherwise they start at the
        // later of that day and today-lookback+1.
        val endDays = sampleEndDays(states.keys, today, lookbackDays, useAllHistory)
        val samples = buildSamples(states, zones, endDays)
        val model = LogisticRegression().apply { fit(samples) }
        val bundled = "Модель TensorFlow Lite ($MODEL_ASSET_PATH) не входит в сборку, поэтому"
        RiskForecastResult(
            probability = model.predict(windowEndingAt(states, today, zones)),
            backend = FALLBACK_BACKEND,
            trainingSamples = samples.size,
            positiveSamples = samples.count { it.label > 0f },
            usedFallback = true,
            lookbackUsed = if (useAllHistory) {
                // Inclusive span from the earliest observed day to today: first day 100 and today
                // 109 give 10 days. With no states it is 0.
                val historyDays = states.keys.minOrNull()?.let { (today - it + 1).toInt() } ?: 0
                "вся история (${daysText(historyDays)})"
            } else {
                daysText(lookbackDays)
            },
            note = when {
                // Branch order matters: no states at all also means no samples, so that case is
                // checked first.
                states.isEmpty() ->
                    "$bundled используется запасная модель. Данных пока нет: модель не обучена."
                samples.isEmpty() ->
                    "$bundled используется запасная модель. В окне нет дней с известным исходом " +
                        "на $HORIZON_DAYS дней вперед: модель не обучена."
                else ->
                    "$bundled на устройстве обучена запасная модель: " +
                        "примеров ${samples.size}, эпох $TRAIN_EPOCHS."
            },
            explanation = if (states.isEmpty()) {
                listOf("Пока нет данных: добавьте измерения ПСВ, симптомы или отметки контроля.")
            } else {
                // The explanation comes from raw recent data and does not depend on the model's
                // weights.
                explain(states, dailyControls, weeklyControls, zones, today)
            }
        )
    }

    /**
     * Trains on the last 30/90/180/365 days of a seeded synthetic history and scores each model on
     * the same later held-out period.
     */
    suspend fun runSyntheticBenchmark(zones: PeakFlowZones): ForecastBenchmark =
        withContext(Dispatchers.Default) {
            // 90 + 365 = 455, so even the 365-day lookback has full windows back to day 1.
            val testStart = (WINDOW_STEPS + BENCHMARK_LOOKBACKS.max()).toLong()
            val states = syntheticHistory(zones, testStart.toInt() + BENCHMARK_TEST_DAYS)
            // 455 + 120 - 1 - 7 = 567, so test labels read days up to 574, the last generated day.
            val testEnd = testStart + BENCHMARK_TEST_DAYS - 1 - HORIZON_DAYS
            val tests = buildSamples(states, zones, testStart..testEnd)
            val rows = BENCHMARK_LOOKBACKS.map { lookback ->
                val trainDays = testStart - lookback..testStart - 1 - HORIZON_DAYS
                val model = LogisticRegression()
                model.fit(buildSamples(states, zones, trainDays))
                // Per-sample error is probability minus label; squared errors give the Brier
                // score, and |error| < 0.5 counts as a correct thresholded guess.
                val errors = tests.map { model.predict(it.window) - it.label }
                ForecastBenchmarkRow(
                    lookbackDays = lookback,
                    brier = errors.map { it * it }.average().toFloatOrZero(),
                    accuracy = errors.count { abs(it) < 0.5f }.toFloat() / tests.size
                )
            }
            // minBy returns the first of tied rows, so ties favour the shorter lookback.
            val best = rows.minBy { it.brier }.lookbackDays
            ForecastBenchmark(
                rows = rows,
                recommendedLookbackDays = best,
                note = "Синтетическая история: модель обучена на последних 30, 90, 180 " +
                    "и 365 днях и проверена на следующих $BENCHMARK_TEST_DAYS днях. " +
                    "Наименьший Brier у окна ${daysText(best)}."
            )
        }
}

/**
 * Aggregates rows per epoch day (timestamps in the system zone); a weekly score applies to the
 * seven days of its week, and a day is red when any reading is below zones.redFrom.
 */
internal fun buildDailyStates(
    peakFlowEntries: List<PeakFlowEntity>,
    dailySymptoms: List<SymptomEntryEntity>,
    dailyControls: List<DailyControlEntity>,
    weeklyControls: List<WeeklyControlAssessmentEntity>,
    exacerbations: List<ExacerbationEventEntity>,
    zones: PeakFlowZones
): Map<Long, DailyState> {
    // Day boundaries follow the device's current time zone, so changing it can move readings to
    // another day.
    val zoneId = ZoneId.systemDefault()
    fun dayOf(seconds: Long) =
        Instant.ofEpochSecond(seconds).atZone(zoneId).toLocalDate().toEpochDay()
    val readings = peakFlowEntries.groupBy { dayOf(it.measuredAt) }
    val symptoms = dailySymptoms.groupBy { dayOf(it.loggedAt) }
    // Control rows already carry an epoch day and are grouped without conversion.
    val controls = dailyControls.groupBy { it.dayEpoch }
    val events = exacerbations.groupingBy { dayOf(it.occurredAt) }.eachCount()
    // Each assessment is spread over its start day and the six after it; where weeks overlap,
    // toMap keeps the later entry in the list.
    val weeklyByDay = weeklyControls.flatMap { week ->
        (0L until 7L).map { week.weekStartEpochDay + it to week.totalScore }
    }.toMap()
    // Only a week's start day is added as a day; its other six days get the score only when other
    // data exists for them.
    val days = readings.keys + symptoms.keys + controls.keys + events.keys +
        weeklyControls.map { it.weekStartEpochDay }
    return days.associateWith { day ->
        val values = readings[day].orEmpty().map { it.value }
        val severities = symptoms[day].orEmpty().map { it.severity }
        val control = controls[day].orEmpty()
        DailyState(
            dayEpoch = day,
            pef = values.average().toFloatOrZero().roundToInt(),
            redObserved = values.any { it < zones.redFrom },
            symptomCount = severities.size,
            symptomAvg = severities.average().toFloatOrZero(),
            symptomMax = severities.maxOrNull() ?: 0,
            rescueUseCount = control.sumOf { it.rescueUseCount },
            nightWaking = control.any { it.nightWaking },
            weeklyScore = weeklyByDay[day],
            exacerbationCount = events[day] ?: 0
        )
    }
}

/**
 * Window-end days that yield samples: inside the lookback (or all history) and with the whole
 * horizon inside the observed data range.
 */
internal fun sampleEndDays(
    observedDays: Set<Long>,
    today: Long,
    lookbackDays: Int,
    useAllHistory: Boolean
): LongRange {
    // With no observed days there are no samples, and the model stays untrained.
    val first = observedDays.minOrNull() ?: return LongRange.EMPTY
    val start = if (useAllHistory) first else maxOf(first, today - lookbackDays + 1)
    // If the start lies after the last day minus 7, the range is empty. Example: first 10, last
    // 200, today 200, lookback 90 gives 111..193.
    return start..observedDays.max() - HORIZON_DAYS
}

/**
 * Window row i is day endDay-89+i, and the label reads endDay+1..endDay+7; missing future days
 * count as no event.
 */
internal fun buildSamples(
    states: Map<Long, DailyState>,
    zones: PeakFlowZones,
    endDays: LongRange
): List<TrainingSample> =
    endDays.map { TrainingSample(windowEndingAt(states, it, zones), labelAt(states, it)) }

/**
 * WINDOW_STEPS rows ending on endDay; a day without data is a zero row, so its presence flag is 0.
 */
internal fun windowEndingAt(
    states: Map<Long, DailyState>,
    endDay: Long,
    zones: PeakFlowZones
): Array<FloatArray> = Array(WINDOW_STEPS) { step ->
    states[endDay - WINDOW_STEPS + 1 + step]?.features(zones) ?: FloatArray(FEATURES)
}

/**
 * 1 when a red-zone day or an exacerbation event falls within endDay+1..endDay+HORIZON_DAYS.
 */
internal fun labelAt(states: Map<Long, DailyState>, endDay: Long): Float =
    if ((1..HORIZON_DAYS).any { states[endDay + it]?.isEvent() == true }) 1f else 0f

/**
 * A red reading or a recorded exacerbation counts as an event, both for labels and for the third
 * feature.
 */
private fun DailyState.isEvent() = redObserved || exacerbationCount > 0

/**
 * Features: a presence flag of 1, PEF over personal best (or yellowFrom) capped at 1.5, the event
 * flag, symptom count capped at 5 over 5, max severity over 10, and a control mix. Example: 400
 * against a best of 500 gives 0.8. Rescue 2 (0.5), a night waking (1) and weekly 10 (0.5) give
 * 2.0/3 ≈ 0.67.
 */
private fun DailyState.features(zones: PeakFlowZones): FloatArray = floatArrayOf(
    1f,
    (pef.toFloat() / (zones.personalBest ?: zones.yellowFrom).coerceAtLeast(1)).coerceAtMost(1.5f),
    if (isEvent()) 1f else 0f,
    symptomCount.coerceAtMost(5) / 5f,
    symptomMax / 10f,
    (rescueUseCount.coerceAtMost(4) / 4f + (if (nightWaking) 1f else 0f) +
        (weeklyScore ?: 0) / 20f) / 3f
)

/**
 * Logistic regression over each feature's value on the last day, its mean over the last
 * RECENT_DAYS days and over the whole window, centred on the training means (which keeps plain
 * SGD well conditioned); weights start at zero, so an untrained model answers 0.5.
 */
private class LogisticRegression {
    // Three summaries per feature: last day, last 7 days and whole window.
    private val size = FEATURES * 3
    private val weights = FloatArray(size)
    private var bias = 0f
    private val mean = FloatArray(size)

    // Without samples, every mean is 0 and no update runs, so predict keeps returning 0.5.
    fun fit(samples: List<TrainingSample>) {
        val raw = samples.map { summarise(it.window) }
        // Means come from the training summaries; predict later subtracts these same stored
        // values.
        for (j in 0 until size) mean[j] = raw.map { it[j].toDouble() }.average().toFloatOrZero()
        val inputs = raw.map(::centre)
        // A fixed seed makes the shuffle order, and so the fitted weights, the same on every run
        // with the same data.
        val random = Random(SHUFFLE_SEED)
        repeat(TRAIN_EPOCHS) {
            for (i in inputs.indices.shuffled(random)) {
                val error = probability(inputs[i]) - samples[i].label
                for (j in weights.indices) {
                    // Gradient of log loss plus L2 shrinkage, applied one sample at a time; the
                    // bias is not penalised.
                    weights[j] -= LEARNING_RATE * (error * inputs[i][j] + L2_PENALTY * weights[j])
                }
                bias -= LEARNING_RATE * error
            }
        }
    }

    // Applies the stored training means, so fit must run first for the centring to match.
    fun predict(window: Array<FloatArray>): Float = probability(centre(summarise(window)))

    private fun centre(input: FloatArray) = FloatArray(size) { input[it] - mean[it] }

    // Sigmoid of bias plus the dot product, summed in Double.
    private fun probability(input: FloatArray): Float {
        val z = bias + weights.indices.sumOf { (weights[it] * input[it]).toDouble() }
        return (1.0 / (1.0 + exp(-z))).toFloat()
    }

    private fun summarise(window: Array<FloatArray>): FloatArray = FloatArray(size) { i ->
        val rows = when (i / FEATURES) {
            0 -> window.takeLast(1)
            1 -> window.takeLast(RECENT_DAYS)
            else -> window.asList()
        }
        rows.sumOf { it[i % FEATURES].toDouble() }.toFloat() / rows.size
    }
}

private fun explain(
    states: Map<Long, DailyState>,
    dailyControls: List<DailyControlEntity>,
    weeklyControls: List<WeeklyControlAssessmentEntity>,
    zones: PeakFlowZones,
    today: Long
): List<String> {
    // Only days that have a state are returned, so averages cover observed days only.
    fun last(days: Int) = (today - days + 1..today).mapNotNull { states[it] }
    val week = last(7)
    val fortnight = last(14)
    // A pef of 0 marks a day without readings, so those days are left out of the average.
    val readings = fortnight.filter { it.pef > 0 }
    val symptomCount = week.sumOf { it.symptomCount }
    // Controls are read from the raw rows, not the merged states, and cover today and the six days
    // before it.
    val controls = dailyControls.filter { it.dayEpoch in today - 6..today }
    return listOfNotNull(
        if (readings.isEmpty()) {
            "За 14 дней нет измерений ПСВ"
        } else {
            "Средний ПСВ за 14 дней: ${readings.map { it.pef }.average().roundToInt()} " +
                "(желтая зона ниже ${zones.yellowFrom}, красная ниже ${zones.redFrom})"
        },
        "Дней в красной зоне: ${week.count { it.redObserved }} за 7 дней, " +
            "${fortnight.count { it.redObserved }} за 14 дней",
        if (symptomCount == 0) {
            "За 7 дней симптомы не отмечены"
        } else {
            // Weights each day's mean by its entry count. Example: 2 entries at avg 4 and 1 at 7
            // give (8 + 7) / 3 = 5.
            val severity = week.sumOf { it.symptomAvg.toDouble() * it.symptomCount } / symptomCount
            "Симптомов за 7 дней: $symptomCount, средняя выраженность ${"%.1f".format(severity)}/10"
        },
        if (controls.isEmpty()) {
            "За 7 дней нет ежедневных отметок контроля"
        } else {
            "Ингалятор скорой помощи за 7 дней: ${controls.sumOf { it.rescueUseCount }}, " +
                "ночных пробуждений: ${controls.count { it.nightWaking }}"
        },
        weeklyControls.maxByOrNull { it.weekStartEpochDay }
            ?.let { "Последняя недельная оценка: ${it.totalScore}/20" },
        "Обострений за 90 дней: ${last(90).sumOf { it.exacerbationCount }}"
    )
}

/**
 * Seeded synthetic diary: peak flow near a personal level, with symptom build-ups that are mostly
 * followed by dips below zones.redFrom, plus skipped days.
 */
private fun syntheticHistory(zones: PeakFlowZones, days: Int): Map<Long, DailyState> {
    val random = java.util.Random(SYNTHETIC_SEED)
    // Without a personal best, the base level is 15% above yellowFrom: 400 gives 460.
    val level = zones.personalBest ?: (zones.yellowFrom * 1.15).roundToInt()
    var buildUp = 0
    var dip = 0
    val states = HashMap<Long, DailyState>()
    for (day in 0 until days) {
        // A quiet day has a 5% chance to start a build-up lasting 2 to 5 days.
        if (buildUp == 0 && dip == 0 && random.nextDouble() < 0.05) buildUp = 2 + random.nextInt(4)
        // Phase 0 is normal, 1 is build-up and 2 is a dip. It is read before the counters drop, so
        // the last build-up day still counts as phase 1.
        val phase = if (buildUp > 0) 1 else if (dip > 0) 2 else 0
        when (phase) {
            // When a build-up ends, there is an 80% chance of a dip lasting 1 to 3 days.
            1 -> if (--buildUp == 0 && random.nextDouble() < 0.8) dip = 1 + random.nextInt(3)
            2 -> dip--
        }
        // Dip PEF is 70–95% of redFrom, so every dip day lands below redFrom and is red.
        val pef = when (phase) {
            0 -> level * (1 + 0.06 * random.nextGaussian())
            1 -> level * (0.85 + 0.05 * random.nextGaussian())
            else -> zones.redFrom * (0.7 + 0.25 * random.nextDouble())
        }.roundToInt().coerceAtLeast(0)
        val symptomCount = when {
            phase > 0 -> 1 + random.nextInt(3)
            random.nextDouble() < 0.1 -> 1
            else -> 0
        }
        val severity = when {
            symptomCount == 0 -> 0
            // Build-up severity is 6–8 and dip severity is 8–10; normal days score 1–4.
            phase > 0 -> 4 + 2 * phase + random.nextInt(3)
            else -> 1 + random.nextInt(4)
        }
        // The skip draw comes after the day's other draws, so a skipped day still advances the
        // phases and is just missing from the map.
        if (random.nextDouble() < 0.1) continue
        states[day.toLong()] = DailyState(
            dayEpoch = day.toLong(),
            pef = pef,
            redObserved = pef < zones.redFrom,
            symptomCount = symptomCount,
            symptomAvg = severity.toFloat(),
            symptomMax = severity,
            rescueUseCount = if (phase > 0) random.nextInt(3) else 0,
            nightWaking = phase == 2 && random.nextBoolean()
        )
    }
    return states
}

/**
 * Russian day count with the right plural form: 1 день, 2 дня, 5 дней, 21 день.
 */
private fun daysText(count: Int): String = "$count " + when {
    // 11–14 take "дней" even though their last digit is 1–4: 112 gives "112 дней".
    count % 100 in 11..14 -> "дней"
    count % 10 == 1 -> "день"
    count % 10 in 2..4 -> "дня"
    else -> "дней"
}
