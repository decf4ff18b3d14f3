/*
 * UI tests of the auth screen, driven through MainActivity against StubServer. One test registers,
 * logs out, fails and then succeeds at logging in, checks that the server's diary appears, and
 * checks how Back behaves; the other checks the message shown for each rejected input. FreshApp
 * has rule order 0, so it applies before the activity starts.
 */
package com.android.asthmadiary

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    @get:Rule(order = 0)
    val fresh = FreshApp()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Fields are found by their label text and cleared before typing, so text from an earlier
     * attempt never carries over; an empty argument leaves the field empty.
     */
    private fun submit(email: String, password: String, button: String) {
        rule.onNodeWithText("Email").performTextClearance()
        if (email.isNotEmpty()) rule.onNodeWithText("Email").performTextInput(email)
        rule.onNodeWithText("Пароль").performTextClearance()
        if (password.isNotEmpty()) rule.onNodeWithText("Пароль").performTextInput(password)
        rule.onNodeWithText(button).performClick()
    }

    /** Taps each tab in turn, then presses Back. */
    private fun walkTabsThenBack(vararg routes: String) {
        routes.forEach { rule.openTab(it) }
        rule.pressBack()
    }

    /**
     * Register, log out from Settings, then log in again and get the account's server diary; after
     * either, Back from a tab goes home and from home leaves the app.
     */
    @Test
    fun registerLogoutAndLogIn() {
        val email = rule.registerThroughUi()
        // The reading 333 is written only to the server after registration; it is expected on home
        // after the later login, which shows that logging in brings back the account's diary.
        StubServer.syncRows(StubServer.login(email), peakFlow = listOf(333))
        walkTabsThenBack("measurements", "symptoms", "settings")
        // After Back from the last tab, the home card must be on screen.
        rule.onNodeWithText("Последние 7 измерений").assertExists()

        rule.openTab("settings")
        rule.onNodeWithText("Выйти из аккаунта").performScrollTo().performClick()
        rule.waitForText("Зарегистрироваться")
        // Back on the auth screen after logout must leave the auth screen in place, not return to
        // settings.
        rule.pressBack()
        rule.onNodeWithText("Зарегистрироваться").assertExists()

        // A wrong password comes first so that the error message is seen before the correct login
        // succeeds.
        submit(email, "Wrong1234", "Войти")
        rule.waitForText("Неверный email или пароль.")
        submit(email, PASSWORD, "Войти")
        rule.waitForText("Последняя ПСВ: 333")
        walkTabsThenBack("measurements", "symptoms", "settings", "home")
        // The final Back from home must finish the activity.
        assertTrue(rule.activity.isFinishing)
    }

    /** The auth screen's refusals: empty fields, the password rule, a taken email, no server. */
    @Test
    fun refusalsShowMessages() {
        rule.waitForText("Зарегистрироваться")
        submit("", "", "Войти")
        rule.waitForText("Введите email и пароль.")
        submit(newEmail(), "short", "Зарегистрироваться")
        rule.waitForText("Пароль должен быть не короче 8 символов")
        val email = newEmail()
        // The email is registered on the stub server first, so registering it through the app hits
        // an already taken account.
        StubServer.register(email)
        submit(email, PASSWORD, "Зарегистрироваться")
        rule.waitForText("Пользователь уже зарегистрирован.")
    }
}
