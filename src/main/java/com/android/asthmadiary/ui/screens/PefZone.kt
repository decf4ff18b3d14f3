package com.android.asthmadiary.ui.screens

/**
 * Three peak-flow zones, in the order green, yellow, red.
 */
private enum class PefZone { GREEN, YELLOW, RED }
