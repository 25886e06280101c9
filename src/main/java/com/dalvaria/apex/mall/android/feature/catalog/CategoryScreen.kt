/*
 * Renders the catalog tab: a tappable search capsule on top, a scrollable rail of top-level
 * categories on the left, and a two-column product grid for the selected category on the right.
 * CategoryRoute collects CategoryUiState from the Hilt-provided CategoryViewModel, notifies it on
 * every resume, and forwards its callbacks into the stateless CategoryScreen. State flows down
 * from the view model, and user actions (select a category, retry, open a product, open search)
 * flow back up as lambdas. Images come from network URLs through Coil, with a fallback tile when a
 * URL is blank (and, for category icons, when loading fails). The tile's colours are picked from
 * fixed palettes by a name hash.
 */
package com.dalvaria.apex.mall.android.feature.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Computer
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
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
import com.dalvaria.apex.mall.android.core.designsystem.theme.BorderCard
import com.dalvaria.apex.mall.android.core.designsystem.theme.BrandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.InputBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.InputBackgroundAlt
import com.dalvaria.apex.mall.android.core.designsystem.theme.NeutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.PriceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.RailBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextPlaceholder
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextSecondary
import com.dalvaria.apex.mall.android.core.model.ProductCategory
import com.dalvaria.apex.mall.android.core.model.ProductSpu

/** 分类 Tab：顶部搜索栏 + 一级分类侧栏 + 选中分类商品区。 */
@Composable
fun CategoryRoute(
    onOpenProduct: (Long) -> Unit,
    onOpenSearch: () -> Unit,
    model: CategoryViewModel = hiltViewModel(),
) {
    // The lifecycle-aware collector only gathers new state while the screen is at least STARTED;
    // in between, the last collected value is kept and re-emitted on return.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // 每次回到前台（ON_RESUME）通知 ViewModel。
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { model.onScreenResumed() }
    // Retry is wired to loadCategories, so the error view reloads the category list itself, not
    // the products of a category.
    CategoryScreen(
        uiState = uiState,
        onSelectCategory = model::selectCategory,
        onOpenProduct = onOpenProduct,
        onOpenSearch = onOpenSearch,
        onRetry = model::loadCategories,
    )
}

/**
 * Stateless: every value comes from uiState and every action is a callback, so it can be previewed
 * or tested without the view model.
 */
@Composable
fun CategoryScreen(
    uiState: CategoryUiState,
    onSelectCategory: (Long) -> Unit,
    onOpenProduct: (Long) -> Unit,
    onOpenSearch: () -> Unit,
    onRetry: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(NeutralWhite)
            .statusBarsPadding(),
    ) {
        CategorySearchBar(onOpenSearch = onOpenSearch)
        // weight(1f) gives this box all height left under the search bar, so the rail and the
        // product pane fill the rest of the screen.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Branches are checked in order, and the first three only apply while categories is
            // empty. Once any categories exist, a loading flag or a message is ignored and the
            // body keeps showing the existing list; for example, loading=true with three
            // categories still renders CategoryBody.
            when {
                uiState.categoriesLoading && uiState.categories.isEmpty() -> LoadingContent()
                uiState.message != null && uiState.categories.isEmpty() -> ErrorContent(onRetry = onRetry)
                uiState.categories.isEmpty() -> EmptyContent("暂无分类～")
                else -> CategoryBody(uiState, onSelectCategory, onOpenProduct)
            }
        }
    }
}

