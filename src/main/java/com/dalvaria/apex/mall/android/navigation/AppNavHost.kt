/*
 * Builds the app's single Compose navigation graph: the "main" tab screen is the start
 * destination, and each other screen is wired to callbacks that push, pop or replace entries on
 * one remembered NavHostController. Screens pass data in two ways: as route arguments, which are
 * parsed here with null or 0 fallbacks, and through back stack entries' savedStateHandle. Two keys
 * are used there: "tab", written on the main entry so main switches tab when it resumes, and
 * "selectedAddressId", written by address-select into the checkout entry. The youxiang nested
 * graph gives its steps one view model scoped to the graph's own entry. The status bar icon colour
 * follows the current route.
 */
package com.dalvaria.apex.mall.android.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.dalvaria.apex.mall.android.core.model.ProtocolType
import com.dalvaria.apex.mall.android.feature.address.AddressEditRoute
import com.dalvaria.apex.mall.android.feature.address.AddressListRoute
import com.dalvaria.apex.mall.android.feature.catalog.GoodsListRoute
import com.dalvaria.apex.mall.android.feature.catalog.SearchRoute
import com.dalvaria.apex.mall.android.feature.checkout.CheckoutRoute
import com.dalvaria.apex.mall.android.feature.checkout.PayResultRoute
import com.dalvaria.apex.mall.android.feature.checkout.PayRoute
import com.dalvaria.apex.mall.android.feature.login.LoginRoute
import com.dalvaria.apex.mall.android.feature.member.MemberCardRoute
import com.dalvaria.apex.mall.android.feature.member.MemberRewardRoute
import com.dalvaria.apex.mall.android.feature.mine.ChatRoute
import com.dalvaria.apex.mall.android.feature.mine.CouponListRoute
import com.dalvaria.apex.mall.android.feature.mine.DeleteAccountRoute
import com.dalvaria.apex.mall.android.feature.mine.HistoryRoute
import com.dalvaria.apex.mall.android.feature.mine.ProtocolRoute
import com.dalvaria.apex.mall.android.feature.mine.SettingRoute
import com.dalvaria.apex.mall.android.feature.mine.WalletRoute
import com.dalvaria.apex.mall.android.feature.order.CommentRoute
import com.dalvaria.apex.mall.android.feature.order.ExpressRoute
import com.dalvaria.apex.mall.android.feature.order.OrderDetailRoute
import com.dalvaria.apex.mall.android.feature.order.OrderListRoute
import com.dalvaria.apex.mall.android.feature.productdetail.ProductDetailRoute
import com.dalvaria.apex.mall.android.feature.youxiang.YcAuthRoute
import com.dalvaria.apex.mall.android.feature.youxiang.YcFlowViewModel
import com.dalvaria.apex.mall.android.feature.youxiang.YcProfileRoute
import com.dalvaria.apex.mall.android.feature.youxiang.YcResultRoute
import com.dalvaria.apex.mall.android.feature.youxiang.YcReviewRoute
import com.dalvaria.apex.mall.android.feature.youxiang.YcSubmitRoute
import com.dalvaria.apex.mall.android.feature.youxiang.YcVerifyRoute
import com.dalvaria.apex.mall.android.feature.youxiang.YcWebRoute
import com.dalvaria.apex.mall.android.pangle.MemberAdPlacement
import com.dalvaria.apex.mall.android.pangle.PangleMemberFeedAd
import com.dalvaria.apex.mall.android.pangle.rememberPangleHomeAdSession
import java.net.URLDecoder

