package com.dalvaria.apex.mall.android.core.model

/** 省份及其城市名。 */
data class CityProvince(
    val name: String,
    val cities: List<String>,
)
