/*
 * Search page split into a stateful route and a stateless screen. SearchRoute collects
 * SearchViewModel's uiState and passes query edits, searches and history clearing as method
 * references; SearchScreen only renders what it receives. The query text lives in the view model,
 * so each keystroke goes out through onQueryChange and comes back as uiState.query. The keyboard
 * search action, the search icon and each history chip all call onSearch. The body shows history
 * until the first search, then loading, error, empty or a two-column result grid.
 */
package com.dalvaria.apex.mall.android.feature.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalvaria.apex.mall.android.core.designsystem.theme.inputBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.inputBackgroundAlt
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary

/** 搜索页：输入框 + 搜索历史；提交后两列结果网格，点击进入详情。 */
@Composable
fun SearchRoute(
    onBack: () -> Unit,
    onProductClick: (Long) -> Unit,
    viewModel: SearchViewModel = hiltViewModel(),
) {
    // The view model owns query, history and results; the screen keeps no state of its own.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    SearchScreen(
        uiState = uiState,
        onBack = onBack,
        onQueryChange = viewModel::onQueryChange,
        onSearch = viewModel::search,
        onClearHistory = viewModel::clearHistory,
        onProductClick = onProductClick,
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchScreen(
    uiState: SearchUiState,
    onBack: () -> Unit,
    onQueryChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    onClearHistory: () -> Unit,
    onProductClick: (Long) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().background(inputBackgroundAlt)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .statusBarsPadding()
                .padding(horizontal = 4.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack, content = ComposableSingletonsSearchScreenKt.backIcon)
            // The field has no local copy of the text. If onQueryChange did not update
            // uiState.query, typing would show nothing. ImeAction.Search makes the keyboard offer
            // a search key, handled by keyboardActions.
            OutlinedTextField(
                value = uiState.query,
                onValueChange = onQueryChange,
                modifier = Modifier.weight(1f),
                placeholder = ComposableSingletonsSearchScreenKt.placeholderText,
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch(uiState.query) }),
            )
            IconButton(
                onClick = { onSearch(uiState.query) },
                content = ComposableSingletonsSearchScreenKt.searchIcon,
            )
        }
        Box(modifier = Modifier.fillMaxSize()) {
            when {
                // Before the first search the history shows; afterwards the results (or their state).
                !uiState.searched -> if (uiState.history.isNotEmpty()) {
                    // When nothing has been searched and the history is empty, this branch draws
                    // nothing, leaving a blank body.
                    Column(modifier = Modifier.padding(16.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("搜索历史", color = textPrimary, fontSize = 14.sp, modifier = Modifier.weight(1f))
                            Text("清空", color = textMuted, fontSize = 13.sp, modifier = Modifier.clickable(onClick = onClearHistory))
                        }
                        FlowRow(
                            modifier = Modifier.padding(top = 10.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Each chip submits its own word directly, whatever the text field
                            // currently holds.
                            uiState.history.forEach { word -> HistoryChip(word) { onSearch(word) } }
                        }
                    }
                }
                // Loading is checked before error, so a new search hides the previous error while
                // it runs.
                uiState.loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                uiState.error != null -> CenterHint(uiState.error, onRetry = null)
                // Reached only after a search that succeeded with no products.
                uiState.results.isEmpty() -> CenterHint("暂无相关商品", onRetry = null)
                else -> LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    contentPadding = PaddingValues(10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // The cell content is built once per grid scope and called with the item scope
                    // and index. Keys use product ids, so cells keep their identity when the
                    // results change.
                    val cell = GridItemContent(uiState.results, onProductClick)
                    items(uiState.results.size, key = { uiState.results[it].id }) { cell(this, it) }
                }
            }
        }
    }
}

/**
 * Rounded pill for one history word. clickable comes before padding, so the whole padded pill
 * reacts to taps.
 */
@Composable
private fun HistoryChip(word: String, onClick: () -> Unit) {
    Text(
        text = word,
        color = textSecondary,
        fontSize = 13.sp,
        modifier = Modifier
            .clip(RoundedCornerShape(14.dp))
            .background(inputBackground)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
    )
}
