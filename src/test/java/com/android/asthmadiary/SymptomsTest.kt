/*
 * Walks through the symptoms screen. It saves today's daily control, two weekly assessments in the
 * same week, and two symptoms that are synced to the server. It deletes one symptom, then checks
 * each list. Sliders are told apart by where their range ends: 4 for the weekly questions, 10 for
 * severity. They are set with the SetProgress action. Save buttons are pressed with tap, a click
 * through semantics.
 */
package com.android.asthmadiary

import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SymptomsTest {
    @get:Rule(order = 0)
    val fresh = FreshApp()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Matches nodes whose progress range ends at max. The description text appears only in failure
     * output.
     */
    private fun slidersUpTo(max: Float) = rule.onAllNodes(SemanticsMatcher("slider 0..$max") {
        it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range?.endInclusive == max
    })

    private fun scrollTo(text: String) = rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    private fun count(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size

    /** Symptoms with sync and delete, today's daily control, and one weekly assessment a week. */
    @Test
    fun symptomsDailyControlAndWeeklyAssessment() {
        val messages = rule.recordMessages()
        val email = rule.registerThroughUi()
        rule.openTab("symptoms")
        rule.waitForText("Симптомы и контроль")

        // Picks the 3-5 option and switches on toggleable index 1. The daily list later shows them
        // as the rescue inhaler count and night awakenings.
        rule.onNodeWithText("3-5").performClick()
        rule.onAllNodes(isToggleable())[1].performClick()
        // Save at index 0 belongs to the daily control. Index 1 belongs to the weekly assessment.
        rule.onAllNodesWithText("Сохранить")[0].tap()
        rule.waitForMessage(messages, "Ежедневный контроль сохранен.")

        // Five weekly scores, 1 + 2 + 3 + 4 + 0, add up to the 13 of 20 checked at the end.
        listOf(1f, 2f, 3f, 4f, 0f).forEachIndexed { i, score ->
            slidersUpTo(4f)[i].performSemanticsAction(SemanticsActions.SetProgress) { it(score) }
        }
        rule.onAllNodesWithText("Сохранить")[1].tap()
        rule.waitForMessage(messages, "Недельная оценка контроля сохранена.")
        // A second save in the same week sets the first score to 4. The end still expects a single
        // week row with a total of 13.
        slidersUpTo(4f)[0].performSemanticsAction(SemanticsActions.SetProgress) { it(4f) }
        rule.onAllNodesWithText("Сохранить")[1].tap()

        scrollTo("Добавить симптом")
        slidersUpTo(10f)[0].performSemanticsAction(SemanticsActions.SetProgress) { it(7f) }
        rule.onNodeWithText("Заметка").performTextInput("ночью")
        // Several Save buttons exist, so this one is found as the sibling of the add-symptom
        // heading.
        val save = hasText("Сохранить") and hasAnySibling(hasText("Добавить симптом"))
        rule.synced { rule.onNode(save).tap() }
        // The same severity and note are saved twice, giving two rows on the server.
        rule.synced { rule.onNode(save).tap() }
        val token = StubServer.login(email)
        rule.eventually { StubServer.symptomHistory(token).length() == 2 }
        assertEquals("ночью", StubServer.symptomHistory(token).getJSONObject(0).getString("note"))

        scrollTo("Недавние симптомы")
        rule.waitForText("Выраженность: 7/10")
        // Deletes the first symptom in the list. After that, the server's symptom history must
        // list one row.
        rule.synced { rule.onAllNodesWithContentDescription("Удалить")[0].tap() }
        rule.eventually { StubServer.symptomHistory(token).length() == 1 }

        scrollTo("Ежедневные отметки")
        rule.waitForText("Ингалятор скорой помощи: 3-5")
        rule.waitForText("Ночные пробуждения: были")
        scrollTo("Недельные оценки")
        rule.waitForText("Суммарный балл: 13/20")
        // Exactly one week heading is allowed, even after two weekly saves.
        assertEquals(1, count("Неделя от"))
    }
}
