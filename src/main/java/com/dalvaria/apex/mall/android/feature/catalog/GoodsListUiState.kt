/*
 * Holds the goods-list screen state: the query inputs, the loaded products, and the loading,
 * paging and error flags.
 */
package com.dalvaria.apex.mall.android.feature.catalog

import com.dalvaria.apex.mall.android.core.model.ProductSpu

data class GoodsListUiState(
    val keyword: String = "",
    val categoryId: Long? = null,
    val sort: GoodsSort = GoodsSort.COMPREHENSIVE,
    val priceAsc: Boolean = true,
    val list: List<ProductSpu> = emptyList(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val canLoadMore: Boolean = true,
    val error: String? = null,
) {
    /**
     * True only when loading has finished with no error and no products; loadingMore does not
     * affect it.
     */
    val isEmpty: Boolean get() = !loading && error == null && list.isEmpty()
}
