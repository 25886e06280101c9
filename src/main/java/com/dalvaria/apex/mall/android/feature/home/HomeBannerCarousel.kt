/*
 * Runs the home-screen banner carousel, which shows SDK ads and promotion banners from a single
 * list in one pager. Ads first load inside hidden zero-height slots until they report a height
 * into a shared state map. That map then decides which ads become pages through carouselPages and
 * how tall the carousel is through carouselHeightDp. BannerPager auto-advances pages with a
 * per-type dwell time and keeps the current banner id so the position survives when the page list
 * is rebuilt. Promotion pages come from PromotionBanner, which shows either a remote image or a
 * configured gradient with text.
 */
package com.dalvaria.apex.mall.android.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil3.compose.AsyncImage

import com.dalvaria.apex.mall.android.core.designsystem.diy.parseHexColor
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.inputBackgroundAlt
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.model.Banner

import kotlinx.coroutines.delay

/**
 * 首页 banner 轮播。mix 混排：同一列表里「广告」与「推广内容」按 [Banner.isSdkAd] 区分，就地轮播。
 *
 * 广告 = 通过 [sdkBanner] 插槽渲染的 SDK 广告。推广 = 运营配置的 banner——渐变+文案的活动 banner
 * （可带 cta_text 标签）或外链图。自动轮播：广告页停留 [AD_DWELL_MS]，推广页停留 [CONTENT_DWELL_MS]；
 * 仅当全是推广且多于一页时无限循环，支持手动滑动。
 *
 * @param banners 待轮播的 banner（广告与推广混排）。
 * @param sdkBanner 广告插槽内容；参数依次为 banner、是否可见、是否位于轮播页内、高度回调（dp）。
 */
@Composable
fun HomeBannerCarousel(
    banners: List<Banner>,
    onOpenRoute: (String) -> Unit,
    sdkBanner: @Composable (Banner, Boolean, Boolean, (Float) -> Unit) -> Unit,
) {
    // Returning before any remember call means an empty list composes nothing and keeps no height
    // or position state.
    if (banners.isEmpty()) return
    // 各 SDK 广告槽回报的高度（dp），按 banner id 存；banners 变化时重置。
    val adHeights = remember(banners) { mutableStateMapOf<Long, Float>() }
    // Updated by the observeAdViewport modifier callback; its visible flag gates both ad
    // visibility and the auto-scroll loop.
    val adViewport = remember { mutableStateOf(AdViewport()) }
    // 当前页 banner id，轮播列表变化后据此恢复位置。
    val currentBannerId = remember { mutableStateOf<Long?>(null) }
    // Recomputed on every recomposition from adHeights, so a height written by an ad slot
    // immediately adds that ad to the pages.
    val visibleBanners = carouselPages(banners, adHeights)
    BoxWithConstraints(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp)
                .observeAdViewport { adViewport.value = it },
    ) {
        // Measured width after the 14 dp horizontal padding, used as the page width when deriving
        // the carousel height.
        val maxWidthDp = maxWidth
        // 尺寸：无可占位的 SDK 广告时 140 dp；否则取按宽度推算的最小高与已回报广告高中的最大值。
        val carouselHeight = carouselHeightDp(maxWidthDp.value, banners, adHeights).dp
        // 尚未回报高度的 SDK 槽：以 0 高度隐藏加载，只用于拿到高度。
        pendingSdkBanners(banners, adHeights).forEach { banner ->
            key(banner.id) {
                // Zero height keeps the ad off screen while it loads; the callback writes its
                // height into adHeights, which moves the banner out of the pending list and into
                // the pager.
                Box(Modifier.fillMaxWidth().height(0.dp)) {
                    // The third argument is false here and true inside the pager, telling the slot
                    // whether it is the hidden loader or a real page.
                    sdkBanner(banner, adViewport.value.visible, false) { h -> adHeights[banner.id] = h }
                }
            }
        }
        // Keying on the page list throws away the pager state whenever an ad joins or leaves, so
        // page count and the infinite flag are rebuilt; currentBannerId carries the position
        // across.
        key(visibleBanners) {
            BannerPager(
                banners = visibleBanners,
                height = carouselHeight,
                viewport = adViewport.value,
                currentBannerId = currentBannerId.value,
                onCurrentChange = { currentBannerId.value = it },
                adHeights = adHeights,
                onOpenRoute = onOpenRoute,
                sdkBanner = sdkBanner,
            )
        }
    }
}

/**
 * Shows the pages in a HorizontalPager, reports each settled page's banner id back to the caller,
 * runs the auto-advance loop and draws the page dots for promotion pages.
 */
