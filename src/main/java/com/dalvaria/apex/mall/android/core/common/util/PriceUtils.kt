package com.dalvaria.apex.mall.android.core.common.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 价格转换工具：分（fen）转为"元"的字符串。
 *
 * 使用 BigDecimal 而非 Double，以避免浮点误差。
 */
object PriceUtils {
    private val HUNDRED = BigDecimal(100)

    /**
     * 将分转换为元（保留 2 位小数，四舍五入）。
     * @param fen 金额（分）；null 或负数走 0
     * @return 例如 fenToYuan(1999) == "19.99"
     */
    fun fenToYuan(fen: Long?): String {
        // Null and negative amounts both render as "0.00".
        val safe = (fen?.takeIf { it >= 0L } ?: 0L)
        // A whole fen count divided by 100 at scale 2 is exact, so 5 gives "0.05" and 1999 gives
        // "19.99".
        return BigDecimal(safe).divide(HUNDRED, 2, RoundingMode.HALF_UP).toPlainString()
    }

    /** 兼容 [Int] 入参。 */
    fun fenToYuan(fen: Int?): String = fenToYuan(fen?.toLong())
}
