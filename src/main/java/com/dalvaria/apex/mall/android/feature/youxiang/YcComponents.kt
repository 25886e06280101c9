/*
 * Shared building blocks for the youxiang flow pages: option lists, an ID-number mask, and small
 * Compose pieces for cards, rows, dividers, chips, a gradient button and a toast overlay. The
 * option lists are stored by index: the view model keeps only positions into YC_JOBS and YC_QUALS
 * and turns them back into labels when it submits. The button and toast pieces read state that
 * YcFlowViewModel owns. The button's submitting flag mirrors a busy flag that the view model also
 * uses to drop repeated taps. The toast host removes a message by calling back into the view model
 * after a fixed delay.
 */
package com.dalvaria.apex.mall.android.feature.youxiang

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalvaria.apex.mall.android.core.designsystem.theme.MallBrushes
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.chipBlueBg
import com.dalvaria.apex.mall.android.core.designsystem.theme.dividerColor
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary
import kotlinx.coroutines.delay

/** 优享流程专用色。 */
object YcColors {
    /**
     * Header gradient end colour. YcPage pairs it with brandPrimary.
     */
    val profileHeaderEnd = Color(0xFF6FA0F5)
    /**
     * Colour kept for review-page icons.
     */
    val reviewIconBg = Color(0xFFEAF1FF)
}

/** 优享主按钮渐变：与全站主按钮相同。 */
val ycButtonBrush: Brush = MallBrushes.primaryButton

/**
 * Order matters: YcFlowUiState.jobIndex stores a position in this list, and profileSubmit reads
 * the label back with YC_JOBS[jobIndex].
 */
val YC_JOBS = listOf("上班族", "企业主", "个体户", "自由职业")

/** 资质选项：名称与一行说明。 */
data class YcQual(val label: String, val sub: String)

/**
 * YcFlowUiState.quals holds positions into this list. profileSubmit sorts them before mapping to
 * labels, so submitted labels follow this order, not the order of taps.
 */
val YC_QUALS = listOf(
    YcQual("有房", "本地房产"),
    YcQual("有车", "名下车辆"),
    YcQual("公积金", "连续缴纳"),
    YcQual("社保", "连续缴纳"),
    YcQual("保单", "寿险保单"),
    YcQual("信用卡", "正常使用"),
)

/** 热门城市（按前缀匹配城市全称，如「北京」→「北京市」）。 */
val YC_HOT_CITIES = listOf("北京", "上海", "广州", "深圳", "杭州", "成都", "武汉", "南京", "重庆", "西安", "苏州", "天津")

/** 身份证号只露前 3 位与后 4 位，如 `110***********1234`；不足 8 位原样返回。 */
fun maskIdCard(idCard: String): String =
    if (idCard.length < 8) idCard else idCard.take(3) + "*".repeat(idCard.length - 7) + idCard.takeLast(4)

/**
 * Card container. The clip comes before the background, so the white fill follows the 14dp rounded
 * corners.
 */
@Composable
fun YcCard(content: @Composable () -> Unit) {
    // The stars count is length - 7, so the masked string keeps the input's length. An 8-character
    // input gets exactly one star.
    Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(neutralWhite)) { content() }
}

/**
 * Label/value row. labelWidth is a dp count for a fixed label column, so values line up across
 * stacked rows; the auth page passes 120.
 */
@Composable
fun YcReadonlyRow(label: String, value: String, labelWidth: Int) {
    // Label/value row. labelWidth is a dp count for a fixed label column, so values line up across
    // stacked rows; the auth page passes 120.
    Row(Modifier.fillMaxWidth().padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = textSecondary, fontSize = 14.sp, modifier = Modifier.width(labelWidth.dp))
        Text(value, color = textPrimary, fontSize = 14.sp)
    }
}

/**
 * One-dp full-width line. The auth page draws it only between institution rows, never before the
 * first.
 */
@Composable
fun YcDivider() {
    Box(Modifier.fillMaxWidth().height(1.dp).background(dividerColor))
}

/** 选项 chip：选中为浅蓝底主色字加主色描边。 */
@Composable
fun YcChip(
    label: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    sub: String? = null,
    minHeight: Int = 38,
    onClick: () -> Unit,
) {
    // The same shape is used for clip and border, so the fill, the outline and the click ripple
    // share the 8dp corners.
    val shape = RoundedCornerShape(8.dp)
    // Modifier order matters. Padding comes after clickable, so the padded area is also tappable.
    // The border is transparent when unselected, so the chip keeps the same size in both states.
    // minHeight is a floor in dp; the chip still grows to fit a second sub line.
    Column(
        modifier
            .heightIn(min = minHeight.dp)
            .clip(shape)
            .background(if (selected) chipBlueBg else Color(0xFFF5F6F8))
            .border(1.dp, if (selected) brandPrimary else Color.Transparent, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 6.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(label, color = if (selected) brandPrimary else textPrimary, fontSize = 13.sp, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal)
        // The second line is drawn only when sub is given, as for qualification chips that carry
        // their one-line description.
        if (sub != null) Text(sub, color = textMuted, fontSize = 10.sp)
    }
}

/** 渐变大按钮；提交中显示转圈且不可点。 */
@Composable
fun YcGradientButton(
    text: String,
    modifier: Modifier = Modifier,
    submitting: Boolean = false,
    onClick: () -> Unit,
) {
    // Height 46 with a 23dp radius (half the height) gives fully rounded ends. The fixed height
    // keeps the button the same size when the spinner replaces the text.
    Box(
        modifier
            .fillMaxWidth()
            .height(46.dp)
            .clip(RoundedCornerShape(23.dp))
            .background(ycButtonBrush)
            .clickable(enabled = !submitting, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // While submitting, clickable is disabled, so taps are ignored at the UI level as well as
        // by the view model's own busy check.
        if (submitting) {
            CircularProgressIndicator(Modifier.size(20.dp), color = neutralWhite, strokeWidth = 2.dp)
        } else {
            Text(text, color = neutralWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** 居中的黑底提示，显示 2 秒后清除。 */
@Composable
fun YcToastHost(vm: YcFlowViewModel) {
    // Returning early when there is no toast skips the LaunchedEffect below. Its timer is
    // therefore dropped as soon as the toast is cleared.
    val state by vm.uiState.collectAsStateWithLifecycle()
    val text = state.toast ?: return
    // Keyed on the text: a different message restarts the 2-second timer. Setting the same text
    // again while it is still showing keeps the running timer.
    LaunchedEffect(text) {
        delay(2000)
        vm.consumeToast()
    }
    // Full-screen overlay that only centres the bubble; it adds no click handler of its own.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The outer 40dp padding limits the bubble's width. The inner 16/10dp padding sits inside
        // the dark background.
        Text(
            text,
            color = neutralWhite,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(horizontal = 40.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xCC000000))
                .padding(horizontal = 16.dp, vertical = 10.dp),
        )
    }
}
