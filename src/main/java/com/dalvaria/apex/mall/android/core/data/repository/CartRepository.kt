/*
 * Declares the cart operations: adding a SKU, listing items, counting them, and changing or
 * removing entries by cart id. Every call suspends and reports failure through Result.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.CartItem

interface CartRepository {
    suspend fun add(skuId: Long, count: Int): Result<Long>
    suspend fun delete(ids: List<Long>): Result<Unit>
    suspend fun getCount(): Result<Int>
    suspend fun getList(): Result<List<CartItem>>
    suspend fun updateCount(id: Long, count: Int): Result<Unit>
    suspend fun updateSelected(ids: List<Long>, selected: Boolean): Result<Unit>
}
