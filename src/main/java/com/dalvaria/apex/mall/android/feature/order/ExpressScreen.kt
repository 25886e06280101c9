/*
 * Displays an order's shipment tracking. The route collects the view model's state with lifecycle
 * awareness, asks the view model to load the given order, and passes the state to a stateless
 * screen. The screen shows one of three things: a spinner, a centred message, or a scrolling list.
 * The list has an optional header with the goods image and courier details, followed by one
 * timeline row per track entry. The position of each track decides its styling: the first entry is
 * drawn as active, and the last one has no connecting line below it.
 */
package com.dalvaria.apex.mall.android.feature.order

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.dalvaria.apex.mall.android.core.designsystem.component.MallTopBar
import com.dalvaria.apex.mall.android.core.designsystem.theme.BorderMed
import com.dalvaria.apex.mall.android.core.designsystem.theme.BrandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.PageBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.RadioOff
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextSecondary
import com.dalvaria.apex.mall.android.core.model.ExpressTrack

@Composable
fun ExpressRoute(orderId: Long, onBack: () -> Unit, viewModel: ExpressViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // This is keyed on orderId, so load runs again only when the id changes, not on every
    // recomposition. Until the load updates the state, the first frames show whatever state the
    // view model already holds.
    LaunchedEffect(orderId) { viewModel.load(orderId) }
    ExpressScreen(uiState = state, onBack = onBack)
}

@Composable
fun ExpressScreen(uiState: ExpressUiState, onBack: () -> Unit) {
    Scaffold(
        topBar = { MallTopBar("物流追踪", onBack = onBack) },
        containerColor = PageBackground,
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The order of branches matters. Loading wins even when tracks are present. The empty
            // branch also carries errors: it shows uiState.error when set, and the fallback text
            // otherwise. An error that arrives alongside a non-empty track list is therefore never
            // shown.
            when {
                uiState.loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                uiState.tracks.isEmpty() -> Text(
                    uiState.error ?: "暂无物流信息",
                    Modifier.align(Alignment.Center),
                    color = TextSecondary,
                )
                else -> Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                    ExpressHeader(uiState)
                    Spacer(Modifier.height(12.dp))
                    Column(
                        Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(16.dp),
                    ) {
                        // Index 0 gets the active styling, and lastIndex hides the connector under
                        // the final dot. With a single track, that one row is both active and
                        // last, so it shows a highlighted dot with no line.
                        uiState.tracks.forEachIndexed { index, track ->
                            TrackRow(track, active = index == 0, last = index == uiState.tracks.lastIndex)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ExpressHeader(state: ExpressUiState) {
    // The header is skipped only when there is no image and no non-blank logistics number. If
    // there is an image but the number is blank, the row still shows, and it prints the blank
    // number as is, because the "-" fallback covers only null.
    if (state.goodsImage == null && state.logisticsNo.isNullOrBlank()) return
    Row(
        Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (state.goodsImage != null) {
            AsyncImage(
                model = state.goodsImage,
                contentDescription = null,
                modifier = Modifier.size(72.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant),
                contentScale = ContentScale.Crop,
            )
            // The spacer sits inside the image branch, so the text column stays flush left when
            // there is no image.
            Spacer(Modifier.width(12.dp))
        }
        Column {
            Text(
                "快递单号：${state.logisticsNo ?: "-"}",
                color = TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.height(6.dp))
            Text(
                "快递公司：${state.logisticsName ?: "-"}",
                color = TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

@Composable
private fun TrackRow(track: ExpressTrack, active: Boolean, last: Boolean) {
    // IntrinsicSize.Min makes the row as tall as its text column, including that column's 28dp
    // bottom padding. This lets fillMaxHeight on the connector stretch down to the bottom edge of
    // the row, where the next row's dot begins.
    Row(Modifier.height(IntrinsicSize.Min), verticalAlignment = Alignment.Top) {
        Column(Modifier.width(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // This offsets the dot 4dp below the top of the row, where the content text starts.
            Spacer(Modifier.height(4.dp))
            Box(
                Modifier.size(10.dp)
                    .clip(CircleShape)
                    .background(if (active) BrandPrimary else RadioOff),
            )
            // The connector is drawn under the dot for every row except the last, so the timeline
            // ends at the final entry.
            if (!last) {
                Box(Modifier.width(1.dp).fillMaxHeight().background(BorderMed))
            }
        }
        // The 28dp bottom padding sets the gap between entries. Because the connector fills this
        // height, it also sets the length of the line between dots.
        Column(Modifier.padding(start = 12.dp, bottom = 28.dp).fillMaxWidth()) {
            Text(
                track.content,
                color = if (active) TextPrimary else TextSecondary,
                fontSize = 13.sp,
                lineHeight = 18.sp,
            )
            Spacer(Modifier.height(4.dp))
            Text(track.time.formatTime(), color = TextSecondary, fontSize = 12.sp)
        }
    }
}
