package com.android.asthmadiary

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.room.Room
import com.android.asthmadiary.data.local.AppDatabase
import com.android.asthmadiary.data.local.WeeklyControlAssessmentEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForecastsTest {
    @get:Rule(order = 0)
    val fresh = FreshApp()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /** The texts on screen that start with [prefix]. */
    private fun textsStartingWith(prefix: String): List<String> =
        rule.onAllNodesWithText(prefix, substring = true).fetchSemanticsNodes()
            .flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
            .filter { it.startsWith(prefix) }

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /** Empty diary: trained without error on 0 samples, sweep done; then 100 synced days and events retrain it. */
    @Test
    fun forecastTrainsOnTheDiary() {
        val token = StubServer.login(rule.registerThroughUi())
        click("Прогнозы")
        // Training and the window sweep finish on their own time, so the waits are long.
        rule.waitForText("Обновлено: ", 60_000)
        rule.onNodeWithText("Обучающих примеров: 0").assertExists()
        rule.onNodeWithText("Не удалось рассчитать прогноз.").assertDoesNotExist()
        rule.waitForText("Рекомендованное окно: ", 120_000)
        // There must be exactly one Brier line for each candidate window: 30, 90, 180 and 365
        // days.
        listOf(30, 90, 180, 365).forEach { assertEquals(1, textsStartingWith("$it дней: Brier=").size) }

        // A reading a day for 100 days, every ninth in the red zone (below 250).
        StubServer.syncRows(token, peakFlow = List(100) { if (it % 9 == 4) 220 else 420 }, spacingSeconds = 86_400)
        // it % 9 == 4 gives 11 red days out of 100 (days 4, 13, … 94). The events are then added
        // from Settings.
        rule.openTab("settings")
        // Snackbars cover the screen's bottom: the event buttons are clicked with the column at its
        // end, and the sync button once their messages are gone.
        rule.onNodeWithText("Выйти из аккаунта").performScrollTo()
        click("+ стероид курс")
        click("+ госпитализация")
        // The saved event's title appears first; the test then waits for its snackbar to clear
        // before syncing.
        rule.waitForText("Госпитализация")
        rule.waitForTextGone("Событие обострения сохранено.")
        click("Синхронизировать сейчас")
        rule.waitForText("Синхронизация завершена")
        rule.waitForTextGone("Синхронизация завершена")

        rule.openTab("home")
        click("Прогнозы")
        // The 90-day window holds until the retrain, which then uses the whole 100-day history.
        rule.waitForText("Окно истории: 90 дней", 60_000)
        click("Переобучить модель")
        rule.waitForText("Окно истории: вся история (100 дней)", 60_000)
        val samples = textsStartingWith("Обучающих примеров: ").single().substringAfter(": ").toInt()
        val positives = textsStartingWith("Позитивных примеров: ").single().substringAfter(": ").toInt()
        // Positives must lie strictly between 0 and samples, so the training data contains both
        // classes.
        assertTrue("samples $samples, positives $positives", samples > 0 && positives in 1 until samples)
        // The probability is shown as a whole percent.
        assertTrue(textsStartingWith("Вероятность: ").single().matches(Regex("Вероятность: \\d+%")))
    }

    /** The forecast's weekly assessments come newest week first, as WeeklyControlAssessmentDao says. */
    @Test
    fun weeklyAssessmentsComeNewestWeekFirst() {
        // An in-memory database separate from the app's, so the query sees only this test's rows.
        val dao = Room.inMemoryDatabaseBuilder(rule.activity, AppDatabase::class.java).build().weeklyControlAssessmentDao()
        val weeks = runBlocking {
            // Weeks go in oldest first, so a newest-first result comes from the query and not from
            // insertion order. 20000 and 20007 are epoch days one week apart.
            listOf(20000L, 20007L).forEach { dao.upsert(WeeklyControlAssessmentEntity(0, "a@example.com", it, 1, 1, 1, 1, 1)) }
            dao.getAllForForecast("a@example.com").map { it.weekStartEpochDay }
        }
        assertEquals(listOf(20007L, 20000L), weeks)
    }
}
