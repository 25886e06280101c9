package com.dalvaria.apex.mall.android.feature.order

import androidx.compose.ui.graphics.Color
import com.dalvaria.apex.mall.android.core.designsystem.theme.BrandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.PriceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.successGreen
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 订单列表顶部 tab；[status] 为 null 表示全部。 */
data class OrderTab(val label: String, val status: Int?)

val ORDER_TABS = listOf(
    OrderTab("全部", null),
    OrderTab("待付款", 0),
    OrderTab("待发货", 10),
    OrderTab("待收货", 20),
    OrderTab("待评价", 30),
)

/** 状态文字颜色：待付款红、进行中主色、已完成绿、已取消灰。 */
fun orderStatusColor(status: Int): Color = when (status) {
    0 -> PriceRed
    10, 20 -> BrandPrimary
    30 -> successGreen
    else -> TextMuted
}

/** 毫秒时间戳 → `yyyy-MM-dd HH:mm`（本地时区）。 */
fun formatTime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(time))

@JvmName("formatTimeOf")
fun Long.formatTime(): String = formatTime(this)
