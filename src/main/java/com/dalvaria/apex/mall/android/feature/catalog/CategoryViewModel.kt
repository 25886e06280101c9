/*
 * Loads the catalog's top-level categories and the first page of products for the selected one,
 * and exposes both through one StateFlow of CategoryUiState. Construction calls loadCategories,
 * which on success selects the first root and calls loadProducts. selectCategory and
 * onScreenResumed also lead into loadProducts, or back into loadCategories when nothing is
 * selected. Every change goes through _uiState.update, and a product result that returns after its
 * category has stopped being the selection is dropped. A root with no cover takes the first image
 * found among its descendants.
 */
package com.dalvaria.apex.mall.android.feature.catalog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.ProductRepository
import com.dalvaria.apex.mall.android.core.model.ProductCategory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 分类页 ViewModel。
 * 持有一级分类列表，以及当前选中分类下的 SPU 列表。
 */
@HiltViewModel
class CategoryViewModel @Inject constructor(
    private val productRepository: ProductRepository,
) : ViewModel() {

    /**
     * This is the single state holder. Each change copies the current value, so the public flow
     * never sees a partly updated state.
     */
    private val _uiState = MutableStateFlow(CategoryUiState())
    val uiState: StateFlow<CategoryUiState> = _uiState.asStateFlow()

    // 首次 resume 跳过，之后每次回到分类页触发刷新。
    private var firstResume = true

    init {
        loadCategories()
    }

    /** 每次回到分类页刷新：优先刷当前已选分类的商品，没选过就刷分类列表。 */
    fun onScreenResumed() {
        // The first resume is skipped because init has already started a load. Without this check
        // the first display would fetch the same data twice.
        if (firstResume) {
            firstResume = false
            return
        }
        val current = _uiState.value.selectedCategoryId
        if (current != null) {
            // Passing true here means a failed refresh keeps the products already on screen
            // instead of clearing them.
            loadProducts(current, preserveOnFailure = true)
        } else {
            loadCategories()
        }
    }

    /** 加载一级分类，并默认选中第一个分类、加载其商品。 */
    fun loadCategories() {
        // A call made while a category load is pending is ignored. Both outcomes clear the flag,
        // so a later call can run again.
        if (_uiState.value.categoriesLoading) return
        // Clears any earlier error so that a stale message is not shown during the new load.
        _uiState.update { it.copy(categoriesLoading = true, message = null) }
        viewModelScope.launch {
            productRepository.getCategoryList().fold(
                onSuccess = { all ->
                    // 只保留一级（parentId == 0）。
                    val topLevel = all.filter { it.parentId == 0L }
                    // 为没有封面的分类兜底：向下找第一个带图的子孙。
                    val roots = topLevel.map { root ->
                        if (root.picUrl.isNullOrBlank()) {
                            // The search is breadth-first. Example: root 1 has children 5 (no
                            // picture) and 6 (has a picture), and 5 has a child 9 with a picture.
                            // The search visits 5 and 6 before 9, so root 1 takes 6's picture.
                            root.copy(picUrl = firstDescendantImage(root.id, all))
                        } else {
                            root
                        }
                    }
                    val defaultId = roots.firstOrNull()?.id
                    _uiState.update {
                        // Each successful load resets the selection to the first root and replaces
                        // any earlier choice. If there are no roots, the selection becomes null
                        // and no product load starts.
                        it.copy(
                            categoriesLoading = false,
                            categories = roots,
                            selectedCategoryId = defaultId,
                            message = null,
                        )
                    }
                    if (defaultId != null) loadProducts(defaultId)
                },
                onFailure = { throwable ->
                    _uiState.update {
                        // On failure, the earlier categories and selection are kept, and only the
                        // loading flag and the message change.
                        it.copy(
                            categoriesLoading = false,
                            message = throwable.message ?: "加载失败，请重试",
                        )
                    }
                },
            )
        }
    }

    /** 选中一级分类（已选不重复请求），拉对应商品。 */
    fun selectCategory(categoryId: Long) {
        // Selecting the category that is already selected makes no request.
        if (_uiState.value.selectedCategoryId == categoryId) return
        _uiState.update { it.copy(selectedCategoryId = categoryId) }
        loadProducts(categoryId)
    }

    private fun loadProducts(categoryId: Long, preserveOnFailure: Boolean = false) {
        _uiState.update { it.copy(productsLoading = true) }
        viewModelScope.launch {
            val result = productRepository.getSpuPage(
                pageNo = FIRST_PAGE,
                pageSize = PAGE_SIZE,
                categoryId = categoryId,
            )
            // 用户在飞行中切走了分类，丢弃过期结果。
            if (_uiState.value.selectedCategoryId != categoryId) return@launch
            // On failure, the error is not put into message. For example, a failed resume refresh
            // keeps the old list, while a failed first load or a failed switch shows an empty
            // list.
            _uiState.update {
                it.copy(
                    productsLoading = false,
                    products = result.getOrNull() ?: if (preserveOnFailure) it.products else emptyList(),
                )
            }
        }
    }

    /** 从 rootId 出发 BFS 子孙分类，找首个非空 picUrl。 */
    private fun firstDescendantImage(rootId: Long, all: List<ProductCategory>): String? {
        // Built once for each call. The top-level entries are grouped under key 0.
        val childrenByParent = all.groupBy { it.parentId }
        val queue = ArrayDeque<Long>()
        queue.add(rootId)
        val visited = mutableSetOf<Long>()
        while (queue.isNotEmpty()) {
            val id = queue.removeFirst()
            // Skips ids it has already visited, so repeated ids or a parent loop cannot make the
            // walk run forever.
            if (!visited.add(id)) continue
            val node = all.firstOrNull { it.id == id }
            // A null node passes the blank check and is skipped. The root itself is blank when
            // this runs, so any match comes from a descendant.
            if (!node?.picUrl.isNullOrBlank()) return node?.picUrl
            childrenByParent[id].orEmpty().forEach { queue.add(it.id) }
        }
        // Null leaves the root's picUrl empty.
        return null
    }

    private companion object {
        /**
         * Only page 1 is ever requested, so a category shows at most 20 products.
         */
        const val FIRST_PAGE = 1
        const val PAGE_SIZE = 20
    }
}
