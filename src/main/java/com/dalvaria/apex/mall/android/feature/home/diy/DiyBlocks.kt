/*
 * Renders the configurable home-page blocks as Compose UI: a search bar, an image carousel, a
 * notice bar, a grid of menu icons, a title bar with an optional "more" link, and a product grid.
 * Each public block takes one model object plus callbacks, and taps hand a route string or product
 * id back to the caller instead of navigating here. Four blocks style themselves through diyBlock,
 * while the carousel and product list turn only the style's four margins into padding. Colors are
 * hex strings passed to parseHexColor together with a theme color as the fallback. The product
 * list draws only ids found in the products map it is given.
 */
package com.dalvaria.apex.mall.android.feature.home.diy

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.dalvaria.apex.mall.android.core.common.util.PriceUtils
import com.dalvaria.apex.mall.android.core.designsystem.diy.diyBlock
import com.dalvaria.apex.mall.android.core.designsystem.diy.parseHexColor
import com.dalvaria.apex.mall.android.core.designsystem.theme.DividerColor
import com.dalvaria.apex.mall.android.core.designsystem.theme.InputBackgroundAlt
import com.dalvaria.apex.mall.android.core.designsystem.theme.PageBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.PriceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextLighter
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextSecondary
import com.dalvaria.apex.mall.android.core.model.DiyCarousel
import com.dalvaria.apex.mall.android.core.model.DiyMenuGroup
import com.dalvaria.apex.mall.android.core.model.DiyMenuItem
import com.dalvaria.apex.mall.android.core.model.DiyNoticeBar
import com.dalvaria.apex.mall.android.core.model.DiyProductList
import com.dalvaria.apex.mall.android.core.model.DiySearchBar
import com.dalvaria.apex.mall.android.core.model.DiyTitleBar
import com.dalvaria.apex.mall.android.core.model.ProductSpu
import kotlinx.coroutines.delay

// ---------------- search-bar ----------------
@Composable
fun DiySearchBarBlock(component: DiySearchBar, onOpenSearch: () -> Unit) {
    // Block styling goes on the outer Box and the rounded fill on the inner Row, so the two are
    // applied on separate layers.
    Box(modifier = Modifier.fillMaxWidth().diyBlock(component.style)) {
        // The model's height is used directly as dp, so a height of 32 gives a 32.dp bar.
        val height = component.height.dp
        // Clip comes before background and clickable so the fill and the ripple follow the rounded
        // shape, and padding comes last so the 10dp edges are tappable too. Only the exact value
        // "center" centers the content; any other placeholderPosition, including an empty one,
        // aligns it to the start.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .clip(RoundedCornerShape(component.borderRadius.dp))
                .background(parseHexColor(component.backgroundColor, PageBackground))
                .clickable(onClick = onOpenSearch)
                .padding(horizontal = 10.dp),
            horizontalArrangement = if (component.placeholderPosition == "center") Arrangement.Center else Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon and the placeholder both use textColor, with TextMuted passed as the
            // fallback.
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = parseHexColor(component.textColor, TextMuted),
            )
            // The placeholder is display only; the bar takes no input, and a tap only calls
            // onOpenSearch.
            Text(
                text = component.placeholder,
                modifier = Modifier.padding(start = 6.dp),
                fontSize = 14.sp,
                color = parseHexColor(component.textColor, TextMuted),
                maxLines = 1,
            )
        }
    }
}

