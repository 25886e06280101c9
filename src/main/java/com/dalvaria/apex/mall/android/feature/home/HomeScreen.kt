/*
 * Draws the home tab from HomeUiState. HomeRoute collects HomeViewModel state, tells the view
 * model on every resume, and wires pull-to-refresh and paging to it. HomeScreen stacks in one
 * scrolling column the leading DIY search bars, the banner carousel, the remaining DIY blocks in
 * template order, category entries, an error retry, and the two-column recommend feed with its
 * footer. The feed turns each product into a HomeFeedItem card and splices ad cells from
 * feedAdSlots into the columns. Ad views come from the caller as composable lambdas that report a
 * height back, and a reported 0 hides a feed ad cell.
 */
package com.dalvaria.apex.mall.android.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.dalvaria.apex.mall.android.core.common.util.PriceUtils
import com.dalvaria.apex.mall.android.core.designsystem.diy.parseHexColor
import com.dalvaria.apex.mall.android.core.designsystem.theme.inputBackgroundAlt
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.pageBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.priceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary
import com.dalvaria.apex.mall.android.core.model.Banner
import com.dalvaria.apex.mall.android.core.model.DiyCarousel
import com.dalvaria.apex.mall.android.core.model.DiyMenuGroup
import com.dalvaria.apex.mall.android.core.model.DiyNoticeBar
import com.dalvaria.apex.mall.android.core.model.DiyProductList
import com.dalvaria.apex.mall.android.core.model.DiySearchBar
import com.dalvaria.apex.mall.android.core.model.DiyTitleBar
import com.dalvaria.apex.mall.android.core.model.ProductCategory
import com.dalvaria.apex.mall.android.core.model.ProductSpu
import com.dalvaria.apex.mall.android.feature.home.diy.DiyCarouselBlock
import com.dalvaria.apex.mall.android.feature.home.diy.DiyMenuGroupBlock
import com.dalvaria.apex.mall.android.feature.home.diy.DiyNoticeBarBlock
import com.dalvaria.apex.mall.android.feature.home.diy.DiyProductListBlock
import com.dalvaria.apex.mall.android.feature.home.diy.DiySearchBarBlock
import com.dalvaria.apex.mall.android.feature.home.diy.DiyTitleBarBlock

/** 首页广告位：banner（banner, active, preload, onResult(高度)）与信息流（banner, slot, active, onResult）。 */
typealias BannerAdContent = @Composable (Banner, Boolean, Boolean, (Float) -> Unit) -> Unit
typealias FeedAdContent = @Composable (Banner, Int, Boolean, (Float) -> Unit) -> Unit

/** 首页 Tab：DIY 装修块 + 轮播 + 分类入口 +「猜你喜欢」双列瀑布流（穿插信息流广告）。 */
@Composable
fun HomeRoute(
    feedAdLayout: FeedAdLayout,
    onOpenProduct: (Long) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenCampaign: (String) -> Unit,
    metricBannerAd: BannerAdContent,
    metricFeedAd: FeedAdContent,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Fires on every ON_RESUME, including the first one after the route appears.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.onScreenResumed() }
    HomeScreen(
        layout = feedAdLayout,
        state = state,
        onOpenProduct = onOpenProduct,
        onOpenSearch = onOpenSearch,
        onOpenCampaign = onOpenCampaign,
        onRefresh = viewModel::refresh,
        onLoadMore = viewModel::loadMoreRecommend,
        bannerAd = metricBannerAd,
        feedAd = metricFeedAd,
    )
}

