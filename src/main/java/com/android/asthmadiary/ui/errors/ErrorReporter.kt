package com.android.asthmadiary.ui.errors

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * App-wide channel of user-facing messages; AppRoot shows each one as a snackbar.
 */
@Singleton
class ErrorReporter @Inject constructor() {
    /**
     * Up to 16 messages wait for slow collectors and the oldest is dropped past that, so tryEmit
     * never fails or suspends. With no replay, a message emitted while nobody collects is lost.
     */
    private val _messages = MutableSharedFlow<String>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val messages: Flow<String> = _messages.asSharedFlow()

    fun report(message: String) {
        _messages.tryEmit(message)
    }

    /**
     * A cancellation is not reported: it only means the job's screen went away while it ran.
     */
    fun report(error: Throwable) {
        if (error is CancellationException) return
        // Falls back to the class name when the error has no message, so no report is blank.
        report(error.message ?: "Ошибка: ${error.javaClass.simpleName}")
    }
}
