/*
 * Checks that readings can be added, edited and deleted, and that bad input is refused. Each
 * change must show in the list and reach the server. shownValues returns every on-screen text that
 * contains the reading prefix, in display order. serverRows reduces the server history, with
 * deleted rows included, to a set of value and deleted-flag pairs.
 */
package com.android.asthmadiary

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeasurementsTest {
    @get:Rule(order = 0)
    val fresh = FreshApp()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun shownValues() = rule.onAllNodesWithText("ПСВ: ", substring = true).fetchSemanticsNodes()
        .map { it.config[SemanticsProperties.Text].joinToString() }

    private fun serverRows(token: String) = StubServer.peakHistory(token).let { rows ->
        (0 until rows.length()).map { rows.getJSONObject(it) }.map { it.getInt("value") to it.getBoolean("deleted") }.toSet()
    }

    /** Add, edit and delete readings; each change is kept locally and reaches the server. */
    @Test
    fun addEditAndDeleteReadings() {
        val email = rule.registerThroughUi()
        rule.openTab("measurements")
        rule.synced { rule.addReading("420") }
        rule.synced { rule.addReading("230") }
        rule.waitForText("ПСВ: 230")
        // 230 was added after 420, so it is newest and heads the list.
        assertEquals(listOf("ПСВ: 230", "ПСВ: 420"), shownValues())

        // Index 0 is the edit button of the top row, which is the 230 reading.
        rule.onAllNodesWithContentDescription("Редактировать")[0].performClick()
        rule.onNode(hasSetTextAction() and hasText("230")).performTextReplacement("390")
        rule.synced { rule.onNodeWithContentDescription("Сохранить").performClick() }
        rule.waitForText("ПСВ: 390")

        rule.onAllNodesWithContentDescription("Редактировать")[0].performClick()
        rule.onNodeWithContentDescription("Удалить").performClick()
        // The deletion is waited on as a list condition, because what must happen is that 390
        // disappears.
        rule.waitUntil(10_000) { shownValues() == listOf("ПСВ: 420") }

        // addReading itself clicks Add with text that is not a number. The field is then emptied
        // and Add is clicked again, so an empty entry is tried as well. Neither attempt may add a
        // row.
        rule.addReading("abc")
        rule.onNode(hasSetTextAction() and hasText("abc")).performTextClearance()
        rule.onNodeWithContentDescription("Добавить").performClick()
        // Leaving the tab and coming back means the check runs on a freshly opened list.
        rule.openTab("home")
        rule.openTab("measurements")
        rule.waitForText("ПСВ: 420")
        assertEquals(listOf("ПСВ: 420"), shownValues())

        val token = StubServer.login(email)
        // No 230 row remains on the server, so the edit changed that row in place. The deleted
        // reading stays on the server as 390 with its flag set. Because serverRows returns a set,
        // row order does not matter.
        rule.eventually { serverRows(token) == setOf(420 to false, 390 to true) }
    }
}
