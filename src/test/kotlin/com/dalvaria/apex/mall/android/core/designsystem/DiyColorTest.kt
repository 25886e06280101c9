/*
 * Pins parseHexColor. Six hex digits give an opaque colour, and eight digits are read as alpha
 * followed by RGB. Surrounding blanks and a leading # are accepted. null, three-digit shorthand, a
 * sign, non-hex letters or any other length return the fallback passed in.
 */
package com.dalvaria.apex.mall.android.core.designsystem

import androidx.compose.ui.graphics.Color
import com.dalvaria.apex.mall.android.core.designsystem.diy.parseHexColor
import org.junit.Assert.assertEquals
import org.junit.Test

class DiyColorTest {
    private val fallback = Color(0xFF123456)

    @Test
    fun sixDigitsAreOpaqueAndEightDigitsCarryAlphaFirst() {
        assertEquals(Color(0xFFFF3000), parseHexColor("#ff3000", fallback))
        assertEquals(Color(0xFF282828), parseHexColor(" 282828 ", fallback))
        assertEquals(Color(0x80FC4141), parseHexColor("#80FC4141", fallback))
    }

    @Test
    fun missingOrMalformedColourGivesTheFallback() {
        listOf(null, "", "#", "#fff", "#12345", "#1234567", "#gg3000", "#+12345", "red").forEach {
            assertEquals("input $it", fallback, parseHexColor(it, fallback))
        }
    }
}
