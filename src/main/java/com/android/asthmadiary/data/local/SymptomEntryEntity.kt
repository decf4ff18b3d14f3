/*
 * Room table of symptom log rows. Each row holds an owner email, a type, an integer severity and a
 * logged time, plus sync bookkeeping: a nullable server id, a synced flag, an update stamp and a
 * soft-delete flag.
 */
package com.android.asthmadiary.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.android.asthmadiary.util.currentTimeSeconds

/**
 * The server_id index is unique, but SQLite lets many rows hold NULL there, so rows that have no
 * server id yet never clash.
 */
@Entity(tableName = "symptom_entry", indices = [Index(value = ["server_id"], unique = true)])
data class SymptomEntryEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "local_id") val localId: Long = 0,
    @ColumnInfo(name = "owner_email") val ownerEmail: String,
    @ColumnInfo(name = "server_id") val serverId: String? = null,
    val type: String,
    val severity: Int,
    @ColumnInfo(name = "logged_at") val loggedAt: Long,
    val note: String? = null,
    val synced: Boolean = false,
    @ColumnInfo(name = "updated_at") val updatedAt: Long = currentTimeSeconds(),
    val deleted: Boolean = false
)
