/*
 * Stand-in for the mall server's trade and pay endpoints (CartApi, TradeOrderApi, PayApi): cart,
 * settlement, orders, pay orders, wallet. Order status 0 unpaid, 10 paid (to ship), 20 shipped,
 * 30 received, 40 cancelled. Pay order status 0 waiting, 10 success, 20 closed. A wallet
 * transaction's price is negative for an expense.
 */
package com.dalvaria.apex.mall.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Base64

internal const val STOCK_NOT_ENOUGH = 1008006004
internal const val COUPON_NOT_MATCH = 1013005001
internal const val ORDER_STATUS_WRONG = 1011000011
internal const val PAY_STATUS_WRONG = 1007002000
internal const val WALLET_NOT_ENOUGH = 1007007000

internal const val PAY_WAITING = 0
internal const val PAY_SUCCESS = 10
internal const val PAY_CLOSED = 20
private const val PAY_EXPIRE_MS = 30 * 60_000L
private const val HOUR = 3600_000L

internal class CartRow(val id: Long, val sku: Sku, var count: Int, var selected: Boolean)
internal class OrderLine(val id: Long, val sku: Sku, val count: Int, val cartId: Long?) {
    val price = sku.price
    var payPrice = price * count
    var commented = false
}
internal class Order(
    val id: Long, val no: String, val member: Member, val lines: List<OrderLine>, val deliveryType: Int,
    val address: Address?, val coupon: Coupon?, val usePoint: Int, val remark: String?, val createTime: Long,
    val totalPrice: Int, val couponPrice: Int, val pointPrice: Int, val deliveryPrice: Int, val payPrice: Int,
) {
    var status = 0
    var payOrder: PayOrder? = null
    var payTime: Long? = null
    var deliveryTime: Long? = null
    var receiveTime: Long? = null
    var logisticsNo: String? = null
    var deleted = false
    val commentStatus get() = lines.all { it.commented }
}
internal class PayOrder(val id: Long, val order: Order, val createTime: Long) {
    var status = PAY_WAITING
    var channel: String? = null
    var successTime: Long? = null
    val expireTime = createTime + PAY_EXPIRE_MS
}

/** Input line of a settlement or order: by SKU, by cart row, or both. */
private data class LineInput(val skuId: Long?, val count: Int?, val cartId: Long?)

private class Settled(
    val lines: List<OrderLine>, val coupons: List<Pair<Coupon, String?>>, val coupon: Coupon?, val address: Address?,
    val total: Int, val couponPrice: Int, val deliveryPrice: Int, val usePoint: Int, val payPrice: Int,
)

