package com.dalvaria.apex.mall.android.feature.productdetail

/** 某规格轴的一个候选取值. */
data class SpecValue(val valueId: Long, val valueName: String)
