package com.android.asthmadiary

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.android.asthmadiary.di.BASE_URL_PROPERTY
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/**
 * Test support: the server stand-in from stubs/ on a free loopback port, stopped when the JVM exits.
 * A base URL given with -Dasthmadiary.base_url is used instead of starting one.
 */
object StubServer {
    fun start(tokenTtlSeconds: Int = 900): String {
        val process = ProcessBuilder("python3", "stubs/server.py", "--port", "0", "--token-ttl", "$tokenTtlSeconds")
            .redirectErrorStream(true)
            .start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        return process.inputStream.bufferedReader().readLine().removePrefix("listening on ")
    }

    val shared: String = System.getProperty(BASE_URL_PROPERTY) ?: start()

    /** A loopback address where nothing listens, as when the server is down. */
    fun unreachable(): String = "http://localhost:${ServerSocket(0).use { it.localPort }}/"

    private fun call(baseUrl: String, method: String, path: String, body: JSONObject?, token: String?): String {
        val connection = URL(baseUrl.trimEnd('/') + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        return connection.inputStream.bufferedReader().use { it.readText() }
    }

    /** Logs in straight at the server, as another device of the same account would. */
    fun login(email: String, baseUrl: String = shared): String =
        JSONObject(call(baseUrl, "POST", "/api/v1/auth/login/", JSONObject(mapOf("email" to email, "password" to PASSWORD)), null))
            .getString("access_token")

    fun peakHistory(token: String, baseUrl: String = shared): JSONArray =
        JSONArray(call(baseUrl, "GET", "/api/v1/diary/history/?include_deleted=true", null, token))

    fun symptomHistory(token: String, baseUrl: String = shared): JSONArray =
        JSONArray(call(baseUrl, "GET", "/api/v1/diary/symptoms/history/", null, token))

    fun syncPeak(token: String, value: Int, measuredAt: Long, baseUrl: String = shared) {
        val row = JSONObject(mapOf("local_id" to 1, "value" to value, "measured_at" to measuredAt, "deleted" to false, "updated_at" to measuredAt))
        call(baseUrl, "POST", "/api/v1/diary/sync/", JSONObject().put("peak_flow", JSONArray().put(row)), token)
    }
}

const val PASSWORD = "Secret123"

fun newEmail(): String = "user${System.nanoTime()}@example.com"

typealias AppRule = AndroidComposeTestRule<*, *>

fun AppRule.waitForText(text: String, timeoutMillis: Long = 15_000) {
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
}

/** Registers a new account through the auth screen and waits for home. */
fun AppRule.registerThroughUi(email: String = newEmail(), password: String = PASSWORD): String {
    waitForText("Зарегистрироваться")
    onNodeWithText("Email").performTextInput(email)
    onNodeWithText("Пароль").performTextInput(password)
    onNodeWithText("Зарегистрироваться").performClick()
    waitForText("Последние 7 измерений")
    return email
}
