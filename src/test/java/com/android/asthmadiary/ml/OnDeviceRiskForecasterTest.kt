/*
 * Tests the forecaster's pipeline without the app. It covers daily states built from readings and
 * events, the seven-day label, the choice of sample end days, zero-padded windows, and
 * trainAndPredict on empty, calm and stormy histories. Each reading falls at local noon, so it
 * lands on its epoch day in the system zone. With yellow at 400 and red at 250, 450 is a calm
 * value and 200 a red one.
 */
package com.android.asthmadiary.ml

import com.android.asthmadiary.data.local.ExacerbationEventEntity
import com.android.asthmadiary.data.local.PeakFlowEntity
import com.android.asthmadiary.storage.PeakFlowZones
import com.android.asthmadiary.util.currentEpochDay
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class OnDeviceRiskForecasterTest {

    private val zones = PeakFlowZones(yellowFrom = 400, redFrom = 250)

    private fun noon(day: Long): Long =
        LocalDate.ofEpochDay(day).atTime(LocalTime.NOON).atZone(ZoneId.systemDefault()).toEpochSecond()

    private fun reading(day: Long, value: Int) =
        PeakFlowEntity(ownerEmail = "user@example.com", value = value, measuredAt = noon(day))

    private fun exacerbation(day: Long) =
        ExacerbationEventEntity(ownerEmail = "user@example.com", type = "attack", occurredAt = noon(day))

    private fun states(readings: List<PeakFlowEntity>, events: List<ExacerbationEventEntity> = emptyList()) =
        buildDailyStates(readings, emptyList(), emptyList(), emptyList(), events, zones)

    private fun forecast(readings: List<PeakFlowEntity>): RiskForecastResult = runBlocking {
        OnDeviceRiskForecaster().trainAndPredict(
            readings, emptyList(), emptyList(), emptyList(), emptyList(), zones,
            lookbackDays = 90, useAllHistory = false
        )
    }

    @Test
    fun labelIsPositiveOnlyForRedDayOrExacerbationWithinTheNextSevenDays() {
        val end = 20_000L
        // The calm readings of 450 cover end - 10 to end + 10, so every day around the label day
        // has data.
        val calm = (end - 10..end + 10).map { reading(it, 450) }
        fun redAt(day: Long) = labelAt(states(calm + reading(day, 200)), end)
        fun exacerbationAt(day: Long) = labelAt(states(calm, listOf(exacerbation(day))), end)

        assertEquals(0f, labelAt(states(calm), end))
        // A red day at end + 1 or end + 7 is within the next seven days and gives 1. A red day at
        // end itself or at end + 8 gives 0.
        assertEquals(1f, redAt(end + 1))
        assertEquals(1f, redAt(end + 7))
        assertEquals(0f, redAt(end))
        assertEquals(0f, redAt(end + 8))
        // An exacerbation follows the same window: end + 4 counts, while end and end + 8 do not.
        assertEquals(1f, exacerbationAt(end + 4))
        assertEquals(0f, exacerbationAt(end))
        assertEquals(0f, exacerbationAt(end + 8))
    }

    @Test
    fun windowsAreZeroPaddedAndOnlyDaysWithAnObservedHorizonYieldSamples() {
        val first = 20_000L
        val last = first + 99
        val missing = first + 50
        // The data runs 100 days from first to last, with first + 50 left out, so there are 99
        // readings.
        val daily = states((first..last).filter { it != missing }.map { reading(it, 450) })

        val allHistory = sampleEndDays(daily.keys, last, lookbackDays = 30, useAllHistory = true)
        val samples = buildSamples(daily, zones, allHistory)
        // The end days first to last - 7 make 93 samples. The last seven days lack a full horizon,
        // and the gap day still counts as an end day.
        assertEquals(93, samples.size)
        assertEquals(first..last - 7, allHistory)
        // Without all history, end days start at last - 29, which is lookbackDays - 1 before last.
        assertEquals(last - 29..last - 7, sampleEndDays(daily.keys, last, 30, useAllHistory = false))

        val firstWindow = samples.first().window
        assertEquals(90, firstWindow.size)
        assertTrue(firstWindow.all { it.size == 6 })
        (0 until 89).forEach { assertArrayEquals(FloatArray(6), firstWindow[it], 0f) }
        assertEquals(1f, firstWindow[89][0])
        // In the window ending ten days after the gap, index 79 is the missing day and is
        // zero-filled. Its neighbours at 78 and 80 have data.
        val aroundGap = windowEndingAt(daily, missing + 10, zones)
        assertArrayEquals(FloatArray(6), aroundGap[79], 0f)
        assertEquals(1f, aroundGap[78][0])
        assertEquals(1f, aroundGap[80][0])
    }

    @Test
    fun noDataCompletesWithoutTrainingSamples() {
        val result = forecast(emptyList())

        // With no readings there are no samples, so the result comes from the fallback and must
        // still be a probability between 0 and 1.
        assertEquals(0, result.trainingSamples)
        assertEquals(0, result.positiveSamples)
        assertTrue(result.usedFallback)
        assertTrue(result.probability in 0f..1f)
    }

    @Test
    fun frequentRedDaysGiveHigherRiskThanACalmHistory() {
        val today = currentEpochDay()
        // The history covers 120 days up to today. The stormy one puts 200 on every day whose
        // number divides by 3, so about one day in three is red.
        val days = today - 119..today
        val calm = forecast(days.map { reading(it, 450) })
        val stormy = forecast(days.map { reading(it, if (it % 3 == 0L) 200 else 450) })

        // The calm history has no red day, so it has no positive samples. The stormy one must have
        // some, plus a higher probability that is finite and at most 1.
        assertEquals(0, calm.positiveSamples)
        assertTrue(stormy.positiveSamples > 0)
        assertTrue(stormy.probability > calm.probability)
        assertTrue(stormy.probability.isFinite() && stormy.probability <= 1f)
    }
}
