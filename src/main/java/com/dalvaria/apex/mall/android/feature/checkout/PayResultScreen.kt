/*
 * Shows the outcome of a payment for one pay order. The route composable reads the view model's UI
 * state, asks the view model to start work for the order once per order id, and hands the state to
 * a stateless screen. From the state's status, the screen picks a badge, a headline, an amount or
 * hint, and a set of action buttons. While the status is WAITING it shows only a spinner.
 * Navigation is left to the caller through three callbacks, and private helpers draw the circular
 * badge and the two pill-shaped button styles.
 */
package com.dalvaria.apex.mall.android.feature.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalvaria.apex.mall.android.core.common.util.PriceUtils
import com.dalvaria.apex.mall.android.core.designsystem.theme.MallBrushes
import com.dalvaria.apex.mall.android.core.designsystem.theme.borderMed
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.failBg
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.priceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.successBg
import com.dalvaria.apex.mall.android.core.designsystem.theme.successGreen
import com.dalvaria.apex.mall.android.core.designsystem.theme.textLighter
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary

/**
 * Connects PayResultViewModel to PayResultScreen; the three callbacks are only passed through and
 * run when the matching button is tapped.
 */
@Composable
fun PayResultRoute(
    payOrderId: Long,
    failFlag: Boolean,
    onHome: () -> Unit,
    onViewOrder: () -> Unit,
    onRepay: () -> Unit,
    viewModel: PayResultViewModel = hiltViewModel(),
) {
    // Collection is tied to the lifecycle, so state emissions stop being collected while the
    // screen is below the started state and resume afterwards.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed only on payOrderId, so start runs on first composition and again only when the id
    // changes; recompositions do not call it again, and a new failFlag with the same id does not
    // restart it.
    LaunchedEffect(payOrderId) {
        viewModel.start(payOrderId, failFlag)
    }
    // Reading state.value here makes this route recompose on each new UI state.
    PayResultScreen(state.value, onHome, onViewOrder, onRepay)
}

/**
 * Stateless and driven only by its arguments, so any PayResultUiState can be rendered without a
 * view model.
 */
@Composable
fun PayResultScreen(uiState: PayResultUiState, onHome: () -> Unit, onViewOrder: () -> Unit, onRepay: () -> Unit) {
    // The Scaffold's inner padding is applied first, then the fixed 24/60/24 dp insets; the empty
    // top bar leaves no app bar.
    Scaffold(topBar = {}, containerColor = neutralWhite) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(start = 24.dp, top = 60.dp, end = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Each status value gets its own badge and text block; the buttons for final states
            // are added separately below.
            when (uiState.status) {
                PayResultStatus.WAITING -> {
                    CircularProgressIndicator(modifier = Modifier.size(40.dp), color = textLighter, strokeWidth = 4.dp)
                    Text(
                        text = "正在查询支付结果...",
                        modifier = Modifier.padding(top = 24.dp),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = textPrimary,
                    )
                }

                PayResultStatus.SUCCESS -> {
                    ResultBadge(success = true)
                    Text(
                        text = "支付成功",
                        modifier = Modifier.padding(top = 18.dp),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        color = textPrimary,
                    )
                    // Bottom alignment keeps the small currency sign level with the bottom of the
                    // larger amount text.
                    Row(modifier = Modifier.padding(top = 10.dp), verticalAlignment = Alignment.Bottom) {
                        Text("¥", fontSize = 14.sp, fontWeight = FontWeight.ExtraBold, color = textPrimary)
                        // The amount is formatted by PriceUtils.fenToYuan and shown without its
                        // own currency symbol, since the sign is drawn by the text beside it.
                        Text(PriceUtils.fenToYuan(uiState.price), fontSize = 30.sp, fontWeight = FontWeight.ExtraBold, color = textPrimary)
                    }
                    Text("预计 1-3 个工作日内送达", modifier = Modifier.padding(top = 6.dp), fontSize = 12.sp, color = textMuted)
                }

                PayResultStatus.FAILED -> {
                    ResultBadge(success = false)
                    Text(
                        text = "支付失败",
                        modifier = Modifier.padding(top = 18.dp),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        color = textPrimary,
                    )
                    Text("支付未完成，请更换支付方式后重试", modifier = Modifier.padding(top = 8.dp), fontSize = 13.sp, color = textMuted)
                }

                PayResultStatus.CLOSED -> {
                    ResultBadge(success = false)
                    Text(
                        text = "该订单已关闭",
                        modifier = Modifier.padding(top = 18.dp),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        color = textPrimary,
                    )
                    Text("订单已超时关闭", modifier = Modifier.padding(top = 8.dp), fontSize = 13.sp, color = textMuted)
                }
            }

            // Buttons appear only once the status is no longer WAITING, so the screen offers no
            // in-screen action while the result is being queried.
            if (uiState.status != PayResultStatus.WAITING) {
                Row(
                    modifier = Modifier.padding(top = 36.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // SUCCESS gets view-order plus home, FAILED gets home plus repay, and every
                    // other status that reaches here (CLOSED) gets a single home button; the
                    // gradient button is always the second, emphasised action.
                    when (uiState.status) {
                        PayResultStatus.SUCCESS -> {
                            OutlineButton("查看订单", brandPrimary, brandPrimary, onViewOrder)
                            GradientButton("返回首页", onHome)
                        }

                        PayResultStatus.FAILED -> {
                            OutlineButton("返回首页", borderMed, textSecondary, onHome)
                            GradientButton("重新支付", onRepay)
                        }

                        else -> {
                            OutlineButton("返回首页", borderMed, textSecondary, onHome)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a 74 dp circle holding a check mark on the success colours or a cross on the failure
 * colours. The icon has no content description because the headline text beside it carries the
 * meaning.
 */
@Composable
private fun ResultBadge(success: Boolean) {
    Box(
        modifier = Modifier
            .size(74.dp)
            .clip(CircleShape)
            .background(if (success) successBg else failBg),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = if (success) Icons.Filled.Check else Icons.Filled.Close,
            contentDescription = null,
            modifier = Modifier.size(if (success) 38.dp else 34.dp),
            tint = if (success) successGreen else priceRed,
        )
    }
}

/**
 * The shape is clipped before clickable so the ripple stays inside the 22 dp rounded outline.
 * Padding comes after clickable, so the whole padded pill is the touch target.
 */
@Composable
private fun OutlineButton(text: String, borderColor: Color, textColor: Color, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(22.dp))
            .border(1.dp, borderColor, RoundedCornerShape(22.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 28.dp, vertical = 11.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = textColor)
    }
}

/**
 * Uses the same geometry and padding as OutlineButton, filled with MallBrushes.primaryButton and
 * white text, so the two styles line up at equal height in a row.
 */
@Composable
private fun GradientButton(text: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(22.dp))
            .background(MallBrushes.primaryButton)
            .clickable(onClick = onClick)
            .padding(horizontal = 28.dp, vertical = 11.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = neutralWhite)
    }
}
