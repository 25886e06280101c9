/*
 * Renders an account-deletion page and requires two confirmations before asking the view model to
 * delete the account. DeleteAccountRoute reads the view model's uiState and its event stream. It
 * keeps the dialog step locally and passes plain callbacks to the stateless DeleteAccountScreen.
 * Tapping the red button opens the first dialog only when the agreement box is ticked. Confirming
 * the second dialog closes it and calls deleteAccount. The outcome returns as events: a Toast
 * event shows its own message, and Deleted shows a fixed toast and then calls onDeleted.
 */
package com.dalvaria.apex.mall.android.feature.mine

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.pageBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.priceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.radioOff
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary

// 注销账号页。双重确认后调用注销接口。

private val NOTICES = listOf(
    "注销后，账号的昵称、头像、手机号等个人信息将被清除，且无法恢复。",
    "账号内的钱包余额、优惠券等权益将一并作废，请先使用或处理完毕。",
    "已产生的订单与支付记录依法保留，用于售后与对账，不再与你的身份信息关联。",
    "注销后可使用同一手机号重新注册，但将是一个全新的账号。",
)

/**
 * This is the stateful entry point. confirmStep is held with plain remember rather than
 * rememberSaveable, so an open dialog is not restored if the activity is recreated.
 */
@Composable
fun DeleteAccountRoute(
    onBack: () -> Unit,
    onDeleted: () -> Unit,
    viewModel: DeleteAccountViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // uiState stops updating while the page is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // 0 = 无弹窗；1 = 第一次确认；2 = 第二次确认
    var confirmStep by remember { mutableIntStateOf(0) }

    // The effect is keyed on the view model instance, so one collector runs for as long as the
    // route stays in composition with that view model. It is cancelled when the route leaves
    // composition.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { ev ->
            when (ev) {
                is DeleteAccountEvent.Toast -> Toast.makeText(context, ev.message, Toast.LENGTH_SHORT).show()
                DeleteAccountEvent.Deleted -> {
                    Toast.makeText(context, "账号已注销", Toast.LENGTH_SHORT).show()
                    // The toast is shown before onDeleted, so it is queued before the caller
                    // navigates away. Where the user goes after deletion is decided by the caller.
                    onDeleted()
                }
            }
        }
    }

    DeleteAccountScreen(
        uiState = uiState,
        onBack = onBack,
        onToggleAgreed = viewModel::toggleAgreed,
        onSubmit = {
            if (!uiState.agreed) {
                // When the box is not ticked, tapping the button only shows this prompt, and no
                // dialog opens.
                Toast.makeText(context, "请先阅读并同意注销须知", Toast.LENGTH_SHORT).show()
            } else {
                // Setting the step to 1 causes a recomposition that shows the first dialog below.
                confirmStep = 1
            }
        },
    )

    // 第一次确认弹窗
    if (confirmStep == 1) {
        // Continuing moves to step 2. Cancel, the back key or a tap outside the dialog all route
        // through onDismiss and reset the step to 0, so a later attempt starts again from the
        // first dialog.
        ConfirmDialog(
            title = "确认注销账号？",
            message = "注销后个人信息将被清除且无法恢复。",
            confirmText = "继续注销",
            onConfirm = { confirmStep = 2 },
            onDismiss = { confirmStep = 0 },
        )
    }
    // 第二次（最终）确认弹窗
    if (confirmStep == 2) {
        // On the final confirm, the step is reset before deleteAccount is called, so the dialog
        // closes at once. From then on, progress is shown on the button through
        // uiState.submitting.
        ConfirmDialog(
            title = "最后确认",
            message = "账号注销后不可撤销，钱包余额与优惠券将一并作废。确定要注销吗？",
            confirmText = "确认注销",
            onConfirm = {
                confirmStep = 0
                viewModel.deleteAccount()
            },
            onDismiss = { confirmStep = 0 },
        )
    }
}

@Composable
private fun ConfirmDialog(
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The Cancel button and the system dismiss request share one onDismiss, so every way of
    // closing the dialog behaves the same.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onConfirm) { Text(confirmText, color = priceRed) } },
        dismissButton = { TextButton(onDismiss) { Text("取消", color = textSecondary) } },
        title = { Text(title) },
        text = { Text(message) },
    )
}

/**
 * This screen holds no state of its own. It draws only from uiState and reports taps through the
 * callbacks, so the Route owns every decision about toasts and dialogs.
 */
@Composable
fun DeleteAccountScreen(
    uiState: DeleteAccountUiState,
    onBack: () -> Unit,
    onToggleAgreed: () -> Unit,
    onSubmit: () -> Unit,
) {
    Column(Modifier.fillMaxSize().background(pageBackground)) {
        Box(
            Modifier.fillMaxWidth().background(neutralWhite).statusBarsPadding().height(44.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The back control is pinned to the start of the 44dp bar, which sits below the status
            // bar, while the title stays centred.
            BackChevron(onBack, Modifier.align(Alignment.CenterStart).padding(start = 12.dp))
            Text("注销账号", color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }

        // The body scrolls, so the button stays reachable on short screens.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(14.dp)) {
            // 须知卡片
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(neutralWhite).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text("注销须知", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                // Notices are numbered from the 1-based index, so the four entries show as "1."
                // through "4.".
                NOTICES.forEachIndexed { index, notice ->
                    Text("${index + 1}. $notice", color = textSecondary, fontSize = 13.sp, lineHeight = 20.sp)
                }
            }
            // 同意复选
            Row(
                Modifier.padding(start = 4.dp, top = 16.dp).clickable(onClick = onToggleAgreed),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This box is a hand-drawn round checkbox. When agreed is true it is filled with
                // brandPrimary and shows a white check. Otherwise it is white with a radioOff
                // border. The whole row is clickable, so tapping the label also toggles agreed.
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .clip(CircleShape)
                        .background(if (uiState.agreed) brandPrimary else neutralWhite)
                        .border(1.5.dp, if (uiState.agreed) brandPrimary else radioOff, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    if (uiState.agreed) Icon(Icons.Filled.Check, null, Modifier.size(11.dp), tint = neutralWhite)
                }
                Spacer(Modifier.width(8.dp))
                Text("我已阅读并同意上述注销须知", color = textMuted, fontSize = 12.sp)
            }

            // 注销按钮
            Box(
                Modifier.fillMaxWidth().padding(top = 24.dp).height(50.dp)
                    .alpha(if (uiState.agreed) 1f else 0.5f)
                    .clip(RoundedCornerShape(25.dp))
                    .background(priceRed)
                    .clickable(enabled = !uiState.submitting, onClick = onSubmit),
                contentAlignment = Alignment.Center,
            ) {
                // The button stays clickable when the box is not ticked and is only dimmed to 0.5
                // alpha, so that onSubmit can show the agreement prompt. Clicks are disabled only
                // while submitting, when a spinner replaces the label. This prevents a second
                // delete call from the button.
                if (uiState.submitting) {
                    CircularProgressIndicator(Modifier.size(22.dp), color = neutralWhite, strokeWidth = 2.dp)
                } else {
                    Text("注销账号", color = neutralWhite, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
