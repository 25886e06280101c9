/*
 * Shows the signed-in user's orders as a list of cards under a custom top bar and a row of status
 * tabs. OrderListRoute links OrderListViewModel to the screen: it reads the view model's UI state,
 * shows each one-off event as a toast, and passes view model methods down as callbacks.
 * OrderListScreen holds no state except a pending cancel target. Based on the loading, error and
 * order fields, it shows a spinner, an error, an empty hint or the list. Each card shows the first
 * item of the order and a row of action buttons that depends on the order's status code.
 */
package com.dalvaria.apex.mall.android.feature.order

import android.widget.Toast
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.dalvaria.apex.mall.android.core.common.util.PriceUtils
import com.dalvaria.apex.mall.android.core.designsystem.theme.*
import com.dalvaria.apex.mall.android.core.model.Order

// 自定义顶栏 + 顶部 tab + 白卡片订单列表。
@Composable
fun OrderListRoute(
    initialStatus: Int?,
    onBack: () -> Unit,
    onOpenOrderDetail: (Long) -> Unit,
    onOpenExpress: (Long) -> Unit,
    onOpenComment: (Long) -> Unit,
    viewModel: OrderListViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // updates pause while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The Unit key runs init once each time this route enters composition. A later recomposition
    // with a different initialStatus does not call init again.
    LaunchedEffect(Unit) { viewModel.init(initialStatus) }

    // Keyed on the view model, so one collector runs for the whole life of this route. Events that
    // arrive while it is not collecting are handled as the events flow itself defines.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            val message = when (event) {
                OrderListEvent.ReceiveSuccessful -> "确认收货成功"
                OrderListEvent.CancelSuccessful -> "取消订单成功"
                OrderListEvent.DeleteSuccessful -> "删除订单成功"
                is OrderListEvent.ActionFailed -> event.message
            }
            // The context is read from the composition, so each toast is tied to the current
            // Activity.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    // onCancel is wired to cancelOrder here, but OrderListScreen routes card taps through its
    // confirmation dialog first. cancelOrder therefore runs only after the user confirms.
    OrderListScreen(
        uiState = uiState,
        onBack = onBack,
        onSelectTab = viewModel::selectTab,
        onOpenOrderDetail = onOpenOrderDetail,
        onReceive = viewModel::receiveOrder,
        onCancel = viewModel::cancelOrder,
        onDelete = viewModel::deleteOrder,
        onExpress = onOpenExpress,
        onComment = onOpenComment,
    )
}

/**
 * Stateless apart from the dialog target, so previews and tests can drive it with any
 * OrderListUiState.
 */
@Composable
fun OrderListScreen(
    uiState: OrderListUiState,
    onBack: () -> Unit,
    onSelectTab: (Int) -> Unit,
    onOpenOrderDetail: (Long) -> Unit,
    onReceive: (Long) -> Unit,
    onCancel: (Long) -> Unit,
    onDelete: (Long) -> Unit,
    onExpress: (Long) -> Unit,
    onComment: (Long) -> Unit,
) {
    // 取消订单前弹框确认。
    var cancelTargetId by remember { mutableStateOf<Long?>(null) }
    // The target is cleared before onCancel is called, so the dialog closes even if the cancel
    // fails. Tapping outside or pressing "再想想" clears the target without cancelling.
    cancelTargetId?.let { targetId ->
        AlertDialog(
            onDismissRequest = { cancelTargetId = null },
            confirmButton = {
                TextButton(onClick = { cancelTargetId = null; onCancel(targetId) }) {
                    Text("确定")
                }
            },
            dismissButton = {
                TextButton(onClick = { cancelTargetId = null }) {
                    Text("再想想")
                }
            },
            title = { Text("提示") },
            text = { Text("确定要取消该订单吗？") },
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PageBackground),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(NeutralWhite)
                .statusBarsPadding(),
        ) {
            OrderTopBar(onBack = onBack)
            OrderTabRow(uiState.selectedTabIndex, onSelectTab)
        }
        // weight(1f) gives this box all height left below the header, so the state views can use
        // fillMaxSize.
        Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
            // The branches are checked in order, and loading and error only take over while the
            // list is empty. Example: loading = true with 5 orders falls through to the list, so a
            // refresh keeps the current cards visible. A stale error with orders present is not
            // shown.
            when {
                uiState.loading && uiState.orders.isEmpty() -> LoadingContent()
                uiState.error != null && uiState.orders.isEmpty() -> ErrorContent(uiState.error)
                uiState.orders.isEmpty() -> EmptyContent()
                else -> OrderList(
                    uiState.orders,
                    onOpenOrderDetail = onOpenOrderDetail,
                    onReceive = onReceive,
                    onCancel = { cancelTargetId = it }, // 触发确认弹框，确认后再真正取消
                    onDelete = onDelete,
                    onExpress = onExpress,
                    onComment = onComment,
                )
            }
        }
    }
}

