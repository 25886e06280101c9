package com.dalvaria.apex.mall.android.feature.mine

import com.dalvaria.apex.mall.android.core.model.BrowseHistory

/**
 * 浏览记录页 UI 状态；message 是一次性提示，显示后由页面清除。
 */
data class HistoryUiState(
    val items: List<BrowseHistory> = emptyList(),
    val message: String? = null,
)
