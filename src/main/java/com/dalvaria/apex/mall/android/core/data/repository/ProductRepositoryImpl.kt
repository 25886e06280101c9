/*
 * Loads products and categories from ProductApi on the injected IO dispatcher, maps DTOs to domain
 * models and returns each outcome as a Result. Every public call wraps its work in runCatching, so
 * API errors come back as failures instead of being thrown. The category list is cached in one
 * shared field: getCategoryList refreshes it, and category-filtered paging reads it to expand a
 * category into its whole subtree. The private toModel extensions drop records without an id and
 * fill missing numbers with 0.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.model.ProductCategory
import com.dalvaria.apex.mall.android.core.model.ProductProperty
import com.dalvaria.apex.mall.android.core.model.ProductSku
import com.dalvaria.apex.mall.android.core.model.ProductSpu
import com.dalvaria.apex.mall.android.core.model.ProductSpuDetail
import com.dalvaria.apex.mall.android.core.network.api.ProductApi
import com.dalvaria.apex.mall.android.core.network.model.ApiException
import com.dalvaria.apex.mall.android.core.network.model.ProductCategoryDto
import com.dalvaria.apex.mall.android.core.network.model.ProductPropertyDto
import com.dalvaria.apex.mall.android.core.network.model.ProductSkuDto
import com.dalvaria.apex.mall.android.core.network.model.ProductSpuDetailDto
import com.dalvaria.apex.mall.android.core.network.model.ProductSpuDto
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * [ProductRepository] 的实现。
 *
 * IO 调度由 `@Dispatcher(IO)` 注入；失败统一经 [runCatching] 以 [Result] 返回。
 */
