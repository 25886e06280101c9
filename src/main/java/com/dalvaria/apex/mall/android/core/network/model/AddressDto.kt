package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 收货地址。 */
@Serializable
data class AddressDto(
    val id: Long? = null,
    val name: String? = null,
    val mobile: String? = null,
    val areaId: Long? = null,
    val areaName: String? = null,
    val detailAddress: String? = null,
    val defaultStatus: Boolean? = null,
)

/** 新建（id 为空）或更新地址的请求体。 */
@Serializable
data class AddressSaveRequest(
    val id: Long? = null,
    val name: String,
    val mobile: String,
    val areaId: Long,
    val detailAddress: String,
    val defaultStatus: Boolean,
)
