package com.android.asthmadiary.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * These are the primary, secondary and tertiary colours of LightColorScheme.
 */
val Purple40 = Color(0xFF6650A4)
val PurpleGrey40 = Color(0xFF625B71)
val Pink40 = Color(0xFF7D5260)

/**
 * Peak-flow zone colours shared by the measurement rows and the home alert.
 */
val zoneGreen = Color(0xFF2E7D32)
val zoneYellow = Color(0xFFF9A825)
val zoneRed = Color(0xFFC62828)
