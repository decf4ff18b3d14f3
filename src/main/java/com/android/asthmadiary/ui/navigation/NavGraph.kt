/*
 * Builds the app's navigation graph, binding each route string from Routes to the composable drawn
 * for it. The caller owns the NavHostController and chooses the start route, so the same graph can
 * open on any registered screen. Most screens receive the controller so they can navigate onward.
 */
package com.android.asthmadiary.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.android.asthmadiary.ui.screens.AuthScreen
import com.android.asthmadiary.ui.screens.ForecastsScreen
import com.android.asthmadiary.ui.screens.GuideScreen
import com.android.asthmadiary.ui.screens.HistoryScreen
import com.android.asthmadiary.ui.screens.HomeScreen
import com.android.asthmadiary.ui.screens.MeasurementsScreen
import com.android.asthmadiary.ui.screens.PlaceholderScreen
import com.android.asthmadiary.ui.screens.SettingsScreen
import com.android.asthmadiary.ui.screens.SymptomsScreen

@Composable
fun AppNavGraph(navController: NavHostController, startDestination: String) {
    // startDestination must equal one of the route strings registered in this block, or the host
    // has no screen to open first.
    NavHost(navController = navController, startDestination = startDestination) {
        composable(Routes.AUTH) { AuthScreen(navController) }
        composable(Routes.HOME) { HomeScreen(navController) }
        composable(Routes.GUIDE) { GuideScreen(navController) }
        composable(Routes.FORECASTS) { ForecastsScreen(navController) }
        // Devices, treatment plan and medication log share PlaceholderScreen with fixed title and
        // description text, and get no controller.
        composable(Routes.DEVICES) {
            PlaceholderScreen("Devices", "Connect and manage BLE inhalers and smart devices.")
        }
        composable(Routes.TREATMENT_PLAN) {
            PlaceholderScreen("My Treatment Plan", "Configure medications, reminders, action plan, and target peak flow.")
        }
        composable(Routes.MEDICATION_LOG) {
            PlaceholderScreen("Medication Log", "Log controller/reliever doses and see adherence history.")
        }
        composable(Routes.MEASUREMENTS) { MeasurementsScreen(navController) }
        composable(Routes.SYMPTOMS) { SymptomsScreen(navController) }
        composable(Routes.HISTORY) { HistoryScreen(navController) }
        composable(Routes.SETTINGS) { SettingsScreen(navController) }
    }
}
