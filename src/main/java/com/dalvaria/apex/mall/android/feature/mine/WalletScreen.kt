/*
 * Builds the wallet page in Jetpack Compose. WalletRoute reads the view model's uiState and hands
 * the balance, transaction list and coupon count to WalletScreen, which holds no state of its own.
 * WalletScreen stacks a balance card, a coupon entry card and a transaction list in one scrolling
 * column under a fixed top bar. All money values arrive in fen as Long and are turned into text by
 * PriceUtils.fenToYuan. A transaction's sign and color come from its income flag, not from the
 * sign of its amount.
 */
package com.dalvaria.apex.mall.android.feature.mine

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalvaria.apex.mall.android.core.common.util.PriceUtils
import com.dalvaria.apex.mall.android.core.designsystem.component.MallTopBar
import com.dalvaria.apex.mall.android.core.designsystem.theme.MallBrushes
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.chevronGray
import com.dalvaria.apex.mall.android.core.designsystem.theme.dividerColor
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.pageBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.successGreen
import com.dalvaria.apex.mall.android.core.designsystem.theme.textLighter
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.model.WalletTransaction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Route entry point. The default hiltViewModel() gets the view model from the current
 * ViewModelStoreOwner, so callers normally pass only the two navigation callbacks.
 */
@Composable
fun WalletRoute(
    onBack: () -> Unit,
    onToCoupons: () -> Unit,
    model: WalletViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new uiState value recomposes WalletScreen with fresh arguments.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    WalletScreen(
        balanceFen = uiState.balanceFen,
        transactions = uiState.transactions,
        couponCount = uiState.couponCount,
        onBack = onBack,
        onToCoupons = onToCoupons,
    )
}

/**
 * Takes plain values and callbacks instead of the view model, so it can be driven from a preview
 * or test with any balance, list and count.
 */
@Composable
fun WalletScreen(
    balanceFen: Long,
    transactions: List<WalletTransaction>,
    couponCount: Int,
    onBack: () -> Unit,
    onToCoupons: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(pageBackground),
    ) {
        MallTopBar(title = "我的钱包", onBack = onBack)
        // Only this inner column scrolls, so the top bar stays put. Padding applied after
        // verticalScroll sits inside the scrolled content, so the navigation bar inset lets the
        // last card scroll clear of the system bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Child order is the on-screen order, top to bottom, with spacedBy putting 12dp
            // between cards.
            BalanceCard(balanceFen)
            CouponEntryCard(count = couponCount, onClick = onToCoupons)
            BalanceDetailCard(transactions)
        }
    }
}

// ── 余额卡：渐变背景 + 大白字余额 + 充值/提现按钮 ──────────────
@Composable
private fun BalanceCard(balanceFen: Long) {
    // Captured here because the Toast calls in the button lambdas need a Context and cannot read
    // CompositionLocals themselves.
    val context = LocalContext.current
    val shape = RoundedCornerShape(18.dp)
    // shadow with a positive elevation also clips by default, so the brush background after it
    // gets the same 18dp rounded corners. Moving background ahead of shadow would paint square
    // corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(12.dp, shape, ambientColor = brandPrimary, spotColor = brandPrimary)
            .background(MallBrushes.walletCard)
            .padding(20.dp),
    ) {
        Text("账户余额（元）", color = neutralWhite.copy(alpha = 0.8f), fontSize = 12.sp)
        Spacer(Modifier.height(8.dp))
        // Passes the raw fen balance; conversion and formatting to yuan are left entirely to
        // PriceUtils.
        Text(
            text = PriceUtils.fenToYuan(balanceFen),
            color = neutralWhite,
            fontSize = 34.sp,
            fontWeight = FontWeight.ExtraBold,
        )
        Spacer(Modifier.height(16.dp))
        // Each WalletCardButton applies weight(1f), so the two buttons split the row width equally
        // after the 10dp gap.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // 充值：白底 92% + brandPrimary 字；提现：白 16% + 描边
            WalletCardButton(label = "充值", primary = true, onClick = {
                Toast.makeText(context, "功能演示", Toast.LENGTH_SHORT).show()
            })
            WalletCardButton(label = "提现", primary = false, onClick = {
                Toast.makeText(context, "功能演示", Toast.LENGTH_SHORT).show()
            })
        }
    }
}

/**
 * The RowScope receiver is what makes Modifier.weight available, so this can only be called inside
 * a Row.
 */
