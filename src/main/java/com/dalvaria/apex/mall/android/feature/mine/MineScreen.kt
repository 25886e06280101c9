/*
 * Builds the "Mine" profile page in Jetpack Compose. MineRoute collects MineUiState from a
 * Hilt-provided MineViewModel, asks it to refresh on first composition and on each resume, and
 * hands the state plus callbacks to the stateless MineScreen. MineScreen puts every tap through a
 * login check and an allow-list of URL prefixes before calling the caller's navigation lambdas, so
 * the cards below it only report a URL or an order status. The header, order card and tools card
 * each draw part of the same state. The tools card merges server banners, filtered by that same
 * allow-list, with four fixed entries.
 */
package com.dalvaria.apex.mall.android.feature.mine

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.dalvaria.apex.mall.android.core.common.util.PriceUtils
import com.dalvaria.apex.mall.android.core.designsystem.diy.parseHexColor
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimaryLight
import com.dalvaria.apex.mall.android.core.designsystem.theme.chevronGray
import com.dalvaria.apex.mall.android.core.designsystem.theme.dividerColor
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.pageBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.priceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.successGreenLight
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary
import com.dalvaria.apex.mall.android.core.model.Banner

@Composable
fun MineRoute(
    onOpenLogin: () -> Unit,
    onOpenOrders: (Int?) -> Unit,
    onOpenRoute: (String) -> Unit,
    viewModel: MineViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // state stops updating while the page is in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // refresh runs here on first composition and again on every ON_RESUME, which includes the
    // first resume, so a first appearance can trigger it twice.
    LaunchedEffect(Unit) { viewModel.refresh() }
    // Coming back to this destination resumes it, so data changed on another page, such as a new
    // login, is fetched again.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refresh() }
    MineScreen(
        uiState = state,
        onOpenLogin = onOpenLogin,
        onOpenOrders = onOpenOrders,
        onOpenRoute = onOpenRoute,
        onLogout = viewModel::logout,
    )
}

@Composable
fun MineScreen(
    uiState: MineUiState,
    onOpenLogin: () -> Unit,
    onOpenOrders: (Int?) -> Unit,
    onOpenRoute: (String) -> Unit,
    onLogout: () -> Unit,
) {
    // 未登录点击需登录的入口统一转登录；已实现的路由交给 onOpenRoute，其余忽略。
    val navigate: (String) -> Unit = { url ->
        when {
            // Blank links are dropped before the auth check, so an empty banner URL never sends a
            // logged-out user to the login page.
            url.isBlank() -> Unit
            // Auth is checked before isImplemented. A logged-out tap on a protected but unlisted
            // URL such as "/pages/foo" still opens login instead of being logged and ignored.
            needsAuth(url) && !uiState.isLoggedIn -> onOpenLogin()
            // When logged in, "/pages/chat" reaches onOpenRoute. "/pages/coupon/list" and
            // "/pages/public/setting" reach it even when logged out, because needsAuth is false
            // for them.
            isImplemented(url) -> onOpenRoute(url)
            else -> Log.w("MineScreen", "未实现的入口，忽略: $url")
        }
    }
    // Every order entry requires login. A null status means the full order list.
    val openOrders: (Int?) -> Unit = { status ->
        if (uiState.isLoggedIn) onOpenOrders(status) else onOpenLogin()
    }

    // The scroll modifier is on the outer column, so the gradient header scrolls away with the
    // cards instead of staying pinned.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(pageBackground)
            .verticalScroll(rememberScrollState()),
    ) {
        // The gear goes through navigate. The setting URL is exempt from needsAuth and is on the
        // allow-list, so it opens whether or not the user is logged in.
        MineHeader(uiState, onOpenLogin) { navigate("/pages/public/setting") }
        // 头部与卡片重叠的层叠效果
        Column(modifier = Modifier.offset(y = (-36).dp)) {
            // openOrders is passed here rather than onOpenOrders, so every tap in the card goes
            // through the login gate above.
            OrderEntryCard(uiState, openOrders)
            Spacer(Modifier.height(12.dp))
            ToolsCard(uiState.toolBanners, uiState.showYouxiang, navigate)
            Spacer(Modifier.height(12.dp))
            Spacer(Modifier.height(20.dp))
        }
    }
}

