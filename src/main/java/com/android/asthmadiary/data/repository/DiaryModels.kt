/*
 * Immutable value holders that the repositories hand to the screens, with no logic of their own.
 * The local diary models carry a Long row id, which the repository's update and delete calls take
 * back. The history models carry the server's String id instead.
 */
package com.android.asthmadiary.data.repository

/**
 * Display models of the local diary; times and dates are already formatted for the screens.
 */
data class PeakFlowEntry(
    val id: Long,
    val timestamp: String,
    val value: Int
)

data class SymptomEntry(
    val id: Long,
    val type: String,
    val severity: Int,
    val timestamp: String,
    val note: String
)

/**
 * Holds both the raw rescue-use count and a text bucket for it, so screens can show either without
 * recomputing.
 */
data class DailyControlEntry(
    val id: Long,
    val dateLabel: String,
    val rescueUseCount: Int,
    val rescueUseBucket: String,
    val controllerTaken: Boolean,
    val nightWaking: Boolean,
    val activityLimited: Boolean
)

/**
 * totalScore sits next to the five part scores it is shown with; the save call takes only the five
 * parts.
 */
data class WeeklyControlAssessmentEntry(
    val id: Long,
    val weekLabel: String,
    val totalScore: Int,
    val daytimeSymptomsScore: Int,
    val nightWakingScore: Int,
    val activityLimitationScore: Int,
    val rescueUseScore: Int,
    val globalControlScore: Int
)

data class ExacerbationEventItem(
    val id: Long,
    val type: String,
    val timestamp: String,
    val note: String
)

/**
 * Rows of the server's history, read through HistoryRepository.
 */
data class PeakFlowHistoryItem(
    val id: String,
    val value: Int,
    val timestamp: String,
    val note: String
)

data class SymptomHistoryItem(
    val id: String,
    val type: String,
    val severity: Int,
    val timestamp: String,
    val note: String
)
