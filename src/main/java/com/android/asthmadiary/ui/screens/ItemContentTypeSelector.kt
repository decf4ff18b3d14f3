/*
 * Turns a per-item content-type function into a lookup by list index.
 */
package com.android.asthmadiary.ui.screens

private class ItemContentTypeSelector(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
