/*
 * Turns each product detail event collected from a flow into a short toast, a caller-supplied
 * callback, or both; BuyNow hands its SKU and count to onBuyNow, and NeedLogin shows a login toast
 * before calling onNeedLogin.
 */
package com.dalvaria.apex.mall.android.feature.productdetail

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

    internal class ProductDetailEventCollector(
        private val context: Context,
        private val onBuyNow: (skuId: Long, quantity: Int) -> Unit,
        private val onNeedLogin: () -> Unit,
    ) : FlowCollector<ProductDetailEvent> {
        override suspend fun emit(event: ProductDetailEvent) {
            // The when covers the sealed interface exhaustively, so any new event type needs its
            // own branch here.
            when (event) {
                is ProductDetailEvent.AddedToCart -> {
                    Toast.makeText(context, "已加入购物车", Toast.LENGTH_SHORT).show()
                }
                is ProductDetailEvent.BuyNow -> {
                    // The event's count becomes the callback's quantity argument.
                    onBuyNow(event.skuId, event.count)
                }
                is ProductDetailEvent.NeedLogin -> {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show()
                    onNeedLogin()
                }
                is ProductDetailEvent.Toast -> {
                    Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
