/*
 * Renders the member card page. A route collects UI state and one-off events from
 * MemberCardViewModel. It then lays out a drawn card, a fixed success notice, one coupon ticket
 * per template and an optional ad slot, all in one vertically scrolling column. Each ticket's
 * button calls viewModel.take while the template can still be taken and onUseCoupon after that.
 * The card and ticket art comes from DrawScope helpers that share the CardGold and UsedOrange
 * colours and a 24-unit grid. Small text helpers at the end build the price, threshold and
 * validity strings.
 */
package com.dalvaria.apex.mall.android.feature.member

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalvaria.apex.mall.android.core.common.util.PriceUtils
import com.dalvaria.apex.mall.android.core.designsystem.component.MallTopBar
import com.dalvaria.apex.mall.android.core.designsystem.theme.goldText
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.pageBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.model.Banner
import com.dalvaria.apex.mall.android.core.model.CouponTemplate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Width of the coloured left face of every ticket. It is internal, unlike the private values
 * below, so code elsewhere in the module can reach it.
 */
internal val TicketFaceWidth = 108.dp
internal val TicketNotchRadius = 8.dp

/**
 * Entry point for the page. sdkAd is a slot that receives the banner, whether the screen is
 * resumed, and a callback through which the ad reports its ratio. Navigation reaches the caller
 * only through onBack, onUseCoupon and the event collector.
 */
