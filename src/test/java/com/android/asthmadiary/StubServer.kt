package com.android.asthmadiary

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import com.android.asthmadiary.data.api.ApiService
import com.android.asthmadiary.data.api.AuthInterceptor
import com.android.asthmadiary.di.BASE_URL_PROPERTY
import com.android.asthmadiary.di.NetworkModule
import com.android.asthmadiary.storage.PeakFlowSettingsStorage
import com.android.asthmadiary.storage.PeakFlowZones
import com.android.asthmadiary.storage.SyncStatusStorage
import com.android.asthmadiary.storage.TokenStorage
import com.android.asthmadiary.ui.RootViewModel
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import org.json.JSONArray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowLooper

/**
 * Test support: the server stand-in from stubs/ on a free loopback port, stopped when the JVM exits.
 * A base URL given with -Dasthmadiary.base_url is used instead of starting one.
 */
object StubServer {
    /**
     * Port 0 lets the server pick a free port. Its first output line, "listening on <url>", gives
     * the base URL, and readLine blocks until it is printed. Each call starts its own process.
     */
    fun start(tokenTtlSeconds: Int = 900): String {
        val process = ProcessBuilder("python3", "stubs/server.py", "--port", "0", "--token-ttl", "$tokenTtlSeconds")
            .redirectErrorStream(true)
            .start()
        // The hook stops the process however the JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        return process.inputStream.bufferedReader().readLine().removePrefix("listening on ")
    }

    /**
     * Evaluated once, on first use of the object. Every test that takes the default shares this
     * one server.
     */
    val shared: String = System.getProperty(BASE_URL_PROPERTY) ?: start()

    /** A loopback address where nothing listens, as when the server is down. */
    fun unreachable(): String = "http://localhost:${ServerSocket(0).use { it.localPort }}/"

