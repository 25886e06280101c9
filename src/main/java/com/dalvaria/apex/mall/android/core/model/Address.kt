package com.dalvaria.apex.mall.android.core.model

/** 收货地址；[areaName] 为省市区全称。 */
data class Address(
    val id: Long,
    val name: String,
    val mobile: String,
    val areaId: Long,
    val areaName: String,
    val detailAddress: String,
    val defaultStatus: Boolean,
) {
    /** 地区 + 详细地址，空段省略。 */
    val fullAddress: String get() = listOf(areaName, detailAddress).filter { it.isNotBlank() }.joinToString(" ")
}
