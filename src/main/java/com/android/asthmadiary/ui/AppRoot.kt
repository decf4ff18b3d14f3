/*
 * Root composable that shows a launch screen while the launch state is loading, then a Scaffold
 * that hosts the navigation graph. Logged-in users get a bottom tab bar, and a snackbar shows
 * messages from the error reporter with a draining progress line. The start route is chosen when
 * loading ends. The bar hides while the on-screen keyboard is open. Reported messages are shown
 * one at a time, each for about four seconds.
 */
package com.android.asthmadiary.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.android.asthmadiary.ui.navigation.AppNavGraph
import com.android.asthmadiary.ui.screens.AppLaunchScreen
import kotlinx.coroutines.delay

@Composable
fun AppRoot(model: RootViewModel = hiltViewModel()) {
    val navController = rememberNavController()
    val state by model.launchState.collectAsState()
    val errorReporter = model.errorReporter
    val isLoggedIn = state.isLoggedIn
    // Keyed on isLoading, so the start route is picked again only when loading flips. A later
    // login or logout does not change it. For example, if loading ends with isLoggedIn true, the
    // route is "home".
    val startDest = remember(state.isLoading) { if (isLoggedIn) "home" else "auth" }
    val density = LocalDensity.current
    // Any bottom inset from the keyboard above zero counts as visible, which removes the tab bar
    // while the user types.
    val isImeVisible = WindowInsets.ime.getBottom(density) > 0

    var snackbarMessage by remember { mutableStateOf<String?>(null) }
    var snackbarProgress by remember { mutableFloatStateOf(0f) }

    // Keyed on Unit, so the collector starts once for as long as AppRoot is in the composition.
    // Messages are handled in order inside collect, so a new message waits until the current
    // countdown ends.
    LaunchedEffect(Unit) {
        errorReporter.messages.collect { message ->
            snackbarMessage = message
            snackbarProgress = 1f
            // 40 steps of 100 ms give about 4 seconds, and progress drops by 0.025 each step, from
            // 1 toward 0. Float rounding may leave a tiny remainder, which is reset to 0 below.
            repeat(40) {
                delay(100)
                snackbarProgress -= 1f / 40f
            }
            // A null message removes the snackbar from the host.
            snackbarMessage = null
            snackbarProgress = 0f
        }
    }

    if (state.isLoading) {
        AppLaunchScreen()
    } else {
        Scaffold(
            bottomBar = {
                if (isLoggedIn && !isImeVisible) {
                    val items = listOf(
                        BottomItem("home", "Главная", Icons.Filled.Home),
                        BottomItem("measurements", "ПСВ", Icons.Filled.List),
                        BottomItem("symptoms", "Симптомы", Icons.Filled.List),
                        BottomItem("settings", "Настройки", Icons.Filled.Settings)
                    )
                    // Reading the back stack entry as state makes the bar recompose on each
                    // navigation, so the selected tab follows the current route.
                    val entry by navController.currentBackStackEntryAsState()
                    val route = entry?.destination?.route
                    // Routes that keep the "home" tab highlighted
                    val homeRoutes = setOf("home", "guide", "history", "forecasts")
                    NavigationBar {
                        items.forEach { item ->
                            NavigationBarItem(
                                selected = if (item.route == "home") route in homeRoutes else route == item.route,
                                onClick = {
                                    navController.navigate(item.route) {
                                        // Reselecting the current tab does not stack a second copy
                                        // of it, and returning to a tab brings back its saved
                                        // state.
                                        launchSingleTop = true
                                        restoreState = true
                                        // Popping to the graph's start destination on every tab
                                        // switch keeps the back stack from growing. Because
                                        // saveState is set, each tab's stack is saved before it is
                                        // popped.
                                        popUpTo(navController.graph.startDestinationId) {
                                            saveState = true
                                        }
                                    }
                                },
                                icon = { Icon(item.icon, contentDescription = item.route) },
                                label = { Text(item.label) }
                            )
                        }
                    }
                }
            },
            snackbarHost = {
                Box {
                    if (snackbarMessage != null) {
                        Snackbar {
                            Column(modifier = Modifier.fillMaxWidth()) {
                                // The elvis fallback is only needed because a delegated var cannot
                                // be smart-cast after the null check.
                                Text(snackbarMessage ?: "")
                                LinearProgressIndicator(
                                    progress = { snackbarProgress },
                                    modifier = Modifier.fillMaxWidth().height(2.dp)
                                )
                            }
                        }
                    }
                }
            }
        ) { padding ->
            Box(modifier = Modifier.padding(padding)) {
                // startDest only sets where the graph begins. Padding from the Scaffold keeps the
                // content clear of the bottom bar.
                AppNavGraph(navController, startDest)
            }
        }
    }
}