@Composable
private fun BannerPager(
    banners: List<Banner>,
    height: Dp,
    viewport: AdViewport,
    currentBannerId: Long?,
    onCurrentChange: (Long) -> Unit,
    adHeights: MutableMap<Long, Float>,
    onOpenRoute: (String) -> Unit,
    sdkBanner: @Composable (Banner, Boolean, Boolean, (Float) -> Unit) -> Unit,
) {
    val count = banners.size
    if (count == 0) {
        // Keeps the reserved height so the layout does not jump when no page is ready yet.
        Box(Modifier.fillMaxWidth().height(height))
        return
    }
    // Infinite mode uses a huge raw page count and maps each raw page back with modulo count.
    val infinite = count > 1 && banners.none { it.isSdkAd } //只有普通banner才可以无限循环
    val initialRawPage =
        run {
            // An id that is not found (-1), or a null id, starts at index 0.
            val saved = banners.indexOfFirst { it.id == currentBannerId }.coerceAtLeast(0)
            if (!infinite) {
                saved
            } else {
                val center = Int.MAX_VALUE / 2
                // Aligns to a multiple of count near the middle so raw % count equals saved.
                // Example: count 4, center 1073741823 % 4 = 3, so start is 1073741820 + saved, and
                // saved 2 gives 1073741822, which is 2 modulo 4.
                center - center % count + saved
            }
        }
    val pagerState =
        rememberPagerState(initialPage = initialRawPage) {
            if (infinite) Int.MAX_VALUE else count
        }
    val actualIndex = pagerState.currentPage % count
    val actualBanner = banners[actualIndex]
    // 记录当前页id,重组后使用
    LaunchedEffect(pagerState) { snapshotFlow { pagerState.currentPage }.collect { rawPage -> onCurrentChange(banners[rawPage % count].id) } }
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsStateWithLifecycle()
    // Any change in lifecycle state or viewport visibility cancels and restarts the loop, so the
    // dwell timer starts over after resuming.
    LaunchedEffect(pagerState, lifecycleState, viewport.visible) {
        // Auto-scroll stops while off screen, below RESUMED, or with a single page.
        if (count <= 1 || !viewport.visible || !lifecycleState.isAtLeast(Lifecycle.State.RESUMED)) return@LaunchedEffect
        var observedRawPage = pagerState.currentPage
        // The dwell time depends on the type of the page currently shown: 8000 ms for an ad and
        // 2500 ms for a promotion.
        var dwellMs = if (banners[observedRawPage % count].isSdkAd) AD_DWELL_MS else CONTENT_DWELL_MS
        while (true) {
            delay(dwellMs)
            // 停留期间用户未手动翻页且未在滚动时才自动翻到下一页
            if (pagerState.currentPage == observedRawPage && !pagerState.isScrollInProgress) {
                // A finite pager wraps from the last index back to 0 and animates across every
                // page in between; an infinite pager just moves forward one raw page.
                val nextPage = if (infinite) pagerState.currentPage + 1 else (pagerState.currentPage + 1) % count
                pagerState.animateScrollToPage(nextPage)
            }
            // If the user swiped during the wait, nothing is advanced; the newly shown page gets
            // its own full dwell instead.
            observedRawPage = pagerState.currentPage
            dwellMs = if (banners[observedRawPage % count].isSdkAd) AD_DWELL_MS else CONTENT_DWELL_MS
        }
    }
    Box(Modifier.fillMaxWidth()) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth().height(height),
            beyondViewportPageCount = 1,
            pageSpacing = 12.dp,
        ) { page ->
            val banner = banners[page % count]
            // 广告交给 sdkBanner 插槽渲染，本组件不关心其内容。
            if (banner.isSdkAd) {
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // Reports visible only for the current page while the carousel is in the
                    // viewport; neighbours are composed but told they are hidden.
                    sdkBanner(banner, viewport.visible && pagerState.currentPage == page, true) { h -> adHeights[banner.id] = h }
                }
            } else {
                PromotionBanner(banner, onOpenRoute)
            }
        }
        // 页码指示：仅当前页为推广且多于一页时显示，固定在右下角。
        if (count > 1 && !actualBanner.isSdkAd) {
            Row(
                modifier = Modifier.align(Alignment.BottomEnd).padding(end = 14.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Dots count logical pages, so the selected dot uses the raw page modulo count.
                repeat(count) { page ->
                    val selected = page == pagerState.currentPage % count
                    Box(
                        Modifier
                            .height(5.dp)
                            .width(if (selected) 14.dp else 5.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(if (selected) neutralWhite else neutralWhite.copy(alpha = 0.5f)),
                    )
                }
            }
        }
    }
}

/**
 * 运营推广 banner：有 [Banner.picUrl] 时渲染外链图（Coil）；无图源时按
 * [Banner.bgColorStart]→[Banner.bgColorEnd] 画渐变，展示 [Banner.title]（+副标题 / CTA 药丸）。
 */
