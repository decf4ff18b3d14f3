package com.android.asthmadiary.data.repository

import com.android.asthmadiary.data.local.AppDatabase
import com.android.asthmadiary.domain.SyncDiaryUseCase
import com.android.asthmadiary.storage.SyncStatusStorage
import com.android.asthmadiary.storage.TokenStorage
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Starts and ends account sessions around the local diary, which is kept per owner email.
 */
@Singleton
class AccountSessionManager @Inject constructor(
    private val tokenStorage: TokenStorage,
    private val syncStatusStorage: SyncStatusStorage,
    private val appDatabase: AppDatabase,
    private val syncDiaryUseCase: SyncDiaryUseCase
) {
    /**
     * Uploads what this device holds for the account and replaces the local rows with the
     * server's diary. Network errors reach the caller.
     */
    suspend fun bootstrapCurrentAccount() {
        syncDiaryUseCase.syncOnce()
    }

    /**
     * Never throws. Pending changes are pushed when the server can be reached; the account's
     * synced rows are then dropped from this device (the server has them), while rows that could
     * not be pushed stay for the next session.
     */
    suspend fun logoutSafely() {
        runCatching {
            // With no signed-in email there is nothing to push or clear, but the tokens below are
            // still cleared.
            val email = tokenStorage.getEmail() ?: return@runCatching
            // Sync needs the stored tokens, so it runs before tokenStorage.clear().
            if (syncDiaryUseCase.hasPendingLocalChanges(email)) {
                syncDiaryUseCase.syncOnce()
            }
            // Checked again: after a failed or partial sync some rows are still pending, and those
            // must survive logout.
            if (!syncDiaryUseCase.hasPendingLocalChanges(email)) {
                // Only peak flow and symptom rows are dropped; the other diary tables stay on the
                // device.
                appDatabase.peakFlowDao().clearForOwner(email)
                appDatabase.symptomDao().clearForOwner(email)
            }
        }
        // Each store is cleared in its own runCatching, so a failure in one still clears the
        // other, even after the sync threw.
        runCatching { tokenStorage.clear() }
        runCatching { syncStatusStorage.clear() }
    }
}
