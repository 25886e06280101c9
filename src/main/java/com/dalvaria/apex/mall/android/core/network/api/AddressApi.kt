/*
 * Declares Retrofit suspend calls for the current member's shipping addresses: list, read one,
 * read the default, create, update and delete. Every response is wrapped in ApiResponse. Create
 * and update share AddressSaveRequest as their body type.
 */
package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.AddressDto
import com.dalvaria.apex.mall.android.core.network.model.AddressSaveRequest
import com.dalvaria.apex.mall.android.core.network.model.ApiResponse

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * 收货地址 CRUD Retrofit 接口
 *
 * - `member/address/list`（GET 列表）
 * - `member/address/get`（GET 单条）
 * - `member/address/get-default`（GET 默认地址）
 * - `member/address/create`（POST 创建，返回新地址 ID）
 * - `member/address/update`（PUT 更新）
 * - `member/address/delete`（DELETE ?id=xxx）
 */
interface AddressApi {

    /**
     * Returns all addresses in one response, with no paging parameters.
     */
    @GET("member/address/list")
    suspend fun list(): ApiResponse<List<AddressDto>>

    /**
     * The payload type is nullable, so callers must handle a response that carries no address for
     * the given id.
     */
    @GET("member/address/get")
    suspend fun get(@Query("id") id: Long): ApiResponse<AddressDto?>

    /**
     * Takes no id and may return null data, for example when no default address is set.
     */
    @GET("member/address/get-default")
    suspend fun getDefault(): ApiResponse<AddressDto?>

    /**
     * The data field holds the new address's Long id.
     */
    @POST("member/address/create")
    suspend fun create(@Body body: AddressSaveRequest): ApiResponse<Long>

    /**
     * Uses the same body type as create, but the result is only a Boolean.
     */
    @PUT("member/address/update")
    suspend fun update(@Body body: AddressSaveRequest): ApiResponse<Boolean>

    /**
     * The id goes in the query string, because this DELETE call sends no body.
     */
    @DELETE("member/address/delete")
    suspend fun delete(@Query("id") id: Long): ApiResponse<Boolean>
}
