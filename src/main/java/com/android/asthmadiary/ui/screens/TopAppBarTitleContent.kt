/*
 * Each invocation only calls the wrapped composable title lambda, adding nothing.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.runtime.Composable

internal class TopAppBarTitleContent(
    private val title: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        title()
    }
}