/** 根导航（Compose Navigation）。 */
@Composable
fun AppNavHost() {
    // Every callback below closes over this one controller, so it must survive recomposition;
    // rememberNavController keeps the same instance.
    val navController = rememberNavController()
    // Used only by main; the member pages remember their own sessions at their own entries.
    val adSession = rememberPangleHomeAdSession()

    // 会员福利页与优享资料页使用浅色状态栏图标，其余非主页页面使用深色图标。
    val backStack by navController.currentBackStackEntryAsState()
    // This is the route pattern, not the filled-in path, so a product page reads
    // "product/{spuId}". The plain comparisons below work because "member/reward" and "yc/profile"
    // take no arguments.
    val currentRoute = backStack?.destination?.route
    // A null route (no entry yet) and main are both skipped, so this block makes no status bar
    // call for them.
    if (currentRoute != null && currentRoute != "main") {
        // Worked example: "product/{spuId}" gives darkIcons = true, while "yc/profile" gives
        // false.
        StatusBarIcons(darkIcons = currentRoute != "member/reward" && currentRoute != "yc/profile")
    }

    // 回到主页并指定要选中的 tab（经主页栈项的 savedStateHandle 传递）。
    fun openTab(tab: Int) {
        // getBackStackEntry throws if no "main" entry is on the stack. Every pop in this graph
        // that targets main uses inclusive = false, so main stays at the bottom.
        val entry = navController.getBackStackEntry("main")
        // The tab is written before the pop so that main's StateFlow already holds it when main
        // becomes current again.
        entry.savedStateHandle["tab"] = tab
        // Removes every entry above main. For example, openTab(0) from pay-result drops pay-result
        // and leaves only main.
        navController.popBackStack("main", inclusive = false)
    }

    NavHost(navController = navController, startDestination = "main") {
        // mainEntry.savedStateHandle is where the other screens leave the "tab" request for main.
        composable("main") { mainEntry ->
            val pendingTab = mainEntry.savedStateHandle
                .getStateFlow<Int?>("tab", null).collectAsStateWithLifecycle().value
            // MainScreen gets the pending tab and calls onTabConsumed, which resets it to null so
            // the same request is not applied again. onRequestLogin stores the wanted tab before
            // opening login: a successful login pops back with it still set, and backing out of
            // login clears it. onOpenRoute lets dispatchUniRoute set a tab the same way.
            MainScreen(
                requestedTab = pendingTab,
                onTabConsumed = { mainEntry.savedStateHandle["tab"] = null },
                onOpenProduct = { spuId -> navController.navigate(Routes.productDetail(spuId)) },
                onOpenSearch = { navController.navigate("search") },
                onOpenLogin = { navController.navigate("login") },
                onRequestLogin = { tab ->
                    mainEntry.savedStateHandle["tab"] = tab
                    navController.navigate("login")
                },
                onCheckoutFromCart = { cartIds -> navController.navigate(Routes.checkoutFromCart(cartIds)) },
                onOpenOrders = { status -> navController.navigate(Routes.orderList(status)) },
                onOpenRoute = { url ->
                    navController.dispatchUniRoute(url) { tab -> mainEntry.savedStateHandle["tab"] = tab }
                },
                ads = adSession,
            )
        }
        // Reward step of the member flow; it leads to member/card.
        composable("member/reward") {
            // This session is remembered in this entry's composition, separate from main's
            // adSession.
            val memberAdSession = rememberPangleHomeAdSession()
            // onCompleted swaps reward for card (popUpTo inclusive), so Back from card skips
            // reward. sdkAd draws nothing when banner is null.
            MemberRewardRoute(
                onCompleted = { navController.navigate("member/card") { popUpTo("member/reward") { inclusive = true } } },
                onQuit = { openTab(0) },
                sdkAd = { banner, active, onResult ->
                    banner?.let { PangleMemberFeedAd(memberAdSession, MemberAdPlacement.REWARD, it.adCodeId, active, onResult) }
                },
            )
        }
        // Unlike reward, banner here is non-null and used directly.
        composable("member/card") {
            val memberAdSession = rememberPangleHomeAdSession()
            // onUseCoupon opens goods-list with both filters null, i.e. the unfiltered list.
            MemberCardRoute(
                onBack = { navController.popBackStack() },
                onOpenLogin = { navController.navigate("login") },
                onUseCoupon = { navController.navigate(Routes.goodsList(null, null)) },
                sdkAd = { banner, active, onResult ->
                    PangleMemberFeedAd(memberAdSession, MemberAdPlacement.CARD, banner.adCodeId, active, onResult)
                },
            )
        }
        // Both filters are optional string arguments. A blank keyword counts as absent, otherwise
        // it is URL-decoded, and a non-numeric categoryId becomes null. Example:
        // "goods-list?keyword=&categoryId=12" gives keyword null and categoryId 12.
        composable(
            route = "goods-list?keyword={keyword}&categoryId={categoryId}",
            arguments = listOf(
                navArgument("keyword") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("categoryId") { type = NavType.StringType; nullable = true; defaultValue = null },
            ),
        ) { entry ->
            GoodsListRoute(
                keyword = entry.arguments?.getString("keyword")?.takeIf { it.isNotBlank() }?.let { URLDecoder.decode(it, "UTF-8") },
                categoryId = entry.arguments?.getString("categoryId")?.toLongOrNull(),
                onBack = { navController.popBackStack() },
                onOpenSearch = { navController.navigate("search") },
                onOpenProduct = { id -> navController.navigate(Routes.productDetail(id)) },
            )
        }
        // Login returns by popping, so the caller picks up from its own state, such as main's
        // "tab".
        composable("login") {
            LoginRoute(
                onBack = {
                    // 放弃登录时清掉上一页暂存的目标 tab。
                    navController.previousBackStackEntry?.savedStateHandle?.set("tab", null)
                    navController.popBackStack()
                },
                onLoginSuccess = { navController.popBackStack() },
                onOpenProtocol = { type -> navController.navigate(Routes.protocol(type)) },
            )
        }
        // spuId is a required Long; if the argument is missing, 0L is passed on. onCartTab and
        // onHomeTab return to main on tab 2 and tab 0 through openTab.
        composable(
            route = "product/{spuId}",
            arguments = listOf(navArgument("spuId") { type = NavType.LongType }),
        ) { entry ->
            ProductDetailRoute(
                spuId = entry.arguments?.getLong("spuId") ?: 0L,
                onBack = { navController.popBackStack() },
                onBuyNow = { skuId, count -> navController.navigate(Routes.checkoutBuyNow(skuId, count)) },
                onCartTab = { openTab(2) },
                onLogin = { navController.navigate("login") },
                onHomeTab = { openTab(0) },
            )
        }
        // Product clicks push onto search, so Back from a product returns to the search results.
        composable("search") {
            SearchRoute(
                onBack = { navController.popBackStack() },
                onProductClick = { spuId -> navController.navigate(Routes.productDetail(spuId)) },
            )
        }
        // Serves two modes, buy-now (skuId and count) and cart (cartIds). All three arrive as
        // nullable strings: skuId and count are parsed here, with unparseable values becoming
        // null, and cartIds is passed through raw.
        composable(
            route = "checkout?skuId={skuId}&count={count}&cartIds={cartIds}",
            arguments = listOf(
                navArgument("skuId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("count") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("cartIds") { type = NavType.StringType; nullable = true; defaultValue = null },
            ),
        ) { entry ->
            // 选址页回传的地址 id（address-select 将选中项写入前一个栈项的 savedStateHandle）。
            val selectedAddressId = entry.savedStateHandle
                .getStateFlow<Long?>("selectedAddressId", null).collectAsStateWithLifecycle().value
            // selectedAddressId stays null until address-select writes it into this entry. onPay
            // and onGoDetail pop back to main (not inclusive) before pushing, so checkout leaves
            // the stack and Back from pay or detail lands on main.
            CheckoutRoute(
                skuId = entry.arguments?.getString("skuId")?.toLongOrNull(),
                count = entry.arguments?.getString("count")?.toIntOrNull(),
                cartIdsParam = entry.arguments?.getString("cartIds"),
                selectedAddressId = selectedAddressId,
                onBack = { navController.popBackStack() },
                onOpenAddressList = { navController.navigate("address-select") },
                onPay = { payOrderId, orderId ->
                    navController.navigate(Routes.pay(payOrderId, orderId)) { popUpTo("main") }
                },
                onGoDetail = { orderId ->
                    navController.navigate(Routes.orderDetail(orderId)) { popUpTo("main") }
                },
            )
        }
        // Both ids are required Long path segments.
        composable(
            route = "pay/{payOrderId}/{orderId}",
            arguments = listOf(
                navArgument("payOrderId") { type = NavType.LongType },
                navArgument("orderId") { type = NavType.LongType },
            ),
        ) { entry ->
            val payOrderId = entry.arguments?.getLong("payOrderId") ?: 0L
            // A missing argument falls back to 0L, as payOrderId does.
            val orderId = entry.arguments?.getLong("orderId") ?: 0L
            // onBack simply pops, so the screen below pay is shown again.
            PayRoute(
                payOrderId = payOrderId,
                orderId = orderId,
                onBack = { navController.popBackStack() },
                onFinished = {
                    navController.navigate(Routes.payResult(payOrderId, orderId)) {
                        // popUpTo matches the destination by its route pattern, so this removes
                        // the pay entry itself and Back from the result never reopens payment.
                        popUpTo("pay/{payOrderId}/{orderId}") { inclusive = true }
                    }
                },
            )
        }
        // fail is an optional query flag added after the two required ids.
        composable(
            route = "pay-result/{payOrderId}/{orderId}?fail={fail}",
            arguments = listOf(
                navArgument("payOrderId") { type = NavType.LongType },
                navArgument("orderId") { type = NavType.LongType },
                navArgument("fail") { type = NavType.StringType; nullable = true; defaultValue = null },
            ),
        ) { entry ->
            val payOrderId = entry.arguments?.getLong("payOrderId") ?: 0L
            // orderId is used only by the callbacks below; PayResultRoute is given payOrderId
            // alone.
            val orderId = entry.arguments?.getLong("orderId") ?: 0L
            // String.toBoolean() is true only for "true" in any case. For example "TRUE" gives
            // true, while "1" or an absent flag gives false.
            val fail = entry.arguments?.getString("fail")?.toBoolean() ?: false
            // onViewOrder and onRepay both trim the stack to main first, so the result page is not
            // kept beneath them.
            PayResultRoute(
                payOrderId = payOrderId,
                failFlag = fail,
                onHome = { openTab(0) },
                onViewOrder = {
                    navController.navigate(Routes.orderDetail(orderId)) { popUpTo("main") }
                },
                onRepay = {
                    navController.navigate(Routes.pay(payOrderId, orderId)) { popUpTo("main") }
                },
            )
        }
        // status is an optional integer filter; a missing or non-numeric value gives null.
        composable(
            route = "order-list?status={status}",
            arguments = listOf(navArgument("status") { type = NavType.StringType; nullable = true; defaultValue = null }),
        ) { entry ->
            OrderListRoute(
                initialStatus = entry.arguments?.getString("status")?.toIntOrNull(),
                onBack = { navController.popBackStack() },
                onOpenOrderDetail = { orderId -> navController.navigate(Routes.orderDetail(orderId)) },
                onOpenExpress = { orderId -> navController.navigate(Routes.express(orderId)) },
                onOpenComment = { orderId -> navController.navigate(Routes.comment(orderId)) },
            )
        }
        // Unlike checkout, onPay here pushes without popping, so Back from pay returns to this
        // detail page.
        composable(
            route = "order-detail/{orderId}",
            arguments = listOf(navArgument("orderId") { type = NavType.LongType }),
        ) { entry ->
            OrderDetailRoute(
                orderId = entry.arguments?.getLong("orderId") ?: 0L,
                onBack = { navController.popBackStack() },
                onPay = { payOrderId, orderId -> navController.navigate(Routes.pay(payOrderId, orderId)) },
            )
        }
        // A missing orderId falls back to 0L.
        composable(
            route = "express/{orderId}",
            arguments = listOf(navArgument("orderId") { type = NavType.LongType }),
        ) { entry ->
            ExpressRoute(
                orderId = entry.arguments?.getLong("orderId") ?: 0L,
                onBack = { navController.popBackStack() },
            )
        }
        // Both a finished comment and Back simply pop to the order list.
        composable(
            route = "comment/{orderId}",
            arguments = listOf(navArgument("orderId") { type = NavType.LongType }),
        ) { entry ->
            CommentRoute(
                orderId = entry.arguments?.getLong("orderId") ?: 0L,
                onBack = { navController.popBackStack() },
                onDone = { navController.popBackStack() },
            )
        }
        // Same screen as address-select, but in browse mode, so onPicked does nothing.
        composable("address-list") {
            AddressListRoute(
                picking = false,
                onBack = { navController.popBackStack() },
                onEditAddress = { id -> navController.navigate(Routes.addressEdit(id)) },
                onPicked = { },
            )
        }
        // Picking mode, reached only from checkout's onOpenAddressList, so the previous entry is
        // the checkout page.
        composable("address-select") {
            AddressListRoute(
                picking = true,
                onBack = { navController.popBackStack() },
                onEditAddress = { id -> navController.navigate(Routes.addressEdit(id)) },
                onPicked = { id ->
                    // 选中后回到下单页：把地址 id 写入前一个栈项（下单页）的 savedStateHandle。
                    navController.previousBackStackEntry?.savedStateHandle?.set("selectedAddressId", id)
                    navController.popBackStack()
                },
            )
        }
        // id is optional, and a missing or non-numeric value gives addressId null. Save, delete
        // and Back all just pop back to the list.
        composable(
            route = "address-edit?id={id}",
            arguments = listOf(navArgument("id") { type = NavType.StringType; nullable = true; defaultValue = null }),
        ) { entry ->
            AddressEditRoute(
                addressId = entry.arguments?.getString("id")?.toLongOrNull(),
                onBack = { navController.popBackStack() },
                onSaved = { navController.popBackStack() },
                onDeleted = { navController.popBackStack() },
            )
        }
        composable("coupon-list") {
            CouponListRoute(onBack = { navController.popBackStack() })
        }
        // Coupons are pushed on top of the wallet, so Back returns here.
        composable("wallet") {
            WalletRoute(
                onBack = { navController.popBackStack() },
                onToCoupons = { navController.navigate("coupon-list") },
            )
        }
        // onLoggedOut pops one entry only; it does not return to main through openTab.
        composable("settings") {
            SettingRoute(
                onBack = { navController.popBackStack() },
                onToAddress = { navController.navigate("address-list") },
                onOpenProtocol = { type -> navController.navigate(Routes.protocol(type)) },
                onDeleteAccount = { navController.navigate("delete-account") },
                onLoggedOut = { navController.popBackStack() },
            )
        }
        // Going back to main with inclusive = false keeps the main entry itself.
        composable("delete-account") {
            DeleteAccountRoute(
                onBack = { navController.popBackStack() },
                // 提交后回到主页。
                onDeleted = { navController.popBackStack("main", inclusive = false) },
            )
        }
        // type is the ProtocolType enum name. valueOf throws on an unknown name, which runCatching
        // turns into null. Null then falls back to PRIVACY_POLICY, so "FOO" shows the privacy
        // policy.
        composable(
            route = "protocol/{type}",
            arguments = listOf(navArgument("type") { type = NavType.StringType }),
        ) { entry ->
            ProtocolRoute(
                type = entry.arguments?.getString("type")?.let { runCatching { ProtocolType.valueOf(it) }.getOrNull() }
                    ?: ProtocolType.PRIVACY_POLICY,
                onBack = { navController.popBackStack() },
            )
        }
        composable("history") {
            HistoryRoute(
                onBack = { navController.popBackStack() },
                onOpenProduct = { spuId -> navController.navigate(Routes.productDetail(spuId)) },
            )
        }
        // Chat sits outside the youxiang graph, so opening it from yc/review pushes it on top of
        // the flow, and Back returns to review.
        composable("chat") {
            ChatRoute(onBack = { navController.popBackStack() })
        }
        // ── 优享认证嵌套图 ──
        // flow 5 步共享同一个 YcFlowViewModel（挂在 youxiang 路由图的栈项上，各页经 hiltViewModel() 取同一实例）。
        navigation(startDestination = "yc/verify", route = "youxiang") {
            // First step of the flow. onReview replaces verify with review, so Back from review
            // does not return to verification.
            composable("yc/verify") { ycEntry ->
                val vm = ycFlowViewModel(navController, ycEntry)
                YcVerifyRoute(
                    vm = vm,
                    onBack = { navController.popBackStack() },
                    onProfile = { navController.navigate("yc/profile") },
                    onReview = {
                        navController.navigate("yc/review") { popUpTo("yc/verify") { inclusive = true } }
                    },
                )
            }
            // Review needs no shared view model. onHome pops the whole youxiang graph, entry
            // included, which also clears its YcFlowViewModel.
            composable("yc/review") {
                // 审核中：可联系客服，或退出整个优享流程。
                YcReviewRoute(
                    onContact = { navController.navigate("chat") },
                    onHome = { navController.popBackStack("youxiang", inclusive = true) },
                )
            }
            // Profile is pushed on top of verify, so Back returns to verify with the same view
            // model state.
            composable("yc/profile") { ycEntry ->
                val vm = ycFlowViewModel(navController, ycEntry)
                YcProfileRoute(
                    vm = vm,
                    onBack = { navController.popBackStack() },
                    onSubmitted = { navController.navigate("yc/submit") },
                )
            }
            // Submit leads to either auth or review, and each replaces submit on the stack.
            composable("yc/submit") { ycEntry ->
                val vm = ycFlowViewModel(navController, ycEntry)
                YcSubmitRoute(
                    vm = vm,
                    onAuth = {
                        navController.navigate("yc/auth") { popUpTo("yc/submit") { inclusive = true } }
                    },
                    onReview = {
                        navController.navigate("yc/review") { popUpTo("yc/submit") { inclusive = true } }
                    },
                    onBack = { navController.popBackStack() },
                )
            }
            // onComplete pops up to and including yc/verify, which removes every step pushed
            // since. The youxiang graph entry stays, so the result page still gets the same view
            // model.
            composable("yc/auth") { ycEntry ->
                val vm = ycFlowViewModel(navController, ycEntry)
                YcAuthRoute(
                    vm = vm,
                    onBack = { navController.popBackStack() },
                    onComplete = {
                        navController.navigate("yc/result") { popUpTo("yc/verify") { inclusive = true } }
                    },
                )
            }
            // onComplete leaves the flow by popping the graph entry inclusive. onWeb pushes the
            // web page over the result.
            composable("yc/result") { ycEntry ->
                val vm = ycFlowViewModel(navController, ycEntry)
                YcResultRoute(
                    vm = vm,
                    onComplete = { navController.popBackStack("youxiang", inclusive = true) },
                    onWeb = { title, url ->
                        navController.navigate(Routes.ycWeb(title, url))
                    },
                )
            }
            // Both arguments are optional and URL-decoded; an absent value becomes an empty
            // string.
            composable(
                route = "yc/web?title={title}&url={url}",
                arguments = listOf(
                    navArgument("title") { type = NavType.StringType; nullable = true; defaultValue = null },
                    navArgument("url") { type = NavType.StringType; nullable = true; defaultValue = null },
                ),
            ) { entry ->
                YcWebRoute(
                    title = entry.arguments?.getString("title")?.let { URLDecoder.decode(it, "UTF-8") }.orEmpty(),
                    url = entry.arguments?.getString("url")?.let { URLDecoder.decode(it, "UTF-8") }.orEmpty(),
                    onBack = { navController.popBackStack() },
                )
            }
        }
    }
}

/** 取挂在 youxiang 图栈项上的共享 YcFlowViewModel。 */
@Composable
private fun ycFlowViewModel(navController: NavHostController, entry: NavBackStackEntry): YcFlowViewModel {
    // The lookup is keyed on this step's entry, so it is redone only when the entry changes.
    // getBackStackEntry throws if the youxiang graph entry is not on the stack, so this is only
    // called from its own destinations.
    val parentEntry = remember(entry) { navController.getBackStackEntry("youxiang") }
    // Scoping to the graph entry gives every step the same instance. It survives pops between
    // steps and is cleared when the graph entry leaves the stack.
    return hiltViewModel(parentEntry)
}