internal fun MallStore.handleTrade(r: Req): Any? {
    return when (r.route) {
        // ── cart ──
        "POST trade/cart/add" -> login(r).let { m ->
            val sku = skus[r.json.needLong("skuId")]?.takeIf { it.spu.onShelf } ?: fail(SPU_NOT_ENABLE, "商品不存在或已下架")
            val count = r.json.i("count")?.takeIf { it > 0 } ?: fail(BAD_REQUEST, "数量须大于 0")
            val row = m.cart.firstOrNull { it.sku === sku }
            if ((row?.count ?: 0) + count > sku.stock) fail(STOCK_NOT_ENOUGH, "库存不足")
            val target = row ?: CartRow(nextId("cart"), sku, 0, true).also { m.cart += it }
            target.count += count
            target.id
        }
        "GET trade/cart/list" -> login(r).cart.reversed().partition { it.sku.spu.onShelf && it.sku.stock > 0 }.let { (valid, invalid) ->
            mapOf("validList" to valid.map(::cartDto), "invalidList" to invalid.map(::cartDto))
        }
        "PUT trade/cart/update-count" -> login(r).let { m ->
            val row = m.cart.firstOrNull { it.id == r.json.needLong("id") } ?: fail(NOT_EXISTS, "购物车项不存在")
            val count = r.json.i("count")?.takeIf { it > 0 } ?: fail(BAD_REQUEST, "数量须大于 0")
            if (count > row.sku.stock) fail(STOCK_NOT_ENOUGH, "库存不足")
            row.count = count
            true
        }
        "PUT trade/cart/update-selected" -> login(r).let { m ->
            val ids = longs(r.json["ids"])
            val selected = r.json.b("selected") ?: fail(BAD_REQUEST, "缺少参数 selected")
            m.cart.filter { it.id in ids }.forEach { it.selected = selected }
            true
        }
        "DELETE trade/cart/delete" -> login(r).let { m -> r.qIds("ids").toSet().let { ids -> m.cart.removeIf { it.id in ids } }; true }
        "GET trade/cart/get-count" -> login(r).cart.sumOf { it.count }
        // ── order ──
        "GET trade/order/settlement" -> login(r).let { m ->
            val inputs = (0 until 200).map { i ->
                LineInput(r.qLong("items[$i].skuId"), r.qInt("items[$i].count"), r.qLong("items[$i].cartId"))
            }.filter { it.skuId != null || it.cartId != null }
            settlementDto(m, settle(m, inputs, r.qInt("deliveryType") ?: 1, r.qLong("addressId"), r.qLong("couponId"), r.q("pointStatus") == "true"))
        }
        "POST trade/order/create" -> createOrder(login(r), r.json)
        "GET trade/order/page" -> login(r).let { m ->
            val status = r.qInt("status")
            r.page(m.orders.filter { !it.deleted && (status == null || it.status == status) }.reversed(), ::orderDto)
        }
        "GET trade/order/get-detail" -> order(login(r), r.needLong("id")).let(::orderDetailDto)
        "GET trade/order/get-express-track-list" -> expressTracks(order(login(r), r.needLong("id")))
        "GET trade/order/get-count" -> login(r).orders.filter { !it.deleted }.let { list ->
            mapOf(
                "allCount" to list.size, "unpaidCount" to list.count { it.status == 0 }, "undeliveredCount" to list.count { it.status == 10 },
                "deliveredCount" to list.count { it.status == 20 }, "uncommentedCount" to list.count { it.status == 30 && !it.commentStatus },
                "afterSaleCount" to 0,
            )
        }
        "DELETE trade/order/cancel" -> order(login(r), r.needLong("id")).let { o ->
            if (o.status != 0) fail(ORDER_STATUS_WRONG, "只有待付款订单可以取消")
            cancel(o)
            true
        }
        "PUT trade/order/receive" -> order(login(r), r.needLong("id")).let { o ->
            if (o.status != 20) fail(ORDER_STATUS_WRONG, "订单不是待收货状态")
            o.status = 30
            o.receiveTime = now()
            true
        }
        "DELETE trade/order/delete" -> order(login(r), r.needLong("id")).let { o ->
            if (o.status != 30 && o.status != 40) fail(ORDER_STATUS_WRONG, "只有已完成或已取消的订单可以删除")
            o.deleted = true
            true
        }
        "POST trade/order/item/create-comment" -> login(r).let { m ->
            val itemId = r.json.needLong("orderItemId")
            val o = m.orders.firstOrNull { o -> !o.deleted && o.lines.any { it.id == itemId } } ?: fail(NOT_EXISTS, "订单项不存在")
            val line = o.lines.first { it.id == itemId }
            if (o.status != 30 || line.commented) fail(ORDER_STATUS_WRONG, "订单项不可评价")
            listOf("descriptionScores", "benefitScores").forEach { if ((r.json.i(it) ?: 0) !in 1..5) fail(BAD_REQUEST, "评分须为 1-5") }
            if (r.json.s("content").isNullOrBlank()) fail(BAD_REQUEST, "评价内容不能为空")
            line.commented = true
            nextId("comment")
        }
        // ── pay ──
        "GET pay/channel/get-enable-code-list" -> if (r.qLong("appId") == 1L) seed["payChannels"] else emptyList<String>()
        "GET pay/order/get" -> payOrderDto(payOrder(login(r), r.needLong("id")))
        "POST pay/order/submit" -> submitPay(login(r), r.json)
        "GET pay/wallet/get" -> login(r).let { mapOf("balance" to it.balance, "totalExpense" to it.totalExpense, "totalRecharge" to it.totalRecharge) }
        "GET pay/wallet-transaction/page" -> login(r).let { m ->
            val type = r.qInt("type") // 1 income, 2 expense
            r.page(m.transactions.filter { type == null || (type == 1) == (it.price > 0) }.reversed()) {
                mapOf("id" to it.id, "title" to it.title, "price" to it.price, "createTime" to it.time)
            }
        }
        else -> fail(NOT_FOUND, "未知接口 ${r.route}")
    }
}

internal fun longs(e: Any?): List<Long> = (e as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.content?.toLongOrNull() }

private fun MallStore.cartDto(c: CartRow) = mapOf(
    "id" to c.id, "count" to c.count, "selected" to c.selected,
    "spu" to mapOf("id" to c.sku.spu.id, "name" to c.sku.spu.json.s("name"), "picUrl" to c.sku.spu.json.s("picUrl")),
    "sku" to mapOf("id" to c.sku.id, "picUrl" to c.sku.json.s("picUrl"), "price" to c.sku.price, "stock" to c.sku.stock, "properties" to c.sku.properties),
)

