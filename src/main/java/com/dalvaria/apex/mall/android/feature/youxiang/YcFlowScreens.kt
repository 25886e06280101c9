/*
 * Screens of the youxiang flow. Each route collects the shared YcFlowViewModel's uiState and
 * forwards taps and text edits to it, handing over navigation lambdas that the view model calls
 * once its coroutine has a result. Verify, auth and result pages share the private YcPage
 * scaffold: a gradient header, a scrolling card area, a fixed bottom bar and the toast overlay on
 * top. The submit page uses MallTopBar and starts matching as soon as it is shown. Entry work runs
 * in LaunchedEffect keyed on the view model, so it runs each time the route enters composition.
 * Because all pages share one state, fields such as protocols carry over from page to page.
 */
package com.dalvaria.apex.mall.android.feature.youxiang

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalvaria.apex.mall.android.core.designsystem.component.MallTopBar
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.priceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.textLighter
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPlaceholder
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary

/**
 * Page background behind the white cards in YcPage.
 */
private val YcPageBg = Color(0xFFF2F6FD)

/** 优享 · 实名认证：姓名 + 身份证号，「下一步」→ vm.verify。 */
@Composable
fun YcVerifyRoute(
    vm: YcFlowViewModel,
    onBack: () -> Unit,
    onProfile: () -> Unit,
    onReview: () -> Unit,
) {
    // Reads the shared flow state; name, idCard and verifying all come from it.
    val s by vm.uiState.collectAsStateWithLifecycle()
    // Fills the shared protocols field with REAL_NAME items. submitMatch later overwrites the same
    // field for the auth page.
    LaunchedEffect(vm) { vm.loadProtocols("REAL_NAME") }
    // The spinner follows verifying. verify returns at once while that flag is set, so repeated
    // taps do not start a second check.
    YcPage(title = "实名认证", headline = "完成实名认证，获取专属额度", tip = "信息仅用于身份核验，严格保密", onBack = onBack, vm = vm, bottom = {
        YcGradientButton(text = "下一步", submitting = s.verifying, onClick = { vm.verify(onProfile, onReview) })
    }) {
        YcCard { Column(Modifier.padding(16.dp)) {
            Text("身份信息", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // Edits go straight to the view model. The field always shows the stored value.
            YcInputRow("姓名", s.name, "请输入真实姓名", KeyboardType.Text, vm::setName)
            YcDivider()
            // Ascii keyboard so an X can be typed. setIdCard strips everything but digits and X
            // and cuts to 18 characters, so the field shows the filtered text.
            YcInputRow("身份证", s.idCard, "请输入18位身份证号", KeyboardType.Ascii, vm::setIdCard)
        } }
        // Shown only after the async load returns at least one item. Names are joined with no
        // separator.
        if (s.protocols.isNotEmpty()) {
            Text("提交即表示同意" + s.protocols.joinToString("") { it.name }, color = textLighter, fontSize = 11.sp)
        }
    }
}

/** 优享 · 提交匹配：进入即做准入检查，失败可重试。 */
@Composable
fun YcSubmitRoute(
    vm: YcFlowViewModel,
    onAuth: () -> Unit,
    onReview: () -> Unit,
    onBack: () -> Unit,
) {
    // checkError drives the choice between the spinner and the retry view.
    val s by vm.uiState.collectAsStateWithLifecycle()
    // Starts matching on entry. submitMatch ignores the call while checking is true, so a
    // recomposition during a running request does not send a second one.
    LaunchedEffect(vm) { vm.submitMatch(onAuth, onReview) }
    Column(Modifier.fillMaxSize().background(neutralWhite)) {
        MallTopBar(title = "提交资料", onBack = onBack)
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 32.dp).padding(top = 80.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null error covers both "in progress" and "not started yet", so the spinner also
            // shows before the first result. On success the view model navigates away.
            val error = s.checkError
            if (error == null) {
                CircularProgressIndicator(color = brandPrimary)
                Spacer(Modifier.height(20.dp))
                Text("正在为您匹配机构，请稍候…", color = textSecondary, fontSize = 14.sp)
            } else {
                Text(error, color = textMuted, fontSize = 14.sp, textAlign = TextAlign.Center)
                Spacer(Modifier.height(24.dp))
                // Retries the same call. submitMatch clears checkError first, so the page switches
                // back to the spinner while it waits.
                YcGradientButton(text = "重新提交", onClick = { vm.submitMatch(onAuth, onReview) })
            }
        }
    }
}

