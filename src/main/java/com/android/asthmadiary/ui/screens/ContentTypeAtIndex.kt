/*
 * Adapts a per-item content-type lambda into one taking an index into items.
 */
package com.android.asthmadiary.ui.screens

internal class ContentTypeAtIndex(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any>
) : Function1<Any, Any?> {
    override operator fun invoke(index: Any): Any? = contentType(items[(index as Number).toInt()])
}
