package com.android.asthmadiary.ui.screens

// Default content type for every item: none.
object PeakHistoryDefaultContentType : ((Any?) -> Any?) {
    /**
     * Returning null for every item puts all items in one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
