/*
 * Ignores its argument and always returns null, whatever item is given.
 */
package com.android.asthmadiary.ui.screens

internal object NullItemMapper : Function1<Any?, Nothing?> {
    override operator fun invoke(item: Any?): Nothing? = null
}
