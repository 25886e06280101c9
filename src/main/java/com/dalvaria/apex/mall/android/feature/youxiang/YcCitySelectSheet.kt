/*
 * Renders a bottom-sheet city picker over a dimmed backdrop, where a city is reached by typing a
 * substring, tapping a hot-city chip, or spinning a province wheel beside a city wheel. All three
 * paths feed the shared provinceIndex and cityIndex state, from which displayCity is derived and
 * passed to onPick when the confirm button is pressed. Each wheel is a LazyColumn whose centered
 * row is read back through snapshotFlow, and each snaps its nearest row into the middle band once
 * scrolling stops. Changing the province resets the city wheel to its first entry, unless
 * selectCity has already set both indices.
 */
package com.dalvaria.apex.mall.android.feature.youxiang

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.model.CityProvince
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Height of each wheel's viewport; with WheelRowHeight it fixes the content padding at (215 - 36)
 * / 2 = 89.5dp, so a row at the content start sits exactly in the middle band.
 */
private val WheelVisibleHeight = 215.dp
/**
 * Fixed row height shared by wheel rows, search rows and the highlight band; the centering math
 * assumes every wheel row has it.
 */
internal val WheelRowHeight = 36.dp
internal val WheelDimInk = Color(0xFFAEAEAE)
private val CitySearchBg = Color(0xFFF9F9F9)
private val CityMutedInk = Color(0xFF999999)

/**
 * 选择城市 — 搜索（带匹配联动）+ 可滚动省市双联滚轮 + 热门城市 [YC_HOT_CITIES]。
 */
