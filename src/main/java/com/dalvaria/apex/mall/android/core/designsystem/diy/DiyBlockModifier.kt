/*
 * Modifier extension that turns a DiyBlockStyle into layout and drawing: each corner gets its own
 * radius in dp, and the background is either an async image painter or a solid colour taken from
 * the style. Because it is composable, the image painter is remembered across recompositions.
 */
package com.dalvaria.apex.mall.android.core.designsystem.diy

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import com.dalvaria.apex.mall.android.core.model.DiyBlockStyle

/**
 * DIY 组件的通用外框：外边距、圆角、背景（bgType 为 "img" 且有图时铺图，否则取 bgColor，
 * 无法解析则透明），最后是内边距。
 */
@Composable
fun Modifier.diyBlock(style: DiyBlockStyle): Modifier {
    // Each corner takes its own radius, so a block can round only some corners; for example, 8, 8,
    // 0, 0 rounds just the top two.
    val shape = RoundedCornerShape(
        topStart = style.borderTopLeftRadius.dp,
        topEnd = style.borderTopRightRadius.dp,
        bottomEnd = style.borderBottomRightRadius.dp,
        bottomStart = style.borderBottomLeftRadius.dp,
    )
    // The image is used only when bgType equals "img" exactly; a null bgImg falls back to the
    // colour even when the type is "img".
    val image = style.bgImg?.takeIf { style.bgType == "img" }
    val background = if (image != null) {
        // Crop scales the image to cover the block while keeping its aspect ratio, and trims any
        // overflow.
        Modifier.paint(rememberAsyncImagePainter(image), contentScale = ContentScale.Crop)
    } else {
        Modifier.background(parseHexColor(style.bgColor, Color.Transparent))
    }
    // The margin padding sits outside the clip, so it stays transparent. The clip comes before the
    // background, so the image or colour follows the rounded shape. The last padding insets the
    // content inside the background.
    return this
        .padding(
            start = style.marginLeft.dp,
            top = style.marginTop.dp,
            end = style.marginRight.dp,
            bottom = style.marginBottom.dp,
        )
        .clip(shape)
        .then(background)
        .padding(
            start = style.paddingLeft.dp,
            top = style.paddingTop.dp,
            end = style.paddingRight.dp,
            bottom = style.paddingBottom.dp,
        )
}
