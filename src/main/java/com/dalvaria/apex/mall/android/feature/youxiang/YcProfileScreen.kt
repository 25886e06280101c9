/*
 * Renders a profile-completion screen whose content and behaviour come entirely from a shared flow
 * view model, keeping no state of its own beyond scroll position. It collects the view model's UI
 * state, then draws a gradient header, a weighted scrollable area holding a basic-info card and a
 * qualifications card, and a submit bar pinned at the bottom. Each chip tap, the city row, the
 * sheet callbacks and the submit button call straight back into the view model, and recomposition
 * with the new state shows the result. GridChips lays those chips out in fixed-column rows of
 * equal-width cells.
 */
package com.dalvaria.apex.mall.android.feature.youxiang

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.textLighter
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary

/**
 * 优享 · 资料补充。
 * 渐变头（资料补充/仅需2步，完善征信信息）→ 白卡：基本信息（姓名 + 只读身份证 +
 * 职业单选 + 工作城市行）+ 完善个人资质信息（多选）。底部固定「提交资料」
 * （点 → vm.profileSubmit(onSubmitted)）。
 */
@Composable
fun YcProfileRoute(
    vm: YcFlowViewModel,
    onBack: () -> Unit,
    onSubmitted: () -> Unit,
) {
    // Collection follows the lifecycle, so updates stop while the screen is below STARTED. Every
    // emission recomposes the reads of s below.
    val s by vm.uiState.collectAsStateWithLifecycle()
    // The outer Box lets the city sheet and toast host stack on top of the whole column instead of
    // taking space in it.
    Box(Modifier.fillMaxSize().background(Color(0xFFF2F6FD))) {
        Column(Modifier.fillMaxSize()) {
            // ===== 渐变头 =====
            Column(Modifier.fillMaxWidth()
                .background(Brush.verticalGradient(listOf(brandPrimary, YcColors.profileHeaderEnd)))
                .statusBarsPadding().padding(horizontal = 12.dp).padding(bottom = 18.dp)) {
                // The back icon sits at the start and the title at the centre of the same Box, so
                // the title stays centred whatever the icon's width.
                Box(Modifier.fillMaxWidth().height(44.dp)) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回",
                        tint = neutralWhite, modifier = Modifier.align(Alignment.CenterStart).size(24.dp).clickable(onClick = onBack))
                    Text("资料补充", color = neutralWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.align(Alignment.Center))
                }
                Spacer(Modifier.height(6.dp))
                Text("仅需2步，完善征信信息", color = neutralWhite, fontSize = 19.sp, fontWeight = FontWeight.Black)
                Spacer(Modifier.height(6.dp))
                Text("资产信息是重要依据，请根据真实情况选填", color = Color.White.copy(alpha = 0.82f), fontSize = 12.sp)
            }

            // weight(1f) gives this area only the height left between header and bottom bar, which
            // bounds the scroll and keeps the submit bar pinned on screen.
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // ===== 基本信息 =====
                YcCard { Column(Modifier.padding(16.dp)) {
                    Text("1.基本信息", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    YcReadonlyRow("姓名", s.name, labelWidth = 60)
                    YcDivider()
                    // The ID number is shown only in the form maskIdCard returns, while the name
                    // is shown as stored.
                    YcReadonlyRow("身份证", maskIdCard(s.idCard), labelWidth = 60)
                    Spacer(Modifier.height(8.dp))
                    Text("您的职业", color = Color(0xFF4A5568), fontSize = 13.sp)
                    Spacer(Modifier.height(10.dp))
                    // Job chips are single-select: chip i is selected only when s.jobIndex equals
                    // i, so choosing one drops the previous selection.
                    GridChips(YC_JOBS.size, cols = 2, gap = 10) { i ->
                        val selected = s.jobIndex == i
                        // Remembering the lambda per vm and index keeps the same onClick instance
                        // across recompositions.
                        YcChip(YC_JOBS[i], selected, modifier = Modifier.weight(1f), onClick = remember(vm, i) { { vm.setJob(i) } })
                    }
                    Spacer(Modifier.height(14.dp))
                    Row(Modifier.fillMaxWidth().clickable(onClick = vm::openCity), verticalAlignment = Alignment.CenterVertically) {
                        Text("工作城市", color = textPrimary, fontSize = 14.sp, modifier = Modifier.weight(1f))
                        // The text comes from s.cityText, but its colour depends on s.city: a
                        // blank city is drawn muted, like a placeholder.
                        Text(s.cityText, color = if (s.city.isBlank()) textMuted else textPrimary, fontSize = 13.sp)
                        Spacer(Modifier.width(6.dp))
                        Icon(Icons.Filled.LocationOn, contentDescription = null, tint = textMuted, modifier = Modifier.size(14.dp))
                    }
                } } 

                // ===== 完善个人资质信息（多选）=====
                YcCard { Column(Modifier.padding(16.dp)) {
                    Text("2.完善个人资质信息", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(12.dp))
                    // Qualification chips are multi-select: a chip is selected whenever its index
                    // is in s.quals, and toggleQual flips just that index.
                    GridChips(YC_QUALS.size, cols = 3, gap = 10) { i ->
                        val q = YC_QUALS[i]
                        YcChip(label = q.label, selected = i in s.quals, modifier = Modifier.weight(1f), sub = q.sub, minHeight = 48, onClick = { vm.toggleQual(i) })
                    }
                    Spacer(Modifier.height(12.dp))
                    Text("多选，资质越完善匹配到的机构额度越高", color = textLighter, fontSize = 11.sp)
                } }
            }

            Column(Modifier.fillMaxWidth().background(neutralWhite).padding(horizontal = 14.dp, vertical = 10.dp).navigationBarsPadding()) {
                // onSubmitted goes to the view model rather than being called here, so navigation
                // happens only when profileSubmit invokes it.
                YcGradientButton(text = "提交资料", submitting = s.profileSubmitting, onClick = { vm.profileSubmit(onSubmitted) })
            }
        }

        // The sheet exists in composition only while citySheetOpen is true, so it rebuilds from
        // s.city each time it opens.
        if (s.citySheetOpen) {
            YcCitySelectSheet(selected = s.city, provinces = s.provinces, onDismiss = remember(vm) { vm::closeCity }, onPick = remember(vm) { vm::pickCity })
        }
        // Placed last in the Box so toasts draw above the sheet and the page.
        YcToastHost(vm)
    }
}

/* 多列 chip 网格：Row + weight，子项 Modifier.weight(1f)，末行不足用 Spacer 补位。 */
@Composable
fun GridChips(itemCount: Int, cols: Int, gap: Int, cell: @Composable RowScope.(Int) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(gap.dp)) {
        // Ceiling division: 7 items in 3 columns gives (7 + 2) / 3 = 3 rows, and 0 items gives 0
        // rows. cols must be at least 1.
        val rows = (itemCount + cols - 1) / cols
        for (r in 0 until rows) {
            Row(horizontalArrangement = Arrangement.spacedBy(gap.dp), verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
                for (c in 0 until cols) {
                    // Row-major index: row 2, column 0 of a 3-column grid is item 6.
                    val i = r * cols + c
                    // Filler Spacers take weight(1f) like the cells, so a short last row keeps the
                    // column widths: with 7 items in 3 columns, item 6 takes one third and two
                    // Spacers fill the rest. This only holds if cell also applies weight(1f).
                    if (i < itemCount) cell(i) else Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}