private fun MallStore.settle(m: Member, inputs: List<LineInput>, deliveryType: Int, addressId: Long?, couponId: Long?, usePoints: Boolean): Settled {
    if (inputs.isEmpty()) fail(BAD_REQUEST, "请选择商品")
    val lines = inputs.map { input ->
        val row = input.cartId?.let { id -> m.cart.firstOrNull { it.id == id } ?: fail(NOT_EXISTS, "购物车项不存在") }
        val sku = (input.skuId ?: row?.sku?.id)?.let { skus[it] } ?: fail(SPU_NOT_EXISTS, "商品不存在")
        val count = input.count ?: row?.count ?: fail(BAD_REQUEST, "缺少购买数量")
        if (!sku.spu.onShelf) fail(SPU_NOT_ENABLE, "商品${sku.spu.json.s("name")}已下架")
        if (count < 1 || count > sku.stock) fail(STOCK_NOT_ENOUGH, "商品${sku.spu.json.s("name")}库存不足")
        OrderLine(0, sku, count, row?.id)
    }
    val total = lines.sumOf { it.price * it.count }
    val coupons = m.coupons.filter { couponStatus(it) == 1 }.map { c ->
        c to when {
            c.start > now() -> "未到使用时间"
            total < (c.template.i("usePrice") ?: 0) -> "未达到使用门槛"
            else -> null
        }
    }
    val coupon = couponId?.let { id -> coupons.firstOrNull { it.first.id == id && it.second == null }?.first ?: fail(COUPON_NOT_MATCH, "优惠劵不可用") }
    val couponPrice = coupon?.template?.let { t ->
        if (t.i("discountType") == 2) {
            val off = total * (100 - (t.i("discountPercent") ?: 100)) / 100
            (t.i("discountLimitPrice") ?: 0).takeIf { it > 0 }?.let { minOf(off, it) } ?: off
        } else {
            minOf(t.i("discountPrice") ?: 0, total)
        }
    } ?: 0
    // Points: 1 point = 1 fen, at most half of what is left after the coupon.
    val usePoint = if (usePoints) minOf(m.point, (total - couponPrice) / 2) else 0
    val delivery = seed.o("delivery")
    val deliveryPrice = if (deliveryType != 1 || total - couponPrice >= (delivery?.i("freePrice") ?: 0)) 0 else delivery?.i("price") ?: 0
    val address = if (addressId != null) address(m, addressId) else m.addresses.firstOrNull { it.default }
    return Settled(lines, coupons, coupon, address, total, couponPrice, deliveryPrice, usePoint, total - couponPrice - usePoint + deliveryPrice)
}

private fun MallStore.settlementDto(m: Member, s: Settled) = mapOf(
    "items" to s.lines.map {
        mapOf(
            "spuId" to it.sku.spu.id, "spuName" to it.sku.spu.json.s("name"), "skuId" to it.sku.id, "price" to it.price,
            "picUrl" to (it.sku.json.s("picUrl") ?: it.sku.spu.json.s("picUrl")), "properties" to it.sku.properties,
            "cartId" to it.cartId, "count" to it.count,
        )
    },
    "coupons" to s.coupons.map { (c, reason) -> couponDto(c) + mapOf("match" to (reason == null), "mismatchReason" to reason) },
    "price" to mapOf(
        "totalPrice" to s.total, "discountPrice" to 0, "deliveryPrice" to s.deliveryPrice, "couponPrice" to s.couponPrice,
        "pointPrice" to s.usePoint, "vipPrice" to 0, "payPrice" to s.payPrice,
    ),
    "address" to s.address?.let(::addressDto),
    "usePoint" to s.usePoint,
    "totalPoint" to m.point,
)