    /**
     * Returns the response body. HttpURLConnection throws on a 4xx or 5xx status when its
     * inputStream is read, so a failed call fails the test.
     */
    private fun call(baseUrl: String, method: String, path: String, body: JSONObject?, token: String?): String {
        // Trimming the slash lets base URLs with or without a trailing "/" join the path the same
        // way.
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

    fun register(email: String) {
        // This always goes to the shared server.
        call(shared, "POST", "/api/v1/auth/register/", JSONObject(mapOf("email" to email, "password" to PASSWORD)), null)
    }

    /** Logs in straight at the server, as another device of the same account would. */
    fun login(email: String, baseUrl: String = shared): String =
        JSONObject(call(baseUrl, "POST", "/api/v1/auth/login/", JSONObject(mapOf("email" to email, "password" to PASSWORD)), null))
            .getString("access_token")

    fun peakHistory(token: String, baseUrl: String = shared): JSONArray =
        JSONArray(call(baseUrl, "GET", "/api/v1/diary/history/?include_deleted=true", null, token))

    fun symptomHistory(token: String, baseUrl: String = shared): JSONArray =
        JSONArray(call(baseUrl, "GET", "/api/v1/diary/symptoms/history/", null, token))

    /**
     * Adds rows on the server, as another device of the account would sync them: the first row now,
     * each next one [spacingSeconds] earlier.
     */
    fun syncRows(
        token: String,
        peakFlow: List<Int> = emptyList(),
        symptomNotes: List<String> = emptyList(),
        spacingSeconds: Long = 60
    ) {
        // Times are epoch seconds. With the default spacing of 60, three rows get now, now-60 and
        // now-120, and all get updated_at = now.
        val now = System.currentTimeMillis() / 1000
        val peaks = JSONArray(peakFlow.mapIndexed { i, v ->
            mapOf("local_id" to i, "value" to v, "measured_at" to now - spacingSeconds * i, "deleted" to false, "updated_at" to now)
        })
        val symptoms = JSONArray(symptomNotes.mapIndexed { i, note ->
            mapOf("local_id" to i, "type" to "Одышка", "severity" to 4, "logged_at" to now - spacingSeconds * i, "note" to note, "deleted" to false, "updated_at" to now)
        })
        call(shared, "POST", "/api/v1/diary/sync/", JSONObject().put("peak_flow", peaks).put("symptoms", symptoms), token)
    }
}

/**
 * The password every test account uses, through the UI and through direct calls alike.
 */
const val PASSWORD = "Secret123"

/**
 * Points the app at a server and empties the stores that outlive one test in the same sandbox
 * (DataStore keeps one instance per process), before the activity starts.
 */
class FreshApp(private val baseUrl: String = StubServer.shared) : ExternalResource() {
    override fun before() {
        // The property is set before the activity starts, so the app's network setup reads this
        // URL.
        System.setProperty(BASE_URL_PROPERTY, baseUrl)
        val app = ApplicationProvider.getApplicationContext<Context>()
        runBlocking {
            TokenStorage(app).clear()
            SyncStatusStorage(app).clear()
            // The default zones are written explicitly, so settings saved by an earlier test do
            // not carry over.
            PeakFlowSettingsStorage(app).saveZones(PeakFlowZones().yellowFrom, PeakFlowZones().redFrom)
            PeakFlowSettingsStorage(app).savePersonalBest(null)
        }
    }
}

/** A client of the server joined as NetworkModule joins the app's, with its own AuthInterceptor. */
fun appApi(tokens: TokenStorage): ApiService {
    // One auth Retrofit serves both the interceptor's refresh and the API service.
    val authRetrofit = NetworkModule.provideAuthRetrofit()
    return NetworkModule.provideApiService(
        NetworkModule.provideOkHttpClient(AuthInterceptor(tokens, authRetrofit)), authRetrofit
    )
}

/**
 * nanoTime gives each test a new account on the shared server.
 */
fun newEmail(): String = "user${System.nanoTime()}@example.com"

typealias AppRule = AndroidComposeTestRule<*, *>

fun AppRule.waitForText(text: String, timeoutMillis: Long = 15_000) {
    // On timeout, the error is thrown again with the semantics tree printed.
    runCatching {
        waitUntil(timeoutMillis) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    }.onFailure { throw AssertionError("No \"$text\" on screen:\n" + onRoot().printToString(), it) }
}

/** Every message the app reports from now on; the snackbar shows each one only for a while. */
fun AppRule.recordMessages(): List<String> {
    val messages = CopyOnWriteArrayList<String>()
    val activity = activity as MainActivity
    // ViewModelProvider keyed to the activity returns the same RootViewModel that the activity
    // uses.
    val reporter = ViewModelProvider(activity)[RootViewModel::class.java].errorReporter
    val subscribed = CountDownLatch(1)
    CoroutineScope(Dispatchers.IO).launch {
        (reporter.messages as SharedFlow<String>).onSubscription { subscribed.countDown() }.collect { messages += it }
    }
    // Waiting here means no message sent after this function returns can be missed.
    subscribed.await()
    return messages
}

/** Clicks through semantics: a snackbar over the bottom of the screen would take a touch. */
fun SemanticsNodeInteraction.tap(): SemanticsNodeInteraction = performSemanticsAction(SemanticsActions.OnClick)

/** Makes a change and waits until the sync that it starts has finished. */
fun AppRule.synced(change: () -> Unit) {
    val status = SyncStatusStorage(ApplicationProvider.getApplicationContext())
    // Clearing the last success time first makes the wait below end only when a sync succeeds
    // after this change. A failed sync runs into the timeout.
    runBlocking { status.clear() }
    change()
    eventually { runBlocking { status.lastSuccessSyncAtFlow.first() } != null }
}

/** Waits for a condition outside the UI while the main looper runs the app's coroutines. */
fun AppRule.eventually(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
    // The main looper is idled on each poll. Otherwise work posted to the main thread does not run
    // while the test waits outside the UI.
    waitUntil(timeoutMillis) { ShadowLooper.idleMainLooper(); condition() }
}

fun AppRule.waitForMessage(messages: List<String>, text: String) {
    // A substring match, so a message only has to contain [text].
    runCatching { eventually { messages.any { text in it } } }
        .onFailure { throw AssertionError("No message \"$text\" in $messages", it) }
}

/** Waits until [text] has left the screen, as a snackbar over the screen's bottom does after 4 s. */
fun AppRule.waitForTextGone(text: String, timeoutMillis: Long = 15_000) {
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty() }
}

/** Registers a new account through the auth screen and waits for home. */
fun AppRule.registerThroughUi(email: String = newEmail(), password: String = PASSWORD): String {
    waitForText("Зарегистрироваться")
    onNodeWithText("Email").performTextInput(email)
    onNodeWithText("Пароль").performTextInput(password)
    onNodeWithText("Зарегистрироваться").performClick()
    // This heading is on home, which opens only after registration succeeded.
    waitForText("Последние 7 измерений")
    return email
}

fun AppRule.pressBack() {
    // The dispatcher is called on the UI thread. waitForIdle then lets the navigation settle.
    runOnUiThread { (activity as MainActivity).onBackPressedDispatcher.onBackPressed() }
    waitForIdle()
}

/** Bottom bar tabs are found by their route. */
fun AppRule.openTab(route: String) {
    // The tab icon's description is merged into the tab node, so it is found in the unmerged tree.
    onNodeWithContentDescription(route, useUnmergedTree = true).performClick()
    waitForIdle()
}

/** Types a reading into the measurements input bar; readings a second apart keep their order. */
fun AppRule.addReading(value: String) {
    // Reading times have whole-second precision. Sleeping over a second gives each reading a later
    // time than the one before.
    Thread.sleep(1100)
    // The input is found by its "ПСВ" label.
    onNode(hasSetTextAction() and hasText("ПСВ")).performTextInput(value)
    onNodeWithContentDescription("Добавить").performClick()
    waitForIdle()
}
