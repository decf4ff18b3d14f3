/*
 * Holds a request's state: loading, success with data, or an error with a message and optional
 * cause.
 */
package com.android.asthmadiary.util

sealed interface NetworkResult<out T> {
    data object Loading : NetworkResult<Nothing>
    data class Success<T>(val data: T) : NetworkResult<T>
    data class Error(val message: String, val cause: Throwable? = null) : NetworkResult<Nothing>
}