// ---------------- carousel（内置分页 + 点击） ----------------
@Composable
fun DiyCarouselBlock(component: DiyCarousel, onOpenRoute: (String) -> Unit) {
    // The early return draws nothing for an empty list, and it also keeps the modulo in the
    // autoplay loop from dividing by zero.
    val items = component.items
    if (items.isEmpty()) return

    // The page count is read through a lambda, so the pager always asks for the current list's
    // size.
    val pagerState = rememberPagerState(pageCount = { items.size })

    // autoplay 用 LaunchedEffect 周期性 animateScrollToPage，interval 单位秒
    if (component.autoplay && items.size > 1) {
        // Keyed on pagerState, the loop starts once per pager and is cancelled when the block
        // leaves composition or the autoplay condition stops holding.
        LaunchedEffect(pagerState) {
            while (true) {
                // The interval is in seconds and is raised to at least 1, so 0 or a negative value
                // cannot produce a tight loop; for example, an interval of 3 waits 3000 ms.
                delay(component.interval.coerceAtLeast(1) * 1000L)
                // Wraps back to the first page: with 3 items on page 2, (2 + 1) % 3 = 0.
                val next = (pagerState.currentPage + 1) % items.size
                // animateScrollToPage suspends until the scroll finishes, so the next delay is
                // counted from the end of the animation.
                pagerState.animateScrollToPage(next)
            }
        }
    }

    // Only "card" gets 16dp of horizontal content padding, which lets neighbouring pages peek in
    // at the sides; every other type shows full-width pages.
    val isCard = component.type == "card"
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = component.style.marginLeft.dp,
                top = component.style.marginTop.dp,
                end = component.style.marginRight.dp,
                bottom = component.style.marginBottom.dp,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The 8dp page spacing applies in both modes.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(component.height.dp),
            contentPadding = if (isCard) PaddingValues(horizontal = 16.dp) else PaddingValues(0.dp),
            pageSpacing = 8.dp,
        ) { page ->
            val item = items[page]
            // DividerColor is drawn behind the image and shows until it loads. A tap on a page
            // with a blank url does nothing.
            AsyncImage(
                model = item.imgUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(component.height.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(DividerColor)
                    .clickable { item.url.takeIf { it.isNotBlank() }?.let(onOpenRoute) },
            )
        }
        // 仅多张时显示指示点
        if (items.size > 1) {
            // 与卡片底边留 8dp 间距
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The dots read currentPage, so they follow both swipes and autoplay; the selected
                // dot is a 14dp pill and the others are 6dp circles at half opacity.
                repeat(items.size) { index ->
                    val selected = pagerState.currentPage == index
                    Box(
                        modifier = Modifier
                            .height(6.dp)
                            .width(if (selected) 14.dp else 6.dp)
                            .clip(CircleShape)
                            .background(if (selected) Color.White else Color.White.copy(alpha = 0.5f)),
                    )
                }
            }
        }
    }
}

// ---------------- notice-bar ----------------
@Composable
fun DiyNoticeBarBlock(component: DiyNoticeBar, onOpenRoute: (String) -> Unit) {
    // Only the first entry is ever shown, and an empty contents list draws nothing.
    val content = component.contents.firstOrNull() ?: return
    // The whole 36dp row is one tap target that opens the first entry's url when it is not blank.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .diyBlock(component.style)
            .height(36.dp)
            .clickable { content.url.takeIf { it.isNotBlank() }?.let(onOpenRoute) }
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without an icon the text still keeps its 10dp start padding.
        if (component.iconUrl.isNotBlank()) {
            AsyncImage(
                model = component.iconUrl,
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier.height(20.dp),
            )
        }
        // fillMaxWidth gives the marquee the remaining width, so the single line scrolls
        // horizontally only when it is wider than that space.
        Text(
            text = content.text,
            modifier = Modifier
                .padding(start = 10.dp)
                .fillMaxWidth()
                .basicMarquee(),
            fontSize = 13.sp,
            color = parseHexColor(component.textColor, TextSecondary),
            maxLines = 1,
        )
    }
}