/**
 * Stateless: everything shown comes from state and layout, and every action leaves through the
 * callbacks, so it can be driven without the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    layout: FeedAdLayout,
    state: HomeUiState,
    onOpenProduct: (Long) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenCampaign: (String) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    bannerAd: BannerAdContent,
    feedAd: FeedAdContent,
) {
    val scrollState = rememberScrollState()
    // Asks for the next page once the bottom is within about one screen.
    LaunchedEffect(scrollState) {
        // snapshotFlow emits only when this flag changes, so onLoadMore runs once each time it
        // turns true; with maxValue 5000, a value of 3500 turns it true. Content that cannot
        // scroll keeps maxValue 0 and never triggers it, and a page that leaves the flag true
        // triggers nothing more until it turns false and back.
        snapshotFlow { scrollState.maxValue > 0 && scrollState.value >= scrollState.maxValue - 1500 }
            .collect { nearEnd -> if (nearEnd) onLoadMore() }
    }
    // A null page gives no components, so only the carousel, categories and feed show.
    val components = state.page?.components.orEmpty()
    // The carousel goes below the leading search bar(s), the rest follows in template order.
    val leading = components.takeWhile { it is DiySearchBar }
    // The refresh indicator follows state.loading; the background color comes from the page
    // template, with pageBackground passed as the fallback.
    PullToRefreshBox(
        isRefreshing = state.loading,
        onRefresh = onRefresh,
        modifier = Modifier
            .fillMaxSize()
            .background(parseHexColor(state.page?.backgroundColor, pageBackground))
            .statusBarsPadding(),
    ) {
        Column(Modifier.fillMaxSize().verticalScroll(scrollState)) {
            // The cast holds because takeWhile kept only DiySearchBar items: [SearchBar,
            // SearchBar, Carousel, SearchBar] draws two search bars, the banner carousel, then the
            // DiyCarousel and the last search bar through the when below.
            leading.forEach { DiySearchBarBlock(it as DiySearchBar, onOpenSearch) }
            HomeBannerCarousel(state.banners, onOpenCampaign, bannerAd)
            // Component types not matched below render nothing; DiyProductList is given
            // state.products alongside the component.
            components.drop(leading.size).forEach { component ->
                when (component) {
                    is DiySearchBar -> DiySearchBarBlock(component, onOpenSearch)
                    is DiyCarousel -> DiyCarouselBlock(component, onOpenCampaign)
                    is DiyNoticeBar -> DiyNoticeBarBlock(component, onOpenCampaign)
                    is DiyMenuGroup -> DiyMenuGroupBlock(component, onOpenCampaign)
                    is DiyTitleBar -> DiyTitleBarBlock(component, onOpenCampaign)
                    is DiyProductList -> DiyProductListBlock(component, state.products, onOpenProduct)
                    else -> Unit
                }
            }
            // A tap opens the goods list page through onOpenCampaign, with the category's id as
            // categoryId.
            CategoryEntries(state.categories) { onOpenCampaign("/pages/goods/list?categoryId=${it.id}") }
            // The error block does not replace the rest: the categories above and any loaded feed
            // below still render.
            if (state.message != null) {
                Column(Modifier.fillMaxWidth().padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(state.message, color = textSecondary, fontSize = 14.sp)
                    Button(onClick = onRefresh, modifier = Modifier.padding(top = 12.dp)) { Text("重试") }
                }
            }
            if (state.recommend.isNotEmpty()) {
                Text(
                    "猜你喜欢",
                    color = textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = 12.dp, top = 16.dp, bottom = 8.dp),
                )
                RecommendFeed(state.recommend, layout, state.feedAd, onOpenProduct, feedAd)
            }
            // The spinner wins over the end text; 没有更多了 shows only for a non-empty feed with
            // recommendHasMore false.
            if (state.loadingMore) {
                Box(Modifier.fillMaxWidth().padding(12.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(Modifier.size(24.dp))
                }
            } else if (state.recommend.isNotEmpty() && !state.recommendHasMore) {
                Text("没有更多了", color = textMuted, fontSize = 12.sp, modifier = Modifier.fillMaxWidth().padding(16.dp), textAlign = TextAlign.Center)
            }
        }
    }
}

/**
 * Java entry the recomposition lambda [HomeScreenRecomposeLambda] calls: runs [HomeScreen]
 * with the captured arguments in [composer].
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun homeScreenContent(
    layout: FeedAdLayout,
    state: HomeUiState,
    onOpenProduct: (Long) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenCampaign: (String) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    bannerAd: Function6<Banner, Boolean, Boolean, (Float) -> Unit, Composer, Int, Unit>,
    feedAd: Function6<Banner, Int, Boolean, (Float) -> Unit, Composer, Int, Unit>,
    changed: Int,
    defaults: Int,
    composer: Composer,
    force: Int,
): Any {
    // The casts assume bannerAd and feedAd have the shapes of BannerAdContent and FeedAdContent;
    // the lambda is then invoked directly with composer and changed or 1, so a changed of 4
    // becomes 5.
    val content: @Composable () -> Unit = {
        HomeScreen(
            layout, state, onOpenProduct, onOpenSearch, onOpenCampaign, onRefresh, onLoadMore,
            bannerAd as BannerAdContent, feedAd as FeedAdContent,
        )
    }
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}

/** 分类入口：一级分类横排（图标取自其子树）。 */
@Composable
private fun CategoryEntries(categories: List<ProductCategory>, onOpen: (ProductCategory) -> Unit) {
    // No categories means no row or white card at all.
    if (categories.isEmpty()) return
    // The outer padding sits outside the clip and background, and the scroll wraps the inner
    // vertical padding, so the card keeps its margins while its content scrolls sideways.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(neutralWhite)
            .horizontalScroll(rememberScrollState())
            .padding(vertical = 12.dp),
    ) {
        // Each entry is a fixed 72dp wide, so a long list scrolls rather than shrinks.
        categories.forEach { category ->
            Column(
                modifier = Modifier.width(72.dp).clickable { onOpen(category) },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                AsyncImage(
                    model = category.picUrl,
                    contentDescription = category.name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(40.dp).clip(RoundedCornerShape(10.dp)).background(inputBackgroundAlt),
                )
                Text(category.name, color = textPrimary, fontSize = 12.sp, maxLines = 1, modifier = Modifier.padding(top = 4.dp))
            }
        }
    }
}

