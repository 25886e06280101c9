/*
 * Builds the SMS login screen. LoginRoute connects a Hilt-provided LoginViewModel to the stateless
 * LoginScreen: it passes in the collected LoginUiState and forwards each user action as a
 * view-model call. One-shot LoginEvent values flow back the other way and become toasts, and
 * Success also calls the onLoginSuccess navigation callback. LoginScreen keeps only the
 * agreement-checkbox state locally and routes both "send code" and "submit" through a gate that
 * needs that box ticked. Everything else it draws, such as field text, countdown label,
 * clickability and spinner, is read from uiState.
 */
package com.dalvaria.apex.mall.android.feature.login

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalvaria.apex.mall.android.core.designsystem.theme.MallBrushes
import com.dalvaria.apex.mall.android.core.designsystem.theme.borderInput
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.radioOff
import com.dalvaria.apex.mall.android.core.designsystem.theme.textLighter
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPlaceholder
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.model.ProtocolType

/**
 * Stateful entry point for navigation. It owns the view model, turns its events into side effects
 * and hands plain state plus callbacks to LoginScreen, so LoginScreen can be previewed or tested
 * without a view model.
 */
@Composable
fun LoginRoute(
    onBack: () -> Unit,
    onLoginSuccess: () -> Unit,
    onOpenProtocol: (ProtocolType) -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    // Lifecycle-aware collection stops reading the state flow while the screen is below STARTED,
    // and every new state recomposes LoginScreen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Keyed on the view model, so the event collector starts once per view-model instance and is
    // not restarted by recompositions. It is cancelled when LoginRoute leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                is LoginEvent.Message -> Toast.makeText(context, event.text, Toast.LENGTH_SHORT).show()
                // A success toast is shown first and only then is navigation triggered. The
                // context is the one captured when this effect started.
                LoginEvent.Success -> {
                    Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show()
                    onLoginSuccess()
                }
            }
        }
    }
    // Runs once when LoginRoute enters composition. It reads uiState as it is at that moment and
    // moves the view model to SMS mode if it is in any other mode. This keeps the mode consistent
    // with the UI below, which only draws mobile and code fields.
    LaunchedEffect(Unit) {
        if (uiState.mode != LoginMode.SMS) {
            viewModel.onModeChange(LoginMode.SMS)
        }
    }
    LoginScreen(
        uiState = uiState,
        onBack = onBack,
        onModeChange = viewModel::onModeChange,
        onMobileChange = viewModel::onMobileChange,
        onPasswordChange = viewModel::onPasswordChange,
        onCodeChange = viewModel::onCodeChange,
        onSendCode = viewModel::sendCode,
        onSubmit = viewModel::login,
        onOpenProtocol = onOpenProtocol,
    )
}

/**
 * Stateless screen: each value it shows comes from uiState, and each edit or tap is reported
 * through a callback. The agreement flag is the only exception.
 */
