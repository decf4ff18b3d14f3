package com.android.asthmadiary.ui.viewmodels

/**
 * Internal to the module: the zones of a reading, as HomeViewModel ranks them.
 */
internal enum class PefZone { GREEN, YELLOW, RED }