private fun MallStore.createOrder(m: Member, body: JsonObject): Map<String, Any?> {
    val inputs = body.a("items").map { LineInput(it.l("skuId"), it.i("count"), it.l("cartId")) }
    val deliveryType = body.i("deliveryType") ?: 1
    val s = settle(m, inputs, deliveryType, body.l("addressId"), body.l("couponId"), body.b("pointStatus") ?: false)
    if (deliveryType == 1 && s.address == null) fail(BAD_REQUEST, "请选择收货地址")
    val lines = s.lines.map { OrderLine(nextId("orderItem"), it.sku, it.count, it.cartId) }
    // The discount is shared out by line amount; the last line takes the rounding rest.
    val discount = s.couponPrice + s.usePoint
    var left = discount
    lines.forEachIndexed { i, l ->
        val share = if (i == lines.lastIndex) left else discount * (l.price * l.count) / s.total.coerceAtLeast(1)
        l.payPrice -= share
        left -= share
    }
    val id = nextId("order")
    val no = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(Instant.ofEpochMilli(now()).atZone(MallStore.ZONE)) + id
    val snapshot = s.address?.let { Address(it.id, it.name, it.mobile, it.areaId, it.areaName, it.detail, it.default) }
    val order = Order(
        id, no, m, lines, deliveryType, snapshot, s.coupon, s.usePoint, body.s("remark"), now(),
        s.total, s.couponPrice, s.usePoint, s.deliveryPrice, s.payPrice,
    )
    lines.forEach { it.sku.stock -= it.count }
    s.coupon?.used = true
    m.point -= s.usePoint
    val cartIds = lines.mapNotNull { it.cartId }.toSet()
    m.cart.removeIf { it.id in cartIds }
    order.payOrder = PayOrder(nextId("payOrder"), order, now()).also { payOrders[it.id] = it }
    m.orders += order
    return mapOf("id" to order.id, "payOrderId" to order.payOrder?.id)
}

/** Puts back what an unpaid order held: stock, coupon, points; closes its pay order. */
private fun cancel(o: Order) {
    o.status = 40
    o.lines.forEach { it.sku.stock += it.count }
    o.coupon?.used = false
    o.member.point += o.usePoint
    o.payOrder?.takeIf { it.status == PAY_WAITING }?.status = PAY_CLOSED
}

/** Time-driven changes: unpaid pay orders close when they expire; paid orders ship after [MallStubServer.shipAfterMs]. */
internal fun MallStore.sweep(m: Member) {
    m.orders.forEach { o ->
        val po = o.payOrder
        if (o.status == 0 && po != null && po.status == PAY_WAITING && po.expireTime <= now()) cancel(o)
        if (o.status == 10 && (o.payTime ?: 0) + server.shipAfterMs <= now()) ship(o.id)
    }
}

internal fun MallStore.ship(orderId: Long) {
    val o = members.values.flatMap { it.orders }.firstOrNull { it.id == orderId } ?: fail(NOT_EXISTS, "订单不存在")
    if (o.status != 10) fail(ORDER_STATUS_WRONG, "订单不是待发货状态")
    o.status = 20
    o.deliveryTime = now()
    o.logisticsNo = if (o.deliveryType == 1) "SF" + (o.no.takeLast(10)) else null
}

private fun MallStore.order(m: Member, id: Long) = m.orders.firstOrNull { it.id == id && !it.deleted } ?: fail(NOT_EXISTS, "订单不存在")

private fun MallStore.orderDto(o: Order) = mapOf(
    "id" to o.id, "no" to o.no, "type" to 0, "status" to o.status, "productCount" to o.lines.sumOf { it.count },
    "commentStatus" to o.commentStatus, "createTime" to o.createTime, "payOrderId" to o.payOrder?.id, "payPrice" to o.payPrice,
    "deliveryType" to o.deliveryType,
    "items" to o.lines.map {
        mapOf(
            "id" to it.id, "spuId" to it.sku.spu.id, "spuName" to it.sku.spu.json.s("name"), "skuId" to it.sku.id,
            "properties" to it.sku.properties, "picUrl" to (it.sku.json.s("picUrl") ?: it.sku.spu.json.s("picUrl")),
            "count" to it.count, "price" to it.price, "payPrice" to it.payPrice, "commentStatus" to it.commented, "afterSaleStatus" to 0,
        )
    },
)

private fun MallStore.orderDetailDto(o: Order) = orderDto(o) + mapOf(
    "payStatus" to (o.payTime != null), "payTime" to o.payTime, "payExpireTime" to o.payOrder?.expireTime,
    "totalPrice" to o.totalPrice, "discountPrice" to 0, "deliveryPrice" to o.deliveryPrice, "couponPrice" to o.couponPrice,
    "pointPrice" to o.pointPrice, "logisticsName" to o.logisticsNo?.let { seed.o("delivery")?.s("expressName") },
    "logisticsNo" to o.logisticsNo, "deliveryTime" to o.deliveryTime, "receiveTime" to o.receiveTime,
    "receiverName" to o.address?.name, "receiverMobile" to o.address?.mobile, "receiverAreaName" to o.address?.areaName,
    "receiverDetailAddress" to o.address?.detail, "userRemark" to o.remark,
)

