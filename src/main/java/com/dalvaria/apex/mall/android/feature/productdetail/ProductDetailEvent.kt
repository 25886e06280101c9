/*
 * Outcomes of detail-page actions, which ProductDetailEventCollector turns into toasts, buy-now
 * navigation or a login prompt.
 */
package com.dalvaria.apex.mall.android.feature.productdetail

sealed interface ProductDetailEvent {
    data object AddedToCart : ProductDetailEvent
    data class BuyNow(val skuId: Long, val count: Int) : ProductDetailEvent
    data object NeedLogin : ProductDetailEvent
    data class Toast(val message: String) : ProductDetailEvent
}