// ---------------- menu-group ----------------
@Composable
fun DiyMenuGroupBlock(component: DiyMenuGroup, onOpenRoute: (String) -> Unit) {
    // chunked throws for a size below 1, so a column count of 0 or a negative one is raised to 1.
    val columns = component.column.coerceAtLeast(1)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .diyBlock(component.style)
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Splits the items into rows of columns each; for example, 10 items with 4 columns give
        // rows of 4, 4 and 2.
        component.list.chunked(columns).forEachIndexed { rowIndex, rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                // Every cell has weight 1f, so cells in a full row are equal in width.
                rowItems.forEach { m ->
                    MenuCell(
                        item = m,
                        modifier = Modifier.weight(1f),
                        onOpenRoute = onOpenRoute,
                    )
                }
                // 不足 columns 的用 spacer 撑齐
                repeat(columns - rowItems.size) { Spacer(Modifier.weight(1f)) }
            }
            // chunked is run again here only to find the last row index, so the 16dp gap goes
            // between rows and not after the last one; 3 rows get gaps after rows 0 and 1.
            if (rowIndex != component.list.chunked(columns).lastIndex) {
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}

/**
 * One grid cell. clickable comes before padding, so the vertical padding is part of the tap
 * target; a blank url makes the tap do nothing.
 */
@Composable
private fun MenuCell(item: DiyMenuItem, modifier: Modifier, onOpenRoute: (String) -> Unit) {
    Column(
        modifier = modifier
            .clickable { item.url.takeIf { it.isNotBlank() }?.let(onOpenRoute) }
            .padding(vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // A fixed 40dp box with Fit keeps the whole icon visible, and the title also serves as its
        // content description.
        AsyncImage(
            model = item.iconUrl,
            contentDescription = item.title,
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(40.dp),
        )
        // The title is limited to one line with an ellipsis, so a long title cannot widen or wrap
        // the cell.
        Text(
            text = item.title,
            modifier = Modifier.padding(top = 6.dp),
            fontSize = 12.sp,
            color = parseHexColor(item.titleColor, TextPrimary),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The subtitle is left out when blank, so cells in one row can differ in height, and the
        // Row aligns them at the top.
        if (item.subtitle.isNotBlank()) {
            Text(
                text = item.subtitle,
                fontSize = 10.sp,
                color = parseHexColor(item.subtitleColor, TextLighter),
                maxLines = 1,
            )
        }
    }
}

// ---------------- title-bar ----------------
@Composable
fun DiyTitleBarBlock(component: DiyTitleBar, onOpenRoute: (String) -> Unit) {
    // The fixed height is shared by the title, the description and the "more" link.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .diyBlock(component.style)
            .height(component.height.dp)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The weighted column takes all remaining width, which pushes the "more" link to the end
        // of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (component.title.isNotBlank()) {
                // A titleWeight of 600 or more gives SemiBold and anything lower gives Normal; 500
                // stays Normal and 700 becomes SemiBold.
                Text(
                    text = component.title,
                    fontSize = component.titleSize.sp,
                    fontWeight = if (component.titleWeight >= 600) FontWeight.SemiBold else FontWeight.Normal,
                    color = parseHexColor(component.titleColor, TextPrimary),
                )
            }
            // The title and the description are each left out when blank, and the description sits
            // 2dp below the title.
            if (component.description.isNotBlank()) {
                Text(
                    text = component.description,
                    modifier = Modifier.padding(top = 2.dp),
                    fontSize = component.descriptionSize.sp,
                    color = parseHexColor(component.descriptionColor, TextMuted),
                )
            }
        }
        // “更多”入口受 show 开关控制
        val more = component.more
        // A null more and show == false both hide the link, and after this check more is
        // smart-cast to non-null inside the block.
        if (more?.show == true) {
            Row(
                modifier = Modifier.clickable { more.url.takeIf { it.isNotBlank() }?.let(onOpenRoute) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Any type other than "icon" or "text", including an empty one, shows both the
                // text and the arrow. Both reuse descriptionColor rather than a color of their
                // own.
                if (more.type != "icon") {
                    Text(
                        text = more.text,
                        fontSize = 12.sp,
                        color = parseHexColor(component.descriptionColor, TextMuted),
                    )
                }
                // type != "icon" 时显示文字；type != "text" 时显示右箭头
                if (more.type != "text") {
                    // The auto-mirrored arrow flips in right-to-left layouts.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = parseHexColor(component.descriptionColor, TextMuted),
                    )
                }
            }
        }
    }
}

