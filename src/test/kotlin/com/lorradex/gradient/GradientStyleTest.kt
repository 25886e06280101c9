/*
 * Checks GradientStyle on a plain View whose background starts as a white ColorDrawable kept as
 * original, so a restore can be asserted by identity. The parse methods read JSON, keep earlier
 * values when the name is unknown or the input is bad, and fill defaults for missing keys. applyTo
 * picks the original background or a GradientAnimDrawable from the corner radius and whether a
 * border glow is set. startAnimation runs only a drawable that can start.
 */
package com.lorradex.gradient

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.lorradex.util.GradientRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The manifest's MallApplication is not in the build yet, so the plain Application runs these tests.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GradientStyleTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val original = ColorDrawable(Color.WHITE)
    private val view = View(context).apply { background = original }

    @Test
    fun unknownNamesAndMalformedJsonKeepEarlierValues() {
        val style = GradientStyle()
        style.setFillGradient("sunset")
        // An unknown name changes nothing, so the fill stays the registry's sunset.
        style.setFillGradient("no-such")
        assertSame(GradientRegistry.get("sunset"), style.fillGradient)

        style.parseAnimation("""{"gradient":"ocean","duration":900,"playCount":3}""")
        // An unknown gradient rejects its whole object, duration 1 included, and truncated JSON is
        // skipped, so 900 and 3 survive.
        style.parseAnimation("""{"gradient":"no-such","duration":1}""")
        style.parseAnimation("""{"gradient":"aurora","duration":""")
        assertSame(GradientRegistry.get("ocean"), style.animGradient)
        assertEquals(900, style.duration)
        assertEquals(3, style.playCount)

        style.parseBorderGlow("""{"gradient":"neon","width":10,"opacity":0.5,"steps":4}""", context)
        style.parseBorderGlow("not json", context)
        // A valid object without a gradient is dropped too, so width 99 never applies; at the
        // default density of 1, width 10 stays 10 px.
        style.parseBorderGlow("""{"width":99}""", context)
        assertSame(GradientRegistry.get("neon"), style.borderGradient)
        assertEquals(10f, style.width, 0f)
        assertEquals(0.5f, style.opacity, 0f)
        assertEquals(4, style.steps)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun missingKeysTakeDefaultsAndWidthIsInPixels() {
        val style = GradientStyle()
        // Only the gradient is given, so every other value checked below is a default.
        style.parseAnimation("""{"gradient":"ocean"}""")
        style.parseBorderGlow("""{"gradient":"neon"}""", context)
        assertEquals(2200, style.duration)
        assertEquals(-1, style.playCount)
        assertEquals(152f, style.width, 0f) // 76 dp at density 2
        assertEquals(0.9f, style.opacity, 0f)
        assertEquals(24, style.steps)
    }

    @Test
    fun applyWithNeitherFillNorBorderRestoresOriginalAndStopsStart() {
        val style = GradientStyle()
        style.parseAnimation("""{"gradient":"ocean"}""")
        // Radius 12 with an animation installs a GradientAnimDrawable, which startAnimation and
        // stopAnimation toggle.
        style.applyTo(view, original, 12f, null)
        val applied = view.background as GradientAnimDrawable
        style.startAnimation()
        assertTrue(applied.isRunning)
        style.stopAnimation()
        assertFalse(applied.isRunning)

        // Radius 0 drops the fill and there is no border.
        style.applyTo(view, original, 0f, null)
        assertSame(original, view.background)
        style.startAnimation()
        // After the restore, startAnimation no longer reaches the drawable that was replaced.
        assertFalse(applied.isRunning)
    }

    @Test
    fun zeroRadiusDropsFillButKeepsBorder() {
        val style = GradientStyle()
        style.parseAnimation("""{"gradient":"ocean"}""")
        style.parseBorderGlow("""{"gradient":"neon"}""", context)
        // A border keeps a drawable installed at radius 0 and exposes it as currentDrawable, but
        // with no fill it cannot start; radius 8 brings the fill back.
        style.applyTo(view, original, 0f, null)
        val bordered = view.background as GradientAnimDrawable
        assertSame(style.currentDrawable, bordered)
        assertFalse(bordered.canStart()) // no fill left to flow
        style.startAnimation()
        assertFalse(bordered.isRunning)

        style.applyTo(view, original, 8f, null)
        assertTrue((view.background as GradientAnimDrawable).canStart())
    }
}
