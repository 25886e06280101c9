/*
 * Draws the cart tab from CartViewModel's state and sends every user action back to the view
 * model. CartRoute collects uiState, reloads on each resume and relays one-shot CartEvents:
 * Changed goes to onCartChanged and Toast is shown as an Android toast. The body shows exactly one
 * of these: a login prompt, a spinner, an error, an empty hint or the item list. The bottom bar
 * appears only when the user is logged in and has items. CartItemRow, Stepper and CenterAction
 * hold no state. Each change they request goes through the view model, which refetches the list,
 * so the screen never edits items itself.
 */
package com.dalvaria.apex.mall.android.feature.cart

import android.widget.Toast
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.dalvaria.apex.mall.android.core.common.util.PriceUtils
import com.dalvaria.apex.mall.android.core.designsystem.theme.MallBrushes
import com.dalvaria.apex.mall.android.core.designsystem.theme.borderMed
import com.dalvaria.apex.mall.android.core.designsystem.theme.inputBackgroundAlt
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.pageBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.priceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary
import com.dalvaria.apex.mall.android.core.model.CartItem

/** 购物车 Tab：商品列表（改数量、勾选、删除）+ 底部全选 / 合计 / 结算。 */
@Composable
fun CartRoute(
    onOpenProduct: (Long) -> Unit,
    onCheckout: (List<Long>) -> Unit,
    onOpenLogin: () -> Unit,
    onGoShopping: () -> Unit,
    onCartChanged: () -> Unit,
    viewModel: CartViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the tab is below STARTED and picks up the
    // latest state when it comes back.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Captured here so the event collector below can build toasts without reading a composition
    // local inside a coroutine.
    val context = LocalContext.current
    // Items added on the detail page show up when the tab comes back to the front.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.load() }
    // Keyed on the view model, so the collector starts once per instance and survives
    // recompositions. The events flow keeps no replay, so an event emitted while this collector is
    // not running is dropped.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                // Changed fires after every successful mutation, so the host can refresh
                // cart-dependent UI such as a badge.
                CartEvent.Changed -> onCartChanged()
                is CartEvent.Toast -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    // The title sits on top, the Box takes the leftover height through weight(1f), and the
    // optional bar sits at the bottom.
    Column(Modifier.fillMaxSize().background(pageBackground)) {
        Text(
            text = "购物车",
            color = textPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.fillMaxWidth().background(neutralWhite).statusBarsPadding().padding(14.dp),
        )
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // Branch order matters. Login is checked first, so a logged-out user never sees a
            // spinner or a stale error. Loading and error take over only while the list is empty,
            // so a failed or running refresh keeps existing items on screen.
            when {
                !state.loggedIn -> CenterAction("登录后查看购物车", "去登录", onOpenLogin)
                state.loading && state.items.isEmpty() -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                // state is a delegated property and cannot be smart-cast, so the elvis supplies a
                // non-null String for the text.
                state.error != null && state.items.isEmpty() -> CenterAction(state.error ?: "", "重试", viewModel::load)
                state.items.isEmpty() -> CenterAction("购物车还是空的", "去逛逛", onGoShopping)
                else -> LazyColumn(
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // Rows are keyed by cart line id, so they keep their identity when a refetch
                    // returns the list in a new order.
                    items(state.items, key = { it.id }) { item ->
                        CartItemRow(
                            item = item,
                            onToggle = { viewModel.toggleSelected(item) },
                            onCount = { viewModel.updateCount(item, it) },
                            onDelete = { viewModel.delete(listOf(item.id)) },
                            onOpen = { onOpenProduct(item.spuId) },
                        )
                    }
                }
            }
        }
        if (state.loggedIn && state.items.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth().background(neutralWhite).height(56.dp).padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // allSelected is false when there are no valid items. Tapping always calls
                // toggleAll, which decides from current state whether to select or deselect.
                Checkbox(checked = state.allSelected, onCheckedChange = { viewModel.toggleAll() })
                Text("全选", color = textPrimary, fontSize = 14.sp)
                // Calls delete() with its default argument, which is the selected valid items.
                // With nothing selected, the view model emits a "请选择商品" toast instead of a
                // request.
                Text(
                    "删除",
                    color = textSecondary,
                    fontSize = 14.sp,
                    modifier = Modifier.padding(start = 12.dp).clickable { viewModel.delete() },
                )
                // weight(1f) on the label pushes the price and the checkout button to the right
                // end.
                Text("合计：", color = textPrimary, fontSize = 14.sp, modifier = Modifier.weight(1f).padding(start = 12.dp))
                // totalPrice is in fen; PriceUtils.fenToYuan turns it into the shown amount.
                Text("¥" + PriceUtils.fenToYuan(state.totalPrice), color = priceRed, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                // Checkout is clickable only while at least one valid item is selected. It passes
                // cart line ids, and the count in the label is the number of lines, not the summed
                // quantities.
                Box(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(MallBrushes.primaryButton)
                        .clickable(enabled = state.selectedItems.isNotEmpty()) { onCheckout(state.selectedItems.map { it.id }) }
                        .padding(horizontal = 20.dp, vertical = 9.dp),
                ) { Text("结算(${state.selectedItems.size})", color = neutralWhite, fontSize = 15.sp) }
            }
        }
    }
}