/**
 * Draws the gradient header. A logged-in user gets a remote avatar and a display name; a
 * logged-out user gets a person icon and a login prompt, and the whole left block becomes
 * clickable.
 */
@Composable
private fun MineHeader(state: MineUiState, onOpenLogin: () -> Unit, onSettings: () -> Unit) {
    // 渐变头部：头像与昵称，右侧设置齿轮
    val avatarSize = 58.dp
    // One modifier is shared by the remote image and the placeholder box, so both get the same
    // 58dp circle. The gradient background sits under the image and shows until the avatar draws.
    // Clipping before the border keeps the white ring on the same circle.
    val avatarShape = CircleShape
    val avatarModifier = Modifier
        .size(avatarSize)
        .clip(avatarShape)
        .background(AvatarPlaceholderBrush)
        .border(2.5.dp, Color.White.copy(alpha = 0.6f), avatarShape)
    // Name fallback order: a non-blank nickname, then the session mobile, then "会员". For example,
    // nickname "  " with a null mobile shows "会员".
    val name = if (state.isLoggedIn) {
        state.memberUser?.nickname?.takeIf { it.isNotBlank() } ?: state.session.mobile ?: "会员"
    } else {
        "点击登录"
    }
    // statusBarsPadding comes after background, so the gradient extends behind the status bar. The
    // 48dp bottom padding leaves room for the cards, which are shifted up 36dp over it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(brandPrimary, brandPrimaryLight)))
            .statusBarsPadding()
            .padding(start = 16.dp, end = 16.dp, top = 18.dp, bottom = 48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 未登录整块可点击进入登录页
        Row(
            modifier = Modifier
                .weight(1f)
                .then(if (!state.isLoggedIn) Modifier.clickable(onClick = onOpenLogin) else Modifier),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // A null or blank avatar falls back to DEFAULT_AVATAR_URL, so a logged-in user always
            // gets a remote image request.
            if (state.isLoggedIn) {
                val avatarUrl = state.memberUser?.avatar?.takeIf { it.isNotBlank() }
                    ?: DEFAULT_AVATAR_URL
                AsyncImage(
                    model = avatarUrl,
                    contentDescription = "头像",
                    modifier = avatarModifier,
                    contentScale = ContentScale.Crop,
                )
            } else {
                // Shown only when logged out. The person icon is drawn over the same gradient
                // circle.
                Box(
                    modifier = avatarModifier,
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.Person,
                        contentDescription = null,
                        modifier = Modifier.size(34.dp),
                        tint = Color.White,
                    )
                }
            }
            Column {
                // Names are limited to one line. The weight(1f) on the parent row keeps the gear
                // visible however long the name is.
                Text(
                    text = name,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                    maxLines = 1,
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        // The gear sits outside the weighted row, so its click works in both login states and does
        // not overlap the login click area.
        Icon(
            imageVector = Icons.Filled.Settings,
            contentDescription = "设置",
            modifier = Modifier
                .size(22.dp)
                .clickable(onClick = onSettings),
            tint = Color.White,
        )
    }
}

/**
 * Shadow comes before clip and uses clip = false, so the shadow is drawn outside the rounded card
 * rather than being cut off by the clip that follows.
 */
@Composable
private fun OrderEntryCard(state: MineUiState, onOpenOrders: (Int?) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .shadow(6.dp, RoundedCornerShape(16.dp), clip = false)
            .clip(RoundedCornerShape(16.dp))
            .background(neutralWhite)
            .padding(top = 14.dp, bottom = 12.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 18.dp, end = 18.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("我的订单", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = textPrimary)
            Spacer(Modifier.weight(1f))
            // "全部订单" passes a null status, which the caller receives as "no status filter".
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.clickable { onOpenOrders(null) },
            ) {
                Text("全部订单", fontSize = 12.sp, color = textMuted)
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, Modifier.size(16.dp), tint = chevronGray)
            }
        }
        // orderCount may be null. Each cell then gets a null count and shows no badge.
        val counts = state.orderCount
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.Top) {
            // Each cell sends a fixed status code to onOpenOrders (0, 20 and 30 for the three
            // cells), which is passed on unchanged.
            OrderEntryCell("待付款", painterResource(R.drawable.ic_mine_unpaid), counts?.unpaid, Modifier.weight(1f)) { onOpenOrders(0) }
            OrderEntryCell("待收货", painterResource(R.drawable.ic_mine_delivered), counts?.delivered, Modifier.weight(1f)) { onOpenOrders(20) }
            OrderEntryCell("待评价", painterResource(R.drawable.ic_mine_uncomment), counts?.uncommented, Modifier.weight(1f)) { onOpenOrders(30) }
        }
    }
}