@Composable
fun LoginScreen(
    uiState: LoginUiState,
    onBack: () -> Unit,
    onModeChange: (LoginMode) -> Unit,
    onMobileChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onCodeChange: (String) -> Unit,
    onSendCode: () -> Unit,
    onSubmit: () -> Unit,
    onOpenProtocol: (ProtocolType) -> Unit,
) {
    val context = LocalContext.current
    // rememberSaveable keeps the tick across configuration changes. Because the flag is not part
    // of the view-model state, the view model cannot see whether the user agreed.
    var agreed by rememberSaveable { mutableStateOf(false) }
    // Wraps an action so it runs only when the agreement box is ticked. Otherwise a toast asks the
    // user to read and accept the two protocols, and the action is dropped rather than queued.
    val requireAgreement: (() -> Unit) -> Unit = { action ->
        if (agreed) action()
        else Toast.makeText(context, "请先阅读并同意《用户协议》和《隐私政策》", Toast.LENGTH_SHORT).show()
    }

    // === 主体容器：浅色渐变由上而下 ===
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colorStops = arrayOf(
                        0.0f to Color(0xFFEAF1FF),
                        0.40f to Color(0xFFF5F7FA),
                        1.0f to Color(0xFFF5F7FA)
                    )
                )
            )
            .statusBarsPadding()
            .imePadding()
            .padding(horizontal = 32.dp)
    ) {
        // === Logo 头部区（圆角矩形） ===
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 64.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The shadow is applied before the clip with the same 22dp shape, so the tinted glow
            // falls outside the rounded square instead of being clipped away.
            Box(
                modifier = Modifier
                    .size(76.dp)
                    .shadow(
                        elevation = 12.dp,
                        shape = RoundedCornerShape(22.dp),
                        spotColor = brandPrimary
                    )
                    .clip(RoundedCornerShape(22.dp))
                    .background(MallBrushes.logo),
                contentAlignment = Alignment.Center
            ) {
                // Crop scaling fills the whole 76dp square and trims overflow. MallBrushes.logo is
                // therefore only visible where the drawable is transparent.
                Image(
                    painter = painterResource(R.drawable.login_logo),
                    contentDescription = "示例商城图标",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            Text(
                text = "示例商城",
                modifier = Modifier.padding(top = 16.dp),
                color = textPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = "优质好物 · 严选到家",
                modifier = Modifier.padding(top = 6.dp),
                color = textMuted,
                fontSize = 13.sp,
            )
        }

        // === 标题与提示 ===
        Text(
            text = "手机号登录",
            modifier = Modifier.padding(top = 48.dp),
            color = textPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(
            text = "未注册的手机号验证后将自动创建账号",
            modifier = Modifier.padding(top = 6.dp),
            color = textMuted,
            fontSize = 12.sp,
        )

        // === 手机号输入框（BasicTextField 自定义） ===
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 22.dp)
                .height(52.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(neutralWhite)
                .border(1.dp, borderInput, RoundedCornerShape(14.dp))
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Fixed country-code prefix. It is not part of uiState.mobile, so the view model
            // receives only the digits typed after it.
            Text(
                text = "+86",
                color = textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // A 1dp-wide, 16dp-tall bar with 10dp on each side acts as a vertical divider between
            // the prefix and the input.
            Box(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .width(1.dp)
                    .height(16.dp)
                    .background(borderInput)
            )
            // Every keystroke goes straight to onMobileChange. The field shows uiState.mobile, so
            // any filtering or length limit the view model applies is what the user sees.
            BasicTextField(
                value = uiState.mobile,
                onValueChange = onMobileChange,
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(color = textPrimary, fontSize = 15.sp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
                cursorBrush = SolidColor(brandPrimary),
            ) { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The placeholder is drawn only while the value is empty. Because it sits in
                    // the same Box as the editable text, the two overlap at the start edge.
                    if (uiState.mobile.isEmpty()) {
                        Text(
                            text = "请输入手机号",
                            color = textPlaceholder,
                            fontSize = 15.sp,
                        )
                    }
                    // innerTextField must be invoked inside the decoration box, or the editable
                    // text and cursor would not be drawn.
                    innerTextField()
                }
            }
        }

        // === 验证码输入框（右侧直铺获取按钮） ===
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 14.dp)
                .height(52.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(neutralWhite)
                .border(1.dp, borderInput, RoundedCornerShape(14.dp))
                .padding(start = 16.dp, end = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // NumberPassword only selects a numeric keypad. No visualTransformation is set, so the
            // typed code digits stay visible.
            BasicTextField(
                value = uiState.code,
                onValueChange = onCodeChange,
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(color = textPrimary, fontSize = 15.sp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
                cursorBrush = SolidColor(brandPrimary),
            ) { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // Same placeholder pattern as the mobile field: it is shown only while
                    // uiState.code is empty.
                    if (uiState.code.isEmpty()) {
                        Text(
                            text = "请输入验证码",
                            color = textPlaceholder,
                            fontSize = 15.sp,
                        )
                    }
                    // Required call that renders the actual code input inside the decoration Box.
                    innerTextField()
                }
            }
            // 获取验证码文字（倒计时期间不可点击）
            val counting = uiState.countdown > 0
            // The label is derived from the countdown. For example, countdown = 42 gives counting
            // = true and the resend text "42s后重发", while countdown = 0 restores the plain "get
            // code" label.
            val label = if (counting) "${uiState.countdown}s后重发" else "获取验证码"
            // Both conditions must hold. A positive countdown blocks resending even when
            // uiState.canSendCode is true, and canSendCode = false blocks the first send.
            val canSend = !counting && uiState.canSendCode
            // The clip comes before clickable so the ripple is rounded. The padding comes after it
            // so the 12x8dp margin is part of the touch target. When disabled, the text turns
            // textLighter and taps are ignored.
            Text(
                text = label,
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .clickable(enabled = canSend) { requireAgreement(onSendCode) }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                color = if (canSend) brandPrimary else textLighter,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }

        // === 登录按钮（渐变背景 + 投影） ===
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 26.dp)
                .height(50.dp)
                .shadow(
                    elevation = 8.dp,
                    shape = RoundedCornerShape(25.dp),
                    spotColor = brandPrimary
                )
                .clip(RoundedCornerShape(25.dp))
                .background(MallBrushes.primaryButton)
                .clickable(enabled = uiState.canSubmit) { requireAgreement(onSubmit) },
            contentAlignment = Alignment.Center,
        ) {
            // The spinner replaces the label whenever uiState.submitting is true. Whether taps are
            // blocked meanwhile depends only on uiState.canSubmit, which the clickable above
            // reads.
            if (uiState.submitting) {
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = neutralWhite,
                    strokeWidth = 2.dp
                )
            } else {
                Text(
                    text = "登 录",
                    color = neutralWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }

        // === 协议勾选 ===
        Row(
            modifier = Modifier
                .padding(top = 16.dp)
                .clickable { agreed = !agreed },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Custom round checkbox. When ticked, fill and border both use brandPrimary; when
            // unticked, a white fill with a radioOff ring is shown.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(if (agreed) brandPrimary else neutralWhite)
                    .border(1.5.dp, if (agreed) brandPrimary else radioOff, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The check mark is drawn only while ticked. A null contentDescription leaves the
                // icon silent for accessibility services.
                if (agreed) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.size(11.dp),
                        tint = neutralWhite
                    )
                }
            }
            // Each protocol link has its own clickable. A tap on a link is consumed there and
            // opens that document, while a tap on the plain text or the circle toggles agreement
            // through the outer Row.
            Row(modifier = Modifier.padding(start = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("我已阅读并同意", color = textMuted, fontSize = 12.sp)
                // Opens the user agreement through onOpenProtocol. Navigation is left to the
                // caller, and the agreement flag is not changed.
                Text(
                    text = "《用户协议》",
                    modifier = Modifier.clickable { onOpenProtocol(ProtocolType.USER_AGREEMENT) },
                    color = brandPrimary,
                    fontSize = 12.sp
                )
                // Plain connector text between the two links. A tap here falls through to the
                // outer Row and toggles the agreement.
                Text("和", color = textMuted, fontSize = 12.sp)
                Text(
                    text = "《隐私政策》",
                    modifier = Modifier.clickable { onOpenProtocol(ProtocolType.PRIVACY_POLICY) },
                    color = brandPrimary,
                    fontSize = 12.sp
                )
            }
        }

        // 占满剩余高度
        Spacer(Modifier.weight(1f))
    }
}
