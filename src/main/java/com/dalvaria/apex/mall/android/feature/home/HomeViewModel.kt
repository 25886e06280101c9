/*
 * Holds the home screen state in one state flow and fills it in one refresh: the template is
 * loaded first, then the products it references, banners, the ad slot, recommendations and
 * categories are fetched at the same time and merged into a single update. Refresh runs from init,
 * from the public refresh, and from every resume after the first. loadMoreRecommend adds later
 * recommendation pages using the recommendPage counter, which a resetting refresh sets back to 1.
 * The loading and loadingMore flags keep a second refresh, or a second page load, from starting
 * while one is still running.
 */
package com.dalvaria.apex.mall.android.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository
import com.dalvaria.apex.mall.android.core.data.repository.DiyRepository
import com.dalvaria.apex.mall.android.core.data.repository.ProductRepository
import com.dalvaria.apex.mall.android.core.model.DiyPage
import com.dalvaria.apex.mall.android.core.model.DiyProductList
import com.dalvaria.apex.mall.android.core.model.ProductCategory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 首页（数据驱动 DIY 版）ViewModel：
 *  - 拉取 DIY 模板，再并行拉取：模板中 DIY_PRODUCT_LIST 组件引用的商品详情、首页 banner、离场广告位、
 *    "猜你喜欢"推荐（reset 时）、分类列表（一级分类及其图标）
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val diyRepository: DiyRepository,
    private val productRepository: ProductRepository,
    private val bannerRepository: BannerRepository,
) : ViewModel() {

    /**
     * Every write goes through update, so the coroutines here each change only their own fields
     * and do not overwrite each other's results.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /**
     * Used up by the first onScreenResumed call, so the resume that follows init does not fetch
     * again.
     */
    private var firstResume = true
    /**
     * The last recommendation page loaded. It is 0 until a resetting refresh receives page 1, and
     * each successful load-more adds 1.
     */
    private var recommendPage = 0
    /**
     * Kept so that a resetting refresh can cancel a page load that is still running.
     */
    private var loadMoreJob: Job? = null

    init {
        refresh(resetRecommend = true)
    }

    fun onScreenResumed() {
        // 初次进入已在 init 拉过数据，避免重复
        if (firstResume) {
            firstResume = false
            return
        }
        refresh(resetRecommend = false)
    }

    /**
     * The public refresh always resets the recommendation list and its paging.
     */
    fun refresh() = refresh(resetRecommend = true)

    /**
     * resetRecommend=false 为 onResume 轻量刷新：不发"猜你喜欢"请求、不重置分页。
     */
    private fun refresh(resetRecommend: Boolean) {
        // A refresh that starts while another is loading is dropped, not queued.
        if (_uiState.value.loading) return
        if (resetRecommend) {
            // A cancelled job may never reach its own update that clears loadingMore, so the flag
            // is cleared here.
            loadMoreJob?.cancel()
            _uiState.update { it.copy(loadingMore = false) }
        }
        _uiState.update { it.copy(loading = true, message = null) }
        viewModelScope.launch {
            // banner 与离场广告请求与主链路独立，提前并行发起
            val bannersDeferred = async { bannerRepository.getBanners(1).getOrNull() }
            val feedAdDeferred = async { bannerRepository.getBanners(8).getOrNull() }
            // Requested before the product requests because the product ids come from the
            // template.
            val templateResult = diyRepository.getUsedTemplate()
            val template = templateResult.getOrNull()
            // Two product list components with [3,5] and [5,7] give [3,5,7]. A failed template
            // gives an empty list.
            val spuIds = template?.home?.components.orEmpty()
                .filterIsInstance<DiyProductList>()
                .flatMap { it.spuIds }
                .distinct()
            val (products, categories) = coroutineScope {
                val productsDeferred = async {
                    // No request is sent when the template references no products.
                    if (spuIds.isEmpty()) emptyMap() else {
                        // A failed request gives an empty map. Keyed by id, so each component can
                        // look up its products by id.
                        productRepository.getSpuListByIds(spuIds).getOrNull().orEmpty().associateBy { it.id }
                    }
                }
                val recommendDeferred = if (resetRecommend) {
                    // Template products are excluded so the recommendations do not repeat them.
                    async { productRepository.getRecommendPage(pageNo = 1, pageSize = RECOMMEND_PAGE_SIZE, excludeIds = spuIds).getOrNull() }
                } else {
                    null
                }
                val categoriesDeferred = async {
                    productRepository.getCategoryList().getOrNull()?.topLevelCategoriesWithIcons().orEmpty()
                }
                // 推荐先到先更新列表，不等商品与分类
                recommendDeferred?.await()?.let { recommend ->
                    recommendPage = 1
                    // A full page of 20 means more may follow. A page of 15 ends the paging.
                    _uiState.update { it.copy(recommend = recommend, recommendHasMore = recommend.size >= RECOMMEND_PAGE_SIZE) }
                }
                productsDeferred.await() to categoriesDeferred.await()
            }
            val banners = bannersDeferred.await()
            val feedAds = feedAdDeferred.await()
            // A failed or empty result for categories or banners keeps the earlier values. The
            // page falls back to an empty DiyPage.
            _uiState.update { state ->
                state.copy(
                    loading = false,
                    page = template?.home ?: DiyPage(),
                    products = products,
                    categories = categories.ifEmpty { state.categories },
                    banners = banners ?: state.banners,
                    // 广告位请求失败时保留原广告；成功时取第一个 SDK 广告
                    feedAd = if (feedAds != null) feedAds.firstOrNull { it.isSdkAd } else state.feedAd,
                    message = when {
                        // An error is shown only when nothing at all is available. The
                        // recommendations checked are those already in state, which a resetting
                        // refresh has just updated.
                        template == null && products.isEmpty() && state.recommend.isEmpty() && categories.isEmpty() ->
                            templateResult.exceptionOrNull()?.message
                        else -> null
                    },
                )
            }
        }
    }

    /**
     * 取一级分类；自身无图标时按广度优先取其子树中首个带图分类的 picUrl。
     */
    private fun List<ProductCategory>.topLevelCategoriesWithIcons(): List<ProductCategory> {
        // Maps each parent id to its direct children, for the breadth-first walk below.
        val childrenByParent = groupBy { it.parentId }
        fun firstImage(categoryId: Long): String? {
            // The walk starts at the category itself. The visited set stops repeated ids from
            // looping.
            val queue = ArrayDeque<Long>().apply { add(categoryId) }
            val visited = LinkedHashSet<Long>()
            while (queue.isNotEmpty()) {
                val id = queue.removeFirst()
                // With duplicate ids, or a cycle in parent links, the same id would be added
                // again. This check skips it.
                if (!visited.add(id)) continue
                val node = find { it.id == id }
                // Returns the shallowest non-blank picUrl. Within one level, list order decides.
                if (!node?.picUrl.isNullOrBlank()) return node?.picUrl
                queue += childrenByParent[id].orEmpty().map { it.id }
            }
            return null
        }
        // Only categories with parentId 0 are top level.
        return filter { it.parentId == 0L }.map { root ->
            if (root.picUrl.isNullOrBlank()) root.copy(picUrl = firstImage(root.id)) else root
        }
    }

    /** "猜你喜欢"上拉加载下一页，排除模板已选推荐与已加载的重复项 */
    fun loadMoreRecommend() {
        val state = _uiState.value
        // Stops when a refresh is running, a page is already loading, or the last page was short.
        if (state.loading || state.loadingMore || !state.recommendHasMore) return
        _uiState.update { it.copy(loadingMore = true) }
        loadMoreJob = viewModelScope.launch {
            // Uses the same template product exclusion as refresh, read from the state captured
            // above.
            val excludeIds = state.page?.components.orEmpty()
                .filterIsInstance<DiyProductList>()
                .flatMap { it.spuIds }
                .distinct()
            val nextPage = productRepository.getRecommendPage(
                pageNo = recommendPage + 1,
                pageSize = RECOMMEND_PAGE_SIZE,
                excludeIds = excludeIds,
            ).getOrNull()
            // The counter advances only on success, so a failed page is asked for again with the
            // same number.
            if (nextPage != null) recommendPage++
            _uiState.update { current ->
                if (nextPage == null) {
                    current.copy(loadingMore = false)
                } else {
                    val existingIds = current.recommend.map { it.id }.toHashSet()
                    // The set's add returns false for ids already shown and for repeats within the
                    // page, so those are dropped. recommendHasMore still uses the raw page size.
                    val append = nextPage.filter { existingIds.add(it.id) }
                    current.copy(
                        recommend = current.recommend + append,
                        recommendHasMore = nextPage.size >= RECOMMEND_PAGE_SIZE,
                        loadingMore = false,
                    )
                }
            }
        }
    }

    private companion object {
        /**
         * The page size both sent and compared against to detect the last page.
         */
        const val RECOMMEND_PAGE_SIZE = 20
    }
}
