/*
 * Shows the signed-in user's product browsing history as a scrollable list of cards, with a top
 * bar that can clear the whole list after a confirmation dialog. HistoryRoute gets items and
 * one-shot messages from HistoryViewModel and shows each message as a toast. HistoryScreen is
 * stateless apart from whether the dialog is open, and it reports taps upward through callbacks.
 * Items with no picture get a gradient placeholder picked from a fixed palette by product id, so a
 * product keeps the same colours each time it is shown.
 */
package com.dalvaria.apex.mall.android.feature.mine

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.dalvaria.apex.mall.android.core.common.util.PriceUtils
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.pageBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.priceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.model.BrowseHistory

@Composable
fun HistoryRoute(
    onBack: () -> Unit,
    onOpenProduct: (Long) -> Unit,
    viewModel: HistoryViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so a message set while the screen is
    // in the background is toasted only after it comes back.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on the message, so the effect runs again only when the message changes by equality;
    // consumeMessage is called after the toast is shown so the view model can drop the message.
    LaunchedEffect(uiState.message) {
        uiState.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.consumeMessage()
        }
    }

    HistoryScreen(
        items = uiState.items,
        onBack = onBack,
        onClean = viewModel::clean,
        onOpenProduct = onOpenProduct,
    )
}

@Composable
fun HistoryScreen(
    items: List<BrowseHistory>,
    onBack: () -> Unit,
    onClean: () -> Unit,
    onOpenProduct: (Long) -> Unit,
) {
    // Held here with remember rather than in the view model, so the dialog's open state is not
    // kept if the screen leaves composition.
    var confirm by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxSize().background(pageBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The bar's clean action only opens the dialog; the view model's clean runs from the
        // dialog's confirm button.
        HistoryTopBar(hasList = items.isNotEmpty(), onBack = onBack, onClean = { confirm = true })

        if (items.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = "暂无浏览记录", color = textMuted, fontSize = 14.sp)
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Lazy list keys must be unique, so the list must not hold two entries with the
                // same spuId. The key also lets a row keep its state when items are inserted or
                // removed above it.
                items(items.size, key = { items[it].spuId }) { i ->
                    val item = items[i]
                    HistoryCard(item = item, fallback = fallbackGradient(item.spuId), onClick = { onOpenProduct(item.spuId) })
                }
            }
        }
    }

    if (confirm) {
        // Each button closes the dialog before acting, so confirming clears once and leaves the
        // dialog closed.
        AlertDialog(
            onDismissRequest = { confirm = false },
            confirmButton = {
                TextButton(onClick = {
                    confirm = false
                    onClean()
                }) { Text("清空") }
            },
            dismissButton = { TextButton(onClick = { confirm = false }) { Text("取消") } },
            title = { Text("清空浏览记录") },
            text = { Text("确定清空全部浏览记录？") },
        )
    }
}

@Composable
private fun HistoryTopBar(hasList: Boolean, onBack: () -> Unit, onClean: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth().background(neutralWhite).statusBarsPadding().height(44.dp),
        contentAlignment = Alignment.Center,
    ) {
        BackChevron(onBack, Modifier.align(Alignment.CenterStart).padding(start = 12.dp))
        Text(text = "浏览记录", color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        // With an empty list the text is drawn at 40% alpha and gets no clickable modifier, so
        // tapping it does nothing.
        Text(
            text = "清空",
            color = if (hasList) textMuted else textMuted.copy(alpha = 0.4f),
            fontSize = 12.sp,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 12.dp)
                .then(if (hasList) Modifier.clickable(onClick = onClean) else Modifier),
        )
    }
}

@Composable
private fun HistoryCard(item: BrowseHistory, fallback: List<Color>, onClick: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(neutralWhite).clickable(onClick = onClick).padding(12.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // A null, empty or whitespace-only URL gets the gradient placeholder instead of a
            // network image.
            if (!item.picUrl.isNullOrBlank()) {
                AsyncImage(
                    model = item.picUrl,
                    contentDescription = item.name,
                    modifier = Modifier.size(66.dp).clip(RoundedCornerShape(10.dp)),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Box(
                    modifier = Modifier.size(66.dp).clip(RoundedCornerShape(10.dp))
                        .background(Brush.linearGradient(fallback)),
                    contentAlignment = Alignment.Center,
                ) {
                    // Shows the first character of the name; an empty name gives an empty string,
                    // so only the gradient shows.
                    Text(text = item.name.take(1), color = Color.White.copy(alpha = 0.85f), fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
                }
            }
            Spacer(Modifier.size(10.dp))
            // The column has the same 66dp height as the picture, and SpaceBetween places the name
            // at the top and the price row at the bottom whatever the length of the name.
            Column(modifier = Modifier.weight(1f).height(66.dp).padding(vertical = 2.dp), verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.Start) {
                Text(text = item.name, color = textPrimary, fontSize = 13.sp, lineHeight = 18.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(text = "¥", color = priceRed, fontSize = 10.sp, fontWeight = FontWeight.ExtraBold)
                    // The price is turned into text by PriceUtils.fenToYuan and drawn after a
                    // smaller, separate currency sign.
                    Text(text = PriceUtils.fenToYuan(item.price), color = priceRed, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
                }
            }
        }
    }
}

private val HISTORY_GRADIENTS = listOf(
    GradientPair(Color(0xFF5C90EE), Color(0xFF2C4F9E)),
    GradientPair(Color(0xFF41C3A8), Color(0xFF1E8F78)),
    GradientPair(Color(0xFFF5A662), Color(0xFFE07A2E)),
    GradientPair(Color(0xFF9D8EF0), Color(0xFF6A55D4)),
    GradientPair(Color(0xFFF08EB4), Color(0xFFD45A8A)),
    GradientPair(Color(0xFFB08A5C), Color(0xFF7D5A32)),
)

// Placeholder gradient for items without a picture, chosen stably by product id.
private fun fallbackGradient(spuId: Long): List<Color> {
    // The id modulo the palette size picks the pair. For example, with six pairs, spuId 7 gives 7
    // % 6 = 1, the second pair, and spuId 12 gives 0, the first pair.
    val pair = HISTORY_GRADIENTS[(spuId % HISTORY_GRADIENTS.size).toInt()]
    // Brush.linearGradient takes a list of colours, so the pair is turned into a list with the
    // first colour as the start.
    return listOf(pair.first, pair.second)
}
