/*
 * UI test of the history screen. It seeds StubServer with peak-flow and symptom rows for a newly
 * registered account, opens History from home, and checks values, notes and dates in both tabs. It
 * then adds a symptom row and uses the refresh button. Expected dates are built with the same
 * formatFullDate the app uses.
 */
package com.android.asthmadiary

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.android.asthmadiary.util.formatFullDate
import org.json.JSONArray
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    @get:Rule(order = 0)
    val fresh = FreshApp()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Matches nodes whose semantics Role equals the given one.
     */
    private fun hasRole(role: Role) = SemanticsMatcher.expectValue(SemanticsProperties.Role, role)

    /** A history tab, not the bottom bar's item of the same label (that one sits beside "Главная"). */
    private fun openHistoryTab(title: String) {
        // waitForIdle lets the chosen tab's content compose before the next assertion looks for
        // it.
        rule.onNode(hasText(title) and hasRole(Role.Tab) and !hasAnySibling(hasText("Главная"))).performClick()
        rule.waitForIdle()
    }

    /** Every row's date appears as often as the server has rows at that minute. */
    private fun assertDatesShown(rows: JSONArray, timeField: String) {
        // Dates are counted per formatted text: two rows that format to the same string expect
        // exactly two nodes, and assertCountEquals also fails if that text appears anywhere else
        // on screen.
        val dates = (0 until rows.length()).map { formatFullDate(rows.getJSONObject(it).getLong(timeField)) }
        dates.groupingBy { it }.eachCount().forEach { (date, count) ->
            rule.onAllNodesWithText(date).assertCountEquals(count)
        }
    }

    /** Server rows show in their tabs with dates and notes; the top bar's refresh picks up a new row. */
    @Test
    fun showsServerHistoryAndRefreshes() {
        val token = StubServer.login(rule.registerThroughUi())
        // Two readings and one symptom note are synced before the screen opens, so they come from
        // the first load.
        StubServer.syncRows(token, peakFlow = listOf(410, 380), symptomNotes = listOf("После пробежки"))

        rule.onNodeWithText("История").performScrollTo().performClick()
        rule.waitForText("ПСВ: 410")
        rule.onNodeWithText("ПСВ: 380").assertExists()
        assertDatesShown(StubServer.peakHistory(token), "measured_at")

        openHistoryTab("Симптомы")
        rule.waitForText("После пробежки")
        rule.onNodeWithText("Выраженность: 4/10").assertExists()
        assertDatesShown(StubServer.symptomHistory(token), "logged_at")

        StubServer.syncRows(token, symptomNotes = listOf("Ночной кашель"))
        // onNode requires exactly one match, so the refresh button must be the only node with the
        // Button role on this screen.
        rule.onNode(hasRole(Role.Button)).performClick()
        rule.waitForText("Ночной кашель")
        // Both symptom rows carry severity 4, so after the refresh the line appears twice.
        rule.onAllNodesWithText("Выраженность: 4/10").assertCountEquals(2)

        openHistoryTab("ПСВ")
        // Switching back to the peak-flow tab must still show the earlier rows.
        rule.onNodeWithText("ПСВ: 410").assertExists()
    }
}
