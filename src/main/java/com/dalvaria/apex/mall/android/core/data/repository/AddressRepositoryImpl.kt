/*
 * Implements AddressRepository on top of AddressApi. Each call switches to the injected IO
 * dispatcher, runs the request inside runCatching, unwraps the response with dataOrThrow and maps
 * the DTOs to Address. An exception thrown inside the block, including one from dataOrThrow, comes
 * back as a failed Result.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.model.Address
import com.dalvaria.apex.mall.android.core.network.api.AddressApi
import com.dalvaria.apex.mall.android.core.network.model.AddressDto
import com.dalvaria.apex.mall.android.core.network.model.AddressSaveRequest
import com.dalvaria.apex.mall.android.core.network.model.ApiException
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** 收货地址仓库：请求在 IO 调度器上执行，失败以 [Result] 返回。 */
class AddressRepositoryImpl @Inject constructor(
    private val addressApi: AddressApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : AddressRepository {

    override suspend fun getList(): Result<List<Address>> = withContext(ioDispatcher) {
        // orEmpty turns null list data into an empty list, and mapNotNull drops entries whose id
        // is null. For example, three DTOs where one has a null id give two addresses.
        runCatching { addressApi.list().dataOrThrow().orEmpty().mapNotNull { it.toModel() } }
    }

    override suspend fun getDefault(): Result<Address?> = withContext(ioDispatcher) {
        // A null body and a DTO without an id both give a successful null, so callers cannot tell
        // them apart.
        runCatching { addressApi.getDefault().dataOrThrow()?.toModel() }
    }

    override suspend fun get(id: Long): Result<Address?> = withContext(ioDispatcher) {
        runCatching { addressApi.get(id).dataOrThrow()?.toModel() }
    }

    override suspend fun create(
        name: String,
        mobile: String,
        areaId: Long,
        detailAddress: String,
        defaultStatus: Boolean,
    ): Result<Long> = withContext(ioDispatcher) {
        runCatching {
            // A null id marks a new record. A null response body becomes an ApiException, so a
            // success always carries a Long.
            addressApi.create(AddressSaveRequest(null, name, mobile, areaId, detailAddress, defaultStatus))
                .dataOrThrow() ?: throw ApiException(null, "保存地址失败")
        }
    }

    override suspend fun update(
        id: Long,
        name: String,
        mobile: String,
        areaId: Long,
        detailAddress: String,
        defaultStatus: Boolean,
    ): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            // The data is read only so that dataOrThrow can raise a server error. Its value is
            // discarded.
            addressApi.update(AddressSaveRequest(id, name, mobile, areaId, detailAddress, defaultStatus)).dataOrThrow()
            Unit
        }
    }

    override suspend fun delete(id: Long): Result<Unit> = withContext(ioDispatcher) {
        runCatching { addressApi.delete(id).dataOrThrow(); Unit }
    }
}

/** Address DTO → 域模型映射；id 为空时返回 null。 */
private fun AddressDto.toModel(): Address? {
    // The elvis return leaves the whole function before Address is constructed. Other missing
    // fields become an empty string, 0L or false.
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
