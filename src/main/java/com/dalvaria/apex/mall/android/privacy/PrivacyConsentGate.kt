/*
 * Gates the app's content behind a stored privacy-consent flag. PrivacyConsentGate collects the
 * preference flow and shows one of three things: a blank surface while the value is unknown, the
 * wrapped content once it is true, or the consent screen when it is false. The consent screen
 * shows a splash image with a dialog over it that cannot be dismissed and that holds ConsentCard.
 * The card's agreement links replace the whole screen with a ProtocolRoute preview, kept in local
 * state, and back brings the dialog again. This code never writes the flag itself: agreeing only
 * calls onAgreed, and the gate moves on only when privacyAgreed emits true.
 */
package com.dalvaria.apex.mall.android.privacy

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dalvaria.apex.mall.android.R
import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.chevronGray
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary
import com.dalvaria.apex.mall.android.core.model.ProtocolType
import com.dalvaria.apex.mall.android.feature.mine.ProtocolRoute

@Composable
fun PrivacyConsentGate(
    preferences: MallPreferencesDataSource,
    onAgreed: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The null initial value keeps the first frames neutral until the datastore emits. Users who
    // already agreed never see the consent dialog flash, and new users never glimpse the content.
    when (preferences.privacyAgreed.collectAsState(initial = null).value) {
        null -> Surface(modifier = Modifier.fillMaxSize()) {}
        true -> content()
        false -> ConsentScreen(onAgreed = onAgreed)
    }
}

@Composable
private fun ConsentScreen(onAgreed: () -> Unit) {
    // Holds which protocol is being previewed, or null for the consent view. It lives in remember,
    // so it resets whenever ConsentScreen leaves composition.
    var preview by remember { mutableStateOf<ProtocolType?>(null) }
    // The cast yields null when the context is not an Activity. In that case the disagree button
    // does nothing.
    val activity = LocalContext.current as? Activity
    // A delegated var cannot be smart-cast, so the value is copied to a local before the null
    // check.
    val current = preview
    if (current != null) {
        // 协议全文在本页内展示，不进入路由；系统返回只关闭协议页。
        BackHandler { preview = null }
        ProtocolRoute(type = current, onBack = { preview = null })
        // Returning early drops the splash and the Dialog from composition, so the dialog closes
        // during the preview. It is rebuilt when preview goes back to null.
        return
    }
    // 同意前只展示独立启动图。
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.splash_icon),
            contentDescription = null,
            modifier = Modifier.size(288.dp),
        )
    }
    // 自定义隐私说明视图：背景不可被系统手势关闭，避免未触达同意按钮时进入业务页。
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        ConsentCard(
            onProtocolClick = { preview = it },
            onAgree = onAgreed,
            onDisagree = { activity?.finishAffinity() },
        )
    }
}

