/*
 * Compose UI for reviewing the items of one order, backed by CommentViewModel. CommentRoute loads
 * the order, turns one-shot ViewModel events into toasts or the onDone callback, and passes the UI
 * state and setter references down. CommentScreen shows a spinner, an empty or error text, or one
 * card per draft. Each card's callbacks carry the draft's list index, so the ViewModel changes the
 * draft at that position. A submit bar appears only once drafts have loaded.
 */
package com.dalvaria.apex.mall.android.feature.order

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.dalvaria.apex.mall.android.core.common.util.PriceUtils
import com.dalvaria.apex.mall.android.core.designsystem.component.MallTopBar
import com.dalvaria.apex.mall.android.core.designsystem.theme.mallRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.pageBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.priceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary

@Composable
fun CommentRoute(
    orderId: Long,
    onBack: () -> Unit,
    onDone: () -> Unit,
    viewModel: CommentViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state is not gathered for a
    // hidden screen.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Keyed on orderId, so loading reruns only when the id changes, not on every recomposition.
    LaunchedEffect(orderId) { viewModel.load(orderId) }
    // Keyed on the ViewModel instance, so a single collector runs for as long as that ViewModel
    // stays in this composition.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            if (event is CommentEvent.Message) Toast.makeText(context, event.text, Toast.LENGTH_SHORT).show()
            if (event is CommentEvent.Done) onDone()
        }
    }
    // The method references receive the draft index and the new value unchanged.
    CommentScreen(
        uiState = state,
        onBack = onBack,
        onDescriptionScore = viewModel::setDescriptionScore,
        onBenefitScore = viewModel::setBenefitScore,
        onContent = viewModel::setContent,
        onAnonymous = viewModel::setAnonymous,
        onSubmit = viewModel::submit,
    )
}

@Composable
fun CommentScreen(
    uiState: CommentUiState,
    onBack: () -> Unit,
    onDescriptionScore: (Int, Int) -> Unit,
    onBenefitScore: (Int, Int) -> Unit,
    onContent: (Int, String) -> Unit,
    onAnonymous: (Int, Boolean) -> Unit,
    onSubmit: () -> Unit,
) {
    // The bar is left out while loading or when there are no drafts, so submit cannot be pressed
    // with nothing to send.
    Scaffold(
        topBar = { MallTopBar(title = "评价", onBack = onBack) },
        bottomBar = {
            if (!uiState.loading && uiState.drafts.isNotEmpty()) {
                CommentSubmitBar(uiState.submitting, uiState.canSubmit, onSubmit)
            }
        },
        containerColor = pageBackground,
    ) { padding ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // Order matters: loading is checked first, so the spinner wins even when drafts are
            // still empty. With no drafts, an error message replaces the default empty text. When
            // drafts exist, any error is not shown here.
            when {
                uiState.loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                uiState.drafts.isEmpty() -> Text(
                    uiState.error ?: "无待评价订单",
                    Modifier.align(Alignment.Center),
                    color = textSecondary,
                )
                else -> LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(0.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Keys use orderItemId so each row's composition stays with its item. The
                    // index given to the callbacks is the item's current position in drafts.
                    itemsIndexed(uiState.drafts, key = { _, it -> it.orderItemId }) { index, draft ->
                        CommentItemCard(
                            draft = draft,
                            onDescriptionScore = { onDescriptionScore(index, it) },
                            onBenefitScore = { onBenefitScore(index, it) },
                            onContent = { onContent(index, it) },
                            onAnonymous = { onAnonymous(index, it) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun CommentItemCard(
    draft: CommentDraft,
    onDescriptionScore: (Int) -> Unit,
    onBenefitScore: (Int) -> Unit,
    onContent: (String) -> Unit,
    onAnonymous: (Boolean) -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // The image is clipped to 6 dp corners and cropped to fill 72 dp. The surfaceVariant
            // background is painted behind it.
            AsyncImage(
                model = draft.picUrl,
                contentDescription = draft.spuName,
                Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant),
                contentScale = ContentScale.Crop,
            )
            // weight(1f) gives the text column the width left after the 72 dp image.
            Column(Modifier.weight(1f).padding(start = 10.dp)) {
                Text(draft.spuName, fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 2, overflow = TextOverflow.Ellipsis)
                // A blank or whitespace-only spec string leaves out the spec line entirely.
                if (draft.specText.isNotBlank()) {
                    Text(draft.specText, Modifier.padding(top = 4.dp), color = textSecondary, fontSize = 12.sp)
                }
                // The price goes through PriceUtils.fenToYuan before display and is followed by
                // the item count.
                Text(
                    "¥${PriceUtils.fenToYuan(draft.price)}  ×${draft.count}",
                    Modifier.padding(top = 4.dp),
                    color = textSecondary,
                    fontSize = 12.sp,
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        // The first row reads and writes descriptionScores and the second benefitScores. A tap
        // replaces the score with the star's value.
        RatingRow("商品质量", draft.descriptionScores, onDescriptionScore)
        RatingRow("服务态度", draft.benefitScores, onBenefitScore)
        Spacer(Modifier.height(8.dp))
        // The field is controlled: it always shows draft.content, so typed text appears only after
        // onContent updates the state and it flows back.
        OutlinedTextField(
            value = draft.content,
            onValueChange = onContent,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 96.dp),
            placeholder = { Text("说说你的使用感受吧") },
            minLines = 3,
        )
        // Tapping anywhere on the row flips the current flag. The Checkbox itself passes its new
        // checked value to the same callback.
        Row(
            Modifier
                .padding(top = 4.dp)
                .clickable { onAnonymous(!draft.anonymous) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(draft.anonymous, onAnonymous)
            Text("匿名评论", color = textSecondary, fontSize = 13.sp)
        }
    }
}

@Composable
private fun RatingRow(label: String, score: Int, onScore: (Int) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.width(80.dp), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        // Five stars: star n is filled and tinted when n <= score. For example, score 3 fills
        // stars 1–3 and outlines 4–5, and score 0 outlines all five. Tapping star 4 sends 4.
        for (value in 1..5) {
            // clickable comes before padding, so the touch target covers the full 28 dp including
            // the padding.
            Icon(
                if (value <= score) Icons.Filled.Star else Icons.Outlined.StarBorder,
                contentDescription = null,
                Modifier
                    .size(28.dp)
                    .clickable { onScore(value) }
                    .padding(2.dp),
                tint = if (value <= score) mallRed else textSecondary,
            )
        }
    }
}

@Composable
private fun CommentSubmitBar(submitting: Boolean, canSubmit: Boolean, onSubmit: () -> Unit) {
    // navigationBarsPadding comes last, so the white background also covers the system-bar inset
    // while the button sits above it.
    Row(
        Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .navigationBarsPadding(),
        verticalAlignment = Alignment.Top,
    ) {
        // Whether the button can be pressed depends only on canSubmit. The submitting flag changes
        // only the button's content.
        Button(
            onSubmit,
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp),
            enabled = canSubmit,
            shape = RoundedCornerShape(23.dp),
            colors = ButtonDefaults.buttonColors(containerColor = priceRed),
        ) {
            // While submitting, a 20 dp white spinner replaces the label, and the button keeps its
            // fixed 46 dp height.
            if (submitting) {
                CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text("发布", fontSize = 16.sp)
            }
        }
    }
}
