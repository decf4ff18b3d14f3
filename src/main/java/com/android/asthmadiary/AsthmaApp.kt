/*
 * Application class that starts Hilt injection and gives WorkManager a configuration built around
 * Hilt's worker factory.
 */
package com.android.asthmadiary

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class AsthmaApp : Hilt_AsthmaApp(), Configuration.Provider {
    @Inject lateinit var workerFactory: HiltWorkerFactory

    /**
     * Builds a new configuration on each read from the injected workerFactory, which must be set
     * before this getter runs.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