/**
 * One cart line. An invalid item gets a disabled checkbox, a muted name, and a "已失效" label with
 * its own delete link in place of the quantity stepper.
 */
@Composable
private fun CartItemRow(item: CartItem, onToggle: () -> Unit, onCount: (Int) -> Unit, onDelete: () -> Unit, onOpen: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(neutralWhite).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An invalid item always shows unchecked, even if the server marks it selected, which
        // matches selectedItems excluding invalid lines.
        Checkbox(checked = item.selected && item.valid, onCheckedChange = { onToggle() }, enabled = item.valid)
        AsyncImage(
            model = item.picUrl,
            contentDescription = item.spuName,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(80.dp).clip(RoundedCornerShape(8.dp)).background(inputBackgroundAlt).clickable(onClick = onOpen),
        )
        Column(Modifier.weight(1f).padding(start = 10.dp)) {
            Text(item.spuName, color = if (item.valid) textPrimary else textMuted, fontSize = 14.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // The property values are joined by spaces, so values "红色" and "XL" show as "红色 XL".
            // An empty list leaves an empty line.
            Text(item.properties.joinToString(" ") { it.valueName }, color = textMuted, fontSize = 12.sp)
            Row(Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("¥" + PriceUtils.fenToYuan(item.price), color = priceRed, fontSize = 15.sp, modifier = Modifier.weight(1f))
                if (item.valid) {
                    // The raw count − 1 is passed on. The view model clamps it to 1..stock and
                    // skips unchanged values, so "-" at count 1 sends nothing.
                    Stepper("-") { onCount(item.count - 1) }
                    Text("${item.count}", color = textPrimary, fontSize = 14.sp, modifier = Modifier.padding(horizontal = 10.dp))
                    Stepper("+") { onCount(item.count + 1) }
                } else {
                    Text("已失效", color = textMuted, fontSize = 12.sp)
                    Text("删除", color = textSecondary, fontSize = 12.sp, modifier = Modifier.padding(start = 10.dp).clickable(onClick = onDelete))
                }
            }
        }
    }
}

/**
 * A fixed 26dp square tap target holding a single label.
 */
@Composable
private fun Stepper(label: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier.size(26.dp).clip(RoundedCornerShape(6.dp)).background(borderMed).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { Text(label, color = textPrimary, fontSize = 15.sp) }
}

/**
 * Shared centred message and button used for the login, error and empty states.
 */
@Composable
private fun CenterAction(text: String, action: String, onClick: () -> Unit) {
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        Text(text, color = textSecondary, fontSize = 14.sp)
        Button(onClick = onClick, modifier = Modifier.padding(top = 16.dp)) { Text(action) }
    }
}
