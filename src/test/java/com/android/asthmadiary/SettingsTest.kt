/*
 * Covers the settings screen. Zone thresholds and the personal best are saved, validated and
 * reset. Exacerbation events are added with a comment, then one is deleted, and a forced sync is
 * run. Fields are found by label among editable nodes. assertStored leaves the tab and reopens it,
 * so the fields show what was stored rather than what was last typed.
 */
package com.android.asthmadiary

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * These labels identify the three fields for both typing and assertStored.
 */
private const val YELLOW = "Желтая зона (из PEF)"
private const val RED = "Красная зона (из PEF)"
private const val BEST = "Personal Best (личный максимум)"

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule(order = 0)
    val fresh = FreshApp()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Only nodes that accept text input match, so the same label shown as plain text elsewhere is
     * not picked.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))

    private fun type(label: String, value: String) {
        // The field is scrolled into view first, and cleared so that the typed value replaces the
        // old one instead of adding to it.
        field(label).performScrollTo().performTextClearance()
        field(label).performTextInput(value)
    }

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /** The fields as the screen fills them from the stored settings when it opens again. */
    private fun assertStored(yellow: String, red: String, best: String) {
        rule.openTab("home")
        rule.openTab("settings")
        field(YELLOW).assert(hasText(yellow))
        field(RED).assert(hasText(red))
        field(BEST).assert(hasText(best))
    }

    /** Zones and personal best save and stay stored; wrong input is refused; reset restores the defaults. */
    @Test
    fun zonesAndPersonalBest() {
        rule.registerThroughUi()
        rule.openTab("settings")
        type(YELLOW, "380")
        type(RED, "240")
        type(BEST, "520")
        click("Сохранить")
        rule.waitForText("Сохранено: yellowFrom=380, redFrom=240")
        rule.waitForText("Личный лучший ПСВ сохранен.")

        // Yellow 200 is below red 300, which breaks the rule that yellowFrom must be greater than
        // redFrom, so the save is refused.
        type(YELLOW, "200")
        type(RED, "300")
        click("Сохранить")
        rule.waitForText("Некорректные пороги: yellowFrom должно быть > redFrom")
        // Yellow that is not a number is refused with the numbers message.
        type(YELLOW, "abc")
        click("Сохранить")
        rule.waitForText("Введите числа для порогов (yellow/red).")
        // Neither refused attempt changed storage, so the first save's values (380, 240 and 520)
        // come back.
        assertStored("380", "240", "520")

        // Reset returns the zones to 400 and 250, the same values FreshApp writes from
        // PeakFlowZones(). It also clears the personal best, which then shows as an empty field.
        click("Сбросить")
        rule.waitForText("Сохранено: yellowFrom=400, redFrom=250")
        rule.waitForText("Личный лучший ПСВ очищен.")
        assertStored("400", "250", "")
    }

    /** Exacerbation events are added, listed and deleted; force sync reports its result. */
    @Test
    fun eventsAndForceSync() {
        rule.registerThroughUi()
        rule.openTab("settings")
        // Snackbars cover the screen's bottom: the event buttons are clicked with the column at its
        // end, and each message is let go before the next click on the list or sync.
        rule.onNodeWithText("Выйти из аккаунта").performScrollTo()
        // The comment is typed before the event buttons are clicked. Only the steroid-course row
        // ends up showing it: deleting the row that holds the comment removes that event.
        rule.onNodeWithText("Комментарий").performTextInput("После ОРВИ")
        click("+ стероид курс")
        click("+ госпитализация")
        rule.waitForText("Госпитализация")
        rule.onNodeWithText("Курс системных стероидов").assertExists()
        rule.onNodeWithText("После ОРВИ").assertExists()
        rule.onAllNodesWithContentDescription("Удалить событие").assertCountEquals(2)

        // Waits for the save snackbar to go, so it no longer covers the delete button that is
        // clicked next.
        rule.waitForTextGone("Событие обострения сохранено.")
        // Picks the delete button whose row also contains the comment text, which is the
        // steroid-course event.
        rule.onNode(hasContentDescription("Удалить событие") and hasParent(hasAnyDescendant(hasText("После ОРВИ"))))
            .performScrollTo().performClick()
        rule.waitForText("Событие удалено.")
        rule.onNodeWithText("Курс системных стероидов").assertDoesNotExist()
        rule.onAllNodesWithContentDescription("Удалить событие").assertCountEquals(1)
        // Waits for this message to go as well before clicking sync.
        rule.waitForTextGone("Событие удалено.")

        click("Синхронизировать сейчас")
        rule.waitForText("Синхронизация завершена")
    }
}
