package com.dalvaria.apex.mall.android

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import coil3.ImageLoader
import coil3.SingletonImageLoader
import java.io.File
import kotlinx.coroutines.Dispatchers
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (`mvn -B -q test -Dtest=StartApp`; not part of the test run): starts the
 * stand-in server, launches the app under Robolectric against it, agrees to the privacy notice, waits
 * for the home tab's data and pictures, then prints the texts on screen and writes target/start.png, on a
 * screen tall enough for the home's first products.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
class StartApp : MallAppTest() {
    @Test
    fun start() {
        show("consent gate")
        // Robolectric's native graphics are bound to the main thread's JNIEnv: Coil decodes there.
        SingletonImageLoader.setUnsafe(ImageLoader.Builder(app.activity).decoderCoroutineContext(Dispatchers.Main.immediate).build())
        agreeToPrivacy()
        waitFor("猜你喜欢")
        // The pictures load on other threads: wait until a second passes with none fetched or drawn.
        waitUntil {
            val fetched = server.picturesServed.size
            Thread.sleep(1_000)
            app.waitForIdle()
            fetched > 0 && server.picturesServed.size == fetched
        }
        show("home")
        val window = app.activity.window.decorView
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        app.runOnUiThread { window.draw(Canvas(bitmap)) }
        val png = File("target/start.png").apply { parentFile.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window written to ${png.absolutePath}")
    }

    private fun show(screen: String) {
        val texts = app.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        println("== $screen ==")
        texts.forEach { println(it) }
    }
}
