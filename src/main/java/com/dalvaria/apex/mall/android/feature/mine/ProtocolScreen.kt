/*
 * Shows the user agreement or the privacy policy. ProtocolRoute collects the view model's state
 * and passes it to ProtocolScreen. ProtocolScreen picks the requested document's HTML from the
 * loaded protocols. It then shows a spinner, a failure text, or the HTML rendered as scrollable
 * styled text.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalvaria.apex.mall.android.core.designsystem.component.MallTopBar
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.model.ProtocolType

/** 协议页路由入口：用户协议或隐私政策。 */
@Composable
fun ProtocolRoute(
    type: ProtocolType,
    onBack: () -> Unit,
    viewModel: ProtocolViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes afterwards.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    ProtocolScreen(type = type, uiState = uiState, onBack = onBack)
}

/** 协议页：加载中转圈，失败给提示，成功按 HTML 排版正文。 */
@Composable
fun ProtocolScreen(type: ProtocolType, uiState: ProtocolUiState, onBack: () -> Unit) {
    // Chosen even while loading or failed, but read only in the else branch below.
    val html = when (type) {
        ProtocolType.USER_AGREEMENT -> uiState.protocols.userAgreement
        ProtocolType.PRIVACY_POLICY -> uiState.protocols.privacyPolicy
    }
    Column(Modifier.fillMaxSize().background(neutralWhite)) {
        // Any type other than USER_AGREEMENT gets the privacy policy title.
        MallTopBar(title = if (type == ProtocolType.USER_AGREEMENT) "用户协议" else "隐私政策", onBack = onBack)
        when {
            // Loading is checked before failed, so the spinner wins when both are true.
            uiState.loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = brandPrimary)
            }
            uiState.failed -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("协议加载失败，请稍后重试", color = textMuted, fontSize = 14.sp)
            }
            else -> {
                // Keyed on html, so the HTML is parsed again only when the text changes, not on
                // every recomposition.
                val text = remember(html) { AnnotatedString.fromHtml(html) }
                // The Text scrolls itself, and navigationBarsPadding sits before the 16dp padding
                // so the last line clears the navigation bar.
                Text(
                    text = text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .navigationBarsPadding()
                        .padding(16.dp),
                    color = textPrimary,
                    fontSize = 14.sp,
                    lineHeight = 22.sp,
                )
            }
        }
    }
}
