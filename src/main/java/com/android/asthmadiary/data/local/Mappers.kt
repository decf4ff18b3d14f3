/*
 * Converts each stored entity into its repository model, turning epoch values into display strings
 * with formatFullDate or formatEpochDay and replacing null notes with empty strings.
 */
package com.android.asthmadiary.data.local

import com.android.asthmadiary.data.repository.DailyControlEntry
import com.android.asthmadiary.data.repository.ExacerbationEventItem
import com.android.asthmadiary.data.repository.PeakFlowEntry
import com.android.asthmadiary.data.repository.SymptomEntry
import com.android.asthmadiary.data.repository.WeeklyControlAssessmentEntry
import com.android.asthmadiary.util.formatEpochDay
import com.android.asthmadiary.util.formatFullDate

fun PeakFlowEntity.toModel() = PeakFlowEntry(
    id = localId,
    timestamp = formatFullDate(measuredAt),
    value = value
)

fun SymptomEntryEntity.toModel() = SymptomEntry(
    id = localId,
    type = type,
    severity = severity,
    timestamp = formatFullDate(loggedAt),
    note = note ?: ""
)

/**
 * Besides copying the raw count, groups rescue use into a display bucket.
 */
fun DailyControlEntity.toModel() = DailyControlEntry(
    id = localId,
    dateLabel = formatEpochDay(dayEpoch),
    rescueUseCount = rescueUseCount,
    rescueUseBucket = when {
        // Counts at or below zero, negatives included, fall into "0".
        rescueUseCount <= 0 -> "0"
        rescueUseCount <= 2 -> "1-2"
        // The tests run in order, so 4 fails the first two and lands in "3-5", while 6 falls
        // through to ">5".
        rescueUseCount <= 5 -> "3-5"
        else -> ">5"
    },
    controllerTaken = controllerTaken,
    nightWaking = nightWaking,
    activityLimited = activityLimited
)

/**
 * weekLabel comes from the week's start day; the score fields are copied unchanged.
 */
fun WeeklyControlAssessmentEntity.toModel() = WeeklyControlAssessmentEntry(
    id = localId,
    weekLabel = formatEpochDay(weekStartEpochDay),
    totalScore = totalScore,
    daytimeSymptomsScore = daytimeSymptomsScore,
    nightWakingScore = nightWakingScore,
    activityLimitationScore = activityLimitationScore,
    rescueUseScore = rescueUseScore,
    globalControlScore = globalControlScore
)

fun ExacerbationEventEntity.toModel() = ExacerbationEventItem(
    id = localId,
    type = type,
    timestamp = formatFullDate(occurredAt),
    note = note ?: ""
)