@Composable
fun MemberCardRoute(
    onBack: () -> Unit,
    onOpenLogin: () -> Unit,
    onUseCoupon: () -> Unit,
    sdkAd: @Composable (
        banner: Banner,
        visible: Boolean,
        onRatio: (Float) -> Unit,
    ) -> Unit,
    viewModel: MemberCardViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen keeps the last state it received.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on the view model, so events are collected once for as long as this instance stays in
    // composition. onOpenLogin and the context are handed to MemberCardRouteCollector.
    LaunchedEffect(viewModel) {
        viewModel.events.collect(MemberCardRouteCollector(onOpenLogin, context))
    }

    // True only while the lifecycle is at least RESUMED. It turns false as soon as the screen is
    // paused, and sdkAd receives it as its visible flag.
    val pagerActive = LocalLifecycleOwner.current.lifecycle
        .currentStateFlow
        .collectAsStateWithLifecycle()
        .value
        .isAtLeast(Lifecycle.State.RESUMED)

    Column(modifier = Modifier.fillMaxSize().background(pageBackground)) {
        MallTopBar(title = "会员卡", onBack = onBack)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            MemberCard()
            SuccessNotice()

            // An empty template list renders nothing, not even the padded wrapper column.
            state.templates.takeIf { it.isNotEmpty() }?.let { templates ->
                Column(
                    modifier = Modifier.padding(top = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The style alternates by position: index 0 is Red, 1 is Gold, 2 is Red again.
                    // Removing one template therefore recolours every ticket after it.
                    templates.forEachIndexed { index, item ->
                        CouponTicket(
                            template = item,
                            style = if (index % 2 == 0) CouponStyle.Red else CouponStyle.Gold,
                            isTaking = state.takingId == item.id,
                            onTake = { viewModel.take(item) },
                            onUseCoupon = onUseCoupon,
                        )
                    }
                }
            }

            state.ad?.let { ad ->
                // A reported ratio of 0 hides the ad slot.
                var ratio by remember(ad.id) { mutableFloatStateOf(-1f) }
                // ratio starts at -1 (unknown) and resets whenever ad.id changes. At -1 the slot
                // is shown with no padding, above 0 it gets 8dp of padding, and at exactly 0 the
                // whole box is left out. Once the box is left out, sdkAd is no longer composed and
                // cannot report again, so the slot stays hidden until a different ad arrives.
                if (ratio != 0f) {
                    Box(
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(16.dp))
                            .background(neutralWhite)
                            .padding(if (ratio > 0f) 8.dp else 0.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The inner 10dp clip sits inside the outer 16dp corners, so the rounding
                        // still lines up once the 8dp padding appears.
                        Box(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))) {
                            // The padding narrows the ad, which is then loaded again at the new width and
                            // reports -1 first: that keeps the known height, or the padding would come and
                            // go with each new ad.
                            sdkAd(ad, pagerActive) { if (it >= 0f) ratio = it }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The card has a fixed height of 188dp. The shadow comes before the clip so it can fall outside
 * the rounded shape, and the border comes after the background so it is drawn on top of the
 * gradient.
 */
@Composable
private fun MemberCard() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(188.dp)
            .shadow(12.dp, RoundedCornerShape(16.dp), spotColor = Color(0x470E0E11), ambientColor = Color(0x470E0E11))
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.linearGradient(listOf(Color(0xFF34343C), Color(0xFF18181D), Color(0xFF0E0E11))),
            )
            .border(1.dp, CardGold.copy(alpha = 0.28f), RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Box draws its children in order, so this full-size decoration layer lies behind the
        // crown and title row.
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawCardDecoration()
        }
        Row(
            modifier = Modifier.padding(start = 20.dp, top = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Canvas(modifier = Modifier.size(24.dp)) {
                // No sizePx or origin is passed, so the crown fills the 24dp canvas from its
                // top-left corner. The gradient's endY spans the full canvas height.
                drawCrown(
                    brush = Brush.verticalGradient(
                        listOf(Color(0xFFFFE9BF), Color(0xFFE8B868)),
                        endY = size.height,
                    ),
                )
            }
            Text(
                text = "会员卡",
                color = goldText,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 2.sp,
                lineHeight = 24.sp,
                modifier = Modifier.padding(start = 8.dp),
            )
        }
    }
}

/**
 * Gold shared by the card border, the decoration and the faint background crown.
 */
private val CardGold = Color(0xFFFFD591)
/**
 * Orange shared by the claimed button's outline and the used stamp.
 */
private val UsedOrange = Color(0xFFF0A04B)

/**
 * Every coordinate is multiplied by density, so the literal numbers read as dp. Each light streak
 * is a 380dp-tall rect starting at -90dp, rotated 28° about its own horizontal centre at y =
 * 100dp, so it still crosses the full card height after rotation. Example: the first streak spans
 * 130..220dp, pivots at x = 175dp and peaks at alpha 0.14 in its middle.
 */
private fun DrawScope.drawCardDecoration() {
    val unit = density
    listOf(Triple(130f, 90f, 0.14f), Triple(196f, 26f, 0.08f)).forEach { (offset, width, alpha) ->
        withTransform({ rotate(28f, pivot = Offset((offset + width / 2f) * unit, 100f * unit)) }) {
            drawRect(
                brush = Brush.horizontalGradient(
                    colors = listOf(CardGold.copy(alpha = 0f), CardGold.copy(alpha = alpha), CardGold.copy(alpha = 0f)),
                    startX = offset * unit,
                    endX = (offset + width) * unit,
                ),
                topLeft = Offset(offset * unit, -90f * unit),
                size = Size(width * unit, 380f * unit),
            )
        }
    }
    // The centre is at width − 45dp and height − 25dp with a radius of 115dp. The ring therefore
    // reaches 70dp past the right edge and 90dp past the bottom, and the card's clip cuts it off
    // there.
    drawCircle(
        color = CardGold.copy(alpha = 0.14f),
        radius = 115f * unit,
        center = Offset(size.width + 70f * unit - 115f * unit, size.height + 90f * unit - 115f * unit),
        style = Stroke(width = unit),
    )
    // Same construction as the ring above, so this smaller ring reaches 36dp past the right edge
    // and 56dp past the bottom.
    drawCircle(
        color = CardGold.copy(alpha = 0.10f),
        radius = 81f * unit,
        center = Offset(size.width + 36f * unit - 81f * unit, size.height + 56f * unit - 81f * unit),
        style = Stroke(width = unit),
    )
    // A 104dp watermark crown whose bottom-right corner sits 18dp in from the right edge and 12dp
    // up from the bottom.
    val crownSize = 104f * unit
    drawCrown(
        brush = SolidColor(CardGold.copy(alpha = 0.08f)),
        sizePx = crownSize,
        origin = Offset(size.width - 18f * unit - crownSize, size.height - 12f * unit - crownSize),
    )
    // A 2dp gold hairline along the bottom edge, inset 20dp on both sides, which fades out toward
    // each end.
    drawRect(
        brush = Brush.horizontalGradient(
            colors = listOf(CardGold.copy(alpha = 0f), CardGold.copy(alpha = 0.55f), CardGold.copy(alpha = 0f)),
            startX = 20f * unit,
            endX = size.width - 20f * unit,
        ),
        topLeft = Offset(20f * unit, size.height - 2f * unit),
        size = Size(size.width - 40f * unit, 2f * unit),
    )
}

/**
 * Points are given on a 24×24 grid and mapped through origin + value × (sizePx / 24). Callers can
 * draw the same crown at any size and position. The defaults use the receiving DrawScope's smaller
 * side and its top-left corner. Example: sizePx = 104dp gives about 4.33dp per grid unit.
 */
private fun DrawScope.drawCrown(
    brush: Brush,
    sizePx: Float = size.minDimension,
    origin: Offset = Offset.Zero,
) {
    val unit = sizePx / 24f
    fun p(x: Float, y: Float) = Offset(origin.x + x * unit, origin.y + y * unit)
    // The seven points are joined into one closed polygon that forms the crown body with three
    // peaks.
    val path = Path().apply {
        listOf(p(2.5f, 8.5f), p(7f, 12f), p(12f, 5f), p(17f, 12f), p(21.5f, 8.5f), p(19.5f, 17f), p(4.5f, 17f))
            .forEachIndexed { index, point -> if (index == 0) moveTo(point.x, point.y) else lineTo(point.x, point.y) }
        close()
    }
    drawPath(path, brush)
    // The base bar runs from x 5 to 19 and from y 18.5 to 20.9. Its corner radius of 1.2 is half
    // its height, which gives it fully round ends.
    drawRoundRect(brush, topLeft = p(5f, 18.5f), size = Size(14f * unit, 2.4f * unit), cornerRadius = CornerRadius(1.2f * unit))
}

/**
 * Static and always shown, whatever the UI state. The message is kept to one line and ends in an
 * ellipsis when space runs out.
 */
@Composable
private fun SuccessNotice() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFE9F8EF))
            .border(1.dp, Color(0xFFCDEFD9), RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(18.dp).clip(CircleShape).background(Color(0xFF22A55A)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(12.dp), tint = neutralWhite)
        }
        Text(
            text = "恭喜会员资格注册成功，为您赠送优惠券",
            color = Color(0xFF17803F),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(start = 8.dp),
        )
    }
}

