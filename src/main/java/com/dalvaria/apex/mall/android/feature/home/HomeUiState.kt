package com.dalvaria.apex.mall.android.feature.home

import com.dalvaria.apex.mall.android.core.model.Banner
import com.dalvaria.apex.mall.android.core.model.DiyPage
import com.dalvaria.apex.mall.android.core.model.ProductCategory
import com.dalvaria.apex.mall.android.core.model.ProductSpu

/**
 * 首页状态。loading starts false: refresh returns early while it is true, and the first refresh
 * runs from init. [products] 为 DIY 商品块引用的商品（按 id），[recommend] 为「猜你喜欢」。
 */
data class HomeUiState(
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val message: String? = null,
    val page: DiyPage? = null,
    val products: Map<Long, ProductSpu> = emptyMap(),
    val categories: List<ProductCategory> = emptyList(),
    val banners: List<Banner> = emptyList(),
    val feedAd: Banner? = null,
    val recommend: List<ProductSpu> = emptyList(),
    val recommendHasMore: Boolean = true,
)