// 44dp 自定义顶栏：左侧返回箭头 + 居中标题。
@Composable
private fun OrderTopBar(onBack: () -> Unit) {
    // The back box is 32dp wide and the title has 32dp end padding. This balances the row, so the
    // title sits centred on the full width and not on the space after the arrow.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.width(32.dp).fillMaxHeight().clickable(onClick = onBack),
            contentAlignment = Alignment.CenterStart,
        ) { BackChevron() }
        Text("我的订单", modifier = Modifier.weight(1f).padding(end = 32.dp),
            color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }
}

@Composable
private fun BackChevron() {
    // The path runs from (0.625w, ~0.21h) to (~0.33w, 0.5h) and back out to (0.625w, ~0.79h). This
    // draws a left-pointing chevron scaled to the 20dp canvas.
    Canvas(modifier = Modifier.size(20.dp)) {
        val w = size.width; val h = size.height
        val path = Path().apply {
            moveTo(w * 0.625f, h * 0.20833333f)
            lineTo(w * 0.33333334f, h * 0.5f)
            lineTo(w * 0.625f, h * 0.7916667f)
        }
        drawPath(path, TextPrimary, style = Stroke(
            width = 2.2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round,
        ))
    }
}

// 等分顶部 tab：14sp 字，选中加粗主色，下方 20x2.5 主色条指示。
@Composable
private fun OrderTabRow(selectedIndex: Int, onSelect: (Int) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Selection is matched by list position, so the index passed to onSelect must match
        // selectedIndex in the view model's state.
        ORDER_TABS.forEachIndexed { index, tab ->
            val selected = index == selectedIndex
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable { onSelect(index) }
                    .padding(top = 10.dp, bottom = 9.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    tab.label,
                    color = if (selected) BrandPrimary else TextSecondary,
                    fontSize = 14.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                )
                // The indicator is always laid out and only turns transparent when not selected.
                // This keeps every tab the same height, so switching tabs does not shift the
                // layout.
                Box(
                    modifier = Modifier
                        .padding(top = 7.dp)
                        .size(width = 20.dp, height = 2.5.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(if (selected) BrandPrimary else Color.Transparent),
                )
            }
        }
    }
}

