/*
 * Keeps the goods-list screen state in one StateFlow and fills it with pages from
 * ProductRepository. init, onSortChange and reload restart at page 1, while loadMore appends the
 * next page. Both paths launch fetch, which builds its sort and filter arguments from the current
 * state and folds the result back in.
 */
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

/** 商品列表 ViewModel —— 排序 / 分页 / 条件筛选；categoryId 与关键词传给后端服务端过滤。 */
@HiltViewModel
class GoodsListViewModel @Inject constructor(
    private val productRepository: ProductRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(GoodsListUiState())
    val uiState: StateFlow<GoodsListUiState> = _uiState.asStateFlow()
    private var page = 1
    /** The running page request; a reload cancels it so its late result cannot land on the new list. */
    private var fetchJob: Job? = null

    /**
     * 初始化来源筛选（搜索词跳转 / 分类跳转）。只在列表为空且未在加载时生效，不取消在途请求。
     */
    fun init(keyword: String?, categoryId: Long?) {
        // Skips while a list is shown or a load is running, so repeated calls keep the first
        // keyword and category.
        if (_uiState.value.list.isNotEmpty() || _uiState.value.loading) return
        _uiState.update { it.copy(keyword = keyword.orEmpty(), categoryId = categoryId) }
        reload()
    }

    fun onSortChange(sort: GoodsSort) {
        _uiState.update {
            // Moving from SALES to PRICE keeps the last price direction rather than resetting it.
            it.copy(
                // 再次点价格切换升降序
                priceAsc = if (sort == GoodsSort.PRICE && it.sort == GoodsSort.PRICE) !it.priceAsc else it.priceAsc,
                sort = sort,
            )
        }
        reload()
    }

    fun reload() {
        page = 1
        _uiState.update { it.copy(loading = true, canLoadMore = true, error = null) }
        // Cancelling first stops an older reload or loadMore from writing its result over the
        // reset list.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch { fetch(reset = true) }
    }

    fun loadMore() {
        val s = _uiState.value
        // These flags make a tap during a fetch do nothing, so page advances by one per accepted
        // call.
        if (s.loading || s.loadingMore || !s.canLoadMore) return
        _uiState.update { it.copy(loadingMore = true) }
        page += 1
        fetchJob = viewModelScope.launch { fetch(reset = false) }
    }

    private suspend fun fetch(reset: Boolean) {
        val s = _uiState.value
        val (column, asc) = when (s.sort) {
            // COMPREHENSIVE sends no sort field or direction; SALES is always descending.
            GoodsSort.COMPREHENSIVE -> null to null
            GoodsSort.SALES -> "salesCount" to false
            GoodsSort.PRICE -> "price" to s.priceAsc
        }
        productRepository.getSpuPage(
            pageNo = page,
            pageSize = PAGE_SIZE,
            categoryId = s.categoryId,
            keyword = s.keyword.takeIf { it.isNotBlank() },
            sortField = column,
            sortAsc = asc,
        ).onSuccess { list ->
            _uiState.update {
                it.copy(
                    list = if (reset) list else it.list + list,
                    loading = false,
                    loadingMore = false,
                    canLoadMore = list.size >= PAGE_SIZE,
                )
            }
        }.onFailure { e ->
            _uiState.update {
                it.copy(
                    loading = false,
                    loadingMore = false,
                    canLoadMore = false,
                    error = if (reset) e.message ?: "加载失败，请重试" else null,
                )
            }
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
