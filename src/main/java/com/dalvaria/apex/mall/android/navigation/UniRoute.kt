/*
 * Routes a uni-app style link. Absolute http(s) links open in an outside app through an
 * ACTION_VIEW intent. Any other link is split into a path and a query map, then matched by path
 * prefix to a navigate call on this controller or to the switchTab callback. The first matching
 * branch wins, so narrower prefixes must stay above broader ones that share their start.
 */
package com.dalvaria.apex.mall.android.navigation

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.navigation.NavHostController
import com.dalvaria.apex.mall.android.core.common.util.ForegroundReturnGuard

/**
 * 把 uni-app 风格的跳转链接分发到原生页面。
 *
 * - 路径前缀为 "/pages/..." 的链接映射到 App 内页面或底部 Tab（通过 [switchTab]）。
 * - 任何形如 http:// 或 https:// 的链接一律交给系统打开。
 */
fun NavHostController.dispatchUniRoute(
    url: String,
    switchTab: (Int) -> Unit,
) {
    // Blank input returns at once, without even a log line.
    if (url.isBlank()) return

    if (url.startsWith("http://") || url.startsWith("https://")) {
        runCatching {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // 跳到外部应用，回到前台时跳过一次前台回归处理。
            ForegroundReturnGuard.skipNext()
            // Any exception thrown while opening the link is caught and only logged.
            context.startActivity(intent)
        }.onFailure {
            Log.w("UniRoute", "打开外链失败: $url", it)
        }
        return
    }

    val path = url.substringBefore('?')
    val queryPart = url.substringAfter('?', "")
    // With no '?' the query is empty and its one empty entry is dropped. Entries without '=' or
    // with a blank key are also dropped. Values stay undecoded, and a repeated key keeps its last
    // value, so "a=1&a=2" gives a=2.
    val queryParams = queryPart
        .split('&')
        .mapNotNull { entry ->
            val pair = entry.split('=', limit = 2)
            if (pair.size == 2 && pair[0].isNotBlank()) pair[0] to pair[1] else null
        }
        .toMap()

    when {
        path.startsWith("/pages/goods/index") -> {
            // A missing or non-numeric id, such as id=abc, makes this branch do nothing.
            queryParams["id"]?.toLongOrNull()?.let { goodsId -> this.navigate(Routes.productDetail(goodsId)) }
        }
        path.startsWith("/pages/goods/list") -> {
            val keyword = queryParams["keyword"]
            val categoryId = queryParams["categoryId"]?.toLongOrNull()
            this.navigate(Routes.goodsList(keyword, categoryId))
        }
        // This catches the other goods pages, so "/pages/goods/detail?id=12" opens product 12. It
        // must stay below the index and list branches.
        path.startsWith("/pages/goods/") -> {
            queryParams["id"]?.toLongOrNull()?.let { goodsId ->
                this.navigate(Routes.productDetail(goodsId))
            }
        }
        path.startsWith("/pages/index/search") -> {
            this.navigate(Routes.goodsList(null, null))
        }
        path.startsWith("/pages/index/category") -> switchTab(1)
        path.startsWith("/pages/index/cart") -> switchTab(2)
        path.startsWith("/pages/index/user") -> switchTab(3)
        path.startsWith("/pages/index/index") -> switchTab(0)

        path.startsWith("/pages/coupon/list") -> this.navigate("coupon-list")
        // 会员卡：先看广告领取资格，再进领券页。
        path.startsWith("/pages/member") -> this.navigate("member/reward")
        path.startsWith("/pages/activity/") -> this.navigate(Routes.goodsList(null, null))
        path.startsWith("/pages/order/list") -> {
            this.navigate(Routes.orderList(null))
        }
        path.startsWith("/pages/user/address") -> {
            this.navigate("address-list")
        }
        path.startsWith("/pages/user/wallet") -> this.navigate("wallet")
        path.startsWith("/pages/user/goods-log") -> this.navigate("history")
        path.startsWith("/pages/public/setting") -> this.navigate("settings")
        path.startsWith("/pages/chat") -> {
            this.navigate("chat")
        }
        path.startsWith("/pages/app/sign") || path.startsWith("/pages/user/point") -> {
            // 签到 / 积分页已下线，仅记录后丢弃。
            Log.i("UniRoute", "已忽略下线营销路径: $url")
        }
        path.startsWith("/pages/yc") -> {
            this.navigate("youxiang")
        }
        else -> Log.w("UniRoute", url)
    }
}