/** 优享 · 授权：展示匹配到的机构与协议，勾选同意后确认。 */
@Composable
fun YcAuthRoute(
    vm: YcFlowViewModel,
    onBack: () -> Unit,
    onComplete: () -> Unit,
) {
    // The protocols and institutions shown here are whatever submitMatch stored just before
    // navigating to this page.
    val s by vm.uiState.collectAsStateWithLifecycle()
    // The whole agreement row is a click target, and the checkbox has its own handler. Both go to
    // toggleAgreed.
    YcPage(title = "授权确认", headline = "已为您匹配到以下机构", tip = "确认授权后查看可申请的产品", onBack = onBack, vm = vm, bottom = {
        Row(Modifier.fillMaxWidth().clickable(onClick = vm::toggleAgreed), verticalAlignment = Alignment.CenterVertically) {
            // Checked state comes only from s.agreed, so the box reflects the view model rather
            // than local state.
            Checkbox(s.agreed, { vm.toggleAgreed() }, colors = CheckboxDefaults.colors(checkedColor = brandPrimary))
            val names = s.protocols.joinToString("") { it.name }
            Text("我已阅读并同意$names", color = textSecondary, fontSize = 12.sp)
        }
        Spacer(Modifier.height(6.dp))
        YcGradientButton(text = "确认授权", submitting = s.authorizing, onClick = { vm.authorize(onComplete) })
    }) {
        YcCard { Column(Modifier.padding(16.dp)) {
            Text("匹配机构", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // Dividers are drawn only between rows: for three institutions, before rows 1 and 2.
            s.institutions.forEachIndexed { i, inst ->
                if (i > 0) YcDivider()
                // A 120dp label column is wider than the input rows' 60dp, to fit institution
                // names.
                YcReadonlyRow(inst.name, "最高可借 ${inst.amount} 元", labelWidth = 120)
            }
        } }
    }
}

/** 优享 · 结果：可申请的产品，点开换取跳转地址后进 H5。 */
@Composable
fun YcResultRoute(
    vm: YcFlowViewModel,
    onComplete: () -> Unit,
    onWeb: (String, String) -> Unit,
) {
    // Offer list and loading flag come from the shared state.
    val s by vm.uiState.collectAsStateWithLifecycle()
    // Fetches offers each time the route enters composition. loadOffers has no busy check of its
    // own.
    LaunchedEffect(vm) { vm.loadOffers() }
    // The back arrow uses onComplete too, so leaving by back or by the bottom button does the same
    // thing.
    YcPage(title = "匹配结果", headline = "恭喜，授权已完成", tip = "以下产品可立即申请", onBack = onComplete, vm = vm, bottom = {
        YcGradientButton(text = "完成", onClick = onComplete)
    }) {
        // Loading is checked first, so the empty message only appears once a load has finished
        // with no offers.
        when {
            s.offersLoading -> Box(Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = brandPrimary)
            }
            s.offers.isEmpty() -> Text("暂无推荐产品", Modifier.fillMaxWidth().padding(40.dp), color = textLighter, textAlign = TextAlign.Center)
            else -> s.offers.forEach { offer ->
                YcCard { Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(offer.name, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        Text("最高 ${offer.maxAmount} 元", color = priceRed, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        // Puts the rate in front of the tags and drops blank entries before
                        // joining. A blank rateText with tags A and B gives "A · B".
                        Text((listOf(offer.rateText) + offer.tags).filter { it.isNotBlank() }.joinToString(" · "), color = textMuted, fontSize = 12.sp)
                    }
                    // Tapping asks the view model to resolve a URL first. The web page opens only
                    // if a non-blank URL comes back.
                    Box(
                        Modifier.clip(RoundedCornerShape(16.dp)).background(ycButtonBrush)
                            .clickable { vm.openOffer(offer, onWeb) }.padding(horizontal = 16.dp, vertical = 7.dp),
                    ) { Text("立即申请", color = neutralWhite, fontSize = 13.sp, fontWeight = FontWeight.SemiBold) }
                } }
            }
        }
    }
}