@Composable
fun YcCitySelectSheet(
    selected: String,
    provinces: List<CityProvince>,
    onDismiss: () -> Unit,
    onPick: (String) -> Unit,
) {
    // Raw text from the search field; only its trimmed form decides which mode the sheet shows.
    val query = remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()

    // Falls back to province 0 when selected is in no province, since indexOfFirst yields -1.
    // These values and the wheel state are recomputed only when the provinces list changes.
    val initProvinceIndex = remember(provinces) {
        provinces.indexOfFirst { it.cities.contains(selected) }.coerceAtLeast(0)
    }
    val initCityIndex = remember(provinces) {
        // An unknown city, or an empty provinces list, gives city index 0.
        provinces.getOrNull(initProvinceIndex)?.cities?.indexOf(selected)?.coerceAtLeast(0) ?: 0
    }

    val provinceListState = remember(provinces) {
        LazyListState(initProvinceIndex)
    }
    val cityListState = remember(provinces) {
        LazyListState(initCityIndex)
    }

    // The indices that drive highlighting and displayCity; the effects below copy the wheels'
    // centered rows into them, and selectCity writes them directly.
    val provinceIndex = remember(provinces) { mutableStateOf(initProvinceIndex) }
    val cityIndex = remember(provinces) { mutableStateOf(initCityIndex) }

    val provinceNames = remember(provinces) { provinces.map { it.name } }
    // getOrNull yields an empty list or string instead of throwing when provinces is empty or an
    // index runs past its list; a blank displayCity then makes confirm do nothing.
    val cities = provinces.getOrNull(provinceIndex.value)?.cities.orEmpty()
    val displayCity = cities.getOrNull(cityIndex.value).orEmpty()
    val trimmedQuery = query.value.trim()
    // Substring match over every city of every province in province order; distinct collapses a
    // name listed under two provinces into one row.
    val filteredCities = if (trimmedQuery.isBlank()) {
        emptyList()
    } else {
        provinces.asSequence()
            .flatMap { it.cities.asSequence() }
            .filter { it.contains(trimmedQuery) }
            .distinct()
            .toList()
    }

    // When a different province reaches the center, the city index resets and the city wheel jumps
    // to its top. Null means no rows are laid out yet. Because selectCity sets provinceIndex
    // before scrolling, the equality check skips the reset and the chosen city survives.
    LaunchedEffect(provinceListState, cityListState) {
        snapshotFlow { provinceListState.centeredItemIndex() }.collect { idx ->
            if (idx == null || idx == provinceIndex.value) return@collect
            provinceIndex.value = idx
            cityIndex.value = 0
            cityListState.scrollToItem(0)
        }
    }
    // Any centered city row becomes the current city, including row 0 after the province effect
    // scrolls this wheel back.
    LaunchedEffect(cityListState) {
        snapshotFlow { cityListState.centeredItemIndex() }.collect { idx ->
            if (idx != null) cityIndex.value = idx
        }
    }

    // Uses the first province holding the exact name and ignores unknown names. Indices are
    // written before the scrolls so the province effect sees no change; both scrolls run in order
    // in one coroutine.
    fun selectCity(name: String) {
        val idx = provinces.indexOfFirst { name in it.cities }
        if (idx < 0) return
        val city = provinces[idx].cities.indexOf(name)
        provinceIndex.value = idx
        cityIndex.value = city
        scope.launch {
            provinceListState.scrollToItem(idx)
            cityListState.scrollToItem(city)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x66000000))
            .clickable(onClick = onDismiss),
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(600.dp)
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .background(neutralWhite)
                .clickable(enabled = false, onClick = {}) // 拦截底部空白，防误点黑区关闭
                .navigationBarsPadding()
                .padding(horizontal = 16.dp),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "请选择城市",
                    color = textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                Icon(
                    Icons.Filled.Close,
                    contentDescription = "关闭",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(24.dp)
                        .clickable(onClick = onDismiss),
                    tint = textPrimary,
                )
            }

            Spacer(Modifier.height(8.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp)
                    .clip(RoundedCornerShape(444.dp))
                    .background(CitySearchBg)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Filled.Search,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = CityMutedInk,
                )
                Spacer(Modifier.width(8.dp))
                // The placeholder checks the untrimmed text, so whitespace-only input hides it
                // while the sheet still shows hot-city and wheel mode.
                BasicTextField(
                    value = query.value,
                    onValueChange = { query.value = it },
                    modifier = Modifier.weight(1f),
                    textStyle = TextStyle(color = textPrimary, fontSize = 12.sp),
                    singleLine = true,
                    decorationBox = { inner ->
                        if (query.value.isEmpty()) {
                            Text("请输入城市", color = CityMutedInk, fontSize = 12.sp)
                        }
                        inner()
                    },
                )
            }

            Spacer(Modifier.height(20.dp))

            // Search mode replaces the hot cities and wheels; results are highlighted against
            // displayCity, and a tap updates both indices and both shared list states through
            // selectCity.
            if (trimmedQuery.isNotBlank()) {
                if (filteredCities.isEmpty()) {
                    Text(
                        text = "未找到「$trimmedQuery」相关城市",
                        color = CityMutedInk,
                        fontSize = 13.sp,
                    )
                }
                // Takes the remaining height so a long result list scrolls inside the sheet
                // instead of pushing the confirm button down.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                ) {
                    filteredCities.forEach { name ->
                        SearchCityRow(
                            name = name,
                            active = name == displayCity,
                            onClick = { selectCity(name) },
                        )
                    }
                }
            } else {
                Text("热门城市", color = CityMutedInk, fontSize = 12.sp)
                Spacer(Modifier.height(13.dp))

                // Prefix match: a hot entry lights up when the current city starts with it, so a
                // short hot name can match a longer wheel name; the first matching entry wins.
                val hotDisplay = YC_HOT_CITIES.firstOrNull { displayCity.startsWith(it) }.orEmpty()
                // A tapped hot name resolves to the first city, in province order, that starts
                // with it; with no match the tap does nothing.
                HotCityWrap(selected = hotDisplay, onPick = { name ->
                    val match = provinces.flatMap { it.cities }.firstOrNull { it.startsWith(name) }
                    if (match != null) selectCity(match)
                })

                Spacer(Modifier.height(20.dp))

                Text("选择省/地址", color = CityMutedInk, fontSize = 12.sp)
                Spacer(Modifier.height(8.dp))

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(WheelVisibleHeight),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Drawn before the wheels so it lies beneath them, centered where the content
                    // padding centers the chosen row.
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth()
                            .height(WheelRowHeight)
                            .clip(RoundedCornerShape(4.dp))
                            .background(CitySearchBg),
                    )
                    Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.Top) {
                        WheelColumn(
                            options = provinceNames,
                            state = provinceListState,
                            selectedIndex = provinceIndex.value,
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight(),
                        )
                        WheelColumn(
                            options = cities,
                            state = cityListState,
                            selectedIndex = cityIndex.value,
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight(),
                        )
                    }
                }

                // Pushes the confirm button to the bottom of the fixed 600dp sheet in this mode.
                Spacer(Modifier.weight(1f))
            }

            Spacer(Modifier.height(12.dp))
            // Reports the centered city only when one exists; it does not call onDismiss itself.
            YcGradientButton(
                text = "确定",
                modifier = Modifier.padding(bottom = 12.dp),
                onClick = {
                    val picked = displayCity
                    if (picked.isNotBlank()) onPick(picked)
                },
            )
        }
    }
}

