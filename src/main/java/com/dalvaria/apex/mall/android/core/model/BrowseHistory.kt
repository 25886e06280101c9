package com.dalvaria.apex.mall.android.core.model

/** 浏览记录：一条即一个商品。 */
data class BrowseHistory(
    val spuId: Long,
    val name: String,
    val picUrl: String?,
    val price: Int,
    val salesCount: Int,
)