@Composable
private fun PromotionBanner(
    banner: Banner,
    onOpenRoute: (String) -> Unit,
) {
    // The shadow is drawn with clip false before clip(shape), so it falls outside the rounded card
    // while the content stays clipped.
    val shape = RoundedCornerShape(16.dp)
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .shadow(6.dp, shape, clip = false, ambientColor = Color.Black.copy(alpha = 0.08f), spotColor = Color.Black.copy(alpha = 0.12f))
                .clip(shape),
        contentAlignment = Alignment.TopStart,
    ) {
        // A non-blank image URL takes priority; subtitle, CTA and colours are then ignored.
        if (banner.picUrl.isNotBlank()) {
            // 外链图铺满卡片，标题作为内容描述。
            AsyncImage(
                model = banner.picUrl,
                contentDescription = banner.title.ifBlank { null },
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(inputBackgroundAlt)
                        .clickable { onOpenRoute(banner.url) },
                contentScale = ContentScale.Crop,
            )
        } else {
            // 无图源：按运营配置的渐变色铺满，叠 title / subtitle / cta 药丸。
            val start = parseHexColor(banner.bgColorStart, Color(0xFF2B6DE8))
            // With a blank start colour the end falls back to a second default, giving the default
            // gradient; otherwise it falls back to start, which gives a solid fill.
            val end = parseHexColor(banner.bgColorEnd, if (banner.bgColorStart.isBlank()) Color(0xFF5A3DE8) else start)
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(Brush.linearGradient(colors = listOf(start, end), start = Offset.Zero, end = Offset(1000f, 600f)))
                        .clickable { onOpenRoute(banner.url) }
                        .padding(20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = banner.title,
                    color = neutralWhite,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold,
                    lineHeight = 28.sp,
                )
                if (banner.subtitle.isNotBlank()) {
                    Text(
                        text = banner.subtitle,
                        color = neutralWhite.copy(alpha = 0.85f),
                        fontSize = 13.sp,
                        lineHeight = 18.sp,
                        modifier = Modifier.padding(top = 6.dp),
                    )
                }
                if (banner.ctaText.isNotBlank()) {
                    Box(
                        modifier =
                            Modifier
                                .padding(top = 12.dp)
                                .clip(RoundedCornerShape(14.dp))
                                .background(neutralWhite.copy(alpha = 0.92f))
                                .padding(horizontal = 14.dp, vertical = 5.dp),
                    ) {
                        Text(
                            text = banner.ctaText,
                            color = brandPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 16.sp,
                        )
                    }
                }
            }
        }
    }
}

/** 广告页的停留时长。 */
private const val AD_DWELL_MS = 8000L

/** 推广页的停留时长。 */
private const val CONTENT_DWELL_MS = 2500L

/**
 * No ad slot to size for means a fixed 140 dp carousel.
 */
private const val CONTENT_HEIGHT_DP = 140f // 无可占位的 SDK 广告时的轮播高
private const val SDK_BANNER_HEIGHT_RATIO = 0.5f // 有广告时轮播高至少为页宽的这一比例

/** 轮播实际展示的 banner：推广 + 已回报正高度的广告。 */
fun carouselPages(
    banners: List<Banner>,
    adHeights: Map<Long, Float>,
): List<Banner> =
    banners.filter { banner ->
        !banner.isSdkAd || (adHeights[banner.id] ?: -1f) > 0f
    }

/** 广告 SDK 还没给出高度（未回报或为负数）的槽：仅以隐藏 0.dp 尺寸加载并回报高度，不参与展示。 */
fun pendingSdkBanners(
    banners: List<Banner>,
    adHeights: Map<Long, Float>,
): List<Banner> =
    banners.filter { banner ->
        banner.isSdkAd && (adHeights[banner.id] ?: -1f) < 0f
    }

/**
 * Picks the carousel height from the page width and the reported ad heights. Example: width 360
 * with one ad that reported 250 gives max(168.75, max(180, 250)) = 250; with no report yet the ad
 * still counts and the result is 180.
 */
fun carouselHeightDp(
    pageWidthDp: Float,
    banners: List<Banner>,
    adHeights: Map<Long, Float>,
): Float {
    // The caller returns early on an empty list, so this 0 only applies to other callers.
    if (banners.isEmpty()) return 0f
    // 回报高度为 0 的广告槽不计入。
    val slotBanners = banners.filter { it.isSdkAd && adHeights[it.id] != 0f }
    if (slotBanners.isEmpty()) return CONTENT_HEIGHT_DP

    // Scales a 150 by 320 proportion to the page width, for example 360 dp gives 168.75 dp.
    val expectedAdMinHeight = 150f * pageWidthDp / 320f
    val expectedActionBarAdHeight = pageWidthDp * SDK_BANNER_HEIGHT_RATIO
    // Missing heights count as 0, so the result never drops below the width-based minimums.
    val maxAdHeight = slotBanners.drop(1).fold(adHeights[slotBanners[0].id] ?: 0f) { max, banner -> maxOf(max, adHeights[banner.id] ?: 0f) }
    return maxOf(
        expectedAdMinHeight,
        maxOf(expectedActionBarAdHeight, maxAdHeight),
    )
}
