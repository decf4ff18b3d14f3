/*
 * Points the app at a loopback port where nothing listens. It then checks that login shows the
 * connection error, that offline mode still saves a reading locally, and that opening history
 * reports a failure and shows the empty list. Messages are recorded before anything else, because
 * a snackbar shows each one only briefly.
 */
package com.android.asthmadiary

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With no server: login fails with the connection message, offline mode keeps everything local. */
@RunWith(RobolectricTestRunner::class)
class ServerDownTest {
    @get:Rule(order = 0)
    val fresh = FreshApp(StubServer.unreachable())

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun offlineModeKeepsChangesLocally() {
        val messages = rule.recordMessages()
        rule.waitForText("Зарегистрироваться")
        rule.onNodeWithText("Email").performTextInput("offline@example.com")
        rule.onNodeWithText("Пароль").performTextInput(PASSWORD)
        // The app tries to log in, not to register. With no server, this must end in the
        // connection message.
        rule.onNodeWithText("Войти").performClick()
        rule.waitForText("Нет соединения с сервером")

        rule.onNodeWithText("Продолжить офлайн").performScrollTo().performClick()
        rule.waitForText("Измерений пока нет")
        rule.openTab("measurements")
        // This is not wrapped in synced, because no sync can succeed here and its wait would time
        // out.
        rule.addReading("310")
        rule.waitForMessage(messages, "ПСВ сохранен локально. Синхронизация выполнится позже.")
        rule.waitForText("ПСВ: 310")

        rule.openTab("home")
        rule.onNodeWithText("История").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForMessage(messages, "Не удалось загрузить историю")
        rule.onNodeWithText("Записей пока нет").assertExists()
    }
}
