package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.ProductCategory
import com.dalvaria.apex.mall.android.core.model.ProductSpu
import com.dalvaria.apex.mall.android.core.model.ProductSpuDetail

/**
 * 商品域仓库抽象：对外只给 `core/model` 类型，
 * 远端 DTO → 模型映射在实现内部完成。返回 [kotlin.Result] 以强制调用方处理失败。
 */
interface ProductRepository {

    /**
     * Takes no paging arguments, so the whole category list comes back in one Result.
     */
    suspend fun getCategoryList(): Result<List<ProductCategory>>

    /**
     * 分页查询 SPU：[categoryId] 分类内筛选，[keyword] 关键词搜索，
     * [sortField] / [sortAsc] 指定排序。
     */
    suspend fun getSpuPage(
        pageNo: Int,
        pageSize: Int,
        categoryId: Long? = null,
        keyword: String? = null,
        sortField: String? = null,
        sortAsc: Boolean? = null,
    ): Result<List<ProductSpu>>

    /**
     * Returns the detail model rather than the ProductSpu form used by the paged and batch
     * queries.
     */
    suspend fun getSpuDetail(id: Long): Result<ProductSpuDetail>

    /** 猜你喜欢（[excludeIds] 为需排除的 spu id）。 */
    suspend fun getRecommendPage(
        pageNo: Int,
        pageSize: Int,
        excludeIds: List<Long>,
    ): Result<List<ProductSpu>>

    /** 按 ID 批量取 SPU。 */
    suspend fun getSpuListByIds(ids: List<Long>): Result<List<ProductSpu>>
}