@Composable
private fun ConsentCard(
    onProtocolClick: (ProtocolType) -> Unit,
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
) {
    val appName = stringResource(R.string.app_name)
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // 滚动区域高度取屏幕高度的 1/5，并限制在 140dp 到 220dp 之间。
    val scrollHeight = (screenHeight * 0.2f).coerceIn(140f, 220f).dp
    val linkStyles = TextLinkStyles(style = SpanStyle(color = brandPrimary))
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxWidth(0.82f)
            .widthIn(max = 360.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White),
    ) {
        Text(
            "用户协议与隐私政策",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 22.dp, bottom = 16.dp),
            color = textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(scrollHeight)
                .scrollIndicator(scrollState)
                .verticalScroll(scrollState)
                .padding(horizontal = 20.dp),
        ) {
            BodyText("欢迎使用${appName}！")
            BodyText("我们非常重视您的个人信息和隐私保护，为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户协议》与《隐私政策》，重点包括：")
            BodyText("1. 在您同意后，我们会收集设备信息（如设备标识符、设备型号、系统版本），用于保障账号与交易安全、防范欺诈风险、优化服务体验；")
            BodyText("2. 当您使用需要调用位置等系统权限的功能时，我们会在您触发该功能时向您说明使用目的并征求授权，您可以拒绝，拒绝后不影响您使用其他功能；")
            Text(
                buildAnnotatedString {
                    append("3. 本应用接入北京巨量引擎网络技术有限公司的穿山甲广告 SDK 及融合 SDK（GroMore），用于广告展示、个性化推荐、效果统计和反作弊。同意后才会启动该 SDK，SDK 会收集设备标识符（Android ID、OAID）、设备型号、系统版本及网络信息。您可以在「我的 - 设置 - 个性化推荐」中关闭个性化广告。详情请查看")
                    // LinkAnnotation.Url opens the address through the platform URI handler and
                    // leaves the app. This differs from the in-app protocol links below.
                    withLink(LinkAnnotation.Url("https://www.csjplatform.com/privacy", linkStyles)) {
                        append("《穿山甲广告 SDK 隐私政策》")
                    }
                    append("、")
                    withLink(LinkAnnotation.Url("https://www.csjplatform.com/terms/gromoresdk-privacy", linkStyles)) {
                        append("《融合 SDK 隐私政策》")
                    }
                    append("；")
                },
                color = textSecondary,
                fontSize = 15.sp,
                lineHeight = 24.sp,
            )
            BodyText("4. 您可以通过《隐私政策》了解我们如何收集、使用、存储和保护您的个人信息，以及您享有的查阅、更正、删除等权利。")
        }
        Text(
            buildAnnotatedString {
                append("阅读完整的")
                // Clickable links run the listener instead of opening a URL. This sets preview in
                // ConsentScreen, which swaps in ProtocolRoute.
                withLink(
                    LinkAnnotation.Clickable(
                        tag = "user_agreement",
                        styles = linkStyles,
                        linkInteractionListener = { onProtocolClick(ProtocolType.USER_AGREEMENT) },
                    ),
                ) { append("《用户协议》") }
                append("和")
                withLink(
                    LinkAnnotation.Clickable(
                        tag = "privacy_policy",
                        styles = linkStyles,
                        linkInteractionListener = { onProtocolClick(ProtocolType.PRIVACY_POLICY) },
                    ),
                ) { append("《隐私政策》") }
                append("了解详细内容。")
            },
            modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 12.dp),
            color = textMuted,
            fontSize = 15.sp,
            lineHeight = 24.sp,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Equal weights split the row into two halves, with disagree on the left.
            CardButton("不同意", textPrimary, onDisagree, Modifier.weight(1f))
            CardButton("同意并继续", brandPrimary, onAgree, Modifier.weight(1f))
        }
    }
}

@Composable
private fun BodyText(text: String) {
    Text(
        text,
        modifier = Modifier.padding(bottom = 4.dp),
        color = textSecondary,
        fontSize = 15.sp,
        lineHeight = 24.sp,
    )
}

@Composable
private fun CardButton(
    text: String,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    Box(
        modifier = modifier
            .height(52.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = color, fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Draws a scroll thumb on the right edge over the content, sized to the visible share of the
 * content and placed by the scroll offset. For example, with a 200px track and maxValue 600, the
 * thumb is 200·200/800 = 50px tall. At value 300 its top is (200−50)·300/600 = 75px.
 */
private fun Modifier.scrollIndicator(scrollState: ScrollState): Modifier = drawWithContent {
    drawContent()
    val maxScroll = scrollState.maxValue
    // When nothing overflows, no thumb is drawn. This also avoids dividing by zero in the thumb
    // position.
    if (maxScroll <= 0) return@drawWithContent
    val trackHeight = size.height
    // The 24dp floor keeps the thumb visible on very long content. Because the same track height
    // is used in the next line, the thumb still stays inside the track.
    val thumbHeight = (trackHeight * trackHeight / (maxScroll + trackHeight)).coerceAtLeast(24.dp.toPx())
    val thumbTop = (trackHeight - thumbHeight) * scrollState.value / maxScroll
    val width = 3.dp.toPx()
    // The thumb is 3dp wide and inset 6dp from the right edge, with fully rounded ends.
    drawRoundRect(
        color = chevronGray,
        topLeft = Offset(size.width - width - 6.dp.toPx(), thumbTop),
        size = Size(width, thumbHeight),
        cornerRadius = CornerRadius(width / 2),
    )
}