/** Tracks of a shipped express order, as far as the clock has got; newest first. */
private fun MallStore.expressTracks(o: Order): List<Map<String, Any?>> {
    val sent = o.deliveryTime ?: return emptyList()
    if (o.logisticsNo == null) return emptyList()
    val city = o.address?.areaName?.split(' ')?.getOrNull(1).orEmpty()
    val steps = listOf(
        sent to "商家已发货，${seed.o("delivery")?.s("expressName").orEmpty()}已揽收，运单号 ${o.logisticsNo}",
        sent + 3 * HOUR to "快件已到达转运中心",
        sent + 12 * HOUR to "快件已发往【$city】",
        sent + 20 * HOUR to "快件正在派送中，派送员将尽快送达",
    ) + listOfNotNull(o.receiveTime?.let { it to "快件已签收，签收人：${o.address?.name.orEmpty()}" })
    val until = minOf(now(), o.receiveTime ?: Long.MAX_VALUE)
    return steps.filter { it.first <= until }.sortedByDescending { it.first }.map { mapOf("time" to it.first, "content" to it.second) }
}

private fun MallStore.payOrder(m: Member, id: Long) = payOrders[id]?.takeIf { it.order.member === m } ?: fail(NOT_EXISTS, "支付单不存在")

private fun MallStore.payOrderDto(p: PayOrder) = mapOf(
    "id" to p.id, "appId" to 1, "merchantOrderId" to p.order.no, "status" to p.status, "price" to p.order.payPrice,
    "subject" to p.order.lines.first().sku.spu.json.s("name"), "body" to p.order.lines.joinToString("、") { "${it.sku.spu.json.s("name")}×${it.count}" },
    "expireTime" to p.expireTime, "successTime" to p.successTime, "channelCode" to p.channel,
)

private fun MallStore.submitPay(m: Member, body: JsonObject): Map<String, Any?> {
    val p = payOrder(m, body.needLong("id"))
    val channel = body.need("channelCode")
    when (p.status) {
        PAY_SUCCESS -> fail(PAY_STATUS_WRONG, "支付单已支付")
        PAY_CLOSED -> fail(PAY_STATUS_WRONG, "支付单已关闭")
    }
    if (channel !in longsOrStrings(seed["payChannels"])) fail(PAY_STATUS_WRONG, "支付渠道不可用")
    val price = p.order.payPrice
    return when (channel) {
        "alipay_app" -> {
            p.channel = channel
            mapOf("status" to PAY_WAITING, "displayMode" to "app", "displayContent" to alipayOrderString(p))
        }
        else -> {
            if (channel == "wallet") {
                if (m.balance < price) fail(WALLET_NOT_ENOUGH, "钱包余额不足")
                m.balance -= price
                m.totalExpense += price
                m.transactions += Txn(nextId("walletTxn"), "支付订单 ${p.order.no}", -price, now())
            }
            p.status = PAY_SUCCESS
            p.channel = channel
            p.successTime = now()
            p.order.status = 10
            p.order.payTime = now()
            p.order.lines.forEach { it.sku.spu.salesCount += it.count }
            mapOf("status" to PAY_SUCCESS, "displayMode" to "none", "displayContent" to "")
        }
    }
}

private fun longsOrStrings(e: Any?): List<String> = (e as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.content }

/** The app-pay order string the Alipay SDK takes: sorted, URL-encoded parameters and a signature. */
private fun MallStore.alipayOrderString(p: PayOrder): String {
    val biz = toJson(
        mapOf(
            "out_trade_no" to p.order.no, "total_amount" to "%d.%02d".format(p.order.payPrice / 100, p.order.payPrice % 100),
            "subject" to p.order.lines.first().sku.spu.json.s("name"), "product_code" to "QUICK_MSECURITY_PAY",
            "timeout_express" to "${(p.expireTime - now()).coerceAtLeast(60_000) / 60_000}m",
        ),
    ).toString()
    val params = sortedMapOf(
        "app_id" to (seed.s("alipayAppId") ?: "0"), "biz_content" to biz, "charset" to "utf-8", "format" to "json",
        "method" to "alipay.trade.app.pay", "sign_type" to "RSA2", "version" to "1.0",
        "timestamp" to DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(now()).atZone(MallStore.ZONE)),
    )
    val content = params.entries.joinToString("&") { "${it.key}=${it.value}" }
    // Alipay defines sign_type RSA2 as an SHA256withRSA signature over the sorted, unencoded
    // parameter string, made with the app's private key. This stub uses no key: the sign is only
    // the Base64 of a plain SHA-256 digest of that string. So a client or SDK that checks the
    // signature against Alipay will reject this order string.
    val sign = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(content.toByteArray()))
    return (params + ("sign" to sign)).entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
}
