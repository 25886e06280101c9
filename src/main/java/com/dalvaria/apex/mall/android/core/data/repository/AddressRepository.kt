/*
 * Declares the address operations the app uses, and each one returns a Result.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.Address

/** 会员收货地址仓库契约。 */
interface AddressRepository {

    suspend fun getList(): Result<List<Address>>

    /**
     * The nullable Address lets a call succeed without finding any address.
     */
    suspend fun getDefault(): Result<Address?>

    suspend fun get(id: Long): Result<Address?>

    suspend fun create(
        name: String,
        mobile: String,
        areaId: Long,
        detailAddress: String,
        defaultStatus: Boolean,
    ): Result<Long>

    suspend fun update(
        id: Long,
        name: String,
        mobile: String,
        areaId: Long,
        detailAddress: String,
        defaultStatus: Boolean,
    ): Result<Unit>

    suspend fun delete(id: Long): Result<Unit>
}
