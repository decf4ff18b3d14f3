/*
 * Renders a lazy-list item showing the first entry of the observed weekly assessment list.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.android.asthmadiary.data.repository.WeeklyControlAssessmentEntry

private class WeeklyAssessmentItem(
    private val weeklyAssessments: State<List<WeeklyControlAssessmentEntry>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The list must be non-empty, because first() throws otherwise.
        val entry = weeklyAssessments.value.first()
        WeeklyAssessmentRow(entry = entry)
    }
}