class ProductRepositoryImpl @Inject constructor(
    private val productApi: ProductApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : ProductRepository {

    override suspend fun getSpuPage(
        pageNo: Int,
        pageSize: Int,
        categoryId: Long?,
        keyword: String?,
        sortField: String?,
        sortAsc: Boolean?,
    ): Result<List<ProductSpu>> = withContext(ioDispatcher) {
        runCatching {
            // 有分类时把其子孙树 id 一次性传 categoryIds；
            // 分类列表拉取失败或为空时回退为仅按本级 categoryId 查询。
            val ids = if (categoryId != null && categoryId > 0L) {
                // If the cache holds 1 (parent 0), 2 (parent 1) and 4 (parent 1), then categoryId
                // 1 sends categoryIds [1, 2, 4] and no single categoryId.
                categoriesForExpansion().takeIf { it.isNotEmpty() }?.let { subtreeIds(categoryId, it) }
            } else {
                null
            }
            val dto = productApi.spuPage(
                pageNo = pageNo,
                pageSize = pageSize,
                categoryId = if (ids != null) null else categoryId,
                categoryIds = ids,
                keyword = keyword?.takeIf { it.isNotBlank() },
                sortField = sortField,
                sortAsc = sortAsc,
            ).dataOrThrow()
            // A null page or list yields an empty list, and items whose id is null are dropped
            // rather than failing the page.
            dto?.list.orEmpty().mapNotNull { it.toModel() }
        }
    }

    // 实例级稳定种子：翻页传同一 seed。
    private val recommendSeed: String = UUID.randomUUID().toString()

    /**
     * Pages from one repository instance share the same random seed, so later pages continue the
     * same ordering; a new instance gets a new seed. An empty excludeIds is sent as null rather
     * than an empty string.
     */
    override suspend fun getRecommendPage(
        pageNo: Int,
        pageSize: Int,
        excludeIds: List<Long>,
    ): Result<List<ProductSpu>> = withContext(ioDispatcher) {
        runCatching {
            val dto = productApi.spuRecommendPage(
                pageNo = pageNo,
                pageSize = pageSize,
                seed = recommendSeed,
                excludeIds = excludeIds.takeIf { it.isNotEmpty() }?.joinToString(","),
            ).dataOrThrow()
            dto?.list.orEmpty().mapNotNull { it.toModel() }
        }
    }

    override suspend fun getSpuListByIds(ids: List<Long>): Result<List<ProductSpu>> {
        return withContext(ioDispatcher) {
            runCatching {
                if (ids.isEmpty()) {
                    emptyList()
                } else {
                    val dtos = productApi.spuListByIds(ids.joinToString(",")).dataOrThrow().orEmpty()
                    // 按请求 ids 顺序还原，未返回的 id 被丢弃。
                    val byId = dtos.mapNotNull { it.toModel() }.associateBy { it.id }
                    // For ids [3, 1, 2], if the server returns 1 and 3, the result is [3, 1].
                    // Duplicate request ids repeat the same model.
                    ids.mapNotNull { byId[it] }
                }
            }
        }
    }

    override suspend fun getCategoryList(): Result<List<ProductCategory>> = withContext(ioDispatcher) {
        // Only a successful fetch overwrites the cache, even an empty list; a failure leaves the
        // previous cache as it was.
        runCatching { fetchCategories().also { categoryCache = it } }
    }

    override suspend fun getSpuDetail(id: Long): Result<ProductSpuDetail> = withContext(ioDispatcher) {
        runCatching {
            try {
                // A successful response with no data, or a DTO without an id, also becomes
                // NotFound. Every exception ends up as a Result failure via the outer runCatching.
                productApi.spuDetail(id).dataOrThrow()?.toModel()
                    ?: throw ProductUnavailableException.NotFound("商品不存在或已被删除")
            } catch (e: ApiException) {
                // 错误码映射为类型化异常：SPU 不存在 → NotFound，未上架 → OffShelf；其余原样抛出。
                throw when (e.code) {
                    SPU_NOT_EXISTS_CODE -> ProductUnavailableException.NotFound("商品不存在或已被删除")
                    SPU_NOT_ENABLE_CODE -> ProductUnavailableException.OffShelf("该商品已下架")
                    else -> e
                }
            }
        }
    }

    /** 分类缓存；由 [getCategoryList] 与 [categoriesForExpansion] 写入。 */
    @Volatile private var categoryCache: List<ProductCategory>? = null
    /**
     * Lets only one coroutine fetch categories for expansion at a time, so concurrent first calls
     * share a single request.
     */
    private val categoryMutex = Mutex()

    private suspend fun fetchCategories(): List<ProductCategory> =
        productApi.categoryList().dataOrThrow().orEmpty().mapNotNull { it.toModel() }

    /** 分类展开缓存：未缓存时拉取一次（失败→emptyList，调用方回退单级）；并发去重（Mutex）。 */
    private suspend fun categoriesForExpansion(): List<ProductCategory> {
        // Lock-free fast path; the cache is checked again inside the lock because another
        // coroutine may have filled it while this one waited.
        categoryCache?.let { return it }
        return categoryMutex.withLock {
            // Failures and empty lists are not cached, so the next call retries the fetch.
            categoryCache ?: runCatching { fetchCategories() }
                .getOrDefault(emptyList())
                .also { if (it.isNotEmpty()) categoryCache = it }
        }
    }

    /** 从 [rootId] 沿 all 做 parent→children 闭包（含自身）。 */
    internal fun subtreeIds(rootId: Long, all: List<ProductCategory>): List<Long> {
        // Categories are indexed by parent so that each step of the breadth-first walk looks up
        // direct children in a single map access.
        val childrenOf = all.groupBy { it.parentId }
        val out = LinkedHashSet<Long>()
        val queue = ArrayDeque<Long>()
        queue.add(rootId)
        while (queue.isNotEmpty()) {
            val id = queue.removeFirst()
            // The add returns false for an id already visited, so cycles or repeated ids cannot
            // loop. The root is always included, even if it is absent from all, and the output is
            // in breadth-first order.
            if (out.add(id)) childrenOf[id]?.forEach { queue.add(it.id) }
        }
        return out.toList()
    }

    /**
     * These are matched against ApiException.code in getSpuDetail.
     */
    private companion object {
        const val SPU_NOT_EXISTS_CODE = 1008005000
        const val SPU_NOT_ENABLE_CODE = 1008005003
    }
}

/**
 * Missing name becomes an empty string; missing price, sales and stock become 0, while nullable
 * fields stay null.
 */
private fun ProductSpuDto.toModel(): ProductSpu? {
    val spuId = id ?: return null
    return ProductSpu(
        id = spuId,
        name = name.orEmpty(),
        introduction = introduction,
        picUrl = picUrl,
        price = price ?: 0,
        marketPrice = marketPrice,
        salesCount = salesCount ?: 0,
        stock = stock ?: 0,
    )
}

/**
 * Categories with no parentId are grouped under 0 by subtreeIds.
 */
private fun ProductCategoryDto.toModel(): ProductCategory? {
    val catId = id ?: return null
    return ProductCategory(
        id = catId,
        // 缺失 parentId 兜底为 0。
        parentId = parentId ?: 0L,
        name = name.orEmpty(),
        picUrl = picUrl,
    )
}

/**
 * Null slider pictures and SKUs become empty lists, and SKUs without an id are dropped.
 */
private fun ProductSpuDetailDto.toModel(): ProductSpuDetail? {
    val spuId = id ?: return null
    return ProductSpuDetail(
        id = spuId,
        name = name.orEmpty(),
        introduction = introduction,
        // 优先取 description，缺失依次回退 mobileIntro、intro。
        detail = description ?: mobileIntro ?: intro,
        categoryId = categoryId,
        supplierName = supplierName,
        coverUrl = picUrl,
        galleryUrls = sliderPicUrls ?: emptyList(),
        specType = specType ?: false,
        price = price ?: 0,
        marketPrice = marketPrice,
        stock = stock ?: 0,
        salesCount = salesCount ?: 0,
        skus = (skus ?: emptyList()).mapNotNull { it.toModel() },
    )
}

private fun ProductSkuDto.toModel(): ProductSku? {
    val skuId = id ?: return null
    return ProductSku(
        id = skuId,
        properties = (properties ?: emptyList()).map { it.toModel() },
        price = price ?: 0,
        marketPrice = marketPrice,
        vipPrice = vipPrice,
        coverUrl = picUrl,
        stock = stock ?: 0,
    )
}

/**
 * Never returns null: missing ids become 0 and missing names become empty strings, so properties
 * are kept even when their ids are absent.
 */
fun ProductPropertyDto.toModel(): ProductProperty = ProductProperty(
    propertyId = propertyId ?: 0L,
    propertyName = propertyName.orEmpty(),
    valueId = valueId ?: 0L,
    valueName = valueName.orEmpty(),
)
