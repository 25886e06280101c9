/*
 * Loads the first page of browse history once, when the ViewModel is created, and lets the page
 * clear every record. Either failure sets a message that the page clears through consumeMessage.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.BrowseHistoryRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 浏览记录页 ViewModel：拉取第一页记录，清空全部记录。
 */
@HiltViewModel
class HistoryViewModel @Inject constructor(
    private val browseHistoryRepository: BrowseHistoryRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(HistoryUiState())
    val uiState: StateFlow<HistoryUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Only page 1, with up to 50 records, is ever requested.
            browseHistoryRepository.getPage(1, PAGE_SIZE)
                .onSuccess { items -> _uiState.update { it.copy(items = items) } }
                .onFailure { _uiState.update { it.copy(message = "浏览记录加载失败") } }
        }
    }

    fun clean() {
        viewModelScope.launch {
            // Items are emptied only after the repository reports success; on failure the list
            // stays as shown.
            browseHistoryRepository.clean()
                .onSuccess { _uiState.update { it.copy(items = emptyList()) } }
                .onFailure { _uiState.update { it.copy(message = "清空失败，请重试") } }
        }
    }

    fun consumeMessage() {
        _uiState.update { it.copy(message = null) }
    }

    private companion object {
        const val PAGE_SIZE = 50
    }
}
