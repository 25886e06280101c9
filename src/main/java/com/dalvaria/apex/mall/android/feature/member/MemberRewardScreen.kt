/*
 * Gates a member reward behind a timed ad. The route counts down while the screen is resumed and
 * no quit prompt is open, then asks the view model to activate. The view model supplies the ad and
 * a flag saying its lookup has finished, and a slot from the caller draws the ad and reports a
 * float code back. The screen exits through onCompleted after skip, when no ad is found, or when
 * the slot reports 0. A back press during the countdown opens a dialog whose quit path calls
 * onQuit, and leaving blocks a second exit.
 */
package com.dalvaria.apex.mall.android.feature.member

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary
import com.dalvaria.apex.mall.android.core.model.Banner
import kotlinx.coroutines.delay

/**
 * Start value of remaining, so it sets both the delay before activation and the first label.
 */
private const val WATCH_SECONDS = 10

/**
 * sdkAd receives the banner, whether it should be active (resumed and not leaving) and a callback
 * for its result code, where code 0 ends the screen.
 */
@Composable
fun MemberRewardRoute(
    onCompleted: () -> Unit,
    onQuit: () -> Unit,
    sdkAd: @Composable (Banner?, Boolean, (Float) -> Unit) -> Unit,
    model: MemberRewardViewModel = hiltViewModel(),
) {
    val ad by model.ad.collectAsStateWithLifecycle()
    val adChecked by model.adChecked.collectAsStateWithLifecycle()
    // Saved state, so after recreation the countdown continues instead of restarting at
    // WATCH_SECONDS.
    var remaining by rememberSaveable { mutableIntStateOf(WATCH_SECONDS) }
    var confirmQuit by rememberSaveable { mutableStateOf(false) }
    var leaving by rememberSaveable { mutableStateOf(false) }
    // A key of the countdown effect: pausing cancels the loop and resuming starts a new one.
    val resumed = LocalLifecycleOwner.current.lifecycle.currentStateFlow
        .collectAsStateWithLifecycle().value.isAtLeast(Lifecycle.State.RESUMED)
    val skipped = remaining == 0

    // Any key change cancels the loop, and the delay restarts in full, so with remaining at 8 and
    // 0.6 s elapsed, a pause and resume waits another whole second before 7.
    LaunchedEffect(resumed, confirmQuit, leaving) {
        // The zero check stops a finished countdown from calling activate again on later key
        // changes, such as each resume.
        if (!resumed || confirmQuit || leaving || remaining == 0) return@LaunchedEffect
        while (remaining > 0) {
            delay(1_000)
            remaining -= 1
        }
        // Reached only when the loop hits zero without being cancelled.
        model.activate()
    }
    // At zero, or once leaving, back falls through to the default handler.
    BackHandler(enabled = remaining != 0 && !leaving) { confirmQuit = true }
    // -1 means no result yet. Unlike the countdown, plain remember resets it after recreation.
    var adResult by remember { mutableFloatStateOf(-1f) }
    LaunchedEffect(adChecked, ad, adResult) {
        // Exits early when the lookup finished with no ad or the slot reported 0. Setting leaving
        // first keeps this block and the skip pill from calling onCompleted twice.
        if (!leaving && adChecked && (ad == null || adResult == 0f)) {
            leaving = true
            model.activate()
            onCompleted()
        }
    }
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        ad?.let { banner ->
            if (adResult != 0f) {
                Box(modifier = Modifier.align(Alignment.Center).fillMaxWidth()) {
                    // The active flag turns false while paused or leaving.
                    sdkAd(banner, resumed && !leaving) { code -> adResult = code }
                }
            }
        }
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding()
                .padding(top = 8.dp, end = 12.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.Black.copy(alpha = 0.45f))
                .then(
                    if (skipped) {
                        // Clickable only after the countdown. It does not call activate, because
                        // the countdown effect calls it as remaining reaches zero.
                        Modifier.clickable(enabled = !leaving) {
                            leaving = true
                            onCompleted()
                        }
                    } else Modifier,
                )
                .padding(horizontal = 12.dp, vertical = 6.dp),
        ) {
            Text(
                text = if (skipped) "跳过" else "还有${remaining}秒即可领取会员卡",
                color = neutralWhite,
                fontSize = 13.sp,
                lineHeight = 18.sp,
            )
        }
        Text(
            text = if (skipped) "已可领取会员卡资格" else "观看广告 $remaining 秒后可领取会员卡资格",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.6f))
                .navigationBarsPadding()
                .padding(vertical = 14.dp),
            color = neutralWhite,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            textAlign = TextAlign.Center,
        )
    }
    // While open, confirmQuit is a countdown key, so the timer stays paused.
    if (confirmQuit) {
        QuitConfirmDialog(
            onDismiss = { confirmQuit = false },
            onQuit = {
                confirmQuit = false
                leaving = true
                onQuit()
            },
        )
    }
}

@Composable
private fun QuitConfirmDialog(onDismiss: () -> Unit, onQuit: () -> Unit) {
    // Outside taps are ignored, but the default back press still dismisses through onDismiss and
    // the countdown resumes.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(dismissOnClickOutside = false)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(
                    Brush.verticalGradient(listOf(Color(0xFFFFF4EC), neutralWhite)),
                )
                .padding(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = "体验几秒就能领取会员资格",
                color = textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 26.sp,
            )
            // The prominent button only dismisses, so the user keeps watching. Only the plain text
            // below quits.
            Box(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .fillMaxWidth()
                    .height(46.dp)
                    .clip(RoundedCornerShape(23.dp))
                    .background(Brush.horizontalGradient(listOf(Color(0xFFFF7A59), Color(0xFFF2405B))))
                    .clickable(onClick = onDismiss),
                contentAlignment = Alignment.Center,
            ) {
                Text("去领取会员", color = neutralWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            // The route's handler closes the dialog, sets leaving, then calls its own onQuit.
            Text(
                text = "坚持退出",
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = onQuit)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = textSecondary,
                fontSize = 15.sp,
            )
        }
    }
}
