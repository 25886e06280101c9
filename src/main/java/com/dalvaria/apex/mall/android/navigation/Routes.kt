/*
 * Builds the route strings used to navigate to pages that take arguments. Required ids go in the
 * path; optional ones become query parameters that are left out when null. Free text is
 * URL-encoded so it can be placed in a query string.
 */
package com.dalvaria.apex.mall.android.navigation

import com.dalvaria.apex.mall.android.core.model.ProtocolType
import java.net.URLEncoder

/** 带参数页面的路由串，与 [AppNavHost] 中登记的路由一一对应。 */
object Routes {
    /**
     * Builds the route string for the product detail page, with the id in the path.
     */
    fun productDetail(spuId: Long) = "product/$spuId"

    /** keyword 经 URL 编码，goods-list 页解码；两参数均可缺省。 */
    fun goodsList(keyword: String?, categoryId: Long?): String {
        // Null arguments are dropped. goodsList("a b", null) gives "goods-list?keyword=a+b", and
        // goodsList(null, 5) gives "goods-list?categoryId=5".
        val params = listOfNotNull(
            keyword?.let { "keyword=${encode(it)}" },
            categoryId?.let { "categoryId=$it" },
        )
        return if (params.isEmpty()) "goods-list" else "goods-list?" + params.joinToString("&")
    }

    /**
     * Ids are joined with commas; an empty list gives "checkout?cartIds=".
     */
    fun checkoutFromCart(cartIds: List<Long>) = "checkout?cartIds=${cartIds.joinToString(",")}"

    /**
     * Buy-now checkout passes the SKU and the count as query parameters.
     */
    fun checkoutBuyNow(skuId: Long, count: Int) = "checkout?skuId=$skuId&count=$count"

    /** status 为 null 时显示全部订单。 */
    fun orderList(status: Int?) = if (status == null) "order-list" else "order-list?status=$status"

    /**
     * Path order is payOrderId, then orderId.
     */
    fun pay(payOrderId: Long, orderId: Long) = "pay/$payOrderId/$orderId"

    /**
     * Same path order as pay.
     */
    fun payResult(payOrderId: Long, orderId: Long) = "pay-result/$payOrderId/$orderId"

    /**
     * Order id goes in the path.
     */
    fun orderDetail(orderId: Long) = "order-detail/$orderId"

    /**
     * Order id goes in the path.
     */
    fun express(orderId: Long) = "express/$orderId"

    /**
     * Order id goes in the path.
     */
    fun comment(orderId: Long) = "comment/$orderId"

    /** id 为 null 时新增地址。 */
    fun addressEdit(id: Long?) = if (id == null) "address-edit" else "address-edit?id=$id"

    /**
     * Uses the enum constant's name as the path segment.
     */
    fun protocol(type: ProtocolType) = "protocol/${type.name}"

    /** 两参数均经 URL 编码，yc/web 页解码。 */
    fun ycWeb(title: String, url: String) = "yc/web?title=${encode(title)}&url=${encode(url)}"

    /**
     * Form encoding with UTF-8: spaces become "+", and reserved characters such as & and = are
     * percent-escaped.
     */
    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
