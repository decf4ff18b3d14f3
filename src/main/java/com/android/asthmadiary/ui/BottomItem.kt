/*
 * One bottom navigation entry: destination route, text label and icon.
 */
package com.android.asthmadiary.ui

import androidx.compose.ui.graphics.vector.ImageVector

data class BottomItem(val route: String, val label: String, val icon: ImageVector)