@Composable
private fun OrderList(
    list: List<Order>,
    onOpenOrderDetail: (Long) -> Unit,
    onReceive: (Long) -> Unit,
    onCancel: (Long) -> Unit,
    onDelete: (Long) -> Unit,
    onExpress: (Long) -> Unit,
    onComment: (Long) -> Unit,
) {
    // Navigation bar padding sits on the list itself, so the last card scrolls clear of the system
    // bar. The 20dp bottom content padding is added on top of it.
    LazyColumn(
        modifier = Modifier.fillMaxSize().navigationBarsPadding(),
        contentPadding = PaddingValues(start = 14.dp, top = 12.dp, end = 14.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The LazyColumn's own scope is passed in, so item building is shared with any other lazy
        // list that calls orderListContent.
        orderListContent(list, onOpenOrderDetail, onReceive, onCancel, onDelete, onExpress, onComment, this)
    }
}

/**
 * Not composable: it only registers items on the given LazyListScope. Order ids are the item keys,
 * so they must be unique within the list. Lazy lists reject duplicate keys, and stable keys keep
 * each card's state with its order when the list changes.
 */
internal fun orderListContent(
    list: List<Order>,
    onOpenOrderDetail: (Long) -> Unit,
    onReceive: (Long) -> Unit,
    onCancel: (Long) -> Unit,
    onDelete: (Long) -> Unit,
    onExpress: (Long) -> Unit,
    onComment: (Long) -> Unit,
    scope: LazyListScope,
) {
        scope.items(list, key = { it.id }) { order ->
            OrderCard(
                order = order,
                onClick = { onOpenOrderDetail(order.id) },
                onConfirmReceive = { onReceive(order.id) },
                onCancel = { onCancel(order.id) },
                onDelete = { onDelete(order.id) },
                onExpress = { onExpress(order.id) },
                onComment = { onComment(order.id) },
            )
        }
}

@Composable
internal fun OrderCard(
    order: Order,
    onClick: () -> Unit,
    onConfirmReceive: () -> Unit,
    onCancel: () -> Unit,
    onDelete: () -> Unit,
    onExpress: () -> Unit,
    onComment: () -> Unit,
) {
    // 订单卡片 = 白卡片，整卡可点进详情。
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(NeutralWhite)
            .clickable(onClick = onClick)
            .padding(14.dp),
    ) {
        // 订单号在左（`订单号 <no>`，TextMuted 12sp），状态在右（色跟 status 映射）。
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The status text comes from the model's statusLabel. Only its colour is derived here
            // from the numeric status.
            Text("订单号 ${order.no}", color = TextMuted, fontSize = 12.sp)
            Text(
                order.statusLabel,
                color = orderStatusColor(order.status),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // Both the summary and the actions read the same order, so the buttons always match the
        // status shown in the header.
        OrderSummaryRow(order)
        // The card's onClick is passed as onPay, so "继续支付" opens the order detail, the same as
        // tapping the card.
        OrderActions(order, onClick, onConfirmReceive, onCancel, onDelete, onExpress, onComment)
    }
}

// 卡片内行：左侧 64dp 商品图（无图时品牌渐变占位 + 首字），中间商品名与下单时间，右侧实付金额与件数。
@Composable
private fun OrderSummaryRow(order: Order) {
    // Only the first item is shown. An order with no items gets an empty name and a null picture,
    // so it falls back to the gradient placeholder with no letter.
    val firstItem = order.items.firstOrNull()
    val spuName = firstItem?.spuName.orEmpty()
    val picUrl = firstItem?.picUrl
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier.size(64.dp).clip(RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // A blank URL counts as missing, so an empty string also shows the placeholder instead
            // of a failed image load.
            if (!picUrl.isNullOrBlank()) {
                AsyncImage(
                    model = picUrl,
                    contentDescription = spuName,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Box(
                    modifier = Modifier.fillMaxSize().background(Brush.linearGradient(listOf(BrandPrimaryLight, BrandPrimary))),
                    contentAlignment = Alignment.Center,
                ) {
                    // take(1) takes the first character, so an empty name leaves the placeholder
                    // with no text.
                    Text(spuName.take(1), color = NeutralWhite.copy(alpha = 0.85f), fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
                }
            }
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(
                spuName,
                color = TextPrimary,
                fontSize = 13.sp,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Text(
                formatTime(order.createTime),
                modifier = Modifier.padding(top = 6.dp),
                color = TextLighter,
                fontSize = 11.sp,
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            // payPrice is turned into display text by PriceUtils.fenToYuan, and the currency sign
            // is added here.
            Text("¥${PriceUtils.fenToYuan(order.payPrice)}", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text("共${order.productCount}件", modifier = Modifier.padding(top = 3.dp), color = TextLighter, fontSize = 11.sp)
        }
    }
}

// 操作按钮行（按 status 切换）。
@Composable
private fun OrderActions(
    order: Order,
    onPay: () -> Unit,
    onConfirmReceive: () -> Unit,
    onCancel: () -> Unit,
    onDelete: () -> Unit,
    onExpress: () -> Unit,
    onComment: () -> Unit,
) {
    // Logistics appears for statuses 20 and 30 unless deliveryType equals DELIVERY_TYPE_PICKUP.
    // Example: status 30 with deliveryType 2 hides it, while deliveryType null or 1 shows it.
    val showSeeLogistics = (order.status == 20 || order.status == 30) &&
        (order.deliveryType == null || order.deliveryType != DELIVERY_TYPE_PICKUP)
    // commentStatus false means no review has been posted yet. Example: status 30 and false shows
    // "评价", and true hides it.
    val showEvaluate = order.status == 30 && !order.commentStatus

    // The row is left out entirely when no button would appear, so cards without actions lose the
    // 12dp gap too. Example: status 30, pickup delivery and already reviewed gives no row. A
    // status code outside 0/20/30/40 also gives no row.
    if (order.status == 0 || order.status == 20 || order.status == 40 || showSeeLogistics || showEvaluate) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.Top,
        ) {
            // 「查看物流」：条件 status∈{20,30} 且 deliveryType!=PICKUP。放首位。
            if (showSeeLogistics) {
                // Emitted before the status branch, so with Arrangement.End the logistics button
                // comes first and the status buttons follow it on the right.
                OrderActionButton("查看物流", primary = false, onClick = onExpress)
            }
            // There is no else branch: any other status adds no buttons here, and only the
            // logistics check above applies to it.
            when (order.status) {
                0 -> {
                    // 未支付：[取消订单（次级）] [继续支付（主色）]。
                    OrderActionButton("取消订单", primary = false, onClick = onCancel)
                    OrderActionButton("继续支付", primary = true, onClick = onPay)
                }
                20 -> {
                    // 待收货：[确认收货（主色）]。
                    OrderActionButton("确认收货", primary = true, onClick = onConfirmReceive)
                }
                30 -> {
                    // [评价（主色）]，仅未评价时显示。
                    if (showEvaluate) {
                        OrderActionButton("评价", primary = true, onClick = onComment)
                    }
                }
                40 -> {
                    // [删除订单（次级）]。
                    OrderActionButton("删除订单", primary = false, onClick = onDelete)
                }
            }
        }
    }
}

/**
 * Compared against Order.deliveryType to hide logistics for orders with this delivery type.
 */
private const val DELIVERY_TYPE_PICKUP = 2

// 圆角 16 的操作按钮：primary = 品牌实心白字，secondary = 白底 BorderMed 描边、TextSecondary 字；内边距 15x6。
@Composable
private fun OrderActionButton(
    text: String,
    primary: Boolean,
    onClick: () -> Unit,
) {
    // The same shape is used for clip and border, so the outline follows the rounded corners.
    val shape = RoundedCornerShape(16.dp)
    val base = Modifier
        .clip(shape)
        .background(if (primary) BrandPrimary else NeutralWhite)
    // Only secondary buttons get the 1dp border. Primary buttons rely on the filled brand
    // background.
    val modifier = if (primary) base else base.border(1.dp, BorderMed, shape)
    // clickable comes before padding, so the whole padded pill, not just the text, takes taps. The
    // ripple is clipped to the rounded shape by the earlier clip.
    Box(
        modifier = modifier.clickable(onClick = onClick).padding(horizontal = 15.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (primary) NeutralWhite else TextSecondary,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
private fun LoadingContent() {
    // Shown only while loading with no orders yet, as decided by the screen's branch order.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = BrandPrimary)
    }
}

@Composable
private fun EmptyContent() {
    // The hint is pinned 120dp below the top instead of centred, so it stays put whatever the
    // available height.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Text(
            "暂无相关订单",
            modifier = Modifier.align(Alignment.TopCenter).padding(top = 120.dp),
            color = TextLighter,
            fontSize = 14.sp,
        )
    }
}

@Composable
private fun ErrorContent(message: String) {
    // The message is shown exactly as given in the state, centred and wrapped within 24dp padding
    // on each side.
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(
            text = message,
            color = TextSecondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}