/** 顶部搜索栏（灰底胶囊 + 占位文字「搜索商品分类」）；点击进入搜索页。 */
@Composable
private fun CategorySearchBar(onOpenSearch: () -> Unit) {
    // The outer box supplies the white margin around the capsule, so the grey capsule does not
    // touch the screen edges.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(NeutralWhite)
            .padding(start = 14.dp, end = 14.dp, top = 8.dp, bottom = 10.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // clip comes before background and clickable so both the grey fill and the ripple follow
        // the 18dp corners (half the 36dp height, giving a full pill). Padding is applied after
        // clickable so taps on the padded area still open search.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(InputBackground)
                .clickable(onClick = onOpenSearch)
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Outlined.Search,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = TextMuted,
            )
            // Static placeholder text, not an input field; typing happens on the screen opened by
            // onOpenSearch.
            Text(text = "搜索商品分类", color = TextPlaceholder, fontSize = 13.sp)
        }
    }
}

@Composable
private fun CategoryBody(
    uiState: CategoryUiState,
    onSelectCategory: (Long) -> Unit,
    onOpenProduct: (Long) -> Unit,
) {
    // The rail has a fixed 92dp width and the pane takes the remaining width via weight(1f).
    Row(modifier = Modifier.fillMaxSize()) {
        CategorySideBar(
            categories = uiState.categories,
            selectedCategoryId = uiState.selectedCategoryId,
            onSelectCategory = onSelectCategory,
        )
        // This is null when selectedCategoryId is null or matches no category. In that case the
        // title becomes an empty string, and the pane hides its title row.
        val selectedCategory = uiState.categories.firstOrNull { it.id == uiState.selectedCategoryId }
        CategoryProductPane(
            title = selectedCategory?.name.orEmpty(),
            products = uiState.products,
            loading = uiState.productsLoading,
            onOpenProduct = onOpenProduct,
            modifier = Modifier.weight(1f).fillMaxHeight(),
        )
    }
}

/** 一级分类侧栏：选中项白底 + 左侧强调条 + 分类图标 + 名称；未选透明。 */
@Composable
private fun CategorySideBar(
    categories: List<ProductCategory>,
    selectedCategoryId: Long?,
    onSelectCategory: (Long) -> Unit,
) {
    // The rail scrolls independently of the product pane, each having its own remembered scroll
    // state.
    Column(
        modifier = Modifier
            .width(92.dp)
            .fillMaxHeight()
            .background(RailBackground)
            .verticalScroll(rememberScrollState()),
    ) {
        categories.forEach { category ->
            val selected = category.id == selectedCategoryId
            // Background precedes clickable, so the ripple draws over the white or transparent
            // fill. Tapping an already selected item still calls onSelectCategory with the same
            // id.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (selected) NeutralWhite else Color.Transparent)
                    .clickable { onSelectCategory(category.id) },
                contentAlignment = Alignment.TopStart,
            ) {
                if (selected) {
                    // matchParentSize makes this overlay take the size the item's content column
                    // produces without contributing to it. The 14dp vertical padding then shortens
                    // the accent bar by 14dp at top and at bottom.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .padding(vertical = 14.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // fillMaxHeight fills the padded overlay, so the bar height follows the
                        // item height: an item 70dp tall yields a 42dp bar.
                        Box(
                            modifier = Modifier
                                .width(3.dp)
                                .fillMaxHeight()
                                .clip(RoundedCornerShape(2.dp))
                                .background(BrandPrimary),
                        )
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 6.dp, vertical = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CategoryIcon(category = category)
                    Text(
                        text = category.name,
                        color = if (selected) BrandPrimary else TextSecondary,
                        fontSize = 12.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(top = 5.dp),
                    )
                }
            }
        }
    }
}

/**
 * 分类小图标（侧栏圆角方块）：有 [ProductCategory.picUrl] 显示网络图，无 URL 或加载失败用语义图标或首字。
 */
