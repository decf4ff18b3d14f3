/*
 * Lists the two history tabs, each carrying its on-screen title.
 */
package com.android.asthmadiary.ui.screens

internal enum class HistoryTab(val title: String) {
    PEAK_FLOW("ПСВ"),
    SYMPTOMS("Симптомы")
}
