/*
 * Shows a two-column product result list whose content comes from GoodsListViewModel's uiState.
 * GoodsListRoute starts the view model with the keyword and category, collects its state, and
 * passes it to the stateless GoodsListScreen. GoodsListScreen stacks a top bar and sort tabs above
 * a content area, which shows one of four things: a spinner, an error with retry, an empty hint,
 * or the grid. Sort taps, retries and scrolling near the end go back to the view model as calls.
 * The only state this file keeps itself is the grid's scroll position and the load-more trigger
 * derived from it.
 */
package com.dalvaria.apex.mall.android.feature.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.dalvaria.apex.mall.android.core.common.util.PriceUtils
import com.dalvaria.apex.mall.android.core.designsystem.theme.inputBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.inputBackgroundAlt
import com.dalvaria.apex.mall.android.core.designsystem.theme.priceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary
import com.dalvaria.apex.mall.android.core.model.ProductSpu

/**
 * 商品结果列表：
 *  - 排序 tab（综合 / 销量 / 价格）+ 2 列网格，图片固定 1:1
 *  - 下滑到底自动加载下一页（距底 3 项触发）
 */
@Composable
fun GoodsListRoute(
    keyword: String?,
    categoryId: Long?,
    onBack: () -> Unit,
    onOpenProduct: (Long) -> Unit,
    onOpenSearch: () -> Unit,
    viewModel: GoodsListViewModel = hiltViewModel(),
) {
    // Keyed on Unit, so init runs once for as long as this route stays in the composition. If
    // keyword or categoryId change while it is still shown, init is not called again.
    LaunchedEffect(Unit) { viewModel.init(keyword, categoryId) }
    // The lifecycle-aware collector stops reading the flow while the lifecycle is below STARTED
    // and picks up the latest value when it resumes.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    GoodsListScreen(
        uiState = uiState,
        onBack = onBack,
        onOpenSearch = onOpenSearch,
        onSortChange = viewModel::onSortChange,
        onLoadMore = viewModel::loadMore,
        onRetry = viewModel::reload,
        onOpenProduct = onOpenProduct,
    )
}

/**
 * Holds no state of its own. Everything it draws comes from uiState, and every user action leaves
 * through one of the callbacks.
 */
@Composable
fun GoodsListScreen(
    uiState: GoodsListUiState,
    onBack: () -> Unit,
    onOpenSearch: () -> Unit,
    onSortChange: (GoodsSort) -> Unit,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    onOpenProduct: (Long) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(inputBackgroundAlt),
    ) {
        GoodsListTopBar(
            keyword = uiState.keyword,
            onBack = onBack,
            onOpenSearch = onOpenSearch,
        )
        SortTabs(
            sort = uiState.sort,
            priceAsc = uiState.priceAsc,
            onSortChange = onSortChange,
        )
        Box(modifier = Modifier.fillMaxSize()) {
            // The branch order matters. The spinner and the error take the whole area only while
            // the list is empty. Once items exist, a page load or page error falls through to the
            // grid, so the loaded items stay on screen.
            when {
                uiState.loading && uiState.list.isEmpty() -> Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator() }
                // The error string is shown as given, with a retry button wired to the view
                // model's reload.
                uiState.error != null && uiState.list.isEmpty() -> CenterHint(
                    text = uiState.error,
                    onRetry = onRetry,
                )
                // Passing null for onRetry makes CenterHint show only the text, with no button.
                uiState.isEmpty -> CenterHint(text = "暂无相关商品", onRetry = null)
                else -> GoodsGrid(
                    state = uiState,
                    onOpenProduct = onOpenProduct,
                    onLoadMore = onLoadMore,
                )
            }
        }
    }
}

@Composable
private fun GoodsListTopBar(
    keyword: String,
    onBack: () -> Unit,
    onOpenSearch: () -> Unit,
) {
    // statusBarsPadding comes before height, so the 48dp row sits below the status bar instead of
    // being squeezed under it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .statusBarsPadding()
            .height(48.dp)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
        }
        // The whole pill is one click target that opens the search screen; it is not an editable
        // text field.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(34.dp)
                .clip(RoundedCornerShape(17.dp))
                .background(inputBackground)
                .clickable(onClick = onOpenSearch)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = textMuted,
            )
            // A blank keyword, including one that is only whitespace, shows the muted placeholder
            // instead.
            Text(
                text = keyword.ifBlank { "搜索商品" },
                modifier = Modifier.padding(start = 6.dp),
                color = if (keyword.isBlank()) textMuted else textPrimary,
                fontSize = 14.sp,
            )
        }
        // An empty 48dp box matches the back button's width, so the search pill is centred between
        // equal margins.
        Box(modifier = Modifier.size(48.dp))
    }
}

