/*
 * Shows one order's detail with actions at the bottom. OrderDetailViewModel keeps the loaded
 * detail, the error and a receiving flag in a StateFlow, and sends toast text through a
 * SharedFlow. OrderDetailRoute loads the order on entry, shows those toasts and connects the
 * callbacks to OrderDetailScreen. The screen lays out status, receiver, items, prices and order
 * info in cards, and its bottom bar offers payment or receipt confirmation according to the status
 * code. A confirmed receipt reloads the detail so the new status appears.
 */
package com.dalvaria.apex.mall.android.feature.order

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import coil3.compose.AsyncImage
import com.dalvaria.apex.mall.android.core.common.util.PriceUtils
import com.dalvaria.apex.mall.android.core.data.repository.OrderRepository
import com.dalvaria.apex.mall.android.core.designsystem.component.MallTopBar
import com.dalvaria.apex.mall.android.core.designsystem.theme.*
import com.dalvaria.apex.mall.android.core.model.OrderDetail
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * loading starts true, so the first frame shows the spinner before load runs.
 */
data class OrderDetailUiState(
    val loading: Boolean = true,
    val detail: OrderDetail? = null,
    val error: String? = null,
    val receiving: Boolean = false,
)

/** 订单详情：加载详情，待收货时确认收货（成功后重新加载）。 */
@HiltViewModel
class OrderDetailViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(OrderDetailUiState())
    val uiState: StateFlow<OrderDetailUiState> = _uiState.asStateFlow()

    /** 一次性提示文字。 */
    private val _messages = MutableSharedFlow<String>()
    /**
     * No buffer: emit waits until the route's collector takes the text, and text sent while
     * nothing collects is lost.
     */
    val messages: SharedFlow<String> = _messages.asSharedFlow()

    fun load(orderId: Long) {
        // Only loading changes, so an earlier detail stays on screen during a reload; error is
        // reset only when a load succeeds.
        _uiState.update { it.copy(loading = true) }
        viewModelScope.launch {
            orderRepository.getDetail(orderId).fold(
                onSuccess = { d -> _uiState.update { it.copy(loading = false, detail = d, error = null) } },
                onFailure = { e -> _uiState.update { it.copy(loading = false, error = e.message ?: "订单加载失败") } },
            )
        }
    }

    fun receive() {
        val detail = _uiState.value.detail ?: return
        // 20 is the status labelled 待收货 in detailStatusLabel, and the same code shows the confirm
        // button; the receiving check blocks a second request.
        if (detail.status != 20 || _uiState.value.receiving) return
        _uiState.update { it.copy(receiving = true) }
        viewModelScope.launch {
            // Uses the id from the snapshot taken before launch.
            val result = orderRepository.receive(detail.id)
            _uiState.update { it.copy(receiving = false) }
            // On success the toast is emitted first, then load starts a fresh fetch that replaces
            // the detail.
            result.fold(
                onSuccess = { _messages.emit("确认收货成功"); load(detail.id) },
                onFailure = { e -> _messages.emit(e.message ?: "操作失败，请重试") },
            )
        }
    }
}

@Composable
fun OrderDetailRoute(
    orderId: Long,
    onBack: () -> Unit,
    onPay: (payOrderId: Long, orderId: Long) -> Unit,
    viewModel: OrderDetailViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Reloads on every return to this page, so a finished payment shows its new status.
    LaunchedEffect(orderId) { viewModel.load(orderId) }
    // Keyed on the view model, so collection lasts while this stays composed and restarts only for
    // a different view model.
    LaunchedEffect(viewModel) {
        viewModel.messages.collect { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    }
    // Does nothing when payOrderId is null; otherwise passes payOrderId and the order id, in that
    // order.
    OrderDetailScreen(
        uiState = state,
        onBack = onBack,
        onPay = { d -> d.payOrderId?.let { onPay(it, d.id) } },
        onReceive = viewModel::receive,
    )
}

@Composable
fun OrderDetailScreen(
    uiState: OrderDetailUiState,
    onBack: () -> Unit,
    onPay: (OrderDetail) -> Unit,
    onReceive: () -> Unit,
) {
    val detail = uiState.detail
    Scaffold(
        topBar = { MallTopBar("订单详情", onBack = onBack) },
        bottomBar = { OrderDetailBar(detail, uiState.receiving, onBack, onPay, onReceive) },
        containerColor = PageBackground,
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            when {
                // The spinner shows only while there is no detail yet, so a reload after receipt
                // keeps the old content visible.
                uiState.loading && detail == null -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                // With no detail and not loading, the text is the error or, when there is none,
                // "订单不存在".
                detail == null -> Text(uiState.error ?: "订单不存在", Modifier.align(Alignment.Center), color = TextSecondary)
                else -> OrderDetailContent(detail)
            }
        }
    }
}

