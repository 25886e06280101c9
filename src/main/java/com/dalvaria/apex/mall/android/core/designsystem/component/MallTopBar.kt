/*
 * Composable top bar for secondary screens: a full-width white Box that takes the status-bar inset
 * and adds a 48 dp bar below it. The back button is aligned to the start and calls onBack, and the
 * title is centred in the same Box.
 */
package com.dalvaria.apex.mall.android.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalvaria.apex.mall.android.core.designsystem.theme.NeutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextPrimary

/** 二级页面顶栏：左侧返回，标题居中。 */
@Composable
fun MallTopBar(title: String, onBack: () -> Unit) {
    // Modifier order matters here. background comes before statusBarsPadding, so the white also
    // fills behind the status bar. height comes after the inset, so the bar adds 48 dp below it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(NeutralWhite)
            .statusBarsPadding()
            .height(48.dp),
    ) {
        IconButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart)) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = TextPrimary)
        }
        // The 56 dp horizontal padding on both sides keeps a long title clear of the back button
        // while leaving it centred. Anything longer is cut with an ellipsis.
        Text(
            text = title,
            color = TextPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.align(Alignment.Center).padding(horizontal = 56.dp),
        )
    }
}
