/*
 * Renders the coupon list page: the route collects CouponListUiState from a Hilt-provided view
 * model and passes it to a stateless screen, which shows a spinner, an empty message or a lazy
 * list of cards. Each card builds its face value, threshold, validity line and action chip from
 * the Coupon fields alone, and status 1 decides the usable styling. Amounts arrive in fen, are
 * converted through PriceUtils and then lose trailing zeros. Dates are epoch milliseconds
 * formatted as yyyy.MM.dd, and null or non-positive values count as long-term.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dalvaria.apex.mall.android.core.common.util.PriceUtils
import com.dalvaria.apex.mall.android.core.designsystem.component.MallTopBar
import com.dalvaria.apex.mall.android.core.designsystem.theme.borderCard
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.chipBlueBg
import com.dalvaria.apex.mall.android.core.designsystem.theme.inputBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.MallBrushes
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.pageBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.textLighter
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPlaceholder
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.model.Coupon

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// 折扣类型：2=折扣券（券面走 discountPercent），其余（含 null）走面额 discountPrice。
private const val DISCOUNT_TYPE_PERCENT = 2

@Composable
fun CouponListRoute(onBack: () -> Unit, model: CouponListViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and the
    // delegated state recomposes the screen on each new emission.
    val state by model.uiState.collectAsStateWithLifecycle()
    CouponListScreen(state, onBack, model::selectTab)
}

@Composable
fun CouponListScreen(uiState: CouponListUiState, onBack: () -> Unit, onSelectTab: (Int) -> Unit) {
    Column(Modifier.fillMaxSize().background(pageBackground)) {
        MallTopBar("优惠券", onBack = onBack)
        // Order matters: loading is checked first, so an existing list is hidden behind the
        // spinner while loading, and the empty message appears only once loading is false.
        when {
            uiState.loading -> LoadingContent()
            uiState.coupons.isEmpty() -> EmptyContent()
            else -> CouponList(uiState.coupons)
        }
    }
}

@Composable
private fun LoadingContent() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = brandPrimary)
    }
}

@Composable
private fun EmptyContent() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = "暂无优惠券", color = textMuted, fontSize = 14.sp)
    }
}

@Composable
private fun CouponList(list: List<Coupon>) {
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Coupon ids are the item keys, so they must be unique within the list because LazyColumn
        // rejects duplicate keys; a null content type puts every card in one reuse pool.
        items(list.size, key = { list[it].id }, contentType = { null }) { index -> CouponCard(list[index]) }
    }
}

@Composable
internal fun CouponCard(coupon: Coupon) {
    // status == 1 表示可使用，其余状态整卡半透明
    val usable = coupon.status == 1
    // Min intrinsic height makes the row as tall as its taller half, so the fillMaxHeight on both
    // halves gives them equal heights; the alpha covers the whole card and dims it for every
    // status other than 1.
    Row(
        Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clip(RoundedCornerShape(14.dp))
            .alpha(if (usable) 1f else 0.5f),
    ) {
        // 左侧面额区：可用为渐变底，不可用为灰色
        Column(
            Modifier
                .width(104.dp)
                .fillMaxHeight()
                .then(if (usable) Modifier.background(MallBrushes.couponStub) else Modifier.background(textPlaceholder)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // 面额文案：折扣券（type=2）= 折扣%；其余 = ¥面额
            if (coupon.discountType == DISCOUNT_TYPE_PERCENT) {
                // For example, discountPercent 85 shows "8.5折" and 80 shows "8折".
                Text(formatDiscount(coupon.discountPercent) + "折", color = neutralWhite, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
            } else {
                Row(verticalAlignment = Alignment.Bottom) {
                    // Under bottom alignment, the 3dp bottom padding lifts the small currency sign
                    // slightly above the baseline of the large amount.
                    Text("¥", modifier = Modifier.padding(bottom = 3.dp), color = neutralWhite, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Text(couponYuan(coupon.discountPrice), color = neutralWhite, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
                }
            }
            Spacer(Modifier.height(2.dp))
            // A threshold of zero or less shows the no-threshold label; a positive usePrice is
            // converted the same way as the face value.
            Text(
                if (coupon.usePrice > 0) "满${couponYuan(coupon.usePrice)}可用" else "无门槛",
                color = neutralWhite.copy(alpha = 0.85f),
                fontSize = 10.sp,
            )
        }
        // 右侧券面信息
        Row(
            Modifier
                .weight(1f).fillMaxHeight()
                .background(neutralWhite)
                .border(1.dp, borderCard, RoundedCornerShape(topEnd = 14.dp, bottomEnd = 14.dp))
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // In a Row, weighted children are measured after unweighted ones, so the chip keeps
            // its full width and the text column takes whatever is left.
            Column(Modifier.weight(1f)) {
                // Long names are cut to one line with an ellipsis, so the validity line and the
                // chip keep their place.
                Text(coupon.name, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(5.dp))
                // 单一有效期文案：可用且无结束时间 = 长期有效；可用 = 到期日；不可用 = 过期日
                Text(
                    validityText(usable, coupon.validEndTime),
                    color = textLighter,
                    fontSize = 11.sp,
                )
            }
            Box(
                Modifier
                    .clip(RoundedCornerShape(15.dp))
                    .background(if (usable) chipBlueBg else inputBackground)
                    .padding(horizontal = 14.dp, vertical = 6.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The label depends only on status, so any status other than 1 shows the expired
                // text whatever the end time is.
                Text(
                    if (usable) "去使用" else "已过期",
                    color = if (usable) brandPrimary else textLighter,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

private fun formatDiscount(percent: Int?): String {
    // Dividing by 10.0 turns the percent into the 折 figure: 85 becomes 8.5, 80 becomes 8.0, and
    // null becomes 0.0.
    val d = (percent ?: 0) / 10.0
    // Whole values drop the fraction, so 8.0 prints "8" while 8.5 keeps "8.5".
    return if (d % 1.0 == 0.0) d.toInt().toString() else d.toString()
}

// 分转元，并去掉小数部分末尾多余的 0 和小数点
private fun couponYuan(fen: Int?): String {
    // Trimming runs only when the string has a dot, so an integer string like "100" keeps its
    // zeros; with a dot, "12.50" becomes "12.5" and "10.00" becomes "10".
    val s = PriceUtils.fenToYuan(fen)
    return if (s.contains('.')) s.trimEnd('0').trimEnd('.') else s
}

/**
 * This must equal the fallback literal in formatDate, because validityText detects a missing end
 * time by comparing the formatted string with this constant.
 */
private const val LONG_TERM = "长期"

// 单一有效期文案：
//   可用：无结束时间（formatDate==长期）→ "长期有效"；有结束日 → "日期 到期"
//   不可用：→ "已于 日期 过期"
private fun validityText(usable: Boolean, endMillis: Long?): String {
    // formatDate builds a new SimpleDateFormat on each call, which uses the device's default time
    // zone. A usable coupon with a null end gives "长期有效", and an unusable coupon always takes the
    // past-tense form around whatever formatDate returns.
    val end = formatDate(endMillis)
    return if (usable && end == LONG_TERM) {
        "长期有效"
    } else if (usable) {
        "$end 到期"
    } else {
        "已于 $end 过期"
    }
}

// 日期：>0 → yyyy.MM.dd；null/<=0 → "长期"
private fun formatDate(millis: Long?): String =
    millis?.takeIf { it > 0 }?.let { SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(it)) } ?: "长期"