@Composable
private fun OrderDetailContent(d: OrderDetail) {
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        DetailCard {
            // Label and colour both come from the status code; an unknown code gives an empty
            // label.
            Text(detailStatusLabel(d.status), color = orderStatusColor(d.status), fontSize = 17.sp, fontWeight = FontWeight.Bold)
        }
        DetailCard {
            Text("${d.receiverName}  ${d.receiverMobile}", color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text("${d.receiverAreaName} ${d.receiverDetailAddress}", Modifier.padding(top = 6.dp), color = TextSecondary, fontSize = 13.sp)
        }
        DetailCard {
            d.items.forEach { item ->
                Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    AsyncImage(
                        model = item.picUrl,
                        contentDescription = item.spuName,
                        modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)).background(InputBackground),
                        contentScale = ContentScale.Crop,
                    )
                    Column(Modifier.weight(1f)) {
                        Text(item.spuName, color = TextPrimary, fontSize = 13.sp, maxLines = 2)
                        // The same space-joined property values as the review drafts.
                        Text(item.properties.joinToString(" ") { it.valueName }, Modifier.padding(top = 4.dp), color = TextLighter, fontSize = 11.sp)
                    }
                    Column(horizontalAlignment = Alignment.End) {
                        Text("¥${PriceUtils.fenToYuan(item.price)}", color = TextPrimary, fontSize = 13.sp)
                        Text("×${item.count}", color = TextLighter, fontSize = 11.sp)
                    }
                }
            }
        }
        DetailCard {
            PriceLine("商品总额", d.totalPrice)
            PriceLine("运费", d.deliveryPrice)
            // Discounts appear only when positive and are passed negated, so PriceLine puts a
            // minus sign before them.
            if (d.couponPrice > 0) PriceLine("优惠券", -d.couponPrice)
            if (d.discountPrice > 0) PriceLine("活动优惠", -d.discountPrice)
            if (d.pointPrice > 0) PriceLine("积分抵扣", -d.pointPrice)
            Row(Modifier.fillMaxWidth().padding(top = 6.dp), horizontalArrangement = Arrangement.End) {
                Text("实付款 ", color = TextPrimary, fontSize = 14.sp)
                // Shows payPrice as given, not a sum of the lines above.
                Text("¥${PriceUtils.fenToYuan(d.payPrice)}", color = PriceRed, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
        DetailCard {
            InfoLine("订单编号", d.no)
            InfoLine("下单时间", formatTime(d.createTime))
            d.payTime?.let { InfoLine("支付时间", formatTime(it)) }
            // Shown only when the waybill number is not blank; a missing company name leaves a
            // leading space.
            if (!d.logisticsNo.isNullOrBlank()) InfoLine("物流单号", "${d.logisticsName.orEmpty()} ${d.logisticsNo}")
            if (!d.userRemark.isNullOrBlank()) InfoLine("订单备注", d.userRemark)
        }
    }
}

@Composable
private fun DetailCard(content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(NeutralWhite).padding(14.dp)) { content() }
}

@Composable
private fun PriceLine(label: String, fen: Int) {
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = TextSecondary, fontSize = 13.sp)
        // abs keeps the sign out of the converted amount, so -500 fen shows as "-¥" followed by
        // the text for 500.
        Text((if (fen < 0) "-¥" else "¥") + PriceUtils.fenToYuan(kotlin.math.abs(fen)), color = TextPrimary, fontSize = 13.sp)
    }
}

@Composable
private fun InfoLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
        Text(label, Modifier.padding(end = 12.dp), color = TextMuted, fontSize = 13.sp)
        Text(value, color = TextPrimary, fontSize = 13.sp)
    }
}

// 底部按钮：待付款「继续支付」，待收货「确认收货」，其余只有「返回」。
@Composable
private fun OrderDetailBar(
    detail: OrderDetail?,
    receiving: Boolean,
    onBack: () -> Unit,
    onPay: (OrderDetail) -> Unit,
    onReceive: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().background(NeutralWhite).padding(horizontal = 14.dp, vertical = 8.dp).navigationBarsPadding(),
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.End),
    ) {
        // The back button is always shown, even before the detail loads.
        OutlinedButton(onClick = onBack, content = ComposableSingletonsOrderDetailScreenKt.backButton)
        val primary = ButtonDefaults.buttonColors(containerColor = BrandPrimary)
        // Payment shows only for status 0 with a payOrderId; the null-safe check also makes detail
        // non-null inside.
        if (detail?.status == 0 && detail.payOrderId != null) {
            Button(onClick = { onPay(detail) }, colors = primary, content = ComposableSingletonsOrderDetailScreenKt.continuePayButton)
        }
        if (detail?.status == 20) {
            // Disabled while receiving; receive() also returns early in that case.
            Button(onClick = onReceive, enabled = !receiving, colors = primary, content = ComposableSingletonsOrderDetailScreenKt.confirmReceiptButton)
        }
    }
}

/**
 * 0 and 20 are the codes the bottom bar tests for pay and receive; any code not listed gives an
 * empty label.
 */
private fun detailStatusLabel(status: Int): String = when (status) {
    0 -> "待付款"
    10 -> "待发货"
    20 -> "待收货"
    30 -> "已完成"
    40 -> "已取消"
    else -> ""
}
