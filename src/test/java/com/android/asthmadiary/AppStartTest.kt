/*
 * Robolectric test that launches MainActivity on a fresh app and checks that the first screen is
 * the auth screen. The FreshApp rule has order 0, so it applies before the compose rule starts the
 * activity. NATIVE graphics mode lets the decor view draw into a real bitmap, which is saved as a
 * PNG while the semantics tree is printed.
 */
package com.android.asthmadiary

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import java.io.File
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule(order = 0)
    val fresh = FreshApp()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /** Starts the app through its own Dagger component; saves and prints the first screen. */
    @Test
    fun startsOnAuthScreen() {
        rule.waitForText("Продолжить офлайн")
        // A non-null workerFactory shows that the application received its injected fields when
        // the app started.
        assertNotNull((rule.activity.application as AsthmaApp).workerFactory)

        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // The bitmap takes the decor view's size, and drawing runs on the UI thread so the view is
        // not touched from the test thread.
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println(rule.onRoot().printToString())
    }
}