/** 「猜你喜欢」双列：商品交替落入左右列，广告位按 [feedAdSlots] 插在某列的第 beforeIndex 项之前。 */
@Composable
private fun RecommendFeed(
    products: List<ProductSpu>,
    layout: FeedAdLayout,
    ad: Banner?,
    onOpenProduct: (Long) -> Unit,
    feedAd: FeedAdContent,
) {
    // Recomputed on every recomposition.
    val items = products.map { it.toFeedItem() }
    // Ad cells appear only for a non-null ad with isSdkAd; otherwise slots is empty and the feed
    // has no ads.
    val slots = if (ad != null && ad.isSdkAd) feedAdSlots(items.size, layout) else emptyList()
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (right in listOf(false, true)) {
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Even indices go left and odd ones right: five products put 0, 2 and 4 on the
                // left and 1 and 3 on the right.
                val column = items.filterIndexed { index, _ -> (index % 2 == 1) == right }
                // beforeIndex counts within the column, so a right-column slot with beforeIndex 1
                // sits before product 3, and a beforeIndex at or past the column's size never
                // renders. The ad!! below holds because slots is empty when ad is null.
                column.forEachIndexed { index, item ->
                    slots.filter { it.rightColumn == right && it.beforeIndex == index }.forEach { slot ->
                        FeedAdCell(ad!!, slot.slot, layout.prefetchScreens, feedAd)
                    }
                    FeedCard(item) { onOpenProduct(item.id) }
                }
            }
        }
    }
}

/** 一个信息流广告格：接近视口时才激活，回报高度为 0 时收起。 */
@Composable
private fun FeedAdCell(banner: Banner, slot: Int, prefetchScreens: Int, feedAd: FeedAdContent) {
    // observeAdViewport reports the cell's viewport using prefetchScreens, and its near flag is
    // passed to feedAd as active.
    var viewport by remember { mutableStateOf(AdViewport()) }
    // -1 means no height reported yet; any value other than 0 keeps the cell.
    var height by remember { mutableFloatStateOf(-1f) }
    // Once the ad reports 0 the cell returns before drawing its Box, so it stops observing and
    // stays hidden while this state is remembered.
    if (height == 0f) return
    Box(Modifier.fillMaxWidth().observeAdViewport(prefetchScreens) { viewport = it }) {
        feedAd(banner, slot, viewport.near) { height = it }
    }
}

@Composable
private fun FeedCard(item: HomeFeedItem, onClick: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(neutralWhite).clickable(onClick = onClick),
    ) {
        // imgHeight is 150 + (id % 3) * 30, so ids 9, 7 and 5 give 150, 180 and 210 dp; the
        // gradient shows behind the image.
        Box(
            Modifier.fillMaxWidth().height(item.imgHeight.dp).background(Brush.linearGradient(item.gradient)),
            contentAlignment = Alignment.Center,
        ) {
            // Without a usable picUrl the card shows the first character of the trimmed name,
            // which is empty for a blank name.
            if (item.picUrl.isNullOrBlank()) {
                Text(item.initial, color = Color.White.copy(alpha = 0.85f), fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
            } else {
                AsyncImage(model = item.picUrl, contentDescription = item.name, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            }
        }
        Column(Modifier.padding(8.dp)) {
            Text(item.name, color = textPrimary, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Row(Modifier.padding(top = 6.dp), verticalAlignment = Alignment.Bottom) {
                Text("¥" + PriceUtils.fenToYuan(item.priceFen), color = priceRed, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                // The 特价 tag is set when marketPrice is above price, with a null marketPrice
                // counting as 0.
                item.tag?.let { Text(it, color = priceRed, fontSize = 10.sp, modifier = Modifier.padding(start = 4.dp)) }
                // weight plus End alignment pushes the sold count to the right edge of the price
                // row.
                Text(item.soldText, color = textMuted, fontSize = 11.sp, modifier = Modifier.weight(1f), textAlign = TextAlign.End)
            }
        }
    }
}

/**
 * toFeedItem picks one by name.hashCode() masked with 0x7FFFFFFF, which clears the sign bit so the
 * remainder is 0 to 3; the same name always gets the same gradient.
 */
private val feedGradients: List<List<Color>> = listOf(
    listOf(Color(0xFF5C90EE), Color(0xFF2C4F9E)),
    listOf(Color(0xFF41C3A8), Color(0xFF1E8F78)),
    listOf(Color(0xFFF5A662), Color(0xFFE07A2E)),
    listOf(Color(0xFF9D8EF0), Color(0xFF6A55D4)),
)

/** 瀑布流卡片：图片高度按 id 取三档，使两列错落；有划线价时标「特价」。 */
internal fun ProductSpu.toFeedItem(): HomeFeedItem = HomeFeedItem(
    id = id,
    name = name,
    priceFen = price,
    tag = if ((marketPrice ?: 0) > price) "特价" else null,
    soldText = "已售$salesCount",
    picUrl = picUrl,
    gradient = feedGradients[(name.hashCode() and 0x7FFFFFFF) % feedGradients.size],
    initial = name.trim().take(1),
    imgHeight = 150 + (id % 3).toInt() * 30,
)
