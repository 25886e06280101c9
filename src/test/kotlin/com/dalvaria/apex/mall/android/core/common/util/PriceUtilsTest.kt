/*
 * Pins how PriceUtils.fenToYuan turns whole units into a two-decimal string: 1999 gives "19.99", 5
 * gives "0.05", and null or -3 give "0.00". Also pins the one-shot skip flag of
 * ForegroundReturnGuard.
 */
package com.dalvaria.apex.mall.android.core.common.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PriceUtilsTest {
    @Test
    fun fenToYuanKeepsTwoDecimalsAndTreatsNullAndNegativeAsZero() {
        assertEquals("19.99", PriceUtils.fenToYuan(1999))
        assertEquals("0.05", PriceUtils.fenToYuan(5L))
        assertEquals("0.00", PriceUtils.fenToYuan(null as Long?))
        assertEquals("0.00", PriceUtils.fenToYuan(-3))
    }

    @Test
    fun foregroundReturnGuardSkipsOnlyTheNextReturn() {
        // The guard is reached without an instance, so its flag can carry over from other tests.
        // This call clears it before the checks begin.
        ForegroundReturnGuard.consume()
        assertFalse(ForegroundReturnGuard.consume())
        ForegroundReturnGuard.skipNext()
        assertTrue(ForegroundReturnGuard.consume())
        assertFalse(ForegroundReturnGuard.consume())
    }
}
