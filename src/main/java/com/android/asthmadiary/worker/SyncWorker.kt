package com.android.asthmadiary.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.android.asthmadiary.domain.SyncDiaryUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

@HiltWorker
class SyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val syncDiaryUseCase: SyncDiaryUseCase
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return try {
            syncDiaryUseCase.syncOnce()
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }

}
