package com.dalvaria.apex.mall.android.feature.catalog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 搜索页 ViewModel：关键词搜商品（首页 20 条），搜索历史只存内存。 */
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val productRepository: ProductRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SearchUiState())
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()
    private var searchJob: Job? = null

    fun onQueryChange(query: String) {
        _uiState.update { it.copy(query = query) }
    }

    /** 搜索 [keyword]（默认当前输入）；空白不搜。最近一次排在历史首位。 */
    fun search(keyword: String = _uiState.value.query) {
        val q = keyword.trim()
        if (q.isEmpty()) return
        _uiState.update {
            it.copy(
                query = q,
                history = (listOf(q) + it.history.filter { h -> h != q }).take(MAX_HISTORY),
                searched = true,
                loading = true,
                error = null,
            )
        }
        // A newer search replaces this one, so an older result never lands after it.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val result = productRepository.getSpuPage(pageNo = 1, pageSize = PAGE_SIZE, keyword = q)
            _uiState.update {
                it.copy(
                    loading = false,
                    results = result.getOrNull() ?: emptyList(),
                    error = result.exceptionOrNull()?.let { e -> e.message ?: "搜索失败，请重试" },
                )
            }
        }
    }

    fun clearHistory() {
        _uiState.update { it.copy(history = emptyList()) }
    }

    private companion object {
        const val PAGE_SIZE = 20
        const val MAX_HISTORY = 10
    }
}
