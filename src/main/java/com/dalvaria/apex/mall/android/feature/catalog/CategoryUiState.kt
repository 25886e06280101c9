package com.dalvaria.apex.mall.android.feature.catalog

import com.dalvaria.apex.mall.android.core.model.ProductCategory
import com.dalvaria.apex.mall.android.core.model.ProductSpu

/**
 * 分类页 UI 状态。categoriesLoading starts false, because loadCategories skips its call while it
 * is true; [message] holds the last category-load failure.
 */
data class CategoryUiState(
    val categoriesLoading: Boolean = false,
    val categories: List<ProductCategory> = emptyList(),
    val selectedCategoryId: Long? = null,
    val products: List<ProductSpu> = emptyList(),
    val productsLoading: Boolean = false,
    val message: String? = null,
)
