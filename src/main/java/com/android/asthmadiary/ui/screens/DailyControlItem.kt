/*
 * Renders a lazy-list item showing the first entry of the observed daily control list.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.android.asthmadiary.data.repository.DailyControlEntry

private class DailyControlItem(
    private val dailyControls: State<List<DailyControlEntry>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The list must be non-empty, because first() throws otherwise.
        val entry = dailyControls.value.first()
        DailyControlRow(entry = entry)
    }
}