@Composable
private fun SortTabs(
    sort: GoodsSort,
    priceAsc: Boolean,
    onSortChange: (GoodsSort) -> Unit,
) {
    Row(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
            .height(44.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each of the three tabs takes weight 1f and so an equal third of the row. Selection is
        // decided only by comparing against uiState.sort.
        SortTab(
            label = "综合",
            selected = sort == GoodsSort.COMPREHENSIVE,
            modifier = Modifier.weight(1f),
            onClick = { onSortChange(GoodsSort.COMPREHENSIVE) },
        )
        SortTab(
            label = "销量",
            selected = sort == GoodsSort.SALES,
            modifier = Modifier.weight(1f),
            onClick = { onSortChange(GoodsSort.SALES) },
        )
        // The arrow appears only while price is the active sort: ↑ when priceAsc is true, ↓
        // otherwise. A tap always sends GoodsSort.PRICE; any change of direction is left to
        // onSortChange.
        SortTab(
            label = "价格",
            selected = sort == GoodsSort.PRICE,
            arrow = if (sort == GoodsSort.PRICE) if (priceAsc) "↑" else "↓" else null,
            modifier = Modifier.weight(1f),
            onClick = { onSortChange(GoodsSort.PRICE) },
        )
    }
}

@Composable
private fun SortTab(
    label: String,
    selected: Boolean,
    modifier: Modifier,
    arrow: String? = null,
    onClick: () -> Unit,
) {
    // fillMaxSize inside the weighted slot makes the whole third of the bar clickable, not just
    // the label.
    Row(
        modifier = modifier
            .fillMaxSize()
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        Text(
            text = label,
            color = if (selected) priceRed else textPrimary,
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        )
        if (arrow != null) {
            Text(
                text = arrow,
                modifier = Modifier.padding(start = 2.dp),
                color = priceRed,
                fontSize = 12.sp,
            )
        }
    }
}

@Composable
private fun GoodsGrid(
    state: GoodsListUiState,
    onOpenProduct: (Long) -> Unit,
    onLoadMore: () -> Unit,
) {
    // The scroll position is remembered here, so it survives recompositions as new pages are
    // appended.
    val gridState = rememberLazyGridState()
    // Keyed on state, so the derived value is rebuilt with each new uiState and always compares
    // against the current list size. For example, with 20 items the threshold is 17: it is true
    // once the last visible index reaches 17.
    val shouldLoadMore by remember(state) {
        derivedStateOf {
            // Before the first layout there are no visible items and this falls back to 0. A list
            // of 3 or fewer items therefore counts as near the end straight away (0 >= 3 - 3).
            val last = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last >= state.list.size - 3
        }
    }
    // Restarts when shouldLoadMore, canLoadMore or loadingMore changes, so a page that ends with
    // the bottom still shown asks for the next one. The loadingMore check stops a second request
    // while a page is still in flight.
    LaunchedEffect(shouldLoadMore, state.canLoadMore, state.loadingMore) {
        if (shouldLoadMore && state.canLoadMore && !state.loadingMore) {
            onLoadMore()
        }
    }
    // The 10dp content padding and the 10dp spacing give equal gaps around and between the two
    // columns.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        state = gridState,
        contentPadding = PaddingValues(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier.fillMaxSize(),
    ) {
        // Items are keyed by product id, so each card keeps its identity when pages are appended.
        // Ids must be unique in the list, as lazy grids reject duplicate keys.
        items(state.list, key = { it.id }) { spu ->
            GoodsGridCard(spu = spu, onClick = { onOpenProduct(spu.id) })
        }
    }
}

@Composable
internal fun GoodsGridCard(
    spu: ProductSpu,
    onClick: () -> Unit,
) {
    // Clipping comes before the background and click modifiers, so both the white fill and the
    // ripple follow the 10dp rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .clickable(onClick = onClick),
    ) {
        // fillMaxWidth with aspectRatio(1f) makes the image a square as wide as its column. Crop
        // fills that square without letterboxing, and the background colour shows while the image
        // is absent or loading.
        AsyncImage(
            model = spu.picUrl,
            contentDescription = spu.name,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .background(inputBackgroundAlt),
            contentScale = ContentScale.Crop,
        )
        Column(modifier = Modifier.padding(8.dp)) {
            // The name is limited to two lines with an ellipsis, which keeps card heights close
            // across a row.
            Text(
                text = spu.name,
                color = textPrimary,
                fontSize = 13.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // Bottom alignment lines up the smaller ¥ sign with the larger price digits along
            // their lower edge.
            Row(
                modifier = Modifier.padding(top = 6.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    text = "¥",
                    color = priceRed,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // spu.price is not shown directly; it goes through PriceUtils.fenToYuan, and the
                // currency sign is drawn by the separate Text before it.
                Text(
                    text = PriceUtils.fenToYuan(spu.price),
                    color = priceRed,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/**
 * Fills the space it is given and centres a message, adding a retry button below it only when a
 * callback is supplied.
 */
@Composable
internal fun CenterHint(
    text: String,
    onRetry: (() -> Unit)?,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text(text = text, color = textSecondary, fontSize = 14.sp)
        if (onRetry != null) {
            Button(onClick = onRetry, modifier = Modifier.padding(top = 16.dp)) {
                Text("重试")
            }
        }
    }
}