/**
 * A null count is treated as 0, and a badge appears only for positive counts. For example, 5 shows
 * "5", 120 shows "99+", and null or 0 shows nothing.
 */
@Composable
private fun OrderEntryCell(label: String, painter: Painter, count: Long?, modifier: Modifier, onClick: () -> Unit) {
    Column(modifier = modifier.clickable(onClick = onClick), horizontalAlignment = Alignment.CenterHorizontally) {
        Box {
            Image(painter = painter, contentDescription = label, modifier = Modifier.size(28.dp))
            val n = count ?: 0L
            if (n > 0) {
                // The badge is pinned to the icon's top-end corner and pushed 8dp right and 6dp
                // up. A fixed 15dp height with a 15dp minimum width makes a single digit a circle,
                // while "99+" widens it into a pill with rounded ends.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 8.dp, y = (-6).dp)
                        .defaultMinSize(minWidth = 15.dp)
                        .height(15.dp)
                        .clip(CircleShape)
                        .background(priceRed)
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(if (n > 99) "99+" else n.toString(), fontSize = 9.sp, fontWeight = FontWeight.SemiBold, color = Color.White, lineHeight = 9.sp)
                }
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(label, fontSize = 11.sp, color = textSecondary)
    }
}

/**
 * Wallet summary card. Both the "查看" link and the balance open the wallet money page, and the
 * coupon count opens the coupon list. All go through the caller's onNavigate, so the same login
 * and allow-list rules apply.
 */
@Composable
private fun WalletCard(state: MineUiState, onNavigate: (String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(neutralWhite)
            .padding(horizontal = 10.dp, vertical = 14.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 8.dp, end = 8.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("我的钱包", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = textPrimary)
            Spacer(Modifier.weight(1f))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.clickable { onNavigate("/pages/user/wallet/money") },
            ) {
                Text("查看", fontSize = 12.sp, color = textMuted)
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, Modifier.size(16.dp), tint = chevronGray)
            }
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The stored balance is passed through PriceUtils.fenToYuan before display; the coupon
            // count on the next line is shown as a raw integer.
            WalletStat(PriceUtils.fenToYuan(state.walletBalanceFen), "余额(元)", Modifier.weight(1f)) { onNavigate("/pages/user/wallet/money") }
            WalletDivider()
            WalletStat(state.unusedCouponCount.toString(), "优惠券 · 去领券", Modifier.weight(1f), brandPrimary) { onNavigate("/pages/coupon/list") }
        }
    }
}

@Composable
private fun WalletDivider() {
    Box(Modifier.width(1.dp).height(30.dp).background(dividerColor))
}

/**
 * The color parameter tints only the label. The value text always uses textPrimary.
 */
@Composable
private fun WalletStat(value: String, label: String, modifier: Modifier, color: Color = textMuted, onClick: () -> Unit) {
    Column(modifier = modifier.clickable(onClick = onClick), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, fontSize = 17.sp, fontWeight = FontWeight.W800, color = textPrimary)
        Spacer(Modifier.height(3.dp))
        Text(label, fontSize = 11.sp, color = color, maxLines = 1)
    }
}

/**
 * Lists tool entries as rows with dividers. Server banners come first, and the four fixed entries
 * are always appended after them.
 */
