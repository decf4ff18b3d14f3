/*
 * Drives the home screen through the UI: it registers, adds readings on the measurements tab, then
 * checks the summary, the red-zone alerts, the help screen and each section's round trip back to
 * home. FreshApp (rule order 0) resets stored state before MainActivity launches (order 1).
 */
package com.android.asthmadiary

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule(order = 0)
    val fresh = FreshApp()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /** Latest reading, the last values, red alerts, and every action there and back. */
    @Test
    fun homeSummarisesReadingsAndOpensSections() {
        rule.registerThroughUi()
        rule.waitForText("Измерений пока нет")
        rule.openTab("measurements")
        // Readings are added oldest first: 450, then 300, then 200. addReading sleeps over a
        // second before each one, so their times differ and 200 is the latest.
        listOf("450", "300", "200").forEach { rule.synced { rule.addReading(it) } }
        rule.openTab("home")
        rule.waitForText("Последняя ПСВ: 200")
        // The last-values line lists readings newest first, so this also checks the order in which
        // the readings were stored.
        rule.waitForText("200 · 300 · 450")
        rule.waitForText("Последнее измерение в красной зоне")

        rule.openTab("measurements")
        rule.synced { rule.addReading("180") }
        rule.openTab("home")
        // FreshApp saved the default zones, and 200 and then 180 both fall in the red zone, so the
        // alert changes to the one about two red readings in a row.
        rule.waitForText("Два измерения подряд в красной зоне")

        rule.onNodeWithContentDescription("Справка").performClick()
        rule.waitForText("Справка: зоны ПСВ")
        rule.pressBack()
        listOf(
            "Измерения ПСВ" to "Последние записи:",
            "Прогнозы" to "Риск обострения на 7 дней",
            "История" to "История",
            "Устройства" to "Devices",
            "План лечения" to "My Treatment Plan",
            "Журнал лекарств" to "Medication Log",
            "Симптомы" to "Симптомы и контроль",
        ).forEach { (action, title) ->
            rule.onNode(hasScrollAction()).performScrollToNode(hasText(action))
            // The first match is clicked through semantics, because the label can match more than
            // one node.
            rule.onAllNodesWithText(action)[0].performSemanticsAction(SemanticsActions.OnClick)
            rule.waitForText(title)
            rule.pressBack()
            // Each return must show 180 again as the latest reading.
            rule.waitForText("Последняя ПСВ: 180")
        }
    }
}
