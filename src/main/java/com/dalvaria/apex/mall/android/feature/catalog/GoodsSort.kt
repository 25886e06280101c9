package com.dalvaria.apex.mall.android.feature.catalog

/** 商品列表排序维度。*/
enum class GoodsSort { COMPREHENSIVE, SALES, PRICE }
