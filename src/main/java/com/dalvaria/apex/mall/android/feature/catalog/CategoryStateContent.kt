/*
 * Provides three full-area placeholders for the catalog screens: a centred brand-coloured spinner,
 * a fixed failure message with a retry button, and a caller-supplied empty hint. Each one fills
 * all the space it is given, so the caller decides which region it covers.
 */
package com.dalvaria.apex.mall.android.feature.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalvaria.apex.mall.android.core.designsystem.theme.BrandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextLighter
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextSecondary

/** 整区加载中。 */
@Composable
internal fun LoadingContent() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = BrandPrimary)
    }
}

/** 整区加载失败 + 重试。 */
@Composable
internal fun ErrorContent(onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The text is fixed; this composable takes only the retry callback, not the failure
        // message.
        Text(text = "加载失败，请重试", color = TextSecondary, fontSize = 14.sp)
        Button(onClick = onRetry, modifier = Modifier.padding(top = 16.dp)) { Text("重试") }
    }
}

/** 空态提示，固定在顶部下方 120dp。 */
@Composable
internal fun EmptyContent(text: String) {
    // TopCenter plus 120dp of top padding keeps the hint at the same height whatever the size of
    // the area.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        Text(text, modifier = Modifier.padding(top = 120.dp), color = TextLighter, fontSize = 14.sp)
    }
}
