/*
 * Maps an index to a key by applying key to that position's item.
 */
package com.android.asthmadiary.ui.screens

internal class KeyAtIndex(private val key: Function1<Any?, Any>, private val items: List<Any>) :
    Function1<Any, Any> {
    override operator fun invoke(index: Any): Any = key(items[(index as Number).toInt()])
}