/**
 * A ticket counts as claimed when template.canTake is false. The left face has a fixed width and
 * the right part takes the rest of the row.
 */
@Composable
private fun CouponTicket(
    template: CouponTemplate,
    style: CouponStyle,
    isTaking: Boolean,
    onTake: () -> Unit,
    onUseCoupon: () -> Unit,
) {
    val claimed = !template.canTake
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(92.dp)
            .shadow(4.dp, TicketShape, spotColor = Color(0x121A2233), ambientColor = Color(0x121A2233))
            .clip(TicketShape)
            .background(neutralWhite),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .width(TicketFaceWidth)
                .fillMaxHeight()
                .background(Brush.linearGradient(style.face))
                .drawBehind {
                    // This circle is centred 8dp in from the face's right edge and 8dp below its
                    // top. It reaches 26dp past both of those edges.
                    drawCircle(Color.White.copy(alpha = 0.16f), radius = 34.dp.toPx(), center = Offset(size.width + 26.dp.toPx() - 34.dp.toPx(), 34.dp.toPx() - 26.dp.toPx()))
                    // This circle is centred 10dp from the left edge and 2dp below the bottom. It
                    // reaches 18dp past the left edge and 30dp past the bottom.
                    drawCircle(Color.White.copy(alpha = 0.10f), radius = 28.dp.toPx(), center = Offset(28.dp.toPx() - 18.dp.toPx(), size.height + 30.dp.toPx() - 28.dp.toPx()))
                },
            contentAlignment = Alignment.Center,
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                CouponAmount(template = template, ink = style.faceInk)
                Text(
                    text = thresholdText(template),
                    color = style.faceInk,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 16.sp,
                    maxLines = 1,
                )
            }
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .drawBehind {
                    // A dashed divider on the left edge of the right part, inset 12dp at the top
                    // and bottom, drawn as 3dp dashes with 3dp gaps.
                    drawLine(
                        color = Color(0xFFE3E7EE),
                        start = Offset(0f, 12.dp.toPx()),
                        end = Offset(0f, size.height - 12.dp.toPx()),
                        strokeWidth = 1.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(3.dp.toPx(), 3.dp.toPx())),
                    )
                },
            contentAlignment = Alignment.TopStart,
        ) {
            if (claimed) {
                // The stamp is composed before the Row, so the text and button paint over it. Its
                // offset pushes it 12dp right and 14dp up, so it hangs over the corner.
                UsedStamp(Modifier.align(Alignment.TopEnd).offset(x = 12.dp, y = (-14).dp))
            }
            Row(
                modifier = Modifier.fillMaxSize().padding(start = 18.dp, end = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Text(
                        text = template.name,
                        color = textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The validity line is left out whenever validityText returns null.
                    validityText(template)?.let {
                        Text(text = it, color = textMuted, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
                Spacer(modifier = Modifier.width(10.dp))
                // One button handles both cases: a claimed ticket calls onUseCoupon and an
                // unclaimed one calls onTake.
                CouponButton(
                    claimed = claimed,
                    style = style,
                    isTaking = isTaking,
                    onClick = { if (claimed) onUseCoupon() else onTake() },
                )
            }
        }
    }
}

@Composable
private fun CouponAmount(template: CouponTemplate, ink: Color) {
    // Copied to a local so the null check below smart-casts it.
    val discountPercent = template.discountPercent
    Row(verticalAlignment = Alignment.Bottom) {
        // Only discountType 2 with a non-null percent is shown as a discount. Every other case
        // shows a price, and a null discountPrice is treated as 0. Example: 85 becomes 8.5 and
        // shows as "8.5折". 80 becomes "8.0", then removeSuffix turns it into "8".
        if (template.discountType == 2 && discountPercent != null) {
            Text(
                text = (discountPercent / 10.0).toString().removeSuffix(".0"),
                color = ink,
                fontSize = 38.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = (-1).sp,
                lineHeight = 38.sp,
            )
            Text(text = "折", color = ink, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 4.dp))
        } else {
            Text(text = "¥", color = ink, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(end = 1.dp, bottom = 4.dp))
            Text(
                text = yuan(template.discountPrice ?: 0),
                color = ink,
                fontSize = 38.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = (-1).sp,
                lineHeight = 38.sp,
            )
        }
    }
}

/**
 * Clicks are disabled while isTaking, whether or not the ticket is claimed. Claimed tickets get a
 * white orange-outlined pill; unclaimed ones get the style's gradient.
 */
@Composable
private fun CouponButton(claimed: Boolean, style: CouponStyle, isTaking: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .height(30.dp)
            .clip(RoundedCornerShape(15.dp))
            .then(
                if (claimed) Modifier.background(neutralWhite).border(1.dp, UsedOrange, RoundedCornerShape(15.dp))
                else Modifier.background(Brush.horizontalGradient(style.takeButton)),
            )
            .clickable(enabled = !isTaking, onClick = onClick)
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = if (claimed) "去使用" else "立即领取",
            color = if (claimed) Color(0xFFC2560C) else Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}

@Composable
private fun UsedStamp(modifier: Modifier) {
    // A 56dp canvas rotated −18°. Its outer ring has radius 27dp and a 2dp stroke, so the stroke's
    // outer edge lands exactly on the canvas half-size of 28dp.
    Canvas(modifier = modifier.size(56.dp).rotate(-18f)) {
        val center = Offset(size.width / 2f, size.height / 2f)
        val radius = size.minDimension / 2f
        drawCircle(UsedOrange.copy(alpha = 0.35f), radius = radius - 1.dp.toPx(), center = center, style = Stroke(2.dp.toPx()))
        drawCircle(UsedOrange.copy(alpha = 0.45f), radius = 21.dp.toPx(), center = center, style = Stroke(1.dp.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(3.dp.toPx(), 2.dp.toPx()))))
        // The check mark uses the same 24-unit grid as the crown, scaled into an 18dp box centred
        // on the stamp.
        val unit = 18.dp.toPx() / 24f
        val left = center.x - 9.dp.toPx()
        val top = center.y - 9.dp.toPx()
        val path = Path().apply {
            moveTo(left + 5f * unit, top + 12.5f * unit)
            lineTo(left + 9.5f * unit, top + 17f * unit)
            lineTo(left + 19f * unit, top + 7.5f * unit)
        }
        drawPath(path, color = UsedOrange.copy(alpha = 0.7f), style = Stroke(2.6f * unit, cap = StrokeCap.Round, join = StrokeJoin.Round))
    }
}

/**
 * Only an exact ".00" ending is removed. If PriceUtils returns "12.00", this gives "12"; "12.50"
 * keeps its decimals.
 */
private fun yuan(fen: Int): String = PriceUtils.fenToYuan(fen).removeSuffix(".00")

/**
 * A usePrice above zero becomes a spend threshold built from yuan(). Zero or a negative value
 * gives the no-threshold label.
 */
private fun thresholdText(template: CouponTemplate): String =
    if (template.usePrice > 0) "满${yuan(template.usePrice)}可用" else "无门槛"

private fun validityText(template: CouponTemplate): String? =
    when {
        // validityType 2 with a term shows a day count measured from claiming. Otherwise
        // validEndTime is read as epoch milliseconds and formatted yyyy.MM.dd in the device's
        // default time zone. With neither available, the result is null.
        template.validityType == 2 && template.fixedEndTerm != null -> "领取后${template.fixedEndTerm}天内有效"
        else -> template.validEndTime?.let { "有效期至 ${SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(it))}" }
    }
