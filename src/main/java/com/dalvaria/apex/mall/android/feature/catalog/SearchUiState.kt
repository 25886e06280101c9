/*
 * Holds the search screen's query, history, searched and loading flags, results and error message.
 */
package com.dalvaria.apex.mall.android.feature.catalog

import com.dalvaria.apex.mall.android.core.model.ProductSpu

data class SearchUiState(
    val query: String = "",
    val history: List<String> = emptyList(),
    val searched: Boolean = false,
    val loading: Boolean = false,
    val results: List<ProductSpu> = emptyList(),
    val error: String? = null,
)
