/*
 * Launch activity that keeps the splash screen up while RootViewModel's launch state loads, then
 * shows the Compose UI under the app theme. After loading ends, it watches the logged-in flag and
 * calls SyncWorker to turn background sync on or off whenever that flag changes.
 */
package com.android.asthmadiary

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.android.asthmadiary.ui.AppRoot
import com.android.asthmadiary.ui.RootViewModel
import com.android.asthmadiary.ui.theme.AsthmaDiaryTheme
import com.android.asthmadiary.worker.SyncWorker
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    private val rootViewModel: RootViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keep the splash screen until the launch state has finished loading
        installSplashScreen().setKeepOnScreenCondition {
            // The splash stays visible as long as this returns true.
            rootViewModel.launchState.value.isLoading
        }
        // The splash screen is installed before super.onCreate, as the splash screen library
        // requires.
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            AsthmaDiaryTheme {
                AppRoot()
            }
        }
        // Background sync is scheduled while an account is signed in and cancelled after logout.
        lifecycleScope.launch {
            // filterNot skips loading states, so an unknown login status never reaches SyncWorker.
            // distinctUntilChanged calls SyncWorker only when the flag flips, for example from
            // false to true after login.
            rootViewModel.launchState
                .filterNot { it.isLoading }
                .map { it.isLoggedIn }
                .distinctUntilChanged()
                .collect { SyncWorker.setScheduled(applicationContext, it) }
        }
    }
}
