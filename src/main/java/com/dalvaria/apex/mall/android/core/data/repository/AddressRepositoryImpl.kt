package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.Address
import com.dalvaria.apex.mall.android.core.network.model.AddressDto

/** Address DTO → 域模型映射；id 为空时返回 null。 */
private fun AddressDto.toModel(): Address? {
    // The early return on a null id drops the entry. Other missing fields become empty strings, 0
    // or false.
    return Address(
        id = this.id ?: return null,
        name = name.orEmpty(),
        mobile = mobile.orEmpty(),
        areaId = areaId ?: 0L,
        areaName = areaName.orEmpty(),
        detailAddress = detailAddress.orEmpty(),
        defaultStatus = defaultStatus ?: false,
    )
}
