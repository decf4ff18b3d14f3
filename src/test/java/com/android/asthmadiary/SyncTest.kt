/*
 * Tests background sync and a save that happens during a sync. The first test checks that signing
 * in enqueues the unique diary_sync work. It then builds SyncWorker with the app's worker factory
 * and runs it once, so it pulls a row that another login put on the server. The second test runs
 * SyncDiaryUseCase on an in-memory database, using an ApiService that inserts a local reading
 * right after the history download returns.
 */
package com.android.asthmadiary

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.room.Room
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.android.asthmadiary.data.api.ApiService
import com.android.asthmadiary.data.local.AppDatabase
import com.android.asthmadiary.data.local.PeakFlowEntity
import com.android.asthmadiary.domain.SyncDiaryUseCase
import com.android.asthmadiary.storage.SyncStatusStorage
import com.android.asthmadiary.storage.TokenStorage
import com.android.asthmadiary.util.currentTimeSeconds
import com.android.asthmadiary.worker.SyncWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    @get:Rule(order = 0)
    val fresh = FreshApp()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /** Signed in, the periodic worker is scheduled; run as WorkManager builds it, it pulls server rows. */
    @Test
    fun backgroundWorkerSyncsWithServer() {
        val email = rule.registerThroughUi()
        val app = rule.activity.application as AsthmaApp
        // The work is scheduled some time after registration, so its state is polled while the
        // main looper is idled.
        rule.eventually {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("diary_sync").get()
                .any { it.state == WorkInfo.State.ENQUEUED }
        }

        // 505 reaches the server through a separate login, as another device would send it, so the
        // app does not have it locally.
        StubServer.syncRows(StubServer.login(email), peakFlow = listOf(505))
        // The worker is built with app.workerFactory, so it gets the app's own dependencies rather
        // than the default ones.
        val worker = TestListenableWorkerBuilder<SyncWorker>(app).setWorkerFactory(app.workerFactory).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        // Home can show 505 only after the worker has stored the pulled row locally.
        rule.waitForText("Последняя ПСВ: 505")
        rule.waitForText("Последняя синхронизация:")
    }

    /** A reading saved while a sync downloads the server's rows survives the snapshot and stays unsynced. */
    @Test
    fun readingSavedDuringSyncIsKept() {
        val email = rule.registerThroughUi()
        val app = rule.activity.application
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
        val tokens = TokenStorage(app)
        val real = appApi(tokens)
        // Kotlin delegation forwards every call to real except peakFlowHistory, which is
        // overridden.
        val api = object : ApiService by real {
            override suspend fun peakFlowHistory(limit: Int, includeDeleted: Boolean, includeNotes: Boolean) =
                real.peakFlowHistory(limit, includeDeleted, includeNotes).also {
                    // The insert happens after the download returns but before syncOnce handles
                    // the result. This places a new local row inside the sync.
                    db.peakFlowDao().insert(PeakFlowEntity(ownerEmail = email, value = 404, measuredAt = currentTimeSeconds()))
                }
        }
        runBlocking { SyncDiaryUseCase(api, db.peakFlowDao(), db.symptomDao(), SyncStatusStorage(app), tokens).syncOnce() }
        // Reading 404 must survive the sync and still be listed as unsynced for this account.
        assertEquals(listOf(404), runBlocking { db.peakFlowDao().getUnsynced(email) }.map { it.value })
    }
}