@Composable
private fun HotCityWrap(
    selected: String,
    onPick: (String) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(13.dp)) {
        // Four chips per row; e.g. ten names give rows of 4, 4 and 2.
        YC_HOT_CITIES.chunked(4).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(13.dp),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { name ->
                    val active = name == selected
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(33.dp)
                            .clip(RoundedCornerShape(999.dp))
                            .background(if (active) brandPrimary else CitySearchBg)
                            .clickable { onPick(name) },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = name,
                            color = if (active) neutralWhite else textPrimary,
                            fontSize = 13.sp,
                        )
                    }
                }
                // Pads a short last row with weighted spacers so its chips keep full-row width; a
                // row of 2 gets 2 spacers.
                repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

@Composable
private fun SearchCityRow(
    name: String,
    active: Boolean,
    onClick: () -> Unit,
) {
    // Padding is applied inside the fixed height, so the visible pill is 32dp within a 36dp slot,
    // matching wheel rows.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(WheelRowHeight)
            .padding(vertical = 2.dp)
            .clip(RoundedCornerShape(4.dp))
            .then(
                if (active) Modifier.background(CitySearchBg) else Modifier,
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = name,
            color = if (active) textPrimary else WheelDimInk,
            fontSize = if (active) 15.sp else 13.sp,
        )
    }
}

@Composable
private fun WheelColumn(
    options: List<String>,
    state: LazyListState,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
) {
    // Padding of half the leftover height on both ends lets the first and last options scroll into
    // the center band.
    val verticalPadding = (WheelVisibleHeight - WheelRowHeight) / 2
    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(vertical = verticalPadding),
    ) {
        // Only selectedIndex decides the highlight; rows are not clickable, so the wheel changes
        // by scrolling alone.
        itemsIndexed(options) { index, item ->
            val active = index == selectedIndex
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(WheelRowHeight)
                    .padding(vertical = 2.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .then(
                        if (active) Modifier.background(CitySearchBg) else Modifier,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = item,
                    color = if (active) textPrimary else WheelDimInk,
                    fontSize = if (active) 15.sp else 13.sp,
                )
            }
        }
    }

    // Once scrolling stops, snap the item nearest the center into the middle
    LaunchedEffect(state) {
        // snapshotFlow emits only on change, so each stop of scrolling triggers one snap attempt,
        // including once at start. The snap animation is itself a scroll, so the cycle repeats
        // until the delta is 0.
        snapshotFlow { state.isScrollInProgress }
            .filter { !it }
            .collect {
                // No visible rows means nothing to snap.
                val delta = state.centeredItemDelta() ?: return@collect
                if (delta != 0) {
                    // A positive delta means the nearest row's center lies below the viewport
                    // center, so scrolling forward by it lifts the row; a row centered 12px low
                    // gives delta 12.
                    state.animateScrollBy(delta.toFloat())
                }
            }
    }
}

/**
 * Null when no row is visible; read inside snapshotFlow, so layout changes re-emit.
 */
private fun LazyListState.centeredItemIndex(): Int? {
    val info = centeredItem()
    return info?.index
}

/**
 * Pixel distance from viewport center to the nearest row's center, with integer division. Example:
 * viewport offsets -10 and 200 give center 95; a row at offset 80 of size 36 yields 80 + 18 - 95 =
 * 3.
 */
internal fun LazyListState.centeredItemDelta(): Int? {
    val info = centeredItem() ?: return null
    val viewportCenter = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
    return info.offset + info.size / 2 - viewportCenter
}

/**
 * Picks the visible row whose midpoint is closest to the viewport midpoint; minByOrNull keeps the
 * earlier row on a tie and returns null for an empty layout.
 */
private fun LazyListState.centeredItem(): LazyListItemInfo? {
    val layout = layoutInfo
    val viewportCenter = (layout.viewportStartOffset + layout.viewportEndOffset) / 2
    return layout.visibleItemsInfo.minByOrNull { item ->
        abs(item.offset + item.size / 2 - viewportCenter)
    }
}
