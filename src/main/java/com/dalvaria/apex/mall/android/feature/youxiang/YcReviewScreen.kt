/*
 * Shows a static "review in progress" screen: a top bar, a circular clock badge, a bold status
 * line with an explanation, then a row of two pill-shaped buttons. It keeps no state and only
 * reports taps through the two callbacks it is given. onHome is wired to both the top bar's back
 * action and the "return home" button, so both exits behave the same.
 */
package com.dalvaria.apex.mall.android.feature.youxiang

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalvaria.apex.mall.android.core.designsystem.component.MallTopBar
import com.dalvaria.apex.mall.android.core.designsystem.theme.borderMed
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary

/** 审核进度页：资质审核中。 */
@Composable
fun YcReviewRoute(
    onContact: () -> Unit,
    onHome: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().background(neutralWhite)) {
        // Back is routed to onHome, not to a separate back callback, so pressing back here goes to
        // the home destination.
        MallTopBar(title = "审核进度", onBack = onHome)
        // Chained padding modifiers add up: 32dp on each side, then a further 56dp above the
        // content.
        Column(
            modifier = Modifier.padding(horizontal = 32.dp).padding(top = 56.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Clipping comes before background, so the fill is drawn as a circle; an 82dp circle
            // around a 40dp icon leaves 21dp on each side.
            Box(
                modifier = Modifier
                    .size(82.dp)
                    .clip(CircleShape)
                    .background(YcColors.reviewIconBg),
                contentAlignment = Alignment.Center,
            ) {
                // The icon has no content description because the headline below states the same
                // status.
                Icon(Icons.Filled.Schedule, contentDescription = null, modifier = Modifier.size(40.dp), tint = brandPrimary)
            }
            Spacer(Modifier.height(20.dp))
            Text("资质审核中", color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(10.dp))
            // A 22sp line height on 13sp text spaces out the wrapped lines, and centring keeps
            // them aligned under the headline.
            Text(
                "您的申请已提交，我们正在为您做进一步的信用评估，通过后将以短信通知",
                color = textMuted,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
            )
            Spacer(Modifier.height(36.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Modifier order matters here: clickable sits before padding, so the whole padded
                // pill is tappable, and clipping first keeps the press ripple inside the rounded
                // shape.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(22.dp))
                        .border(1.dp, borderMed, RoundedCornerShape(22.dp))
                        .clickable(onClick = onContact)
                        .padding(horizontal = 28.dp, vertical = 11.dp),
                ) {
                    Text("联系客服", color = textSecondary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }
                // Uses the same shape and padding as the outlined button so both are the same
                // height, but with a filled background and white text.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(22.dp))
                        .background(ycButtonBrush)
                        .clickable(onClick = onHome)
                        .padding(horizontal = 28.dp, vertical = 11.dp),
                ) {
                    Text("返回首页", color = neutralWhite, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