@Composable
private fun RowScope.WalletCardButton(label: String, primary: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(18.dp)
    // clip comes before the conditional chain, so the fill, the border and the click ripple all
    // stay inside the rounded shape.
    Box(
        modifier = Modifier
            .weight(1f)
            .height(36.dp)
            .clip(shape)
            .then(
                if (primary) {
                    // Primary style is a nearly opaque white fill; clickable follows background so
                    // the ripple draws over the fill.
                    Modifier
                        .background(neutralWhite.copy(alpha = 0.92f))
                        .clickable(onClick = onClick)
                } else {
                    // Secondary style is a faint white fill plus a border; the border takes the
                    // shape explicitly, since clip does not shape borders.
                    Modifier
                        .background(neutralWhite.copy(alpha = 0.16f))
                        .border(1.dp, neutralWhite.copy(alpha = 0.4f), shape)
                        .clickable(onClick = onClick)
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Label color flips with the fill so it contrasts: brand color on the white primary
        // button, white on the translucent one.
        Text(
            text = label,
            color = if (primary) brandPrimary else neutralWhite,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

// ── 「优惠券」入口卡 ─────────────────────────────────────────────────────────
// 白卡 + 顶部标签 + 右 chevron + 张数 + 副标 + 行动文案
@Composable
private fun CouponEntryCard(count: Int, onClick: () -> Unit) {
    // clickable sits after clip and background but before padding, so the whole card, padding
    // included, is the touch target and the ripple keeps the rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(neutralWhite)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("优惠券", color = textMuted, fontSize = 12.sp)
            // No content description because the icon is decorative; the click belongs to the
            // whole card.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = chevronGray,
            )
        }
        Spacer(Modifier.height(6.dp))
        // Bottom alignment lines the large count and the small suffix up on the row's bottom edge.
        // The suffix's 3dp bottom padding lifts it slightly off that edge.
        Row(verticalAlignment = Alignment.Bottom) {
            // Shows the count as given; zero renders as "0", not a placeholder.
            Text(
                text = "$count",
                color = textPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.ExtraBold,
            )
            Text(
                text = "张可用",
                color = textMuted,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.padding(start = 3.dp, bottom = 3.dp),
            )
        }
        Spacer(Modifier.height(4.dp))
        Text(
            text = "去领券中心",
            color = brandPrimary,
            fontSize = 11.sp,
        )
    }
}

@Composable
private fun BalanceDetailCard(transactions: List<WalletTransaction>) {
    // Only 4dp of vertical padding here, because the title and each row supply their own vertical
    // spacing.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(neutralWhite)
            .padding(horizontal = 16.dp, vertical = 4.dp),
    ) {
        Text(
            "余额明细",
            color = textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 13.dp, bottom = 10.dp),
        )
        // An empty list shows a single placeholder line instead of any dividers.
        if (transactions.isEmpty()) {
            Text("暂无余额明细", color = textMuted, fontSize = 13.sp, modifier = Modifier.padding(top = 8.dp, bottom = 20.dp))
        } else {
            // A divider is drawn before every row, including the first, so it also separates the
            // title. With three transactions there are three dividers and none after the last row.
            transactions.forEach { tx ->
                HorizontalDivider(thickness = 1.dp, color = dividerColor)
                BalanceDetailRow(tx)
            }
        }
    }
}

@Composable
private fun BalanceDetailRow(tx: WalletTransaction) {
    // The amount text shows a prefix taken from tx.income and the absolute value of tx.amount. For
    // income = false, an amount stored as either -500 or 500 displays as "-" plus the formatted
    // 500 fen.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 13.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column {
            Text(
                text = tx.title.ifBlank { "余额变动" },
                color = textPrimary,
                fontSize = 13.sp,
            )
            Spacer(Modifier.height(3.dp))
            // For a missing or non-positive time this text is empty, but the 3dp spacer above it
            // is still laid out.
            Text(
                text = formatTxTime(tx.createTime),
                color = textLighter,
                fontSize = 11.sp,
            )
        }
        // 收入用 successGreen，支出用深色
        Text(
            text = (if (tx.income) "+" else "-") + PriceUtils.fenToYuan(abs(tx.amount)),
            color = if (tx.income) successGreen else textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Null, zero or negative millis return an empty string. Other values format as month-day
 * hour:minute in the device's default time zone, with no year. A new formatter is built on each
 * call, so no formatter state is shared between calls.
 */
private fun formatTxTime(millis: Long?): String {
    if (millis == null || millis <= 0L) return ""
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(millis))
}
