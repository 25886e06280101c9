/*
 * Packages an order list and six callbacks, each taking an order id, into a function value over
 * LazyListScope that a lazy list can run as its content.
 */
package com.dalvaria.apex.mall.android.feature.order

import androidx.compose.foundation.lazy.LazyListScope
import com.dalvaria.apex.mall.android.core.model.Order

class OrderListContentLambda(
    private val list: List<Order>,
    private val onOpenOrderDetail: (Long) -> Unit,
    private val onReceive: (Long) -> Unit,
    private val onCancel: (Long) -> Unit,
    private val onDelete: (Long) -> Unit,
    private val onExpress: (Long) -> Unit,
    private val onComment: (Long) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Forwards each field unchanged and passes the receiving scope last, so this argument
        // order must match the parameter order of orderListContent.
        orderListContent(
            this.list,
            this.onOpenOrderDetail,
            this.onReceive,
            this.onCancel,
            this.onDelete,
            this.onExpress,
            this.onComment,
            scope
        )
    }
}
