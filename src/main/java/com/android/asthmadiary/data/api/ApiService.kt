/*
 * Retrofit interface for the backend's auth and diary endpoints, all as suspend calls. Login and
 * register return the raw Response so callers can read status codes. Refresh, sync and the history
 * calls return bodies directly and raise HTTP failures as exceptions.
 */
package com.android.asthmadiary.data.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    @POST("/api/v1/auth/login/")
    suspend fun login(@Body body: LoginRequest): Response<AuthResponse>

    @POST("/api/v1/auth/register/")
    suspend fun register(@Body body: RegisterRequest): Response<AuthResponse>

    @POST("/api/v1/auth/refresh/")
    suspend fun refresh(@Body body: RefreshRequest): AuthResponse

    @POST("/api/v1/diary/sync/")
    suspend fun sync(@Body body: SyncRequest): SyncResponse

    /**
     * By default this asks for up to 100 entries, leaves out deleted ones and includes notes.
     */
    @GET("/api/v1/diary/history/")
    suspend fun peakFlowHistory(
        @Query("limit") limit: Int = 100,
        @Query("include_deleted") includeDeleted: Boolean = false,
        @Query("include_notes") includeNotes: Boolean = true,
    ): List<PeakFlowHistoryItemDto>

    @GET("/api/v1/diary/symptoms/history/")
    suspend fun symptomHistory(
        @Query("limit") limit: Int = 100,
        @Query("include_deleted") includeDeleted: Boolean = false,
        @Query("include_notes") includeNotes: Boolean = true,
    ): List<SymptomHistoryItemDto>
}
