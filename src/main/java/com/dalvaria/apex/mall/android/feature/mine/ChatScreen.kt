/*
 * Runs a customer-service chat screen in Compose whose bot answers from fixed keyword rules rather
 * than a remote service. ChatScreen owns the only state: a message list seeded with the welcome
 * line, and the input text. Quick-reply chips and the send button both go through one send lambda,
 * which appends the user message and then the reply from botReplyFor. Each change in list size
 * scrolls to the newest bubble, and the layout stacks the header, a weighted message list, the
 * chip row and the input bar from top to bottom.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalvaria.apex.mall.android.core.designsystem.theme.MallBrushes
import com.dalvaria.apex.mall.android.core.designsystem.theme.borderCard
import com.dalvaria.apex.mall.android.core.designsystem.theme.borderInput
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.dividerColor
import com.dalvaria.apex.mall.android.core.designsystem.theme.inputBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.pageBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.successGreen
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPlaceholder
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary

import kotlinx.coroutines.launch

/**
 * Greeting used only to seed the message list, so the list is never empty when first shown.
 */
private const val WELCOME = "您好，我是星禾优选客服小禾，请问有什么可以帮您？"
/**
 * Each label is sent verbatim as a question and is written to hit a distinct botReplyFor branch:
 * the logistics one on "物流", the returns one on "退", the coupon one on "优惠券", and the last on
 * "人工", since it has no earlier keyword.
 */
private val QUICK_REPLIES = listOf("查询物流", "退换货流程", "优惠券怎么用", "转人工客服")

/** 客服对话屏路由入口。*/
@Composable
fun ChatRoute(onBack: () -> Unit) {
    // Adds nothing beyond forwarding onBack to the screen.
    ChatScreen(onBack = onBack)
}

/** 根据用户问题按关键词返回机器人回复文案。 */
internal fun botReplyFor(question: String): String = when {
    "物流" in question -> "您可以在「我的-我的订单」中找到对应订单，点击「查看物流」即可实时追踪包裹动态。若显示异常，把订单号发我为您核实。"
    "退" in question || "换" in question -> "支持 7 天无理由退换。进入「我的订单」选择订单点「申请售后」，填写原因并上传凭证，审核通过后按提示寄回，退款原路返回。"
    "优惠券" in question || "券" in question -> "结算时在「优惠券」一栏选择可用券即可自动抵扣；券的使用门槛和有效期可在「我的-优惠券」中查看。"
    "人工" in question -> "正在为您转接人工客服，工作时间 9:00-21:00，高峰期可能需要稍作等待，请留意消息通知。"
    else -> "已收到您的问题，小禾正在努力理解～您可以点击下方常见问题，或换个说法描述，我会尽力帮您解决。"
}

/** 客服对话屏（header + 欢迎机器人消息 + 消息气泡 + 快捷问题 + 输入栏）。 */
@Composable
fun ChatScreen(onBack: () -> Unit) {
    // remember keeps this list across recompositions but not across configuration changes or
    // process death, so history resets then; the snapshot list makes appends recompose the
    // LazyColumn.
    val messages = remember {
        mutableStateListOf(ChatMsg(ChatRole.BOT, WELCOME))
    }
    // Holds the whole field text; it is cleared by the send button's handler, not by send itself.
    var input by remember { mutableStateOf("") }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    /**
     * 发送一条用户消息并获取机器人回复。
     *
     * 价值：抽成统一函数供「快捷问题」和「输入框发送」复用，逻辑收敛。
     * 先 append 用户消息，再在协程中追加机器人回复。
     *
     * @param raw 用户原始输入文本（会 trim；空则忽略）
     */
    val send: (String) -> Unit = send@{ raw ->
        val q = raw.trim()
        // Blank or whitespace-only input adds nothing, so neither a user bubble nor a bot reply
        // appears.
        if (q.isEmpty()) return@send
        // The user message is appended synchronously, so it always precedes its reply in the list.
        messages += ChatMsg(ChatRole.USER, q)
        // The reply is appended from a coroutine on the screen's scope with no delay; botReplyFor
        // is pure, so the same question always yields the same answer.
        scope.launch { messages += ChatMsg(ChatRole.BOT, botReplyFor(q)) }
    }

    // 每当消息数变化，滚动到最后一条
    LaunchedEffect(messages.size) {
        // Keyed on size, so every append restarts the effect and cancels any scroll still
        // animating; for example, one send takes the size from 1 to 3 and the list ends at index
        // 2.
        if (messages.isNotEmpty()) listState.animateScrollToItem(messages.size - 1)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(pageBackground),
    ) {
        ChatTopBar(onBack = onBack)

        // weight(1f) makes the list take all the height left after the header, chips and input
        // bar, so those stay pinned while messages scroll.
        LazyColumn(
            // 消息列表撑满中部，给底部输入栏留出空间
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(pageBackground),
            state = listState,
            contentPadding = PaddingValues(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Bubbles are keyed by position only, which holds because messages are only ever
            // appended.
            itemsIndexed(messages) { _, msg -> MessageBubble(msg) }
        }

        // Chips reuse send directly, so tapping one posts its label without touching the text
        // field.
        QuickReplyRow(onAsk = send)

        // send receives the current text before the field is cleared, so clearing cannot empty the
        // message; the field is cleared even when send ignored blank text.
        ChatInputBar(
            input = input,
            onInputChange = { input = it },
            onSend = {
                send(input)
                input = ""
            },
        )
    }
}

/** 客服 header：返回 + 品牌名 + 在线状态（绿圆点 + 平均 10 秒响应）。 */
@Composable
private fun ChatTopBar(onBack: () -> Unit) {
    // statusBarsPadding sits after the white background, so the white fills behind the status bar
    // while the content starts below it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(neutralWhite)
            .statusBarsPadding(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Aligned to the start inside a centered Box, so the title stays centered on the full
            // width whatever the chevron's size.
            BackChevron(onBack = onBack, modifier = Modifier.align(Alignment.CenterStart).padding(start = 12.dp))
            // 品牌名 + 在线状态两行居中
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = "星禾优选客服",
                    color = textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Row(
                    modifier = Modifier.padding(top = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .clip(CircleShape)
                            .background(successGreen),
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(text = "在线 · 平均10秒响应", color = textMuted, fontSize = 10.sp)
                }
            }
        }
        // Full-width 1dp rule separating the header from the message list.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(dividerColor),
        )
    }
}

