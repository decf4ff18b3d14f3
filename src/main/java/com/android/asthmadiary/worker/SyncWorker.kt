/*
 * Runs the diary sync in the background: setScheduled enqueues or cancels one named periodic
 * request, and each run calls syncOnce once on the injected use case.
 */
package com.android.asthmadiary.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.android.asthmadiary.domain.SyncDiaryUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit

@HiltWorker
class SyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val syncDiaryUseCase: SyncDiaryUseCase
) : CoroutineWorker(context, params) {

    /**
     * Any Exception from the sync becomes a retry, so WorkManager reruns it with backoff instead
     * of waiting a full period.
     */
    override suspend fun doWork(): Result {
        return try {
            syncDiaryUseCase.syncOnce()
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }

    companion object {
        private const val WORK_NAME = "diary_sync"

        /**
         * Keeps one periodic sync while enabled; WorkManager persists it across app restarts.
         */
        fun setScheduled(context: Context, enabled: Boolean) {
            val workManager = WorkManager.getInstance(context)
            if (enabled) {
                // Runs at most once per 6-hour period, and only while a network connection is
                // available.
                val request = PeriodicWorkRequestBuilder<SyncWorker>(6, TimeUnit.HOURS)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build()
                // KEEP leaves an already scheduled request in place, so calling this again with
                // enabled true does not reset its timing.
                workManager.enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
            } else {
                workManager.cancelUniqueWork(WORK_NAME)
            }
        }
    }

}
