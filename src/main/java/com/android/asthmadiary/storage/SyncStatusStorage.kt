/*
 * Persists one optional epoch-seconds timestamp, the last successful sync, in a Preferences
 * DataStore named sync_status. A flow reads it, and suspend calls overwrite or remove it.
 */
package com.android.asthmadiary.storage

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate keeps one DataStore per file name in the process; two DataStores open on the same
 * file fail at runtime.
 */
private val Context.syncStatusDataStore by preferencesDataStore(name = "sync_status")

@Singleton
class SyncStatusStorage @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private object Keys {
        val LAST_SUCCESS_SYNC_AT = longPreferencesKey("last_success_sync_at")
    }

    // Emits null while the key is absent, before the first set or after clear(), and emits again
    // after each edit.
    val lastSuccessSyncAtFlow: Flow<Long?> = context.syncStatusDataStore.data
        .map { it[Keys.LAST_SUCCESS_SYNC_AT] }

    // Suspends until the new value is written, replacing any earlier one.
    suspend fun setLastSuccessSyncAt(epochSeconds: Long) {
        context.syncStatusDataStore.edit { prefs ->
            prefs[Keys.LAST_SUCCESS_SYNC_AT] = epochSeconds
        }
    }

    // Removing the key makes lastSuccessSyncAtFlow emit null rather than zero.
    suspend fun clear() {
        context.syncStatusDataStore.edit { prefs ->
            prefs.remove(Keys.LAST_SUCCESS_SYNC_AT)
        }
    }
}