@Composable
private fun ToolsCard(
    list: List<Banner>,
    showYouxiang: Boolean,
    onNavigate: (String) -> Unit,
) {
    // 自定义入口：后端图标优先使用 picUrl，缺失时再用 iconChar 兜底。
    val configured = list
        .filter { isImplemented(it.url) && (!it.url.startsWith("/pages/yc") || showYouxiang) && !isDisabledMarketingTool(it) }
        .map { b ->
            ToolItem(
                label = b.title,
                char = b.iconChar,
                bg = parseHexColor(b.bgColorStart, brandPrimary),
                url = b.url,
                picUrl = b.picUrl,
            )
        }
    // A banner is kept only if its URL is on the isImplemented allow-list, if it is a "/pages/yc"
    // URL only when showYouxiang is true, and if it is not matched by isDisabledMarketingTool. Its
    // tile color comes from bgColorStart, with brandPrimary used when parseHexColor cannot use it.
    // The fixed entries supply icon painters, so ToolRow never draws their color or character.
    val items = configured + listOf(
        ToolItem("收货地址", "址", Color(0xFF5C90EE), "/pages/user/address", icon = rememberVectorPainter(MineIcons.Address)),
        ToolItem("浏览记录", "览", successGreenLight, "/pages/user/goods-log", icon = painterResource(R.drawable.ic_mine_history)),
        ToolItem("账户设置", "设", Color(0xFF9D8EF0), "/pages/public/setting", icon = rememberVectorPainter(MineIcons.Setting)),
        ToolItem("客服中心", "客", Color(0xFFF5A662), "/pages/chat", icon = painterResource(R.drawable.ic_mine_service)),
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(neutralWhite)
            .padding(horizontal = 16.dp, vertical = 4.dp),
    ) {
        // index < lastIndex puts a divider under every row except the last; a single row gets
        // none.
        items.forEachIndexed { index, item ->
            ToolRow(item = item, showDivider = index < items.lastIndex) { onNavigate(item.url) }
        }
    }
}

/**
 * Lowercases title and URL joined by a space and matches keywords as substrings. For example,
 * title "每日签到" or a URL containing "point" is hidden. Lowercasing only affects the Latin keywords.
 */
private fun isDisabledMarketingTool(banner: Banner): Boolean {
    val text = "${banner.title} ${banner.url}".lowercase()
    return listOf("签到", "积分", "黄金会员", "gold", "sign-in", "sign_in", "point")
        .any { text.contains(it) }
}

/**
 * Icon precedence: a painter icon, then a picUrl image on the colored tile, then the character on
 * the colored tile. Server banners are built without an icon argument, so they use one of the tile
 * forms.
 */
@Composable
private fun ToolRow(item: ToolItem, showDivider: Boolean, onClick: () -> Unit) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(vertical = 15.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (item.icon != null) {
                Image(
                    painter = item.icon,
                    contentDescription = item.label,
                    modifier = Modifier.size(30.dp),
                )
            } else {
                Box(
                    modifier = Modifier.size(30.dp).clip(RoundedCornerShape(9.dp)).background(item.bg),
                    contentAlignment = Alignment.Center,
                ) {
                    // A blank picUrl falls back to the character, so a banner with no picture
                    // still shows a tile with text.
                    if (item.picUrl.isNotBlank()) {
                        AsyncImage(
                            model = item.picUrl,
                            contentDescription = item.label,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        Text(text = item.char, fontSize = 13.sp, fontWeight = FontWeight.Bold, color = Color.White)
                    }
                }
            }
            Text(item.label, fontSize = 14.sp, color = textPrimary, modifier = Modifier.weight(1f))
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, Modifier.size(18.dp), tint = chevronGray)
        }
        // Drawn below the clickable row, outside its padding, so the divider is not part of the
        // ripple area.
        if (showDivider) {
            Box(Modifier.fillMaxWidth().height(1.dp).background(dividerColor))
        }
    }
}

/** 除优惠券列表与设置外的入口都需登录；未登录时点击走登录。 */
private fun needsAuth(url: String): Boolean =
    !url.startsWith("/pages/coupon/list") && !url.startsWith("/pages/public/setting")

/** 可从「我的」跳转的已实现入口；其余入口忽略。 */
private fun isImplemented(url: String): Boolean =
    url.startsWith("/pages/coupon/list") ||
        url.startsWith("/pages/user/address") ||
        url.startsWith("/pages/user/wallet") ||
        url.startsWith("/pages/user/goods-log") ||
        url.startsWith("/pages/public/setting") ||
        url.startsWith("/pages/chat") ||
        url.startsWith("/pages/order/list") ||
        url.startsWith("/pages/goods") ||
        url.startsWith("/pages/member") ||
        url.startsWith("/pages/yc")

/**
 * Gradient behind the avatar circle, visible as the logged-out background and under a loading
 * remote avatar.
 */
private val AvatarPlaceholderBrush = Brush.linearGradient(listOf(Color(0xFF8FB5F7), Color(0xFF5C90EE)))

/**
 * Used only for logged-in users whose avatar is null or blank.
 */
private const val DEFAULT_AVATAR_URL = "https://files.shop.example/mall/common/default_avatar.png"
