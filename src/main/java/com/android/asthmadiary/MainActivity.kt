package com.android.asthmadiary

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.installSplashScreen
import androidx.activity.viewModels
import com.android.asthmadiary.ui.RootViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : ComponentActivity() {

    private val rootViewModel: RootViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keep the splash screen until the launch state has finished loading
        installSplashScreen().setKeepOnScreenCondition {
            rootViewModel.launchState.value.isLoading
        }
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            AsthmaDiaryTheme {
                AsthmaDiaryRoot()
            }
        }
    }
}
