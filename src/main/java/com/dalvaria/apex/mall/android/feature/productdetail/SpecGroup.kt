package com.dalvaria.apex.mall.android.feature.productdetail

/** 一个规格轴 (如 "尺码") 及其所有候选值. */
data class SpecGroup(
    val propertyId: Long,
    val propertyName: String,
    val values: List<SpecValue>,
)
