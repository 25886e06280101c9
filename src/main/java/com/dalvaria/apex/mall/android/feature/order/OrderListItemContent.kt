/*
 * Renders the order at a given position of a fixed list as an OrderCard. It binds each of the
 * card's six actions to the matching callback and passes that order's id. Because the list and
 * callbacks are held as fields, one instance can serve every index.
 */
package com.dalvaria.apex.mall.android.feature.order

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dalvaria.apex.mall.android.core.model.Order

class OrderListItemContent(
    private val items: List<Order>,
    private val onOpenOrderDetail: (Long) -> Unit,
    private val onReceive: (Long) -> Unit,
    private val onCancel: (Long) -> Unit,
    private val onDelete: (Long) -> Unit,
    private val onExpress: (Long) -> Unit,
    private val onComment: (Long) -> Unit
) {
    // Renders the order card at the given list position.
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // index must be within items' bounds, or the lookup throws IndexOutOfBoundsException.
        val order = items[index]
        // Each lambda captures the order looked up above, so a tap on the card at index 2 reports
        // items[2].id.
        OrderCard(
            order = order,
            onClick = { this.onOpenOrderDetail(order.id) },
            onConfirmReceive = { this.onReceive(order.id) },
            onCancel = { this.onCancel(order.id) },
            onDelete = { this.onDelete(order.id) },
            onExpress = { this.onExpress(order.id) },
            onComment = { this.onComment(order.id) }
        )
    }
}
