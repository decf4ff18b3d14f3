/*
 * Holds the route strings used to register and navigate between screens; each value must stay
 * unique, since AppNavGraph keys destinations by them.
 */
package com.android.asthmadiary.ui.navigation

object Routes {
    const val AUTH = "auth"
    const val HOME = "home"
    const val GUIDE = "guide"
    const val FORECASTS = "forecasts"
    const val DEVICES = "devices"
    const val TREATMENT_PLAN = "treatment_plan"
    const val MEDICATION_LOG = "medication_log"
    const val MEASUREMENTS = "measurements"
    const val SYMPTOMS = "symptoms"
    const val HISTORY = "history"
    const val SETTINGS = "settings"
}
