package com.android.asthmadiary.util

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale

/**
 * SimpleDateFormat is not thread-safe, and this one shared instance must not be called from
 * several threads at once. The pattern and locale are fixed when the file loads.
 */
private val fullFormat =
    SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

/**
 * Integer division truncates toward zero, so 1999 ms gives 1 s and -1500 ms gives -1 s.
 */
fun ms2s(timeMillis: Long) = timeMillis / 1000L
fun s2ms(timeSeconds: Long) = timeSeconds * 1000L

fun formatFullDate(timeSeconds: Long): String =
    fullFormat.format(Date(s2ms(timeSeconds)))

fun formatEpochDay(epochDay: Long): String =
    LocalDate.ofEpochDay(epochDay).toString()  // YYYY-MM-DD format

fun currentTimeSeconds(): Long = Instant.now().epochSecond

fun currentEpochDay(zoneId: ZoneId = ZoneId.systemDefault()): Long =
    Instant.now().atZone(zoneId).toLocalDate().toEpochDay()

/**
 * Returns epochDay of Monday for the current week
 */
fun currentWeekStartEpochDay(zoneId: ZoneId = ZoneId.systemDefault()): Long {
    val today = Instant.now().atZone(zoneId).toLocalDate()

    // Calculate days to subtract to get to Monday
    // DayOfWeek.ordinal: MONDAY=0, TUESDAY=1, ..., SUNDAY=6
    val daysToSubtract = today.dayOfWeek.ordinal.toLong()

    // On a Sunday, ordinal 6 moves back six days to that week's Monday. On a Monday, the result is
    // today.
    return today.minusDays(daysToSubtract).toEpochDay()
}
