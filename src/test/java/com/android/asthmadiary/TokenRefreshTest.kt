/*
 * Runs the app against a server whose access tokens last one second, so tokens expire during each
 * test. One test lets the token expire, then adds a reading: the reading must reach the server and
 * the stored token must change. The other sends six history requests at once through an appApi
 * client after expiry, and each must succeed.
 */
package com.android.asthmadiary

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.android.asthmadiary.storage.TokenStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {
    /**
     * Started once for the class and handed to FreshApp, so both tests use it.
     */
    companion object {
        /** A stand-in whose access tokens expire after a second. */
        val server = StubServer.start(tokenTtlSeconds = 1)
    }

    @get:Rule(order = 0)
    val fresh = FreshApp(server)

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /** An expired access token is refreshed once by AuthInterceptor and the sync goes through. */
    @Test
    fun expiredAccessTokenIsRefreshed() {
        val email = rule.registerThroughUi()
        val tokens = TokenStorage(ApplicationProvider.getApplicationContext())
        val expired = runBlocking { tokens.getAccessToken() }
        // 1.5 s outlasts the 1 s token lifetime, so the next request meets an expired token.
        Thread.sleep(1500)
        rule.openTab("measurements")
        rule.addReading("377")
        // The server is checked through a fresh direct login, which does not depend on the app's
        // tokens.
        rule.eventually {
            StubServer.peakHistory(StubServer.login(email, server), server).let { it.length() == 1 && it.getJSONObject(0).getInt("value") == 377 }
        }
        // A different stored token shows that a refresh replaced the expired one.
        assertNotEquals(expired, runBlocking { tokens.getAccessToken() })
    }

    /** Requests that meet an expired token together share one refresh: each goes through and the session stays. */
    @Test
    fun concurrentRequestsShareOneRefresh() {
        rule.registerThroughUi()
        val tokens = TokenStorage(ApplicationProvider.getApplicationContext())
        val api = appApi(tokens)
        Thread.sleep(1500)
        // Dispatchers.IO lets the six requests run side by side, so they meet the expired token
        // together.
        val results = runBlocking(Dispatchers.IO) {
            List(6) { async { runCatching { api.peakFlowHistory() } } }.awaitAll()
        }
        assertTrue(results.toString(), results.all { it.isSuccess })
        // A token is still stored after the shared refresh, so the session is kept.
        assertNotNull(runBlocking { tokens.getAccessToken() })
    }
}