@Composable
private fun CategoryIcon(category: ProductCategory) {
    val shape = RoundedCornerShape(10.dp)
    val picUrl = category.picUrl
    // Keyed on picUrl so a new URL clears a previous failure and gets a fresh load attempt.
    // Otherwise the flag would stick across categories reusing this slot.
    var loadError by remember(picUrl) { mutableStateOf(false) }
    // The network image is shown only for a non-blank URL that has not failed. onError flips
    // loadError, and the recomposition that follows falls through to the fallback tile.
    if (!picUrl.isNullOrBlank() && !loadError) {
        AsyncImage(
            model = picUrl,
            contentDescription = category.name,
            contentScale = ContentScale.Crop,
            onError = { loadError = true },
            modifier = Modifier
                .size(34.dp)
                .clip(shape)
                .background(InputBackgroundAlt),
        )
        // The early return keeps the fallback tile from also being drawn under the image.
        return
    }
    // Both the icon and the gradient derive only from the name, so the same category always gets
    // the same fallback look.
    val semanticIcon = categorySemanticIcon(category.name)
    val gradient = categoryIconGradient(category.name)
    Box(
        modifier = Modifier
            .size(34.dp)
            .clip(shape)
            .background(Brush.linearGradient(gradient)),
        contentAlignment = Alignment.Center,
    ) {
        if (semanticIcon != null) {
            Icon(
                imageVector = semanticIcon,
                contentDescription = category.name,
                tint = NeutralWhite,
                modifier = Modifier.size(20.dp),
            )
        } else {
            // Without a semantic icon, the first character of the name is drawn; an empty name
            // yields an empty string and a plain gradient tile.
            Text(
                text = category.name.take(1),
                color = NeutralWhite,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/** 分类名 → 语义图标（命中返回 ImageVector，无命中返回 null 走首字占位）。 */
private fun categorySemanticIcon(name: String): ImageVector? =
    when {
        // Matching is by substring, so any name containing one of these words matches, and the
        // computer check runs before the home check.
        name.contains("电脑") || name.contains("办公") -> Icons.Outlined.Computer
        name.contains("家具") || name.contains("日用") -> Icons.Outlined.Home
        else -> null
    }

/** 占位图标底色（渐变起终两色），按分类名确定性取色。 */
private val categoryIconGradients: List<List<Color>> = listOf(
    listOf(Color(0xFF5C90EE), Color(0xFF2C4F9E)),
    listOf(Color(0xFF41C3A8), Color(0xFF1E8F78)),
    listOf(Color(0xFFF5A662), Color(0xFFE07A2E)),
    listOf(Color(0xFF9D8EF0), Color(0xFF6A55D4)),
    listOf(Color(0xFFF08EB4), Color(0xFFD45A8A)),
)

private fun categoryIconGradient(name: String): List<Color> {
    // Masking with 0x7FFFFFFF clears the sign bit so the modulo index is never negative, which
    // Math.abs would not guarantee for Int.MIN_VALUE. For example, "A" hashes to 65, and 65 % 5 =
    // 0 gives the first pair; a hash of -1 masks to 2147483647, and % 5 gives 2.
    val index = (name.hashCode() and 0x7FFFFFFF) % categoryIconGradients.size
    return categoryIconGradients[index]
}

/** 右侧商品区：分类标题 + 两列商品网格卡片（封面 + 商品名 + 价格）。 */
@Composable
private fun CategoryProductPane(
    title: String,
    products: List<ProductSpu>,
    loading: Boolean,
    onOpenProduct: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The modifier parameter comes first, so the caller's weight and fillMaxHeight set the bounds.
    // The pane scrolls vertically on its own, and padding is applied inside the scroll so it
    // scrolls with the content.
    Column(
        modifier = modifier
            .background(NeutralWhite)
            .verticalScroll(rememberScrollState())
            .padding(start = 12.dp, end = 12.dp, top = 14.dp, bottom = 20.dp),
    ) {
        if (title.isNotBlank()) {
            Text(
                text = title,
                color = TextPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = 12.dp),
            )
        }
        when {
            // The spinner shows only while nothing is on screen; if products already exist during
            // a reload, the old grid stays visible instead.
            loading && products.isEmpty() -> {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(top = 60.dp),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator() }
            }
            products.isEmpty() -> {
                Text(
                    text = "该分类下暂无商品～",
                    color = TextSecondary,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 60.dp),
                )
            }
            else -> {
                // chunked(2) splits products into rows of two: 5 products become rows of 2, 2 and
                // 1. A 10dp spacer is inserted before every row except the first.
                products.chunked(2).forEachIndexed { index, rowItems ->
                    if (index > 0) {
                        Box(modifier = Modifier.height(10.dp))
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        rowItems.forEach { product ->
                            CategoryProductCard(
                                product = product,
                                onClick = { onOpenProduct(product.id) },
                                modifier = Modifier.weight(1f),
                            )
                        }
                        // 奇数项时补占位，保持卡片等宽
                        if (rowItems.size == 1) {
                            // With 5 products the last row holds one card, and this empty weighted
                            // box takes the other half, so the lone card stays half width instead
                            // of stretching.
                            Box(modifier = Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}

/** 分类商品网格卡片：上方封面（无图渐变占位）+ 下方商品名 + 红色价格。 */
@Composable
private fun CategoryProductCard(
    product: ProductSpu,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(12.dp)
    // The card is clipped before background, border and clickable so the fill and ripple respect
    // the 12dp corners. The border is drawn on the same shape.
    Column(
        modifier = modifier
            .clip(shape)
            .background(InputBackgroundAlt)
            .border(width = 1.dp, color = BorderCard, shape = shape)
            .clickable(onClick = onClick),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(92.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            val picUrl = product.picUrl
            // Only a null or blank URL selects the gradient placeholder.
            if (!picUrl.isNullOrBlank()) {
                AsyncImage(
                    model = picUrl,
                    contentDescription = product.name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Brush.linearGradient(gradientFor(product.name))),
                    contentAlignment = Alignment.Center,
                ) {
                    // trim() before take(1) skips leading whitespace, so " Phone" shows "P" rather
                    // than a blank tile.
                    Text(
                        text = product.name.trim().take(1),
                        color = Color.White.copy(alpha = 0.85f),
                        fontSize = 26.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                }
            }
        }
        Column(modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 8.dp, bottom = 10.dp)) {
            // The minimum height of 32dp roughly matches two lines at the 16.2sp line height at
            // default font scale, so one-line names reserve two lines and prices line up across a
            // row.
            Text(
                text = product.name,
                color = TextPrimary,
                fontSize = 12.sp,
                lineHeight = 16.2.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 32.dp),
            )
            // Bottom alignment puts the 10sp currency sign on the same lower edge as the 15sp
            // amount from PriceUtils.fenToYuan.
            Row(
                verticalAlignment = Alignment.Bottom,
                modifier = Modifier.padding(top = 6.dp),
            ) {
                Text(text = "¥", color = PriceRed, fontSize = 10.sp, fontWeight = FontWeight.ExtraBold)
                Text(
                    text = PriceUtils.fenToYuan(product.price),
                    color = PriceRed,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
            }
        }
    }
}

/** 卡片占位封面的渐变起终两色。 */
private val cardGradients: List<List<Color>> = listOf(
    listOf(Color(0xFF3D7EF0), Color(0xFF2B6DE8)),
    listOf(Color(0xFF41C3A8), Color(0xFF1E8F78)),
    listOf(Color(0xFFFFB14D), Color(0xFFFF9A3C)),
    listOf(Color(0xFF9B8CFF), Color(0xFF6C5CE7)),
    listOf(Color(0xFF57C1EB), Color(0xFF2B6DE8)),
    listOf(Color(0xFFFF8FA3), Color(0xFFF43F2E)),
)

/** 按商品名确定性取一组渐变色（同名稳定）。 */
private fun gradientFor(seed: String): List<Color> {
    // Same sign-masking scheme as categoryIconGradient but over six pairs: "A" hashes to 65, and
    // 65 % 6 = 5 picks the last pair.
    val index = (seed.hashCode() and 0x7FFFFFFF) % cardGradients.size
    return cardGradients[index]
}
