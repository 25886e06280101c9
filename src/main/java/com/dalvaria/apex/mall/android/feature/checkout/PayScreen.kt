/*
 * Renders the cashier for one pay order. PayRoute reads PayViewModel's state, loads the pay order
 * for payOrderId, and hands each view-model event to a PayEventCollector built from onFinished,
 * the view model and the Android context. payScreenContent shows one of three things: a spinner
 * while the first load runs, an error with retry when no order came back, or the amount, channel
 * rows and pay button. ChannelRow draws one channel. Channel taps and the pay button call the view
 * model directly, while viewing the result of an already paid order calls onFinished.
 */
package com.dalvaria.apex.mall.android.feature.checkout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalvaria.apex.mall.android.core.common.util.PriceUtils
import com.dalvaria.apex.mall.android.core.designsystem.component.MallTopBar
import com.dalvaria.apex.mall.android.core.designsystem.theme.MallBrushes
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.pageBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.priceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary
import com.dalvaria.apex.mall.android.core.model.PayChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 收银台：加载支付单与可用通道，选择通道后支付；成功（或已支付）进入支付结果页。 */
@Composable
fun PayRoute(
    payOrderId: Long,
    orderId: Long,
    onBack: () -> Unit,
    onFinished: () -> Unit,
    viewModel: PayViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the state shown after returning
    // to the screen is the latest value.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Keyed on payOrderId, so recomposition does not reload; only a different id does.
    LaunchedEffect(payOrderId) { viewModel.load(payOrderId) }
    // Events are collected for the whole time the route is shown; the Alipay answer goes back to
    // the view model from inside the collector. The collector runs on the main thread, also after the
    // Alipay call resumes it from its own thread, since it navigates.
    LaunchedEffect(viewModel) {
        // Keyed on the view model, the collection survives recomposition and is cancelled when the
        // route leaves composition.
        withContext(Dispatchers.Main.immediate) { viewModel.events.collect(PayEventCollector(onFinished, viewModel, context)) }
    }
    // The Scaffold padding is forwarded so the content clears the top bar.
    Scaffold(
        topBar = { MallTopBar(title = "收银台", onBack = onBack) },
        containerColor = pageBackground,
    ) { padding ->
        payScreenContent(
            state = state,
            onAction = onFinished,
            onRetry = { viewModel.load(payOrderId) },
            onChannelSelected = viewModel::selectChannel,
            onPay = viewModel::pay,
            paddingValues = padding,
        )
    }
}

/** 收银台内容：金额、通道列表、支付按钮；已支付时给出查看结果入口（[onAction]）。 */
@Composable
internal fun payScreenContent(
    state: PayUiState,
    onAction: () -> Unit,
    onRetry: () -> Unit,
    onChannelSelected: (String) -> Unit,
    onPay: () -> Unit,
    paddingValues: PaddingValues,
) {
    Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
        val order = state.order
        when {
            // The spinner only covers the first load: once an order is present, a reload keeps
            // showing it.
            state.isLoading && order == null -> CircularProgressIndicator(Modifier.align(Alignment.Center))
            // Not loading and still no order: show errorMessage, or a default text when it is
            // null, with a retry that reloads the same payOrderId.
            order == null -> Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(state.errorMessage ?: "加载支付单失败", color = textSecondary, fontSize = 14.sp)
                Button(onClick = onRetry, modifier = Modifier.padding(top = 16.dp)) { Text("重试") }
            }
            else -> Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(neutralWhite)
                        .padding(vertical = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // order.price is in fen; fenToYuan formats it for display, and the pay button
                    // repeats the same amount.
                    Text("¥" + PriceUtils.fenToYuan(order.price), color = priceRed, fontSize = 30.sp, fontWeight = FontWeight.Bold)
                    Text(order.subject, color = textSecondary, fontSize = 13.sp, modifier = Modifier.padding(top = 6.dp))
                }
                if (state.isPaid) {
                    Text("该订单已支付", color = textPrimary, fontSize = 15.sp, modifier = Modifier.padding(top = 24.dp))
                    Button(onClick = onAction, modifier = Modifier.padding(top = 12.dp)) { Text("查看支付结果") }
                    // Returns from this Column's content lambda, so a paid order shows neither the
                    // channels nor the pay button.
                    return@Column
                }
                Column(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(neutralWhite),
                ) {
                    // An empty channel list shows this text, yet the pay button below still
                    // renders.
                    if (state.channels.isEmpty()) {
                        Text("暂无可用支付方式", color = textMuted, fontSize = 14.sp, modifier = Modifier.padding(16.dp))
                    }
                    // A row is selected when its code equals selectedChannel; with no match, no
                    // row is selected.
                    state.channels.forEach { channel ->
                        ChannelRow(
                            channel = channel,
                            balance = state.balance,
                            selected = channel.code == state.selectedChannel,
                            onClick = { onChannelSelected(channel.code) },
                        )
                    }
                }
                // Takes the remaining height so the pay button sits at the bottom.
                Box(modifier = Modifier.weight(1f))
                // Clicks are disabled while isPaying, so a second tap cannot start another
                // payment, and the label switches to 支付中...
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                        .clip(RoundedCornerShape(23.dp))
                        .background(MallBrushes.primaryButton)
                        .clickable(enabled = !state.isPaying, onClick = onPay),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = if (state.isPaying) "支付中..." else "确认支付 ¥" + PriceUtils.fenToYuan(order.price),
                        color = neutralWhite,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}

/**
 * Stateless: selection comes from the caller, and a tap only reports it through onClick.
 */
@Composable
private fun ChannelRow(channel: PayChannel, balance: Long, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        when {
            // Icon chosen by code: any code starting with alipay gets the bundled drawable,
            // exactly wallet gets the wallet icon, and every other code a generic payment icon.
            channel.code.startsWith("alipay") -> Image(
                painter = painterResource(R.drawable.ic_pay_alipay),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
            channel.code == "wallet" -> Icon(Icons.Filled.AccountBalanceWallet, null, Modifier.size(24.dp), tint = brandPrimary)
            else -> Icon(Icons.Filled.Payment, null, Modifier.size(24.dp), tint = brandPrimary)
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(channel.name, color = textPrimary, fontSize = 15.sp)
            if (channel.code == "wallet") {
                // Only the wallet row shows the balance, read in fen from state.balance.
                Text("可用余额 ¥" + PriceUtils.fenToYuan(balance), color = textMuted, fontSize = 12.sp)
            }
        }
        // Shares onClick with the row, so tapping either the row or the button selects the
        // channel.
        RadioButton(selected = selected, onClick = onClick)
    }
}
