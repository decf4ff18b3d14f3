package com.android.asthmadiary.ui.viewmodels

/**
 * Private to this file, so nothing elsewhere can reference these zones.
 */
internal enum class PefZone { GREEN, YELLOW, RED }
