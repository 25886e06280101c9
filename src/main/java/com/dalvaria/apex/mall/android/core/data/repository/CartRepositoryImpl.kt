/*
 * Turns cart API replies into CartItem models and sends cart edits to the server, each on the IO
 * dispatcher inside runCatching. getList runs both of the server's item lists through the shared
 * DTO mapper. The other methods send one request and reduce the reply to an id, a count or Unit.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.model.CartItem
import com.dalvaria.apex.mall.android.core.network.api.CartApi
import com.dalvaria.apex.mall.android.core.network.model.CartAddRequest
import com.dalvaria.apex.mall.android.core.network.model.CartItemDto
import com.dalvaria.apex.mall.android.core.network.model.CartUpdateCountRequest
import com.dalvaria.apex.mall.android.core.network.model.CartUpdateSelectedRequest
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Returns null, which makes the caller drop the entry, when the cart id, the SKU or the SKU id is
 * missing. Other absent fields get defaults: count 1, unselected, spuId 0, and price and stock 0.
 */
private fun CartItemDto.toModel(valid: Boolean): CartItem? {
    val cartId = id ?: return null
    val sku = sku ?: return null
    val skuId = sku.id ?: return null
    return CartItem(
        id = cartId,
        count = count ?: 1,
        selected = selected ?: false,
        valid = valid,
        spuId = spu?.id ?: 0L,
        spuName = spu?.name.orEmpty(),
        // Fall back to the SPU image when the SKU image is missing or blank.
        picUrl = sku.picUrl?.ifBlank { null } ?: spu?.picUrl,
        skuId = skuId,
        price = sku.price ?: 0,
        stock = sku.stock ?: 0,
        properties = sku.properties.orEmpty().map { it.toModel() }
    )
}

class CartRepositoryImpl @Inject constructor(
    private val cartApi: CartApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : CartRepository {

    override suspend fun getList(): Result<List<CartItem>> = withContext(ioDispatcher) {
        runCatching {
            val dto = cartApi.list().dataOrThrow()
            // Valid items come first, then invalid ones, each flagged by the argument passed to
            // toModel. A null response gives an empty list.
            val validItems = (dto?.validList ?: emptyList()).mapNotNull { it.toModel(true) }
            val invalidItems = (dto?.invalidList ?: emptyList()).mapNotNull { it.toModel(false) }
            validItems + invalidItems
        }
    }

    override suspend fun add(skuId: Long, count: Int): Result<Long> = withContext(ioDispatcher) {
        // A null id in the reply is reported as 0L rather than as a failure.
        runCatching { cartApi.add(CartAddRequest(skuId, count)).dataOrThrow() ?: 0L }
    }

    override suspend fun updateCount(id: Long, count: Int): Result<Unit> = withContext(ioDispatcher) {
        runCatching { cartApi.updateCount(CartUpdateCountRequest(id, count)).dataOrThrow(); Unit }
    }

    override suspend fun updateSelected(ids: List<Long>, selected: Boolean): Result<Unit> =
        withContext(ioDispatcher) {
            runCatching { cartApi.updateSelected(CartUpdateSelectedRequest(ids, selected)).dataOrThrow(); Unit }
        }

    override suspend fun delete(ids: List<Long>): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            // The ids are sent as one comma-separated string, so [3, 7] becomes "3,7".
            val joined = ids.joinToString(",")
            cartApi.delete(joined).dataOrThrow()
            Unit
        }
    }

    override suspend fun getCount(): Result<Int> = withContext(ioDispatcher) {
        // A null count from the server is reported as 0.
        runCatching { cartApi.getCount().dataOrThrow() ?: 0 }
    }
}