/** 消息气泡：用户气泡右靠（品牌色底白字、右下角小圆角），机器人气泡左靠（白底深字、左下角小圆角）。 */
@Composable
internal fun MessageBubble(msg: ChatMsg) {
    val isUser = msg.role == ChatRole.USER
    // The 4dp corner is the one nearest the sender's side, bottom-end for the user and
    // bottom-start for the bot, forming the bubble's tail.
    val shape = if (isUser) {
        RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomEnd = 4.dp, bottomStart = 16.dp)
    } else {
        RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomEnd = 16.dp, bottomStart = 4.dp)
    }
    // BoxWithConstraints 拿到可用宽度，气泡最大占 76% 宽
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        // The cap is taken from the width left after the list's 14dp side padding; with 332dp
        // available, a bubble can grow to about 252dp before its text wraps.
        val maxW = maxWidth * 0.76f
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // shadow comes before clip so the shadow follows the rounded shape, and padding comes
            // last so it sits inside the colored area.
            Box(
                modifier = Modifier
                    .widthIn(max = maxW)
                    .shadow(1.dp, shape)
                    .clip(shape)
                    .background(if (isUser) brandPrimary else neutralWhite)
                    .padding(horizontal = 13.dp, vertical = 10.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = msg.text,
                    color = if (isUser) neutralWhite else textPrimary,
                    fontSize = 13.sp,
                    lineHeight = 20.sp,
                )
            }
        }
    }
}

/** 常用快捷问题横向滚动胶囊行（白底淡边、品牌色字）。 */
@Composable
private fun QuickReplyRow(onAsk: (String) -> Unit) {
    // horizontalScroll is applied before padding, so the 12dp insets scroll with the chips instead
    // of staying fixed at the edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(pageBackground)
            .horizontalScroll(rememberScrollState())
            .padding(start = 12.dp, end = 12.dp, top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        for (q in QUICK_REPLIES) {
            // clip comes before clickable, so the press ripple stays inside the rounded chip.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(15.dp))
                    .background(neutralWhite)
                    .border(1.dp, borderInput, RoundedCornerShape(15.dp))
                    .clickable { onAsk(q) }
                    .padding(horizontal = 13.dp, vertical = 6.dp),
            ) {
                Text(text = q, color = brandPrimary, fontSize = 12.sp)
            }
        }
    }
}

/** 底部输入栏：顶部 1dp 分隔线 + 圆角输入框 + 渐变发送按钮。 */
@Composable
private fun ChatInputBar(input: String, onInputChange: (String) -> Unit, onSend: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(neutralWhite),
    ) {
        // 顶部 1dp 分隔线
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(borderCard),
        )
        // imePadding lifts the row above the soft keyboard and navigationBarsPadding clears the
        // system bar; the fixed 24dp bottom padding is added on top of both.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding()
                .navigationBarsPadding()
                .padding(start = 12.dp, end = 12.dp, top = 10.dp, bottom = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // singleLine means the Enter key does not insert a newline, and the field triggers no
            // send, so messages only go out through the button.
            BasicTextField(
                value = input,
                onValueChange = onInputChange,
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(color = textPrimary, fontSize = 13.sp),
                singleLine = true,
                cursorBrush = SolidColor(brandPrimary),
                decorationBox = { inner ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(38.dp)
                            .clip(RoundedCornerShape(19.dp))
                            .background(inputBackground)
                            .padding(horizontal = 16.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // The placeholder shows only while the text is empty, and inner() is drawn
                        // after it so the cursor and typed text render on top.
                        if (input.isEmpty()) {
                            Text(text = "请描述您的问题", color = textPlaceholder, fontSize = 13.sp)
                        }
                        inner()
                    }
                },
            )
            // 渐变发送胶囊按钮：主按钮渐变 + pill 形
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(19.dp))
                    .background(MallBrushes.primaryButton)
                    .height(38.dp)
                    .clickable { onSend() }
                    .padding(horizontal = 18.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = "发送", color = neutralWhite, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
