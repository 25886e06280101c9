/*
 * Declares order operations that each return a Result: paging, detail, status counts, settlement
 * pricing, creation, cancel, delete, receive, item comments and express tracking.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.ExpressTrack
import com.dalvaria.apex.mall.android.core.model.Order
import com.dalvaria.apex.mall.android.core.model.OrderCount
import com.dalvaria.apex.mall.android.core.model.OrderCreateResult
import com.dalvaria.apex.mall.android.core.model.OrderDetail
import com.dalvaria.apex.mall.android.core.model.OrderItemCommentInput
import com.dalvaria.apex.mall.android.core.model.OrderSkuInput
import com.dalvaria.apex.mall.android.core.model.Settlement

interface OrderRepository {
    /**
     * pageNo and pageSize are passed straight through, and status may be left null.
     */
    suspend fun getPage(pageNo: Int, pageSize: Int, status: Int? = null): Result<List<Order>>
    suspend fun getDetail(id: Long): Result<OrderDetail>
    suspend fun getCount(): Result<OrderCount>
    /**
     * Takes the same items, delivery, address, coupon and point parameters as create, with the
     * same defaults of deliveryType 1 and pointStatus false.
     */
    suspend fun settlement(
        items: List<OrderSkuInput>,
        deliveryType: Int = 1,
        addressId: Long? = null,
        couponId: Long? = null,
        pointStatus: Boolean = false,
    ): Result<Settlement>

    /**
     * Differs from settlement only by the extra optional remark, and returns an OrderCreateResult
     * instead of a Settlement.
     */
    suspend fun create(
        items: List<OrderSkuInput>,
        deliveryType: Int = 1,
        addressId: Long? = null,
        couponId: Long? = null,
        pointStatus: Boolean = false,
        remark: String? = null,
    ): Result<OrderCreateResult>

    /**
     * Each of these order actions is addressed by the order id and reports only success or
     * failure.
     */
    suspend fun cancel(id: Long): Result<Unit>
    suspend fun delete(id: Long): Result<Unit>
    suspend fun receive(id: Long): Result<Unit>
    suspend fun createComment(input: OrderItemCommentInput): Result<Unit>
    suspend fun getExpressTrackList(id: Long): Result<List<ExpressTrack>>
}
