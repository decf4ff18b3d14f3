package com.android.asthmadiary.ui.screens

// Default item key for the lazy list: no explicit key.
private object NullItemKey : (Any) -> Nothing? {
    /**
     * Returning null leaves the lazy list to key the item by its position.
     */
    override fun invoke(item: Any): Nothing? = null
}