/** 在应用内 WebView 中打开 [url]。 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun YcWebRoute(title: String, url: String, onBack: () -> Unit) {
    // Hosts an Android WebView below the shared top bar.
    Column(Modifier.fillMaxSize().background(neutralWhite)) {
        MallTopBar(title = title, onBack = onBack)
        // factory runs once, when the view is first created, so url is loaded only then. A later
        // change to url does not reload this WebView.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    // With a plain WebViewClient set, links the page follows load inside this
                    // WebView instead of being handed to another app.
                    webViewClient = WebViewClient()
                    loadUrl(url)
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/* 与资料页同款：渐变头 + 可滚动卡片区 + 底部固定白条，最上层为提示。 */
@Composable
private fun YcPage(
    title: String,
    headline: String,
    tip: String,
    onBack: () -> Unit,
    vm: YcFlowViewModel,
    bottom: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // A Box, so the toast host added last is drawn over the whole page.
    Box(Modifier.fillMaxSize().background(YcPageBg)) {
        Column(Modifier.fillMaxSize()) {
            // Status-bar padding comes after the background, so the gradient also fills the area
            // under the status bar.
            Column(Modifier.fillMaxWidth()
                .background(Brush.verticalGradient(listOf(brandPrimary, YcColors.profileHeaderEnd)))
                .statusBarsPadding().padding(horizontal = 12.dp).padding(bottom = 18.dp)) {
                // The back icon is aligned to the start and the title to the centre of the same
                // 44dp box, so the title stays centred whatever the icon's width.
                Box(Modifier.fillMaxWidth().height(44.dp)) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回",
                        tint = neutralWhite, modifier = Modifier.align(Alignment.CenterStart).size(24.dp).clickable(onClick = onBack))
                    Text(title, color = neutralWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.align(Alignment.Center))
                }
                Spacer(Modifier.height(6.dp))
                Text(headline, color = neutralWhite, fontSize = 19.sp, fontWeight = FontWeight.Black)
                Spacer(Modifier.height(6.dp))
                Text(tip, color = Color.White.copy(alpha = 0.82f), fontSize = 12.sp)
            }
            // weight(1f) gives the card area the height left between the header and the bottom
            // bar, which is what lets it scroll. Padding comes after verticalScroll, so it scrolls
            // with the content.
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                content()
            }
            // Navigation-bar padding comes after the white background, so the bar's fill reaches
            // under the system navigation bar.
            Column(Modifier.fillMaxWidth().background(neutralWhite).padding(horizontal = 14.dp, vertical = 10.dp).navigationBarsPadding()) {
                bottom()
            }
        }
        // Called last so the toast sits above both the header and the bottom bar.
        YcToastHost(vm)
    }
}

/**
 * Single-line input row with a fixed 60dp label, so the name and ID fields start at the same x
 * position.
 */
@Composable
private fun YcInputRow(label: String, value: String, hint: String, keyboard: KeyboardType, onChange: (String) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        // Single-line input row with a fixed 60dp label, so the name and ID fields start at the
        // same x position.
        Text(label, color = textSecondary, fontSize = 14.sp, modifier = Modifier.width(60.dp))
        // Stateless: value comes in and every edit goes out through onChange. What is shown
        // therefore depends on the setter, which may filter the text.
        BasicTextField(
            value = value,
            onValueChange = onChange,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = keyboard),
            textStyle = TextStyle(color = textPrimary, fontSize = 14.sp),
            modifier = Modifier.weight(1f),
            decorationBox = { inner ->
                if (value.isEmpty()) Text(hint, color = textPlaceholder, fontSize = 14.sp)
                inner()
            },
        )
    }
}