// ---------------- product-list ----------------
@Composable
fun DiyProductListBlock(
    component: DiyProductList,
    products: Map<Long, ProductSpu>,
    onOpenProduct: (Long) -> Unit,
) {
    // Ids missing from the map are dropped and the order of spuIds is kept; for example, ids [5,
    // 9, 12] with only 5 and 12 in the map give two cards, and if none resolve nothing is drawn.
    val spuList = component.spuIds.mapNotNull { products[it] }
    if (spuList.isEmpty()) return
    // The same space value is used for both the vertical gap between rows and the horizontal gap
    // between cards.
    val gap = component.space.dp
    // "horizSwiper" is drawn with the same three-column grid of vertical cards as "threeCol";
    // every other layoutType gives two horizontal cards per row.
    val threeColumns = component.layoutType == "threeCol" || component.layoutType == "horizSwiper"
    val perRow = if (threeColumns) 3 else 2
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = component.style.marginLeft.dp,
                top = component.style.marginTop.dp,
                end = component.style.marginRight.dp,
                bottom = component.style.marginBottom.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The row gap goes only before rows after the first.
        spuList.chunked(perRow).forEachIndexed { rowIndex, rowItems ->
            if (rowIndex > 0) Spacer(Modifier.height(gap))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                // A gap goes before every card except the first in its row.
                rowItems.forEachIndexed { index, spu ->
                    if (index > 0) Spacer(Modifier.width(gap))
                    if (threeColumns) {
                        ProductCardVertical(
                            spu = spu,
                            block = component,
                            modifier = Modifier.weight(1f),
                            onClick = { onOpenProduct(spu.id) },
                        )
                    } else {
                        ProductCardHorizontal(
                            spu = spu,
                            block = component,
                            modifier = Modifier.weight(1f),
                            onClick = { onOpenProduct(spu.id) },
                        )
                    }
                }
                // Each empty slot adds a gap plus a weighted spacer, so a short row keeps the
                // widths of a full row: with 5 items and 3 per row, the last row is card, gap,
                // card, gap, spacer, which is three weights and two gaps, as in a full row.
                repeat(perRow - rowItems.size) {
                    Spacer(Modifier.width(gap))
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/** 竖向卡：图片在上，文字在下（三列布局） */
@Composable
private fun ProductCardVertical(
    spu: ProductSpu,
    block: DiyProductList,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // A radius of 0 or less falls back to 12dp; for example, a top radius of 6 gives 6.dp and 0
    // gives 12.dp.
    val topR = block.borderRadiusTop.takeIf { it > 0 }?.dp ?: 12.dp
    val bottomR = block.borderRadiusBottom.takeIf { it > 0 }?.dp ?: 12.dp
    val cardShape = RoundedCornerShape(
        topStart = topR, topEnd = topR, bottomEnd = bottomR, bottomStart = bottomR,
    )
    // The shadow comes before clip and has clip = false, so it is drawn outside the rounded shape;
    // clipping first would cut the shadow off. The clip then bounds the white fill and the ripple.
    Column(
        modifier = modifier
            .shadow(elevation = 3.dp, shape = cardShape, clip = false)
            .clip(cardShape)
            .background(Color.White)
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The image spans the full card width at a fixed 120dp height and is cropped to fill it.
        AsyncImage(
            model = spu.picUrl,
            contentDescription = spu.name,
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .background(InputBackgroundAlt),
            contentScale = ContentScale.Crop,
        )
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Name and price are toggled separately, so with both off the card is only the image.
            if (block.showName) {
                Text(
                    text = spu.name,
                    fontSize = 13.sp,
                    color = parseHexColor(block.nameColor, TextPrimary),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            if (block.showPrice) {
                PriceText(priceFen = spu.price, color = parseHexColor(block.priceColor, PriceRed))
            }
        }
    }
}

/** 横向卡：图片在左，文字在右（双列布局） */
@Composable
private fun ProductCardHorizontal(
    spu: ProductSpu,
    block: DiyProductList,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // Uses the same rule as the vertical card: a radius of 0 or less becomes 12dp.
    val topR = block.borderRadiusTop.takeIf { it > 0 }?.dp ?: 12.dp
    val bottomR = block.borderRadiusBottom.takeIf { it > 0 }?.dp ?: 12.dp
    val cardShape = RoundedCornerShape(
        topStart = topR, topEnd = topR, bottomEnd = bottomR, bottomStart = bottomR,
    )
    // padding comes after clickable, so the 8dp inset is also part of the tap target.
    Row(
        modifier = modifier
            .shadow(elevation = 3.dp, shape = cardShape, clip = false)
            .clip(cardShape)
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // A 64dp square thumbnail with Fit shows the whole picture, and InputBackgroundAlt shows
        // in any space the image leaves.
        AsyncImage(
            model = spu.picUrl,
            contentDescription = spu.name,
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(InputBackgroundAlt),
            contentScale = ContentScale.Fit,
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            if (block.showName) {
                Text(
                    text = spu.name,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    color = parseHexColor(block.nameColor, TextPrimary),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            if (block.showPrice) {
                PriceText(priceFen = spu.price, color = parseHexColor(block.priceColor, PriceRed))
            }
        }
    }
}

/** ¥ + 金额，双字号 */
@Composable
private fun PriceText(priceFen: Int, color: Color) {
    // Bottom alignment lines up the bottom edges of the 12sp symbol and the 16sp amount.
    Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.Start) {
        Text(text = "¥", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = color)
        // The Int is passed as is to PriceUtils.fenToYuan for the displayed amount; this
        // composable does no rounding or formatting of its own.
        Text(text = PriceUtils.fenToYuan(priceFen), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = color)
    }
}
